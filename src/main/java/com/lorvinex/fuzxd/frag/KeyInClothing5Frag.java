/*
 * Creates, renames or disables one TuPColor row in a dialog. The ids it works on are kept as text
 * in four TextViews filled from the arguments, and "-1" marks an id that is absent. init fills
 * those views, then redrawView shows the current color name. setBtnSave either inserts a new
 * TuPColor with one zero-count HuoPDtl per enabled TuPSiz, or updates the existing row. setBtnDel
 * checks colorUsing, then disables the color and its HuoPDtl rows and recomputes the HuoP total.
 * Both writers work inside one database transaction, and when a target fragment is set they report
 * request code 77 with RESULT_OK and call U.goneFragment.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.ColorCode;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.HuoPDao;
import com.lorvinex.checks.dao.HuoPDtl;
import com.lorvinex.checks.dao.HuoPDtlDao;
import com.lorvinex.checks.dao.TuPColor;
import com.lorvinex.checks.dao.TuPColorDao;
import com.lorvinex.checks.dao.TuPSiz;
import com.lorvinex.checks.dao.TuPSizDao;
import com.lorvinex.checks.dao.XiaoSDtl;
import com.lorvinex.checks.dao.XiaoSDtlDao;
import com.lorvinex.fuzxd.utils.U;

import java.util.List;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * The view fields below are package-visible and are never assigned in this class, so init and the
 * handlers depend on them being bound before they run.
 */
public class KeyInClothing5Frag extends DialogFragment {
    private static final String TAG = KeyInClothing5Frag.class.getSimpleName();

    LinearLayout layout;
    FancyButton btnSave, btnClose, btnDel;
    EditText etTuPColor;
    /**
     * These views carry ids as text rather than display data; the code reads them back as keys and
     * treats "-1" as no record.
     */
    TextView tvTuPNo, tvTuPColorNo, tvHuoPNo, tvColorNo;

    void init() {
        U.visibleFragment(getContext(), layout);
        U.setDialogAlpha(getDialog());
        U.redrawFancyButton(getContext(), btnSave, "confirm");
        U.redrawFancyButton(getContext(), btnClose, "close");
        U.redrawFancyButton(getContext(), btnDel, "delete_circle");

        // The "-1" passed last is the same sentinel that redrawView, setBtnSave and setBtnDel
        // compare against to detect a missing id.
        U.setArgmentItem(getArguments(), "tuPNo", tvTuPNo, "-1");
        U.setArgmentItem(getArguments(), "tuPColorNo", tvTuPColorNo, "-1");
        U.setArgmentItem(getArguments(), "huoPNo", tvHuoPNo, "-1");
        U.setArgmentItem(getArguments(), "colorNo", tvColorNo, "-1");

        // Reads the ids back from the views just filled, so this call must come after the four
        // lines above.
        redrawView(tvTuPColorNo.getText().toString(), tvColorNo.getText().toString(), btnDel, etTuPColor);
    }

    /**
     * A "-1" tuPColorNo means the color is new: the delete button is hidden and the name comes
     * from the ColorCode row for colorNo. Otherwise the name comes from the stored TuPColor. If
     * the load finds no row, greenDAO returns null, getColorName throws, and the catch hands the
     * exception to U.recordError without setting the text.
     */
    private void redrawView(String tuPColorNo, String colorNo, FancyButton btnDel, EditText etTuPColor) {
        try {
            if (tuPColorNo.equals("-1"))
                btnDel.setVisibility(View.INVISIBLE);

            DaoSession daoSession = U.getDaoSession(getActivity());
            String colorName = tuPColorNo.equals("-1") ?
                    daoSession.getColorCodeDao().load(colorNo).getColorName() :
                    daoSession.getTuPColorDao().load(tuPColorNo).getColorName();

            etTuPColor.setText(colorName);
        } catch (Exception ex) {
            U.recordError(getActivity(), ex, TAG);
        }
    }

