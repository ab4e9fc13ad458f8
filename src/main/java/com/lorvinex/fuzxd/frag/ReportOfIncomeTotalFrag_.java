/*
 * Binds the views of ReportOfIncomeTotalFrag, forwards its filter click and routes one
 * activity-result code to it. onCreate registers this fragment on its own notifier, and
 * onCreateView supplies the parent's view or inflates frag_report_of_income_total. onViewCreated
 * then triggers onViewChanged, which binds eight fields, wires btnFilter and calls init();
 * onDestroyView clears those fields again.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvinex.fuzxd.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportOfIncomeTotalFrag_
    extends ReportOfIncomeTotalFrag
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the static notifier pointed at this instance's one while init_ and super.onCreate
        // register listeners, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, and lookups then
        // return null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only when the parent supplies no view; the view is not attached here,
        // since the framework adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_report_of_income_total, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed views be released; they are found again on
        // the next onViewCreated.
        contentView_ = null;
        btnFilter = null;
        lvData = null;
        tvQryRiQ1 = null;
        tvQryRiQ2 = null;
        tvSumJinE1 = null;
        tvSumJinE2 = null;
        tvAllJinE1 = null;
        tvAllJinE2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btnFilter = hasViews.internalFindViewById(R.id.btnFilter);
        lvData = hasViews.internalFindViewById(R.id.lvData);
        tvQryRiQ1 = hasViews.internalFindViewById(R.id.tvQryRiQ1);
        tvQryRiQ2 = hasViews.internalFindViewById(R.id.tvQryRiQ2);
        tvSumJinE1 = hasViews.internalFindViewById(R.id.tvSumJinE1);
        tvSumJinE2 = hasViews.internalFindViewById(R.id.tvSumJinE2);
        tvAllJinE1 = hasViews.internalFindViewById(R.id.tvAllJinE1);
        tvAllJinE2 = hasViews.internalFindViewById(R.id.tvAllJinE2);
        // When the layout has no btnFilter, the field stays null and no click handler is set.
        if (btnFilter != null) {
            btnFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportOfIncomeTotalFrag_.this.onClickBtnFilter();
                }
            });
        }
        // Called after all bindings so init() can use the fields.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 25 is forwarded, whatever the resultCode; every other code goes to the
        // superclass alone.
        switch (requestCode) {
            case 25:
                onResult25(data);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ReportOfIncomeTotalFrag> {

        @Override
        public ReportOfIncomeTotalFrag build() {
            // The builder's args become the new fragment's arguments.
            ReportOfIncomeTotalFrag_ fragment_ = new ReportOfIncomeTotalFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
