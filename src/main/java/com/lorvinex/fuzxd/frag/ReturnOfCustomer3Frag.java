/*
 * init copies the xiaoSNo, keHTHNo and position arguments into hidden text views, which then serve
 * as the keys for every later step. redrawView loads the sale, its goods and customer, works out
 * maxPcs, fills the amount, pieces and reason fields and builds dtlList, which redrawDtlView turns
 * into one plus/minus row per sold colour/size line. Taps change the pieces held in dtlList and
 * the shown total; confirm checks that total against maxPcs and writes the KeHTH header and its
 * KeHTHDtl lines in one database transaction, while delete marks them inactive. Both end in
 * sendResult, which reports to the target fragment and hides the dialog.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.PicFrag_;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.KeH;
import com.lorvinex.checks.dao.KeHTH;
import com.lorvinex.checks.dao.KeHTHDao;
import com.lorvinex.checks.dao.KeHTHDtl;
import com.lorvinex.checks.dao.KeHTHDtlDao;
import com.lorvinex.checks.dao.TuPColor;
import com.lorvinex.checks.dao.XiaoS;
import com.lorvinex.checks.dao.XiaoSD;
import com.lorvinex.checks.dao.XiaoSDtl;
import com.lorvinex.checks.dao.XiaoSDtlDao;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Refund of one sold line (xiaoSNo): pieces, unit amount and reason, and per colour and size the
 * pieces taken back. keHTHNo "-1" makes a new refund, any other value edits that one. The result
 * (request code of the caller) carries position, keHTHNo and xiaoSNo, so the refund list and the
 * sold-lines list can both refresh their row.
 */
public class ReturnOfCustomer3Frag extends BaseDialogFragment {
    /**
     * Tag passed to U.recordError for every caught exception in this class.
     */
    private static final String TAG = ReturnOfCustomer3Frag.class.getSimpleName();

    LinearLayout layout, layoutColorSiz;
    View layoutCustomer;
    ImageView imgHuoP;
    TextView tvHuoPDay, tvRightBottom, tvRightTop, tvSupplierName, tvHuoPData;
    EditText etTuiHJ, etTuiHJS, etTuiHYY;
    FancyButton btnConfirm, btnClose, btnDel;
    TextView tvXiaoSNo, tvKeHTHNo, tvPosition;

    /**
     * Keys of each dtlList map; the same strings are used when writing and reading, so renaming
     * one must change both sides.
     */
    private static final String XIAO_SDTL_NO = "xiaoSDtlNo";
    private static final String KE_HTHDTL_NO = "keHTHDtlNo";
    private static final String REFUND_PCS = "refundPcs";
    private static final String MAX_PCS = "maxPcs";

    /**
     * Stays "-1" until redrawView loads the goods; onClickImgHuoP passes it as the picture key.
     */
    private String tuPNo = "-1";
    // Pieces of the line that other active refunds have not taken back yet.
    private int maxPcs = 0;
    /**
     * One map per active sold colour/size line, holding XIAO_SDTL_NO, tuPColorNo, tuPSizNo,
     * MAX_PCS, KE_HTHDTL_NO ("-1" when this refund has no line for it yet) and REFUND_PCS.
     */
    private final List<Map<String, Object>> dtlList = new ArrayList<>();

    /**
     * Pieces taken back per sold colour/size line by the active refunds other than this one.
     */
    private final String sql_refunded = "" +
            "     select a.XIAO_SDTL_NO, sum(a.PCS) as pcs\n" +
            "     from KE_HTHDTL a\n" +
            "     join KE_HTH b on b._NO = a.KE_HTHNO and b.SHI_FQY = 1\n" +
            "     where a.ENAB = 1 and b.XIAO_SNO = ? and b._NO <> ?\n" +
            "     group by a.XIAO_SDTL_NO\n";

