/*
 * Lets a user enter piece counts per color and size for one huoPNo and tuPNo pair, saving them as
 * HuoPDtl rows and totalling them into HuoP. init hands the "huoPNo" and "tuPNo" arguments and two
 * labels to U.setArgmentItem, and all later code reads the keys back from those labels, treating
 * "-1" as absent. With both keys present, redrawView draws a palette of ColorCode entries, seeds
 * TuPSiz rows when none are listed, shows the sizes and builds an editable grid whose cells write
 * HuoPDtl rows as the user types. Size headers soft-delete a size and its details after a usage
 * check against HuoPDtl and XiaoSDtl. Child dialogs are opened with request codes 69, 70 and 77,
 * and the setResult methods with those numbers re-read the labels and redraw.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.SelectColorFrag_;
import com.lorvinex.fuzxd.common.SelectSizFrag_;
import com.lorvinex.checks.dao.ColorCode;
import com.lorvinex.checks.dao.ColorCodeDao;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.HuoPDao;
import com.lorvinex.checks.dao.HuoPDtl;
import com.lorvinex.checks.dao.HuoPDtlDao;
import com.lorvinex.checks.dao.Siz;
import com.lorvinex.checks.dao.SizDao;
import com.lorvinex.checks.dao.SizGroup;
import com.lorvinex.checks.dao.SizGroupDao;
import com.lorvinex.checks.dao.TuPColor;
import com.lorvinex.checks.dao.TuPColorDao;
import com.lorvinex.checks.dao.TuPSiz;
import com.lorvinex.checks.dao.TuPSizDao;
import com.lorvinex.checks.dao.XiaoSDtl;
import com.lorvinex.checks.dao.XiaoSDtlDao;
import com.lorvinex.fuzxd.utils.SizColorTable;
import com.lorvinex.fuzxd.utils.U;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * init keeps touches outside the dialog from cancelling it, so the buttons are the usual way out;
 * onClickBtnClose and onClickBtnConfirm both end in U.goneFragment.
 */
public class KeyInClothing4Frag extends DialogFragment {

    private static final String TAG = KeyInClothing4Frag.class.getSimpleName();

    /**
     * Root view passed to U.visibleFragment, U.goneFragment and U.hideSoftInput, and given focus
     * at the end of init.
     */
    LinearLayout layout;
    LinearLayout layoutChooseColor;
    LinearLayout layoutSiz;
    /**
     * After init these two labels are the only record this class keeps of which huoPNo and tuPNo
     * it edits; every handler reads them back.
     */
    TextView tvHuoPNo;
    TextView tvTuPNo;
    FancyButton btnConfirm;
    FancyButton btnClose;
    LinearLayout layoutEditPcs;
    FancyButton btnAllColor;
    FancyButton btnAllSiz;

    /**
     * Replaced by sct.generatePcsMap on each grid redraw and read by getDtlPcs to fill each cell;
     * the initial empty map is never read before redrawPcsLayout assigns it.
     */
    Map<String, Object> pcsMap = new HashMap<>();

    void init() {
        U.visibleFragment(getContext(), layout);
        U.setDialogAlpha(getDialog());
        U.setCanceledOnTouchOutside(getDialog(), false);
        U.redrawFancyButton(getContext(), btnConfirm, "confirm");
        U.redrawFancyButton(getContext(), btnClose, "close");
        // The "-1" default given here is the value the rest of the class treats as no key.
        U.setArgmentItem(getArguments(), "huoPNo", tvHuoPNo, "-1");
        U.setArgmentItem(getArguments(), "tuPNo", tvTuPNo, "-1");

        String huoPNo = tvHuoPNo.getText().toString();
        String tuPNo = tvTuPNo.getText().toString();
        // Both keys are needed; with either missing nothing is drawn from the database.
        if ((!huoPNo.equals("-1")) && (!tuPNo.equals("-1"))) {
            redrawView(tuPNo, huoPNo);
        }

        layout.requestFocus();
    }

