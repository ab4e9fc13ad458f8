/*
 * Subclass that gives `ReportOfPurchase2Frag` its views and handlers. `onCreate` registers this
 * instance with its own notifier, and `onCreateView` inflates the dialog layout when the
 * superclass gives no view. `onViewCreated` then fires `onViewChanged`, which looks up every
 * annotated view, attaches the click and touch listeners, and calls `init` last. `builder()`
 * returns a builder whose `build` creates this subclass with the given arguments. Only an instance
 * of this subclass gets these fields assigned and listeners attached.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportOfPurchase2Frag_
        extends ReportOfPurchase2Frag
        implements HasViews, OnViewChangedListener {

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in `init_` attach to it, and
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before `onCreateView` and after `onDestroyView`, and `onViewChanged` looks
        // up views through it.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated against `container` without attaching to it, so the caller places the view.
            contentView_ = inflater.inflate(R.layout.frag_report_of_purchase2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that view lookups return null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass so the view exists, and triggers `onViewChanged` for this
        // fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imgTuP = (ImageView) hasViews.findViewById(R.id.imgTuP);
        tvXiaoSNo = (TextView) hasViews.findViewById(R.id.tvXiaoSNo);
        btnShanC = (FancyButton) hasViews.findViewById(R.id.btnShanC);
        etJianS = (EditText) hasViews.findViewById(R.id.etJianS);
        tvJinHJ = (TextView) hasViews.findViewById(R.id.tvJinHJ);
        tvTuiHJS = (TextView) hasViews.findViewById(R.id.tvTuiHJS);
        etTuiHJ = (EditText) hasViews.findViewById(R.id.etTuiHJ);
        btnQuX = (FancyButton) hasViews.findViewById(R.id.btnQuX);
        layout = (LinearLayout) hasViews.findViewById(R.id.layout);
        btnQueR = (FancyButton) hasViews.findViewById(R.id.btnQueR);
        // Each listener is attached only if the layout contains that view.
        if (btnQueR != null) {
            btnQueR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportOfPurchase2Frag_.this.setBtnQueR();
                }
            });
        }
        if (btnShanC != null) {
            btnShanC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportOfPurchase2Frag_.this.setBtnShanC();
                }
            });
        }
        if (btnQuX != null) {
            btnQuX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportOfPurchase2Frag_.this.setBtnQuX();
                }
            });
        }
        if (layout != null) {
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    ReportOfPurchase2Frag_.this.setLayout();
                    // Returning true consumes the touch after hiding the keyboard.
                    return true;
                }
            });
        }
        // `init` runs last because it reads every field assigned above.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ReportOfPurchase2Frag> {


        @Override
        public ReportOfPurchase2Frag build() {
            // Creates the subclass rather than `ReportOfPurchase2Frag`, because only the subclass
            // assigns views and listeners. The builder's arguments become the fragment's
            // arguments.
            ReportOfPurchase2Frag_ fragment_ = new ReportOfPurchase2Frag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
