/*
 * Extends SelectClothingTypeFrag to find its fields in frag_select_clothing_type and connect its
 * events to the parent's handlers. The call order is fixed. onCreate registers this object on its
 * private notifier, onCreateView keeps the root view, and onViewCreated fires the notifier.
 * onViewChanged then binds the seven view fields, sets three click listeners, a touch listener and
 * a text watcher, and calls init(). onActivityResult passes request code 1 to onResult(data).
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
 * Binds the frag_select_clothing_type views into the SelectClothingTypeFrag fields, routes clicks,
 * touches, key edits and result 1 of the category editor, then calls init(). Create it through
 * builder().
 */
public final class SelectClothingTypeFrag_
    extends SelectClothingTypeFrag
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only registrations made while this notifier is current reach it. Restoring the previous
        // notifier afterwards keeps other objects from registering here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups before the view exists or after it is destroyed return null instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view supplied by the parent takes precedence over inflating
        // frag_select_clothing_type.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_select_clothing_type, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every bound field lets the old hierarchy be collected; onViewChanged rebinds
        // the fields after the next onViewCreated.
        contentView_ = null;
        layout = null;
        etKey = null;
        btnNo = null;
        btnAdd = null;
        btnClose = null;
        tvFenLNo = null;
        rvData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this instance, since onCreate registered it on this notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If an id is missing from the layout, its field becomes null, and the null checks below
        // skip its listener.
        layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
        etKey = ((EditText) hasViews.internalFindViewById(R.id.etKey));
        btnNo = ((FancyButton) hasViews.internalFindViewById(R.id.btnNo));
        btnAdd = ((FancyButton) hasViews.internalFindViewById(R.id.btnAdd));
        btnClose = ((FancyButton) hasViews.internalFindViewById(R.id.btnClose));
        tvFenLNo = ((TextView) hasViews.internalFindViewById(R.id.tvFenLNo));
        rvData = ((RecyclerView) hasViews.internalFindViewById(R.id.rvData));
        if (btnNo != null) {
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnNo();
                }
            });
        }
        if (btnAdd != null) {
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnAdd();
                }
            });
        }
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnClose();
                }
            });
        }
        if (layout != null) {
            // Returning true consumes every event, so one tap calls setLayout at least twice, once
            // for the down event and once for the up.
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    setLayout();
                    return true;
                }
            });
        }
        if (etKey != null) {
            // onTextChanged runs once per edit, including text set from code, so onTextChange also
            // runs when init or another handler writes into etKey.
            etKey.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    onTextChange();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // Comes after all bindings, so init() can rely on the fields and listeners above.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is what SetClothingType2Frag answers with, for an add and for an edit.
        switch (requestCode) {
            case 1:
                // resultCode is not checked, so a cancelled result also reaches onResult, and data
                // may be null then.
                onResult(data);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SelectClothingTypeFrag>
    {

        @Override
        public SelectClothingTypeFrag build() {
            SelectClothingTypeFrag_ fragment_ = new SelectClothingTypeFrag_();
            // Returns the subclass so the bindings above take place; the arguments gathered by the
            // builder are attached first.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
