/*
 * Binds QueryStock3Frag's view fields and click handlers through the androidannotations notifier
 * and supplies the frag_query_stock3 layout. onCreate registers this instance with a private
 * notifier, and onViewCreated fires it. onViewChanged then looks up each view, wires btnAdd and
 * btnClose, and calls init, so init always sees bound views. Results with request code 1 go to
 * setResult, and onDestroyView drops every view reference.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QueryStock3Frag_ extends QueryStock3Frag
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * Returns null before onCreateView or after onDestroyView, when there is no content view to
     * search.
     */
    public<T extends View> T internalFindViewById(int id) {
        return ((T)(contentView_ == null?null:contentView_.findViewById(id)));
    }

    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is swapped in only while init_ runs, so the registration lands on
        // this instance; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's onCreateView may return null. The layout is then inflated here without
        // attaching it to container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_query_stock3, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the views lets them be released while the fragment instance lives on;
        // onViewChanged binds them again for a new view.
        contentView_ = null;

        layout = null;
        btnAdd = null;
        btnClose = null;
        tvTuPNo = null;
        tvPosition = null;
        rvData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which completes the view setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static QueryStock3Frag_.FragmentBuilder_ builder() {
        return new QueryStock3Frag_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        layout = hasViews.internalFindViewById(R.id.layout);
        btnAdd = hasViews.internalFindViewById(R.id.btnAdd);
        btnClose = hasViews.internalFindViewById(R.id.btnClose);
        tvTuPNo = hasViews.internalFindViewById(R.id.tvTuPNo);
        tvPosition = hasViews.internalFindViewById(R.id.tvPosition);
        rvData = hasViews.internalFindViewById(R.id.rvData);
        if (btnAdd!= null) {
            btnAdd.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    QueryStock3Frag_.this.onClickBtnAdd();
                }

            });
        }
        if (btnClose!= null) {
            btnClose.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    QueryStock3Frag_.this.onClickBtnClose();
                }

            });
        }
        // Runs last because init uses layout, the buttons, both text views and rvData.
        init();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both target registrations in QueryStock3Frag use code 1. Any other code is handled only
        // by the parent.
        switch (requestCode) {
            case  1 :
                setResult(data);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<QueryStock3Frag_.FragmentBuilder_, QueryStock3Frag>
    {


        @Override
        public QueryStock3Frag build() {
            // Builds this subclass rather than QueryStock3Frag so that the view binding above
            // takes effect, with the collected arguments attached.
            QueryStock3Frag_ fragment_ = new QueryStock3Frag_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