    private void redrawView(String tuPNo, String huoPNo) {
        // Times the whole redraw and logs the elapsed milliseconds, e.g. t1 of 1000 and t2 of 1240
        // log 240 ms.
        long t1 = System.currentTimeMillis();
        redrawChooseColor(this, tuPNo, huoPNo);

        // Sizes must exist before redrawSiz and redrawPcsLayout run, so an empty size list for
        // this tuPNo is seeded first.
        List<TuPSiz> tuPSizList = U.genTuPSizList(getContext(), tuPNo, false);
        if (tuPSizList.size() == 0) {       // insert basic siz when no sizes
            insertBasicSiz(tuPNo);
        }

        redrawSiz(tuPNo);
        redrawPcsLayout(this, huoPNo, tuPNo);
        long t2 = System.currentTimeMillis();
        Log.d(TAG, " >>>>>>> redrawView.times : " + (t2 - t1) + " ms");
    }

    private void insertBasicSiz(String tuPNo) {
        // Guards the sentinel so no TuPSiz row is ever written for the "-1" key.
        if (tuPNo.equals("-1"))
            return;

        try {
            // First choice is copying the size set of whichever tuPNo owns the most recently
            // updated enabled TuPSiz; e.g. if that tuPNo has S, M, L at srt 1, 2, 3, this tuPNo
            // gets three new rows S, M, L with the same srt.
            String tuPNoRef = getReferenceTuPNo(getContext());
            if (!tuPNoRef.equals("-1")) {
                for (TuPSiz dto : U.genTuPSizList(getContext(), tuPNoRef, true)) {
                    insertTuPSiz(tuPNo, dto.getSiz(), dto.getSrt());
                }
                Log.d(TAG, " >>> insert reference siz");
            } else {
                // With no enabled TuPSiz anywhere, falls back to the first enabled SizGroup by
                // Group ascending and copies its enabled Siz rows in Srt order; with no enabled
                // group nothing is inserted.
                DaoSession ds = U.getDaoSession(getActivity());
                List<SizGroup> ls = genSizGroupList(ds, 1);
                if (ls.size() > 0) {
                    SizGroup dto = ls.get(0);
                    List<Siz> _ls = genSizList(ds, dto.get_no());
                    for (Siz _dto : _ls) {
                        insertTuPSiz(tuPNo, _dto.getSiz(), _dto.getSrt());
                    }
                    Log.d(TAG, " >>> insert basic siz");
                }
            }
        } catch (Exception ex) {
            // A failure is recorded and the redraw goes on with whatever sizes were inserted
            // before it.
            U.recordError(getActivity(), ex, TAG);
        }
    }

