/*
 * Subclass of FilterFrag that does its view lookup, field binding and click wiring through the
 * AndroidAnnotations view-notifier API. During onCreate it registers itself on its own notifier,
 * and onCreateView keeps the root view in contentView_. When onViewCreated fires that notifier,
 * onViewChanged looks up each widget by id and attaches listeners that forward to FilterFrag's
 * handler methods. It then calls init(). onDestroyView clears the root and every bound field, so
 * the next view pass rebinds from scratch. onActivityResult routes results by request code to
 * FilterFrag's result methods, and FragmentBuilder_ creates instances with their arguments
 * attached.
 */
package com.lorvinex.fuzxd.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class FilterFrag_
    extends FilterFrag
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; listeners registered while it is the current notifier (that is,
     * during onCreate) are called when onViewCreated notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of this fragment, set in onCreateView and cleared in onDestroyView;
     * internalFindViewById searches only inside it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the registration in init_ attaches to
        // it, and keeps the previous notifier to put back once super.onCreate has returned.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the listener is already registered when
        // FilterFrag's own onCreate logic runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier means registrations made after onCreate go to whatever
        // notifier was active before, not to this fragment's.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no root exists, either before onCreateView or after onDestroyView, so
        // lookups then leave every field null; the cast to T is not checked here, so a type
        // mismatch surfaces at the caller's cast.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefers any view FilterFrag's onCreateView returns; only when that is null is
        // R.layout.frag_filter inflated, with attachToRoot false because the fragment manager adds
        // the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_filter, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and every widget reference after the superclass call means the
        // fragment holds nothing of the old view tree; onViewChanged assigns them all again if a
        // new view is created later.
        contentView_ = null;
        layout = null;
        layoutGongYS = null;
        layoutKeH = null;
        layoutRiQ = null;
        layoutRiQB = null;
        layoutGongYSXH = null;
        layoutJingHJ = null;
        layoutBiaoZSJ = null;
        layoutHuoPBZ = null;
        layoutQiY = null;
        layoutXuanT = null;
        layoutQueR = null;
        layoutDiaoDYY = null;
        layoutShouZFL = null;
        layoutBeiZ = null;
        layoutFenL = null;
        btnChaX = null;
        btnClose = null;
        etGongYSSpn = null;
        etShouZFLMC = null;
        etFenLSpn = null;
        etRiQ = null;
        etRiQB = null;
        etGongYSXH = null;
        etJingHJ1 = null;
        etJingHJ2 = null;
        etBiaoZSJ1 = null;
        etBiaoZSJ2 = null;
        etHuoPBZ = null;
        etBeiZ = null;
        cbQiY = null;
        cbTinY = null;
        cbQueR = null;
        cbWeiQR = null;
        cbTuiCS = null;
        cbRuK = null;
        cbYiS = null;
        imgTuP = null;
        imgKeH = null;
        tvKeHData = null;
        tvGongYSNo = null;
        tvKeHNo = null;
        tvFenLNo = null;
        tvShouZFLNo = null;
        tvHuoPBZ = null;
        tvBeiZ = null;
        tvRiQ = null;
        tvRiQB = null;
        tvRiQ1 = null;
        tvRiQ2 = null;
        tvRiQB1 = null;
        tvRiQB2 = null;
        tvTuPNo = null;
        tvToday = null;
        tvYesterday = null;
        tv7d = null;
        tv30d = null;
        tv90d = null;
        tvThisMonth = null;
        tvLastMonth = null;
        tvThisYear = null;
        tvLastYear = null;
        tvTodayB = null;
        tvYesterdayB = null;
        tv7dB = null;
        tv30dB = null;
        tv90dB = null;
        tvThisMonthB = null;
        tvLastMonthB = null;
        tvThisYearB = null;
        tvLastYearB = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has set to
        // onViewChangedNotifier_ for the duration of this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after the superclass has handled the new view; contentView_ was already set in
        // onCreateView, so the lookups in onViewChanged search the live root.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creation entry point; arguments added to the builder reach the new instance in build().
     */
    public static FilterFrag_.FragmentBuilder_ builder() {
        return new FilterFrag_.FragmentBuilder_();
    }

    /**
     * Binds each widget field by id from the given HasViews, then attaches listeners and finally
     * runs init(). Any id not present in the root leaves its field null, and the null checks below
     * skip wiring that widget, so a layout without a given row still binds without failing.
     */
    public void onViewChanged(HasViews hasViews) {
        layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout));
        layoutGongYS = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutGongYS));
        layoutKeH = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutKeH));
        layoutRiQ = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutRiQ));
        layoutRiQB = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutRiQB));
        layoutGongYSXH = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutGongYSXH));
        layoutJingHJ = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutJingHJ));
        layoutBiaoZSJ = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutBiaoZSJ));
        layoutHuoPBZ = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutHuoPBZ));
        layoutQiY = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutQiY));
        layoutXuanT = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutXuanT));
        layoutQueR = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutQueR));
        layoutDiaoDYY = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutDiaoDYY));
        layoutShouZFL = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutShouZFL));
        layoutBeiZ = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutBeiZ));
        layoutFenL = ((LinearLayout) hasViews.internalFindViewById(R.id.layoutFenL));
        btnChaX = ((FancyButton) hasViews.internalFindViewById(R.id.btnChaX));
        btnClose = ((FancyButton) hasViews.internalFindViewById(R.id.btnClose));
        etGongYSSpn = ((EditText) hasViews.internalFindViewById(R.id.etGongYSSpn));
        etShouZFLMC = ((EditText) hasViews.internalFindViewById(R.id.etShouZFLMC));
        etFenLSpn = ((EditText) hasViews.internalFindViewById(R.id.etFenLSpn));
        etRiQ = ((EditText) hasViews.internalFindViewById(R.id.etRiQ));
        etRiQB = ((EditText) hasViews.internalFindViewById(R.id.etRiQB));
        etGongYSXH = ((EditText) hasViews.internalFindViewById(R.id.etGongYSXH));
        etJingHJ1 = ((EditText) hasViews.internalFindViewById(R.id.etJingHJ1));
        etJingHJ2 = ((EditText) hasViews.internalFindViewById(R.id.etJingHJ2));
        etBiaoZSJ1 = ((EditText) hasViews.internalFindViewById(R.id.etBiaoZSJ1));
        etBiaoZSJ2 = ((EditText) hasViews.internalFindViewById(R.id.etBiaoZSJ2));
        etHuoPBZ = ((EditText) hasViews.internalFindViewById(R.id.etHuoPBZ));
        etBeiZ = ((EditText) hasViews.internalFindViewById(R.id.etBeiZ));
        cbQiY = ((CheckBox) hasViews.internalFindViewById(R.id.cbQiY));
        cbTinY = ((CheckBox) hasViews.internalFindViewById(R.id.cbTinY));
        cbQueR = ((CheckBox) hasViews.internalFindViewById(R.id.cbQueR));
        cbWeiQR = ((CheckBox) hasViews.internalFindViewById(R.id.cbWeiQR));
        cbTuiCS = ((CheckBox) hasViews.internalFindViewById(R.id.cbTuiCS));
        cbRuK = ((CheckBox) hasViews.internalFindViewById(R.id.cbRuK));
        cbYiS = ((CheckBox) hasViews.internalFindViewById(R.id.cbYiS));
        imgTuP = ((RoundedImageView) hasViews.internalFindViewById(R.id.imgTuP));
        imgKeH = ((RoundedImageView) hasViews.internalFindViewById(R.id.imgKeH));
        tvKeHData = ((TextView) hasViews.internalFindViewById(R.id.tvKeHData));
        tvGongYSNo = ((TextView) hasViews.internalFindViewById(R.id.tvGongYSNo));
        tvKeHNo = ((TextView) hasViews.internalFindViewById(R.id.tvKeHNo));
        tvFenLNo = ((TextView) hasViews.internalFindViewById(R.id.tvFenLNo));
        tvShouZFLNo = ((TextView) hasViews.internalFindViewById(R.id.tvShouZFLNo));
        tvHuoPBZ = ((TextView) hasViews.internalFindViewById(R.id.tvHuoPBZ));
        tvBeiZ = ((TextView) hasViews.internalFindViewById(R.id.tvBeiZ));
        tvRiQ = ((TextView) hasViews.internalFindViewById(R.id.tvRiQ));
        tvRiQB = ((TextView) hasViews.internalFindViewById(R.id.tvRiQB));
        tvRiQ1 = ((TextView) hasViews.internalFindViewById(R.id.tvRiQ1));
        tvRiQ2 = ((TextView) hasViews.internalFindViewById(R.id.tvRiQ2));
        tvRiQB1 = ((TextView) hasViews.internalFindViewById(R.id.tvRiQB1));
        tvRiQB2 = ((TextView) hasViews.internalFindViewById(R.id.tvRiQB2));
        tvTuPNo = ((TextView) hasViews.internalFindViewById(R.id.tvTuPNo));
        tvToday = ((TextView) hasViews.internalFindViewById(R.id.tvToday));
        tvYesterday = ((TextView) hasViews.internalFindViewById(R.id.tvYesterday));
        tv7d = ((TextView) hasViews.internalFindViewById(R.id.tv7d));
        tv30d = ((TextView) hasViews.internalFindViewById(R.id.tv30d));
        tv90d = ((TextView) hasViews.internalFindViewById(R.id.tv90d));
        tvThisMonth = ((TextView) hasViews.internalFindViewById(R.id.tvThisMonth));
        tvLastMonth = ((TextView) hasViews.internalFindViewById(R.id.tvLastMonth));
        tvThisYear = ((TextView) hasViews.internalFindViewById(R.id.tvThisYear));
        tvLastYear = ((TextView) hasViews.internalFindViewById(R.id.tvLastYear));
        tvTodayB = ((TextView) hasViews.internalFindViewById(R.id.tvTodayB));
        tvYesterdayB = ((TextView) hasViews.internalFindViewById(R.id.tvYesterdayB));
        tv7dB = ((TextView) hasViews.internalFindViewById(R.id.tv7dB));
        tv30dB = ((TextView) hasViews.internalFindViewById(R.id.tv30dB));
        tv90dB = ((TextView) hasViews.internalFindViewById(R.id.tv90dB));
        tvThisMonthB = ((TextView) hasViews.internalFindViewById(R.id.tvThisMonthB));
        tvLastMonthB = ((TextView) hasViews.internalFindViewById(R.id.tvLastMonthB));
        tvThisYearB = ((TextView) hasViews.internalFindViewById(R.id.tvThisYearB));
        tvLastYearB = ((TextView) hasViews.internalFindViewById(R.id.tvLastYearB));
        // Date shortcuts come in two parallel sets: each plain view (tvToday, tvYesterday, tv7d
        // and so on) forwards to its onClickTv... handler and each B-suffixed view to the matching
        // ...B handler, so the two sets are wired and handled independently. Each listener ignores
        // the clicked view and only calls the handler.
        if (tvToday!= null) {
            tvToday.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickTvToday();
                }

            }
            );
        }
        if (tvTodayB!= null) {
            tvTodayB.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickTvTodayB();
                }

            }
            );
        }
        if (tvYesterday!= null) {
            tvYesterday.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickTvYesterday();
                }

            }
            );
        }
        if (tvYesterdayB!= null) {
            tvYesterdayB.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickTvYesterdayB();
                }

            }
            );
        }
        if (tv7d!= null) {
            tv7d.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickTv7d();
                }

            }
            );
        }
        if (tv7dB!= null) {
            tv7dB.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickTv7dB();
                }

            }
            );
        }
        if (tv30d!= null) {
            tv30d.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickTv30d();
                }

            }
            );
        }
        if (tv30dB!= null) {
            tv30dB.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickTv30dB();
                }

            }
            );
        }
        if (tv90d!= null) {
            tv90d.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickTv90d();
                }

            }
            );
        }
        if (tv90dB!= null) {
            tv90dB.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickTv90dB();
                }

            }
            );
        }
        if (tvThisMonth!= null) {
            tvThisMonth.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickTvThisMonth();
                }

            }
            );
        }
        if (tvThisMonthB!= null) {
            tvThisMonthB.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickTvThisMonthB();
                }

            }
            );
        }
        if (tvLastMonth!= null) {
            tvLastMonth.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickTvLastMonth();
                }

            }
            );
        }
        if (tvLastMonthB!= null) {
            tvLastMonthB.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickTvLastMonthB();
                }

            }
            );
        }
        if (tvThisYear!= null) {
            tvThisYear.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickTvThisYear();
                }

            }
            );
        }
        if (tvThisYearB!= null) {
            tvThisYearB.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickTvThisYearB();
                }

            }
            );
        }
        if (tvLastYear!= null) {
            tvLastYear.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickTvLastYear();
                }

            }
            );
        }
        if (tvLastYearB!= null) {
            tvLastYearB.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickTvLastYearB();
                }

            }
            );
        }
        // btnChaX forwards to setBtnChaX and btnClose to onClickBtnClose; both are skipped if the
        // layout lacks the id.
        if (btnChaX!= null) {
            btnChaX.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.setBtnChaX();
                }

            }
            );
        }
        if (btnClose!= null) {
            btnClose.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickBtnClose();
                }

            }
            );
        }
        // A tap on either image view forwards to its own handler in FilterFrag, onClickImgTuP or
        // onClickImgKeH.
        if (imgTuP!= null) {
            imgTuP.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickImgTuP();
                }

            }
            );
        }
        if (imgKeH!= null) {
            imgKeH.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickImgKeH();
                }

            }
            );
        }
        // These EditTexts get click listeners rather than text listeners, so a tap on etGongYSSpn,
        // etFenLSpn, etShouZFLMC, etRiQ or etRiQB calls the named FilterFrag method instead of
        // depending on typed text.
        if (etGongYSSpn!= null) {
            etGongYSSpn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickEtGongYSSpn();
                }

            }
            );
        }
        if (etFenLSpn!= null) {
            etFenLSpn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.onClickEtFenLSpn();
                }

            }
            );
        }
        if (etShouZFLMC!= null) {
            etShouZFLMC.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.setEtShouZFLMC();
                }

            }
            );
        }
        if (etRiQ!= null) {
            etRiQ.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.setEtRiQ();
                }

            }
            );
        }
        if (etRiQB!= null) {
            etRiQB.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    FilterFrag_.this.setEtRiQB();
                }

            }
            );
        }
        if (layout!= null) {
            layout.setOnTouchListener(new View.OnTouchListener() {


                // Returning true consumes every touch event that reaches layout's listener, so
                // setLayout runs for each event of a gesture (down, each move, up), not once per
                // tap, and layout's own onTouchEvent is not called for those events.
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    FilterFrag_.this.setLayout();
                    return true;
                }

            }
            );
        }
        // init() runs last, after every lookup and listener assignment, so FilterFrag's init sees
        // all fields already set (or null where the layout lacks the id).
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first, then the request code picks one handler; codes not listed
        // fall through with no call. resultCode is not examined here, and data is passed on as
        // received, which may be null.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  5 :
                this.onResult5(data);
                break;
            case  36 :
                this.onResult36(data);
                break;
            // Request code 72 goes to onResult1 and code 55 to setResult55; the other cases call
            // the method named after their own code (5, 36, 35, 11, 80).
            case  72 :
                this.onResult1(data);
                break;
            case  35 :
                this.onResult35(data);
                break;
            case  11 :
                this.onResult11(data);
                break;
            case  80 :
                this.onResult80(data);
                break;
            case  55 :
                this.setResult55(data);
                break;
        }
    }

    /**
     * Builder whose build() returns this subclass typed as FilterFrag, so callers get the instance
     * that does the view binding above.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FilterFrag_.FragmentBuilder_, FilterFrag>
    {


        @Override
        public FilterFrag build() {
            FilterFrag_ fragment_ = new FilterFrag_();
            // args is the Bundle filled by FragmentBuilder's argument setters; it is attached
            // before the instance is returned and so before any transaction adds it.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
