/*
 * Binds KeyInSale2Frag's view fields and listeners. In onCreate, init_ registers this fragment
 * with its own OnViewChangedNotifier. onCreateView keeps the root view, and onViewCreated then
 * fires that notifier. The notifier calls onViewChanged, which looks up each field by id, attaches
 * the click, touch and focus listeners, and calls init() last. onDestroyView drops the root and
 * every bound view. onActivityResult sends each known request code to its handler, and builder()
 * creates instances that carry the arguments set on the builder.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KeyInSale2Frag_
    extends KeyInSale2Frag
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. It holds this fragment as its listener from onCreate, and
     * onViewCreated fires it once per created view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current. The swap has to
        // surround init_ so that this fragment lands on its own notifier, and the previous one is
        // put back afterwards for any other code using it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups before onCreateView or after onDestroyView get null because there is no root. In
        // onViewChanged that leaves fields null and skips the listener blocks.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root from the superclass wins. The layout is inflated only when the superclass returns
        // null, and attachToRoot is false because the fragment system adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_key_in_sale2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every view field stops them outliving the view. onViewChanged
        // assigns them again on the next view creation.
        contentView_ = null;
        layout = null;
        layoutList = null;
        layoutSum = null;
        layoutCustomer = null;
        btnConfirm = null;
        btnClose = null;
        btnSelect = null;
        btnDel = null;
        btnCash = null;
        etXiaoSDBZ = null;
        etSumOfSale = null;
        etDate = null;
        tvKeHNo = null;
        tvXiaoSDNo = null;
        tvXiaoSDBH = null;
        tvJianS = null;
        tvShe = null;
        tvBiaoZSJ = null;
        tvXianJ = null;
        tvShuaK = null;
        tvShouXF = null;
        tvPosition = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass's onViewCreated runs before binding, so it can't see the fields assigned
        // in onViewChanged. notifyViewChanged(this) then calls onViewChanged, which reads through
        // internalFindViewById on contentView_.
        super.onViewCreated(view, savedInstanceState) ;
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static KeyInSale2Frag_.FragmentBuilder_ builder() {
        return new KeyInSale2Frag_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
        layoutList = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutList));
        layoutSum = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutSum));
        // No cast here, because the generic T of internalFindViewById is inferred from the field's
        // declared type.
        layoutCustomer = hasViews.internalFindViewById(R.id.layoutCustomer);
        btnConfirm = ((FancyButton) hasViews.internalFindViewById(R.id.btnConfirm));
        btnClose = ((FancyButton) hasViews.internalFindViewById(R.id.btnClose));
        btnSelect = ((FancyButton) hasViews.internalFindViewById(R.id.btnSelect));
        btnDel = ((FancyButton) hasViews.internalFindViewById(R.id.btnDel));
        btnCash = ((FancyButton) hasViews.internalFindViewById(R.id.btnCash));
        etXiaoSDBZ = ((EditText) hasViews.internalFindViewById(R.id.etXiaoSDBZ));
        etSumOfSale = ((EditText) hasViews.internalFindViewById(R.id.etSumOfSale));
        etDate = ((EditText) hasViews.internalFindViewById(R.id.etDate));
        tvKeHNo = ((TextView) hasViews.internalFindViewById(R.id.tvKeHNo));
        tvXiaoSDNo = ((TextView) hasViews.internalFindViewById(R.id.tvXiaoSDNo));
        tvXiaoSDBH = ((TextView) hasViews.internalFindViewById(R.id.tvXiaoSDBH));
        tvJianS = ((TextView) hasViews.internalFindViewById(R.id.tvJianS));
        tvShe = ((TextView) hasViews.internalFindViewById(R.id.tvShe));
        tvBiaoZSJ = ((TextView) hasViews.internalFindViewById(R.id.tvBiaoZSJ));
        tvXianJ = ((TextView) hasViews.internalFindViewById(R.id.tvXianJ));
        tvShuaK = ((TextView) hasViews.internalFindViewById(R.id.tvShuaK));
        tvShouXF = ((TextView) hasViews.internalFindViewById(R.id.tvShouXF));
        tvPosition = ((TextView) hasViews.internalFindViewById(R.id.tvPosition));
        {
            // Each listener block looks the view up again and skips it when null. A layout without
            // that id leaves the action unwired instead of throwing.
            View view = hasViews.internalFindViewById(R.id.etDate);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View p1) {
                        KeyInSale2Frag_.this.onClickEtDate();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnClose);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View p1) {
                        KeyInSale2Frag_.this.onClickBtnClose();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnSelect);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View p1) {
                        KeyInSale2Frag_.this.onClickBtnSelect();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnConfirm);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View p1) {
                        KeyInSale2Frag_.this.onClickConfirm();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnCash);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View p1) {
                        KeyInSale2Frag_.this.setBtnCash();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btnDel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View p1) {
                        KeyInSale2Frag_.this.onClickBtnDel();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.layout);
            if (view!= null) {
                // Returning true consumes every touch event on this layout. setLayout runs for
                // each one, down, move and up alike.
                view.setOnTouchListener(new View.OnTouchListener() {


                    @Override
                    public boolean onTouch(View p1, MotionEvent p2) {
                        KeyInSale2Frag_.this.setLayout();
                        return true;
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.etSumOfSale);
            if (view!= null) {
                view.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                    @Override
                    public void onFocusChange(View p1, boolean hasFocus) {
                        // The handler gets both gaining and losing focus and must check hasFocus
                        // itself.
                        KeyInSale2Frag_.this.onFocusChangeEtSumOfSale(hasFocus);
                    }

                }
                );
            }
        }
        // Runs only after all fields are assigned and listeners attached, so init can use any
        // bound view.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a handler runs whatever the result. Request code 30 is the
        // one KeyInSale3Frag's confirm sends to its target fragment, carrying shuaK, xianJ and
        // shouXF. Code 65's handler gets no data, and unknown codes are ignored.
        switch (requestCode) {
            case (55):
                setResult55(data);
                break;
            case (30):
                setResult30(data);
                break;
            case (35):
                onResult35(data);
                break;
            case (65):
                setResult65();
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<KeyInSale2Frag_.FragmentBuilder_, KeyInSale2Frag>
    {


        @Override
        public KeyInSale2Frag build() {
            // Builds this subclass so the view binding above takes place, yet returns it as
            // KeyInSale2Frag. The args gathered by the builder become the fragment arguments.
            KeyInSale2Frag_ fragment_ = new KeyInSale2Frag_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
