/*
 * Extends ReturnOfCustomerFrag with AndroidAnnotations view wiring for a filtered list screen.
 * onCreate puts this fragment on its own notifier, onCreateView supplies the root view, and
 * onViewCreated makes the notifier call onViewChanged. That method binds the add and filter
 * buttons, the layout, key field, list and eight query text views, attaches listeners and calls
 * init(). onDestroyView clears the bound fields. onActivityResult sends request code 1 to
 * setResult and 25 to onResult25, and FragmentBuilder_ builds instances of this subclass.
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

public final class ReturnOfCustomerFrag_ extends ReturnOfCustomerFrag implements HasViews, OnViewChangedListener {

    /**
     * A private notifier, so the notifyViewChanged in onViewCreated reaches only listeners
     * registered during this fragment's onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is replaced for the registration in init_ and for
        // super.onCreate, then restored so later code uses the previous one again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever there is no content view, so calls before onCreateView or after
        // onDestroyView find nothing. The cast to T is unchecked.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent is used as is. Otherwise frag_return_of_customer is
        // inflated without attaching, leaving that to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_return_of_customer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing contentView_ and the bound fields stops them holding the destroyed hierarchy.
        // They stay null until the next onViewChanged.
        contentView_ = null;
        layout = null;
        etKey = null;
        btnAdd = null;
        btnFilter = null;
        rvData = null;
        tvQryGongYSNo = null;
        tvQryGongYSXH = null;
        tvQryKeHNo = null;
        tvQryRiQ1 = null;
        tvQryRiQ2 = null;
        tvQryRiQB1 = null;
        tvQryRiQB2 = null;
        tvQryTuPNo = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent completes before the notification, so the binding below runs after the
        // parent's onViewCreated.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Missing ids leave fields null, which the guarded listener blocks below tolerate.
        layout = (LinearLayout) hasViews.internalFindViewById(R.id.layout);
        etKey = (EditText) hasViews.internalFindViewById(R.id.etKey);
        btnAdd = (FancyButton) hasViews.internalFindViewById(R.id.btnAdd);
        btnFilter = (FancyButton) hasViews.internalFindViewById(R.id.btnFilter);
        rvData = (RecyclerView) hasViews.internalFindViewById(R.id.rvData);
        tvQryGongYSNo = (TextView) hasViews.internalFindViewById(R.id.tvQryGongYSNo);
        tvQryGongYSXH = (TextView) hasViews.internalFindViewById(R.id.tvQryGongYSXH);
        tvQryKeHNo = (TextView) hasViews.internalFindViewById(R.id.tvQryKeHNo);
        tvQryRiQ1 = (TextView) hasViews.internalFindViewById(R.id.tvQryRiQ1);
        tvQryRiQ2 = (TextView) hasViews.internalFindViewById(R.id.tvQryRiQ2);
        tvQryRiQB1 = (TextView) hasViews.internalFindViewById(R.id.tvQryRiQB1);
        tvQryRiQB2 = (TextView) hasViews.internalFindViewById(R.id.tvQryRiQB2);
        tvQryTuPNo = (TextView) hasViews.internalFindViewById(R.id.tvQryTuPNo);
        if (btnAdd != null) {
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the add button calls onClickBtnAdd; the filter button below calls
                    // onClickBtnFilter in the same way.
                    ReturnOfCustomerFrag_.this.onClickBtnAdd();
                }
            });
        }
        if (btnFilter != null) {
            btnFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReturnOfCustomerFrag_.this.onClickBtnFilter();
                }
            });
        }
        if (layout != null) {
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    ReturnOfCustomerFrag_.this.setLayout();
                    // Every touch event is reported as handled, so setLayout is called for each
                    // event of a gesture, not once per tap.
                    return true;
                }
            });
        }
        {
            // The key field is fetched again as a TextView to attach a watcher whose onTextChanged
            // calls onTextChange on every edit. The other two callbacks are empty.
            TextView view_etkey = ((TextView) hasViews.internalFindViewById(R.id.etKey));
            if (view_etkey != null) {
                view_etkey.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ReturnOfCustomerFrag_.this.onTextChange();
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
        // Runs after all fields are set and listeners attached, so init() can use them.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routing ignores resultCode, so for example a cancelled request 1 still calls setResult,
        // possibly with null data. Codes other than 1 and 25 are handled only by the parent.
        switch (requestCode) {
            case 1:
                setResult(data);
                break;
            case 25:
                onResult25(data);
                break;
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ReturnOfCustomerFrag> {

        @Override
        public ReturnOfCustomerFrag build() {
            // Returns this subclass so the wiring runs, with the builder's args set as the
            // fragment arguments.
            ReturnOfCustomerFrag_ fragment_ = new ReturnOfCustomerFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
