/*
 * Extends QuerySale2Frag with view binding for frag_query_sale2. onCreate swaps in this fragment's
 * own notifier, registers itself on it and restores the previous one. When onViewCreated fires,
 * that notifier calls onViewChanged, which looks up three views and only then calls init.
 * internalFindViewById returns null before a content view exists and after onDestroyView, which
 * also clears the three bound fields. builder creates the fragment and hands over its arguments.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of QuerySale2Frag that binds the views of frag_query_sale2 and then calls init().
 */
public final class QuerySale2Frag_ extends QuerySale2Frag
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap around init_ makes the registration land on this instance's notifier
        // only; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it supplies one; otherwise frag_query_sale2 is inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_query_sale2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The bound views are released with the content view, so the next onViewChanged must set
        // them again before init runs.
        layoutDtl = null;
        tvTuPNo = null;
        tvXiaoSNo = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Run after super.onViewCreated, so contentView_ is set and the lookups in onViewChanged
        // find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layoutDtl = (LinearLayout) hasViews.internalFindViewById(R.id.layoutDtl);
        tvTuPNo = (TextView) hasViews.internalFindViewById(R.id.tvTuPNo);
        tvXiaoSNo = (TextView) hasViews.internalFindViewById(R.id.tvXiaoSNo);
        // init runs once per created view, after all three fields are bound.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, QuerySale2Frag> {

        @Override
        public QuerySale2Frag build() {
            QuerySale2Frag_ fragment_ = new QuerySale2Frag_();
            // The arguments collected by the builder become the fragment's arguments before it is
            // returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
