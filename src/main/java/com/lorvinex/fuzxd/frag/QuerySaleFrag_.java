/*
 * Extends QuerySaleFrag with view binding and event routing for frag_query_sale. onCreate
 * registers this fragment on its own notifier, and onViewCreated triggers onViewChanged, which
 * fills every view field, attaches listeners and then calls init. Clicks on btnView and btnFilter,
 * touches on the layout and each text change in etKey go to the parent's matching methods. Only
 * request code 25 is passed on from onActivityResult, to onResult25. onDestroyView drops the
 * content view and every bound field, so a recreated view must go through onViewChanged again.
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

/**
 * Subclass of QuerySaleFrag that binds the views of frag_query_sale into its fields, routes
 * clicks, touches and text changes to its methods, and sends request code 25 to onResult25.
 */
public final class QuerySaleFrag_ extends QuerySaleFrag
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // Null before onCreateView or after onDestroyView, which leaves the view fields null in
        // onViewChanged.
        return contentView_ != null ? (T)contentView_.findViewById(i) : null;
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // The result code j is not checked, so onResult25 runs for any outcome of request 25;
        // other request codes go only to the parent.
        if (i == 25)
            onResult25(intent);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The previous notifier is saved and restored, so only this instance's notifier holds the
        // registration made in init_.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The parent's view wins if it returns one; otherwise frag_query_sale is inflated.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.frag_query_sale, viewgroup, false);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        contentView_ = null;
        // Each field set in onViewChanged is cleared here, so none keeps a view from a destroyed
        // layout.
        layout = null;
        rvData = null;
        btnView = null;
        btnFilter = null;
        etKey = null;
        tvSum = null;
        tvViewMode = null;
        tvQryGongYSNo = null;
        tvQryFenLNo = null;
        tvQryGongYSXH = null;
        tvQryHuoPBZ = null;
        tvQryTuPNo = null;
        tvQryKeHNo = null;
        tvQryRiQ1 = null;
        tvQryRiQ2 = null;
        tvQryXiaoSDBH = null;
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        layout = (LinearLayout)hasviews.internalFindViewById(R.id.layout);
        rvData = (RecyclerView)hasviews.internalFindViewById(R.id.rvData);
        btnView = (FancyButton)hasviews.internalFindViewById(R.id.btnView);
        btnFilter = (FancyButton)hasviews.internalFindViewById(R.id.btnFilter);
        etKey = (EditText)hasviews.internalFindViewById(R.id.etKey);
        tvSum = (TextView)hasviews.internalFindViewById(R.id.tvSum);
        tvViewMode = (TextView)hasviews.internalFindViewById(R.id.tvViewMode);
        tvQryGongYSNo = (TextView)hasviews.internalFindViewById(R.id.tvQryGongYSNo);
        tvQryFenLNo = (TextView)hasviews.internalFindViewById(R.id.tvQryFenLNo);
        tvQryGongYSXH = (TextView)hasviews.internalFindViewById(R.id.tvQryGongYSXH);
        tvQryHuoPBZ = (TextView)hasviews.internalFindViewById(R.id.tvQryHuoPBZ);
        tvQryTuPNo = (TextView)hasviews.internalFindViewById(R.id.tvQryTuPNo);
        tvQryKeHNo = (TextView)hasviews.internalFindViewById(R.id.tvQryKeHNo);
        tvQryRiQ1 = (TextView)hasviews.internalFindViewById(R.id.tvQryRiQ1);
        tvQryRiQ2 = (TextView)hasviews.internalFindViewById(R.id.tvQryRiQ2);
        tvQryXiaoSDBH = (TextView)hasviews.internalFindViewById(R.id.tvQryXiaoSDBH);
        // Each listener is attached only if its view was found, so a layout without that id simply
        // has no handler.
        if (btnView != null)
            btnView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    QuerySaleFrag_.this.onClickBtnView();
                }
            });
        if (btnFilter != null)
            btnFilter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    QuerySaleFrag_.this.onClickBtnFilter();
                }
            });
        if (layout != null)
            layout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view1, MotionEvent motionevent)
                {
                    QuerySaleFrag_.this.setLayout();
                    // Returning true consumes the touch on the layout after the parent's setLayout
                    // runs.
                    return true;
                }
            });
        if (etKey != null)
            etKey.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable)
                {
                }

                @Override
                public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }

                @Override
                public void onTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                    // Only onTextChanged forwards; the other two callbacks do nothing, so each
                    // edit to the key triggers exactly one onTextChange.
                    QuerySaleFrag_.this.onTextChange();
                }
            });
        // init runs after all fields and listeners are set, so it may use any of them.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Runs after super.onViewCreated, when contentView_ is in place for the lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, QuerySaleFrag>
    {

        @Override
        public QuerySaleFrag build()
        {
            QuerySaleFrag_ querysalefrag_ = new QuerySaleFrag_();
            // The builder's collected arguments become the new fragment's arguments.
            querysalefrag_.setArguments(args);
            return querysalefrag_;
        }
    }

}
