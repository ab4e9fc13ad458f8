/*
 * Connects a date-picking fragment to its layout through the AndroidAnnotations notifier. onCreate
 * registers this object with its own notifier. onCreateView supplies the root view. onViewCreated
 * fires the notifier, so onViewChanged looks up the views through internalFindViewById.
 * onDestroyView drops the root view and all five bound fields together.
 */
package com.lorvinex.fuzxd.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvinex.fuzxd.R;
import com.squareup.timessquare.CalendarPickerView;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the frag_select_date views into the SelectDateFrag fields, routes the three buttons, then
 * calls init(). Create it through builder().
 */
public final class SelectDateFrag_
    extends SelectDateFrag
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners of this instance only; init_ adds this object to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before creation and after onDestroyView, and then
     * every lookup returns null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so the registration in init_ lands on
        // onViewChangedNotifier_; putting the previous one back leaves the global notifier as
        // other components expect.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView or after onDestroyView have no view to search.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass wins; the layout is inflated only when it returns null, with
        // attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_select_date, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The fields are cleared after super, so the superclass's onDestroyView can still use
        // them.
        super.onDestroyView();
        contentView_ = null;
        layout = null;
        btnNo = null;
        btnConfirm = null;
        btnClose = null;
        calendar_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Runs while onViewChangedNotifier_ is the current notifier, so this object becomes its
        // listener.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super has run, when contentView_ is set, so the lookups in onViewChanged can
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout yields null, which is why each button is checked before a
        // listener is set.
        layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
        btnNo = ((FancyButton) hasViews.internalFindViewById(R.id.btnNo));
        btnConfirm = ((FancyButton) hasViews.internalFindViewById(R.id.btnConfirm));
        btnClose = ((FancyButton) hasViews.internalFindViewById(R.id.btnClose));
        calendar_view = ((CalendarPickerView) hasViews.internalFindViewById(R.id.calendar_view));
        if (btnNo != null) {
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickBtnNo();
                }
            });
        }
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
        // init runs last, when all fields and listeners are in place.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SelectDateFrag>
    {

        @Override
        public SelectDateFrag build() {
            SelectDateFrag_ fragment_ = new SelectDateFrag_();
            // The arguments gathered by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
