/*
 * Extends ReportOfSupplierFrag with AndroidAnnotations view wiring. onCreate registers the
 * fragment with its own notifier, and onCreateView keeps or inflates the content view.
 * onViewCreated then fires that notifier, so onViewChanged looks up the filter button, layout,
 * list, key field and two query text views, attaches their listeners and calls init().
 * onDestroyView drops the view references so the old hierarchy can be released, and the next
 * onViewCreated binds them again. Results for request code 25 go to onResult25, and
 * FragmentBuilder_ creates instances of this subclass.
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

public final class ReportOfSupplierFrag_ extends ReportOfSupplierFrag implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier. Only listeners registered while it is the current notifier in
     * onCreate receive the notifyViewChanged call made in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view set in onCreateView. It is null before that call and after onDestroyView, and in
     * those windows internalFindViewById returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the static current one, so the registration in init_ and
        // any made during super.onCreate land on onViewChangedNotifier_. The previous notifier is
        // put back afterwards, so later registrations elsewhere go to their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent class wins. The frag_report_of_supplier layout is inflated
        // only when the parent returns null, with attachToRoot false because the fragment manager
        // adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_report_of_supplier, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared so the fields do not keep the destroyed view tree alive. Any use of them before
        // the next onViewChanged sees null.
        btnFilter = null;
        layout = null;
        rvData = null;
        etKey = null;
        tvQryRiQ1 = null;
        tvQryRiQ2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent runs first, then the notifier calls onViewChanged(this), which reads views
        // from the contentView_ stored in onCreateView.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the inflated layout lacks that id, which is why each listener
        // below is attached only behind a null check.
        btnFilter = (FancyButton) hasViews.internalFindViewById(R.id.btnFilter);
        layout = (LinearLayout) hasViews.internalFindViewById(R.id.layout);
        rvData = (RecyclerView) hasViews.internalFindViewById(R.id.rvData);
        etKey = (EditText) hasViews.internalFindViewById(R.id.etKey);
        tvQryRiQ1 = (TextView) hasViews.internalFindViewById(R.id.tvQryRiQ1);
        tvQryRiQ2 = (TextView) hasViews.internalFindViewById(R.id.tvQryRiQ2);
        if (btnFilter != null) {
            btnFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportOfSupplierFrag_.this.onClickBtnFilter();
                }
            });
        }
        if (layout != null) {
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    ReportOfSupplierFrag_.this.setLayout();
                    // Returning true marks each touch event as handled, so setLayout runs for
                    // every event of a gesture: once for the down, once per move and once for the
                    // up.
                    return true;
                }
            });
        }
        {
            // etKey is fetched again as a TextView only to attach the watcher. onTextChange fires
            // on every edit, while the before and after callbacks do nothing.
            TextView view_etkey = ((TextView) hasViews.internalFindViewById(R.id.etKey));
            if (view_etkey != null) {
                view_etkey.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ReportOfSupplierFrag_.this.onTextChange();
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
        // Runs last, after the fields are bound and the listeners attached, so init() sees the
        // views found above.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch goes by request code alone and resultCode is not checked, so a cancelled
        // request 25 also reaches onResult25, possibly with null data. Other codes are handled
        // only by the parent.
        switch (requestCode) {
            case 25:
                onResult25(data);
                break;
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ReportOfSupplierFrag> {

        @Override
        public ReportOfSupplierFrag build() {
            // Builds this subclass rather than ReportOfSupplierFrag, so the lifecycle hooks above
            // run; args is the bundle collected by the builder.
            ReportOfSupplierFrag_ fragment_ = new ReportOfSupplierFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
