/*
 * Binds the views of ReportOfPurchaseFrag and connects its click, check-change and activity-result
 * handlers. onCreate registers this fragment on its own notifier, and onCreateView uses the
 * parent's view or inflates frag_report_of_purchase. onViewCreated fires the notifier, so
 * onViewChanged looks up sixteen fields through internalFindViewById, attaches listeners to the
 * views that exist and then calls init(). onDestroyView nulls every bound field, and builder()
 * yields this subclass with the collected arguments.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.lorvinex.fuzxd.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportOfPurchaseFrag_
    extends ReportOfPurchaseFrag
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While the swap is in effect, the registration in init_ and any made by super.onCreate
        // attach to onViewCreated's notifier; the old static value comes back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null whenever no content view is held, so a binding pass then leaves fields null
        // instead of throwing.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins when non-null; otherwise the layout is inflated without attaching
        // it to the container, which the framework does.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_report_of_purchase, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the content view and all sixteen fields frees the destroyed hierarchy, and the
        // next onViewCreated binds them anew.
        contentView_ = null;
        layoutSupplierData = null;
        btnFilter = null;
        btnAddress = null;
        rbReturn = null;
        rbOrder = null;
        rvData = null;
        tvQryGongYSNo = null;
        tvQryRiQ1 = null;
        tvQryRiQ2 = null;
        tvQryQueR = null;
        tvQryWeiQR = null;
        tvQryQiY = null;
        tvQryTinY = null;
        tvGongYSData = null;
        tvSum = null;
        rg = null;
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
        layoutSupplierData = hasViews.internalFindViewById(R.id.layoutSupplierData);
        btnFilter = hasViews.internalFindViewById(R.id.btnFilter);
        btnAddress = hasViews.internalFindViewById(R.id.btnAddress);
        rbReturn = hasViews.internalFindViewById(R.id.rbReturn);
        rbOrder = hasViews.internalFindViewById(R.id.rbOrder);
        rvData = hasViews.internalFindViewById(R.id.rvData);
        tvQryGongYSNo = hasViews.internalFindViewById(R.id.tvQryGongYSNo);
        tvQryRiQ1 = hasViews.internalFindViewById(R.id.tvQryRiQ1);
        tvQryRiQ2 = hasViews.internalFindViewById(R.id.tvQryRiQ2);
        tvQryQueR = hasViews.internalFindViewById(R.id.tvQryQueR);
        tvQryWeiQR = hasViews.internalFindViewById(R.id.tvQryWeiQR);
        tvQryQiY = hasViews.internalFindViewById(R.id.tvQryQiY);
        tvQryTinY = hasViews.internalFindViewById(R.id.tvQryTinY);
        tvGongYSData = hasViews.internalFindViewById(R.id.tvGongYSData);
        tvSum = hasViews.internalFindViewById(R.id.tvSum);
        rg = hasViews.internalFindViewById(R.id.rg);
        // Each handler is set only when its view exists in the layout, so a missing id leaves the
        // field null without an exception.
        if (layoutSupplierData != null) {
            layoutSupplierData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportOfPurchaseFrag_.this.onClickLayoutSupplierData();
                }
            });
        }
        if (btnFilter != null) {
            btnFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportOfPurchaseFrag_.this.onClickBtnFilter();
                }
            });
        }
        if (rbReturn != null) {
            // The button and checked flag are discarded, so onCheckedChangeRbReturn runs on both
            // checking and unchecking rbReturn.
            rbReturn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    ReportOfPurchaseFrag_.this.onCheckedChangeRbReturn();
                }
            });
        }
        // Runs after every field and listener is set up.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 goes to setResult(data) and 25 to onResult25(data), regardless of
        // resultCode; other codes get only the superclass handling.
        switch (requestCode) {
            case 1:
                setResult(data);
                break;
            case 25:
                onResult25(data);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ReportOfPurchaseFrag> {

        @Override
        public ReportOfPurchaseFrag build() {
            // The fragment takes the builder's args as its arguments.
            ReportOfPurchaseFrag_ fragment_ = new ReportOfPurchaseFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
