/*
 * Creates or edits a single ShouZ record in a dialog. The record key, category key and list
 * position arrive as arguments and are kept in TextViews, where "-1" means a new record or no
 * category chosen. On confirm the input is validated, then the record is inserted or updated in a
 * transaction. Confirm and delete both report to the target fragment with request code 1 and
 * result -1, the value of Activity.RESULT_OK. Date and category are chosen in child dialogs whose
 * results come back through onResult35 and onResult80.
 */
package com.lorvinex.fuzxd.frag;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.SelectDateFrag_;
import com.lorvinex.fuzxd.common.SelectIncomeTypeFrag_;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.ShouZ;
import com.lorvinex.checks.dao.ShouZDao;
import com.lorvinex.fuzxd.utils.U;

import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

public class ReportOfIncomeDetail2Frag extends DialogFragment {

    private static final String TAG = ReportOfIncomeDetail2Frag.class.getSimpleName();

    LinearLayout layout;
    FancyButton btnConfirm, btnDel;
    TextView tvShouZNo, tvShouZFLNo, tvPosition;
    EditText etRiQ, etShouZFLMC, etJinE, etBeiZ;

    void init() {
        U.visibleFragment(getContext(), layout);
        U.setDialogAlpha(getDialog());
        U.redrawFancyButton(getContext(), btnConfirm, "confirm");
        U.redrawFancyButton(getContext(), btnDel, "delete_circle");
        U.setArgmentItem(getArguments(), "shouZNo", tvShouZNo, "-1");
        U.setArgmentItem(getArguments(), "shouZFLNo", tvShouZFLNo, "-1");
        U.setArgmentItem(getArguments(), "position", tvPosition, "-1");
        // A key of "-1" means a new record: today's date is filled in and delete is hidden.
        // Otherwise the stored record is loaded into the fields.
        if(tvShouZNo.getText().toString().equals("-1")) {
            etRiQ.setText(U.now("yyyy/MM/dd"));
            btnDel.setVisibility(View.INVISIBLE);
        } else {
            try {
                DaoSession daoSession = U.getDaoSession(getActivity());
                ShouZDao shouZDao = daoSession.getShouZDao();
                ShouZ shouZ = shouZDao.load(tvShouZNo.getText().toString());
                // Keeps the first 10 characters, the yyyy/MM/dd part, and drops the time that
                // onClickBtnConfirm appends after a space.
                etRiQ.setText(shouZ.getRiQ().substring(0, 10));
                tvShouZFLNo.setText(shouZ.getShouZFLNo());
                etShouZFLMC.setText(shouZ.getShouZFL().getShouZFLMC());
                etJinE.setText(U.formatNumber(getActivity(),2, String.valueOf(shouZ.getJinE()), false, "0", 2));
                etBeiZ.setText(shouZ.getBeiZ());
            } catch (Exception e) {
                U.recordError(getActivity(), e, TAG);
            }
        }
    }

    void onFocusChangeEtJinE(boolean hasFocus) {
        // When focus leaves the amount field, its text is reformatted through U.formatCurrency.
        if(!hasFocus) {
            etJinE.setText(U.formatCurrency(getActivity(), 2, etJinE.getText().toString(), "0", 2));
        }
    }

