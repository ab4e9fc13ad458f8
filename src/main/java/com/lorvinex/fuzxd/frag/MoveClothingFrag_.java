/*
 * Ties the MoveClothingFrag screen to its views and events: lookups fill inherited fields, and
 * clicks, layout touches, key edits and activity results are sent to that class's handlers. During
 * onCreate this instance is registered with its own OnViewChangedNotifier; onCreateView stores the
 * root view in contentView_; onViewCreated then runs onViewChanged, which binds every view,
 * attaches listeners and ends by calling init(). onDestroyView releases contentView_ and each
 * bound field, so the next view must pass through the same sequence. Fragments are built with
 * builder(), and build() creates this subclass with the collected arguments.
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

public final class MoveClothingFrag_ extends MoveClothingFrag
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the current view hierarchy; null outside the span from onCreateView to
     * onDestroyView.
     */
    private View contentView_;
    /**
     * Each fragment has its own notifier, so notifyViewChanged from one fragment never triggers
     * another fragment's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // No root view or an unknown id gives null; the unchecked cast means a wrong view type
        // only shows up as ClassCastException at the calling cast.
        return contentView_ != null ? (T)contentView_.findViewById(i) : null;
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Dispatch is by request code alone: 1 calls setResult(intent), 25 calls
        // onResult25(intent), and a code such as 2 passes both tests untouched after the super
        // call. The result code j is not looked at.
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
        // The previous current notifier is saved so it can be restored right after super.onCreate.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registering inside the swap attaches this fragment to its own notifier; registering
        // before the swap or after the restore would attach it to another one.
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
        // The superclass view takes priority; frag_move_clothing is inflated only when that is
        // null, not attached to the container since the fragment manager does that.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.frag_move_clothing, viewgroup, false);
        return contentView_;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the root and all twenty view fields so the destroyed views can be freed; lookups
        // return null from here on.
        contentView_ = null;
        layout = null;
        etKey = null;
        btnAdd = null;
        btnFilter = null;
        rvData = null;
        tvQryGongYSNo = null;
        tvQryGongYSXH = null;
        tvQryRiQB1 = null;
        tvQryRiQB2 = null;
        tvQryRiQ1 = null;
        tvQryRiQ2 = null;
        tvQryTuPNo = null;
        tvQryHuoPBZ = null;
        tvQryJingHJ1 = null;
        tvQryJingHJ2 = null;
        tvQryQueR = null;
        tvQryWeiQR = null;
        tvQryTuiCS = null;
        tvQryRuK = null;
        tvQryYiS = null;
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // Twenty lookups fill the inherited fields, any of which may be null if its id is not in
        // the layout; only the three views given listeners below are null-checked.
        layout = (LinearLayout)hasviews.internalFindViewById(R.id.layout);
        etKey = (EditText)hasviews.internalFindViewById(R.id.etKey);
        btnAdd = (FancyButton)hasviews.internalFindViewById(R.id.btnAdd);
        btnFilter = (FancyButton)hasviews.internalFindViewById(R.id.btnFilter);
        rvData = (RecyclerView)hasviews.internalFindViewById(R.id.rvData);
        tvQryGongYSNo = (TextView)hasviews.internalFindViewById(R.id.tvQryGongYSNo);
        tvQryGongYSXH = (TextView)hasviews.internalFindViewById(R.id.tvQryGongYSXH);
        tvQryRiQB1 = (TextView)hasviews.internalFindViewById(R.id.tvQryRiQB1);
        tvQryRiQB2 = (TextView)hasviews.internalFindViewById(R.id.tvQryRiQB2);
        tvQryRiQ1 = (TextView)hasviews.internalFindViewById(R.id.tvQryRiQ1);
        tvQryRiQ2 = (TextView)hasviews.internalFindViewById(R.id.tvQryRiQ2);
        tvQryTuPNo = (TextView)hasviews.internalFindViewById(R.id.tvQryTuPNo);
        tvQryHuoPBZ = (TextView)hasviews.internalFindViewById(R.id.tvQryHuoPBZ);
        tvQryJingHJ1 = (TextView)hasviews.internalFindViewById(R.id.tvQryJingHJ1);
        tvQryJingHJ2 = (TextView)hasviews.internalFindViewById(R.id.tvQryJingHJ2);
        tvQryQueR = (TextView)hasviews.internalFindViewById(R.id.tvQryQueR);
        tvQryWeiQR = (TextView)hasviews.internalFindViewById(R.id.tvQryWeiQR);
        tvQryTuiCS = (TextView)hasviews.internalFindViewById(R.id.tvQryTuiCS);
        tvQryRuK = (TextView)hasviews.internalFindViewById(R.id.tvQryRuK);
        tvQryYiS = (TextView)hasviews.internalFindViewById(R.id.tvQryYiS);
        if (btnAdd != null)
            btnAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    MoveClothingFrag_.this.onClickBtnAdd();
                }
            });
        if (btnFilter != null)
            btnFilter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    MoveClothingFrag_.this.onClickBtnFilter();
                }
            });
        if (layout != null)
            layout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view1, MotionEvent motionevent)
                {
                    MoveClothingFrag_.this.setLayout();
                    // Returning true consumes each touch, so setLayout runs on down, move and up
                    // events alike and the layout's own touch handling is skipped.
                    return true;
                }
            });
        // etKey is looked up a second time as a TextView to register the watcher; only
        // onTextChanged forwards, calling onTextChange on every edit.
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
                    MoveClothingFrag_.this.onTextChange();
                }
            });
        // Called last so init finds every field bound and every listener set.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Fires after super.onViewCreated, when contentView_ already holds the root, so the
        // lookups in onViewChanged succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MoveClothingFrag>
    {

        @Override
        public MoveClothingFrag build()
        {
            MoveClothingFrag_ moveclothingfrag_ = new MoveClothingFrag_();
            // The bundle gathered by the builder becomes this fragment's arguments.
            moveclothingfrag_.setArguments(args);
            return moveclothingfrag_;
        }
    }

}
