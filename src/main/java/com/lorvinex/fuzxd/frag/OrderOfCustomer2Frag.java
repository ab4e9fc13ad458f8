/*
 * Edits one DingH record tied to a KeH and a HuoP, shown as a dialog, and saves it through the DAO
 * session. The state of the edit lives in text views: tvKeHNo, tvHuoPNo, tvDingHNo, tvPosition and
 * tvFrom hold ids read back as strings, with "-1" meaning none is chosen. init fills them from the
 * arguments, and redrawView then loads any existing record before drawing the KeH and HuoP panels.
 * Tapping either image opens a selector dialog whose answer comes back through setResult55 or
 * setResult5. Confirm and delete write the record, report position and dingHNo to the target
 * fragment with request code 1, and then hide the dialog.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.SelectClothingPicFrag_;
import com.lorvinex.fuzxd.common.SelectCustomerFrag_;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.DingH;
import com.lorvinex.checks.dao.DingHDao;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.KeH;
import com.lorvinex.checks.dao.TuPColor;
import com.lorvinex.checks.dao.TuPColorDao;
import com.lorvinex.checks.dao.TuPSiz;
import com.lorvinex.fuzxd.utils.U;

import java.util.List;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * 客户订货编辑
 */
public class OrderOfCustomer2Frag extends BaseDialogFragment {

    /**
     * Tag for debug logs and for the errors passed to U.recordError.
     */
    private static final String TAG = OrderOfCustomer2Frag.class.getSimpleName();

    LinearLayout layout, layoutSiz, layoutColor;
    View layoutCustomer;

    RoundedImageView imgKeH;// 客户头像
    RoundedImageView imgHuoP;// 货品图片
    TextView tvKeHData;// 客户信息
    TextView tvHuoPData, tvSupplierName, tvModel;// 货品信息

    TextView tvName;
    TextView tvNote;
    TextView tvPhone;
    EditText etXuQBZ; // 需求备注
    EditText etDingHBZ; // 订货备注
    FancyButton btnConfirm, btnDel, btnClose;
    /**
     * These views act as the fragment's fields: later methods read their text back and compare it
     * with "-1", or with "" for tvFrom, instead of keeping separate variables.
     */
    TextView tvKeHNo, tvHuoPNo, tvDingHNo, tvPosition, tvFrom;

    /**
     * Runs after the views are bound. The arguments must be copied into the id views before
     * redrawView, because redrawView reads those views to decide what to load; the defaults are
     * "-1" for the ids and "" for from.
     */
    void init() {
        U.visibleFragment(getContext(), layout);
        U.setCanceledOnTouchOutside(getDialog(), false);

        U.redrawFancyButton(getContext(), btnConfirm, "confirm");
        U.redrawFancyButton(getContext(), btnDel, "delete_circle");
        U.redrawFancyButton(getContext(), btnClose, "close");

        U.setArgmentItem(getArguments(), "keHNo", tvKeHNo, "-1");
        U.setArgmentItem(getArguments(), "huoPNo", tvHuoPNo, "-1");
        U.setArgmentItem(getArguments(), "dingHNo", tvDingHNo, "-1");
        U.setArgmentItem(getArguments(), "position", tvPosition, "-1");
        U.setArgmentItem(getArguments(), "from", tvFrom, "");

        redrawView();
    }

