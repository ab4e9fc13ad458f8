/*
 * A dialog lets the user record how many pieces of one item, by color and size, are returned (2),
 * stored (3) or lost (4) for one PanD row, then saves them. init puts the argument identifiers
 * into text views. redrawView loads the header and the size-by-color stock grid, and fills
 * panDList from enabled XiaoS and XiaoSDtl rows. panDList is the shared working state: grid taps
 * add entries, the plus and minus buttons change counts, and redrawDtl rebuilds the list view
 * after each change. onClickBtnConfirm, inside one database transaction, disables the old rows,
 * writes one XiaoS with its details for each reason that has pieces, updates the PanD row and
 * reports back to the target fragment.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.PanD;
import com.lorvinex.checks.dao.PanDDao;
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

public class Inventory4Frag extends DialogFragment {
    private final static String TAG = Inventory4Frag.class.getSimpleName();

    /**
     * Keys of each panDList entry map. Each entry is one color/size/reason line with its piece
     * count. DTL_NO holds the detail row id for loaded entries and "-1" for entries added from the
     * grid.
     */
    private final static String TUP_COLOR_NO = "tuPColorNo";
    private final static String TUP_SIZ_NO = "tuPSizNo";
    private final static String PCS = "pcs";
    private final static String DTL_NO = "_no";
    private final static String LIDYY = "liDYY";

    LinearLayout layout;
    TextView tvPanDNo, tvPanDDNo, tvTuPNo, tvHuoPNo, tvPosition;
    TextView tvSupplierName, tvPcs, tvModel;
    RoundedImageView imgTuP;
    CheckBox cbAll;
    RadioButton rbReturn, rbStock, rbLost;
    FancyButton btnConfirm, btnClose;
    LinearLayout layoutDtl, layoutEdit;

    /**
     * Entries are appended by initPanList and addToPanDList and removed by the minus button.
     * onClickBtnConfirm reads every entry to compute totals and write rows.
     */
    List<Map<String,Object>> panDList = new ArrayList<>();

    /**
     * "-1" is passed to each setter as the fallback value, and redrawView and redrawSizColorMenu
     * treat "-1" as an absent id. The setters must run before redrawView, because it reads the ids
     * back from these views.
     */
    void init() {
        U.visibleFragment(getContext(), layout);
        U.setDialogAlpha(getDialog());

        U.setArgmentItem(getArguments(), "panDNo", tvPanDNo, "-1");
        U.setArgmentItem(getArguments(), "panDDNo", tvPanDDNo, "-1");
        U.setArgmentItem(getArguments(), "tuPNo", tvTuPNo, "-1");
        U.setArgmentItem(getArguments(), "huoPNo", tvHuoPNo, "-1");
        U.setArgmentItem(getArguments(), "position", tvPosition, "-1");

        U.redrawFancyButton(getContext(), btnConfirm, "confirm");
        U.redrawFancyButton(getContext(), btnClose, "close");

        // The text views serve as the fragment's storage for these ids; later handlers read them
        // from the views again instead of from the arguments.
        redrawView(
                tvPanDNo.getText().toString(),
                tvHuoPNo.getText().toString(),
                tvTuPNo.getText().toString()
        );
    }

    /**
     * Nothing is loaded when the PanD id or picture id is "-1". The header is loaded before
     * initPanList because it may replace tvPanDDNo with the PanD row's own value, and initPanList
     * queries by that text.
     */
    private void redrawView(String panDNo, String huoPNo, String tuPNo) {
        if (panDNo.equals("-1") || tuPNo.equals("-1")) {
            return;
        }
        U.setImgLayoutParamsAndRounded(getActivity(), imgTuP, 2.0);
        U.redrawImage(getContext(), imgTuP, tuPNo, R.drawable.need_clothing);
        DaoSession daoSession = U.getDaoSession(getActivity());

        try {
            // A PanD load failure is recorded and skipped, so the grid and list below are still
            // built.
            PanD panD = daoSession.getPanDDao().load(panDNo);
            if (panD != null) {
                U.setTextAndVisible(tvSupplierName, getSupplierName(panD.getHuoP()), 999, View.INVISIBLE);
                U.setTextAndVisible(tvPcs, String.valueOf(panD.getCunHJS()), 999, View.GONE);
                U.setTextAndVisible(tvModel, getModel(panD.getHuoP()), 999, View.GONE);
                tvPanDDNo.setText(panD.getPanDDNo());
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }

        redrawSizColorMenu(huoPNo, tuPNo);
        // Reads tvPanDDNo after the header step, not the raw argument, so the PanD row's value
        // wins when the row exists.
        initPanList(daoSession, huoPNo, tvPanDDNo.getText().toString());
        redrawDtl();
    }

    /**
     * Returns "" when the item is null or the read throws. The error is recorded, not rethrown, so
     * the header still fills.
     */
    private String getModel(HuoP huoP) {
        String model = "";
        if (huoP == null) {
            return model;
        }
        try {
            model = huoP.getGongYSXH();
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
        return model;
    }

    /**
     * Same pattern as getModel: "" for a null item or a failed lookup.
     */
    private String getSupplierName(HuoP huoP) {
        String supplierName = "";
        if (huoP == null) {
            return supplierName;
        }
        try {
            supplierName = U.getSupplierName(getContext(), huoP.getGongYSNo());

        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
        return supplierName;
    }

    /**
     * One map is made per enabled detail of each enabled XiaoS for this item and count document.
     * The reason code comes from the parent XiaoS, so a XiaoS with liDYY 3 and two details yields
     * two entries, both tagged "3". PCS and LIDYY are stored as strings.
     */
    private void initPanList(DaoSession daoSession, String huoPNo, String panDDNo) {
        List<XiaoS> xiaoSList = genXiaoSList(daoSession, huoPNo, panDDNo);
        for (XiaoS xiaoS: xiaoSList) {
            List<XiaoSDtl> dtlList = genXiaoSDtlList(daoSession, xiaoS.get_no());
            for (XiaoSDtl dtl: dtlList) {
                Map<String, Object> map = new HashMap<>();
                map.put(TUP_COLOR_NO, dtl.getTuPColorNo());
                map.put(TUP_SIZ_NO, dtl.getTuPSizNo());
                map.put(DTL_NO, dtl.get_no());
                map.put(PCS, String.valueOf(dtl.getPcs()));
                map.put(LIDYY, String.valueOf(xiaoS.getLiDYY()));
                panDList.add(map);
            }
        }
    }

    /**
     * Only details with Enab 1 are returned; rows disabled by delXiaoSDtl are left out.
     */
    private List<XiaoSDtl> genXiaoSDtlList(DaoSession daoSession, String xiaoSNo) {
        return daoSession.getXiaoSDtlDao().queryBuilder()
                .where(XiaoSDtlDao.Properties.XiaoSNo.eq(xiaoSNo),
                        XiaoSDtlDao.Properties.Enab.eq(1))
                .list();
    }

    /**
     * Only XiaoS rows with ShiFQY 1 for the item and count document are returned, across all
     * reasons. onClickBtnConfirm uses the same query to find the rows to disable.
     */
    private List<XiaoS> genXiaoSList(DaoSession daoSession, String huoPNo, String panDDNo) {
        return daoSession.getXiaoSDao().queryBuilder()
                .where(XiaoSDao.Properties.HuoPNo.eq(huoPNo),
                        XiaoSDao.Properties.PanDDNo.eq(panDDNo),
                        XiaoSDao.Properties.ShiFQY.eq(1))
                .list();
    }

    /**
     * Codes 2, 3 and 4 map to the return, stored and lost labels. Any other code gives "".
     */
    private String getLiDYYName(int liDYY) {
        String name = "";
        try {
            if (liDYY == 2) {
                name = getString(R.string.inventory_return_to_supplier);

            } else if (liDYY == 3) {
                name = getString(R.string.inventory_stored);

            } else if (liDYY == 4) {
                name = getString(R.string.inventory_lost);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
        return name;
    }

    /**
     * The whole list view is rebuilt from panDList on every change, with one inflated row per
     * entry. Color and size rows are looked up per entry. An exception stops the loop and is
     * recorded, so rows built before it stay on screen. The elapsed time is logged.
     */
    private void redrawDtl() {
        long t1 = System.currentTimeMillis();
        layoutEdit.removeAllViewsInLayout();

        try {
            DaoSession daoSession = U.getDaoSession(getActivity());
            for (Map<String, Object> map: panDList) {
                View dtlView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_key_in_sale4_item2, null);
                TextView tvKind = dtlView.findViewById(R.id.tvKind);
                TextView tvColor = dtlView.findViewById(R.id.tvColor);
                TextView tvSiz = dtlView.findViewById(R.id.tvSiz);
                TextView tvPcs = dtlView.findViewById(R.id.tvPcs);
                FancyButton btnMinus = dtlView.findViewById(R.id.btnMinus);
                FancyButton btnAdd = dtlView.findViewById(R.id.btnAdd);
                tvKind.setVisibility(View.VISIBLE);

                String pcs = U.getMapString(map, PCS);
                TuPColor tuPColor = daoSession.getTuPColorDao().load(U.getMapString(map, TUP_COLOR_NO));
                String color = tuPColor.getColorName();
                String colorCode = tuPColor.getColorCode();
                String siz = daoSession.getTuPSizDao().load(U.getMapString(map, TUP_SIZ_NO)).getSiz();

                tvColor.setText(color);
                // colorCode must be in a form Color.parseColor accepts; otherwise the parse throws
                // and ends the rebuild at this entry.
                tvColor.setBackgroundColor(Color.parseColor(colorCode));
                tvSiz.setText(siz);
                tvPcs.setText(pcs);
                tvKind.setText(getLiDYYName(U.parseInt(U.getMapString(map, LIDYY))));

                // The branch is chosen from the displayed count. At "1" the whole entry is
                // removed; otherwise the count drops by one from the value captured when this row
                // was built, so "3" becomes 2. Each click rebuilds every row, so the captured
                // value matches the map again.
                btnMinus.setOnClickListener(view -> {
                    try {
                        if (tvPcs.getText().toString().equals("1")) {
                            panDList.remove(map);
                        } else {
                            map.put(PCS, U.parseInt(pcs) - 1);
                        }
                        redrawDtl();
                    } catch (Exception e) {
                        U.recordError(getContext(), e, TAG);
                    }
                });
                // Adds one to the captured count with no upper bound, then rebuilds the list.
                btnAdd.setOnClickListener(view -> {
                    try {
                        map.put(PCS, U.parseInt(pcs) + 1);
                        redrawDtl();
                    } catch (Exception e) {
                        U.recordError(getContext(), e, TAG);
                    }
                });

                layoutEdit.addView(dtlView);
            }

        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
        long t2 = System.currentTimeMillis();
        Log.d(TAG, " =====> redrawDtl.times : " + String.valueOf(t2 -t1) + " ms");
    }

    /**
     * Redraws the grid when the show-all box changes, so zero-stock cells appear or disappear.
     */
    void onCheckedChangeCbAll() {
        redrawSizColorMenu(tvHuoPNo.getText().toString(), tvTuPNo.getText().toString());
    }

    /**
     * Builds the stock grid. Row i=-1 holds the size headers, rows 0 to size-1 hold colors, and
     * row i==size draws only a separator line. Column j=-1 holds color names. With 2 colors and 3
     * sizes, i runs from -1 to 2, giving four rows of four cells. Nothing is drawn if the item id
     * or picture id is "-1".
     */
    private void redrawSizColorMenu(String huoPNo, String tuPNo) {
        if (huoPNo.equals("-1")) {
            return;
        }
        if (tuPNo.equals("-1")) {
            return;
        }
        layoutDtl.removeAllViewsInLayout();

        // Stock counts come from SizColorTable in VIEW_STOCK mode, and generatePcsMap gives the
        // lookup used for each cell.
        SizColorTable sizColorTable = new SizColorTable(tuPNo, getContext());
        sizColorTable.setViewType(SizColorTable.VIEW_STOCK);

        List<TuPColor> tuPColorList = sizColorTable.getTuPColorList();
        List<TuPSiz> tuPSizList = sizColorTable.getTuPSizList();
        Map<String, Object> pcsMap = sizColorTable.generatePcsMap();

        try {
            // i runs one past the last color index to produce the closing line row, which is why
            // the bound uses <= while the size loop uses <.
            for (int i = -1; i <= tuPColorList.size(); i++) {
                final String tuPColorNo = sizColorTable.getTuPColorNo(tuPColorList, i);

                View root = LayoutInflater.from(getActivity()).inflate(R.layout.frag_key_in_clothing_item, null);
                LinearLayout rootItem = root.findViewById(R.id.layout);
                rootItem.setVisibility(View.VISIBLE);
                TextView tvLine = root.findViewById(R.id.tvLine);
                // Each row uses the same item layout as its cells and is emptied before its cells
                // are added.
                rootItem.removeAllViewsInLayout();

                for (int j = -1; j < tuPSizList.size(); j++) {
                    final String tuPSizNo = sizColorTable.getTuPSizNo(tuPSizList, j);

                    View dtl = LayoutInflater.from(getActivity()).inflate(R.layout.frag_key_in_clothing_item, null);
                    TextView tv = dtl.findViewById(R.id.tv);
                    tv.setVisibility(View.VISIBLE);
                    tv.setPadding(5, 5, 5, 5);

                    if (i == -1 && j == -1) {  // 第1格显示空
                        tv.setText("");

                    } else if (i == tuPColorList.size()) {  // 最下面一行显示线条
                        tv.setVisibility(View.GONE);
                        tvLine.setVisibility(View.VISIBLE);

                    } else if (i == -1) {  // 第一行显示尺码
                        tv.setText(tuPSizList.get(j).getSiz());
                        tv.setTextColor(getResources().getColor(R.color.Black));

                    } else if (j == -1) {  // 第一列显示颜色
                        tv.setText(tuPColorList.get(i).getColorName());
                        tv.setBackgroundColor(Color.parseColor(tuPColorList.get(i).getColorCode()));

                    } else {  // 显示数量 pcs + 加事件
                        // A nonzero count is shown in black and is tappable. A zero count shows as
                        // a gray, tappable "0" only while cbAll is checked; otherwise it is blank
                        // with no click handler.
                        final String pcs = sizColorTable.getDtlPcs(tuPColorNo, tuPSizNo, pcsMap);
                        if (cbAll.isChecked() && pcs.equals("0")) {
                            tv.setText(pcs);
                            tv.setTextColor(getResources().getColor(R.color.Gray));
                            tv.setOnClickListener(onClickPcs(tuPColorNo, tuPSizNo));

                        } else if (!pcs.equals("0")) {
                            tv.setText(pcs);
                            tv.setTextColor(getResources().getColor(R.color.Black));
                            tv.setOnClickListener(onClickPcs(tuPColorNo, tuPSizNo));
                        } else {
                            tv.setText("");
                            tv.setOnClickListener(null);
                        }
                    }
                    rootItem.addView(dtl);
                }
                layoutDtl.addView(root);
            }

        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * The reason is read from the radio buttons when the cell is tapped, not when the grid is
     * built. The new entry starts at one piece with DTL_NO "-1". The list is redrawn only when the
     * entry is actually added.
     */
    private View.OnClickListener onClickPcs(String tuPColorNo, String tuPSizNo) {
        return view -> {
            Map<String, Object> map = new HashMap<>();
            map.put(TUP_COLOR_NO, tuPColorNo);
            map.put(TUP_SIZ_NO, tuPSizNo);
            map.put(PCS, "1");
            map.put(DTL_NO, "-1");
            map.put(LIDYY, getLiDYY());
            if (addToPanDList(map)) {
                redrawDtl();
            }
        };
    }

    /**
     * Returns true only when the entry is appended. An entry is rejected if its color, size or
     * reason reads as "-1", or if an existing entry matches on all three. A second tap on the same
     * cell with the same reason does nothing, while a different reason adds a separate line.
     */
    private boolean addToPanDList(Map<String, Object> newMap) {
        boolean add = false;

        String tuPColorNo = "-1";
        String tuPSizNo = "-1";
        String liDYY = "-1";

        try {
            tuPColorNo = U.getMapString(newMap, TUP_COLOR_NO);
            tuPSizNo = U.getMapString(newMap, TUP_SIZ_NO);

            liDYY = U.getMapString(newMap, LIDYY);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tuPColorNo.equals("-1") || tuPSizNo.equals("-1") || liDYY.equals("-1")) {
            return add;
        }

        try {
            boolean exists = false;
            for (Map<String, Object> map: panDList) {
                // Compares string forms, so a stored value must not be null; a null value throws,
                // and the exception is recorded with no entry added.
                if (map.get(TUP_COLOR_NO).toString().equals(tuPColorNo)
                        && map.get(TUP_SIZ_NO).toString().equals(tuPSizNo)
                        && map.get(LIDYY).toString().equals(liDYY)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                panDList.add(newMap);
                add = true;
                U.toast(getActivity(), "", Toast.LENGTH_SHORT);
                Log.d(TAG, "=========> addToPanDList : " + panDList.toString());
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
        return add;
    }

    /**
     * Returns "2" when no radio button is checked. Checks run in order return, stock, lost, so the
     * first checked one wins.
     */
    private String getLiDYY() {
        String liDYY = "2";
        if (rbReturn.isChecked()) {
            liDYY = String.valueOf(2);

        } else if (rbStock.isChecked()) {
            liDYY = String.valueOf(3);

        } else if (rbLost.isChecked()) {
            liDYY = String.valueOf(4);
        }
        return liDYY;
    }

    /**
     * Soft delete: the row stays in place with ShiFQY 0 and a new program name and update time.
     * The four-argument genXiaoSList has no ShiFQY filter, so saveXiaoAndDtl can find and
     * re-enable it.
     */
    private void delXiaoS(XiaoS xiaoS, XiaoSDao xiaoSDao) {
        try {
            xiaoS.setShiFQY(0);
            xiaoS.setPrgName(getClass().getName());
            xiaoS.setUpdDay(U.now());
            xiaoSDao.update(xiaoS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets Enab 0 on each enabled detail of the XiaoS. Errors are printed, not recorded.
     */
    private void delXiaoSDtl(DaoSession daoSession, XiaoSDtlDao xiaoSDtlDao, String xiaoSNo) {
        try {
            List<XiaoSDtl> dtlList = genXiaoSDtlList(daoSession, xiaoSNo);
            for (XiaoSDtl dtl: dtlList) {
                dtl.setEnab(0);
                dtl.setPrgName(getClass().getName());
                dtl.setUpdDay(U.now());
                xiaoSDtlDao.update(dtl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unit price is the item's JinHJ, or 0 when the load or read throws.
     */
    private double getPrice(DaoSession daoSession, String huoPNo) {
        double price = 0;

        try {
            HuoP huoP = daoSession.getHuoPDao().load(huoPNo);
            price = huoP.getJinHJ();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * No ShiFQY filter is applied, so rows disabled earlier in the same confirm are found and
     * reused instead of duplicated.
     */
    private List<XiaoS> genXiaoSList(XiaoSDao xiaoSDao, String huoPNo, int liDYY, String panDDNo) {
        return xiaoSDao.queryBuilder()
                .where(XiaoSDao.Properties.HuoPNo.eq(huoPNo),
                        XiaoSDao.Properties.LiDYY.eq(liDYY),
                        XiaoSDao.Properties.PanDDNo.eq(panDDNo)
                )
                .list();
    }

    /**
     * Returns the first row's id, or "-1" when the list is empty. When several rows match, only
     * the first is used.
     */
    private String getXiaoSNo(List<XiaoS> xiaoSList) {
        String xiaoSNo = "-1";
        try {
            if (xiaoSList.size() > 0) {
                xiaoSNo = xiaoSList.get(0).get_no();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xiaoSNo;
    }

    /**
     * Creates an enabled XiaoS (ShiFQY 1, ShiFQR 0) with XiaoSDNo "-1", empty upload and check
     * days, and today as both sale and create day. The generated id is returned whether or not the
     * insert succeeds.
     */
    private String insertXiaoS(XiaoSDao xiaoSDao, String huoPNo, int xiaoSJS, double shiJXSJ,
                               int liDYY, String panDDNo, String prgName, String today) {

        String xiaoSNo = UUID.randomUUID().toString();
        try {
            XiaoS xiaoS = new XiaoS();
            xiaoS.set_no(xiaoSNo);
            xiaoS.setXiaoSDNo("-1");
            xiaoS.setHuoPNo(huoPNo);
            xiaoS.setShiJXSJ(shiJXSJ);
            xiaoS.setXiaoSR(today);
            xiaoS.setXiaoSJS(xiaoSJS);
            xiaoS.setLiDYY(liDYY);
            xiaoS.setShiFQR(0);
            xiaoS.setShiFQY(1);
            xiaoS.setPanDDNo(panDDNo);
            xiaoS.setPrgName(prgName);
            xiaoS.setUpdDay(today);
            xiaoS.setCrtDay(today);
            xiaoS.setUploadDay("");
            xiaoS.setCheckDay("");
            xiaoSDao.insert(xiaoS);
            Log.d(TAG, " =======> insertXiaoS, liDYY: " + String.valueOf(liDYY));

        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
        return xiaoSNo;
    }

    /**
     * Each detail gets a new random id and Enab 1. Insert errors are printed, not recorded.
     */
    private void insertXiaoSDtl(
            XiaoSDtlDao xiaoSDtlDao, String xiaoSNo, String tuPNo, String tuPColorNo, String tuPSizNo,
            int pcs, String prgName, String today) {
        try {
            XiaoSDtl dtl = new XiaoSDtl();
            dtl.set_no(UUID.randomUUID().toString());
            dtl.setXiaoSNo(xiaoSNo);
            dtl.setTuPNo(tuPNo);
            dtl.setTuPColorNo(tuPColorNo);
            dtl.setTuPSizNo(tuPSizNo);
            dtl.setPcs(pcs);
            dtl.setEnab(1);
            dtl.setPrgName(prgName);
            dtl.setCrtDay(today);
            dtl.setUpdDay(today);
            dtl.setUploadDay("");
            dtl.setCheckDay("");
            xiaoSDtlDao.insert(dtl);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses an existing XiaoS: sets ShiFQY back to 1 and replaces the piece count, amount and
     * sale day. Its reason and count document stay unchanged.
     */
    private void updateXiaoS(XiaoS xiaoS,
                             XiaoSDao xiaoSDao, int xiaoSJS, double shiJXSJ, String prgName, String today) {
        try {
            xiaoS.setXiaoSR(today);
            xiaoS.setXiaoSJS(xiaoSJS);
            xiaoS.setShiJXSJ(shiJXSJ);
            xiaoS.setShiFQY(1);
            xiaoS.setPrgName(prgName);
            xiaoS.setUpdDay(today);
            xiaoSDao.update(xiaoS);
            Log.d(TAG, " ======> updateXiaoS : " + String.valueOf(xiaoS.getLiDYY()));

        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * Matches on parent, picture, color and size with no Enab filter, so a detail disabled by
     * delXiaoSDtl can be found and re-enabled.
     */
    private List<XiaoSDtl> genXiaoSDtlList(
            DaoSession daoSession, String xiaoSNo, String tuPNo, String tuPColorNo, String tuPSizNo) {
        return daoSession.getXiaoSDtlDao().queryBuilder()
                .where(XiaoSDtlDao.Properties.XiaoSNo.eq(xiaoSNo),
                        XiaoSDtlDao.Properties.TuPNo.eq(tuPNo),
                        XiaoSDtlDao.Properties.TuPColorNo.eq(tuPColorNo),
                        XiaoSDtlDao.Properties.TuPSizNo.eq(tuPSizNo))
                .list();
    }

    /**
     * Returns the first detail id, or "-1" when none exists or the read throws.
     */
    private String getXiaoSDtlNo(List<XiaoSDtl> xiaoSDtlList) {
        String xiaoSDtlNo = "-1";
        try {
            if (xiaoSDtlList.size() > 0) {
                xiaoSDtlNo = xiaoSDtlList.get(0).get_no();
            }
        } catch (Exception e) {
        }
        return xiaoSDtlNo;
    }

    /**
     * Setting Enab back to 1 reverses delXiaoSDtl for a detail that is still present in panDList.
     */
    private void updateXiaoSDtl(XiaoSDtl xiaoSDtl, XiaoSDtlDao xiaoSDtlDao,
                                int pcs, String prgName, String today) {
        try {
            xiaoSDtl.setPcs(pcs);
            xiaoSDtl.setEnab(1);
            xiaoSDtl.setPrgName(prgName);
            xiaoSDtl.setUpdDay(today);
            xiaoSDtlDao.update(xiaoSDtl);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the rows for one reason. Nothing is written when count is 0, so that reason's old
     * rows stay disabled. The first XiaoS matching the item, reason and count document is reused;
     * otherwise one is inserted. Only panDList entries tagged with this reason are written.
     */
    private void saveXiaoAndDtl(
            DaoSession daoSession, int count,
            XiaoSDao xiaoSDao, XiaoSDtlDao xiaoSDtlDao,
            String huoPNo, String panDDNo, String tuPNo, int liDYY, double shiJXSJ) {

        if (count == 0) {
            return;
        }
        List<XiaoS> xiaoSList = genXiaoSList(xiaoSDao, huoPNo, liDYY, panDDNo);
        String xiaoSNo = getXiaoSNo(xiaoSList);

        String prg = getClass().getName();
        String today = U.now();
        if (xiaoSNo.equals("-1")) {
            // 新增
            xiaoSNo = insertXiaoS(xiaoSDao, huoPNo, count, shiJXSJ, liDYY, panDDNo, prg, today);
            // A new parent has no details yet, so every entry with this reason is inserted.
            for (Map<String, Object> map: panDList) {
                if (U.parseInt(U.getMapString(map, LIDYY)) != liDYY) {
                    continue;
                }
                insertXiaoSDtl(
                        xiaoSDtlDao, xiaoSNo, tuPNo,
                        U.getMapString(map, TUP_COLOR_NO),
                        U.getMapString(map, TUP_SIZ_NO),
                        U.parseInt(U.getMapString(map, PCS)),
                        prg, today);
            }

        } else {
            // 修改
            updateXiaoS(xiaoSList.get(0), xiaoSDao, count, shiJXSJ, prg, today);
            // For a reused parent, the detail with the same picture, color and size is updated if
            // one exists, otherwise inserted. Details with no matching entry stay disabled from
            // the earlier step.
            for (Map<String, Object> map: panDList) {
                if (U.parseInt(U.getMapString(map, LIDYY)) != liDYY) {
                    continue;
                }
                String tuPColorNo = U.getMapString(map, TUP_COLOR_NO);
                String tuPSizNo = U.getMapString(map, TUP_SIZ_NO);
                int pcs = U.parseInt(U.getMapString(map, PCS));
                List<XiaoSDtl> xiaoSDtlList = genXiaoSDtlList(daoSession, xiaoSNo, tuPNo, tuPColorNo, tuPSizNo);
                String xiaoSDtlNo = getXiaoSDtlNo(xiaoSDtlList);

                if (xiaoSDtlNo.equals("-1")) {
                    insertXiaoSDtl(xiaoSDtlDao, xiaoSNo, tuPNo, tuPColorNo, tuPSizNo, pcs, prg, today);
                } else {
                    updateXiaoSDtl(xiaoSDtlList.get(0), xiaoSDtlDao, pcs, prg, today);
                }
            }
        }
    }

    /**
     * Subtracts all three totals from CunHJS and stores the result in CunZJS, leaving CunHJS
     * unchanged. For example, CunHJS 10 with 2 returned, 3 stored and 1 lost gives 4. Errors are
     * recorded, not rethrown, so the surrounding transaction still commits.
     */
    private void updatePanD(DaoSession daoSession, String panDNo,
                            int returnCount, int storedCount, int lostCount) {
        try {
            PanDDao panDDao = daoSession.getPanDDao();
            PanD panD = panDDao.load(panDNo);

            int cunHJS = panD.getCunHJS() - returnCount - storedCount - lostCount;
            panD.setCunZJS(cunHJS);
            panD.setPrgName(getClass().getName());
            panD.setUpdDay(U.now());
            panDDao.update(panD);
            Log.d(TAG, " ==========> updatePanD ok");

        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * Order: disable the existing rows, total panDList by reason, write each reason, update the
     * PanD row, commit, notify the target, then redraw the grid.
     */
    void onClickBtnConfirm() {
        DaoSession daoSession = U.getDaoSession(getActivity());

        int returnPCS = 0;
        int storePCS = 0;
        int lostPCS = 0;

        String huoPNo = tvHuoPNo.getText().toString();
        String tuPNo = tvTuPNo.getText().toString();
        String panDDNo = tvPanDDNo.getText().toString();
        String panDNo = tvPanDNo.getText().toString();

        try {
            // endTransaction in the finally block rolls back unless setTransactionSuccessful was
            // reached. The helper methods catch their own exceptions, so only a throw in this
            // method's own steps, such as the totals loop, causes a rollback.
            daoSession.getDatabase().beginTransaction();
            try {
            XiaoSDao xiaoSDao = daoSession.getXiaoSDao();
            XiaoSDtlDao xiaoSDtlDao = daoSession.getXiaoSDtlDao();

            // 先刪除原有盘点，再重新建立新的盘点。
            List<XiaoS> xiaoSList = genXiaoSList(daoSession, huoPNo, panDDNo);
            // All enabled rows are disabled first, so the rows rewritten from panDList replace
            // them. Anything removed from the list stays disabled.
            for (XiaoS xiaoS: xiaoSList) {
                delXiaoS(xiaoS, xiaoSDao);
                delXiaoSDtl(daoSession, xiaoSDtlDao, xiaoS.get_no());
            }

            // Sums pieces per reason and ignores other codes. Entries (2,"3"), (4,"1") and (2,"2")
            // give returnPCS 5, storePCS 0 and lostPCS 1.
            for (Map<String, Object> map: panDList) {
                int liDYY = U.parseInt(map.get(LIDYY).toString());
                if (liDYY == 2) {
                    returnPCS = returnPCS + U.parseInt(map.get(PCS).toString());

                } else if (liDYY == 3) {
                    storePCS = storePCS + U.parseInt(map.get(PCS).toString());

                } else if (liDYY == 4) {
                    lostPCS = lostPCS + U.parseInt(map.get(PCS).toString());
                }
            }
            // Only returns carry the item's price; stored and lost pass 0.
            saveXiaoAndDtl(daoSession, returnPCS, xiaoSDao, xiaoSDtlDao, huoPNo, panDDNo, tuPNo,
                    2, getPrice(daoSession, huoPNo));
            saveXiaoAndDtl(daoSession, storePCS, xiaoSDao, xiaoSDtlDao, huoPNo, panDDNo, tuPNo,
                    3, 0);
            saveXiaoAndDtl(daoSession, lostPCS, xiaoSDao, xiaoSDtlDao, huoPNo, panDDNo, tuPNo,
                    4, 0);

            updatePanD(daoSession, panDNo, returnPCS, storePCS, lostPCS);
            daoSession.getDatabase().setTransactionSuccessful();
            } finally {
                daoSession.getDatabase().endTransaction();
            }

            // The target receives request code 1 with the position and PanD id. The dialog is
            // hidden only when a target fragment exists.
            Fragment fragment = getTargetFragment();
            if (fragment != null) {
                fragment.onActivityResult(1,
                        Activity.RESULT_OK,
                        new Intent()
                                .putExtra("position", tvPosition.getText().toString())
                                .putExtra("panDNo", panDNo)
                );
                U.goneFragment(getContext(), this, layout);
            }

        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
        // The grid is redrawn after every confirm, including when an exception was recorded.
        redrawSizColorMenu(tvHuoPNo.getText().toString(), tvTuPNo.getText().toString());
    }

    /**
     * Hides the dialog without writing anything, so unsaved panDList changes never reach the
     * database.
     */
    void setBtnClose() {
        U.goneFragment(getContext(), this, layout);
    }

}
