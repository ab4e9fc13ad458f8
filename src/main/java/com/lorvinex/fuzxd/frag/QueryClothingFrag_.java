/*
 * Subclass of QueryClothingFrag that binds the views of frag_query_clothing into the inherited
 * fields and forwards their events to the superclass's handler methods. onCreate installs this
 * fragment's own notifier while registering itself as a listener. onCreateView keeps or inflates
 * the root view, and onViewCreated fires the notifier. That call runs onViewChanged, which looks
 * up each view by id, attaches click, touch and text listeners, and finally calls init().
 * onDestroyView drops every view reference, and onActivityResult routes request codes 1 and 25 to
 * their handlers.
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

public final class QueryClothingFrag_
    extends QueryClothingFrag
    implements HasViews, OnViewChangedListener
{

    /**
     * Private notifier that init_ registers this fragment on; onViewCreated fires it, so binding
     * happens once per created view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view held from onCreateView until onDestroyView; while it is null, every lookup returns
     * null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this notifier the global one and returns the previous one. The
        // registration inside init_ therefore lands on this fragment's notifier, and restoring the
        // old one afterwards leaves other classes' registrations unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        // Returns null rather than throwing when there is no root view, which the null checks in
        // onViewChanged depend on.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; only a null result falls back to
        // inflating the layout, with attachToRoot false so the fragment manager adds it to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_query_clothing, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the view is destroyed the fragment keeps no references into the old hierarchy; the
        // next onViewChanged reassigns all of these fields.
        contentView_ = null;
        layout = null;
        btnFilter = null;
        btnAdd = null;
        btnLook = null;
        tvSum = null;
        etKey = null;
        rvData = null;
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
        tvQryQiY = null;
        tvQryTinY = null;
        tvQryTuPNo = null;
        tvLook = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView_ is already set, so the lookups in
        // onViewChanged find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static QueryClothingFrag_.FragmentBuilder_ builder() {
        return new QueryClothingFrag_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Each cast throws ClassCastException if the id belongs to a different widget type; an id
        // missing from the layout just leaves the field null.
        layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
        btnFilter = ((FancyButton) hasViews.internalFindViewById(R.id.btnFilter));
        btnAdd = ((FancyButton) hasViews.internalFindViewById(R.id.btnAdd));
        btnLook = ((FancyButton) hasViews.internalFindViewById(R.id.btnLook));
        tvSum = ((TextView) hasViews.internalFindViewById(R.id.tvSum));
        etKey = ((EditText) hasViews.internalFindViewById(R.id.etKey));
        rvData = ((RecyclerView) hasViews.internalFindViewById(R.id.rvData));
        tvQryGongYSNo = ((TextView) hasViews.internalFindViewById(R.id.tvQryGongYSNo));
        tvQryFenLNo = ((TextView) hasViews.internalFindViewById(R.id.tvQryFenLNo));
        tvQryRiQ1 = ((TextView) hasViews.internalFindViewById(R.id.tvQryRiQ1));
        tvQryRiQ2 = ((TextView) hasViews.internalFindViewById(R.id.tvQryRiQ2));
        tvQryGongYSXH = ((TextView) hasViews.internalFindViewById(R.id.tvQryGongYSXH));
        tvQryJingHJ1 = ((TextView) hasViews.internalFindViewById(R.id.tvQryJingHJ1));
        tvQryJingHJ2 = ((TextView) hasViews.internalFindViewById(R.id.tvQryJingHJ2));
        tvQryBiaoZSJ1 = ((TextView) hasViews.internalFindViewById(R.id.tvQryBiaoZSJ1));
        tvQryBiaoZSJ2 = ((TextView) hasViews.internalFindViewById(R.id.tvQryBiaoZSJ2));
        tvQryHuoPBZ = ((TextView) hasViews.internalFindViewById(R.id.tvQryHuoPBZ));
        tvQryQiY = ((TextView) hasViews.internalFindViewById(R.id.tvQryQiY));
        tvQryTinY = ((TextView) hasViews.internalFindViewById(R.id.tvQryTinY));
        tvQryTuPNo = ((TextView) hasViews.internalFindViewById(R.id.tvQryTuPNo));
        tvLook = ((TextView) hasViews.internalFindViewById(R.id.tvLook));
        // Listeners are attached only when the view exists, so a layout without one of these ids
        // does not fail here.
        View view_btnLook = hasViews.internalFindViewById(R.id.btnLook);
        if (view_btnLook!= null) {
            view_btnLook.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QueryClothingFrag_.this.setBtnLook();
                }

            }
            );
        }
        View view_btnAdd = hasViews.internalFindViewById(R.id.btnAdd);
        if (view_btnAdd!= null) {
            view_btnAdd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QueryClothingFrag_.this.onClickBtnAdd();
                }

            }
            );
        }
        View view_btnFilter = hasViews.internalFindViewById(R.id.btnFilter);
        if (view_btnFilter!= null) {
            view_btnFilter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QueryClothingFrag_.this.onClickBtnFilter();
                }

            }
            );
        }
        View view_layout = hasViews.internalFindViewById(R.id.layout);
        if (view_layout!= null) {
            view_layout.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    QueryClothingFrag_.this.setLayout();
                    // Returning true marks every touch event, including each move and up, as
                    // consumed, and setLayout runs for each of them.
                    return true;
                }

            }
            );
        }
        // EditText extends TextView, so this cast holds; only onTextChanged forwards, so
        // onTextChange runs once per edit and the other two callbacks do nothing.
        TextView view_etKey = ((TextView) hasViews.internalFindViewById(R.id.etKey));
        if (view_etKey!= null) {
            view_etKey.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    QueryClothingFrag_.this.onTextChange();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            }
            );
        }
        // init runs last, after every field and listener above is in place.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code reaches only the superclass.
        switch (requestCode) {
            case  1 :
                onResult(data);
                break;
            case  25 :
                onResult25(data);
                break;
        }
    }

    /**
     * build returns the generated subclass rather than QueryClothingFrag itself, so the view
     * binding above applies, and it attaches the arguments collected by the builder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<QueryClothingFrag_.FragmentBuilder_, QueryClothingFrag>
    {


        @Override
        public QueryClothingFrag build() {
            QueryClothingFrag_ fragment_ = new QueryClothingFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
