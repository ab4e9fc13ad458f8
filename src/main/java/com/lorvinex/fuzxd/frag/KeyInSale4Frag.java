/*
 * Lets the user key in, edit or delete one sale line of a product under a sale document. init
 * copies the document, product, sale and picture numbers from the arguments into text views, where
 * "-1" marks an unset value, and redrawView then loads the product, draws a colour-by-size grid
 * and, for a saved sale, fills xiaoSList from its enabled detail rows. Tapping a grid cell adds a
 * colour/size row with one piece, and each row's minus and plus buttons change its count and
 * redraw the list. Confirm writes xiaoSList back in one database transaction, and delete disables
 * the sale and its details. After either, the dialog reports result code 65 to its target fragment
 * and hides itself.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.SelectStockFrag;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.TuP;
import com.lorvinex.checks.dao.TuPColor;
import com.lorvinex.checks.dao.TuPSiz;
import com.lorvinex.checks.dao.XiaoS;
import com.lorvinex.checks.dao.XiaoSDao;
import com.lorvinex.checks.dao.XiaoSDtl;
import com.lorvinex.checks.dao.XiaoSDtlDao;
import com.lorvinex.fuzxd.utils.SizColorTable;
import com.lorvinex.fuzxd.utils.U;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * The number text views also hold state: later methods read the sale, product and picture numbers
 * back from them rather than from fields.
 */
public class KeyInSale4Frag extends DialogFragment {
    private static final String TAG = KeyInSale4Frag.class.getSimpleName();

    LinearLayout layout;
    TextView tvXiaoSDNo;
    TextView tvXiaoSNo;
    TextView tvHuoPNo;
    TextView tvGongYSMC;
    TextView tvStdPrice;
    TextView tvTuPNo;
    TextView tvFrom;
    CheckBox cbAll;
    LinearLayout layoutDtl;
    LinearLayout layoutEdit;
    FancyButton btnDel;
    FancyButton btnConfirm;
    FancyButton btnClose;
    RoundedImageView imgTuP;

    /**
     * Working copy of the sale's detail rows, one map per colour/size pair. _NO holds the stored
     * detail number, or "-1" for a row not yet saved. PCS may hold a String or an Integer
     * depending on where the row came from, so readers go through toString or U.getMapString.
     */
    List<Map<String, Object>> xiaoSList = new ArrayList<>();
    private static final String TUP_COLOR_NO = "tuPColorNo";
    private static final String TUP_SIZ_NO = "tuPSizNo";
    private static final String _NO = "_no";
    private static final String PCS = "pcs";

    /**
     * Needs the view fields bound before it runs, and the argument copies must come before
     * redrawView, which reads its numbers back from those views.
     */
    void init() {
        U.visibleFragment(getContext(), layout);
        U.setDialogAlpha(getDialog());
        U.setCanceledOnTouchOutside(getDialog(), false);
        U.redrawFancyButton(getContext(), btnConfirm, "confirm");
        U.redrawFancyButton(getContext(), btnClose, "close");
        U.redrawFancyButton(getContext(), btnDel, "delete_circle");
        // The "-1" default given here is the value every later check compares against to mean "not
        // set".
        U.setArgmentItem(getArguments(), "xiaoSDNo", tvXiaoSDNo, "-1");
        U.setArgmentItem(getArguments(), "huoPNo", tvHuoPNo, "-1");
        U.setArgmentItem(getArguments(), "xiaoSNo", tvXiaoSNo, "-1");
        U.setArgmentItem(getArguments(), "tuPNo", tvTuPNo, "-1");
        U.setArgmentItem(getArguments(), "from", tvFrom, "-1");

        redrawView();
    }

