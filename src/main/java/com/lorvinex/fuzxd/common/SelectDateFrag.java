/*
 * Shows a calendar in a dialog for picking one date or a date range, from two years ago to 60 days
 * ahead, and reports the choice to the target fragment. init reads the mode from the arguments and
 * sets up the calendar for that mode. In single mode a tap returns at once, while range mode waits
 * for the confirm button. Each result uses request code 36 when the "pickFor" argument is "riQB"
 * and 35 otherwise. The no button sends a result that holds no dates.
 */
package com.lorvinex.fuzxd.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorvinex.fuzxd.utils.U;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import mehdi.sakout.fancybuttons.FancyButton;

public class SelectDateFrag extends DialogFragment {
    private static final String TAG = SelectDateFrag.class.getSimpleName();
    private final int SINGLE = 0;//单独选择模式
    private final int MULTIPLE = 1;//多点模式
    private final int RANGE = 2;//范围模式
    /**
     * Read once in init; onClickBtnConfirm reads it again later to decide whether there is
     * anything to return.
     */
    private int pickMode;//选择模式：0-单独，1-多点，2-范围

    LinearLayout layout;
    FancyButton btnNo;
    FancyButton btnConfirm;
    FancyButton btnClose;
    CalendarPickerView calendar_view;

    void init() {
        U.visibleFragment(getContext(), layout);
        U.setDialogAlpha(getDialog());// 设置透明度
        U.redrawFancyButton(getContext(), btnConfirm, "confirm");
        U.redrawFancyButton(getContext(), btnNo, "no");
        U.redrawFancyButton(getContext(), btnClose, "close");
        //初始化pickMode
        initPickMode(getArguments());
        //设置日历组件模式
        setPickMode(pickMode);
    }

    private void initPickMode(Bundle args) {

        // Set before parsing, so a missing or unparsable "pickMode" leaves single mode in place.
        pickMode = SINGLE;//选择模式：0-单独，1-多点，2-范围

        if (args != null) {
            try {
                if (args.getString("pickMode") != null) {
                    pickMode = Integer.parseInt(args.getString("pickMode"));
                }
            } catch (Exception e) {
                U.recordError(getContext(), e, TAG);
            }
        }
    }

    private void setPickMode(int pickMode) {

        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.DAY_OF_MONTH, 60);//60天后
        Calendar minDate = Calendar.getInstance();
        // The allowed window runs from 730 days back to 60 days ahead, counted from the moment of
        // the call.
        minDate.add(Calendar.DAY_OF_MONTH, -365 * 2);//2年前