    void init() {
        U.visibleFragment(getContext(), layout);
        U.setCanceledOnTouchOutside(getDialog(), false);
        U.redrawFancyButton(getContext(), btnConfirm, "confirm");
        U.redrawFancyButton(getContext(), btnClose, "close");
        U.redrawFancyButton(getContext(), btnDel, "delete_circle");
        // Missing arguments become "-1", which redrawView and onClickBtnConfirm treat as no sale
        // and new refund.
        U.setArgmentItem(getArguments(), "xiaoSNo", tvXiaoSNo, "-1");
        U.setArgmentItem(getArguments(), "keHTHNo", tvKeHTHNo, "-1");
        U.setArgmentItem(getArguments(), "position", tvPosition, "-1");
        redrawView();
    }

    private void redrawView() {
        String xiaoSNo = tvXiaoSNo.getText().toString();
        String keHTHNo = tvKeHTHNo.getText().toString();
        // Without a sale nothing is loaded and redrawDtlView is not reached, so the colour/size
        // area keeps its initial state.
        if (xiaoSNo.equals("-1")) return;
        // Any failure is logged and the remaining fields keep what was set so far; redrawDtlView
        // still runs on whatever dtlList holds.
        try {
            DaoSession daoSession = U.getDaoSession(getActivity());
            XiaoS xiaoS = daoSession.getXiaoSDao().load(xiaoSNo);
            XiaoSD xiaoSD = xiaoS.getXiaoSD();
            HuoP huoP = xiaoS.getHuoP();
            tuPNo = huoP.getTuPNo();

            U.setImgLayoutParams(getActivity(), imgHuoP, 3.5);
            U.redrawImage(getContext(), imgHuoP, tuPNo, R.drawable.need_clothing);
            tvSupplierName.setText(U.getSupplierName(getContext(), huoP.getGongYSNo()));
            U.setTextAndVisible(tvRightBottom, huoP.getGongYSXH(), 99, View.GONE);
            tvRightTop.setText(String.valueOf(xiaoS.getXiaoSJS()));
            // Shows the first ten characters of the sale date; a shorter string throws and lands
            // in the catch, skipping the rest of the load.
            tvHuoPDay.setText(String.format("%s  %s", xiaoSD.getXiaoSDBH(), xiaoS.getXiaoSR().substring(0, 10)));
            tvHuoPData.setText(String.format("%s: %s * %s", getString(R.string.abbr_sell),
                    U.formatNumber(getActivity(), 2, String.valueOf(xiaoS.getShiJXSJ()), false, "0", 2),
                    xiaoS.getXiaoSJS()));
            redrawKeHView(xiaoSD.getKeHNo());

            // Example: 10 pieces sold, other active refunds of 3 and 2 give refundedByOthers 5 and
            // maxPcs 5. The notEq filter leaves out the refund being edited, so its own pieces can
            // be entered again.
            int refundedByOthers = 0;
            for (KeHTH other : daoSession.getKeHTHDao().queryBuilder()
                    .where(KeHTHDao.Properties.XiaoSNo.eq(xiaoSNo), KeHTHDao.Properties.ShiFQY.eq(1),
                            KeHTHDao.Properties._no.notEq(keHTHNo)).list()) {
                refundedByOthers += other.getTuiHJS();
            }
            maxPcs = xiaoS.getXiaoSJS() - refundedByOthers;

            // A new refund hides delete and proposes the actual unit selling price as amount;
            // pieces and reason stay empty.
            if (keHTHNo.equals("-1")) {
                btnDel.setVisibility(View.GONE);
                etTuiHJ.setText(U.formatNumber(getActivity(), 2, String.valueOf(xiaoS.getShiJXSJ()), false, "0", 2));
            } else {
                KeHTH keHTH = daoSession.getKeHTHDao().load(keHTHNo);
                etTuiHJ.setText(U.formatNumber(getActivity(), 2, String.valueOf(keHTH.getTuiHJE()), false, "0", 2));
                etTuiHJS.setText(String.valueOf(keHTH.getTuiHJS()));
                etTuiHYY.setText(keHTH.getTuiHYY());
            }
            initDtlList(daoSession, xiaoSNo, keHTHNo);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
        redrawDtlView();
        layout.requestFocus();
    }

    private void initDtlList(DaoSession daoSession, String xiaoSNo, String keHTHNo) {
        // The code reads this result as a map from sold line number to pieces already taken back
        // by other active refunds.
        Map<String, Object> refunded = new Row(getActivity(), sql_refunded, xiaoSNo, keHTHNo).getMap();
        List<XiaoSDtl> xiaoSDtlList = daoSession.getXiaoSDtlDao().queryBuilder()
                .where(XiaoSDtlDao.Properties.XiaoSNo.eq(xiaoSNo), XiaoSDtlDao.Properties.Enab.eq(1))
                .list();
        for (XiaoSDtl xiaoSDtl : xiaoSDtlList) {
            Map<String, Object> map = new HashMap<>();
            map.put(XIAO_SDTL_NO, xiaoSDtl.get_no());
            map.put("tuPColorNo", xiaoSDtl.getTuPColorNo());
            map.put("tuPSizNo", xiaoSDtl.getTuPSizNo());
            // Lines no other refund touched count 0. Example: a line of 4 pieces with 1 taken back
            // elsewhere gets MAX_PCS 3.
            int other = refunded.containsKey(xiaoSDtl.get_no()) ? U.parseInt(U.getMapString(refunded, xiaoSDtl.get_no())) : 0;
            map.put(MAX_PCS, xiaoSDtl.getPcs() - other);
            map.put(KE_HTHDTL_NO, "-1");
            map.put(REFUND_PCS, 0);
            // When this refund already has active lines for the sold line, the first one found is
            // reused and its pieces become the starting count.
            List<KeHTHDtl> own = daoSession.getKeHTHDtlDao().queryBuilder()
                    .where(KeHTHDtlDao.Properties.KeHTHNo.eq(keHTHNo),
                            KeHTHDtlDao.Properties.XiaoSDtlNo.eq(xiaoSDtl.get_no()),
                            KeHTHDtlDao.Properties.Enab.eq(1))
                    .list();
            if (own.size() > 0) {
                map.put(KE_HTHDTL_NO, own.get(0).get_no());
                map.put(REFUND_PCS, own.get(0).getPcs());
            }
            dtlList.add(map);
        }
    }

    /**
     * One row per sold colour/size line with its own plus and minus. With such lines the refund
     * pieces are their sum and cannot be typed.
     */
    private void redrawDtlView() {
        // Clears earlier rows so a second call does not duplicate them.
        layoutColorSiz.removeAllViewsInLayout();
        // With no sold lines the pieces field stays editable and confirm reads the typed number
        // instead of a sum.
        if (dtlList.size() == 0) {
            layoutColorSiz.setVisibility(View.GONE);
            return;
        }
        layoutColorSiz.setVisibility(View.VISIBLE);
        // With lines the total is only changed by the row buttons.
        etTuiHJS.setEnabled(false);
        etTuiHJS.setText(String.valueOf(sumRefundPcs()));
        DaoSession daoSession = U.getDaoSession(getActivity());
        for (int i = 0; i < dtlList.size(); i++) {
            Map<String, Object> map = dtlList.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_key_in_sale4_item2, null);
            TextView tvColor = view.findViewById(R.id.tvColor);
            TextView tvSiz = view.findViewById(R.id.tvSiz);
            TextView tvPcs = view.findViewById(R.id.tvPcs);
            FancyButton btnMinus = view.findViewById(R.id.btnMinus);
            FancyButton btnAdd = view.findViewById(R.id.btnAdd);
            // A missing colour or size, or a colour code Color.parseColor rejects, is logged and
            // the row is still added with its count and buttons.
            try {
                TuPColor tuPColor = daoSession.getTuPColorDao().load(U.getMapString(map, "tuPColorNo"));
                tvColor.setText(U.subString(tuPColor.getColorName(), 7));
                tvColor.setBackgroundColor(Color.parseColor(tuPColor.getColorCode()));
                tvSiz.setText(daoSession.getTuPSizDao().load(U.getMapString(map, "tuPSizNo")).getSiz());
            } catch (Exception e) {
                U.recordError(getContext(), e, TAG);
            }
            tvPcs.setText(U.getMapString(map, REFUND_PCS));
            // The listener carries index i so a tap finds its own map in dtlList.
            ReturnOfCustomer3FragClickListener listener =
                    new ReturnOfCustomer3FragClickListener(this, tvPcs, btnAdd, btnMinus, i, map);
            btnAdd.setOnClickListener(listener);
            btnMinus.setOnClickListener(listener);
            layoutColorSiz.addView(view);
        }
    }