    private void redrawView() {
        String huoPNo = tvHuoPNo.getText().toString();
        String xiaoSDNo = tvXiaoSDNo.getText().toString();
        String xiaoSNo = tvXiaoSNo.getText().toString();

        // Nothing is loaded or drawn unless both the product and the sale document are set.
        if (!huoPNo.equals("-1") && !xiaoSDNo.equals("-1")) {
            try {
                DaoSession daoSession = U.getDaoSession(getActivity());

                // If the product number is not stored, load returns null and getTuP throws; the
                // catch records it, but redrawDtlList below still runs.
                HuoP huoP = daoSession.getHuoPDao().load(huoPNo);
                TuP tuP = huoP.getTuP();

                String gongYSNo = huoP.getGongYSNo();
                String gongYSMC = U.getSupplierName(getContext(), gongYSNo);
                gongYSMC = U.subString(gongYSMC, 10);
                tvGongYSMC.setText(gongYSMC);

                double biaoZSJ = huoP.getBiaoZSJ();
                String stdPrice = U.formatCurrency(getActivity(), 2, String.valueOf(biaoZSJ), "0", 1);
                tvStdPrice.setText(stdPrice);

                // The picture number shown comes from the product's picture record and replaces
                // the copy made in init; both the grid and the detail query use this one.
                String tuPNo = tuP.get_no();
                tvTuPNo.setText(tuPNo);

                U.setImgLayoutParamsAndRounded(getActivity(), imgTuP, 2.0);
                U.redrawImage(getContext(), imgTuP, tuPNo, R.drawable.need_clothing);

                redrawColorSizMenu(huoPNo, tuPNo);
                List<XiaoSDtl> list = generateXiaoSDtlList(daoSession, xiaoSNo, tuPNo);

                // 已有 销售单，载入 单身
                if (!xiaoSNo.equals("-1")) {
                    // Loaded rows keep their stored detail number in _NO, so confirm updates them
                    // in place instead of inserting copies.
                    for (XiaoSDtl xiaoSDtl : list) {
                        Map<String, Object> map = new HashMap<>();
                        map.put(TUP_COLOR_NO, xiaoSDtl.getTuPColorNo());
                        map.put(TUP_SIZ_NO, xiaoSDtl.getTuPSizNo());
                        map.put(_NO, xiaoSDtl.get_no());
                        map.put(PCS, xiaoSDtl.getPcs());
                        xiaoSList.add(map);
                    }
                } else {
                    // With no saved sale there is nothing to delete, so the delete button is
                    // hidden.
                    btnDel.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                U.recordError(getActivity(), e, TAG);
            }

            // Runs even after a failure above, so the list area is drawn from whatever xiaoSList
            // holds at that point.
            redrawDtlList();
        }
    }

    void onCheckedChangeCbAll(){
        // Redraws only the grid and leaves xiaoSList untouched, so rows already picked stay listed
        // even if their cell becomes blank.
        redrawColorSizMenu(tvHuoPNo.getText().toString(), tvTuPNo.getText().toString());
    }

    //查询 销售 单身
    private List<XiaoSDtl> generateXiaoSDtlList(DaoSession daoSession, String xiaoSNo, String tuPNo) {
        // Returns only enabled rows (Enab 1) of this sale and picture, so rows disabled by
        // delXiaoSDtl are skipped.
        return daoSession.getXiaoSDtlDao()
                .queryBuilder()
                .where(XiaoSDtlDao.Properties.XiaoSNo.eq(xiaoSNo),
                        XiaoSDtlDao.Properties.TuPNo.eq(tuPNo),
                        XiaoSDtlDao.Properties.Enab.eq(1)).list();
    }

    // 款式尺码表
    private void redrawColorSizMenu(String huoPNo, String tuPNo) {
        // If either number is unset there is nothing to lay out, and the old grid is left as it
        // is.
        if(huoPNo.equals("-1") || tuPNo.equals("-1")){
            return;
        }

        // Each call rebuilds the grid from scratch, so old rows are cleared first.
        layoutDtl.removeAllViewsInLayout();
        SizColorTable sizColorTable = new SizColorTable(tuPNo, getContext());
        sizColorTable.setViewType(SizColorTable.VIEW_STOCK);
        List<TuPColor> tuPColorList = sizColorTable.getTuPColorList();
        List<TuPSiz> tuPSizList = sizColorTable.getTuPSizList();
        Map<String, Object> pcsMap = sizColorTable.generatePcsMap();

        // The outer loop runs i from -1 to the colour count inclusive. Row -1 is the size header,
        // rows 0 to n-1 are the colours, and row n only shows the bottom line, so 3 colours give 5
        // rows. Any exception stops the rest of the grid.
        try {
            // -1 : 表头行（尺码）
            for (int i = -1; i <= tuPColorList.size(); i++) {
                String colorNo = sizColorTable.getTuPColorNo(tuPColorList, i);
                View clothingItemView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_key_in_clothing_item, null);
                // This local layout is the row's inner container and hides the dialog's root field
                // of the same name.
                LinearLayout layout = (LinearLayout) clothingItemView.findViewById(R.id.layout);
                layout.setVisibility(View.VISIBLE);
                TextView tvLine = (TextView) clothingItemView.findViewById(R.id.tvLine);
                layout.removeAllViewsInLayout();

                // -1 : 表头列（颜色）
                for (int j = -1; j < tuPSizList.size(); j++) {
                    // The inner loop runs j from -1 to sizes-1, with -1 as the colour-name column,
                    // so 4 sizes give each row 5 cells.
                    String sizNo = sizColorTable.getTuPSizNo(tuPSizList, j);
                    View sizeItemView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_key_in_clothing_item, null);
                    TextView tv = (TextView) sizeItemView.findViewById(R.id.tv);
                    tv.setVisibility(View.VISIBLE);
                    tv.setPadding(5, 5, 5, 5);

                    // 左上角,空着
                    if (i == -1 && j == -1) {
                        tv.setText("");
                    } else if (i == tuPColorList.size()) { // 底线
                        // In the bottom row every cell is hidden and the row's line is shown
                        // instead.
                        tv.setVisibility(View.GONE);
                        tvLine.setVisibility(View.VISIBLE);
                    } else if (i == -1) { // 表头（尺码）
                        TuPSiz tuPSiz = tuPSizList.get(j);
                        tv.setText(tuPSiz.getSiz());
                        tv.setTextColor(getResources().getColor(R.color.Black));
                    } else if (j == -1) { // 表头（颜色）
                        TuPColor tuPColor = tuPColorList.get(i);
                        tv.setText(tuPColor.getColorName());
                        // Color.parseColor throws IllegalArgumentException on a code it cannot
                        // parse, which ends the grid through the catch below.
                        tv.setBackgroundColor(Color.parseColor(tuPColor.getColorCode()));
                    } else {
                        String pcs = sizColorTable.getDtlPcs(colorNo, sizNo, pcsMap);

                        // A zero cell is shown in gray and tappable only while the show-all box is
                        // ticked. A non-zero cell is always shown and tappable, and any other cell
                        // is blank. For example, "0" with the box unticked gives an empty inert
                        // cell, while "2" gives a black 2 whose tap adds that pair.
                        if (cbAll.isChecked() && pcs.equals("0")) {
                            tv.setText(pcs);
                            tv.setTextColor(getResources().getColor(R.color.Gray));
                            tv.setOnClickListener(onClickPcs(colorNo, sizNo));
                        } else if (!pcs.equals("0")) {
                            tv.setText(pcs);
                            tv.setTextColor(getResources().getColor(R.color.Black));
                            tv.setOnClickListener(onClickPcs(colorNo, sizNo));
                        } else {
                            tv.setText("");
                            tv.setOnClickListener(null);
                        }
                    }

                    layout.addView(sizeItemView);
                }

                layoutDtl.addView(clothingItemView);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Each tappable cell gets its own listener, which captures that cell's colour and size
     * numbers.
     */
    private View.OnClickListener onClickPcs(String tuPColorNo, String tuPSizNo) {
        return view -> {
            Map<String, Object> map = putXiaoSDataToMap(tuPColorNo, tuPSizNo);
            addToXiaoSList(map);
        };
    }

    /**
     * A tapped cell always starts as an unsaved row ("-1") with one piece.
     */
    private Map<String, Object> putXiaoSDataToMap(String tuPColorNo, String tuPSizNo){
        Map<String, Object> map = new HashMap<>();
        map.put(TUP_COLOR_NO, tuPColorNo);
        map.put(TUP_SIZ_NO, tuPSizNo);
        map.put(PCS, "1");
        map.put(_NO, "-1");
        return map;
    }

    /**
     * A row is added only when its colour/size pair is not listed yet, so tapping a listed pair
     * changes nothing and counts rise only through the row's plus button. For example, with red/M
     * listed at 2, tapping red/M again leaves it at 2.
     */
    private void addToXiaoSList(Map<String, Object> map) {
        // Rows missing a colour or size number are dropped.
        if (map.get(TUP_COLOR_NO) == null || map.get(TUP_SIZ_NO) == null) {
            return;
        }

        try {
            boolean isExist = false;

            for (Map<String, Object> xiaoSMap : xiaoSList) {
                if (U.getMapString(xiaoSMap, TUP_COLOR_NO).equals(U.getMapString(map, TUP_COLOR_NO)) &&
                        U.getMapString(xiaoSMap, TUP_SIZ_NO).equals(U.getMapString(map, TUP_SIZ_NO))) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                xiaoSList.add(map);

                // The list is redrawn only when it actually changed.
                redrawDtlList();
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    // 销售单身
    private void redrawDtlList() {
        // Every row view is rebuilt from xiaoSList on each call, which is how the plus and minus
        // buttons show their new counts.
        layoutEdit.removeAllViewsInLayout();

        try {
            DaoSession daoSession = U.getDaoSession(getActivity());

            for (Map<String, Object> map : xiaoSList) {
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_key_in_sale4_item2, null);
                TextView tvColor = (TextView) itemView.findViewById(R.id.tvColor);
                TextView tvSiz = (TextView) itemView.findViewById(R.id.tvSiz);
                TextView tvPcs = (TextView) itemView.findViewById(R.id.tvPcs);
                FancyButton btnMinus = (FancyButton) itemView.findViewById(R.id.btnMinus);
                FancyButton btnAdd = (FancyButton) itemView.findViewById(R.id.btnAdd);

                String pcs = U.getMapString(map, PCS);

                String colorNo = U.getMapString(map, TUP_COLOR_NO);
                // If a colour or size number has no stored record, load returns null, the next
                // call throws, and the catch stops the rows after it from drawing.
                TuPColor tuPColor = daoSession.getTuPColorDao().load(colorNo);
                String colorName = tuPColor.getColorName();
                String colorCode = tuPColor.getColorCode();

                String tuPSizNo = U.getMapString(map, TUP_SIZ_NO);
                String siz = daoSession.getTuPSizDao().load(tuPSizNo).getSiz();

                tvColor.setText(colorName);
                tvColor.setBackgroundColor(Color.parseColor(colorCode));
                tvSiz.setText(siz);
                tvPcs.setText(pcs);

                // Each listener captures this row's map and the count read during this redraw.
                // Minus on a count of 1 removes the row from xiaoSList; otherwise it stores the
                // count less one, so "3" becomes 2. Every click redraws the list, so the captured
                // count is current again for the next click.
                btnMinus.setOnClickListener((View view) -> {
                    if(tvPcs.getText().toString().equals("1")){
                        xiaoSList.remove(map);
                    } else{
                        map.put(PCS, Integer.parseInt(pcs) - 1);
                    }
                    redrawDtlList();
                });

                btnAdd.setOnClickListener((View view) -> {
                    // Plus has no upper limit: a count of "3" becomes 4.
                    map.put(PCS, Integer.parseInt(pcs) + 1);
                    redrawDtlList();
                });

                layoutEdit.addView(itemView);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * All writes share one transaction, and endTransaction in finally rolls it back unless
     * setTransactionSuccessful was reached, for example when a count is not a number or
     * insertXiaoS throws. The helper methods catch and record their own errors, so a failure
     * inside one of them does not stop the commit.
     */
    void onClickBtnConfirm() {
        try {
            DaoSession daoSession = U.getDaoSession(getActivity());
            daoSession.getDatabase().beginTransaction();
            try {

            String xiaoSNo = tvXiaoSNo.getText().toString();
            String tuPNo = tvTuPNo.getText().toString();
            String xiaoSDNo = tvXiaoSDNo.getText().toString();
            String huoPNo = tvHuoPNo.getText().toString();

            XiaoSDao xiaoSDao = daoSession.getXiaoSDao();
            XiaoSDtlDao xiaoSDtlDao = daoSession.getXiaoSDtlDao();

            HuoP huoP = daoSession.getHuoPDao().load(huoPNo);
            double biaoZSJ = huoP.getBiaoZSJ();

            // Adds up the pieces over all rows for the sale header; rows of 2 and 3 give 5.
            int sumPcs = 0;

            for (Map<String, Object> xiaoSMap : xiaoSList) {
                String pcs = xiaoSMap.get(PCS).toString();
                sumPcs += Integer.parseInt(pcs);
            }

            // 新增
            if (xiaoSNo.equals("-1") && xiaoSList.size() > 0) {
                Log.d(TAG, "=====> insert xiaoS!, xiaoSList : " + xiaoSList.toString());
                // A new sale is written only when at least one row exists. The header goes first,
                // so its new number can go on each detail row, and updateCCData then runs inside
                // the same transaction. With an empty list and no saved sale, nothing is written,
                // yet the transaction commits and the target is still notified.
                xiaoSNo = insertXiaoS(xiaoSDNo, huoPNo, biaoZSJ, sumPcs, xiaoSDao);

                for (Map<String, Object> xiaoSMap : xiaoSList) {
                    String tuPColorNo = xiaoSMap.get(TUP_COLOR_NO).toString();
                    String tuPSizeNo = xiaoSMap.get(TUP_SIZ_NO).toString();
                    String pcs = xiaoSMap.get(PCS).toString();
                    insertXiaoSDtl(xiaoSNo, tuPNo, tuPColorNo, tuPSizeNo, Integer.parseInt(pcs), xiaoSDtlDao);
                }

                // 更新 销售单 CC资料
                new SelectStockFrag().updateCCData(xiaoSDNo);
            } else if (!xiaoSNo.equals("-1")) { // 更新
                Log.d(TAG, "=======> update xiaoS! , xiaoSList : " + xiaoSList.toString());
                // An update first disables every enabled detail row of the sale, then re-enables
                // or inserts one row per entry in xiaoSList, so rows removed from the list stay
                // disabled. For example, if red/M and blue/L were saved and blue/L was removed,
                // red/M goes back to Enab 1 while blue/L stays at Enab 0.
                delXiaoSDtl(daoSession, xiaoSNo);

                for (Map<String, Object> xiaoSMap : xiaoSList) {
                    String xiaoSDtlNo = xiaoSMap.get(_NO).toString();
                    String pcs = xiaoSMap.get(PCS).toString();
                    String tuPColorNo = xiaoSMap.get(TUP_COLOR_NO).toString();
                    String tuPSizNo = xiaoSMap.get(TUP_SIZ_NO).toString();
                    updateXiaoSDtl(xiaoSDtlNo, xiaoSDtlDao, Integer.parseInt(pcs), xiaoSNo, tuPNo, tuPColorNo, tuPSizNo);
                }

                // A total of 0 also disables the sale header.
                updateXiaoSPcs(xiaoSDao, xiaoSNo, sumPcs);

                // 更新 销售单 CC资料
                new SelectStockFrag().updateCCData(xiaoSDNo);
            }

            daoSession.getDatabase().setTransactionSuccessful();
            } finally {
                daoSession.getDatabase().endTransaction();
            }

            // The dialog is hidden only when a target fragment was set; without one it stays open
            // after saving.
            Fragment fragment = getTargetFragment();

            if (fragment != null) {
                fragment.onActivityResult(65, Activity.RESULT_OK, new Intent());
                U.goneFragment(getContext(), this, layout);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    void onClickBtnDel() {
        String xiaoSNo = tvXiaoSNo.getText().toString();

        // A sale that was never saved has nothing to delete.
        if (xiaoSNo.equals("-1")) {
            return;
        }

        // 退货的 销售单，不可删除
        KeyInSale2Frag_ keyInSale2Frag = new KeyInSale2Frag_();
        // A sale that already has a sales return is refused with an alert before any confirmation
        // is asked.
        boolean hasSalesReturn = keyInSale2Frag.hasSalesReturn(getContext(), xiaoSNo);

        if (hasSalesReturn) {
            String msg = String.format("%s\n%s", getString(R.string.msg_refuned_sales_order), getString(R.string.msg_can_not_delete));
            U.alert(getActivity(), msg);
            return;
        }

        // The confirmation dialog needs a host activity; without one the click does nothing.
        if (getActivity() != null) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.msg_confirm_to_delete))
                    .setPositiveButton(R.string.btn_confirm, (DialogInterface dialog, int which) -> {
                        try {
                            DaoSession daoSession = U.getDaoSession(getContext());
                            daoSession.getDatabase().beginTransaction();
                            try {
                            // Deletion is soft: the header gets ShiFQY 0 and its details get Enab
                            // 0 in one transaction, and the rows stay in their tables.
                            delXiaoS(daoSession, xiaoSNo);
                            delXiaoSDtl(daoSession, xiaoSNo);
                            daoSession.getDatabase().setTransactionSuccessful();
                            } finally {
                                daoSession.getDatabase().endTransaction();
                            }

                            Fragment fragment = getTargetFragment();

                            if (fragment != null) {
                                fragment.onActivityResult(65, Activity.RESULT_OK, new Intent());
                                U.goneFragment(getContext(), this, layout);
                            }
                        } catch (Exception e) {
                            U.recordError(getActivity(), e, TAG);
                        }
                    })
                    .setNegativeButton(R.string.abbr_cancel, (DialogInterface dialogInterface, int i) -> {
                    })
                    .create().show();
        }
    }

    private void delXiaoSDtl(DaoSession daoSession, String xiaoSNo) {
        // Disables every enabled detail row of the sale instead of deleting it, stamping each with
        // the class name and update time. Both the update path and the delete path call it, and a
        // sale with no rows simply finds nothing to change.
        try {
            XiaoSDtlDao xiaoSDtlDao = daoSession.getXiaoSDtlDao();
            List<XiaoSDtl> list = xiaoSDtlDao.queryBuilder().where(XiaoSDtlDao.Properties.XiaoSNo.eq(xiaoSNo),
                    XiaoSDtlDao.Properties.Enab.eq(1)).list();

            for (XiaoSDtl xiaoSDtl : list) {
                xiaoSDtl.setEnab(0);
                xiaoSDtl.setPrgName(getClass().getName());
                xiaoSDtl.setUpdDay(U.now());
                xiaoSDtlDao.update(xiaoSDtl);
                Log.d(TAG, "=========> del xiaoSDtl ok : " + xiaoSDtl.get_no());
            }
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    private void delXiaoS(DaoSession daoSession, String xiaoSNo) {
        // Sets ShiFQY to 0 on the header. If the sale is missing, load returns null and the
        // resulting exception is only recorded.
        try {
            XiaoSDao xiaoSDao = daoSession.getXiaoSDao();
            XiaoS xiaoS = xiaoSDao.load(xiaoSNo);
            xiaoS.setShiFQY(0);
            xiaoS.setPrgName(getClass().getName());
            xiaoS.setUpdDay(U.now());
            xiaoSDao.update(xiaoS);
            Log.d(TAG, "========> del xiaoS ok : " + xiaoSNo);
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    private void updateXiaoSPcs(XiaoSDao xiaoSDao,String xiaoSNo, int pcs){
        // Stores the new total on the header; a total of 0 also sets ShiFQY to 0, the same flag
        // delXiaoS sets.
        try {
            XiaoS xiaoS = xiaoSDao.load(xiaoSNo);
            xiaoS.setXiaoSJS(pcs);

            if(pcs == 0){
                xiaoS.setShiFQY(0);
            }

            xiaoS.setPrgName(getClass().getName());
            xiaoS.setUpdDay(U.now());
            xiaoSDao.update(xiaoS);
            Log.d(TAG, "=======> update xiaoS pcs ok : " + String.valueOf(pcs));
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    // 更新 销售单身
    private void updateXiaoSDtl(String xiaoSDtlNo, XiaoSDtlDao xiaoSDtlDao, int pcs, String xiaoSNo, String tuPNo, String tuPColorNo, String tuPSizNo) {
        // A detail number of "-1" creates a new row with a fresh UUID and the sale, picture,
        // colour and size numbers. Any other number loads the stored row and changes only its
        // count, Enab, program name and update time, keeping its identity fields. Enab becomes 1
        // in both cases, undoing the disabling done by delXiaoSDtl just before.
        try {
            XiaoSDtl xiaoSDtl;

            if (xiaoSDtlNo.equals("-1")) {
                xiaoSDtl = new XiaoSDtl();
            } else{
                xiaoSDtl = xiaoSDtlDao.load(xiaoSDtlNo);
            }

            xiaoSDtl.setPcs(pcs);
            xiaoSDtl.setEnab(1);
            xiaoSDtl.setPrgName(getClass().getName());
            xiaoSDtl.setUpdDay(U.now());

            if (xiaoSDtlNo.equals("-1")) {
                xiaoSDtl.set_no(UUID.randomUUID().toString());
                xiaoSDtl.setXiaoSNo(xiaoSNo);
                xiaoSDtl.setTuPNo(tuPNo);
                xiaoSDtl.setTuPColorNo(tuPColorNo);
                xiaoSDtl.setTuPSizNo(tuPSizNo);
                xiaoSDtl.setCrtDay(U.now());
                xiaoSDtl.setUploadDay("");
                xiaoSDtl.setCheckDay("");
                xiaoSDtlDao.insert(xiaoSDtl);
                Log.d(TAG, "=======> insert xiaoSDtl ok!");
            } else {
                xiaoSDtlDao.update(xiaoSDtl);
                Log.d(TAG, "=====> update xiaoSDtl ok!");
            }
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    private void insertXiaoSDtl(String xiaoSNo, String tuPNo, String tuPColorNo, String tuPSizeNo, int pcs, XiaoSDtlDao xiaoSDtlDao) {
        // Used only for a new sale: each row gets its own random UUID and starts enabled, with
        // empty upload and check days.
        try {
            XiaoSDtl xiaoSDtlNew = new XiaoSDtl();
            String xiaoSDtlNo = UUID.randomUUID().toString();
            xiaoSDtlNew.set_no(xiaoSDtlNo);
            xiaoSDtlNew.setXiaoSNo(xiaoSNo);
            xiaoSDtlNew.setTuPNo(tuPNo);
            xiaoSDtlNew.setTuPColorNo(tuPColorNo);
            xiaoSDtlNew.setTuPSizNo(tuPSizeNo);
            xiaoSDtlNew.setPcs(pcs);
            xiaoSDtlNew.setEnab(1);
            xiaoSDtlNew.setPrgName(getClass().getName());
            xiaoSDtlNew.setCrtDay(U.now());
            xiaoSDtlNew.setUpdDay(U.now());
            xiaoSDtlNew.setUploadDay("");
            xiaoSDtlNew.setCheckDay("");
            xiaoSDtlDao.insert(xiaoSDtlNew);
            Log.d(TAG, "==========> insert xiaoSDtl ok : " + xiaoSDtlNo);
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    // 新增 销售单头
    private String insertXiaoS(String xiaoSDNo, String huoPNo, double biaoZSJ, int sumPcs, XiaoSDao xiaoSDao) {
        // Unlike the other write helpers this one has no catch, so a failed insert reaches
        // onClickBtnConfirm and rolls back the transaction. The header takes the product's
        // standard price and the row total, and the new UUID it returns becomes the sale number on
        // each detail row.
        XiaoS xiaoS = new XiaoS();
        String xiaoSNo = UUID.randomUUID().toString();
        xiaoS.set_no(xiaoSNo);
        xiaoS.setXiaoSDNo(xiaoSDNo);
        xiaoS.setHuoPNo(huoPNo);
        xiaoS.setShiJXSJ(biaoZSJ);
        xiaoS.setXiaoSR(U.now());
        xiaoS.setXiaoSJS(sumPcs);
        xiaoS.setLiDYY(1);
        xiaoS.setShiFQR(0);
        xiaoS.setShiFQY(1);
        xiaoS.setPanDDNo("-1");
        xiaoS.setPrgName(getClass().getName());
        xiaoS.setCrtDay(U.now());
        xiaoS.setUpdDay(U.now());
        xiaoS.setUploadDay("");
        xiaoS.setCheckDay("");
        xiaoSDao.insert(xiaoS);
        Log.d(TAG, "=======insert xiaoS ok : " + xiaoSDNo);
        return xiaoSNo;
    }

    void onClickBtnClose() {
        // Closing writes nothing, so any unsaved changes in xiaoSList are lost.
        U.goneFragment(getContext(), this, layout);
    }
}
