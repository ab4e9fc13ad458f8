/*
 * Wires ReportOfIncomeDetail2Frag's views through the AndroidAnnotations notifier. onCreate
 * registers this fragment on its own notifier, and onCreateView keeps the parent's view or
 * inflates frag_report_of_income_detail2. onViewCreated then runs onViewChanged, which finds ten
 * view fields and forwards clicks, layout touches and focus changes on etJinE to the parent before
 * calling init(). onDestroyView clears the fields, and request codes 35 and 80 reach their own
 * result handlers.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorvinex.fuzxd.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportOfIncomeDetail2Frag_ extends ReportOfIncomeDetail2Frag implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in around the parent's onCreate routes the registration in init_
        // to this instance; the old one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if(contentView_ == null) return null;
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView_ == null) {
            // Inflation happens only when the parent supplies no view; false leaves attaching to
            // the fragment manager.
            contentView_ = inflater.inflate(R.layout.frag_report_of_income_detail2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released after the parent's teardown; handlers invoked later find null fields.
        contentView_ = null;
        this.btnConfirm = null;
        this.btnDel = null;
        this.etRiQ = null;
        this.etJinE = null;
        this.etBeiZ = null;
        this.etShouZFLMC = null;
        this.tvShouZNo = null;
        this.tvShouZFLNo = null;
        this.tvPosition = null;
        this.layout = null;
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
        // Lookups return null for ids missing from the layout, and listeners below are skipped for
        // those.
        btnConfirm = hasViews.internalFindViewById(R.id.btnConfirm);
        btnDel = hasViews.internalFindViewById(R.id.btnDel);
        etRiQ = hasViews.internalFindViewById(R.id.etRiQ);
        etJinE = hasViews.internalFindViewById(R.id.etJinE);
        etBeiZ = hasViews.internalFindViewById(R.id.etBeiZ);
        etShouZFLMC = hasViews.internalFindViewById(R.id.etShouZFLMC);
        tvShouZNo = hasViews.internalFindViewById(R.id.tvShouZNo);
        tvShouZFLNo = hasViews.internalFindViewById(R.id.tvShouZFLNo);
        tvPosition = hasViews.internalFindViewById(R.id.tvPosition);
        layout = hasViews.internalFindViewById(R.id.layout);
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportOfIncomeDetail2Frag_.this.onClickBtnConfirm();
                }
            });
        }
        if (btnDel != null) {
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportOfIncomeDetail2Frag_.this.onClickBtnDel();
                }
            });
        }
        if (etRiQ != null) {
            // etRiQ and etShouZFLMC take click listeners, so taps call setEtRiQ and
            // onClickEtShouZFLMC rather than only editing text.
            etRiQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportOfIncomeDetail2Frag_.this.setEtRiQ();
                }
            });
        }
        if (etShouZFLMC != null) {
            etShouZFLMC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportOfIncomeDetail2Frag_.this.onClickEtShouZFLMC();
                }
            });
        }
        if (layout != null) {
            // Returning true consumes each touch event, so setLayout runs for every MotionEvent on
            // layout, and the layout's own touch handling never sees them.
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ReportOfIncomeDetail2Frag_.this.setLayout();
                    return true;
                }
            });
        }
        if (etJinE != null) {
            // The focus flag is passed through: true when etJinE gains focus, false when it loses
            // it, so the handler runs on both transitions.
            etJinE.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focus) {
                    ReportOfIncomeDetail2Frag_.this.onFocusChangeEtJinE(focus);
                }
            });
        }
        // init() is called once every field is set and every listener is attached.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routing uses requestCode only; resultCode is ignored, and unknown codes fall through
        // after the parent's handling.
        switch (requestCode) {
            case 35:
                onResult35(data);
                break;
            case 80:
                onResult80(data);
                break;
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ReportOfIncomeDetail2Frag> {

        @Override
        public ReportOfIncomeDetail2Frag build() {
            // build() returns the subclass with the builder's args bundle as its arguments.
            ReportOfIncomeDetail2Frag_ fragment_ = new ReportOfIncomeDetail2Frag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
