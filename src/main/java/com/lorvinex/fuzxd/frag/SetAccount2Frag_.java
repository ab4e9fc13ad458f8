/*
 * Subclass of SetAccount2Frag that binds its views and listeners. onCreate makes this fragment's
 * own notifier current while init_ registers the fragment with it. onViewCreated then fires
 * onViewChanged, which looks up each widget by id in the root view, attaches the click and touch
 * handlers and finally calls init(). onDestroyView clears every view reference, and the builder
 * creates this subclass with the builder's arguments.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetAccount2Frag_ extends SetAccount2Frag
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this fragment; onCreate installs it as the current notifier so init_ registers
     * against it, and onViewCreated fires it to run onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept from onCreateView; it is null before creation and after onDestroyView, and
     * then every lookup by id returns null.
     */
    private View contentView_;

    public SetAccount2Frag_()
    {
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    /**
     * Registers with whichever notifier is current, so this must run while onCreate has
     * onViewChangedNotifier_ installed.
     */
    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Lookups go through the stored root view only, so each bound field must be checked for null
     * by callers.
     */
    public <T extends View> T internalFindViewById(int i)
    {
        View view = contentView_;
        if(view == null)
            return null;
        else
            return (T)view.findViewById(i);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        // The parent's view is used when it gives one; the layout is inflated only when it returns
        // null, without attaching it to the container.
        if(contentView_ == null)
        {
            contentView_ = layoutinflater.inflate(R.layout.frag_set_account2, viewgroup, false);
        }
        return contentView_;
    }

    public void onCreate(Bundle bundle)
    {
        // Installs this fragment's notifier and keeps the previous one, which is put back after
        // super.onCreate so the shared current notifier ends as it began.
        org.androidannotations.api.view.OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops every view reference so the destroyed hierarchy is not held; onViewChanged fills
        // them again when a new view is created.
        contentView_ = null;
        layout = null;
        btnSave = null;
        btnClose = null;
        tvUid = null;
        etOldPass = null;
        etNewPass = null;
        etNewPassAgain = null;
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Runs after the parent has handled view creation, so onViewChanged sees the finished root
        // view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasviews)
    {
        // An id absent from the layout leaves its field null, and the matching listener below is
        // then skipped.
        layout = (LinearLayout)hasviews.internalFindViewById(R.id.layout);
        btnSave = (FancyButton)hasviews.internalFindViewById(R.id.btnSave);
        btnClose = (FancyButton)hasviews.internalFindViewById(R.id.btnClose);
        tvUid = (TextView)hasviews.internalFindViewById(R.id.tvUid);
        etOldPass = (EditText)hasviews.internalFindViewById(R.id.etOldPass);
        etNewPass = (EditText)hasviews.internalFindViewById(R.id.etNewPass);
        etNewPassAgain = (EditText)hasviews.internalFindViewById(R.id.etNewPassAgain);
        if(btnSave != null)
            btnSave.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    onClickBtnSave();
                }

            });
        if(btnClose != null)
            btnClose.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    onClickBtnClose();
                }

            });
        if(layout != null)
            layout.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View view, MotionEvent motionevent)
                {
                    setLayout();
                    // Returning true consumes the touch, so setLayout runs for each event of a
                    // gesture, not just the first.
                    return true;
                }

            });
        // init runs last, once every field and listener is bound.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SetAccount2Frag>
    {

        public SetAccount2Frag build()
        {
            // Builds this subclass rather than the parent, so the returned fragment gets the view
            // binding above.
            SetAccount2Frag set_account2frag = new SetAccount2Frag_();
            set_account2frag.setArguments(args);
            return set_account2frag;
        }

    }

}
