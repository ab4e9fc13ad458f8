/*
 * Wires QueryStockFrag's views and listeners through the AndroidAnnotations view-notification API.
 * onCreate makes this instance's notifier current while the parent's onCreate runs and registers
 * the fragment on it. onCreateView keeps the root in contentView_, and onViewCreated fires the
 * notifier so onViewChanged can look up each view field by id, attach click, touch and text
 * listeners that forward to the parent's handlers, and finally call init(). onDestroyView clears
 * the root and every view field. onActivityResult routes request codes 1 and 25 to their handlers.
 * Instances come from builder(), whose build() attaches the argument bundle.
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
import android.widget.TextView;

import com.lorvinex.fuzxd.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QueryStockFrag_ extends QueryStockFrag implements HasViews, OnViewChangedListener {
    /**
     * Root view returned by onCreateView. internalFindViewById searches only under it, so it is
     * null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Per-instance notifier that holds the listeners registered while it is the current notifier;
     * it is fired once per onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current static one and returns the
        // old one. The registration in init_, and any made during super.onCreate, therefore land
        // on this fragment's notifier rather than on another fragment's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back afterwards keeps later fragment creations from
        // registering into this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view every lookup yields null, so onViewChanged's null checks skip the
        // listener setup instead of throwing.
        if(contentView_ == null) return null;
        // The unchecked cast takes T from the field being assigned. If an id resolves to a view of
        // another type, the assignment in onViewChanged throws ClassCastException.
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent's onCreateView takes precedence, and frag_query_stock is
        // inflated only when the parent returns null. Passing false leaves the view unattached, so
        // the fragment manager can add it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_query_stock, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The root and all view fields are cleared after the parent's teardown, so the fragment
        // instance holds no destroyed views while it lives on without a view. Any handler that
        // runs after this point sees null fields.
        super.onDestroyView();
        contentView_ = null;
        this.btnFilter = null;
        this.layout = null;
        this.layoutSpan = null;
        this.layoutStock = null;
        this.etKey = null;
        this.etMore = null;
        this.etLess = null;
        this.rvData = null;
        this.btnMode = null;
        this.btnStock = null;
        this.btnConfirm = null;
        this.btnClose = null;
        this.btnMore = null;
        this.btnLess = null;
        this.btnStockRemain = null;
        this.btnStockZero = null;
        this.btnStockFull = null;
        this.btnOrderYes = null;
        this.btnOrderNo = null;
        this.btnOrderAll = null;
        this.btnSpan1 = null;
        this.btnSpan2 = null;
        this.btnSpan3 = null;
        this.btnSpan4 = null;
        this.btnSpan5 = null;
        this.tvQryGongYSNo = null;
        this.tvQryFenLNo = null;
        this.tvQryRiQ1 = null;
        this.tvQryRiQ2 = null;
        this.tvQryGongYSXH = null;
        this.tvQryJingHJ1 = null;
        this.tvQryJingHJ2 = null;
        this.tvQryBiaoZSJ1 = null;
        this.tvQryBiaoZSJ2 = null;
        this.tvQryHuoPBZ = null;
        this.tvStockMode = null;
        this.tvOrderMode = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's onViewCreated runs first. Notifying afterwards calls onViewChanged with
        // this fragment as the view source, so the lookups search contentView_.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment. Arguments set on the builder reach the new
     * QueryStockFrag_ through build().
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the inflated layout. The fields are
        // reassigned every time a new view is created, so they never point at an earlier
        // hierarchy.
        btnFilter = hasViews.internalFindViewById(R.id.btnFilter);
        layout = hasViews.internalFindViewById(R.id.layout);
        layoutSpan = hasViews.internalFindViewById(R.id.layoutSpan);
        layoutStock = hasViews.internalFindViewById(R.id.layoutStock);
        etKey = hasViews.internalFindViewById(R.id.etKey);
        etMore = hasViews.internalFindViewById(R.id.etMore);
        etLess = hasViews.internalFindViewById(R.id.etLess);
        rvData = hasViews.internalFindViewById(R.id.rvData);
        btnMode = hasViews.internalFindViewById(R.id.btnMode);
        btnStock = hasViews.internalFindViewById(R.id.btnStock);
        btnConfirm = hasViews.internalFindViewById(R.id.btnConfirm);
        btnClose = hasViews.internalFindViewById(R.id.btnClose);
        btnMore = hasViews.internalFindViewById(R.id.btnMore);
        btnLess = hasViews.internalFindViewById(R.id.btnLess);
        btnStockRemain = hasViews.internalFindViewById(R.id.btnStockRemain);
        btnStockZero = hasViews.internalFindViewById(R.id.btnStockZero);
        btnStockFull = hasViews.internalFindViewById(R.id.btnStockFull);
        btnOrderYes = hasViews.internalFindViewById(R.id.btnOrderYes);
        btnOrderNo = hasViews.internalFindViewById(R.id.btnOrderNo);
        btnOrderAll = hasViews.internalFindViewById(R.id.btnOrderAll);
        btnSpan1 = hasViews.internalFindViewById(R.id.btnSpan1);
        btnSpan2 = hasViews.internalFindViewById(R.id.btnSpan2);
        btnSpan3 = hasViews.internalFindViewById(R.id.btnSpan3);
        btnSpan4 = hasViews.internalFindViewById(R.id.btnSpan4);
        btnSpan5 = hasViews.internalFindViewById(R.id.btnSpan5);
        tvQryGongYSNo = hasViews.internalFindViewById(R.id.tvQryGongYSNo);
        tvQryFenLNo = hasViews.internalFindViewById(R.id.tvQryFenLNo);
        tvQryRiQ1 = hasViews.internalFindViewById(R.id.tvQryRiQ1);
        tvQryRiQ2 = hasViews.internalFindViewById(R.id.tvQryRiQ2);
        tvQryGongYSXH = hasViews.internalFindViewById(R.id.tvQryGongYSXH);
        tvQryJingHJ1 = hasViews.internalFindViewById(R.id.tvQryJingHJ1);
        tvQryJingHJ2 = hasViews.internalFindViewById(R.id.tvQryJingHJ2);
        tvQryBiaoZSJ1 = hasViews.internalFindViewById(R.id.tvQryBiaoZSJ1);
        tvQryBiaoZSJ2 = hasViews.internalFindViewById(R.id.tvQryBiaoZSJ2);
        tvQryHuoPBZ = hasViews.internalFindViewById(R.id.tvQryHuoPBZ);
        tvStockMode = hasViews.internalFindViewById(R.id.tvStockMode);
        tvOrderMode = hasViews.internalFindViewById(R.id.tvOrderMode);
        // Each listener below is attached only if its view was found. Each one forwards to a
        // parent method without passing on the view or event.
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QueryStockFrag_.this.onClickBtnConfirm();
                }
            });
        }
        if (btnOrderAll != null) {
            btnOrderAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QueryStockFrag_.this.onClickBtnOrderAll();
                }
            });
        }
        if (btnOrderYes != null) {
            btnOrderYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QueryStockFrag_.this.onClickBtnOrderYes();
                }
            });
        }
        if (btnOrderNo != null) {
            btnOrderNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QueryStockFrag_.this.onClickBtnOrderNo();
                }
            });
        }
        if (btnStockFull != null) {
            btnStockFull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QueryStockFrag_.this.onClickBtnStockFull();
                }
            });
        }
        if (btnStockRemain != null) {
            btnStockRemain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QueryStockFrag_.this.onClickBtnStockRemain();
                }
            });
        }
        if (btnStockZero != null) {
            btnStockZero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QueryStockFrag_.this.onClickBtnStockZero();
                }
            });
        }
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QueryStockFrag_.this.onClickBtnClose();
                }
            });
        }
        if (btnStock != null) {
            btnStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QueryStockFrag_.this.onClickBtnStock();
                }
            });
        }
        if (btnMode != null) {
            btnMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QueryStockFrag_.this.onClickBtnMode();
                }
            });
        }
        if (btnSpan1 != null) {
            btnSpan1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QueryStockFrag_.this.onClickBtnSpan1();
                }
            });
        }
        if (btnSpan2 != null) {
            btnSpan2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QueryStockFrag_.this.onClickBtnSpan2();
                }
            });
        }
        if (btnSpan3 != null) {
            btnSpan3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QueryStockFrag_.this.onClickBtnSpan3();
                }
            });
        }
        if (btnSpan4 != null) {
            btnSpan4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QueryStockFrag_.this.onClickBtnSpan4();
                }
            });
        }
        if (btnSpan5 != null) {
            btnSpan5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QueryStockFrag_.this.onClickBtnSpan5();
                }
            });
        }
        if (btnFilter != null) {
            btnFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QueryStockFrag_.this.onClickBtnFilter();
                }
            });
        }
        if (layout != null) {
            // Returning true consumes every touch event on layout, so the view's own touch
            // handling never receives them. setLayout runs once per MotionEvent, which means at
            // least twice for a simple tap (down and up) and again for every move.
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    QueryStockFrag_.this.setLayout();
                    return true;
                }
            });
        }
        if (layoutStock != null) {
            // Like layout, layoutStock consumes all of its touch events, and onTouchLayoutStock
            // runs once per MotionEvent.
            layoutStock.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    QueryStockFrag_.this.onTouchLayoutStock();
                    return true;
                }
            });
        }
        {
            // etKey is looked up again as a TextView so a TextWatcher can be added. Only
            // onTextChanged forwards, so onTextChange runs on every edit, including setText calls
            // made from code.
            View view = hasViews.internalFindViewById(R.id.etKey);
            if (view != null) {
                ((TextView) view).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        QueryStockFrag_.this.onTextChange();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                });
            }
        }
        // init() runs last, so the parent sees every view field assigned and every listener
        // attached.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch uses the request code alone. resultCode is not checked, so the handlers also
        // run for cancelled results, where data may be null. Other request codes are ignored after
        // the parent has handled them.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                onResult(data);
                break;
            case 25:
                onResult25(data);
                break;
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, QueryStockFrag> {

        @Override
        public QueryStockFrag build() {
            // build() always creates the subclass so that the view wiring above applies, and it
            // hands over the args bundle gathered by the builder.
            QueryStockFrag_ fragment_ = new QueryStockFrag_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