    /**
     * A tap on the plus (btnAdd) or the minus of line index moves its refund pieces by one,
     * between 0 and the pieces of that line not yet taken back.
     */
    void onRedrawDtlViewClick(TextView tvPcs, FancyButton btnAdd, FancyButton btnMinus, int index, Map map, View view) {
        // The line is read through index from dtlList; after any change the count and total are
        // rewritten even when a limit blocked it.
        Map<String, Object> line = dtlList.get(index);
        int pcs = U.parseInt(U.getMapString(line, REFUND_PCS));
        // Example: MAX_PCS 3 and count 3, so plus leaves 3; at 0 minus leaves 0.
        if (view == btnAdd && pcs < U.parseInt(U.getMapString(line, MAX_PCS))) {
            pcs++;
        } else if (view == btnMinus && pcs > 0) {
            pcs--;
        }
        line.put(REFUND_PCS, pcs);
        tvPcs.setText(String.valueOf(pcs));
        etTuiHJS.setText(String.valueOf(sumRefundPcs()));
    }

    /**
     * Returns 0 for an empty dtlList; values are read back through U.parseInt because the maps
     * store Object.
     */
    private int sumRefundPcs() {
        int sum = 0;
        for (Map<String, Object> map : dtlList) {
            sum += U.parseInt(U.getMapString(map, REFUND_PCS));
        }
        return sum;
    }

