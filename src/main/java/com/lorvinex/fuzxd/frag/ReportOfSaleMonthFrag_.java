/*
 * Binds the views of ReportOfSaleMonthFrag and then hands control to its init(). onCreate
 * registers this fragment on its own notifier, onCreateView supplies the parent's view or inflates
 * frag_report_of_sale_month, and onViewCreated fires onViewChanged to bind eight fields. It wires
 * no click handlers and does not override onActivityResult, so results go only to the parent.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvinex.fuzxd.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportOfSaleMonthFrag_
    extends ReportOfSaleMonthFrag
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ and in super.onCreate goes to this fragment's notifier during the
        // swap; the earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no content view is held, so binding then leaves fields null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the parent returns no view, without attaching it, since
        // the framework adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_report_of_sale_month, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these drops the destroyed hierarchy, and the next onViewCreated finds the views
        // again.
        contentView_ = null;
        tvYearNow = null;
        tvYearLast = null;
        tvSumJinE = null;
        tvSumJinHJ = null;
        tvSumTuiH = null;
        tvSumLiR = null;
        tvSumLast = null;
        lvData = null;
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
        tvYearNow = hasViews.internalFindViewById(R.id.tvYearNow);
        tvYearLast = hasViews.internalFindViewById(R.id.tvYearLast);
        tvSumJinE = hasViews.internalFindViewById(R.id.tvSumJinE);
        tvSumJinHJ = hasViews.internalFindViewById(R.id.tvSumJinHJ);
        tvSumTuiH = hasViews.internalFindViewById(R.id.tvSumTuiH);
        tvSumLiR = hasViews.internalFindViewById(R.id.tvSumLiR);
        tvSumLast = hasViews.internalFindViewById(R.id.tvSumLast);
        lvData = hasViews.internalFindViewById(R.id.lvData);
        // init() is called only after all eight fields are assigned, so it can use them.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ReportOfSaleMonthFrag> {

        @Override
        public ReportOfSaleMonthFrag build() {
            // The builder's args become the arguments of the new fragment.
            ReportOfSaleMonthFrag_ fragment_ = new ReportOfSaleMonthFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
