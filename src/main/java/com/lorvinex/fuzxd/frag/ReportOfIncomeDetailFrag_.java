/*
 * Adds view binding, click wiring and activity-result dispatch to ReportOfIncomeDetailFrag.
 * onCreate registers this fragment on its own notifier, and onCreateView takes the parent's view
 * or inflates frag_report_of_income_detail. onViewCreated then fires the notifier, which calls
 * onViewChanged; that method looks up each field through internalFindViewById, attaches the button
 * listeners and calls init(). onDestroyView clears every bound field, and builder() produces this
 * subclass carrying the builder's arguments.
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

public final class ReportOfIncomeDetailFrag_
    extends ReportOfIncomeDetailFrag
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped to this instance's one only while init_ and
        // super.onCreate run, so registrations made then land on onViewChangedNotifier_. The
        // previous notifier is restored afterwards, leaving the static state as it was before this
        // call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so a lookup made then yields a
        // null field instead of throwing.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent takes precedence, and the layout is inflated only when
        // the parent returns null. attachToRoot is false because the fragment framework adds the
        // returned view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_report_of_income_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With contentView_ cleared, lookups return null, and the nulled fields no longer
        // reference the destroyed hierarchy; the next onViewCreated binds them again.
        contentView_ = null;
        btnAdd = null;
        btnFilter = null;
        btnIncome = null;
        btnExp = null;
        btnViewAuto = null;
        rvData = null;
        tvSum = null;
        tvShouR = null;
        tvZhiC = null;
        tvQryShouZFLNo = null;
        tvQryRiQ1 = null;
        tvQryRiQ2 = null;
        tvQryBeiZ = null;
        tvViewAuto = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated and after contentView_ is set, which the lookups
        // in onViewChanged depend on.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btnAdd = hasViews.internalFindViewById(R.id.btnAdd);
        btnFilter = hasViews.internalFindViewById(R.id.btnFilter);
        btnIncome = hasViews.internalFindViewById(R.id.btnIncome);
        btnExp = hasViews.internalFindViewById(R.id.btnExp);
        btnViewAuto = hasViews.internalFindViewById(R.id.btnViewAuto);
        rvData = hasViews.internalFindViewById(R.id.rvData);
        tvSum = hasViews.internalFindViewById(R.id.tvSum);
        tvShouR = hasViews.internalFindViewById(R.id.tvShouR);
        tvZhiC = hasViews.internalFindViewById(R.id.tvZhiC);
        tvQryShouZFLNo = hasViews.internalFindViewById(R.id.tvQryShouZFLNo);
        tvQryRiQ1 = hasViews.internalFindViewById(R.id.tvQryRiQ1);
        tvQryRiQ2 = hasViews.internalFindViewById(R.id.tvQryRiQ2);
        tvQryBeiZ = hasViews.internalFindViewById(R.id.tvQryBeiZ);
        tvViewAuto = hasViews.internalFindViewById(R.id.tvViewAuto);
        // A listener is attached only when its view was found, so a layout without one of these
        // ids leaves that field null instead of failing.
        if (btnViewAuto != null) {
            btnViewAuto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportOfIncomeDetailFrag_.this.onClickBtnViewAuto();
                }
            });
        }
        if (btnAdd != null) {
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportOfIncomeDetailFrag_.this.onClickBtnAdd();
                }
            });
        }
        if (btnFilter != null) {
            btnFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportOfIncomeDetailFrag_.this.onClickBtnFilter();
                }
            });
        }
        // init() runs last, so it sees every field bound and the listeners in place.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch uses requestCode only and ignores resultCode, so a cancelled result still
        // reaches the handler, possibly with null data; any other code gets only the superclass
        // handling.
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
        extends FragmentBuilder<FragmentBuilder_, ReportOfIncomeDetailFrag> {

        @Override
        public ReportOfIncomeDetailFrag build() {
            // Building this subclass rather than the parent is what makes the binding above
            // happen; the builder's accumulated args become the fragment's arguments.
            ReportOfIncomeDetailFrag_ fragment_ = new ReportOfIncomeDetailFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
