/*
 * Binds the views of ReportOfSaleDateFrag, forwards its filter click and passes one
 * activity-result code to it. onCreate registers this fragment on its own notifier, and
 * onCreateView returns the parent's view or inflates frag_report_of_sale_date. onViewCreated then
 * fires onViewChanged, which binds nine fields, wires btnFilter and calls init(); onDestroyView
 * clears the fields again.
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

public final class ReportOfSaleDateFrag_
    extends ReportOfSaleDateFrag
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap holds only while init_ and super.onCreate run, so their registrations go to
        // this fragment's notifier; the previous static notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups return null when no content view is held, that is before onCreateView or after
        // onDestroyView.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout inflation is the fallback when the parent returns null; attachToRoot is false
        // because the framework inserts the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_report_of_sale_date, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling these releases the destroyed views; onViewCreated binds them again on the next
        // view creation.
        contentView_ = null;
        btnFilter = null;
        rvData = null;
        tvQryRiQ1 = null;
        tvQryRiQ2 = null;
        tvSumSale = null;
        tvSumPcs = null;
        tvSumPurchase = null;
        tvSumRefund = null;
        tvSumProfit = null;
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
        rvData = hasViews.internalFindViewById(R.id.rvData);
        tvQryRiQ1 = hasViews.internalFindViewById(R.id.tvQryRiQ1);
        tvQryRiQ2 = hasViews.internalFindViewById(R.id.tvQryRiQ2);
        tvSumSale = hasViews.internalFindViewById(R.id.tvSumSale);
        tvSumPcs = hasViews.internalFindViewById(R.id.tvSumPcs);
        tvSumPurchase = hasViews.internalFindViewById(R.id.tvSumPurchase);
        tvSumRefund = hasViews.internalFindViewById(R.id.tvSumRefund);
        tvSumProfit = hasViews.internalFindViewById(R.id.tvSumProfit);
        // btnFilter gets its handler only if the layout contains it.
        if (btnFilter != null) {
            btnFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportOfSaleDateFrag_.this.onClickBtnFilter();
                }
            });
        }
        // init() comes after binding so the fields it uses are set.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 25 reaches onResult25, and resultCode is not checked, so data may be null on a
        // cancelled result.
        switch (requestCode) {
            case 25:
                onResult25(data);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ReportOfSaleDateFrag> {

        @Override
        public ReportOfSaleDateFrag build() {
            // Carries the builder's args over as the fragment's arguments.
            ReportOfSaleDateFrag_ fragment_ = new ReportOfSaleDateFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
