/*
 * Binds the KeyInSaleFrag screen's views to inherited fields and routes clicks, touches, text
 * edits and activity results into that class's handlers. onCreate registers this instance with its
 * own OnViewChangedNotifier, and onCreateView keeps the root view in contentView_. onViewCreated
 * then fires onViewChanged, which looks up each view through internalFindViewById, attaches
 * listeners and finally calls init(). onDestroyView clears contentView_ and every bound field, so
 * lookups return null until the next onCreateView. Instances come from builder(), whose build()
 * creates this subclass so these overrides take part in the lifecycle.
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

public final class KeyInSaleFrag_ extends KeyInSaleFrag
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view of the fragment, set in onCreateView and cleared in onDestroyView;
     * internalFindViewById searches only inside it.
     */
    private View contentView_;
    /**
     * Per-instance notifier; only listeners registered while it is the current notifier (see
     * onCreate) receive its notifyViewChanged call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // Returns null before onCreateView, after onDestroyView, or when the id is absent from the
        // layout; the cast is unchecked, so a view of another type fails with ClassCastException
        // at the caller's cast.
        return contentView_ != null ? (T)contentView_.findViewById(i) : null;
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Request code 1 goes to onResult and 25 to onResult25; code 25 fails the first test and
        // matches the inner one, while code 7 matches neither and gets only the super call. The
        // result code j is not checked here.
        if (i != 1)
        {
            if (i == 25)
                onResult25(intent);
        } else
        {
            onResult(intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // replaceNotifier makes this instance's notifier current and returns the previous one,
        // which is restored after super.onCreate.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration must happen while the swap is in effect; otherwise this would join the
        // previous notifier and onViewChanged would never run for this fragment.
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
        // A view from the superclass wins; only when it returns null is frag_key_in_sale inflated,
        // with attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.frag_key_in_sale, viewgroup, false);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing these drops references to the destroyed view tree; afterwards every inherited
        // view field is null until onViewChanged runs again.
        contentView_ = null;
        layout = null;
        etKey = null;
        btnAdd = null;
        btnFilter = null;
        btnView = null;
        tvSum = null;
        tvQryRiQ1 = null;
        tvQryRiQ2 = null;
        tvQryKeHNo = null;
        tvQryBeiZ = null;
        tvQryXiaoSDBH = null;
        tvViewMode = null;
        rvData = null;
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // Any lookup may yield null if the id is missing, so each listener below is attached only
        // after a null check.
        layout = (LinearLayout)hasviews.internalFindViewById(R.id.layout);
        etKey = (EditText)hasviews.internalFindViewById(R.id.etKey);
        btnAdd = (FancyButton)hasviews.internalFindViewById(R.id.btnAdd);
        btnFilter = (FancyButton)hasviews.internalFindViewById(R.id.btnFilter);
        btnView = (FancyButton)hasviews.internalFindViewById(R.id.btnView);
        tvSum = (TextView)hasviews.internalFindViewById(R.id.tvSum);
        tvQryRiQ1 = (TextView)hasviews.internalFindViewById(R.id.tvQryRiQ1);
        tvQryRiQ2 = (TextView)hasviews.internalFindViewById(R.id.tvQryRiQ2);
        tvQryKeHNo = (TextView)hasviews.internalFindViewById(R.id.tvQryKeHNo);
        tvQryBeiZ = (TextView)hasviews.internalFindViewById(R.id.tvQryBeiZ);
        tvQryXiaoSDBH = (TextView)hasviews.internalFindViewById(R.id.tvQryXiaoSDBH);
        tvViewMode = (TextView)hasviews.internalFindViewById(R.id.tvViewMode);
        rvData = (RecyclerView)hasviews.internalFindViewById(R.id.rvData);
        if (btnView != null)
            btnView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    KeyInSaleFrag_.this.onClickBtnView();
                }
            });
        if (btnAdd != null)
            btnAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    KeyInSaleFrag_.this.onClickBtnAdd();
                }
            });
        if (btnFilter != null)
            btnFilter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    KeyInSaleFrag_.this.onClickBtnFilter();
                }
            });
        if (layout != null)
            layout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view1, MotionEvent motionevent)
                {
                    KeyInSaleFrag_.this.setLayout();
                    // Returning true consumes every touch event on the layout, so setLayout runs
                    // on each down, move and up event and the layout's own touch handling is
                    // skipped.
                    return true;
                }
            });
        // etKey is fetched again as a TextView to attach a TextWatcher; onTextChange fires on
        // every edit, including setText calls.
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
                    KeyInSaleFrag_.this.onTextChange();
                }
            });
        // init runs last, once all fields are bound and listeners attached, so it may use any of
        // them.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Notifying after super.onViewCreated means onViewChanged sees the finished view;
        // contentView_ is already set by onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, KeyInSaleFrag>
    {

        @Override
        public KeyInSaleFrag build()
        {
            KeyInSaleFrag_ keyinsalefrag_ = new KeyInSaleFrag_();
            // args is the bundle collected by the builder; setting it here makes it available
            // through getArguments.
            keyinsalefrag_.setArguments(args);
            return keyinsalefrag_;
        }
    }

}
