/*
 * Hooks the OrderOfCustomerFrag screen up to its layout by filling inherited view fields and
 * forwarding clicks, layout touches, key text changes and activity results to handlers in that
 * class. onCreate registers this instance on its own OnViewChangedNotifier, onCreateView keeps the
 * root in contentView_, and onViewCreated triggers onViewChanged, which binds views, sets
 * listeners and then calls init(). onDestroyView nulls the root and every bound field, so views
 * are valid only between view creation and destruction. builder() returns a FragmentBuilder_ whose
 * build() instantiates this subclass with the collected arguments.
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

public final class OrderOfCustomerFrag_ extends OrderOfCustomerFrag
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view used by internalFindViewById; set in onCreateView, cleared in onDestroyView.
     */
    private View contentView_;
    /**
     * Private to this fragment, so its notifyViewChanged reaches only listeners registered during
     * this fragment's onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // Null is returned before the view exists, after it is destroyed, or for an id not in the
        // layout; the cast is unchecked and a wrong type throws at the caller's cast.
        return contentView_ != null ? (T)contentView_.findViewById(i) : null;
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Request code 1 calls setResult(intent) and 25 calls onResult25(intent); any other, say
        // 4, stops after the super call. The result code j plays no part.
        if (i != 1)
        {
            if (i == 25)
                onResult25(intent);
        } else
        {
            setResult(intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Swaps in this fragment's notifier and saves the old one, which is restored once
        // super.onCreate has run.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must come while the swap is active so this fragment's onViewChanged is tied to its own
        // notifier.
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
        // Only when the superclass returns no view is frag_order_of_customer inflated, with
        // attachToRoot false so the fragment manager does the attaching.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.frag_order_of_customer, viewgroup, false);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Dropping the root and every view field lets the old hierarchy be freed;
        // internalFindViewById returns null afterwards.
        contentView_ = null;
        layout = null;
        etKey = null;
        btnAdd = null;
        btnFilter = null;
        rvData = null;
        tvQryGongYSNo = null;
        tvQryKeHNo = null;
        tvQryRiQ1 = null;
        tvQryRiQ2 = null;
        tvQryTuPNo = null;
        tvQryQiY = null;
        tvQryTinY = null;
        tvQryXuQBZ = null;
        tvQryDingHBZ = null;
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // Any of these fields can be null if the layout lacks the id; listeners below are attached
        // only to non-null views.
        layout = (LinearLayout)hasviews.internalFindViewById(R.id.layout);
        etKey = (EditText)hasviews.internalFindViewById(R.id.etKey);
        btnAdd = (FancyButton)hasviews.internalFindViewById(R.id.btnAdd);
        btnFilter = (FancyButton)hasviews.internalFindViewById(R.id.btnFilter);
        rvData = (RecyclerView)hasviews.internalFindViewById(R.id.rvData);
        tvQryGongYSNo = (TextView)hasviews.internalFindViewById(R.id.tvQryGongYSNo);
        tvQryKeHNo = (TextView)hasviews.internalFindViewById(R.id.tvQryKeHNo);
        tvQryRiQ1 = (TextView)hasviews.internalFindViewById(R.id.tvQryRiQ1);
        tvQryRiQ2 = (TextView)hasviews.internalFindViewById(R.id.tvQryRiQ2);
        tvQryTuPNo = (TextView)hasviews.internalFindViewById(R.id.tvQryTuPNo);
        tvQryQiY = (TextView)hasviews.internalFindViewById(R.id.tvQryQiY);
        tvQryTinY = (TextView)hasviews.internalFindViewById(R.id.tvQryTinY);
        tvQryXuQBZ = (TextView)hasviews.internalFindViewById(R.id.tvQryXuQBZ);
        tvQryDingHBZ = (TextView)hasviews.internalFindViewById(R.id.tvQryDingHBZ);
        if (btnAdd != null)
            btnAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    OrderOfCustomerFrag_.this.onClickBtnAdd();
                }
            });
        if (btnFilter != null)
            btnFilter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    OrderOfCustomerFrag_.this.onClickBtnFilter();
                }
            });
        if (layout != null)
            layout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view1, MotionEvent motionevent)
                {
                    OrderOfCustomerFrag_.this.setLayout();
                    // Returning true consumes each touch event, so setLayout is called for every
                    // event of a gesture and the layout's own touch handling is skipped.
                    return true;
                }
            });
        // The same etKey view fetched as a TextView for the watcher; onTextChange runs on each
        // text change, the other two callbacks do nothing.
        TextView view = (TextView)hasviews.internalFindViewById(R.id.etKey);
        if (view != null)
            view.addTextChangedListener(new TextWatcher() {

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
                    OrderOfCustomerFrag_.this.onTextChange();
                }
            });
        // Runs after all binding and listener setup, so init may use every field.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Invoked after super.onViewCreated so onViewChanged works on the completed root stored in
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OrderOfCustomerFrag>
    {

        @Override
        public OrderOfCustomerFrag build()
        {
            OrderOfCustomerFrag_ orderofcustomerfrag_ = new OrderOfCustomerFrag_();
            // Hands the builder's argument bundle to the new fragment before returning it.
            orderofcustomerfrag_.setArguments(args);
            return orderofcustomerfrag_;
        }
    }

}
