/*
 * Wires ReportOfCustomerFrag's views through the AndroidAnnotations notifier, in the same sequence
 * as the other fragments. onCreate registers the fragment on its own notifier, onCreateView keeps
 * or inflates the root, and onViewCreated triggers onViewChanged. onViewChanged looks up nine view
 * fields, forwards clicks, touches, radio-button check changes and key edits to the parent, then
 * calls init(). onDestroyView clears those fields, and request code 25 is routed to onResult25.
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
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportOfCustomerFrag_ extends ReportOfCustomerFrag implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is current only while init_ and the parent's onCreate run; the
        // previous one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view, null is returned and the null checks in onViewChanged skip each
        // listener.
        if(contentView_ == null) return null;
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // frag_report_of_customer is inflated, not attached, only when the parent's onCreateView
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_report_of_customer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // All view fields are nulled after the parent's teardown; code running after this must not
        // assume the views exist.
        super.onDestroyView();
        contentView_ = null;
        this.btnFilter = null;
        this.layout = null;
        this.etKey = null;
        this.rg = null;
        this.rbXiaoF = null;
        this.rbTuiH = null;
        this.rvData = null;
        this.tvQryRiQ1 = null;
        this.tvQryRiQ2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these may be null if its id is missing from the layout; listeners are attached
        // only to views that were found.
        btnFilter = hasViews.internalFindViewById(R.id.btnFilter);
        layout = hasViews.internalFindViewById(R.id.layout);
        etKey = hasViews.internalFindViewById(R.id.etKey);
        rg = hasViews.internalFindViewById(R.id.rg);
        rbXiaoF = hasViews.internalFindViewById(R.id.rbXiaoF);
        rbTuiH = hasViews.internalFindViewById(R.id.rbTuiH);
        rvData = hasViews.internalFindViewById(R.id.rvData);
        tvQryRiQ1 = hasViews.internalFindViewById(R.id.tvQryRiQ1);
        tvQryRiQ2 = hasViews.internalFindViewById(R.id.tvQryRiQ2);
        if (btnFilter != null) {
            btnFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportOfCustomerFrag_.this.onClickBtnFilter();
                }
            });
        }
        if (layout != null) {
            // Returning true consumes every touch on layout, so setLayout runs once per
            // MotionEvent, at least twice per tap.
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ReportOfCustomerFrag_.this.setLayout();
                    return true;
                }
            });
        }
        if (rbXiaoF != null) {
            // onCheckedChanged fires on both checking and unchecking, and the checked flag is
            // dropped. The parent handler runs on each change and must read the button's state
            // itself.
            rbXiaoF.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    ReportOfCustomerFrag_.this.onCheckedChangeRbXiaoF();
                }
            });
        }
        if (rbTuiH != null) {
            rbTuiH.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    ReportOfCustomerFrag_.this.onCheckedChangeRbTuiH();
                }
            });
        }
        {
            // The TextWatcher forwards only onTextChanged, so onTextChange runs on each edit of
            // etKey, including programmatic setText.
            View view = hasViews.internalFindViewById(R.id.etKey);
            if (view != null) {
                ((TextView) view).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        ReportOfCustomerFrag_.this.onTextChange();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                });
            }
        }
        // init() runs after all lookups and listeners are in place.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 25 is dispatched, regardless of resultCode; data can be null for a
        // cancelled result.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 25:
                onResult25(data);
                break;
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ReportOfCustomerFrag> {

        @Override
        public ReportOfCustomerFrag build() {
            // The builder always yields the subclass carrying the builder's args bundle.
            ReportOfCustomerFrag_ fragment_ = new ReportOfCustomerFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
