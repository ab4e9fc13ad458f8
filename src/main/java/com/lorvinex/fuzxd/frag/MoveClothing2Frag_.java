/*
 * Connects the MoveClothing2Frag screen to its layout: it finds the views, stores them in
 * inherited fields, and forwards button clicks, layout touches, key text changes and activity
 * results to handlers in that class. The lifecycle order matters: onCreate registers this instance
 * with its own OnViewChangedNotifier, onCreateView keeps the root in contentView_, and
 * onViewCreated triggers onViewChanged, which binds views, sets listeners and then calls init().
 * onDestroyView nulls contentView_ and all bound fields. builder() gives a FragmentBuilder_ whose
 * build() returns this subclass carrying the collected arguments.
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

public final class MoveClothing2Frag_ extends MoveClothing2Frag
    implements HasViews, OnViewChangedListener
{

    /**
     * The only view searched by internalFindViewById; non-null just between onCreateView and
     * onDestroyView.
     */
    private View contentView_;
    /**
     * Owned by this instance, so view-changed events reach only listeners registered during this
     * fragment's onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // Yields null when no view exists yet or the id is not in this layout; the caller's cast
        // decides the type, and a mismatch throws ClassCastException there.
        return contentView_ != null ? (T)contentView_.findViewById(i) : null;
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Only request codes 1 and 25 reach a handler: 1 calls setResult(intent) and 25 calls
        // onResult25(intent); any other code, such as 3, does nothing beyond super. The result
        // code j is ignored here.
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
        // Temporarily makes this fragment's notifier the current one; the saved previous notifier
        // is put back once super.onCreate returns.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run between the two replaceNotifier calls so the listener lands on this instance's
        // notifier rather than the previous one.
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
        // Falls back to inflating frag_move_clothing2 only when the superclass supplies no view;
        // attachToRoot is false since the fragment manager adds it to the container.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.frag_move_clothing2, viewgroup, false);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // After this, internalFindViewById returns null and every view field below is cleared, so
        // nothing keeps the old view tree alive.
        contentView_ = null;
        layout = null;
        etKey = null;
        btnFanH = null;
        btnFilter = null;
        rvData = null;
        tvQryGongYSNo = null;
        tvQryGongYSXH = null;
        tvQryRiQ1 = null;
        tvQryRiQ2 = null;
        tvQryTuPNo = null;
        tvQryHuoPBZ = null;
        tvQryJingHJ1 = null;
        tvQryJingHJ2 = null;
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // Each field is null if its id is absent; the listener blocks below check for that before
        // attaching.
        layout = (LinearLayout)hasviews.internalFindViewById(R.id.layout);
        etKey = (EditText)hasviews.internalFindViewById(R.id.etKey);
        btnFanH = (FancyButton)hasviews.internalFindViewById(R.id.btnFanH);
        btnFilter = (FancyButton)hasviews.internalFindViewById(R.id.btnFilter);
        rvData = (RecyclerView)hasviews.internalFindViewById(R.id.rvData);
        tvQryGongYSNo = (TextView)hasviews.internalFindViewById(R.id.tvQryGongYSNo);
        tvQryGongYSXH = (TextView)hasviews.internalFindViewById(R.id.tvQryGongYSXH);
        tvQryRiQ1 = (TextView)hasviews.internalFindViewById(R.id.tvQryRiQ1);
        tvQryRiQ2 = (TextView)hasviews.internalFindViewById(R.id.tvQryRiQ2);
        tvQryTuPNo = (TextView)hasviews.internalFindViewById(R.id.tvQryTuPNo);
        tvQryHuoPBZ = (TextView)hasviews.internalFindViewById(R.id.tvQryHuoPBZ);
        tvQryJingHJ1 = (TextView)hasviews.internalFindViewById(R.id.tvQryJingHJ1);
        tvQryJingHJ2 = (TextView)hasviews.internalFindViewById(R.id.tvQryJingHJ2);
        if (btnFanH != null)
            btnFanH.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    MoveClothing2Frag_.this.onClickBtnFanH();
                }
            });
        if (btnFilter != null)
            btnFilter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    MoveClothing2Frag_.this.onClickBtnFilter();
                }
            });
        if (layout != null)
            layout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view1, MotionEvent motionevent)
                {
                    MoveClothing2Frag_.this.setLayout();
                    // Returning true marks each touch as consumed, so setLayout is called for
                    // every event of a gesture and the layout's default touch handling does not
                    // run.
                    return true;
                }
            });
        // A second lookup of etKey, typed as TextView, carries the TextWatcher; onTextChange runs
        // on every change of its text.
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
                    MoveClothing2Frag_.this.onTextChange();
                }
            });
        // Called after every binding and listener is in place, so init can rely on them.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // super.onViewCreated runs first, then the notifier calls onViewChanged on this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MoveClothing2Frag>
    {

        @Override
        public MoveClothing2Frag build()
        {
            MoveClothing2Frag_ moveclothing2frag_ = new MoveClothing2Frag_();
            // Passes the builder's argument bundle to the new fragment before it is returned.
            moveclothing2frag_.setArguments(args);
            return moveclothing2frag_;
        }
    }

}
