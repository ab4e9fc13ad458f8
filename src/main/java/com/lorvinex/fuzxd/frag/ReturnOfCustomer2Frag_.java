/*
 * Extends ReturnOfCustomer2Frag with AndroidAnnotations view wiring. onCreate registers this
 * fragment on its own notifier, onCreateView supplies the root view, and onViewCreated triggers
 * onViewChanged. That method binds the filter and FanH buttons, the layout, key field, list and
 * six query text views, then attaches click, touch and text listeners before calling init().
 * onDestroyView nulls those fields so they can be rebound on the next view creation.
 * onActivityResult routes request code 1 to setResult and 25 to onResult25, and FragmentBuilder_
 * produces instances of this subclass with the builder's arguments.
 */
package com.lorvinex.fuzxd.frag;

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

public final class ReturnOfCustomer2Frag_ extends ReturnOfCustomer2Frag implements HasViews, OnViewChangedListener {

    /**
     * Receives the listener registered in init_ and later tells it that views are ready. The
     * notifier is per fragment, so wiring does not leak between instances.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap, register, restore. Registration in init_ attaches to whichever notifier is
        // current, so this one must be installed first and the previous one restored once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no content view, for example before onCreateView or after onDestroyView, lookups
        // return null. The cast is unchecked, so a wrong target type fails only at the caller's
        // assignment.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if it returns one. Otherwise frag_return_of_customer2 is
        // inflated without attaching, since the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_return_of_customer2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are reset along with contentView_, so nothing keeps the old hierarchy
        // alive after the view is destroyed.
        contentView_ = null;
        layout = null;
        etKey = null;
        btnFilter = null;
        btnFanH = null;
        rvData = null;
        tvQryGongYSNo = null;
        tvQryGongYSXH = null;
        tvQryKeHNo = null;
        tvQryRiQ1 = null;
        tvQryRiQ2 = null;
        tvQryTuPNo = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this fragment to the notifier that is current at call time, which in onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The notification follows the parent call, so views are bound after the parent's
        // onViewCreated has run.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, and the guarded blocks below then
        // skip that view's listener.
        layout = (LinearLayout) hasViews.internalFindViewById(R.id.layout);
        etKey = (EditText) hasViews.internalFindViewById(R.id.etKey);
        btnFilter = (FancyButton) hasViews.internalFindViewById(R.id.btnFilter);
        btnFanH = (FancyButton) hasViews.internalFindViewById(R.id.btnFanH);
        rvData = (RecyclerView) hasViews.internalFindViewById(R.id.rvData);
        tvQryGongYSNo = (TextView) hasViews.internalFindViewById(R.id.tvQryGongYSNo);
        tvQryGongYSXH = (TextView) hasViews.internalFindViewById(R.id.tvQryGongYSXH);
        tvQryKeHNo = (TextView) hasViews.internalFindViewById(R.id.tvQryKeHNo);
        tvQryRiQ1 = (TextView) hasViews.internalFindViewById(R.id.tvQryRiQ1);
        tvQryRiQ2 = (TextView) hasViews.internalFindViewById(R.id.tvQryRiQ2);
        tvQryTuPNo = (TextView) hasViews.internalFindViewById(R.id.tvQryTuPNo);
        if (btnFilter != null) {
            btnFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReturnOfCustomer2Frag_.this.onClickBtnFilter();
                }
            });
        }
        if (btnFanH != null) {
            btnFanH.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReturnOfCustomer2Frag_.this.onClickBtnFanH();
                }
            });
        }
        if (layout != null) {
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    ReturnOfCustomer2Frag_.this.setLayout();
                    // Consuming each touch event means setLayout runs on down, every move and up
                    // of a single gesture.
                    return true;
                }
            });
        }
        {
            // The key field is looked up again as a TextView to attach the watcher. Only
            // onTextChanged forwards, calling onTextChange once per edit.
            TextView view_etkey = ((TextView) hasViews.internalFindViewById(R.id.etKey));
            if (view_etkey != null) {
                view_etkey.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ReturnOfCustomer2Frag_.this.onTextChange();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        // Called after all fields and listeners are in place, so init() can use any view found
        // above.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is examined, so setResult and onResult25 get data even for a
        // cancelled result, when data may be null. Codes other than 1 and 25 reach only the
        // parent.
        switch (requestCode) {
            case 1:
                setResult(data);
                break;
            case 25:
                onResult25(data);
                break;
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ReturnOfCustomer2Frag> {

        @Override
        public ReturnOfCustomer2Frag build() {
            // Instantiates this subclass so the wiring runs, and passes the builder's args bundle
            // as the fragment arguments.
            ReturnOfCustomer2Frag_ fragment_ = new ReturnOfCustomer2Frag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