    /**
     * Returns the tuPNo of the single enabled TuPSiz with the latest UpdDay, or "-1" when there is
     * none or the query throws.
     */
    private String getReferenceTuPNo(Context context) {
        String tuPNo = "-1";
        try {
            DaoSession ds = U.getDaoSession(context);
            TuPSizDao dao = ds.getTuPSizDao();
            List<TuPSiz> ls = dao.queryBuilder().where(TuPSizDao.Properties.Enab.eq(1))
                .orderDesc(TuPSizDao.Properties.UpdDay)
                .limit(1).list();
            if (ls.size() > 0) {
                tuPNo = ls.get(0).getTuPNo();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tuPNo;
    }

    /**
     * Enabled size groups ordered by Group ascending, at most limit rows; insertBasicSiz asks for
     * 1 to get the first.
     */
    private List<SizGroup> genSizGroupList(DaoSession daoSession, int limit) {
        SizGroupDao dao = daoSession.getSizGroupDao();
        return dao.queryBuilder().where(SizGroupDao.Properties.Enab.eq(1))
            .orderAsc(SizGroupDao.Properties.Group).limit(limit).list();
    }

    /**
     * Enabled sizes of one group, ordered by Srt so the copied TuPSiz rows keep that order.
     */
    private List<Siz> genSizList(DaoSession daoSession, String sizGroupNo) {
        SizDao dao = daoSession.getSizDao();
        return dao.queryBuilder()
            .where(SizDao.Properties.SizGroupNo.eq(sizGroupNo), SizDao.Properties.Enab.eq(1))
            .orderAsc(SizDao.Properties.Srt).list();
    }

    private void insertTuPSiz(String tuPNo, String siz, int srt) {
        try {
            DaoSession ds = U.getDaoSession(getActivity());
            TuPSizDao otd = ds.getTuPSizDao();
            TuPSiz n = new TuPSiz();
            // Each row gets a new random UUID as its key, so calling this twice for one size makes
            // two rows; enab 1 makes it visible to the enabled-only queries, and every insert in
            // this class writes empty uploadDay and checkDay.
            n.set_no(UUID.randomUUID().toString());
            n.setTuPNo(tuPNo);
            n.setSiz(siz);
            n.setSrt(srt);
            n.setEnab(1);
            n.setPrgName(getClass().getName());;
            n.setCrtDay(U.now());
            n.setUpdDay(U.now());
            n.setUploadDay("");
            n.setCheckDay("");

            otd.insert(n);
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    private void redrawSiz(String tuPNo) {
        // Clears and rebuilds the size strip, one inflated tv_siz label per size listed for tuPNo,
        // so it can be called again after any size change.
        layoutSiz.removeAllViewsInLayout();
        List<TuPSiz> ls = U.genTuPSizList(getContext(), tuPNo, true);
        for (TuPSiz dto : ls) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.tv_siz, null);
            TextView tv = v.findViewById(R.id.tv);
            tv.setText(dto.getSiz());
            layoutSiz.addView(v);
        }
    }

    /**
     * At most limit enabled ColorCode rows, latest ClickDay first.
     */
    private List<ColorCode> genColorCodeList(int limit) {
        ColorCodeDao dao = U.getDaoSession(getActivity()).getColorCodeDao();
        return dao.queryBuilder().where(ColorCodeDao.Properties.Enab.eq(1))
            .orderDesc(ColorCodeDao.Properties.ClickDay).limit(limit).list();
    }

    private void redrawChooseColor(Fragment fm, String tuPNo, String huoPNo) {
        // The palette shows up to 15 colors.
        int limit = 15;
        List<ColorCode> ls = genColorCodeList(limit);
        layoutChooseColor.removeAllViewsInLayout();

        try {
            for (ColorCode dto : ls) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.tv_siz, null);
                TextView tv = v.findViewById(R.id.tv);
                String colorName = dto.getColorName();
                String colorCode = dto.getColorCode();
                String colorNo = dto.get_no();
                tv.setText(U.subString(colorName, 10));
                // Color.parseColor throws IllegalArgumentException on a code it cannot parse; the
                // catch sits outside the loop, so such an entry ends the palette there and later
                // colors are not added.
                tv.setBackgroundColor(Color.parseColor(colorCode));
                layoutChooseColor.addView(v);
                // Palette entries pass the ColorCode key as colorNo and "-1" as tuPColorNo, the
                // reverse of the grid's color headers, so the child dialog gets exactly one of the
                // two keys.
                tv.setOnClickListener(onClickColor(fm, tuPNo, huoPNo, colorNo, "-1"));
            }
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    /**
     * Builds the handler for a size header cell; fragment and context are captured so the confirm
     * callback can write through the same DaoSession and redraw the grid that built the header.
     */
    private View.OnClickListener onClickSiz(Fragment fragment, final Context context, String sizName,
                                            final String tuPSizNo, final String tuPNo, final String huoPNo) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DaoSession ds = U.getDaoSession(context);
                String msg;
                // A size that an enabled HuoPDtl or XiaoSDtl row still counts with nonzero pcs
                // cannot be deleted; the user only sees an alert.
                if (sizUsing(ds, tuPSizNo, tuPNo)) {
                    msg = String.format("%s, %s!",
                        getString(R.string.msg_in_use), getString(R.string.msg_can_not_delete));
                    U.alert(getContext(), msg);
                    return;
                }

                msg = String.format("%s\n%s?", sizName, getString(R.string.msg_confirm_to_delete));
                new AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setPositiveButton(R.string.btn_confirm, (dialog, which) -> {      // btn confirm
                        String now = U.now();
                        String prgName = getClass().getName();

                        // The size and its details are disabled before the total is recomputed, so
                        // genSumOfPcs no longer counts them; e.g. details of 5 and 3 on other
                        // sizes give jianS 8.
                        delTuPSiz(ds, tuPSizNo, now, prgName);

                        HuoPDtlDao hdd = ds.getHuoPDtlDao();
                        // Details are found by tuPSizNo alone, so enabled rows for this size under
                        // every huoPNo are disabled, not only the current one.
                        List<HuoPDtl> ls = genHuoPDtlList(hdd, tuPSizNo);
                        for (HuoPDtl dto : ls) {
                            delHuoPDtl(dto, hdd, now, prgName);
                        }

                        int pcs = genSumOfPcs(hdd, huoPNo);
                        updateHuoP(ds, huoPNo, pcs, now, prgName);

                        // Only the size strip and grid are redrawn; the palette does not come from
                        // sizes.
                        redrawSiz(tuPNo);
                        redrawPcsLayout(fragment, huoPNo, tuPNo);

                    })
                    .setNegativeButton(R.string.abbr_cancel, (dialog, which) -> {      // btn cancel
                    })
                    .create()
                    .show();
            }
        };
    }

    /**
     * Loads HuoP by huoPNo and overwrites jianS with the given total; greenDAO load returns null
     * for a missing key, and the resulting exception is recorded instead of reaching the caller.
     */
    private void updateHuoP(DaoSession ds, String huoPNo, int pcs, String now, String prgName) {
        try {
            HuoPDao dao = ds.getHuoPDao();
            HuoP dto = dao.load(huoPNo);
            dto.setJianS(pcs);
            dto.setUpdDay(now);
            dto.setPrgName(prgName);
            dao.update(dto);
            Log.d(TAG, " ==========> updateHuoP, pcs: " + String.valueOf(pcs));
        } catch (Exception ex) {
            U.recordError(getContext(), ex, TAG);
        }
    }

    /**
     * Adds pcs over the enabled HuoPDtl rows of one huoPNo, e.g. rows of 4, 0 and 6 give 10;
     * disabled rows are skipped, and a query that throws yields 0.
     */
    private int genSumOfPcs(HuoPDtlDao dao, String huoPNo) {
        int sumOfPcs = 0;
        try {
            List<HuoPDtl> ls = dao.queryBuilder()
                .where(HuoPDtlDao.Properties.HuoPNo.eq(huoPNo), HuoPDtlDao.Properties.Enab.eq(1))
                .list();
            for (HuoPDtl dto : ls) {
                sumOfPcs += dto.getPcs();
            }
        } catch (Exception ex) {
            U.recordError(getContext(), ex, TAG);
        }
        return sumOfPcs;
    }

    /**
     * Soft delete: the row stays with enab 0 and pcs 0, so it drops out of genSumOfPcs and
     * sizUsing but is still found by the unfiltered lookup in onTextChange.
     */
    private void delHuoPDtl(HuoPDtl dto, HuoPDtlDao dao, String now, String prgName) {
        try {
            dto.setEnab(0);
            dto.setPcs(0);
            dto.setPrgName(prgName);
            dto.setUpdDay(now);
            dao.update(dto);
            Log.d(TAG, "========> delHuoPDtl ok");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Enabled detail rows for one size across all huoPNo values.
     */
    private List<HuoPDtl> genHuoPDtlList(HuoPDtlDao dao, String tuPSizNo) {
        return dao.queryBuilder().where(HuoPDtlDao.Properties.TuPSizNo.eq(tuPSizNo),
            HuoPDtlDao.Properties.Enab.eq(1)).list();
    }

    /**
     * Soft delete of the size by key; the row remains with enab 0.
     */
    private void delTuPSiz(DaoSession ds, String tuPSizNo, String now, String prgName) {
        try {
            TuPSizDao dao = ds.getTuPSizDao();
            TuPSiz dto = dao.load(tuPSizNo);
            dto.setEnab(0);
            dto.setUpdDay(now);
            dto.setPrgName(prgName);
            dao.update(dto);
            Log.d(TAG, "===========> delTuPSiz : " + tuPSizNo);
        } catch (Exception ex) {
            U.recordError(getContext(), ex, TAG);
        }
    }

    /**
     * Both tables are always queried; the size counts as in use when either has an enabled row for
     * tuPSizNo with pcs other than 0, e.g. one XiaoSDtl row with pcs 2 is enough even if every
     * HuoPDtl row is 0.
     */
    private boolean sizUsing(DaoSession ds, String tuPSizNo, String tuPNo) {
        HuoPDtlDao huoPDtlDao = ds.getHuoPDtlDao();
        List<HuoPDtl> ls1 = huoPDtlDao.queryBuilder()
            .where(HuoPDtlDao.Properties.TuPSizNo.eq(tuPSizNo),
                HuoPDtlDao.Properties.Pcs.notEq(0),
                HuoPDtlDao.Properties.Enab.eq(1))
            .list();
        boolean success1 = ls1.size() > 0;

        XiaoSDtlDao otd = ds.getXiaoSDtlDao();
        List<XiaoSDtl> ls = otd.queryBuilder()
            .where(XiaoSDtlDao.Properties.TuPSizNo.eq(tuPSizNo),
                XiaoSDtlDao.Properties.Pcs.notEq(0),
                XiaoSDtlDao.Properties.Enab.eq(1))
            .list();
        boolean success = ls.size() > 0;

        return success ? true : success1;
    }

    // 跳到 選擇顏色 for 進貨
    private View.OnClickListener onClickColor(Fragment fm, String tuPNo, String huoPNo,
                                              String colorNo, String tuPColorNo) {
        // Opens KeyInClothing5Frag_ with the four keys and fm as target under request code 77, the
        // number in setResult77's name.
        return view -> {
            try {
                DialogFragment df = new KeyInClothing5Frag_();
                Bundle b = new Bundle();
                b.putString("tuPNo", tuPNo);
                b.putString("huoPNo", huoPNo);
                b.putString("colorNo", colorNo);
                b.putString("tuPColorNo", tuPColorNo);
                df.setArguments(b);
                df.setTargetFragment(fm, 77);
                U.showDialogFragment(getFragmentManager(), df);
            } catch (Exception ex) {
                U.recordError(getActivity(), ex, TAG);
            }
        };
    }

    // 進貨的輸入
    private void redrawPcsLayout(Fragment fragment, String huoPNo, String tuPNo) {
        // Nothing is drawn for a sentinel key, and since the clear comes after this check the old
        // grid stays.
        if (huoPNo.equals("-1") || tuPNo.equals("-1"))
            return;
        layoutEditPcs.removeAllViewsInLayout();

        // SizColorTable supplies colors, sizes, existing counts and per-index keys; huoPNo and
        // VIEW_PURCHASE are set before any of them are read.
        SizColorTable sct = new SizColorTable(tuPNo, getContext());
        sct.setHuoPNo(huoPNo);
        sct.setViewType(SizColorTable.VIEW_PURCHASE);

        List<TuPColor> tuPColorList = sct.getTuPColorList();
        List<TuPSiz> tuPSizList = sct.getTuPSizList();
        pcsMap = sct.generatePcsMap();

        try {
            HuoPDtlDao huoPDtlDao = U.getDaoSession(getContext()).getHuoPDtlDao();

            // Both loops start at -1 so index -1 is the header: row -1 holds size names and column
            // -1 holds color names. With 2 colors and 3 sizes this builds 3 rows of 4 cells: a
            // blank corner and S, M, L, then each color name followed by 3 count fields.
            for (int c = -1; c < tuPColorList.size(); c++) {
                String tuPColorNo = sct.getTuPColorNo(tuPColorList, c);
                // Rows and cells inflate the same item layout; a row uses its inner layout as the
                // container, a cell uses its label or its EditText.
                View v = LayoutInflater.from(getContext()).inflate(R.layout.frag_key_in_clothing_item, null);
                LinearLayout sublayout = v.findViewById(R.id.layout);
                sublayout.setVisibility(View.VISIBLE);
                sublayout.removeAllViewsInLayout();

                for (int s = -1; s < tuPSizList.size(); s++) {
                    String tuPSizNo = sct.getTuPSizNo(tuPSizList, s);
                    View v1 = LayoutInflater.from(getContext()).inflate(R.layout.frag_key_in_clothing_item, null);
                    TextView tv = v1.findViewById(R.id.tv);
                    EditText et = v1.findViewById(R.id.etPcs);
                    tv.setVisibility(View.VISIBLE);

                    tv.setPadding(5, 5, 5, 5);
                    if ((c == -1) && (s == -1)) {
                        tv.setText("");
                    }
                    else if (c == tuPColorList.size()) {        // last row
                        tv.setVisibility(View.GONE);
                    }
                    else if (c == -1) {         // first row
                        String sizName = tuPSizList.get(s).getSiz();
                        tv.setText(sizName);
                        tv.setTextColor(getResources().getColor(R.color.Black));
                        // Size headers lead to the delete flow in onClickSiz.
                        tv.setOnClickListener(onClickSiz(fragment, getContext(), sizName, tuPSizNo, tuPNo, huoPNo));
                    }
                    else if (s == -1) {
                        tv.setText(tuPColorList.get(c).getColorName());
                        tv.setBackgroundColor(Color.parseColor(tuPColorList.get(c).getColorCode()));
                        // Color headers open the same child dialog as the palette but pass the
                        // TuPColor key instead of a ColorCode key.
                        tv.setOnClickListener(onClickColor(fragment, tuPNo, huoPNo, "-1", tuPColorNo));
                    }
                    else {
                        // Body cell: the existing count for this color and size comes from pcsMap.
                        String pcs = sct.getDtlPcs(tuPColorNo, tuPSizNo, pcsMap);
                        tv.setVisibility(View.GONE);
                        et.setVisibility(View.VISIBLE);
                        // The text is set before the watcher is attached, so filling the grid
                        // writes nothing; only later edits do.
                        et.setText(pcs);
                        et.addTextChangedListener(onTextChange(huoPDtlDao, huoPNo, tuPColorNo, tuPSizNo));
                    }
                    sublayout.addView(v1);
                }
                layoutEditPcs.addView(v);
            }

        } catch (Exception ex) {
            // A failure mid-build is recorded and leaves the rows added so far on screen.
            U.recordError(getActivity(), ex, TAG);
        }
    }

    /**
     * Returns a watcher that saves one cell's count on every keystroke, keyed by huoPNo,
     * tuPColorNo and tuPSizNo.
     */
    private TextWatcher onTextChange(HuoPDtlDao huoPDtlDao, String huoPNo, String tuPColorNo, String tuPSizNo) {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the close button; nothing in this class shows it again.
                btnClose.setVisibility(View.INVISIBLE);
                try {
                    QueryBuilder qb = huoPDtlDao.queryBuilder();
                    // The lookup has no enab filter, so a row disabled by delHuoPDtl is found and
                    // re-enabled with the new count rather than duplicated; if several rows match,
                    // only the first is updated.
                    List<HuoPDtl> ls = qb.where(HuoPDtlDao.Properties.HuoPNo.eq(huoPNo),
                        HuoPDtlDao.Properties.TuPColorNo.eq(tuPColorNo),
                        HuoPDtlDao.Properties.TuPSizNo.eq(tuPSizNo))
                            .list();
                    HuoPDtl dto;
                    if (ls.size() > 0) {
                        dto = ls.get(0);
                    } else {
                        dto = new HuoPDtl();
                    }
                    // Integer.parseInt throws NumberFormatException for text it cannot read; the
                    // catch prints it and that keystroke saves nothing.
                    int pcs = Integer.parseInt(U.formatInt(s.toString(), false, "0"));
                    dto.setPcs(pcs);

                    dto.setEnab(1);
                    dto.setPrgName(getClass().getName());;
                    dto.setUpdDay(U.now());

                    // An existing row keeps its key and crtDay; a new row gets a random UUID key
                    // and the three lookup fields so the next keystroke finds it.
                    if (ls.size() > 0) {
                        huoPDtlDao.update(dto);
                        Log.d(TAG, "========> update huoPDtl ok");
                    }
                    else {
                        dto.set_no(UUID.randomUUID().toString());
                        dto.setHuoPNo(huoPNo);
                        dto.setTuPColorNo(tuPColorNo);
                        dto.setTuPSizNo(tuPSizNo);
                        dto.setCrtDay(U.now());
                        dto.setUploadDay("");
                        dto.setCheckDay("");
                        huoPDtlDao.insert(dto);
                        Log.d(TAG, "========> insert huoPDtl ok");
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Rebuilds the grid from the keys held in the labels; palette and size strip stay as they are.
     */
    void setResult77() {
        String huoPNo = tvHuoPNo.getText().toString();
        String tuPNo = tvTuPNo.getText().toString();
        redrawPcsLayout(this, huoPNo, tuPNo);
    }

    /**
     * Without a huoPNo there is nothing to total, so confirm does nothing.
     */
    void onClickBtnConfirm() {
        String huoPNo = tvHuoPNo.getText().toString();
        if (huoPNo.equals("-1")) {
            return;
        }

        try {
            DaoSession ds = U.getDaoSession(getContext());
            // jianS is recomputed from the enabled details here, since the grid saves each cell on
            // its own and never updates HuoP.
            int pcs = genSumOfPcs(ds.getHuoPDtlDao(), huoPNo);
            updateHuoP(ds, huoPNo, pcs, U.now(), getClass().getName());

            // The target gets request code 68, RESULT_OK and an empty Intent before
            // U.goneFragment; with no target the total is still saved but U.goneFragment is not
            // called.
            Fragment frag = getTargetFragment();
            if (frag != null) {
                Intent i = new Intent();
                frag.onActivityResult(68, Activity.RESULT_OK, i);
                U.goneFragment(getContext(), this, layout);
            }
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    void onClickBtnClose() {
        U.goneFragment(getContext(), this, layout);
    }

    /**
     * Opens SelectColorFrag_ with this dialog as target under request code 69.
     */
    void onClickBtnAllColor() {
        try {
            DialogFragment df = new SelectColorFrag_();
            df.setTargetFragment(this, 69);
            U.showDialogFragment(getFragmentManager(), df);
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    /**
     * Reads the picked color; a "-1" colorCodeNo or either key at "-1" stops before any write.
     * colorCodeNo is only checked, while the new TuPColor copies colorCode and colorName.
     */
    void setResult69(Intent i) {
        try {
            String colorCodeNo = U.getStringExtra(i, "colorCodeNo", "-1");
            String colorCode = U.getStringExtra(i, "colorCode", "");
            String colorName = U.getStringExtra(i, "colorName", "");
            String huoPNo = tvHuoPNo.getText().toString();
            String tuPNo = tvTuPNo.getText().toString();

            if (colorCodeNo.equals("-1") || huoPNo.equals("-1") || tuPNo.equals("-1"))
                return;
            insertTuPColorAndDtl(tuPNo, colorCode, colorName, huoPNo);
            // Palette and grid are redrawn so the new color row appears with a zero count under
            // each size.
            redrawChooseColor(this, tuPNo, huoPNo);
            redrawPcsLayout(this, huoPNo, tuPNo);
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    /**
     * Adds one TuPColor and one HuoPDtl with pcs 0 per size of tuPNo inside one database
     * transaction, e.g. 4 sizes give 5 inserts committed together.
     */
    private void insertTuPColorAndDtl(String tuPNo, String colorCode, String colorName, String huoPNo) {
        try {
            DaoSession ds = U.getDaoSession(getActivity());
            ds.getDatabase().beginTransaction();
            try {

            // insertTuPColor and insertHuoPDtl catch and record their own exceptions, so a failed
            // insert does not reach this block and setTransactionSuccessful still runs for the
            // rows that went in.
            String tuPColorNo = insertTuPColor(ds, tuPNo, colorName, colorCode);

            List<TuPSiz> ls = U.genTuPSizList(getContext(), tuPNo, true);
            HuoPDtlDao dao = ds.getHuoPDtlDao();
            for (TuPSiz dto : ls) {
                insertHuoPDtl(dao, huoPNo, tuPColorNo, dto.get_no(), 0);
            }

            ds.getDatabase().setTransactionSuccessful();
            } finally {
                // endTransaction in finally closes the transaction on every path; if
                // setTransactionSuccessful was not reached it rolls back.
                ds.getDatabase().endTransaction();
            }
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    /**
     * The key is made before the insert and returned even when the insert fails, so the caller
     * cannot tell from it whether the row exists.
     */
    private String insertTuPColor(DaoSession ds, String tuPNo, String colorName, String colorCode) {
        String uid = UUID.randomUUID().toString();
        try {
            TuPColorDao otd = ds.getTuPColorDao();
            TuPColor n = new TuPColor();
            n.set_no(uid);
            n.setTuPNo(tuPNo);
            n.setColorName(colorName);
            n.setColorCode(colorCode);
            n.setEnab(1);
            n.setPrgName(getClass().getName());;
            n.setCrtDay(U.now());
            n.setUpdDay(U.now());
            n.setUploadDay("");
            n.setCheckDay("");

            otd.insert(n);
        } catch (Exception ex) {
            U.recordError(getContext(), ex, TAG);
        }
        return uid;
    }

    /**
     * Inserts one enabled detail with a fresh UUID key and the given count; errors are recorded,
     * not thrown.
     */
    private void insertHuoPDtl(HuoPDtlDao dao, String huoPNo, String tuPColorNo, String tuPSizNo, int pcs) {
        try {
            HuoPDtl n = new HuoPDtl();
            n.set_no(UUID.randomUUID().toString());
            n.setHuoPNo(huoPNo);
            n.setTuPColorNo(tuPColorNo);
            n.setTuPSizNo(tuPSizNo);
            n.setPcs(pcs);
            n.setEnab(1);
            n.setPrgName(getClass().getName());;
            n.setCrtDay(U.now());
            n.setUpdDay(U.now());
            n.setUploadDay("");
            n.setCheckDay("");

            dao.insert(n);
        } catch (Exception ex) {
            U.recordError(getContext(), ex, TAG);
        }
    }

    /**
     * Both size entry points open the same picker.
     */
    void onClickBtnAllSiz() {
        dialogSiz();
    }

    void onClickLayoutSiz() {
        dialogSiz();
    }

    /**
     * Passes the current keys to SelectSizFrag_ under request code 70; unlike the color picker,
     * this one receives huoPNo and tuPNo.
     */
    private void dialogSiz() {
        try {
            Bundle b = new Bundle();
            b.putString("huoPNo", tvHuoPNo.getText().toString());
            b.putString("tuPNo", tvTuPNo.getText().toString());
            DialogFragment df = new SelectSizFrag_();
            df.setArguments(b);
            df.setTargetFragment(this, 70);
            U.showDialogFragment(getFragmentManager(), df);
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    /**
     * Sizes may have changed, so both the size strip and grid are rebuilt; the palette is left
     * alone.
     */
    void setResult70() {
        String tuPNo = tvTuPNo.getText().toString();
        String huoPNo = tvHuoPNo.getText().toString();
        redrawSiz(tuPNo);
        redrawPcsLayout(this, huoPNo, tuPNo);
    }

    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }

}
