/*
 * Dialog that acts on one `XiaoS` record, whose key arrives as the "xiaoSNo" argument. `init`
 * loads the record and fills in its image, amount, count and `JinHJ` text. It then shows either
 * confirm and delete, or cancel, depending on `ShiFQR`. Confirm checks the inputs, may split the
 * unreturned count into a new record, and sets `ShiFQR` to 1 in one transaction. Cancel sets
 * `ShiFQR` back to 0, and delete sets `ShiFQY` to 0. The key and original count stay in
 * `tvXiaoSNo` and `tvTuiHJS` between `init` and the click handlers. Each completed action sends
 * `RESULT_OK` with request code 1 to the target fragment and dismisses the dialog.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.dao.DaoSession;
import com.lorvinex.fuzxd.dao.XiaoS;
import com.lorvinex.fuzxd.dao.XiaoSDao;
import com.lorvinex.fuzxd.utils.U;

import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_report_of_purchase2)
public class ReportOfPurchase2Frag extends DialogFragment {

    /**
     * Holds the record key that every handler reads back, or "-1" when no key was given.
     */
    @ViewById
    TextView tvXiaoSNo;
    /**
     * Holds the record's original count, which the confirm check compares the edited count
     * against.
     */
    @ViewById
    TextView tvTuiHJS;
    @ViewById
    ImageView imgTuP;

    @ViewById
    LinearLayout layout;

    @ViewById
    TextView tvJinHJ;

    @ViewById
    EditText etTuiHJ;
    @ViewById
    EditText etJianS;

    @ViewById
    FancyButton btnQueR;

    @ViewById
    FancyButton btnShanC;

    @ViewById
    FancyButton btnQuX;

    @AfterViews
    void init() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fallbacks passed here, "-1" and "0", are the values that the later checks compare
        // against.
        U.setArgmentItem(getArguments(), "xiaoSNo", tvXiaoSNo, "-1");
        U.setArgmentItem(getArguments(), "tuiHJS", tvTuiHJS, "0");

        // Gives focus to the container rather than one of the edit fields.
        layout.requestFocus();

        // With no key, nothing is loaded and the fields keep their layout defaults.
        if (!tvXiaoSNo.getText().toString().equals("-1")) {
            DaoSession dao = U.getDaoSession(getActivity());
            XiaoS xs = dao.getXiaoSDao().load(tvXiaoSNo.getText().toString());
            imgTuP.setImageBitmap(U.bytesToBitmap(xs.getHuoP().getTuP().getHuoPTP()));
            etTuiHJ.setText(String.valueOf(xs.getShiJXSJ()));
            etJianS.setText(String.valueOf(xs.getXiaoSJS()));
            // The stored count is written to `tvTuiHJS`, so `setBtnQueR` checks against the record
            // itself and not the argument.
            tvTuiHJS.setText(String.valueOf(xs.getXiaoSJS()));

            String str = String.format("%s: %s%s", getString(R.string.jing_hj), xs.getHuoP().getJinHJ(), getString(R.string.yuan));
            tvJinHJ.setText(str);
            // `ShiFQR` 0 shows confirm and delete, and hides cancel. Any other value shows only
            // cancel and locks both edit fields.
            if (xs.getShiFQR() == 0) {
                btnQueR.setVisibility(View.VISIBLE);
                btnShanC.setVisibility(View.VISIBLE);
                btnQuX.setVisibility(View.GONE);
            } else {
                btnQueR.setVisibility(View.GONE);
                btnShanC.setVisibility(View.GONE);
                btnQuX.setVisibility(View.VISIBLE);

                etJianS.setEnabled(false);
                etTuiHJ.setEnabled(false);
            }
        }
    }

    @Click(R.id.btnQueR)
    void setBtnQueR() {
        StringBuffer sb = new StringBuffer();
        // Messages are collected in `sb` so every problem is shown together in one alert.
        if (etTuiHJ.getText().length() == 0 || etJianS.getText().length() == 0) {
            sb.append(getString(R.string.bu_kwz)).append("\n");
        }
        int jianS = 0;
        if (etJianS.getText().length() > 0)
            jianS = Integer.parseInt(etJianS.getText().toString());
        int orgJianS = Integer.parseInt(tvTuiHJS.getText().toString());
        // For example, with an original count of 5, entering 7 adds this message.
        if (jianS > orgJianS) {
            sb.append(getString(R.string.bu_kdyythjs)).append("\n");
        }

        if (sb.length() > 0) {
            U.alert(getActivity(), sb.toString());
        } else {
            DaoSession ds = U.getDaoSession(getActivity());
            XiaoSDao dao = ds.getXiaoSDao();
            // The insert and update below are committed together by `setTransactionSuccessful` and
            // `endTransaction`.
            ds.getDatabase().beginTransaction();

            XiaoS xs = dao.load(tvXiaoSNo.getText().toString());
            // With an original count of 5 and 3 entered, a new record gets count 2, price from the
            // item's `JinHJ` and `LiDYY` 2, and this record keeps 3. If 5 is entered, no record is
            // split off.
            if (orgJianS - jianS > 0) {
                XiaoS n = new XiaoS();
                n.setXiaoSDNo("-1");
                n.set_no(UUID.randomUUID().toString());
                n.setHuoPNo(xs.getHuoPNo());
                n.setShiJXSJ(xs.getHuoP().getJinHJ());
                n.setXiaoSR(U.now());
                n.setXiaoSJS(orgJianS - jianS);
                n.setLiDYY(2);
                n.setShiFQR(0);
                n.setShiFQY(1);
                n.setPanDDNo("-1");
                n.setPrgName(getClass().getName());
                n.setCryDay(U.now());
                n.setUpdDay(U.now());
                dao.insert(n);

                xs.setXiaoSJS(jianS);
            }
            xs.setShiFQR(1);
            // The field is known to be non-empty at this point because of the check above.
            xs.setShiJXSJ(Float.parseFloat(etTuiHJ.getText().toString()));
            xs.setUpdDay(U.now());
            xs.setPrgName(getClass().getName());
            dao.update(xs);

            ds.getDatabase().setTransactionSuccessful();
            ds.getDatabase().endTransaction();

            // Request code 1 with `RESULT_OK` lets the opening fragment reload after any of the
            // three actions.
            Fragment fm = getTargetFragment();
            if (fm != null)
                fm.onActivityResult(1, Activity.RESULT_OK, new Intent());
            dismiss();
        }
    }

    @Click(R.id.btnQuX)
    void setBtnQuX() {
        // Only `ShiFQR` is reset, so a record split off by an earlier confirm is kept.
        DaoSession ds = U.getDaoSession(getActivity());
        XiaoSDao dao = ds.getXiaoSDao();
        XiaoS xs = dao.load(tvXiaoSNo.getText().toString());
        xs.setUpdDay(U.now());
        xs.setPrgName(getClass().getName());
        xs.setShiFQR(0);
        dao.update(xs);

        Fragment fm = getTargetFragment();
        if (fm != null)
            fm.onActivityResult(1, Activity.RESULT_OK, new Intent());
        dismiss();
    }

    @Click(R.id.btnShanC)
    void setBtnShanC() {
        // Without a key there is no record to mark, so the button does nothing.
        if (!tvXiaoSNo.getText().toString().equals("-1")) {
            new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.chang_sbgtdhj))
                    .setPositiveButton(R.string.que_r, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DaoSession ds = U.getDaoSession(getActivity());
                            XiaoSDao dao = ds.getXiaoSDao();
                            XiaoS xs = dao.load(tvXiaoSNo.getText().toString());
                            // The record is kept and only `ShiFQY` is set to 0, after the user
                            // confirms in the alert.
                            xs.setShiFQY(0);
                            xs.setUpdDay(U.now());
                            xs.setPrgName(getClass().getName());
                            dao.update(xs);

                            Fragment fm = getTargetFragment();
                            if (fm != null)
                                fm.onActivityResult(1, Activity.RESULT_OK, new Intent());
                            dismiss();
                        }
                    }).setNegativeButton(R.string.qu_x, new DialogInterface.OnClickListener() {
                // Declining leaves the record unchanged.
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create().show();
        }
    }

    @Touch(R.id.layout)
    void setLayout() {
        // Touching the background hides the soft keyboard.
        U.hideSoftInput(getActivity(), layout);
    }
}
