/*
 * Wires Inventory2Frag's screen. onCreate puts this object on a private notifier, and
 * onViewCreated fires it. onViewChanged then binds twelve views and attaches seven button click
 * handlers, a touch handler on the root layout and a text watcher on etKey, then calls init().
 * Each listener only forwards to a parent method. onActivityResult routes request code 1 to
 * onResult with the returned Intent. onDestroyView nulls every bound field so the next created
 * view is bound afresh.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Inventory2Frag_
    extends Inventory2Frag
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; init_ registers this fragment on it and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static current notifier first makes init_ register with
        // onViewChangedNotifier_; the old one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, in which case onViewChanged would
        // leave every field null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view, if any, is kept; otherwise frag_inventory2 is inflated unattached,
        // with the container used only for layout params.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_inventory2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping all twelve references lets the old hierarchy be collected; they stay null until
        // the next onViewChanged.
        contentView_ = null;
        layout = null;
        layMenu = null;
        etKey = null;
        btnView = null;
        btnAll = null;
        btnReturn = null;
        btnStock = null;
        btnLost = null;
        btnUnCheck = null;
        btnExist = null;
        rvData = null;
        tvPanDDNo = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated so contentView_ is set and lookups by id succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Inventory2Frag_ .FragmentBuilder_ builder() {
        return new Inventory2Frag_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts follow the layout's widget types; a mismatch throws ClassCastException here.
        layout = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout));
        layMenu = ((LinearLayout) hasViews.internalFindViewById(R.id.layMenu));
        etKey = ((EditText) hasViews.internalFindViewById(R.id.etKey));
        btnView = ((FancyButton) hasViews.internalFindViewById(R.id.btnView));
        btnAll = ((FancyButton) hasViews.internalFindViewById(R.id.btnAll));
        btnReturn = ((FancyButton) hasViews.internalFindViewById(R.id.btnReturn));
        btnStock = ((FancyButton) hasViews.internalFindViewById(R.id.btnStock));
        btnLost = ((FancyButton) hasViews.internalFindViewById(R.id.btnLost));
        btnUnCheck = ((FancyButton) hasViews.internalFindViewById(R.id.btnUnCheck));
        btnExist = ((FancyButton) hasViews.internalFindViewById(R.id.btnExist));
        rvData = ((RecyclerView) hasViews.internalFindViewById(R.id.rvData));
        tvPanDDNo = ((TextView) hasViews.internalFindViewById(R.id.tvPanDDNo));
        // Each button is wired only if found; its click calls the matching parent handler with no
        // arguments.
        if (btnView!= null) {
            btnView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Inventory2Frag_ .this.onClickBtnView();
                }
            });
        }
        if (btnAll!= null) {
            btnAll.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Inventory2Frag_ .this.onClickBtnAll();
                }
            });
        }
        if (btnReturn!= null) {
            btnReturn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Inventory2Frag_ .this.onClickBtnReturn();
                }
            });
        }
        if (btnStock!= null) {
            btnStock.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Inventory2Frag_ .this.onClickBtnStock();
                }
            });
        }
        if (btnLost!= null) {
            btnLost.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Inventory2Frag_ .this.onClickBtnLost();
                }
            });
        }
        if (btnUnCheck!= null) {
            btnUnCheck.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Inventory2Frag_ .this.onClickBtnUnCheck();
                }
            });
        }
        if (btnExist!= null) {
            btnExist.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Inventory2Frag_ .this.onClickBtnExist();
                }
            });
        }
        if (layout!= null) {
            // Returning true consumes every touch on the root layout. The gesture's later events
            // also come to this listener, and the layout's own touch handling is skipped.
            // onTouchLayout runs for each event, down, move and up alike.
            layout.setOnTouchListener(new OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Inventory2Frag_ .this.onTouchLayout();
                    return true;
                }
            });
        }
        {
            // etKey is looked up again as a TextView for the watcher; it is the same view as the
            // etKey field.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.etKey));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    // Only onTextChanged forwards; the before and after callbacks are empty, so
                    // onTextChange runs for each change without receiving the text or the changed
                    // range.
                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        Inventory2Frag_ .this.onTextChange();
                    }
                }
                );
            }
        }
        // init() runs after all listeners are attached, so text set on etKey there would also
        // trigger onTextChange.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. resultCode is not checked, so onResult also gets the
        // Intent from a cancelled result, which may be null.
        switch (requestCode) {
            case  1:
                onResult(data);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, Inventory2Frag>
    {


        @Override
        public Inventory2Frag build() {
            // Instances built here are the wired subclass, returned as Inventory2Frag with the
            // builder's args bundle.
            Inventory2Frag_ fragment_ = new Inventory2Frag_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
