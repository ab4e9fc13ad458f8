/*
 * Builds a dialog for one HuoP record in which a count and a LiDYY reason (or, when opened from
 * ReportOfPurchaseFrag, a return count and price) are entered and saved to a XiaoS row and its
 * XiaoSDtl rows. init copies the fragment arguments into TextViews, and those views then hold the
 * shared state that redrawView, the click handlers and onClickBtnConfirm read back. When the TuP
 * has enabled colors and sizes, taps on the grid from redrawSizColorMenu add entries to moveList,
 * redrawEditDtl lists them with plus and minus buttons, and the count field follows their sum.
 * Confirm and delete write inside one database transaction and then report to the target fragment
 * through onActivityResult.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.HuoPDao;
import com.lorvinex.checks.dao.TuPColor;
import com.lorvinex.checks.dao.TuPColorDao;
import com.lorvinex.checks.dao.TuPSiz;
import com.lorvinex.checks.dao.TuPSizDao;
import com.lorvinex.checks.dao.XiaoS;
import com.lorvinex.checks.dao.XiaoSDao;
import com.lorvinex.checks.dao.XiaoSDtl;
import com.lorvinex.checks.dao.XiaoSDtlDao;
import com.lorvinex.fuzxd.utils.SizColorTable;
import com.lorvinex.fuzxd.utils.U;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * init must run before any handler, because every handler reads the record numbers that init
 * places in the TextViews.
 */
public class MoveClothing3Frag extends DialogFragment {

    /**
     * Used as the log tag and as the source name passed to U.recordError.
     */
    private static final String TAG = MoveClothing3Frag.class.getSimpleName();
    /**
     * Keys of each moveList entry map. PCS holds the count for one color and size, and DTL_NO
     * holds the XiaoSDtl _no, or -1 for an entry that is not yet stored.
     */
    private static final String PCS = "pcs";
    private static final String DTL_NO = "dtlNo";
    private static final String TUP_SIZ_NO = "tuPSizNo";
    private static final String TUP_COLOR_NO = "tuPColorNo";
    LinearLayout layout;
    TextView tvHuoPNo;
    TextView tvModel;
    /**
     * Holds the from argument. The value ReportOfPurchaseFrag switches the dialog to the return
     * count and price panel, and any other value keeps the move panel with its three reasons.
     */
    TextView tvFrom;

    EditText etJianS;
    LinearLayout layoutForMove;

    RadioButton rbReturn;
    RadioButton rbStock;
    RadioButton rbLost;

    LinearLayout layoutForPurchase;
    EditText etReturnPcs;
    EditText etReturnPrice;

    RoundedImageView imgHuoP;
    TextView tvSupplierName;
    TextView tvTuPNo;
    /**
     * A value of -1 means confirm inserts a new XiaoS; any other value names the existing row that
     * confirm updates and delete disables.
     */
    TextView tvXiaoSNo;
    TextView tvStockPcs;
    LinearLayout layoutChoose;
    CheckBox cbAll;
    LinearLayout layoutDtl;

    LinearLayout layoutChoose2;
    LinearLayout layoutEdit;
    FancyButton btnConfirm;
    FancyButton btnDel;
    FancyButton btnClose;
    /**
     * Read back only to be returned unchanged as the position extra of the result intent.
     */
    TextView tvPosition;

    /**
     * The color and size entries being edited, keyed by the constants above. Entries loaded from
     * the database carry their XiaoSDtl _no, while grid taps add entries with DTL_NO -1, so
     * saveXiaoSDtl can tell updates from inserts.
     */
    List<Map<String, Object>> moveList = new ArrayList<>();

    /**
     * Prepares the dialog look, then copies arguments into views before redrawView, which reads
     * them.
     */
    void init() {
        U.visibleFragment(getContext(), layout);
        U.setDialogAlpha(getDialog());
        U.redrawFancyButton(getContext(), btnDel, "delete_circle");
        U.redrawFancyButton(getContext(), btnConfirm, "confirm");
        U.redrawFancyButton(getContext(), btnClose, "close");

        // Missing record numbers fall back to -1, the marker that redrawView, redrawSizColorMenu
        // and onClickBtnDel test to skip their work.
        U.setArgmentItem(getArguments(), "huoPNo", tvHuoPNo, "-1");
        U.setArgmentItem(getArguments(), "tuPNo", tvTuPNo, "-1");
        U.setArgmentItem(getArguments(), "xiaoSNo", tvXiaoSNo, "-1");
        U.setArgmentItem(getArguments(), "pcs", tvStockPcs, "");
        U.setArgmentItem(getArguments(), "position", tvPosition, "-1");
        U.setArgmentItem(getArguments(), "from", tvFrom, "");

        redrawView();
    }