    /**
     * 重绘颜色
     *
     * @param tuPNo
     */
    private void redrawColor(String tuPNo) {
        // Old chips are removed first so that switching HuoP does not stack colors. For "-1" the
        // layout stays empty and its visibility is left as it was.
        layoutColor.removeAllViewsInLayout();
        if (!tuPNo.equals("-1")) {
            try {
                DaoSession daoSession = U.getDaoSession(getContext());
                TuPColorDao tuPColorDao = daoSession.getTuPColorDao();
                // Only enabled colors (Enab = 1) of this picture number are listed.
                List<TuPColor> tuPColorList = tuPColorDao.queryBuilder().where(TuPColorDao.Properties.TuPNo.eq(tuPNo), TuPColorDao.Properties.Enab.eq(1)).list();
                if (tuPColorList.size() > 0) {
                    layoutColor.setVisibility(View.VISIBLE);
                } else {
                    layoutColor.setVisibility(View.GONE);
                }

                for (TuPColor tuPColor : tuPColorList) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.tv_siz, null);
                    TextView tvColor = view.findViewById(R.id.tv);
                    String colorName = tuPColor.getColorName();
                    String colorCode = tuPColor.getColorCode();
                    tvColor.setText(U.subString(colorName, 10));
                    // Color.parseColor throws IllegalArgumentException on a malformed code. The
                    // catch below then ends the loop, so the colors after it are not drawn.
                    tvColor.setBackgroundColor(Color.parseColor(colorCode));
                    tvColor.setOnClickListener(onClickView(colorName));

                    layoutColor.addView(view);
                }
            } catch (Exception e) {
                U.recordError(getContext(), e, TAG);
            }
        }

        Log.d(TAG, " >>>> redrawColor");
    }

    /**
     * Builds the listener shared by size and color chips. It appends the value with one space on
     * each side and moves the cursor to the end, so that typing continues after it; for example,
     * note "abc" plus size "M" gives "abc M ".
     */
    private View.OnClickListener onClickView(final String value) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String text = etXuQBZ.getText().toString() + String.format(" %s ", value);
                    etXuQBZ.clearComposingText();
                    etXuQBZ.setText(text);
                    etXuQBZ.setSelection(etXuQBZ.getText().length());
                } catch (Exception e) {
                    U.recordError(getContext(), e, TAG);
                }
            }
        };
    }

    /**
     * 重绘尺码
     *
     * @param tuPNo
     */
    private void redrawSiz(String tuPNo) {
        // As with colors, the chips are cleared first, and for "-1" the visibility is left
        // unchanged.
        layoutSiz.removeAllViewsInLayout();
        if (!tuPNo.equals("-1")) {
            try {
                List<TuPSiz> tuPSizList = U.genTuPSizList(getContext(), tuPNo, true);
                if (tuPSizList.size() > 0) {
                    layoutSiz.setVisibility(View.VISIBLE);
                } else {
                    layoutSiz.setVisibility(View.GONE);
                }

                for (TuPSiz tuPSiz : tuPSizList) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.tv_siz, null);
                    TextView tvSiz = view.findViewById(R.id.tv);
                    String siz = tuPSiz.getSiz();
                    tvSiz.setText(siz);
                    tvSiz.setOnClickListener(onClickView(siz));

                    layoutSiz.addView(view);
                }
            } catch (Exception e) {
                U.recordError(getContext(), e, TAG);
            }
        }

        Log.d(TAG, " >>>>> redrawSiz");
    }

    /**
     * Checks the input, then saves. Only the HuoP number is required; a KeH number of "-1" is
     * stored as it is.
     */
    void onClickBtnConfirm() {
        StringBuffer stringBuffer = new StringBuffer();
        if (tvHuoPNo.getText().toString().equals("-1")) {
            stringBuffer.append(getString(R.string.msg_select_product)).append("\n");
        }
        if (stringBuffer.length() > 0) {
            U.alert(getActivity(), stringBuffer.toString());
            return;
        }

        DaoSession daoSession = null;
        try {

            daoSession = U.getDaoSession(getActivity());
            DingHDao dingHDao = daoSession.getDingHDao();
            // The insert or update runs in one transaction. If anything throws before
            // setTransactionSuccessful, the finally block ends the transaction and the write is
            // rolled back.
            daoSession.getDatabase().beginTransaction();

            String dingHNo = tvDingHNo.getText().toString();
            DingH dingH;
            if (dingHNo.equals("-1")) {
                dingH = new DingH();
            } else {
                // greenDAO load returns null for an unknown key. The setter below then throws into
                // the catch, and nothing is saved.
                dingH = dingHDao.load(dingHNo);
            }

            dingH.setKeHNo(tvKeHNo.getText().toString());
            dingH.setHuoPNo(tvHuoPNo.getText().toString());
            dingH.setRiQ(U.now());
            // Saving always marks the record enabled, so confirming a disabled record turns it
            // back on.
            dingH.setShiFQY(1);
            dingH.setXuQBZ(etXuQBZ.getText().toString());
            dingH.setDingHBZ(etDingHBZ.getText().toString());

            dingH.setPrgName(getClass().getName());
            dingH.setUpdDay(U.now());
            if (!dingHNo.equals("-1")) {
                dingHDao.update(dingH);
            } else {
                // A new record gets a random UUID key and a creation date; its upload and check
                // days start empty.
                dingH.set_no(UUID.randomUUID().toString());
                dingH.setCrtDay(U.now());
                dingH.setUploadDay("");
                dingH.setCheckDay("");
                dingHDao.insert(dingH);
            }

            daoSession.getDatabase().setTransactionSuccessful();
            // The transaction is ended here, so the finally block only acts when an exception
            // skipped these lines.
            daoSession.getDatabase().endTransaction();

            Fragment target = getTargetFragment();
            if (target != null) {
                Intent intent = new Intent();
                intent.putExtra("position", tvPosition.getText().toString());
                // For a new record this is still "-1", not the UUID just assigned.
                intent.putExtra("dingHNo", dingHNo);
                target.onActivityResult(1, Activity.RESULT_OK, intent);
                // The dialog is hidden only when a target exists; without one it stays open after
                // saving.
                U.goneFragment(getContext(), this, layout);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        } finally {
            if (daoSession != null && daoSession.getDatabase().inTransaction()) {
                daoSession.getDatabase().endTransaction();
            }
        }
    }

    void onClickBtnClose() {
        U.goneFragment(getContext(), this, layout);
    }

    /**
     * Does nothing for an unsaved record. Otherwise it flips ShiFQY between 0 and 1 instead of
     * removing the row, so a second press re-enables the record.
     */
    void onClickBtnDel() {
        String dingHNo = tvDingHNo.getText().toString();
        if (dingHNo.equals("-1")) {
            return;
        }
        // 切换是否启用状态
        try {
            DaoSession daoSession = U.getDaoSession(getContext());
            DingHDao dingHDao = daoSession.getDingHDao();
            DingH dingH = dingHDao.load(dingHNo);

            if (dingH.getShiFQY() == 0) {
                dingH.setShiFQY(1);
            } else {
                dingH.setShiFQY(0);
            }

            dingH.setUpdDay(U.now());
            dingH.setPrgName(OrderOfCustomer2Frag.this.getClass().getName());
            dingHDao.update(dingH);
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }

        // This result is sent even when the update above failed, because the catch does not
        // return.
        Fragment target = getTargetFragment();
        if (target != null) {
            Intent intent = new Intent();
            intent.putExtra("position", tvPosition.getText().toString());
            intent.putExtra("dingHNo", dingHNo);
            target.onActivityResult(1, Activity.RESULT_OK, intent);
            U.goneFragment(getContext(), this, layout);
        }
    }

    /**
     * For an existing record, fills the note fields and replaces the KeH and HuoP ids taken from
     * the arguments with the stored ones. Both panels are then drawn from whatever ids the views
     * hold at that point.
     */
    private void redrawView() {
        // 先重绘订货记录
        String dingHNo = tvDingHNo.getText().toString();
        if (dingHNo.equals("-1")) {
            btnDel.setVisibility(View.GONE);
        } else {
            try {
                DaoSession daoSession = U.getDaoSession(getActivity());
                DingHDao dingHDao = daoSession.getDingHDao();
                DingH dingH = dingHDao.load(dingHNo);
                if (dingH != null) {
                    etXuQBZ.setText(dingH.getXuQBZ());
                    etDingHBZ.setText(dingH.getDingHBZ());
                    tvKeHNo.setText(dingH.getKeHNo());
                    tvHuoPNo.setText(dingH.getHuoPNo());

                    if (dingH.getShiFQY() == 0) {
                        // A disabled record shows cancel_circle in place of the delete_circle icon
                        // set in init, which matches the toggle in onClickBtnDel.
                        U.redrawFancyButton(getContext(), btnDel, "cancel_circle");
                    }
                }
            } catch (Exception e) {
                U.recordError(getContext(), e, TAG);
            }
        }

        redrawKeHView(tvKeHNo.getText().toString());
        redrawHuoPView(tvHuoPNo.getText().toString(), tvFrom.getText().toString());

        layout.requestFocus();
    }

    /**
     * Opens the KeH selector with the current id and request code 55; its answer returns through
     * onActivityResult and then setResult55.
     */
    void onClickImgKeH() {
        try {
            DialogFragment target2 = new SelectCustomerFrag_();

            Bundle args = new Bundle();
            String keHNo = tvKeHNo.getText().toString();
            args.putString("keHNo", keHNo);
            target2.setArguments(args);
            target2.setTargetFragment(this, 55);
            U.showDialogFragment(getFragmentManager(), target2);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Takes keHNo from the result, with "-1" as the default, and redraws only the KeH panel.
     */
    void setResult55(Intent data) {
        U.setArgmentItem(data.getExtras(), "keHNo", tvKeHNo, "-1");

        redrawKeHView(tvKeHNo.getText().toString());
    }

    /**
     * 重绘客户
     *
     * @param keHNo
     */
    private void redrawKeHView(String keHNo) {
        // Sizing and rounding are applied on both branches, so the image keeps its shape when it
        // is cleared.
        U.setImgLayoutParamsAndRounded(getActivity(), imgKeH, 4.0);
        if (!keHNo.equals("-1")) {
            try {
                DaoSession daoSession = U.getDaoSession(getActivity());
                KeH customer = daoSession.getKeHDao().load(keHNo);
                // If load returns null, the call here throws and is logged, and the panel keeps
                // its earlier content.
                String tuPNo = customer.getTuPNo();
                U.redrawImage(getContext(), imgKeH, tuPNo, R.drawable.need_people);

                U.setTextAndVisible(tvName, customer.getXingM(), 99, View.GONE);
                tvNote.setText(customer.getBeiZ());
                // A missing name is hidden with GONE but a missing phone with INVISIBLE; the "-1"
                // branch below does the same.
                U.setTextAndVisible(tvPhone, customer.getShouJH(), 25, View.INVISIBLE);
            } catch (Exception e) {
                U.recordError(getContext(), e, TAG);
            }
        } else {
            U.redrawImage(imgKeH, R.drawable.need_people, false);
            tvName.setVisibility(View.GONE);
            tvNote.setText("");
            tvPhone.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * HuoP can be chosen only when no source was given; with a source, the HuoP from the arguments
     * is fixed.
     */
    void onClickImgHuoP() {
        if (tvFrom.getText().toString().equals("")) {// 未指定来源时才可选择货品
            try {
                DialogFragment target = new SelectClothingPicFrag_();
                // Request code 5. Unlike the KeH selector, no current id is passed in the
                // arguments.
                target.setTargetFragment(this, 5);
                U.showDialogFragment(getFragmentManager(), target);
            } catch (Exception e) {
                U.recordError(getActivity(), e, TAG);
            }
        }
    }

    /**
     * The size and color chips are rebuilt for the new item, but text already added to the
     * requirement note is kept.
     */
    void setResult5(Intent data) {
        U.setArgmentItem(data.getExtras(), "huoPNo", tvHuoPNo, "-1");
        redrawHuoPView(tvHuoPNo.getText().toString(), tvFrom.getText().toString());
    }

    /**
     * 重绘货品信息
     *
     * @param huoPNo
     * @param from
     */
    private void redrawHuoPView(String huoPNo, String from) {
        U.setImgLayoutParamsAndRounded(getActivity(), imgHuoP, 4.0);
        if (!huoPNo.equals("-1")) {
            try {
                DaoSession daoSession = U.getDaoSession(getActivity());
                HuoP huoP = daoSession.getHuoPDao().load(huoPNo);
                String tuPNo = huoP.getTuPNo();

                // Sizes and colors are looked up by the item's picture number, not by the HuoP id.
                redrawSiz(tuPNo);
                redrawColor(tuPNo);

                U.redrawImage(getContext(), imgHuoP, tuPNo, R.drawable.need_clothing);

                tvSupplierName.setText(U.getSupplierName(getContext(), huoP.getGongYSNo()));
                U.setTextAndVisible(tvModel, huoP.getGongYSXH(), 99, View.GONE);

                String huoPBZ = huoP.getHuoPBZ();
                String data;
                // Only the value "ReportOfPurchaseFrag" shows JinHJ under abbr_cost; any other
                // value, including "", shows BiaoZSJ under abbr_sell. A non-empty HuoPBZ goes on a
                // second line, for example "<label>: <price>\n<note>".
                if (from.equals("ReportOfPurchaseFrag")) {// 从进货报表过来的显示成本，否则显示售价
                    data = String.format("%s: %s%s", getString(R.string.abbr_cost), U.formatNumber(getActivity(), 2, String.valueOf(huoP.getJinHJ()), false, "0.0", 1),
                            huoPBZ.length() > 0 ? "\n" + U.subString(huoPBZ, 999) : "");
                } else {
                    data = String.format("%s: %s%s", getString(R.string.abbr_sell), U.formatNumber(getActivity(), 2, String.valueOf(huoP.getBiaoZSJ()), true, "0.0", 1),
                            huoPBZ.length() > 0 ? "\n" + U.subString(huoPBZ, 999) : "");
                }
                tvHuoPData.setText(data);
            } catch (Exception e) {
                U.recordError(getContext(), e, TAG);
            }
        } else {
            // With no HuoP, the image and chips are reset, while tvHuoPData, tvSupplierName and
            // tvModel keep the text they last had.
            U.redrawImage(imgHuoP, R.drawable.need_clothing, false);
            redrawSiz("-1");
            redrawColor("-1");
        }
    }

    /**
     * Called on each touch of the root layout to hide the soft keyboard.
     */
    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }
}
