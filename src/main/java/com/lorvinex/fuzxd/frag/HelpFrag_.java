/*
 * Binds HelpFrag's layout. A notifier installed during onCreate receives this object, and
 * onViewCreated fires it. onViewChanged then resolves six views through internalFindViewById,
 * hooks the two buttons and calls init(). onDestroyView nulls the root and all six fields, so any
 * use of them between views sees null until the next onViewChanged.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HelpFrag_
    extends HelpFrag
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must bracket both init_ and super.onCreate; registering after the restore would
        // add this object to some other notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No root yet, or already destroyed: report null instead of searching.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating frag_help only if the parent class built no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_help, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed hierarchy be collected; otherwise any of these fields
        // would keep the old hierarchy reachable.
        contentView_ = null;
        layout = null;
        btnClose = null;
        btnMoreHelp = null;
        vp = null;
        tvClassName = null;
        layoutSleepWorker = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once per created view, so widgets are bound again after every onDestroyView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HelpFrag_ .FragmentBuilder_ builder() {
        return new HelpFrag_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
        btnClose = ((FancyButton) hasViews.internalFindViewById(R.id.btnClose));
        btnMoreHelp = ((FancyButton) hasViews.internalFindViewById(R.id.btnMoreHelp));
        vp = ((ViewPager) hasViews.internalFindViewById(R.id.vp));
        tvClassName = ((TextView) hasViews.internalFindViewById(R.id.tvClassName));
        layoutSleepWorker = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutSleepWorker));
        // Listeners only forward to the parent's handlers; views without a listener here are just
        // kept as fields.
        if (btnMoreHelp!= null) {
            btnMoreHelp.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HelpFrag_ .this.onClickBtnMoreHelp();
                }
            });
        }
        if (btnClose!= null) {
            btnClose.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HelpFrag_ .this.onClickBtnClose();
                }
            });
        }
        // init() follows binding, so it may use every non-null field above.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HelpFrag>
    {


        @Override
        public HelpFrag build() {
            // build() returns the subclass, typed as HelpFrag, with the builder's args bundle
            // attached.
            HelpFrag_ fragment_ = new HelpFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