    /**
     * Chooses one of three modes from the stored numbers: a new record when xiaoSNo is -1, a
     * return edit when from is ReportOfPurchaseFrag, and an edit of an existing move otherwise.
     * Any failure, such as a HuoP or XiaoS that does not load, is recorded and leaves the dialog
     * partly drawn.
     */
    private void redrawView() {
        if (tvHuoPNo.getText().toString().equals("-1")) return;

        try {
            DaoSession session = U.getDaoSession(getActivity());
            HuoPDao huoPDao = session.getHuoPDao();
            String huoPNo = tvHuoPNo.getText().toString();
            HuoP huoP = huoPDao.load(huoPNo);

            String tuPNo = huoP.getTuPNo();
            tvTuPNo.setText(tuPNo);
            U.setImgLayoutParamsAndRounded(getActivity(), imgHuoP, 2.0);
            U.redrawImage(getContext(), imgHuoP, tuPNo, R.drawable.need_clothing);

            tvSupplierName.setText(U.subString(U.getSupplierName(getContext(), huoP.getGongYSNo()), 25));
            redrawTextAndVisible(tvModel, U.subString(huoP.getGongYSXH(), 12));
            // Passes the view its own text so an empty stock argument hides it rather than showing
            // a blank.
            redrawTextAndVisible(tvStockPcs, tvStockPcs.getText().toString());

            // Only when both enabled colors and enabled sizes exist is the count taken from the
            // grid; otherwise the grid and the edit list stay hidden and the count is typed.
            boolean bChooseColorSiz = hasDtl(tuPNo);
            String xiaoSNo = tvXiaoSNo.getText().toString();
            String from = tvFrom.getText().toString();
            if (!bChooseColorSiz) {
                layoutChoose.setVisibility(View.GONE);
                layoutChoose2.setVisibility(View.GONE);
            } else {
                redrawSizColorMenu(huoPNo, tuPNo);
            }

            if (xiaoSNo.equals("-1")) {
                btnDel.setVisibility(View.GONE);
                // A new record starts at 1 when typed, but at 0 and locked when the grid is shown,
                // because each grid tap then raises the total through genSumOfPcs.
                etJianS.setText("1");
                if (bChooseColorSiz) {
                    etJianS.setText("0");
                    etJianS.setEnabled(false);
                }
            } else if (from.equals("ReportOfPurchaseFrag")) {
                layoutForMove.setVisibility(View.GONE);
                layoutForPurchase.setVisibility(View.VISIBLE);

                XiaoSDao xiaoSDao = session.getXiaoSDao();
                XiaoS xiaoS = xiaoSDao.load(xiaoSNo);
                etReturnPcs.setText(String.valueOf(xiaoS.getXiaoSJS()));
                etReturnPrice.setText(U.formatNumber(getActivity(), 2, String.valueOf(xiaoS.getShiJXSJ()), false, "0.0", 2));
                // A record whose ShiFQR is 1 shows the confirm button as cancel, matching
                // onClickBtnConfirm, which flips ShiFQR on each confirm in this mode.
                redrawBtnConfirm(xiaoS.getShiFQR());

                // Return mode allows only the return reason, so the other two radio buttons are
                // hidden.
                rbReturn.setChecked(true);
                rbLost.setVisibility(View.GONE);
                rbStock.setVisibility(View.GONE);

                if (bChooseColorSiz) {
                    etReturnPcs.setEnabled(false);
                    // Existing detail rows are loaded into moveList before redrawEditDtl, which
                    // draws one row per entry.
                    initMoveList(xiaoSNo);
                    redrawEditDtl();
                }
            } else {//销售
                XiaoSDao xiaoSDao = session.getXiaoSDao();
                XiaoS xiaoS = xiaoSDao.load(xiaoSNo);
                etJianS.setText(String.valueOf(xiaoS.getXiaoSJS()));
                // The stored LiDYY reason selects the radio button; see redrawRadioButton for the
                // mapping.
                redrawRadioButton(xiaoS.getLiDYY());

                if (bChooseColorSiz) {
                    etJianS.setEnabled(false);
                    initMoveList(xiaoSNo);
                    redrawEditDtl();
                }
            }

        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * An empty text hides the view; other text is shown cut by U.subString to 12, so tvModel is
     * passed through that cut twice with the same limit.
     */
    private void redrawTextAndVisible(TextView tv, String text) {
        if (text.equals("")) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(U.subString(text, 12));
        }
    }

    private void redrawBtnConfirm(int fQR) {
        if (fQR == 1) U.redrawFancyButton(getContext(), btnConfirm, "cancel");
    }

    /**
     * Copies each enabled detail row with a positive count into moveList, keeping its _no under
     * DTL_NO so a later save updates that row instead of inserting a new one.
     */
    private void initMoveList(String xiaoSNo) {
        try {
            List<XiaoSDtl> dtlList = genXiaoSDtlList(xiaoSNo);
            for (XiaoSDtl xiaoSDtl : dtlList) {
                Map<String, Object> pcsMap = new HashMap<>();
                pcsMap.put(TUP_COLOR_NO, xiaoSDtl.getTuPColorNo());
                pcsMap.put(TUP_SIZ_NO, xiaoSDtl.getTuPSizNo());
                pcsMap.put(PCS, String.valueOf(xiaoSDtl.getPcs()));
                pcsMap.put(DTL_NO, xiaoSDtl.get_no());
                moveList.add(pcsMap);
            }
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * Returns the XiaoSDtl rows of one XiaoS whose Enab is 1 and whose Pcs is above 0; disabled
     * rows and rows with a zero count are left out.
     */
    private List<XiaoSDtl> genXiaoSDtlList(String xiaoSNo) {
        QueryBuilder<XiaoSDtl> qb = U.getDaoSession(getContext()).getXiaoSDtlDao().queryBuilder();
        return qb.where(XiaoSDtlDao.Properties.XiaoSNo.eq(xiaoSNo), XiaoSDtlDao.Properties.Enab.eq(1), XiaoSDtlDao.Properties.Pcs.gt(0)).list();
    }

    /**
     * Inverse of getLiDYY: 2, 3 and 4 select return, stock and lost, and any other value,
     * including 0, falls back to return.
     */
    private void redrawRadioButton(int liDYY) {
        if (liDYY == 2) {
            rbReturn.setChecked(true);
        } else if (liDYY == 3) {
            rbStock.setChecked(true);
        } else if (liDYY == 4) {
            rbLost.setChecked(true);
        } else {
            rbReturn.setChecked(true);
        }
    }

    /**
     * True only when the TuP has at least one enabled color and at least one enabled size; the
     * size query runs only after colors are found.
     */
    private boolean hasDtl(String tuPNo) {
        DaoSession daoSession = U.getDaoSession(getContext());

        QueryBuilder<TuPColor> qb = daoSession.getTuPColorDao().queryBuilder();
        List<TuPColor> tuPColorList = qb.where(TuPColorDao.Properties.TuPNo.eq(tuPNo), TuPColorDao.Properties.Enab.eq(1)).list();
        if (tuPColorList.size() > 0) {
            QueryBuilder<TuPSiz> qb1 = daoSession.getTuPSizDao().queryBuilder();
            List<TuPSiz> tuPSizList = qb1.where(TuPSizDao.Properties.TuPNo.eq(tuPNo), TuPSizDao.Properties.Enab.eq(1)).list();
            if (tuPSizList.size() > 0) return true;
        }

        return false;
    }

    /**
     * Rebuilds the grid so that cells with a zero count appear or vanish to match the check box.
     */
    void onCheckedChangeCbAll() {
        redrawSizColorMenu(tvHuoPNo.getText().toString(), tvTuPNo.getText().toString());
    }

    void onClickBtnClose() {
        U.goneFragment(getContext(), MoveClothing3Frag.this, layout);
    }

    /**
     * Adds up the PCS values of all entries and returns the total as text, for example 2 and 3
     * give 5. A failure partway is recorded, and the sum reached so far is returned.
     */
    private String genSumOfPcs(List<Map<String, Object>> moveList) {
        int sum = 0;

        try {
            for (Map<String, Object> m : moveList) sum += U.parseInt(m.get(PCS).toString());
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }

        return String.valueOf(sum);
    }

    /**
     * Draws the stock grid: the first row holds size names, the first column holds color names on
     * their color code, and each other cell shows the count for that color and size. Both loops
     * start at -1 for the header, so 2 colors and 3 sizes give 3 rows of 4 cells.
     */
    private void redrawSizColorMenu(String huoPNo, String tuPNo) {
        if (huoPNo.equals("-1") || tuPNo.equals("-1")) return;

        // Old rows are removed first, because this method also runs each time the check box
        // changes.
        layoutDtl.removeAllViewsInLayout();
        SizColorTable sizColorTable = new SizColorTable(tuPNo, getContext());
        sizColorTable.setViewType(SizColorTable.VIEW_STOCK);
        List<TuPColor> tuPColorList = sizColorTable.getTuPColorList();
        List<TuPSiz> tuPSizList = sizColorTable.getTuPSizList();
        Map<String, Object> pcsMap = sizColorTable.generatePcsMap();

        try {
            for (int colorIndex = -1; colorIndex < tuPColorList.size(); colorIndex++) {
                String tuPColorNo = sizColorTable.getTuPColorNo(tuPColorList, colorIndex);
                View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.frag_key_in_clothing_item, null);
                LinearLayout layout = view1.findViewById(R.id.layout);
                layout.setVisibility(View.VISIBLE);
                TextView tvLine = view1.findViewById(R.id.tvLine);
                layout.removeAllViewsInLayout();

                for (int sizIndex = -1; sizIndex < tuPSizList.size(); sizIndex++) {
                    String tuPSizNo = sizColorTable.getTuPSizNo(tuPSizList, sizIndex);
                    View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.frag_key_in_clothing_item, null);
                    TextView tv = view2.findViewById(R.id.tv);
                    tv.setVisibility(View.VISIBLE);
                    tv.setPadding(5, 5, 5, 5);

                    // The -1, -1 cell is the blank top left corner above the color names and left
                    // of the size names.
                    if (colorIndex == -1 && sizIndex == -1) {
                        tv.setText("");  //第一个空白
                    } else if (colorIndex == tuPColorList.size()) {
                        tv.setVisibility(View.GONE);
                        tvLine.setVisibility(View.VISIBLE);
                    } else if (colorIndex == -1) {
                        tv.setText(tuPSizList.get(sizIndex).getSiz());
                        tv.setTextColor(getResources().getColor(R.color.Black));
                    } else if (sizIndex == -1) {
                        tv.setText(tuPColorList.get(colorIndex).getColorName());
                        tv.setBackgroundColor(Color.parseColor(tuPColorList.get(colorIndex).getColorCode()));
                    } else {
                        String pcs = sizColorTable.getDtlPcs(tuPColorNo, tuPSizNo, pcsMap);
                        // With the check box ticked, zero cells are shown in gray and accept taps;
                        // unticked, only cells with a nonzero count can be tapped, and zero cells
                        // stay blank.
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

                    layout.addView(view2);
                }

                layoutDtl.addView(view1);
            }

        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Each tap adds the tapped color and size to moveList with a count of 1 and DTL_NO -1, then
     * writes the new total into the count field of the current mode and redraws the edit list.
     */
    private View.OnClickListener onClickPcs(String tuPColorNo, String tuPSizNo) {
        return v -> {
            Map<String, Object> pcsMap = new HashMap<>();
            pcsMap.put(TUP_COLOR_NO, tuPColorNo);
            pcsMap.put(TUP_SIZ_NO, tuPSizNo);
            pcsMap.put(PCS, "1");
            pcsMap.put(DTL_NO, "-1");

            // Stops here when addToMoveList rejects an entry whose color or size number is -1, so
            // neither the total nor the list changes.
            boolean bValid = addToMoveList(pcsMap);
            if (!bValid) return;

            String sum = genSumOfPcs(moveList);
            if (tvFrom.getText().toString().equals("ReportOfPurchaseFrag")) {
                etReturnPcs.setText(sum);
            } else {
                etJianS.setText(sum);
            }

            redrawEditDtl();
        };
    }

    // Returns false only when the color or size number is missing; an already listed entry is not added again.
    private boolean addToMoveList(Map<String, Object> pcsMap) {
        // Stays true unless an entry with the same color and size number is found in moveList.
        boolean bNoExist = true;

        String tupSizNo = "-1";
        String tuPColorNo = "-1";
        try {
            tupSizNo = U.getMapString(pcsMap, TUP_SIZ_NO);
            tuPColorNo = U.getMapString(pcsMap, TUP_COLOR_NO);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The -1 defaults also cover a failed read of either key, so such an entry is rejected as
        // missing.
        if (tupSizNo.equals("-1") || tuPColorNo.equals("-1")) return false;

        try {
            // Matches on the pair of color and size numbers only, so a tapped cell already listed
            // keeps its entry and its count.
            for (Map<String, Object> m : moveList) {
                String tuPColorNoElement = U.getMapString(m, TUP_COLOR_NO);
                String tupSizNoElement = U.getMapString(m, TUP_SIZ_NO);
                if (tuPColorNoElement.equals(tuPColorNo) && tupSizNoElement.equals(tupSizNo)) {
                    bNoExist = false;
                    break;
                }
            }

            if (bNoExist) {
                moveList.add(pcsMap);
                Log.d(TAG, "=========> moveList : " + moveList.toString());
            }

        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }

        return true;
    }

    /**
     * Draws one row per moveList entry with color, size and count, loading TuPColor and TuPSiz by
     * number for their names and color code. Each button changes the entry, then calls this method
     * again and redrawEtPcs so the list and the total stay in step.
     */
    private void redrawEditDtl() {
        long start = System.currentTimeMillis();

        layoutEdit.removeAllViewsInLayout();

        try {
            DaoSession daoSession = U.getDaoSession(getActivity());
            final String from = tvFrom.getText().toString();
            for (final Map<String, Object> m : moveList) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_key_in_sale4_item2, null);
                TextView tvColor = view.findViewById(R.id.tvColor);
                TextView tvSiz = view.findViewById(R.id.tvSiz);
                TextView tvPcs = view.findViewById(R.id.tvPcs);
                FancyButton btnMinus = view.findViewById(R.id.btnMinus);
                FancyButton btnAdd = view.findViewById(R.id.btnAdd);

                // This value is captured by the button handlers below; because each click redraws
                // the list, new handlers capture the updated count.
                final String pcs = U.getMapString(m, PCS);
                final String tuPColorNo = U.getMapString(m, TUP_COLOR_NO);
                TuPColor tuPColor = daoSession.getTuPColorDao().load(tuPColorNo);
                String color = tuPColor.getColorName();
                String code = tuPColor.getColorCode();

                String tuPSizNo = U.getMapString(m, TUP_SIZ_NO);
                TuPSiz tuPSiz = daoSession.getTuPSizDao().load(tuPSizNo);
                String siz = tuPSiz.getSiz();

                tvColor.setText(color);
                tvColor.setBackgroundColor(Color.parseColor(code));
                tvSiz.setText(siz);
                tvPcs.setText(pcs);

                // At a shown count of 1 the entry is removed rather than set to 0; otherwise it
                // drops by one, for example 3 becomes 2.
                btnMinus.setOnClickListener(v -> {
                    try {
                        if (tvPcs.getText().toString().equals("1")) {
                            moveList.remove(m);
                        } else {
                            m.put(PCS, U.parseInt(pcs) - 1);
                        }

                        redrawEditDtl();
                        redrawEtPcs(from);
                    } catch (Exception e) {
                        U.recordError(getActivity(), e, TAG);
                    }
                });

                // Raises the count by one, for example 3 becomes 4, with no upper limit.
                btnAdd.setOnClickListener(v -> {
                    try {
                        m.put(PCS, U.parseInt(pcs) + 1);
                        redrawEditDtl();
                        redrawEtPcs(from);
                    } catch (Exception e) {
                        U.recordError(getActivity(), e, TAG);
                    }
                });

                layoutEdit.addView(view);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }

        long end = System.currentTimeMillis();
        Log.d(TAG, " =====> redrawEditDtl.times : " + String.valueOf(end-start) + " ms");
    }

    /**
     * Writes the sum of moveList into etReturnPcs in return mode and into etJianS otherwise.
     */
    private void redrawEtPcs(String from) {
        String sum = genSumOfPcs(moveList);
        if (from.equals("ReportOfPurchaseFrag")) {
            etReturnPcs.setText(sum);
        } else {
            etJianS.setText(sum);
        }
    }

    /**
     * Confirm is hidden while the price has focus and shown again when focus leaves; INVISIBLE
     * keeps its space in the layout. On leaving, the typed price is passed to U.formatCurrency
     * with the stored ShiJXSJ as default and 2 decimals.
     */
    void onFocusChangeEtReturnPrice(boolean bFocus) {
        if (!bFocus) {
            btnConfirm.setVisibility(View.VISIBLE);
            String newPrice = "0.0";

            try {
                DaoSession daoSession = U.getDaoSession(getContext());
                XiaoSDao dao = daoSession.getXiaoSDao();
                String xiaoSNo = tvXiaoSNo.getText().toString();
                XiaoS xiaoS = dao.load(xiaoSNo);
                int dec = 2;
                String current = etReturnPrice.getText().toString();
                String defaultValue = String.valueOf(xiaoS.getShiJXSJ());
                newPrice = U.formatCurrency(getActivity(), dec, current, defaultValue, 2);
            } catch (Exception e) {
                U.recordError(getContext(), e, TAG);
            }

            // If loading the XiaoS failed, the field is set to 0.0.
            etReturnPrice.setText(newPrice);
        } else {
            btnConfirm.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same pattern as the price field: confirm is hidden while editing, and on leaving the text is
     * passed to U.formatInt with 1 as fallback.
     */
    void onFocusChangeEtReturnPcs(boolean bFocus) {
        if (!bFocus) {
            btnConfirm.setVisibility(View.VISIBLE);
            String oldValue = etReturnPcs.getText().toString();
            String newValue = U.formatInt(oldValue, false, "1");
            etReturnPcs.setText(newValue);
        } else {
            btnConfirm.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same handling for the move count field, with 1 as the fallback value.
     */
    void onFocusChangeEtJians(boolean bFocus) {
        if (!bFocus) {
            btnConfirm.setVisibility(View.VISIBLE);
            String oldValue = etJianS.getText().toString();
            String newValue = U.formatInt(oldValue, false, "1");
            etJianS.setText(newValue);
        } else {
            btnConfirm.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Validates the count, then in one transaction either updates a return, inserts a new XiaoS
     * with its details, or updates an existing XiaoS and its details. The result goes to the
     * target fragment with request code 1 and the position, xiaoSNo and huoPNo extras.
     */
    void onClickBtnConfirm() {
        // Here -1 is the fallback, so a count that U.formatInt returns as -1 stops the save with
        // an alert before any database work.
        String jianS = U.formatInt(etJianS.getText().toString(), false, "-1");
        if (jianS.equals("-1")) {
            U.alert(getActivity(), getString(R.string.msg_incorrect_pcs));
            return;
        }

        String from = tvFrom.getText().toString();
        String huoPNo = tvHuoPNo.getText().toString();
        String xiaoSNo = tvXiaoSNo.getText().toString();
        String tuPNo = tvTuPNo.getText().toString();

        // Read before the transaction; in return mode the value is not written.
        int liDYY = getLiDYY();

        DaoSession daoSession = U.getDaoSession(getActivity());
        SQLiteDatabase db = daoSession.getDatabase();
        // Every write below shares this transaction; endTransaction in finally commits only when
        // setTransactionSuccessful was reached.
        db.beginTransaction();
        try {
        if (from.equals("ReportOfPurchaseFrag")) {
            int returnPcs = U.parseInt(etReturnPcs.getText().toString());
            double returnPrice = U.parseDouble(getActivity(), etReturnPrice.getText().toString());

            // Each confirm in return mode flips ShiFQR between 0 and 1, so a second confirm undoes
            // the first. The double price selects the updateXiaoS overload that also stores
            // ShiJXSJ.
            int shiFQR = getXiaoSChecked(daoSession, xiaoSNo);
            if (shiFQR == 0) {
                updateXiaoS(daoSession, xiaoSNo, returnPcs, returnPrice, 1);
            } else {
                updateXiaoS(daoSession, xiaoSNo, returnPcs, returnPrice, 0);
            }

            // Detail rows are rewritten from moveList in both edit branches.
            saveXiaoSDtl(daoSession, xiaoSNo, tuPNo);

        } else {//销售
            if (xiaoSNo.equals("-1")) {//新增
                HuoPDao huoPDao = daoSession.getHuoPDao();
                HuoP huoP = huoPDao.load(huoPNo);
                double price = huoP.getJinHJ();
                // A new XiaoS takes the JinHJ of the HuoP as its price; the returned UUID links
                // the detail rows inserted next.
                String insertedXiaoSNo = insertXiaoS(daoSession, huoPNo, price, U.parseInt(jianS), liDYY);

                XiaoSDtlDao dao = daoSession.getXiaoSDtlDao();
                for (Map<String, Object> m : moveList) {
                    insertXiaoSDtl(dao, insertedXiaoSNo, tuPNo, U.getMapString(m, TUP_COLOR_NO),
                            U.getMapString(m, TUP_SIZ_NO), U.parseInt(U.getMapString(m, PCS)));
                }
            } else {//修改
                // Passing null selects the overload with a String ShiFQR and leaves ShiFQR as it
                // is, changing only the count and the LiDYY reason.
                updateXiaoS(daoSession, xiaoSNo, U.parseInt(jianS), liDYY, null);
                saveXiaoSDtl(daoSession, xiaoSNo, tuPNo);
            }
        }

        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // The dialog closes only when a target fragment is set; without one the data is saved but
        // the dialog stays open.
        Fragment fragment = getTargetFragment();
        if (fragment != null) {
            Intent intent = new Intent().putExtra("position", tvPosition.getText().toString())
                    .putExtra("xiaoSNo", xiaoSNo).putExtra("huoPNo", huoPNo);
            fragment.onActivityResult(1, Activity.RESULT_OK, intent);

            U.goneFragment(getContext(), MoveClothing3Frag.this, layout);
        }
    }

    /**
     * Returns the ShiFQR of the XiaoS, or 0 when the load fails, which makes the next confirm set
     * it to 1.
     */
    private int getXiaoSChecked(DaoSession daoSession, String xiaoSNo) {
        int fQR = 0;

        try {
            XiaoSDao dao = daoSession.getXiaoSDao();
            XiaoS xiaoS = dao.load(xiaoSNo);
            fQR = xiaoS.getShiFQR();
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }

        return fQR;
    }

    /**
     * Sets the count and the LiDYY reason, and ShiFQR only when a text value is given. A failed
     * load or update is recorded, and the transaction in onClickBtnConfirm is still marked
     * successful.
     */
    private void updateXiaoS(DaoSession daoSession, String xiaoSNo, int xiaoSJS, int liDYY, String shiFQR) {
        try {
            XiaoSDao dao = daoSession.getXiaoSDao();
            XiaoS xiaoS = dao.load(xiaoSNo);
            xiaoS.setXiaoSJS(xiaoSJS);
            xiaoS.setLiDYY(liDYY);

            if (shiFQR != null) xiaoS.setShiFQR(U.parseInt(shiFQR));

            xiaoS.setPrgName(getClass().getName());
            xiaoS.setUpdDay(U.now());
            dao.update(xiaoS);

            Log.d(TAG, " ===========> updateXiaoS : " + xiaoSNo);
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * Return mode overload: sets the count, the price ShiJXSJ and ShiFQR together.
     */
    private void updateXiaoS(DaoSession daoSession, String xiaoSNo, int xiaoSJS, double shiJXSJ, int shiFQR) {
        try {
            XiaoSDao dao = daoSession.getXiaoSDao();
            XiaoS xiaoS = dao.load(xiaoSNo);
            xiaoS.setXiaoSJS(xiaoSJS);
            xiaoS.setShiJXSJ(shiJXSJ);
            xiaoS.setShiFQR(shiFQR);
            xiaoS.setPrgName(getClass().getName());
            xiaoS.setUpdDay(U.now());
            dao.update(xiaoS);

            Log.d(TAG, " ===========> updateXiaoS : " + xiaoSNo);
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * First disables every enabled detail row with a positive count and sets its Pcs to 0, then
     * inserts entries whose DTL_NO is -1 and re-enables the rest with their new counts. Rows
     * dropped from moveList therefore end disabled with a zero count, which keeps them out of
     * genXiaoSDtlList.
     */
    private void saveXiaoSDtl(DaoSession daoSession, String xiaoSNo, String tuPNo) {
        final XiaoSDtlDao dao = daoSession.getXiaoSDtlDao();
        List<XiaoSDtl> dtlList = genXiaoSDtlList(xiaoSNo);

        for (XiaoSDtl xiaoSDtl : dtlList) {
            enabXiaoSDtl(xiaoSDtl, dao, 0, true);
        }

        for (Map<String, Object> m : moveList) {
            String dtlNo = U.getMapString(m, DTL_NO);
            if (dtlNo.equals("-1")) {
                insertXiaoSDtl(dao, xiaoSNo, tuPNo, U.getMapString(m, TUP_COLOR_NO),
                        U.getMapString(m, TUP_SIZ_NO), U.parseInt(U.getMapString(m, PCS)));
            } else {
                updateXiaoSDtl(dao, dtlNo, U.parseInt(U.getMapString(m, PCS)));
            }
        }
    }

    /**
     * Sets Enab back to 1, undoing the disabling done earlier in saveXiaoSDtl for rows still in
     * moveList.
     */
    private void updateXiaoSDtl(XiaoSDtlDao dao, String dtlNo, int pcs) {
        try {
            XiaoSDtl xiaoSDtl = dao.load(dtlNo);
            xiaoSDtl.setPcs(pcs);
            xiaoSDtl.setEnab(1);
            xiaoSDtl.setPrgName(getClass().getName());
            xiaoSDtl.setUpdDay(U.now());
            dao.update(xiaoSDtl);

            Log.d(TAG, " =======> updateXiaoSDtl : " + dtlNo);
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * Maps the checked radio button to the stored LiDYY value: 2 return, 3 stock, 4 lost, 0 when
     * none is checked.
     */
    private int getLiDYY() {
        if (rbReturn.isChecked())
            return 2;
        else if (rbStock.isChecked())
            return 3;
        else if (rbLost.isChecked())
            return 4;
        else
            return 0;
    }
    /**
     * Inserts a new XiaoS with a random UUID key, ShiFQR 0 and ShiFQY 1, and returns that key for
     * its detail rows.
     */
    private String insertXiaoS(DaoSession session, String huoPNo, double shiJXSJ, int xiaoSJS, int liDYY) {
        String no = UUID.randomUUID().toString();

        try {
            XiaoSDao xiaoSDao = session.getXiaoSDao();
            XiaoS xiaoS = new XiaoS();
            xiaoS.set_no(no);
            // XiaoSDNo and PanDDNo get -1, and the upload and check days stay empty.
            xiaoS.setXiaoSDNo("-1");
            xiaoS.setPanDDNo("-1");
            xiaoS.setHuoPNo(huoPNo);
            xiaoS.setShiJXSJ(shiJXSJ);
            xiaoS.setXiaoSR(U.now());
            xiaoS.setXiaoSJS(xiaoSJS);
            xiaoS.setLiDYY(liDYY);
            xiaoS.setShiFQR(0);
            xiaoS.setShiFQY(1);
            xiaoS.setPrgName(getClass().getName());
            xiaoS.setUpdDay(U.now());
            xiaoS.setCrtDay(U.now());
            xiaoS.setUploadDay("");
            xiaoS.setCheckDay("");
            xiaoSDao.insert(xiaoS);

            Log.d(TAG, "===========> insertXiaoS : " + no);
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }

        return no;
    }

    /**
     * Inserts one enabled XiaoSDtl with a random UUID key; a failure is only printed to the stack
     * trace, not passed to U.recordError.
     */
    private void insertXiaoSDtl(XiaoSDtlDao dao, String xiaoSNo, String tuPNo, String tuPColorNo, String tuPSizNo, int pcs) {
        try {
            XiaoSDtl xiaoSDtl = new XiaoSDtl();
            String no = UUID.randomUUID().toString();
            xiaoSDtl.set_no(no);
            xiaoSDtl.setXiaoSNo(xiaoSNo);
            xiaoSDtl.setTuPNo(tuPNo);
            xiaoSDtl.setTuPColorNo(tuPColorNo);
            xiaoSDtl.setTuPSizNo(tuPSizNo);
            xiaoSDtl.setPcs(pcs);
            xiaoSDtl.setEnab(1);
            xiaoSDtl.setPrgName(getClass().getName());
            xiaoSDtl.setCrtDay(U.now());
            xiaoSDtl.setUpdDay(U.now());
            xiaoSDtl.setUploadDay("");
            xiaoSDtl.setCheckDay("");
            dao.insert(xiaoSDtl);

            Log.d(TAG, " ============> insertXiaoSDtl : " + no);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a new record. After the user confirms, the XiaoS gets ShiFQY 0 and its
     * enabled detail rows get Enab 0 in one transaction, and the target fragment receives the
     * position and xiaoSNo.
     */
    void onClickBtnDel() {
        final String xiaoSNo = tvXiaoSNo.getText().toString();
        if (xiaoSNo.equals("-1")) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.msg_confirm_to_delete))
                .setPositiveButton(R.string.btn_confirm, (dialogInterface, i) -> {
                    try {
                        DaoSession daoSession = U.getDaoSession(getContext());
                        daoSession.getDatabase().beginTransaction();
                        try {
                        enabXiaoS(daoSession, xiaoSNo, 0);

                        XiaoSDtlDao dao = daoSession.getXiaoSDtlDao();
                        List<XiaoSDtl> dtlList = genXiaoSDtlList(xiaoSNo);
                        for (XiaoSDtl xiaoSDtl : dtlList) {
                            // Passing false keeps each row's count, unlike saveXiaoSDtl, which
                            // also sets it to 0.
                            enabXiaoSDtl(xiaoSDtl, dao, 0, false);
                        }

                        daoSession.getDatabase().setTransactionSuccessful();
                        } finally {
                            daoSession.getDatabase().endTransaction();
                        }

                        Fragment fragment = getTargetFragment();
                        if (fragment != null) {
                            Intent intent = new Intent().putExtra("position", tvPosition.getText().toString())
                                    .putExtra("xiaoSNo", xiaoSNo);
                            fragment.onActivityResult(1, Activity.RESULT_OK, intent);

                            U.goneFragment(getContext(), MoveClothing3Frag.this, layout);
                        }
                    } catch (Exception e) {
                        U.recordError(getActivity(), e, TAG);
                    }
                })
                .setNegativeButton(R.string.abbr_cancel, (dialogInterface, i) -> {
                });

        AlertDialog autoDialog = builder.create();
        autoDialog.show();
    }

    /**
     * Writes the given value into ShiFQY, the same field that insertXiaoS sets to 1 for a new
     * record.
     */
    private void enabXiaoS(DaoSession daoSession, String xiaoSNo, int enab) {
        try {
            XiaoSDao dao = daoSession.getXiaoSDao();
            XiaoS xiaoS = dao.load(xiaoSNo);
            xiaoS.setShiFQY(enab);
            xiaoS.setUpdDay(U.now());
            xiaoS.setPrgName(getClass().getName());
            dao.update(xiaoS);

            Log.d(TAG, " ==========> enabXiaoS : " + xiaoSNo);
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * Sets Enab to the given value and, when bSetToZero is true, also sets Pcs to 0.
     */
    private void enabXiaoSDtl(XiaoSDtl xiaoSDtl, XiaoSDtlDao dao, int enab, boolean bSetToZero) {
        try {
            if (bSetToZero) {
                xiaoSDtl.setPcs(0);
            }
            xiaoSDtl.setEnab(enab);
            xiaoSDtl.setPrgName(getClass().getName());
            xiaoSDtl.setUpdDay(U.now());
            dao.update(xiaoSDtl);

            Log.d(TAG, " ======> enabXiaoSDtl : " + xiaoSDtl.get_no());
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * Hides the soft keyboard for the dialog layout.
     */
    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }

}
