/*
 * Shows one inventory line in a dialog, lets the user split its stock count into returned, stored,
 * lost and unchecked pieces, and saves that split. init copies the "panDNo" and "position"
 * arguments into text views, and redrawView fills the fields from one row of Inventory2Frag_'s
 * query. Each time a count field loses focus, the existing count is recomputed, and confirm stays
 * hidden while that count is negative. Confirm writes the existing count to the PanD row and one
 * XiaoS row per kind in one transaction. It then reports position and panDNo to the target
 * fragment and closes.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.PanD;
import com.lorvinex.checks.dao.PanDDao;
import com.lorvinex.checks.dao.XiaoS;
import com.lorvinex.checks.dao.XiaoSDao;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.List;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

@EFragment(R.layout.frag_inventory3)

public class Inventory3Frag extends DialogFragment {
    private static final String TAG = Inventory3Frag.class.getSimpleName();

    @ViewById
    LinearLayout layout;

    @ViewById
    RoundedImageView imgHuoP;
    @ViewById
    TextView tvPanDNo, tvPosition, tvModel, tvPcsStock, tvSupplierName;

    @ViewById
    EditText etPcsExist, etPcsReturn, etPcsStock, etPcsLost, etPcsUncheck;

    @ViewById
    FancyButton btnConfirm;
    @ViewById
    FancyButton btnClose;

    /**
     * Arguments are copied into tvPanDNo first because redrawView reads the PanD number back from
     * that view; a missing argument leaves "-1", which makes confirm do nothing.
     */
    @AfterViews
    void init() {
        U.visibleFragment(getContext(), layout);
        U.setDialogAlpha(getDialog());

        U.setArgmentItem(getArguments(), "panDNo", tvPanDNo, "-1");
        U.setArgmentItem(getArguments(), "position", tvPosition, "-1");

        U.redrawFancyButton(getContext(), btnConfirm, "confirm");
        U.redrawFancyButton(getContext(), btnClose, "close");

        redrawView(getContext());
        // Requesting focus on the container means a count field's focus handler first fires when
        // the user moves into that field.
        layout.requestFocus();
    }

    private void redrawView(Context context) {
        try {
            // Creates an Inventory2Frag_ only to read its sql_inventory field, then narrows that
            // query to the PanD whose b._no matches tvPanDNo.
            Where where = new Where(new Inventory2Frag_().sql_inventory);
            where.appendId(" and b.%s = '%s'", PanDDao.Properties._no, tvPanDNo);
            // Only the first result is used; any failure building or reading the row is recorded
            // by the catch below and leaves the fields unfilled.
            Row row = new Row(context, where.toString()).get(0);
            U.setImgLayoutParamsAndRounded(getActivity(), imgHuoP, 2.0);
            U.redrawImage(context, imgHuoP, row.getString("tuPNo"), R.drawable.need_clothing);

            // init tvs
            U.setTextAndVisible(tvPcsStock, row.getString("stockPcs"), 999, View.GONE);
            U.setTextAndVisible(tvModel, row.getString("model"), 999, View.GONE);
            U.setTextAndVisible(tvSupplierName, row.getString("supplierName"), 999, View.INVISIBLE);

            // init ets
            etPcsExist.setText(row.getString("existPcs"));
            etPcsReturn.setText(row.getString("pcsOfReturn"));
            etPcsStock.setText(row.getString("pcsOfStock"));
            etPcsLost.setText(row.getString("pcsOfLost"));
            etPcsUncheck.setText(row.getString("pcsOfUncheck"));
        }catch (Exception ex){
            U.recordError(context, ex, TAG);
        }
    }

    @FocusChange
    void onFocusChangeEtPcsReturn(boolean hasFocus) {
        setPcsOnFocusChange(hasFocus, etPcsReturn);
    }
    @FocusChange
    void onFocusChangeEtPcsStock(boolean hasFocus) {
        setPcsOnFocusChange(hasFocus, etPcsStock);
    }

    @FocusChange
    void onFocusChangeEtPcsLost(boolean hasFocus) {
        setPcsOnFocusChange(hasFocus, etPcsLost);
    }

    @FocusChange
    void onFocusChangeEtPcsUncheck(boolean hasFocus) {
        setPcsOnFocusChange(hasFocus, etPcsUncheck);
    }

    /**
     * Confirm is hidden while any of the four count fields has focus, and shown again when it
     * loses focus unless the recomputed existing count is negative.
     */
    private void setPcsOnFocusChange(boolean hasFocus, EditText et) {
        if (hasFocus) {
            btnConfirm.setVisibility(View.INVISIBLE);

        } else { // lostFocus()
            btnConfirm.setVisibility(View.VISIBLE);
            String pcs = et.getText().toString();
            // The field is rewritten with U.formatInt's result, so the sum below parses the same
            // text the user now sees.
            pcs = U.formatInt(pcs, false, "0");
            et.setText(pcs);

            if (et.getId() != etPcsUncheck.getId())   // 不是清點，就寫0
                etPcsUncheck.setText("0");

            // Worked example: stock 10, returned 2, stored 3, lost 1 and unchecked reset to 0
            // gives existing 10-2-3-1-0 = 4; returning 12 instead gives -6 and triggers the alert
            // below.
            int existPcs = U.parseInt(tvPcsStock.getText().toString()) -
                    U.parseInt(etPcsReturn.getText().toString()) -
                    U.parseInt(etPcsStock.getText().toString()) -
                    U.parseInt(etPcsLost.getText().toString()) -
                    U.parseInt(etPcsUncheck.getText().toString());
            etPcsExist.setText(String.valueOf(existPcs));

            if (existPcs < 0) {
                btnConfirm.setVisibility(View.INVISIBLE);
                U.alert(getActivity(), getString(R.string.msg_incorrect_pcs));
            }
        }
    }

    @Click
    void onClickBtnClose() {
        U.goneFragment(getContext(), this, layout);
    }

    @Click
    void onClickBtnConfirm() {
        String panDNo = tvPanDNo.getText().toString();
        // "-1" is the default init writes when no panDNo argument was passed, so nothing is saved.
        if (panDNo.equals("-1"))
            return;

        try {
            DaoSession daoSession = U.getDaoSession(getActivity());
            // All writes share one transaction: an exception that escapes before
            // setTransactionSuccessful makes endTransaction in the finally roll back, and the
            // outer catch records it.
            daoSession.getDatabase().beginTransaction();
            try {

            PanD panD = daoSession.getPanDDao().load(panDNo);
            // The existing count saved is the value last computed on focus loss, read back from
            // etPcsExist.
            updatePanD(daoSession, panD, U.parseInt(etPcsExist.getText().toString()));
            String huoPNo = panD.getHuoPNo();
            double shiJXSJ = panD.getHuoP().getJinHJ();  // 實際價錢直接填入照進貨一樣的金錢
            String panDDNo = panD.getPanDDNo();

            // Kinds 2, 3 and 4 carry the returned, stored and lost counts, which InventoryFrag's
            // summary query sums by LI_DYY; the unchecked count gets no XiaoS row.
            saveXiaoS(daoSession, huoPNo, 2, panDDNo, U.parseInt(etPcsReturn.getText().toString()), shiJXSJ);
            saveXiaoS(daoSession, huoPNo, 3, panDDNo, U.parseInt(etPcsStock.getText().toString()), shiJXSJ);
            saveXiaoS(daoSession, huoPNo, 4, panDDNo, U.parseInt(etPcsLost.getText().toString()), shiJXSJ);

            daoSession.getDatabase().setTransactionSuccessful();
            } finally {
            daoSession.getDatabase().endTransaction();
            }

            // Request code 1 with position and panDNo goes to the caller; the dialog only closes
            // when a target fragment is set.
            Fragment target = getTargetFragment();
            if (target != null) {
                target.onActivityResult(1, Activity.RESULT_OK, new Intent()
                                .putExtra("position", tvPosition.getText().toString())
                                .putExtra("panDNo", panDNo)
                );
                U.goneFragment(getContext(), this, layout);
            }

        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    /**
     * Sets CunZJS on the PanD already loaded by the caller; its own catch records errors instead
     * of passing them to the caller's transaction.
     */
    private void updatePanD(DaoSession daoSession, PanD panD, int existPcs) {
        try {
            PanDDao panDDao = daoSession.getPanDDao();
            panD.setCunZJS(existPcs);
            panD.setUpdDay(U.now());
            panD.setPrgName(getClass().getName());
            panDDao.update(panD);

        } catch (Exception ex) {
            U.recordError(getContext(), ex, TAG);
        }
    }

    /**
     * Keeps at most one XiaoS per huoPNo, kind and panDDNo. An existing row is overwritten even
     * with 0, so clearing a count zeroes it. A new row is created only for counts above 0; lost 0
     * with no prior row writes nothing.
     */
    private void saveXiaoS(DaoSession daoSession, String huoPNo, int liDYY, String panDDNo, int xiaoSJS, double shiJXSJ) {
        XiaoSDao xiaoSDao = daoSession.getXiaoSDao();
        String xiaoSNo = getXiaoSNo(xiaoSDao, huoPNo, liDYY, panDDNo);

        if (!xiaoSNo.equals("-1"))
            updateXiaoS(xiaoSDao, xiaoSNo, shiJXSJ, xiaoSJS);
        else if (xiaoSJS > 0)
            insertXiaoS(xiaoSDao, huoPNo, shiJXSJ, xiaoSJS, liDYY, panDDNo);
    }

    private void updateXiaoS(XiaoSDao xiaoSDao, String xiaoSNo, double shiJXSJ, int xiaoSJS) {
        try {
            XiaoS xiaoS = xiaoSDao.load(xiaoSNo);
            xiaoS.setShiJXSJ(shiJXSJ);
            xiaoS.setXiaoSR(U.now());
            xiaoS.setXiaoSJS(xiaoSJS);
            // ShiFQY 1 keeps the row counted by InventoryFrag's summary, which filters on SHI_FQY
            // = 1.
            xiaoS.setShiFQY(1);
            xiaoS.setPrgName(getClass().getName());
            xiaoS.setUpdDay(U.now());
            xiaoSDao.update(xiaoS);
            Log.d(TAG, " >>>> updateXiaoS!");

        } catch (Exception ex) {
            U.recordError(getContext(), ex, TAG);
        }
    }

    private void insertXiaoS(XiaoSDao xiaoSDao, String huoPNo, double shiJXSJ, int xiaoSJS, int liDYY, String panDDNo) {
        try {
            // New rows get a random UUID key, XiaoSDNo "-1", ShiFQR 0, ShiFQY 1, and the panDDNo
            // that ties them to the PanDD row.
            XiaoS xiaoS = new XiaoS();
            xiaoS.set_no(UUID.randomUUID().toString());
            xiaoS.setXiaoSDNo("-1");
            xiaoS.setHuoPNo(huoPNo);
            xiaoS.setShiJXSJ(shiJXSJ);
            xiaoS.setXiaoSR(U.now());
            xiaoS.setXiaoSJS(xiaoSJS);
            xiaoS.setLiDYY(liDYY);
            xiaoS.setShiFQR(0);
            xiaoS.setShiFQY(1);
            xiaoS.setPanDDNo(panDDNo);

            xiaoS.setPrgName(getClass().getName());
            xiaoS.setUpdDay(U.now());
            xiaoS.setCrtDay(U.now());
            xiaoS.setUploadDay("");
            xiaoS.setCheckDay("");
            xiaoSDao.insert(xiaoS);
            Log.d(TAG, " >>>> insertXiaoS!");

        } catch (Exception ex) {
            U.recordError(getContext(), ex, TAG);
        }
    }

    private String getXiaoSNo(XiaoSDao xiaoSDao, String huoPNo, int liDYY, String panDDNo) {
        // "-1" means no match; it is also returned when the query throws, which sends saveXiaoS to
        // the insert branch for positive counts.
        String retNo = "-1";
        try {
            // All three columns must match, and limit(1) takes only the first row if several
            // exist.
            List<XiaoS> list = xiaoSDao.queryBuilder()
                    .where(XiaoSDao.Properties.HuoPNo.eq(huoPNo),
                            XiaoSDao.Properties.LiDYY.eq(liDYY),
                            XiaoSDao.Properties.PanDDNo.eq(panDDNo)
                    ).limit(1).list();
            if (list.size() > 0)
                retNo = list.get(0).get_no();

        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
        return retNo;
    }

    /**
     * AndroidAnnotations runs this on the UI thread; it hides the soft keyboard for the dialog's
     * layout.
     */
    @UiThread
    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }
}