    private void redrawKeHView(String keHNo) {
        ImageView imgTuP = layoutCustomer.findViewById(R.id.imgTuP);
        TextView tvName = layoutCustomer.findViewById(R.id.tvName);
        TextView tvNote = layoutCustomer.findViewById(R.id.tvNote);
        TextView tvPhone = layoutCustomer.findViewById(R.id.tvPhone);
        U.setImgLayoutParams(getActivity(), imgTuP, 4.0);
        // "-1" means no customer, which shows the generic image and blank details.
        KeH keH = keHNo.equals("-1") ? null : U.getDaoSession(getActivity()).getKeHDao().load(keHNo);
        if (keH != null) {
            U.redrawImage(getContext(), imgTuP, keH.getTuPNo(), R.drawable.need_people);
            U.setTextAndVisible(tvName, keH.getXingM(), 99, View.GONE);
            U.setTextAndVisible(tvPhone, keH.getShouJH(), 20, View.INVISIBLE);
            U.setTextAndVisible(tvNote, keH.getBeiZ(), 999, View.GONE);
        } else {
            U.redrawImage(imgTuP, R.drawable.need_people, false);
            tvName.setVisibility(View.GONE);
            tvNote.setText("");
            tvPhone.setText("");
        }
    }

    void onClickImgHuoP() {
        try {
            DialogFragment fragment = new PicFrag_();
            Bundle bundle = new Bundle();
            bundle.putString("tuPNo", tuPNo);
            fragment.setArguments(bundle);
            U.showDialogFragment(getFragmentManager(), fragment);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    void onFocusChangeEtTuiHJ(boolean hasFocus) {
        if (!hasFocus) {
            // Rewrites the amount with two decimals when the field loses focus, falling back to
            // "0".
            etTuiHJ.setText(U.formatNumber(getActivity(), 2, etTuiHJ.getText().toString(), false, "0", 2));
        }
    }

    void onFocusChangeEtTuiHJS(boolean hasFocus) {
        if (!hasFocus) {
            // Rewrites the typed pieces as a whole number when the field loses focus, falling back
            // to "0".
            etTuiHJS.setText(U.formatInt(etTuiHJS.getText().toString(), false, "0"));
        }
    }

    /**
     * The refund must take back at least one piece and no more than the sale has left to take
     * back; otherwise nothing is saved.
     */
    void onClickBtnConfirm() {
        // Example: maxPcs 5 with a total of 6, or a total of 0, raises the alert and nothing is
        // written.
        int tuiHJS = dtlList.size() > 0 ? sumRefundPcs() : U.parseInt(etTuiHJS.getText().toString());
        if (tuiHJS <= 0 || tuiHJS > maxPcs) {
            U.alert(getActivity(), getString(R.string.msg_incorrect_pcs));
            return;
        }
        String keHTHNo = tvKeHTHNo.getText().toString();
        try {
            DaoSession daoSession = U.getDaoSession(getActivity());
            KeHTHDao keHTHDao = daoSession.getKeHTHDao();
            // Header and lines share one transaction, so an exception leaves neither changed.
            daoSession.getDatabase().beginTransaction();
            KeHTH keHTH;
            if (keHTHNo.equals("-1")) {
                // A new refund gets a random UUID, which is also the KeHTHNo of its lines and the
                // value sent back in the result.
                keHTHNo = UUID.randomUUID().toString();
                keHTH = new KeHTH();
                keHTH.set_no(keHTHNo);
                keHTH.setXiaoSNo(tvXiaoSNo.getText().toString());
                // Refund date, creation date and the empty upload and check days are set only on
                // creation; edits keep the stored values.
                keHTH.setTuiHR(U.now());
                keHTH.setCrtDay(U.now());
                keHTH.setUploadDay("");
                keHTH.setCheckDay("");
            } else {
                keHTH = keHTHDao.load(keHTHNo);
            }
            keHTH.setTuiHJS(tuiHJS);
            keHTH.setTuiHJE(U.parseDouble(getActivity(), etTuiHJ.getText().toString()));
            keHTH.setTuiHYY(etTuiHYY.getText().toString());
            // Saving always marks the refund active, whatever its earlier state.
            keHTH.setShiFQY(1);
            keHTH.setPrgName(getClass().getName());
            keHTH.setUpdDay(U.now());
            // insertOrReplace handles both the new object and the loaded one.
            keHTHDao.insertOrReplace(keHTH);
            saveDtl(daoSession.getKeHTHDtlDao(), keHTHNo);
            daoSession.getDatabase().setTransactionSuccessful();
            // Ending after setTransactionSuccessful commits; the result is sent only after that.
            daoSession.getDatabase().endTransaction();
            sendResult(keHTHNo);
        } catch (Exception e) {
            // Ending without the success flag rolls the changes back; the dialog stays open and
            // the error is logged.
            if (U.getDaoSession(getActivity()).getDatabase().inTransaction()) {
                U.getDaoSession(getActivity()).getDatabase().endTransaction();
            }
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * An existing line is always rewritten, even at 0 pieces, where it becomes Enab 0; a new line
     * is created only for pieces above 0; other lines are skipped.
     */
    private void saveDtl(KeHTHDtlDao keHTHDtlDao, String keHTHNo) {
        for (Map<String, Object> map : dtlList) {
            String keHTHDtlNo = U.getMapString(map, KE_HTHDTL_NO);
            int pcs = U.parseInt(U.getMapString(map, REFUND_PCS));
            KeHTHDtl keHTHDtl;
            if (!keHTHDtlNo.equals("-1")) {
                keHTHDtl = keHTHDtlDao.load(keHTHDtlNo);
            } else if (pcs > 0) {
                keHTHDtl = new KeHTHDtl();
                keHTHDtl.set_no(UUID.randomUUID().toString());
                keHTHDtl.setKeHTHNo(keHTHNo);
                keHTHDtl.setXiaoSDtlNo(U.getMapString(map, XIAO_SDTL_NO));
                keHTHDtl.setCrtDay(U.now());
                keHTHDtl.setUploadDay("");
                keHTHDtl.setCheckDay("");
            } else {
                continue;
            }
            keHTHDtl.setPcs(pcs);
            keHTHDtl.setEnab(pcs > 0 ? 1 : 0);
            keHTHDtl.setPrgName(getClass().getName());
            keHTHDtl.setUpdDay(U.now());
            keHTHDtlDao.insertOrReplace(keHTHDtl);
        }
    }

    /**
     * Soft delete: the refund and its lines stay with ShiFQY / Enab set to 0.
     */
    void onClickBtnDel() {
        final String keHTHNo = tvKeHTHNo.getText().toString();
        // A refund that was never saved has nothing to delete.
        if (keHTHNo.equals("-1")) return;
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.msg_confirm_to_delete))
                .setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
                    try {
                        DaoSession daoSession = U.getDaoSession(getActivity());
                        daoSession.getDatabase().beginTransaction();
                        KeHTH keHTH = daoSession.getKeHTHDao().load(keHTHNo);
                        keHTH.setShiFQY(0);
                        keHTH.setPrgName(getClass().getName());
                        keHTH.setUpdDay(U.now());
                        daoSession.getKeHTHDao().update(keHTH);
                        KeHTHDtlDao keHTHDtlDao = daoSession.getKeHTHDtlDao();
                        // Only lines still active are touched, each updated one by one.
                        for (KeHTHDtl keHTHDtl : keHTHDtlDao.queryBuilder()
                                .where(KeHTHDtlDao.Properties.KeHTHNo.eq(keHTHNo), KeHTHDtlDao.Properties.Enab.eq(1)).list()) {
                            keHTHDtl.setEnab(0);
                            keHTHDtl.setPrgName(getClass().getName());
                            keHTHDtl.setUpdDay(U.now());
                            keHTHDtlDao.update(keHTHDtl);
                        }
                        daoSession.getDatabase().setTransactionSuccessful();
                        daoSession.getDatabase().endTransaction();
                        // The same result as a save, so both lists refresh the affected row.
                        sendResult(keHTHNo);
                    } catch (Exception e) {
                        if (U.getDaoSession(getActivity()).getDatabase().inTransaction()) {
                            U.getDaoSession(getActivity()).getDatabase().endTransaction();
                        }
                        U.recordError(getActivity(), e, TAG);
                    }
                })
                .setNegativeButton(R.string.abbr_cancel, (dialog, which) -> { })
                .create().show();
    }

    /**
     * The refund list reads keHTHNo and the sold-lines list reads xiaoSNo, each with position.
     */
    private void sendResult(String keHTHNo) {
        // Without a target fragment no result is sent and the dialog stays open.
        Fragment target = getTargetFragment();
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent()
                    .putExtra("position", tvPosition.getText().toString())
                    .putExtra("keHTHNo", keHTHNo)
                    .putExtra("xiaoSNo", tvXiaoSNo.getText().toString()));
            U.goneFragment(getContext(), this, layout);
        }
    }

    /**
     * Closes without sending a result, so the calling lists keep their rows.
     */
    void setBtnClose() {
        U.goneFragment(getContext(), this, layout);
    }

    /**
     * Hides the soft keyboard.
     */
    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }
}
