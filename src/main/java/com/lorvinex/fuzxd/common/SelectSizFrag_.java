/*
 * Connects a size picker to its layout through the AndroidAnnotations notifier. onCreate registers
 * this object, onCreateView supplies frag_select_siz, and onViewCreated fires onViewChanged, which
 * fills seven fields. Of these, only the three buttons get click listeners. onDestroyView clears
 * the same seven fields along with the root view. Other request codes than 1 reach only the
 * superclass.
 */
package com.lorvinex.fuzxd.common;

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

/**
 * Binds the frag_select_siz views into the SelectSizFrag fields, routes the buttons and result 1
 * of the size-group editor, then calls init(). Create it through builder().
 */
public final class SelectSizFrag_
    extends SelectSizFrag
    implements HasViews, OnViewChangedListener
{

    /**
     * Listener list of this instance; filled by init_ during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view; null before onCreateView and after onDestroyView, so lookups then return null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the static current one for the length of onCreate, then
        // restores the previous one so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No view exists to search outside the span between onCreateView and onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view is used when it gives one; otherwise the layout is inflated
        // without attaching, as the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_select_siz, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, while the fields still point at the views.
        super.onDestroyView();
        contentView_ = null;
        layout = null;
        rvData = null;
        btnConfirm = null;
        btnClose = null;
        btnAdd = null;
        tvTuPNo = null;
        tvHuoPNo = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After super, contentView_ is set, so onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // rvData, layout and the two text views are only bound; a missing id leaves the field
        // null.
        layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
        rvData = ((RecyclerView) hasViews.internalFindViewById(R.id.rvData));
        btnConfirm = ((FancyButton) hasViews.internalFindViewById(R.id.btnConfirm));
        btnClose = ((FancyButton) hasViews.internalFindViewById(R.id.btnClose));
        btnAdd = ((FancyButton) hasViews.internalFindViewById(R.id.btnAdd));
        tvTuPNo = ((TextView) hasViews.internalFindViewById(R.id.tvTuPNo));
        tvHuoPNo = ((TextView) hasViews.internalFindViewById(R.id.tvHuoPNo));
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnConfirm();
                }
            });
        }
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnClose();
                }
            });
        }
        if (btnAdd != null) {
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnAdd();
                }
            });
        }
        // init runs after binding, so it can use every field and button.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so onResult gets the data of request 1 for OK and cancel
        // alike, possibly null.
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is what SetSiz2Frag answers with, for an add and for an edit.
        switch (requestCode) {
            case 1:
                onResult(data);
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SelectSizFrag>
    {

        @Override
        public SelectSizFrag build() {
            SelectSizFrag_ fragment_ = new SelectSizFrag_();
            // The builder's arguments become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
