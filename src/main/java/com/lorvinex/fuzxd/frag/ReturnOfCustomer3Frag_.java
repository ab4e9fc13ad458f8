/*
 * Extends ReturnOfCustomer3Frag with AndroidAnnotations view wiring for a return-entry form.
 * onCreate registers the fragment with a private notifier, and onCreateView supplies the content
 * view. onViewCreated fires the notifier, and onViewChanged binds buttons, layouts, an image, text
 * views and three edit fields. It then attaches click, touch and focus listeners and calls init().
 * onDestroyView releases the view fields until they are bound again, and FragmentBuilder_ builds
 * this subclass with the builder's arguments.
 */
package com.lorvinex.fuzxd.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReturnOfCustomer3Frag_ extends ReturnOfCustomer3Frag implements HasViews, OnViewChangedListener {

    /**
     * The notifier that onViewCreated fires. It reaches this fragment only because init_ registers
     * it while this notifier is current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier as current for the duration of init_ and super.onCreate, then
        // restores the previous one so registrations made afterwards go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups rely on contentView_; before onCreateView or after onDestroyView they return
        // null instead of searching a stale tree.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence. The frag_return_of_customer3 layout is inflated only
        // as a fallback, with attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_return_of_customer3, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every bound view field is nulled here so the destroyed hierarchy can be collected.
        // onViewChanged reassigns them when a new view is created.
        contentView_ = null;
        btnConfirm = null;
        btnClose = null;
        btnDel = null;
        layout = null;
        layoutColorSiz = null;
        imgHuoP = null;
        tvHuoPDay = null;
        layoutCustomer = null;
        tvRightBottom = null;
        tvRightTop = null;
        tvSupplierName = null;
        tvHuoPData = null;
        etTuiHJ = null;
        etTuiHJS = null;
        etTuiHYY = null;
        tvXiaoSNo = null;
        tvKeHTHNo = null;
        tvPosition = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs the parent first, then has the notifier call onViewChanged with this fragment as
        // the view source.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields stay null for ids absent from the layout. Each listener below is guarded by a
        // null check for that reason.
        btnConfirm = (FancyButton) hasViews.internalFindViewById(R.id.btnConfirm);
        btnClose = (FancyButton) hasViews.internalFindViewById(R.id.btnClose);
        btnDel = (FancyButton) hasViews.internalFindViewById(R.id.btnDel);
        layout = (LinearLayout) hasViews.internalFindViewById(R.id.layout);
        layoutColorSiz = (LinearLayout) hasViews.internalFindViewById(R.id.layoutColorSiz);
        imgHuoP = (ImageView) hasViews.internalFindViewById(R.id.imgHuoP);
        tvHuoPDay = (TextView) hasViews.internalFindViewById(R.id.tvHuoPDay);
        // No cast here: the type parameter of internalFindViewById is inferred from the field
        // being assigned.
        layoutCustomer = hasViews.internalFindViewById(R.id.layoutCustomer);
        tvRightBottom = (TextView) hasViews.internalFindViewById(R.id.tvRightBottom);
        tvRightTop = (TextView) hasViews.internalFindViewById(R.id.tvRightTop);
        tvSupplierName = (TextView) hasViews.internalFindViewById(R.id.tvSupplierName);
        tvHuoPData = (TextView) hasViews.internalFindViewById(R.id.tvHuoPData);
        etTuiHJ = (EditText) hasViews.internalFindViewById(R.id.etTuiHJ);
        etTuiHJS = (EditText) hasViews.internalFindViewById(R.id.etTuiHJS);
        etTuiHYY = (EditText) hasViews.internalFindViewById(R.id.etTuiHYY);
        tvXiaoSNo = (TextView) hasViews.internalFindViewById(R.id.tvXiaoSNo);
        tvKeHTHNo = (TextView) hasViews.internalFindViewById(R.id.tvKeHTHNo);
        tvPosition = (TextView) hasViews.internalFindViewById(R.id.tvPosition);
        if (imgHuoP != null) {
            imgHuoP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the image is forwarded to onClickImgHuoP, just as each button below
                    // forwards to its own handler.
                    ReturnOfCustomer3Frag_.this.onClickImgHuoP();
                }
            });
        }
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReturnOfCustomer3Frag_.this.onClickBtnConfirm();
                }
            });
        }
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close button's handler is setBtnClose, not an onClick-named method like
                    // the others.
                    ReturnOfCustomer3Frag_.this.setBtnClose();
                }
            });
        }
        if (btnDel != null) {
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReturnOfCustomer3Frag_.this.onClickBtnDel();
                }
            });
        }
        if (layout != null) {
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    ReturnOfCustomer3Frag_.this.setLayout();
                    // Returning true handles each touch event, so setLayout runs for the down,
                    // every move and the up of a gesture.
                    return true;
                }
            });
        }
        if (etTuiHJ != null) {
            etTuiHJ.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Fires on both gaining and losing focus; hasFocus is false when the field
                    // loses focus, so the handler must check it.
                    ReturnOfCustomer3Frag_.this.onFocusChangeEtTuiHJ(hasFocus);
                }
            });
        }
        if (etTuiHJS != null) {
            etTuiHJS.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Same pattern for the second edit field. etTuiHYY gets no listener here and
                    // is only bound.
                    ReturnOfCustomer3Frag_.this.onFocusChangeEtTuiHJS(hasFocus);
                }
            });
        }
        // Called after every view is bound and every listener attached, so init() sees the
        // completed wiring.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ReturnOfCustomer3Frag> {

        @Override
        public ReturnOfCustomer3Frag build() {
            // Creates this subclass so the overrides above run, and hands it the args bundle the
            // builder accumulated.
            ReturnOfCustomer3Frag_ fragment_ = new ReturnOfCustomer3Frag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
