/*
 * Runs a dialog that collects query filter values and hands them back to the fragment that opened
 * it. init restores earlier values from the arguments Bundle and shows only the filter sections
 * chosen by the "from" argument. Picked values live as text in plain TextViews (ids and yyyy/MM/dd
 * dates), while a nearby EditText shows a readable name or a short MM/dd range. Pickers for
 * supplier, clothing type, income type, customer, picture and date ranges open as child dialogs
 * that target this fragment, and each request code has an @OnActivityResult handler that writes
 * back the value. The search button packs every value into an Intent, passes it to the target
 * fragment's onActivityResult with request code 25, then closes the dialog.
 */
package com.lorvinex.fuzxd.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.KeH;
import com.lorvinex.fuzxd.utils.U;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import mehdi.sakout.fancybuttons.FancyButton;

@EFragment(R.layout.frag_filter)
public class FilterFrag extends DialogFragment {
    /**
     * Tag passed to U.recordError by every catch block in this class.
     */
    private static final String TAG = FilterFrag.class.getSimpleName();

    /**
     * Root of the dialog content. It is passed to U.visibleFragment when the dialog opens and to
     * U.goneFragment when it closes, and taps on it hide the soft keyboard.
     */
    @ViewById LinearLayout layout;

    @ViewById RoundedImageView imgTuP;
    @ViewById RoundedImageView imgKeH;

    @ViewById    LinearLayout layoutGongYS;
    /**
     * Holds the chosen supplier id as text, starting from "-1" in setArgumentItems. etGongYSSpn
     * only shows the name looked up from it, and this id is the value sent back.
     */
    @ViewById     TextView tvGongYSNo;
    @ViewById    EditText etGongYSSpn;
    @ViewById    LinearLayout layoutShouZFL;
    @ViewById     TextView tvShouZFLNo;
    @ViewById     EditText etShouZFLMC;
    @ViewById    LinearLayout layoutRiQ;
    /**
     * tvRiQ is the caption of the first date row; tvRiQ1 and tvRiQ2 hold the range start and end
     * as yyyy/MM/dd text, and etRiQ shows them as "MM/dd - MM/dd".
     */
    @ViewById     TextView tvRiQ;
    @ViewById     TextView tvRiQ1;
    @ViewById     TextView tvRiQ2;
    @ViewById    EditText etRiQ;
    @ViewById    LinearLayout layoutRiQB;
    /**
     * Second date range, laid out like the tvRiQ group and filled by the shortcuts whose names end
     * in B.
     */
    @ViewById     TextView tvRiQB;
    @ViewById     TextView tvRiQB1;
    @ViewById     TextView tvRiQB2;
    @ViewById    EditText etRiQB;
    @ViewById    LinearLayout layoutGongYSXH;
    @ViewById     EditText etGongYSXH;
    @ViewById    LinearLayout layoutJingHJ;
    @ViewById     EditText etJingHJ1;
    @ViewById     EditText etJingHJ2;
    @ViewById    LinearLayout layoutBiaoZSJ;
    @ViewById     EditText etBiaoZSJ1;
    @ViewById     EditText etBiaoZSJ2;
    @ViewById    LinearLayout layoutHuoPBZ;
    @ViewById     TextView tvHuoPBZ;
    @ViewById     EditText etHuoPBZ;
    @ViewById    LinearLayout layoutFenL;
    @ViewById     TextView tvFenLNo;
    @ViewById     EditText etFenLSpn;
    @ViewById    LinearLayout layoutQiY;
    /**
     * Status checkboxes. setBtnChaX turns each checked box into a fixed code string and each
     * unchecked box into an empty string.
     */
    @ViewById     CheckBox cbQiY;
    @ViewById     CheckBox cbTinY;
    @ViewById    LinearLayout layoutQueR;
    @ViewById     CheckBox cbWeiQR;
    @ViewById     CheckBox cbQueR;
    @ViewById     CheckBox cbTuiCS;
    @ViewById     CheckBox cbRuK;
    @ViewById     CheckBox cbYiS;
    @ViewById    LinearLayout layoutDiaoDYY;
    @ViewById    LinearLayout layoutXuanT;
    /**
     * Holds the chosen picture number; imgTuP is redrawn from it, and it is sent back under
     * qryTuPNo.
     */
    @ViewById     TextView tvTuPNo;

    @ViewById    LinearLayout layoutKeH;
    /**
     * Holds the chosen customer id, "-1" for none; tvKeHData shows the customer's name, phone and
     * remarks built by redrawCustomerView.
     */
    @ViewById     TextView tvKeHNo;
    @ViewById     TextView tvKeHData;
    @ViewById    LinearLayout layoutBeiZ;
    @ViewById     TextView tvBeiZ;
    @ViewById     EditText etBeiZ;

    /**
     * Shortcut labels for the first date range. setDateColor paints the clicked one red and all
     * others RoyalBlue.
     */
    @ViewById     TextView tvToday;
    @ViewById     TextView tvYesterday;
    @ViewById     TextView tvLastMonth;
    @ViewById     TextView tvThisMonth;
    @ViewById     TextView tvLastYear;
    @ViewById     TextView tvThisYear;
    @ViewById     TextView tv7d;
    @ViewById     TextView tv30d;
    @ViewById     TextView tv90d;
    /**
     * The same shortcuts for the second date range.
     */
    @ViewById     TextView tvTodayB;
    @ViewById     TextView tvYesterdayB;
    @ViewById     TextView tvLastMonthB;
    @ViewById     TextView tvThisMonthB;
    @ViewById     TextView tvLastYearB;
    @ViewById     TextView tvThisYearB;
    @ViewById     TextView tv7dB;
    @ViewById     TextView tv30dB;
    @ViewById     TextView tv90dB;