        switch (pickMode) {
            case SINGLE: { //单独
                redrawCalendarForSingle(btnConfirm, minDate, maxDate, this);
                break;
            }
            case MULTIPLE: {//多点
                break;
            }
            case RANGE: {//范围
                redrawCalendarForRange(minDate, maxDate);
                break;
            }
        }
    }


    private void redrawCalendarForRange(Calendar minDate, Calendar maxDate) {
        try {
            ArrayList<Date> dates = new ArrayList<>();

            String date1Str = "";
            String date2Str = "";

            Bundle args = getArguments();
            if (args != null) {
                if (args.getString("date1") != null) {
                    date1Str = args.getString("date1");
                }
                if (args.getString("date2") != null) {
                    date2Str = args.getString("date2");
                }
            }

            // Without a start date, both ends preselect today; date2 is read only when date1 is
            // given.
            if (date1Str != null && date1Str.length() > 0) {
                Date date1 = U.str2Date(date1Str);
                Date date2 = U.str2Date(date2Str);
                dates.add(date1);
                dates.add(date2);
            } else {
                dates.add(new Date());
                dates.add(new Date());
            }
            // Range mode lets the user move both ends, and the result is sent only from
            // onClickBtnConfirm.
            calendar_view.init(minDate.getTime(), maxDate.getTime(), U.getFuzxdApp(getActivity()).sysLocale)
                    .inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(dates);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    private void redrawCalendarForSingle(FancyButton btnConfirm, Calendar minDate, Calendar maxDate,
                                         DialogFragment mFragment) {
        // Single mode returns on tap, so the confirm button is hidden.
        btnConfirm.setVisibility(View.GONE);
        try {
            String dateStr = "";
            Bundle args = getArguments();
            if (args != null) {
                if (args.getString("date") != null) {
                    dateStr = args.getString("date");
                }
            }
            Date date = new Date();
            // Falls back to today when no "date" argument is given.
            if (dateStr != null && dateStr.length() > 0) {
                date = U.str2Date(dateStr);
            }
            Log.d(TAG, " >>>>>> date : " + date.toString());

            calendar_view.init(minDate.getTime(), maxDate.getTime(), U.getFuzxdApp(getActivity()).sysLocale)
                    .inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(date);
            calendar_view.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
                @Override
                public void onDateSelected(Date date) {
                    Fragment targetFragment = getTargetFragment();
                    if (targetFragment != null) {
                        // getBundleString gives "" for a missing key, so this equals call cannot
                        // hit null.
                        int requestCode = getBundleString(getArguments(), "pickFor").equals("riQB") ? 36 : 35;
                        targetFragment.onActivityResult(requestCode, Activity.RESULT_OK,
                                new Intent().putExtra("date", U.date2Str(calendar_view.getSelectedDate())));
                        U.goneFragment(getContext(), mFragment, layout);
                    }
                }

                @Override
                public void onDateUnselected(Date date) {

                }
            });
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }


    void onClickBtnConfirm() {

        try {
            // Only range mode returns something here; every other mode returns before the dialog
            // is hidden.
            switch (pickMode) {
                case RANGE: {
                    Fragment mFragment = getTargetFragment();
                    // Without a target, the dialog stays open.
                    if (mFragment == null) return;
                    String date1 = null, date2 = null;
                    // The first and last selected dates become date1 and date2. A single selected
                    // day fills both, and no selection sends both as null.
                    int listLng = calendar_view.getSelectedDates().size();
                    if (listLng != 0) {
                        date1 = U.date2Str(calendar_view.getSelectedDates().get(0));
                        date2 = listLng != 1 ? U.date2Str(calendar_view.getSelectedDates().get(listLng - 1)) : date1;
                    }
                    Intent intent = new Intent()
                            .putExtra("date1", date1)
                            .putExtra("date2", date2);
                    String pickFor = getBundleString(getArguments(), "pickFor");
                    if (pickFor.equals("riQB")) {
                        mFragment.onActivityResult(36, Activity.RESULT_OK, intent);
                    } else {
                        mFragment.onActivityResult(35, Activity.RESULT_OK, intent);
                    }
                    break;
                }
                default: {
                    return;
                }
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }


        U.goneFragment(getContext(), this, layout);
    }

    void onClickBtnClose() {
        U.goneFragment(getContext(), this, layout);
    }

    /**
     * Returns "" rather than null for a missing bundle or key, so callers can compare the result
     * directly.
     */
    private String getBundleString(Bundle bundle, String key) {
        String str = "";
        if (bundle != null) {
            try {
                if (bundle.getString(key) != null) {
                    str = bundle.getString(key);
                }
            } catch (Exception e) {
                U.recordError(getContext(), e, TAG);
            }
        }
        return str;
    }

    void onClickBtnNo() {
        try {
            Fragment mFragment = getTargetFragment();
            if (mFragment != null) {
                String pickFor = getBundleString(getArguments(), "pickFor");
                if (pickFor.equals("riQB")) {
                    // Sends RESULT_OK with an intent that holds no date extras, under the same
                    // request code a pick would use. The dialog hides even when there is no
                    // target.
                    mFragment.onActivityResult(36, Activity.RESULT_OK, new Intent());
                } else {
                    mFragment.onActivityResult(35, Activity.RESULT_OK, new Intent());
                }

            }
            U.goneFragment(getContext(), this, layout);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }

    }
}
