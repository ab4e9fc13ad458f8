/*
 * Extends SelectCustomerFrag to find its seven view fields in frag_select_customer and connect
 * them to the parent's handlers. The lifecycle drives this in order. onCreate registers on a
 * private notifier, onCreateView keeps the root view, and onViewCreated fires the notifier.
 * onViewChanged then binds the fields, sets listeners for the three buttons, the background touch
 * and the search text, and calls init(). onActivityResult sends request code 1 to onResult(data).
 */
package com.lorvinex.fuzxd.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of SelectCustomerFrag that binds the views of frag_select_customer, wires its buttons,
 * search box and background touch, and sends request code 1 (the customer editor) to onResult.
 */
public final class SelectCustomerFrag_
    extends SelectCustomerFrag
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to the current notifier, so this instance's notifier is made current
        // for init_ and the previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so every lookup yields
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it supplies one; otherwise frag_select_customer is
        // inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_select_customer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the root and all bound fields releases the destroyed views; onViewChanged
        // rebinds them on the next creation.
        contentView_ = null;
        layout = null;
        rvKeH = null;
        etKey = null;
        tvKeHNo = null;
        btnNo = null;
        btnClose = null;
        btnAdd = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on this instance, which onCreate registered on this notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field becomes null when the layout has no view with that id, and the null checks below
        // then skip its listener.
        layout = (LinearLayout) hasViews.internalFindViewById(R.id.layout);
        rvKeH = (RecyclerView) hasViews.internalFindViewById(R.id.rvKeH);
        etKey = (EditText) hasViews.internalFindViewById(R.id.etKey);
        tvKeHNo = (TextView) hasViews.internalFindViewById(R.id.tvKeHNo);
        btnNo = (FancyButton) hasViews.internalFindViewById(R.id.btnNo);
        btnClose = (FancyButton) hasViews.internalFindViewById(R.id.btnClose);
        btnAdd = (FancyButton) hasViews.internalFindViewById(R.id.btnAdd);
        // Each click goes straight to the parent's handler for that button.
        if (btnNo != null) {
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectCustomerFrag_.this.onClickBtnNo();
                }
            });
        }
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectCustomerFrag_.this.onClickBtnClose();
                }
            });
        }
        if (btnAdd != null) {
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectCustomerFrag_.this.onClickBtnAdd();
                }
            });
        }
        if (layout != null) {
            // Returning true consumes the whole gesture, so setLayout runs for each event of it:
            // at least twice for a single tap (down and up).
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    SelectCustomerFrag_.this.setLayout();
                    return true;
                }
            });
        }
        if (etKey != null) {
            // Only onTextChanged acts, and it fires for each edit, text set from code included, so
            // onTextChange runs on every keystroke as well as on programmatic changes.
            etKey.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    SelectCustomerFrag_.this.onTextChange();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // Runs after all bindings and listeners are in place.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a cancelled return also calls onResult, and data can then
        // be null.
        if (requestCode == 1) {
            onResult(data);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SelectCustomerFrag> {

        @Override
        public SelectCustomerFrag build() {
            SelectCustomerFrag_ fragment_ = new SelectCustomerFrag_();
            // Attaches the builder's arguments, then returns the subclass so the bindings above
            // take effect.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