    /**
     * Validation gathers every problem before stopping, so a missing tuPNo together with an empty
     * name produce both lines in a single alert, and nothing is written.
     */
    void setBtnSave() {
        String tuPNo = tvTuPNo.getText().toString();
        StringBuilder sbMsg = new StringBuilder();
        if (tuPNo.equals("-1")) {
            sbMsg.append("error!").append("\n");
        }
        // length() counts raw characters, so a name made only of spaces passes this check.
        if (etTuPColor.length() == 0) {
            sbMsg.append(getString(R.string.msg_color_required)).append("\n");
        }

        if (sbMsg.length() > 0) {
            U.alert(getActivity(), sbMsg.toString());
            return;
        }

        try {
            DaoSession daoSession = U.getDaoSession(getActivity());
            // The inner finally always ends the transaction, but setTransactionSuccessful is
            // reached only if nothing escapes the block, so a throwing load, insert or update
            // rolls back every write. insertHuoPDtl catches its own exceptions, so a failed detail
            // insert does not prevent the commit.
            daoSession.getDatabase().beginTransaction();
            try {

            String tuPColorNo = tvTuPColorNo.getText().toString();
            TuPColorDao tuPColorDao = daoSession.getTuPColorDao();

            // For an existing row only colorName, enab, updDay and prgName change; tuPNo,
            // colorCode and crtDay keep their stored values.
            TuPColor tuPColor = tuPColorNo.equals("-1") ? new TuPColor() : tuPColorDao.load(tuPColorNo);
            tuPColor.setUpdDay(U.now());
            tuPColor.setPrgName(getClass().getName());
            // Because enab is set to 1 on every save, saving a previously disabled color turns it
            // back on.
            tuPColor.setEnab(1);
            tuPColor.setColorName(etTuPColor.getText().toString());

            if (tuPColorNo.equals("-1")) {
                // 新增 TuPColor
                String _no = UUID.randomUUID().toString();
                // Only the colorCode value of the ColorCode row for colorNo is copied; a missing
                // row throws here and rolls the transaction back.
                ColorCode colorCode = daoSession.getColorCodeDao().load(tvColorNo.getText().toString());

                tuPColor.set_no(_no);
                tuPColor.setTuPNo(tuPNo);
                tuPColor.setColorCode(colorCode.getColorCode());
                tuPColor.setCrtDay(U.now());
                tuPColor.setUploadDay("");
                tuPColor.setCheckDay("");

                tuPColorDao.insert(tuPColor);

                // 新增 HuoPDtl
                List<TuPSiz> tuPSizList = genTuPSizList(daoSession, tuPNo);
                HuoPDtlDao huoPDtlDao = daoSession.getHuoPDtlDao();
                String huoPNo = tvHuoPNo.getText().toString();
                // Inserts one HuoPDtl per enabled size, each with pcs 0. For example, three
                // enabled TuPSiz rows give three HuoPDtl rows linking huoPNo, the new _no and each
                // size's _no. With no enabled sizes, no detail rows are added.
                for (TuPSiz tuPSiz : tuPSizList) {
                    insertHuoPDtl(huoPDtlDao, huoPNo, _no, tuPSiz.get_no(), 0);
                }
            } else {
                tuPColorDao.update(tuPColor);
            }

            daoSession.getDatabase().setTransactionSuccessful();
            } finally {
            daoSession.getDatabase().endTransaction();
            }

            // The target is notified only after the transaction has ended. With no target fragment
            // the data is still saved, but neither the callback nor U.goneFragment runs.
            Fragment target = getTargetFragment();
            if (target != null) {
                // The result goes straight to the target's onActivityResult with an empty Intent;
                // no Activity takes part.
                target.onActivityResult(77, Activity.RESULT_OK, new Intent());
                U.goneFragment(getContext(), this, layout);
            }

        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Builds a fresh HuoPDtl with its own UUID key and enab 1; crtDay and updDay come from
     * separate U.now() calls. Exceptions are printed and swallowed, so the caller never sees a
     * failure.
     */
    private void insertHuoPDtl(HuoPDtlDao huoPDtlDao, String huoPNo, String tuPColorNo, String tuPSizNo, int pcs) {
        try {
            HuoPDtl huoPDtl = new HuoPDtl();
            huoPDtl.set_no(UUID.randomUUID().toString());
            huoPDtl.setHuoPNo(huoPNo);
            huoPDtl.setTuPColorNo(tuPColorNo);
            huoPDtl.setTuPSizNo(tuPSizNo);
            huoPDtl.setPcs(pcs);
            huoPDtl.setEnab(1);
            huoPDtl.setPrgName(getClass().getName());
            huoPDtl.setCrtDay(U.now());
            huoPDtl.setUpdDay(U.now());
            huoPDtl.setUploadDay("");
            huoPDtl.setCheckDay("");

            huoPDtlDao.insert(huoPDtl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only rows with enab 1 are returned, so disabled sizes get no HuoPDtl.
     */
    private List<TuPSiz> genTuPSizList(DaoSession daoSession, String tuPNo) {
        return daoSession.getTuPSizDao().queryBuilder().where(TuPSizDao.Properties.TuPNo.eq(tuPNo),
                TuPSizDao.Properties.Enab.eq(1)).list();
    }

    void setBtnClose() {
        U.goneFragment(getContext(), this, layout);
    }

    /**
     * Returns silently when the color or the HuoP id is "-1", which covers a color that has not
     * been saved yet. The usage check below runs before, and outside, the transaction.
     */
    void setBtnDel() {
        final String tuPColorNo = tvTuPColorNo.getText().toString();
        final String huoPNo = tvHuoPNo.getText().toString();
        if (tuPColorNo.equals("-1") || huoPNo.equals("-1"))
            return;

        DaoSession daoSession = U.getDaoSession(getActivity());
        boolean flag = colorUsing(daoSession, tuPColorNo, tvTuPNo.getText().toString());
        // Deletion is refused while any enabled HuoPDtl or XiaoSDtl for this color has pcs other
        // than 0; the alert joins the two string resources as "%s, %s!".
        if (flag) {
            String msg = String.format("%s, %s!",
                    getString(R.string.msg_in_use), getString(R.string.msg_can_not_delete));
            U.alert(getContext(), msg);
        } else {
            try {
                daoSession.getDatabase().beginTransaction();
                try {

                // One updDay and prgName are shared by every row this deletion touches, so all its
                // changes carry the same timestamp.
                final String updDay = U.now();
                final String prgName = getClass().getName();

                // 删除 TuPColor
                delTuPColor(daoSession, tuPColorNo, updDay, prgName);

                // 删除 HuoPDtl
                HuoPDtlDao huoPDtlDao = daoSession.getHuoPDtlDao();
                // The enab filter skips rows disabled earlier. Since colorUsing has already
                // refused whenever an enabled row had nonzero pcs, every row found here has pcs 0.
                List<HuoPDtl> huoPDtlList = genHuoPDtlList(huoPDtlDao, tuPColorNo);
                for (HuoPDtl huoPDtl : huoPDtlList) {
                    delHuoPDtl(huoPDtl, huoPDtlDao, updDay, prgName);
                }

                // 更新 HuoP
                int sumPcs = genSumOfPcs(huoPDtlDao, huoPNo);
                updateHuoP(daoSession, huoPNo, sumPcs, updDay, prgName);

                daoSession.getDatabase().setTransactionSuccessful();
                } finally {
                    daoSession.getDatabase().endTransaction();
                }

                Fragment target = getTargetFragment();
                if (target != null) {
                    target.onActivityResult(77, Activity.RESULT_OK, new Intent());
                    U.goneFragment(getContext(), this, layout);
                }

            } catch (Exception e) {
                U.recordError(getActivity(), e, TAG);
            }
        }
    }

    /**
     * Writes sumPcs into jianS of the HuoP row. If no row exists, huoP is null and the resulting
     * exception stays inside this catch, so the other deletion steps still commit.
     */
    private void updateHuoP(DaoSession daoSession, String huoPNo, int sumPcs, String updDay, String prgName) {
        try {
            HuoPDao huoPDao = daoSession.getHuoPDao();
            HuoP huoP = huoPDao.load(huoPNo);

            huoP.setJianS(sumPcs);
            huoP.setUpdDay(updDay);
            huoP.setPrgName(prgName);

            huoPDao.update(huoP);

            Log.d(TAG, " =========> updateHuoP, pcs: " + String.valueOf(sumPcs));
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * Returns 0 for a HuoP with no enabled rows. If the query throws, 0 is returned after
     * U.recordError and is then written to jianS by updateHuoP.
     */
    private int genSumOfPcs(HuoPDtlDao huoPDtlDao, String huoPNo) {
        int pcs = 0;
        try {
            List<HuoPDtl> huoPDtlList = huoPDtlDao.queryBuilder().where(HuoPDtlDao.Properties.HuoPNo.eq(huoPNo),
                    HuoPDtlDao.Properties.Enab.eq(1)).list();
            for (HuoPDtl huoPDtl : huoPDtlList) {
                pcs += huoPDtl.getPcs();
            }
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
        return pcs;
    }

    /**
     * Disables rather than removes: enab becomes 0 but the row stays, so a later load by this id
     * still finds it. Exceptions are printed and swallowed.
     */
    private void delTuPColor(DaoSession daoSession, String tuPColorNo, String updDay, String prgName) {
        try {
            TuPColorDao dao = daoSession.getTuPColorDao();
            TuPColor tuPColor = dao.load(tuPColorNo);

            tuPColor.setEnab(0);
            tuPColor.setUpdDay(updDay);
            tuPColor.setPrgName(prgName);

            dao.update(tuPColor);
            Log.d(TAG, " ========> delTuPColor ok");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets pcs to 0 as well as enab 0, so the row adds nothing to a pcs sum even when it is read
     * without the enab filter.
     */
    private void delHuoPDtl(HuoPDtl huoPDtl, HuoPDtlDao huoPDtlDao, String updDay, String prgName) {
        try {
            huoPDtl.setEnab(0);
            huoPDtl.setPcs(0);
            huoPDtl.setPrgName(prgName);
            huoPDtl.setUpdDay(updDay);

            huoPDtlDao.update(huoPDtl);

            Log.d(TAG, " ======> delHuoPDtl!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<HuoPDtl> genHuoPDtlList(HuoPDtlDao huoPDtlDao, String tuPColorNo) {
        return huoPDtlDao.queryBuilder().where(HuoPDtlDao.Properties.TuPColorNo.eq(tuPColorNo),
                HuoPDtlDao.Properties.Enab.eq(1)).list();
    }

    /**
     * Both queries always run; the result is true when either finds an enabled row for this color
     * whose pcs is not 0.
     */
    private boolean colorUsing(DaoSession daoSession, String tuPColorNo, String tuPNo) {
        boolean flag = false;

        List<HuoPDtl> huoPDtlList = daoSession.getHuoPDtlDao().queryBuilder().where(
                HuoPDtlDao.Properties.TuPColorNo.eq(tuPColorNo), HuoPDtlDao.Properties.Pcs.notEq(0),
                HuoPDtlDao.Properties.Enab.eq(1)).list();
        flag = huoPDtlList.size() > 0;

        List<XiaoSDtl> xiaoSDtlList = daoSession.getXiaoSDtlDao().queryBuilder().where(
                XiaoSDtlDao.Properties.TuPColorNo.eq(tuPColorNo), XiaoSDtlDao.Properties.Pcs.notEq(0),
                XiaoSDtlDao.Properties.Enab.eq(1)).list();
        flag = flag || xiaoSDtlList.size() > 0;

        return flag;
    }

    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }

}