    @ViewById FancyButton btnChaX;
    @ViewById FancyButton btnClose;

    /**
     * Runs after views are bound. Arguments are read before the date and picture displays are
     * built, because setDateEt, U.redrawImage and redrawCustomerView all read the hidden TextViews
     * that setArgumentItems fills.
     */
    @AfterViews
    void init() {
        // Dialog setup goes through U helpers; touches outside the dialog are set not to cancel
        // it.
        U.setDialogAlpha(getDialog());
        U.setCanceledOnTouchOutside(getDialog(), false);
        U.visibleFragment(getContext(), layout);
        U.redrawFancyButton(getContext(), btnChaX, "search");
        U.redrawFancyButton(getContext(), btnClose, "close");

        Bundle bundle = getArguments();
        // With no arguments, no values are restored and no section is turned visible, so only what
        // the layout shows by default appears.
        if (bundle != null) {
            setArgumentItems(bundle);
            initView(bundle);
        }

        // Builds the short MM/dd text for both ranges from the restored dates; an empty start date
        // leaves the EditText blank.
        setDateEt(tvRiQ1.getText().toString(), tvRiQ2.getText().toString(), etRiQ);
        setDateEt(tvRiQB1.getText().toString(), tvRiQB2.getText().toString(), etRiQB);
        U.redrawImage(getContext(), imgTuP, tvTuPNo.getText().toString(), R.drawable.need_clothing);
        // An empty or "-1" customer id only clears tvKeHData and draws the need_people
        // placeholder.
        redrawCustomerView(tvKeHNo.getText().toString(), imgKeH);
    }
    /**
     * Restores each field from the argument under the same qry key that setBtnChaX writes, so a
     * Bundle sent back can be fed in again when the dialog is reopened. Id fields get "-1" as the
     * fallback and text fields get an empty string.
     */
    private void setArgumentItems(Bundle bundle) {
        Context context = getContext();
        U.setArgmentItem(bundle, "qryGongYSNo", tvGongYSNo, "-1");
        // The name lookup must come after its id is restored, since it reads the id back from
        // tvGongYSNo; the same order holds for the income type and clothing type pairs below.
        etGongYSSpn.setText(U.getSupplierName(context, tvGongYSNo.getText().toString()));
        U.setArgmentItem(bundle, "qryShouZFLNo", tvShouZFLNo, "-1");
        etShouZFLMC.setText(U.getIncomeTypeName(context, tvShouZFLNo.getText().toString()));
        U.setArgmentItem(bundle, "qryFenLNo", tvFenLNo, "-1");
        etFenLSpn.setText(U.getClothingTypeName(context, tvFenLNo.getText().toString()));
        U.setArgmentItem(bundle, "qryKeHNo", tvKeHNo, "-1");
        U.setArgmentItem(bundle, "qryRiQ1", tvRiQ1, "");
        U.setArgmentItem(bundle, "qryRiQ2", tvRiQ2, "");
        U.setArgmentItem(bundle, "qryRiQB1", tvRiQB1, "");
        U.setArgmentItem(bundle, "qryRiQB2", tvRiQB2, "");
        U.setArgmentItem(bundle, "qryGongYSXH", etGongYSXH, "");
        U.setArgmentItem(bundle, "qryJingHJ1", etJingHJ1, "");
        U.setArgmentItem(bundle, "qryJingHJ2", etJingHJ2, "");
        U.setArgmentItem(bundle, "qryBiaoZSJ1", etBiaoZSJ1, "");
        U.setArgmentItem(bundle, "qryBiaoZSJ2", etBiaoZSJ2, "");
        U.setArgmentItem(bundle, "qryHuoPBZ", etHuoPBZ, "");
        U.setArgmentItem(bundle, "qryBeiZ", etBeiZ, "");
        // Checkbox overload with no fallback; the stored values are the code strings setBtnChaX
        // writes for these keys.
        U.setArgmentItem(bundle, "qryQiY", cbQiY);
        U.setArgmentItem(bundle, "qryTingY", cbTinY);
        U.setArgmentItem(bundle, "qryQueR", cbQueR);
        U.setArgmentItem(bundle, "qryWeiQR", cbWeiQR);
        U.setArgmentItem(bundle, "qryTuiCS", cbTuiCS);
        U.setArgmentItem(bundle, "qryRuK", cbRuK);
        U.setArgmentItem(bundle, "qryYiS", cbYiS);
        U.setArgmentItem(bundle, "qryTuPNo", tvTuPNo, "-1");
    }

