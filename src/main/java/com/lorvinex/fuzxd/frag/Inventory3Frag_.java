/*
 * Binds Inventory3Frag's form. After onCreate registers this object on its own notifier,
 * onViewCreated fires it. onViewChanged then resolves fourteen views and wires the confirm and
 * close buttons, a touch handler on the root layout and focus handlers on four of the five edit
 * fields, then calls init(). All listeners just forward to parent methods. onDestroyView clears
 * every bound field so each new view is bound again.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Inventory3Frag_
    extends Inventory3Frag
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it fires once per created view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: this notifier must be current while init_ registers, and the previous one
        // is restored afterwards to leave the static state as found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Guards lookups outside the view's lifetime; callers then get null.
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast to the caller's expected type; a wrong type surfaces as
        // ClassCastException in onViewChanged.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // frag_inventory3 is inflated only when the parent class supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_inventory3, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All fourteen fields are cleared with the root so no reference to the discarded hierarchy
        // survives until onViewChanged runs again.
        contentView_ = null;
        imgHuoP = null;
        tvPcsStock = null;
        tvModel = null;
        tvSupplierName = null;
        tvPanDNo = null;
        tvPosition = null;
        etPcsExist = null;
        etPcsReturn = null;
        etPcsStock = null;
        etPcsLost = null;
        etPcsUncheck = null;
        btnConfirm = null;
        btnClose = null;
        layout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, when contentView_ already holds the root.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Inventory3Frag_ .FragmentBuilder_ builder() {
        return new Inventory3Frag_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the inflated layout leaves its field null, which the checks below
        // skip.
        imgHuoP = ((RoundedImageView) hasViews.internalFindViewById(R.id.imgHuoP));
        tvPcsStock = ((TextView) hasViews.internalFindViewById(R.id.tvPcsStock));
        tvModel = ((TextView) hasViews.internalFindViewById(R.id.tvModel));
        tvSupplierName = ((TextView) hasViews.internalFindViewById(R.id.tvSupplierName));
        tvPanDNo = ((TextView) hasViews.internalFindViewById(R.id.tvPanDNo));
        tvPosition = ((TextView) hasViews.internalFindViewById(R.id.tvPosition));
        etPcsExist = ((EditText) hasViews.internalFindViewById(R.id.etPcsExist));
        etPcsReturn = ((EditText) hasViews.internalFindViewById(R.id.etPcsReturn));
        etPcsStock = ((EditText) hasViews.internalFindViewById(R.id.etPcsStock));
        etPcsLost = ((EditText) hasViews.internalFindViewById(R.id.etPcsLost));
        etPcsUncheck = ((EditText) hasViews.internalFindViewById(R.id.etPcsUncheck));
        btnConfirm = ((FancyButton) hasViews.internalFindViewById(R.id.btnConfirm));
        btnClose = ((FancyButton) hasViews.internalFindViewById(R.id.btnClose));
        layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
        // Clicks forward with no arguments to the parent handlers.
        if (btnClose!= null) {
            btnClose.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Inventory3Frag_ .this.onClickBtnClose();
                }
            });
        }
        if (btnConfirm!= null) {
            btnConfirm.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    Inventory3Frag_ .this.onClickBtnConfirm();
                }
            });
        }
        if (layout!= null) {
            // Returning true consumes each touch on the root layout, so setLayout runs for every
            // event of a gesture and the layout's own touch handling is skipped.
            layout.setOnTouchListener(new OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Inventory3Frag_ .this.setLayout();
                    return true;
                }
            });
        }
        // Each focus listener forwards hasFocus, so its handler runs both when the field gains
        // focus and when it loses it.
        if (etPcsReturn!= null) {
            etPcsReturn.setOnFocusChangeListener(new OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    Inventory3Frag_ .this.onFocusChangeEtPcsReturn(hasFocus);
                }
            });
        }
        if (etPcsStock!= null) {
            etPcsStock.setOnFocusChangeListener(new OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    Inventory3Frag_ .this.onFocusChangeEtPcsStock(hasFocus);
                }
            });
        }
        if (etPcsLost!= null) {
            etPcsLost.setOnFocusChangeListener(new OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    Inventory3Frag_ .this.onFocusChangeEtPcsLost(hasFocus);
                }
            });
        }
        // etPcsExist gets no focus listener; only these four fields report focus changes.
        if (etPcsUncheck!= null) {
            etPcsUncheck.setOnFocusChangeListener(new OnFocusChangeListener() {


                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    Inventory3Frag_ .this.onFocusChangeEtPcsUncheck(hasFocus);
                }
            });
        }
        // init() comes after all wiring, so focus changes it causes already reach the handlers.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, Inventory3Frag>
    {


        @Override
        public Inventory3Frag build() {
            // build() hands back this subclass, typed as Inventory3Frag, with the builder's args
            // bundle set as its arguments.
            Inventory3Frag_ fragment_ = new Inventory3Frag_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
