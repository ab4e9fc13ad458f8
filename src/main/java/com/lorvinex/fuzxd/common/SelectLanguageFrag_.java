/*
 * Subclass that binds SelectLanguageFrag's views and close button through AndroidAnnotations'
 * view-change notifier. onCreate registers it on its own notifier, onCreateView inflates
 * frag_select_language, and onViewCreated fires onViewChanged, which looks up the views and then
 * calls init. onDestroyView drops the view references, and builder() creates instances with
 * arguments.
 */
package com.lorvinex.fuzxd.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectLanguageFrag_
    extends SelectLanguageFrag
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ registers this fragment, then the previous
        // one is restored so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups then yield
        // null fields.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's onCreateView is used first; this layout is inflated only when it returns no
        // view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_select_language, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the fields stops a destroyed view from being kept alive by the fragment;
        // onViewChanged sets them again when a view is next created.
        layout = null;
        btnClose = null;
        tvUserlanguageCode = null;
        lvData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after the content view exists, so every lookup there can
        // find its view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
        btnClose = ((FancyButton) hasViews.internalFindViewById(R.id.btnClose));
        tvUserlanguageCode = ((TextView) hasViews.internalFindViewById(R.id.tvUserlanguageCode));
        lvData = ((ListView) hasViews.internalFindViewById(R.id.lvData));
        // The click listener is attached only when the layout contains btnClose.
        if (btnClose!= null) {
            btnClose.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    setBtnClose();
                }
            }
            );
        }
        // init runs last, after every field has been assigned, since it uses layout, btnClose,
        // tvUserlanguageCode and lvData.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SelectLanguageFrag>
    {


        @Override
        public SelectLanguageFrag build() {
            // build always creates this subclass, so fragments from the builder get view binding,
            // with the builder's arguments attached.
            SelectLanguageFrag_ fragment_ = new SelectLanguageFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
