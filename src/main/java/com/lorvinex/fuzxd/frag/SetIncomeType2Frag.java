/*
 * Shows a dialog for creating, renaming or soft-deleting one ShouZFL category record, then reports
 * the outcome to its target fragment. The record key and list position arrive as arguments and are
 * read back from tvShouZFLNo and tvPosition, where "-1" means a new record or no position. Confirm
 * validates the input, then inserts or updates through ShouZFLDao. Delete clears ShiFQY instead of
 * removing the row. Both paths call the target's onActivityResult with request code 1 and the
 * position and key extras, then pass the dialog to U.goneFragment.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.ShouZFL;
import com.lorvinex.checks.dao.ShouZFLDao;
import com.lorvinex.fuzxd.utils.U;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.List;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

@EFragment(R.layout.frag_dialog_set_income_type_2)
public class SetIncomeType2Frag extends DialogFragment {
    private final static String TAG = SetIncomeType2Frag.class.getSimpleName();

    @ViewById
    LinearLayout layout;
    @ViewById
    TextView tvShouZFLNo, tvPosition;
    @ViewById
    EditText etShouZFLMC;
    @ViewById
    RadioButton rbShouR, rbZhiC;
    @ViewById
    FancyButton btnConfirm, btnDel;

    @AfterViews
    void init() {
        U.visibleFragment(getContext(), layout);
        U.setDialogAlpha(getDialog());

        U.redrawFancyButton(getContext(), btnConfirm, "confirm");
        U.redrawFancyButton(getContext(), btnDel, "delete_circle");

        Bundle args = getArguments();

        U.setArgmentItem(args, "shouZFLNo", tvShouZFLNo, "-1");
        U.setArgmentItem(args, "position", tvPosition, "-1");

        // A key of "-1" marks a new record, so there is nothing to delete and no fields to
        // prefill.
        if (tvShouZFLNo.getText().toString().equals("-1")) {
            btnDel.setVisibility(View.INVISIBLE);
        } else {
            try {
                DaoSession daoSession = U.getDaoSession(getActivity());
                ShouZFL shouZFL = daoSession.getShouZFLDao().load(tvShouZFLNo.getText().toString());

                etShouZFLMC.setText(shouZFL.getShouZFLMC());
                // A FenL of 1 checks rbShouR and any other value leaves it unchecked, which
                // matches the save rule where an unchecked rbShouR stores 2.
                rbShouR.setChecked(shouZFL.getFenL() == 1);
            } catch (Exception e) {
                U.recordError(getActivity(), e, TAG);
            }
        }

        layout.requestFocus();
    }

    @Click
    void onClickBtnConfirm() {
        DaoSession daoSession = U.getDaoSession(getActivity());

        StringBuilder sbErrors = new StringBuilder();
        if (etShouZFLMC.getText().length() == 0) {
            sbErrors.append(getString(R.string.msg_name_required)).append("\n");
        }
        ShouZFLDao sDao = daoSession.getShouZFLDao();
        // The duplicate check counts only enabled records (ShiFQY 1) with exactly the same name,
        // excluding the record being edited. For a new record the key "-1" is compared, so every
        // enabled record is checked. Soft-deleted records may still share the name.
        List<ShouZFL> sList = sDao.queryBuilder().where(ShouZFLDao.Properties.ShiFQY.eq(1), ShouZFLDao.Properties._no.notEq(tvShouZFLNo.getText().toString()), ShouZFLDao.Properties.ShouZFLMC.eq(etShouZFLMC.getText().toString())).list();
        if (sList.size() > 0) {
            sbErrors.append(getString(R.string.msg_repeated_name)).append("\n");
        }
        // Both errors are collected so the user sees every problem in one alert, and nothing is
        // written while any remains.
        if (sbErrors.length() > 0) {
            U.alert(getActivity(), sbErrors.toString());
            return;
        }

        try {
            String shouZFLNo = tvShouZFLNo.getText().toString();
            ShouZFL shouZFL;
            if (shouZFLNo.equals("-1")) {
                shouZFL = new ShouZFL();
            } else {
                shouZFL = sDao.load(shouZFLNo);
            }

            shouZFL.setShouZFLMC(etShouZFLMC.getText().toString());
            shouZFL.setFenL(rbShouR.isChecked() ? 1 : 2);
            // Saving here always resets ShanC to 0, so the record shows the edit icon and gets a
            // click handler in the list.
            shouZFL.setShanC(0);

            shouZFL.setPrgName(getClass().getName());
            shouZFL.setUpdDay(U.now());

            // Only new records get a generated UUID key, the enabled flag, sort value 99 and a
            // creation stamp; an edit keeps these as loaded.
            if (shouZFLNo.equals("-1")) {
                shouZFL.set_no(UUID.randomUUID().toString());
                shouZFL.setShiFQY(1);
                shouZFL.setPaiX(99);
                shouZFL.setCrtDay(U.now());
                shouZFL.setUploadDay("");
                shouZFL.setCheckDay("");

                sDao.insert(shouZFL);
            } else {
                sDao.update(shouZFL);
            }

            Fragment f = getTargetFragment();
            if (f != null) {
                // For a new record the key extra is still "-1", the local variable and not the
                // UUID just assigned. This makes SetIncomeTypeFrag.setResult reload its whole list
                // instead of patching one row.
                f.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("position", tvPosition.getText().toString()).putExtra("shouZFLNo", shouZFLNo));
                U.goneFragment(getContext(), this, layout);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    @Click
    void onClickBtnDel() {
        String shouZFLNo = tvShouZFLNo.getText().toString();
        // New records have nothing stored to delete, and btnDel is invisible in that case anyway.
        if (shouZFLNo.equals("-1")) {
            return;
        }

        // Deletion is soft: after confirmation ShiFQY becomes 0, so the row stays in the table but
        // drops out of the enabled-only queries, and the list removes it at the given position.
        new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.msg_confirm_to_delete)).setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
            try {
                ShouZFLDao sDao = U.getDaoSession(getActivity()).getShouZFLDao();
                ShouZFL shouZFL = sDao.load(shouZFLNo);
                shouZFL.setUpdDay(U.now());
                shouZFL.setPrgName(getClass().getName());
                shouZFL.setShiFQY(0);
                sDao.update(shouZFL);

                Fragment f = getTargetFragment();
                if (f != null) {
                    f.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("position", tvPosition.getText().toString()).putExtra("shouZFLNo", shouZFLNo));
                    U.goneFragment(getContext(), this, layout);
                }
            } catch (Exception e) {
                U.recordError(getActivity(), e, TAG);
            }
        }).setNegativeButton(R.string.abbr_cancel, (dialog, which) -> {
        }).create().show();
    }

    @Click({R.id.layout})
    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }
}
