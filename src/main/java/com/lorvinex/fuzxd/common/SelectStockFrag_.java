/*
 * Makes SelectStockFrag usable as a screen by inflating frag_select_stock when the superclass
 * supplies no view, copying the found widgets into the inherited fields, attaching listeners, and
 * finally calling init(). The binding runs on an AndroidAnnotations notifier. onCreate registers
 * this fragment on its own notifier, and onViewCreated fires that notifier, so binding and init()
 * run once for each view that is created. Between onDestroyView and the next onViewCreated, every
 * bound field is null.
 */
package com.lorvinex.fuzxd.common;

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

/**
 * Subclass of SelectStockFrag that binds the views of frag_select_stock, wires its buttons,
 * search box and background touch, and sends request code 25 (the filter) to onResult25.
 */
public final class SelectStockFrag_
    extends SelectStockFrag
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier, so a listener registered while this fragment is being
     * created is notified only for this fragment's view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the current view tree. It is null before onCreateView and after onDestroyView, and
     * while it is null every lookup returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current static one and returns the
        // one it displaced. The registration inside init_ goes to whichever notifier is current,
        // so it has to happen between this swap and the restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back keeps fragments created later from registering on this
        // one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no view there is nothing to search. Returning null leaves the fields in
        // onViewChanged null and makes it skip their listeners.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass is asked first, and this class inflates its own layout only if that call
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.frag_select_stock, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment object can outlive its view, for example on the back stack, so every view
        // reference is dropped here. Code that runs after this must expect these fields to be null
        // until the next binding.
        contentView_ = null;
        layout = null;
        etKey = null;
        btnFilter = null;
        btnClose = null;
        rvData = null;
        tvXiaoSDNo = null;
        tvQryGongYSNo = null;
        tvQryFenLNo = null;
        tvQryRiQ1 = null;
        tvQryRiQ2 = null;
        tvQryGongYSXH = null;
        tvQryJingHJ1 = null;
        tvQryJingHJ2 = null;
        tvQryBiaoZSJ1 = null;
        tvQryBiaoZSJ2 = null;
        tvQryHuoPBZ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after super.onViewCreated, when the view returned from onCreateView already
        // belongs to the fragment, so internalFindViewById can find the widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Use this rather than new SelectStockFrag(), which would get no binding, because build()
     * creates this subclass.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast has to match the widget type in the layout, or binding fails with a
        // ClassCastException. An id that is missing from the layout leaves its field null.
        layout = (LinearLayout) hasViews.internalFindViewById(R.id.layout);
        etKey = (EditText) hasViews.internalFindViewById(R.id.etKey);
        btnFilter = (FancyButton) hasViews.internalFindViewById(R.id.btnFilter);
        btnClose = (FancyButton) hasViews.internalFindViewById(R.id.btnClose);
        rvData = (RecyclerView) hasViews.internalFindViewById(R.id.rvData);
        tvXiaoSDNo = (TextView) hasViews.internalFindViewById(R.id.tvXiaoSDNo);
        tvQryGongYSNo = (TextView) hasViews.internalFindViewById(R.id.tvQryGongYSNo);
        tvQryFenLNo = (TextView) hasViews.internalFindViewById(R.id.tvQryFenLNo);
        tvQryRiQ1 = (TextView) hasViews.internalFindViewById(R.id.tvQryRiQ1);
        tvQryRiQ2 = (TextView) hasViews.internalFindViewById(R.id.tvQryRiQ2);
        tvQryGongYSXH = (TextView) hasViews.internalFindViewById(R.id.tvQryGongYSXH);
        tvQryJingHJ1 = (TextView) hasViews.internalFindViewById(R.id.tvQryJingHJ1);
        tvQryJingHJ2 = (TextView) hasViews.internalFindViewById(R.id.tvQryJingHJ2);
        tvQryBiaoZSJ1 = (TextView) hasViews.internalFindViewById(R.id.tvQryBiaoZSJ1);
        tvQryBiaoZSJ2 = (TextView) hasViews.internalFindViewById(R.id.tvQryBiaoZSJ2);
        tvQryHuoPBZ = (TextView) hasViews.internalFindViewById(R.id.tvQryHuoPBZ);
        // Listeners are attached only to views that were found, so a layout that lacks one of
        // these ids is tolerated.
        if (btnFilter != null) {
            btnFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectStockFrag_.this.onClickBtnFilter();
                }
            });
        }
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectStockFrag_.this.onClickBtnClose();
                }
            });
        }
        if (layout != null) {
            // Returning true consumes the gesture, so setLayout runs for every event in it. A
            // single tap delivers at least a down and an up event, which means two calls.
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    SelectStockFrag_.this.setLayout();
                    return true;
                }
            });
        }
        if (etKey != null) {
            // onTextChanged fires on every change to the box, whether typed or set from code, so
            // onTextChange runs once per keystroke. The other two callbacks do nothing.
            etKey.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    SelectStockFrag_.this.onTextChange();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // init() runs last, once every field and listener is in place.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a cancelled result also reaches onResult25. In that case
        // its data can be null.
        if (requestCode == 25) {
            onResult25(data);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SelectStockFrag> {

        @Override
        public SelectStockFrag build() {
            // The arguments the builder has collected become the fragment's arguments. The
            // fragment is returned typed as the base class.
            SelectStockFrag_ fragment_ = new SelectStockFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
