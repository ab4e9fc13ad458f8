/*
 * Adds view binding to MoveClothing3Frag on top of the AndroidAnnotations runtime: it finds the
 * fragment's views by id, stores them in the parent's fields, and routes clicks, touches, focus
 * changes and check changes to the parent's handler methods. In onCreate the fragment registers
 * itself on its own OnViewChangedNotifier. onCreateView keeps the inflated root, and onViewCreated
 * then fires that notifier, which calls onViewChanged to do the lookups, attach listeners and call
 * init(). onDestroyView drops every view reference so the next onViewCreated binds fresh ones, and
 * the nested builder creates instances with an arguments bundle.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoveClothing3Frag_
    extends MoveClothing3Frag
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView. It is null before the view exists and after
     * onDestroyView, and during those times internalFindViewById returns null.
     */
    private View contentView_;
    /**
     * Per-instance notifier that onViewCreated fires so that onViewChanged can bind this
     * fragment's views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one and returns the previous
        // one. Anything that registers before the restore, including this fragment in init_ and
        // anything registered during super.onCreate, attaches to this fragment's notifier.
        // Restoring afterwards keeps later registrations by other objects from landing here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The lookup searches only this fragment's own root view. The cast to T is unchecked, so a
        // caller that assigns the result to the wrong view type fails with a ClassCastException at
        // the assignment.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view from the parent takes priority. The frag_move_clothing3 layout is inflated
        // only when the parent returns null, and attachToRoot is false because the fragment
        // manager adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_move_clothing3, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The view hierarchy is gone after this point, but the fragment object can live on, for
        // example on the back stack. Nulling every bound field stops it from holding stale views,
        // and onViewChanged fills them in again the next time a view is created.
        super.onDestroyView();
        contentView_ = null;
        btnDel = null;
        btnConfirm = null;
        btnClose = null;
        etJianS = null;
        etReturnPrice = null;
        etReturnPcs = null;
        imgHuoP = null;
        tvSupplierName = null;
        tvModel = null;
        tvStockPcs = null;
        layout = null;
        layoutChoose = null;
        layoutDtl = null;
        layoutChoose2 = null;
        layoutEdit = null;
        layoutForMove = null;
        layoutForPurchase = null;
        cbAll = null;
        rbReturn = null;
        rbStock = null;
        rbLost = null;
        tvHuoPNo = null;
        tvTuPNo = null;
        tvXiaoSNo = null;
        tvPosition = null;
        tvFrom = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs while this fragment's notifier is current, so the registration goes to
        // onViewChangedNotifier_ and not to a notifier belonging to another object.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so contentView_ is already set and every id
        // lookup in onViewChanged searches the new hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MoveClothing3Frag_.FragmentBuilder_ builder() {
        return new MoveClothing3Frag_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields whose id is missing from the layout are left null. Each listener below is
        // attached only if its view was found.
        btnDel = hasViews.internalFindViewById(R.id.btnDel);
        btnConfirm = hasViews.internalFindViewById(R.id.btnConfirm);
        btnClose = hasViews.internalFindViewById(R.id.btnClose);
        etJianS = ((EditText) hasViews.internalFindViewById(R.id.etJianS));
        etReturnPrice = ((EditText) hasViews.internalFindViewById(R.id.etReturnPrice));
        etReturnPcs = ((EditText) hasViews.internalFindViewById(R.id.etReturnPcs));
        imgHuoP = hasViews.internalFindViewById(R.id.imgHuoP);
        tvSupplierName = ((TextView) hasViews.internalFindViewById(R.id.tvSupplierName));
        tvModel = ((TextView) hasViews.internalFindViewById(R.id.tvModel));
        tvStockPcs = ((TextView) hasViews.internalFindViewById(R.id.tvStockPcs));
        layout = hasViews.internalFindViewById(R.id.layout);
        layoutChoose = hasViews.internalFindViewById(R.id.layoutChoose);
        layoutDtl = hasViews.internalFindViewById(R.id.layoutDtl);
        layoutChoose2 = hasViews.internalFindViewById(R.id.layoutChoose2);
        layoutEdit = hasViews.internalFindViewById(R.id.layoutEdit);
        layoutForMove = hasViews.internalFindViewById(R.id.layoutForMove);
        layoutForPurchase = hasViews.internalFindViewById(R.id.layoutForPurchase);
        cbAll = ((CheckBox) hasViews.internalFindViewById(R.id.cbAll));
        rbReturn = ((RadioButton) hasViews.internalFindViewById(R.id.rbReturn));
        rbStock = ((RadioButton) hasViews.internalFindViewById(R.id.rbStock));
        rbLost = ((RadioButton) hasViews.internalFindViewById(R.id.rbLost));
        tvHuoPNo = ((TextView) hasViews.internalFindViewById(R.id.tvHuoPNo));
        tvTuPNo = ((TextView) hasViews.internalFindViewById(R.id.tvTuPNo));
        tvXiaoSNo = ((TextView) hasViews.internalFindViewById(R.id.tvXiaoSNo));
        tvPosition = ((TextView) hasViews.internalFindViewById(R.id.tvPosition));
        tvFrom = ((TextView) hasViews.internalFindViewById(R.id.tvFrom));
        if (btnClose!= null) {
            btnClose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MoveClothing3Frag_.this.onClickBtnClose();
                }

            }
            );
        }
        if (btnConfirm!= null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MoveClothing3Frag_.this.onClickBtnConfirm();
                }

            }
            );
        }
        if (btnDel!= null) {
            btnDel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MoveClothing3Frag_.this.onClickBtnDel();
                }

            }
            );
        }
        if (layout!= null) {
            layout.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // This listener is called for every motion event, including down, move and up,
                    // so setLayout can run several times per gesture. Returning true consumes the
                    // event, so the layout's own click or touch handling does not receive it.
                    MoveClothing3Frag_.this.setLayout();
                    return true;
                }

            }
            );
        }
        if (etJianS!= null) {
            etJianS.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Passes on the hasFocus flag, so the handler is called both when the field
                    // gains focus and when it loses focus.
                    MoveClothing3Frag_.this.onFocusChangeEtJians(hasFocus);
                }

            }
            );
        }
        if (etReturnPcs!= null) {
            etReturnPcs.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    MoveClothing3Frag_.this.onFocusChangeEtReturnPcs(hasFocus);
                }

            }
            );
        }
        if (etReturnPrice!= null) {
            etReturnPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    MoveClothing3Frag_.this.onFocusChangeEtReturnPrice(hasFocus);
                }

            }
            );
        }
        if (cbAll!= null) {
            cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The new checked state b is dropped, so onCheckedChangeCbAll must read cbAll
                    // itself. It is also called when the check state is changed from code, not
                    // only by the user.
                    MoveClothing3Frag_.this.onCheckedChangeCbAll();
                }

            }
            );
        }
        // Runs last, after all fields are bound and all listeners are attached, so init() can use
        // any view. It runs again each time a new view is created.
        init();
    }

    /**
     * Builds fragment instances through FragmentBuilder, so callers set arguments on the builder
     * before calling build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<MoveClothing3Frag_.FragmentBuilder_, MoveClothing3Frag >
    {


        @Override
        public MoveClothing3Frag build() {
            // The declared return type is the parent class, but the object is this subclass, so
            // view binding still happens. The builder's args bundle is attached before the
            // fragment is returned.
            MoveClothing3Frag_ fragment_ = new MoveClothing3Frag_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