    void onClickBtnConfirm() {
        StringBuilder sb = new StringBuilder();
        double jinE = U.parseDouble(getActivity(), etJinE.getText().toString());
        // An amount that parses to exactly 0 is rejected, so zero amounts cannot be saved. Both
        // problems are gathered into one alert rather than shown one by one.
        if(jinE == 0) {
            sb.append(getString(R.string.msg_wrong_number_format));
            sb.append("\n");
        }
        if(tvShouZFLNo.getText().toString().equals("-1")) {
            sb.append(getString(R.string.msg_select_cat_of_income));
            sb.append("\n");
        }
        if(sb.length() > 0) {
            U.alert(getActivity(), sb.toString());
        } else {
            try {
                DaoSession daoSession = U.getDaoSession(getActivity());
                String shouZNo = tvShouZNo.getText().toString();
                // If an exception skips setTransactionSuccessful, endTransaction in finally rolls
                // the write back; the outer catch then records the error and the target is not
                // notified.
                daoSession.getDatabase().beginTransaction();
                try {
                ShouZDao shouZDao = daoSession.getShouZDao();
                ShouZ shouZ;
                if(shouZNo.equals("-1")) {
                    shouZ = new ShouZ();
                } else {
                    shouZ = shouZDao.load(shouZNo);
                }
                shouZ.setShouZFLNo(tvShouZFLNo.getText().toString());
                shouZ.setJinE(jinE);
                shouZ.setBeiZ(etBeiZ.getText().toString());
                // RiQ stores the picked day, a space, and the string from U.time2Now.
                shouZ.setRiQ(new StringBuilder().append(etRiQ.getText().toString()).append(" ").append(U.time2Now()).toString());
                shouZ.setPrgName(ReportOfIncomeDetail2Frag.this.getClass().getName());
                shouZ.setUpdDay(U.now());
                // Only new records get a random UUID key, SHI_FQY 1 and a creation stamp, with
                // upload and check days starting empty.
                if(shouZNo.equals("-1")) {
                    shouZ.set_no(UUID.randomUUID().toString());
                    shouZ.setShiFQY(1);
                    shouZ.setCrtDay(U.now());
                    shouZ.setUploadDay("");
                    shouZ.setCheckDay("");
                    shouZDao.insert(shouZ);
                } else {
                    shouZDao.update(shouZ);
                }
                daoSession.getDatabase().setTransactionSuccessful();
                } finally {
                    daoSession.getDatabase().endTransaction();
                }
                Fragment target = getTargetFragment();
                if(target != null) {
                    // For a new record the shouZNo extra is still "-1", not the generated UUID.
                    target.onActivityResult(1, -1
                        , new Intent().putExtra("position", tvPosition.getText().toString()).putExtra("shouZNo", shouZNo));
                    // The dialog is hidden only when a target fragment exists; without one it
                    // stays open after saving.
                    U.goneFragment(getContext(), this, layout);
                }
            } catch (Exception e) {
                U.recordError(getActivity(), e, TAG);
            }
        }
    }

    void onClickBtnDel() {
        // Delete is soft: the row stays in the table with SHI_FQY set to 0 and a fresh update
        // stamp. Nothing happens for a record not yet saved.
        if(tvShouZNo.getText().toString().equals("-1")) return;
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.msg_confirm_to_delete))
                .setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
                    try {
                        String shouZNo = tvShouZNo.getText().toString();
                        ShouZDao shouZDao = U.getDaoSession(getActivity()).getShouZDao();
                        ShouZ shouZ = shouZDao.load(shouZNo);
                        shouZ.setShiFQY(0);
                        shouZ.setUpdDay(U.now());
                        shouZ.setPrgName(ReportOfIncomeDetail2Frag.this.getClass().getName());
                        shouZDao.update(shouZ);
                        Fragment target = getTargetFragment();
                        if(target != null) {
                            target.onActivityResult(1, -1
                                , new Intent().putExtra("position", tvPosition.getText().toString()).putExtra("shouZNo", shouZNo));
                            U.goneFragment(getContext(), this, layout);
                        }
                    } catch (Exception e) {
                        U.recordError(getActivity(), e, TAG);
                    }
                }).setNegativeButton(R.string.abbr_cancel, (dialog, which) -> {
                }).create().show();
    }

    void setEtRiQ() {
        try {
            DialogFragment df = new SelectDateFrag_();

            Bundle bundle = new Bundle();
            bundle.putString("date", etRiQ.getText().toString());
            // pickMode is sent as the string "0". Request code 35 routes the picked date back to
            // onResult35.
            bundle.putString("pickMode", String.valueOf(0));

            df.setArguments(bundle);
            df.setTargetFragment(ReportOfIncomeDetail2Frag.this, 35);
            U.showDialogFragment(getFragmentManager(), df);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    void onResult35(Intent data) {
        // Falls back to today's date in the same yyyy/MM/dd format that init uses for new records.
        U.setArgmentItem(data.getExtras(), "date", etRiQ, U.now("yyyy/MM/dd"));
    }

    void onClickEtShouZFLMC() {
        try {
            DialogFragment df = new SelectIncomeTypeFrag_();

            Bundle bundle = new Bundle();
            bundle.putString("shouZFLNo", tvShouZFLNo.getText().toString());
            bundle.putString("from", "ShouZMX2");

            df.setArguments(bundle);
            df.setTargetFragment(ReportOfIncomeDetail2Frag.this, 80);
            U.showDialogFragment(getFragmentManager(), df);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    void onResult80(Intent data) {
        // A missing category key falls back to "-1", which onClickBtnConfirm treats as no category
        // chosen. The shown name is then looked up from that key.
        tvShouZFLNo.setText(U.getStringExtra(data, "shouZFLNo", "-1"));
        etShouZFLMC.setText(U.getIncomeTypeName(getContext(), tvShouZFLNo.getText().toString()));
    }

    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }
}