    /**
     * Shared path for every date shortcut: store both ends in the hidden TextViews, highlight the
     * clicked label, then rebuild the short display from the same two strings.
     */
    private void setTvDate(String sdt1, TextView tv1, String sdt2, TextView tv2, TextView tv, EditText et) {
        tv1.setText(sdt1);
        tv2.setText(sdt2);
        setDateColor(tv);
        setDateEt(sdt1, sdt2, et);
    }
    /**
     * Today as both start and end, so the range covers one day.
     */
    @Click(R.id.tvToday) void onClickTvToday() {
        String now = U.now("yyyy/MM/dd");
        setTvDate(now, tvRiQ1,
                now, tvRiQ2,
                tvToday, etRiQ);
    }
    @Click(R.id.tvTodayB) void onClickTvTodayB() {
        String now = U.now("yyyy/MM/dd");
        setTvDate(now, tvRiQB1,
                now, tvRiQB2,
                tvTodayB, etRiQB);
    }
    /**
     * U.getTargetDate gets offset -1 from now, and that one date is used as both ends.
     */
    @Click(R.id.tvYesterday) void onClickTvYesterday() {
        Date current = new Date();
        String sDt = U.getTargetDate(current, "yyyy/MM/dd", -1);
        setTvDate(sDt, tvRiQ1,
                sDt, tvRiQ2,
                tvYesterday, etRiQ);
    }
    @Click(R.id.tvYesterdayB)  void onClickTvYesterdayB() {
        Date current = new Date();
        String sDt = U.getTargetDate(current, "yyyy/MM/dd", -1);
        setTvDate(sDt, tvRiQB1,
                sDt, tvRiQB2,
                tvYesterdayB, etRiQB);
    }
    /**
     * Offset -6 with today as the end; taking the offset in days, the range is today and the six
     * days before it, seven days inclusive. The 30 and 90 day shortcuts use -29 and -89 the same
     * way.
     */
    @Click(R.id.tv7d) void onClickTv7d() {
        Date current = new Date();
        String sDt = U.getTargetDate(current, "yyyy/MM/dd", -6);
        String now = U.now("yyyy/MM/dd");
        setTvDate(sDt, tvRiQ1,
                now, tvRiQ2,
                tv7d, etRiQ);
    }
    @Click(R.id.tv7dB) void onClickTv7dB() {
        Date current = new Date();
        String sDt = U.getTargetDate(current, "yyyy/MM/dd", -6);
        String now = U.now("yyyy/MM/dd");
        setTvDate(sDt, tvRiQB1,
                now, tvRiQB2,
                tv7dB, etRiQB);
    }
    @Click(R.id.tv30d) void onClickTv30d() {
        Date current = new Date();
        String sDt = U.getTargetDate(current, "yyyy/MM/dd", -29);
        String now = U.now("yyyy/MM/dd");
        setTvDate(sDt, tvRiQ1,
                now, tvRiQ2,
                tv30d, etRiQ);
    }
    @Click(R.id.tv30dB) void onClickTv30dB() {
        Date current = new Date();
        String sDt = U.getTargetDate(current, "yyyy/MM/dd", -29);
        String now = U.now("yyyy/MM/dd");
        setTvDate(sDt, tvRiQB1,
                now, tvRiQB2,
                tv30dB, etRiQB);
    }
    @Click(R.id.tv90d) void onClickTv90d() {
        Date current = new Date();
        String sDt = U.getTargetDate(current, "yyyy/MM/dd", -89);
        String now = U.now("yyyy/MM/dd");
        setTvDate(sDt, tvRiQ1,
                now, tvRiQ2,
                tv90d, etRiQ);
    }
    @Click(R.id.tv90dB) void onClickTv90dB() {
        Date current = new Date();
        String sDt = U.getTargetDate(current, "yyyy/MM/dd", -89);
        String now = U.now("yyyy/MM/dd");
        setTvDate(sDt, tvRiQB1,
                now, tvRiQB2,
                tv90dB, etRiQB);
    }
    /**
     * Moves the calendar to the first day of the current month (getActualMinimum is 1) and pairs
     * it with today as the end.
     */
    @Click(R.id.tvThisMonth) void onClickTvThisMonth() {
        try {
            // The try/catch here and in the other calendar shortcuts prints any exception instead
            // of recording it, and the range is left as it was.
            Calendar currentTime = Calendar.getInstance();
            currentTime.set(Calendar.DAY_OF_MONTH, currentTime.getActualMinimum(Calendar.DAY_OF_MONTH));
            setTvDate(U.date2Str(currentTime.getTime(), "yyyy/MM/dd"), tvRiQ1,
                    U.now("yyyy/MM/dd"), tvRiQ2,
                    tvThisMonth, etRiQ);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Click(R.id.tvThisMonthB) void onClickTvThisMonthB() {
        try {
            Calendar currentTime = Calendar.getInstance();
            currentTime.set(Calendar.DAY_OF_MONTH, currentTime.getActualMinimum(Calendar.DAY_OF_MONTH));
            setTvDate(U.date2Str(currentTime.getTime(), "yyyy/MM/dd"), tvRiQB1,
                    U.now("yyyy/MM/dd"), tvRiQB2,
                    tvThisMonthB, etRiQB);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Steps back one month before setting the day, so both ends fall in the previous month.
     * Calendar.add clamps the day, so on the 31st the step still lands in the previous month, and
     * the day is reset to 1 right after.
     */
    @Click(R.id.tvLastMonth) void onClickTvLastMonth() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            String firstDateOfPreviousMonth = U.date2Str(calendar.getTime(), "yyyy/MM/dd");
            // DATE is the same field as DAY_OF_MONTH. getActualMaximum is asked after the month
            // has moved, so it gives the previous month's length: run in March, it gives 28 or 29
            // for February; run in May, it gives 30 for April.
            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            String lastDateOfPreviousMonth = U.date2Str(calendar.getTime(), "yyyy/MM/dd");
            setTvDate(firstDateOfPreviousMonth, tvRiQ1,
                    lastDateOfPreviousMonth, tvRiQ2,
                    tvLastMonth, etRiQ);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Click(R.id.tvLastMonthB) void onClickTvLastMonthB() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            String firstDateOfPreviousMonth = U.date2Str(calendar.getTime(), "yyyy/MM/dd");
            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            String lastDateOfPreviousMonth = U.date2Str(calendar.getTime(), "yyyy/MM/dd");
            setTvDate(firstDateOfPreviousMonth, tvRiQB1,
                    lastDateOfPreviousMonth, tvRiQB2,
                    tvLastMonthB, etRiQB);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Click(R.id.tvThisYear) void onClickTvThisYear() {
        try {
            // Digits are not pattern letters in SimpleDateFormat, so "01/01" is copied literally
            // after the four-digit year, giving January 1st of the current year. The formatter
            // uses the default locale and time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/01/01");
            String firstDateOfCurrentYear = dateFormat.format(Calendar.getInstance().getTime());
            setTvDate(firstDateOfCurrentYear, tvRiQ1,
                    U.now("yyyy/MM/dd"), tvRiQ2,
                    tvThisYear, etRiQ);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Click(R.id.tvThisYearB) void onClickTvThisYearB() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/01/01");
            String firstDateOfCurrentYear = dateFormat.format(Calendar.getInstance().getTime());
            setTvDate(firstDateOfCurrentYear, tvRiQB1,
                    U.now("yyyy/MM/dd"), tvRiQB2,
                    tvThisYearB, etRiQB);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Subtracts one year, then formats that year twice with literal "/01/01" and "/12/31" suffixes
     * to get the first and last day of last year.
     */
    @Click(R.id.tvLastYear) void onClickTvLastYear() {
        try {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, -1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/01/01");
            String firstDayOfLastYear = sdf.format(cal.getTime());
            sdf = new SimpleDateFormat("yyyy/12/31");
            String lastDayOfLastYear = sdf.format(cal.getTime());
            setTvDate(firstDayOfLastYear, tvRiQ1,
                    lastDayOfLastYear, tvRiQ2,
                    tvLastYear, etRiQ);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Click(R.id.tvLastYearB) void onClickTvLastYearB() {
        try {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.YEAR, -1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/01/01");
            String firstDayOfLastYear = sdf.format(cal.getTime());
            sdf = new SimpleDateFormat("yyyy/12/31");
            String lastDayOfLastYear = sdf.format(cal.getTime());
            setTvDate(firstDayOfLastYear, tvRiQB1,
                    lastDayOfLastYear, tvRiQB2,
                    tvLastYearB, etRiQB);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Resets all eighteen shortcut labels, both rows, to RoyalBlue and then paints only the given
     * one red. Picking a shortcut in one row therefore also clears the highlight in the other row.
     */
    private void setDateColor(TextView tv) {
        tvToday.setTextColor(getResources().getColor(R.color.RoyalBlue));
        tvYesterday.setTextColor(getResources().getColor(R.color.RoyalBlue));
        tv7d.setTextColor(getResources().getColor(R.color.RoyalBlue));
        tv30d.setTextColor(getResources().getColor(R.color.RoyalBlue));
        tv90d.setTextColor(getResources().getColor(R.color.RoyalBlue));
        tvThisMonth.setTextColor(getResources().getColor(R.color.RoyalBlue));
        tvLastMonth.setTextColor(getResources().getColor(R.color.RoyalBlue));
        tvThisYear.setTextColor(getResources().getColor(R.color.RoyalBlue));
        tvLastYear.setTextColor(getResources().getColor(R.color.RoyalBlue));

        tvTodayB.setTextColor(getResources().getColor(R.color.RoyalBlue));
        tvYesterdayB.setTextColor(getResources().getColor(R.color.RoyalBlue));
        tv7dB.setTextColor(getResources().getColor(R.color.RoyalBlue));
        tv30dB.setTextColor(getResources().getColor(R.color.RoyalBlue));
        tv90dB.setTextColor(getResources().getColor(R.color.RoyalBlue));
        tvThisMonthB.setTextColor(getResources().getColor(R.color.RoyalBlue));
        tvLastMonthB.setTextColor(getResources().getColor(R.color.RoyalBlue));
        tvThisYearB.setTextColor(getResources().getColor(R.color.RoyalBlue));
        tvLastYearB.setTextColor(getResources().getColor(R.color.RoyalBlue));

        tv.setTextColor(getResources().getColor(R.color.Red));
    }
    /**
     * Builds the short "MM/dd - MM/dd" text. An empty start clears the field whatever the end
     * holds. A value of ten or more characters such as "yyyy/MM/dd" is cut to characters 5 to 9,
     * the "MM/dd" part, and shorter values are shown whole. Callers pass getText().toString() or
     * formatted dates, so neither argument is null.
     */
    private void setDateEt(String sdt1, String sdt2, EditText et) {
        if (sdt1.equals("")) {
            et.setText("");
        } else {
            String f_sdt1, f_sdt2;
            try {
                if (sdt1.length() >= 10) { f_sdt1 = sdt1.substring(5, 10); } else { f_sdt1 = sdt1; }
                if (sdt2.length() >= 10) { f_sdt2 = sdt2.substring(5, 10); } else { f_sdt2 = sdt2; }
                et.setText(String.format("%s - %s", f_sdt1, f_sdt2));
            } catch (Exception e) { U.recordError(getActivity(), e, TAG); }
        }
    }
    /**
     * Chooses which filter sections to show from the "from" argument, matched against fixed caller
     * names. It only turns layouts VISIBLE and never hides one, so an unknown or missing name
     * leaves the layout defaults in place. Several branches also relabel the date, remarks or
     * HuoPBZ captions for that caller.
     */
    private void initView(Bundle arguments) {
        String sender = "";
        if (arguments != null) {
            if (arguments.getString("from") != null) { sender = arguments.getString("from"); }
        }

        // sender starts as an empty string and is replaced only by a non-null value, so this check
        // always passes.
        if (sender != null) {
            if (sender.equals("QueryClothingFrag")) {
                layoutGongYS.setVisibility(View.VISIBLE);
                layoutRiQ.setVisibility(View.VISIBLE);
                tvRiQ.setText(getString(R.string.column_purchase_date));
                layoutGongYSXH.setVisibility(View.VISIBLE);
                layoutJingHJ.setVisibility(View.VISIBLE);
                layoutBiaoZSJ.setVisibility(View.VISIBLE);
                layoutHuoPBZ.setVisibility(View.VISIBLE);
                layoutQiY.setVisibility(View.VISIBLE);
                layoutXuanT.setVisibility(View.VISIBLE);
                layoutFenL.setVisibility(View.VISIBLE);
            } else if (sender.equals("SelectClothingPicFrag")) {
                layoutGongYS.setVisibility(View.VISIBLE);
                layoutRiQ.setVisibility(View.VISIBLE);
                tvRiQ.setText(getString(R.string.column_purchase_date));
                layoutGongYSXH.setVisibility(View.VISIBLE);
                layoutJingHJ.setVisibility(View.VISIBLE);
                layoutBiaoZSJ.setVisibility(View.VISIBLE);
                layoutHuoPBZ.setVisibility(View.VISIBLE);
                layoutFenL.setVisibility(View.VISIBLE);
            } else if (sender.equals("KeyInClothing2Frag")) {
                layoutRiQ.setVisibility(View.VISIBLE); tvRiQ.setText(getString(R.string.column_purchase_date));
                layoutGongYSXH.setVisibility(View.VISIBLE);
                layoutJingHJ.setVisibility(View.VISIBLE);
                layoutBiaoZSJ.setVisibility(View.VISIBLE);
                layoutHuoPBZ.setVisibility(View.VISIBLE);
                layoutFenL.setVisibility(View.VISIBLE);
            } else if (sender.equals("SelectStockFrag")) {
                layoutGongYS.setVisibility(View.VISIBLE);
                layoutRiQ.setVisibility(View.VISIBLE);
                tvRiQ.setText(getString(R.string.column_purchase_date));
                layoutGongYSXH.setVisibility(View.VISIBLE);
                layoutJingHJ.setVisibility(View.VISIBLE);
                layoutBiaoZSJ.setVisibility(View.VISIBLE);
                layoutHuoPBZ.setVisibility(View.VISIBLE);
                layoutFenL.setVisibility(View.VISIBLE);
            } else if (sender.equals("QueryStockFrag")) {
                layoutGongYS.setVisibility(View.VISIBLE);
                layoutRiQ.setVisibility(View.VISIBLE);
                tvRiQ.setText(getString(R.string.column_purchase_date));
                layoutGongYSXH.setVisibility(View.VISIBLE);
                layoutJingHJ.setVisibility(View.VISIBLE);
                layoutBiaoZSJ.setVisibility(View.VISIBLE);
                layoutHuoPBZ.setVisibility(View.VISIBLE);
                layoutFenL.setVisibility(View.VISIBLE);
            } else if (sender.equals("KeyInSaleFrag")) {
                layoutKeH.setVisibility(View.VISIBLE);
                layoutRiQ.setVisibility(View.VISIBLE);
                layoutBeiZ.setVisibility(View.VISIBLE);
                tvBeiZ.setText(getString(R.string.column_remarks));
                layoutHuoPBZ.setVisibility(View.VISIBLE);
                tvHuoPBZ.setText(getString(R.string.column_sales_number));
                tvRiQ.setText(getString(R.string.abbr_sales_day));
            } else if (sender.equals("QuerySaleFrag")) {
                layoutGongYS.setVisibility(View.VISIBLE);
                layoutGongYSXH.setVisibility(View.VISIBLE);
                layoutXuanT.setVisibility(View.VISIBLE);
                layoutKeH.setVisibility(View.VISIBLE);
                layoutRiQ.setVisibility(View.VISIBLE);
                tvRiQ.setText(getString(R.string.abbr_sales_day));
                layoutHuoPBZ.setVisibility(View.VISIBLE);
                layoutFenL.setVisibility(View.VISIBLE);
                layoutBeiZ.setVisibility(View.VISIBLE);
                tvBeiZ.setText(getString(R.string.column_sales_number));
            } else if (sender.equals("ReturnOfCustomer2Frag")) {
                layoutGongYS.setVisibility(View.VISIBLE);
                layoutGongYSXH.setVisibility(View.VISIBLE);
                layoutXuanT.setVisibility(View.VISIBLE);
                layoutKeH.setVisibility(View.VISIBLE);
                layoutRiQ.setVisibility(View.VISIBLE);
                tvRiQ.setText(getString(R.string.abbr_sales_day));
            } else if (sender.equals("ReturnOfCustomerFrag")) {
                layoutGongYS.setVisibility(View.VISIBLE);
                layoutGongYSXH.setVisibility(View.VISIBLE);
                layoutXuanT.setVisibility(View.VISIBLE);
                layoutKeH.setVisibility(View.VISIBLE);
                layoutRiQ.setVisibility(View.VISIBLE);
                tvRiQ.setText(getString(R.string.abbr_sales_day));
                layoutRiQB.setVisibility(View.VISIBLE);
                tvRiQB.setText(getString(R.string.abbr_refund_date));
            } else if (sender.equals("MoveClothing2Frag")) {
                layoutGongYS.setVisibility(View.VISIBLE);
                layoutGongYSXH.setVisibility(View.VISIBLE);
                layoutXuanT.setVisibility(View.VISIBLE);
                layoutJingHJ.setVisibility(View.VISIBLE);
                layoutRiQ.setVisibility(View.VISIBLE);
                tvRiQ.setText(getString(R.string.column_purchase_date));
                layoutHuoPBZ.setVisibility(View.VISIBLE);
            } else if (sender.equals("MoveClothingFrag")) {
                layoutGongYS.setVisibility(View.VISIBLE);
                layoutGongYSXH.setVisibility(View.VISIBLE);
                layoutXuanT.setVisibility(View.VISIBLE);
                layoutJingHJ.setVisibility(View.VISIBLE);
                layoutRiQB.setVisibility(View.VISIBLE);
                tvRiQB.setText(getString(R.string.column_purchase_date));
                layoutRiQ.setVisibility(View.VISIBLE);
                layoutHuoPBZ.setVisibility(View.VISIBLE);
                layoutQueR.setVisibility(View.VISIBLE);
                layoutDiaoDYY.setVisibility(View.VISIBLE);
            } else if (sender.equals("ReportOfIncomeDetailFrag")) {
                layoutRiQ.setVisibility(View.VISIBLE);
                layoutBeiZ.setVisibility(View.VISIBLE);
                layoutShouZFL.setVisibility(View.VISIBLE);
            } else if (sender.equals("ReportOfIncomeTotalFrag")) {
                layoutRiQ.setVisibility(View.VISIBLE);
            } else if (sender.equals("ReportOfSaleDateFrag")) {
                layoutRiQ.setVisibility(View.VISIBLE);
            } else if (sender.equals("ReportOfCustomerFrag")) {
                layoutRiQ.setVisibility(View.VISIBLE);
            } else if (sender.equals("ReportOfSupplierFrag")) {
                layoutRiQ.setVisibility(View.VISIBLE);
            } else if (sender.equals("OrderOfCustomerFrag")) {
                layoutGongYS.setVisibility(View.VISIBLE);
                layoutXuanT.setVisibility(View.VISIBLE);
                layoutRiQ.setVisibility(View.VISIBLE);
                layoutKeH.setVisibility(View.VISIBLE);
                layoutQiY.setVisibility(View.VISIBLE);
                // Blanks the captions and moves the labels into hints inside the EditTexts, so the
                // sections take less room.
                layoutHuoPBZ.setVisibility(View.VISIBLE); tvHuoPBZ.setText(""); etHuoPBZ.setHint(getString(R.string.column_color_size_pcs));
                layoutBeiZ.setVisibility(View.VISIBLE); tvBeiZ.setText(""); etBeiZ.setHint(getString(R.string.column_remarks));
            } else if (sender.equals("ReportOfPurchaseFrag")) {
                layoutGongYS.setVisibility(View.VISIBLE);
                layoutRiQ.setVisibility(View.VISIBLE);
                layoutQiY.setVisibility(View.VISIBLE);
                layoutQueR.setVisibility(View.VISIBLE);
            } else if (sender.equals("ReportOfCommodityFrag")) {
                layoutGongYS.setVisibility(View.VISIBLE);
                layoutFenL.setVisibility(View.VISIBLE);
                layoutRiQ.setVisibility(View.VISIBLE);
                layoutGongYSXH.setVisibility(View.VISIBLE);
                layoutHuoPBZ.setVisibility(View.VISIBLE);
                layoutXuanT.setVisibility(View.VISIBLE);
            } else if (sender.equals("SetSupplierFrag")) {
                layoutBeiZ.setVisibility(View.VISIBLE);
                layoutQiY.setVisibility(View.VISIBLE);
                layoutRiQ.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the filters without going through the FragmentManager: it calls the target's
     * onActivityResult directly with request code 25 and RESULT_OK. Checked boxes send their fixed
     * codes ("1" enabled, "0" stopped, "1" confirmed, "0" unconfirmed, "2", "3", "4") and
     * unchecked ones send "". Ids left at "-1" are sent as "-1". With no target fragment, nothing
     * is sent and the dialog stays open, because the close call is inside the same if.
     */
    @Click(R.id.btnChaX) void setBtnChaX() {
        try {
            Fragment fragment = getTargetFragment();
            if (fragment != null) {
                fragment.onActivityResult(25, Activity.RESULT_OK, new Intent()
                        .putExtra("qryGongYSNo", tvGongYSNo.getText().toString())
                        .putExtra("qryShouZFLNo", tvShouZFLNo.getText().toString())
                        .putExtra("qryFenLNo", tvFenLNo.getText().toString())
                        .putExtra("qryKeHNo", tvKeHNo.getText().toString())
                        .putExtra("qryRiQ1", tvRiQ1.getText().toString())
                        .putExtra("qryRiQ2", tvRiQ2.getText().toString())
                        .putExtra("qryRiQB1", tvRiQB1.getText().toString())
                        .putExtra("qryRiQB2", tvRiQB2.getText().toString())
                        .putExtra("qryGongYSXH", etGongYSXH.getText().toString())
                        .putExtra("qryJingHJ1", etJingHJ1.getText().toString())
                        .putExtra("qryJingHJ2", etJingHJ2.getText().toString())
                        .putExtra("qryBiaoZSJ1", etBiaoZSJ1.getText().toString())
                        .putExtra("qryBiaoZSJ2", etBiaoZSJ2.getText().toString())
                        .putExtra("qryHuoPBZ", etHuoPBZ.getText().toString())
                        .putExtra("qryBeiZ", etBeiZ.getText().toString())
                        .putExtra("qryQiY", cbQiY.isChecked() ? "1" : "")
                        .putExtra("qryTingY", cbTinY.isChecked() ? "0" : "")
                        .putExtra("qryQueR", cbQueR.isChecked() ? "1" : "")
                        .putExtra("qryWeiQR", cbWeiQR.isChecked() ? "0" : "")
                        .putExtra("qryTuiCS", cbTuiCS.isChecked() ? "2" : "")
                        .putExtra("qryRuK", cbRuK.isChecked() ? "3" : "")
                        .putExtra("qryYiS", cbYiS.isChecked() ? "4" : "")
                        .putExtra("qryTuPNo", tvTuPNo.getText().toString()));
                U.goneFragment(getContext(), this, layout);
            }
        } catch (Exception e) { U.recordError(getActivity(), e, TAG); }
    }
    /**
     * Closes the dialog without sending anything back, so the caller keeps its previous filters.
     */
    @Click(R.id.btnClose) void onClickBtnClose() { U.goneFragment(getContext(), this, layout); }

    /**
     * Long-press on the picture opens the picture picker with request code 5, answered by
     * onResult5.
     */
    @LongClick(R.id.imgTuP) void onClickImgTuP() {
        try {
            DialogFragment frag = new SelectClothingPicFrag_();
            frag.setTargetFragment(this, 5);
            U.showDialogFragment(getFragmentManager(), frag);
        } catch (Exception e) { U.recordError(getActivity(), e, TAG); }
    }
    /**
     * AndroidAnnotations routes request code 5 here; the method takes no result code, so it is not
     * checked. The picture number comes from the "tuPNo" extra with "-1" as fallback, and then the
     * image is redrawn.
     */
    @OnActivityResult(5) void onResult5(Intent data) {
        U.setArgmentItem(data.getExtras(), "tuPNo", tvTuPNo, "-1");
        U.redrawImage(getContext(), imgTuP, tvTuPNo.getText().toString(), R.drawable.need_clothing);
    }

    /**
     * Long-press on the customer image opens the customer picker with the current id under
     * "keHNo", request code 55.
     */
    @LongClick(R.id.imgKeH) void onClickImgKeH() {
        try {
            DialogFragment frag = new SelectCustomerFrag_();
            Bundle bundle = new Bundle();
            bundle.putString("keHNo", tvKeHNo.getText().toString());
            frag.setArguments(bundle);
            frag.setTargetFragment(this, 55);
            U.showDialogFragment(getFragmentManager(), frag);
        } catch (Exception e) { U.recordError(getActivity(), e, TAG); }
    }
    /**
     * Stores the returned "keHNo" (fallback "-1") and rebuilds the customer text and image from
     * it.
     */
    @OnActivityResult(55) void setResult55(Intent data) {
        U.setArgmentItem(data.getExtras(), "keHNo", tvKeHNo, "-1");
        redrawCustomerView(tvKeHNo.getText().toString(), imgKeH);
    }
    /**
     * Turns a customer id into the summary text and picture. Empty input is treated as "-1", which
     * clears the text and redraws with res still "-1" and the need_people placeholder. Otherwise
     * the KeH row is loaded through the DAO session, and the name (limit 10), phone and remarks
     * (limit 15 each) are passed to U.subString. Phone and remarks are joined on new lines only
     * when non-empty. If anything in this path throws, such as a customer that cannot be loaded,
     * the error goes to U.recordError and the image is not redrawn.
     */
    private void redrawCustomerView(String id, RoundedImageView img) {
        try {
            String res = "-1";
            if (id.length() == 0) { id = "-1"; }
            if (id.equals("-1")) {
                tvKeHData.setText("");
            } else {
                KeH customer = U.getDaoSession(getActivity()).getKeHDao().load(id);

                String shouJH = customer.getShouJH(); String s_shouJH = "";
                String beiZ = customer.getBeiZ(); String s_beiZ = "";

                if (shouJH.length() > 0) { s_shouJH = "\n" + U.subString(shouJH, 15); }
                if (beiZ.length() > 0) { s_beiZ = "\n" + U.subString(beiZ, 15); }

                tvKeHData.setText(String.format("%s%s%s", U.subString(customer.getXingM(), 10), s_shouJH, s_beiZ));

                res = customer.getTuPNo();
            }
            U.redrawImage(getContext(), img, res, R.drawable.need_people);
        } catch (Exception e) { U.recordError(getActivity(), e, TAG); } }
    /**
     * Opens the supplier picker with the current id under "gongYSNo" and request code 72;
     * onResult1 handles the reply.
     */
    @Click(R.id.etGongYSSpn) void onClickEtGongYSSpn() {
        try {
            DialogFragment frag = new SelectSupplierFrag_();
            Bundle bundle = new Bundle();
            bundle.putString("gongYSNo", tvGongYSNo.getText().toString());
            frag.setArguments(bundle);
            frag.setTargetFragment(this, 72);
            U.showDialogFragment(getFragmentManager(), frag);
        } catch (Exception e) { U.recordError(getActivity(), e, TAG); }
    }
    /**
     * Request code 72 ends here. A missing "gongYSNo" extra becomes "-1", and the displayed name
     * is looked up again from the stored id.
     */
    @OnActivityResult(72) void onResult1(Intent data) {
        tvGongYSNo.setText(U.getStringExtra(data, "gongYSNo", "-1"));
        etGongYSSpn.setText(U.getSupplierName(getContext(), tvGongYSNo.getText().toString()));
    }
    /**
     * Clothing type picker, request code 11; the current id goes under "fenLNo".
     */
    @Click(R.id.etFenLSpn) void onClickEtFenLSpn() {
        try {
            DialogFragment frag = new SelectClothingTypeFrag_();
            Bundle bundle = new Bundle();
            bundle.putString("fenLNo", tvFenLNo.getText().toString());
            frag.setArguments(bundle);
            frag.setTargetFragment(this, 11);
            U.showDialogFragment(getFragmentManager(), frag);
        } catch (Exception e) { U.recordError(getActivity(), e, TAG); }
    }
    @OnActivityResult(11) void onResult11(Intent data) {
        tvFenLNo.setText(U.getStringExtra(data, "fenLNo", "-1"));
        etFenLSpn.setText(U.getClothingTypeName(getContext(), tvFenLNo.getText().toString()));
    }
    /**
     * Income type picker, request code 80; the current id goes under "shouZFLNo".
     */
    @Click(R.id.etShouZFLMC) void setEtShouZFLMC() {
        try {
            DialogFragment frag = new SelectIncomeTypeFrag_();
            Bundle bundle = new Bundle();
            bundle.putString("shouZFLNo", tvShouZFLNo.getText().toString());
            frag.setArguments(bundle);
            frag.setTargetFragment(this, 80);
            U.showDialogFragment(getFragmentManager(), frag);
        } catch (Exception e) { U.recordError(getActivity(), e, TAG); }
    }
    @OnActivityResult(80) void onResult80(Intent data) {
        tvShouZFLNo.setText(U.getStringExtra(data, "shouZFLNo", "-1"));
        etShouZFLMC.setText(U.getIncomeTypeName(getContext(), tvShouZFLNo.getText().toString()));
    }
    /**
     * Each date range has its own request code, 35 for the first and 36 for the second, so a reply
     * updates only the range that asked for it.
     */
    @Click(R.id.etRiQ) void setEtRiQ() { pickDate(tvRiQ1, tvRiQ2, "riQ", 35); }
    @OnActivityResult(35) void onResult35(Intent data) {
        pickDateReturn(data, etRiQ, tvRiQ1, tvRiQ2);
    }
    @Click(R.id.etRiQB) void setEtRiQB() {  pickDate(tvRiQB1, tvRiQB2, "riQB", 36); }
    @OnActivityResult(36) void onResult36(Intent data) {
        pickDateReturn(data, etRiQB, tvRiQB1, tvRiQB2);
    }
    private void pickDate(TextView tv1, TextView tv2, String pickFor, int result) {
        try {
            DialogFragment frag = new SelectDateFrag_();
            Bundle bundle = new Bundle();
            bundle.putString("date1", tv1.getText().toString());
            bundle.putString("date2", tv2.getText().toString());
            bundle.putString("pickFor", pickFor);
            bundle.putString("pickMode", 2+"");
            frag.setArguments(bundle);
            frag.setTargetFragment(this, result);
            U.showDialogFragment(getFragmentManager(), frag);
        } catch (Exception e) { U.recordError(getActivity(), e, TAG); }
    }
    /**
     * Applies a picked range: the short display is built with the same 5 to 10 substring rule as
     * setDateEt, and then the full strings are stored in the hidden TextViews. With no extras, the
     * display and both dates are cleared, so setBtnChaX later sends empty strings for that range.
     * setDateColor is not called, so any shortcut highlight stays red.
     */
    private void pickDateReturn(Intent data, EditText et, TextView tv1, TextView tv2) {
        try {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String sdt1 = bundle.getString("date1");
                String sdt2 = bundle.getString("date2");
                String f_sdt1, f_sdt2;
                if (sdt1 != null) { if (sdt1.length() >= 10) { f_sdt1 = sdt1.substring(5, 10); } else { f_sdt1 = sdt1; } } else { f_sdt1 = sdt1; }
                if (sdt2 != null) { if (sdt2.length() >= 10) { f_sdt2 = sdt2.substring(5, 10); } else { f_sdt2 = sdt2; } } else { f_sdt2 = sdt2; }
                et.setText(String.format("%s - %s", f_sdt1, f_sdt2));
                tv1.setText(sdt1);
                tv2.setText(sdt2);
            } else {
                et.setText("");
                tv1.setText("");
                tv2.setText("");
            }
        } catch (Exception e) { U.recordError(getActivity(), e, TAG); }
    }

    /**
     * A tap on the dialog background hides the soft keyboard.
     */
    @Click(R.id.layout) void setLayout() { U.hideSoftInput(getContext(), layout); }
}
