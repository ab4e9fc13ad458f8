/*
 * Subclasses OrderOfCustomer2Frag to bind its views, wire its handlers and route results back to
 * it. In onCreate, this instance registers for view changes. onCreateView inflates
 * frag_order_of_customer2 when the parent returns no view, and onViewCreated then fires
 * onViewChanged. onViewChanged looks up each view, attaches the click and touch listeners, and
 * calls init last, so init always sees the views bound. onDestroyView drops every view reference,
 * and onActivityResult passes request codes 5 and 55 to setResult5 and setResult55. builder()
 * produces this subclass with its arguments set.
 */
package com.lorvinex.fuzxd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorvinex.fuzxd.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderOfCustomer2Frag_
        extends OrderOfCustomer2Frag
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier that belongs to this instance; it is the one whose notifyViewChanged runs in
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this one while init_ registers the listener, then the
        // previous one is restored. The registration therefore lands on this instance and not on
        // another component's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after onDestroyView clears contentView_.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class takes precedence; the layout is inflated only when the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_order_of_customer2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every field is cleared so the view tree can be released while the fragment object lives
        // on, for example on the back stack.
        contentView_ = null;
        layout = null;
        layoutSiz = null;
        layoutColor = null;
        layoutCustomer = null;
        imgHuoP = null;
        imgKeH = null;
        tvKeHData = null;
        tvHuoPData = null;
        tvSupplierName = null;
        tvModel = null;
        tvName = null;
        tvNote = null;
        tvPhone = null;
        etXuQBZ = null;
        etDingHBZ = null;
        btnConfirm = null;
        btnDel = null;
        btnClose = null;
        tvKeHNo = null;
        tvHuoPNo = null;
        tvDingHNo = null;
        tvPosition = null;
        tvFrom = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the lookups and listener wiring in onViewChanged once the view tree exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the id is absent from the layout. The listener setup below
        // checks for null, but init does not.
        layout = hasViews.internalFindViewById(R.id.layout);
        layoutSiz = hasViews.internalFindViewById(R.id.layoutSiz);
        layoutColor = hasViews.internalFindViewById(R.id.layoutColor);
        layoutCustomer = hasViews.internalFindViewById(R.id.layoutCustomer);
        imgHuoP = hasViews.internalFindViewById(R.id.imgHuoP);
        imgKeH = hasViews.internalFindViewById(R.id.imgKeH);
        tvKeHData = hasViews.internalFindViewById(R.id.tvKeHData);
        tvHuoPData = hasViews.internalFindViewById(R.id.tvHuoPData);
        tvSupplierName = hasViews.internalFindViewById(R.id.tvSupplierName);
        tvModel = hasViews.internalFindViewById(R.id.tvModel);
        tvName = hasViews.internalFindViewById(R.id.tvName);
        tvNote = hasViews.internalFindViewById(R.id.tvNote);
        tvPhone = hasViews.internalFindViewById(R.id.tvPhone);
        etXuQBZ = hasViews.internalFindViewById(R.id.etXuQBZ);
        etDingHBZ = hasViews.internalFindViewById(R.id.etDingHBZ);
        btnConfirm = hasViews.internalFindViewById(R.id.btnConfirm);
        btnDel = hasViews.internalFindViewById(R.id.btnDel);
        btnClose = hasViews.internalFindViewById(R.id.btnClose);
        tvKeHNo = hasViews.internalFindViewById(R.id.tvKeHNo);
        tvHuoPNo = hasViews.internalFindViewById(R.id.tvHuoPNo);
        tvDingHNo = hasViews.internalFindViewById(R.id.tvDingHNo);
        tvPosition = hasViews.internalFindViewById(R.id.tvPosition);
        tvFrom = hasViews.internalFindViewById(R.id.tvFrom);

        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderOfCustomer2Frag_.this.onClickBtnConfirm();
                }
            });
        }

        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderOfCustomer2Frag_.this.onClickBtnClose();
                }
            });
        }

        if (btnDel != null) {
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderOfCustomer2Frag_.this.onClickBtnDel();
                }
            });
        }

        if (imgKeH != null) {
            imgKeH.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderOfCustomer2Frag_.this.onClickImgKeH();
                }
            });
        }

        if (imgHuoP != null) {
            imgHuoP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderOfCustomer2Frag_.this.onClickImgHuoP();
                }
            });
        }

        if (layout != null) {
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    OrderOfCustomer2Frag_.this.setLayout();
                    // Returning true consumes each touch that reaches the root layout itself.
                    return true;
                }
            });
        }
        // Called last, so init runs with every view found and every listener set.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Request 1, which this fragment only sends to its own target,
        // and any other code fall through unhandled.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5:
                setResult5(data);
                break;
            case 55:
                setResult55(data);
                break;
        }
    }

    /**
     * Builder that creates OrderOfCustomer2Frag_ rather than the parent class, so the view binding
     * and result routing above are present.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OrderOfCustomer2Frag> {

        @Override
        public OrderOfCustomer2Frag build() {
            OrderOfCustomer2Frag_ fragment_ = new OrderOfCustomer2Frag_();
            // args holds the extras set on the builder; init reads keHNo, huoPNo, dingHNo,
            // position and from from them.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
