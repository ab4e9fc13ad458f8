/*
 * Dialog for adding, renaming or soft-deleting one FenL record, opened by SetClothingTypeFrag with
 * that fragment as its target. init copies the fenLNo and position arguments into text views,
 * which the save and delete handlers read back later; "-1" in the fenLNo view means a new record.
 * Saving checks the name against other active rows and then inserts or updates. Deleting clears
 * ShiFQY after a confirmation. Both then call the target's onActivityResult with request code 1,
 * RESULT_OK and the position and fenLNo extras, and pass the fragment to U.goneFragment.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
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
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.FenL;
import com.lorvinex.checks.dao.FenLDao;
import com.lorvinex.fuzxd.utils.U;

import java.util.List;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

/*
* 功能：类型 - SetClothingTypeFrag的编辑对话框
* 参数：fenLNo position
*/
public class SetClothingType2Frag extends DialogFragment {

    private static final String TAG = SetClothingType2Frag.class.getSimpleName();

    EditText etFenLMC;

    TextView tvFenLNo, tvPosition;

    FancyButton btnChuC, btnShanC;

    LinearLayout layout;

    void init(){

        U.visibleFragment(getContext(), layout);
        U.setDialogAlpha(getDialog());

        U.redrawFancyButton(getContext(), btnChuC, "confirm");
        U.redrawFancyButton(getContext(), btnShanC, "delete_circle");

        Bundle bundle = getArguments();
        U.setArgmentItem(bundle, "fenLNo", tvFenLNo, "-1");
        U.setArgmentItem(bundle, "position", tvPosition, "-1");

        // With no fenLNo argument there is nothing to delete, so the delete button is hidden and
        // the name field starts empty; otherwise the stored name is put into the field.
        if(tvFenLNo.getText().toString().equals("-1")){
            btnShanC.setVisibility(View.GONE);
        }else{
            btnShanC.setVisibility(View.VISIBLE);

            etFenLMC.setText(U.getClothingTypeName(getContext(), tvFenLNo.getText().toString()));
        }

        layout.requestFocus();
    }

    void setBtnChuC(){

        DaoSession daoSession = U.getDaoSession(getActivity());
        StringBuilder sbError = new StringBuilder();

        // Errors are collected instead of returning at once, so an empty name and a duplicate name
        // can both appear in one message.
        if(etFenLMC.getText().length()== 0){

            sbError.append(getString(R.string.msg_name_required));
            sbError.append("\n");
        }

        FenLDao fenLDao = daoSession.getFenLDao();
        // Duplicate check: active rows (ShiFQY 1) with the same name, leaving out the record being
        // edited. For a new record the excluded key is "-1", so any active row with that name
        // counts.
        List<FenL> list = fenLDao.queryBuilder()
                .where(FenLDao.Properties.ShiFQY.eq(1),
                        FenLDao.Properties._no.notEq(tvFenLNo.getText().toString()),
                        FenLDao.Properties.FenLMC.eq(etFenLMC.getText().toString())
                ).list();

        if(list.size() > 0){

            sbError.append(getString(R.string.msg_repeated_name));
            sbError.append("\n");
        }

        if(sbError.length()>0){

            U.alert(getActivity(), sbError.toString());
            return;
        }

        try {

            String fenLNo = tvFenLNo.getText().toString();
            FenL fenL;

            if (fenLNo.equals("-1")) {

                fenL = new FenL();

            } else
                fenL = fenLDao.load(fenLNo);

            fenL.setShiFQY(1);
            fenL.setFenLMC(etFenLMC.getText().toString());

            fenL.setPrgName(getClass().getName());
            fenL.setUpdDay(U.now());

            // Only new rows get a random UUID key, a creation day and empty upload and check days;
            // an update keeps those fields as loaded.
            if(!fenLNo.equals("-1")){

                fenLDao.update(fenL);

            }else{

                fenL.set_no(UUID.randomUUID().toString());
                fenL.setCrtDay(U.now());

                fenL.setUploadDay("");
                fenL.setCheckDay("");

                fenLDao.insert(fenL);
            }

            Fragment targetFragment = getTargetFragment();
            if(targetFragment != null){

                // For a new record fenLNo is still "-1" here, not the generated UUID, so the list
                // fragment reloads everything instead of patching one row.
                targetFragment.onActivityResult(
                        1,
                        Activity.RESULT_OK,
                        new Intent()
                                .putExtra("position", tvPosition.getText().toString())
                                .putExtra("fenLNo", fenLNo)
                );

                U.goneFragment(getContext(), this, layout);
            }

        }catch (Exception e) {

            U.recordError(getActivity(), e, TAG);
        }
    }

    void setBtnShanC(){

        final String fenLNo = tvFenLNo.getText().toString();
        if(fenLNo.equals("-1")) return;

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.msg_confirm_to_delete))

                .setPositiveButton(R.string.btn_confirm, (dialog, which) -> {
                                    try {

                                        FenLDao fenLDao = U.getDaoSession(getActivity()).getFenLDao();

                                        FenL fenL = fenLDao.load(fenLNo);
                                        fenL.setUpdDay(U.now());
                                        // Delete is soft: the row stays in the table, and ShiFQY 0
                                        // drops it from the queries in these fragments that filter
                                        // on ShiFQY 1.
                                        fenL.setShiFQY(0);
                                        fenL.setPrgName(getClass().getName());

                                        fenLDao.update(fenL);

                                        Fragment targetFragment = getTargetFragment();
                                        if(targetFragment != null){

                                            targetFragment.onActivityResult(
                                                    1,
                                                    Activity.RESULT_OK,
                                                    new Intent()
                                                            .putExtra("position", tvPosition.getText().toString())
                                                            .putExtra("fenLNo", fenLNo)
                                            );

                                            // Inside the lambda, this still refers to the
                                            // fragment, not the dialog listener.
                                            U.goneFragment(getContext(), this, layout);
                                        }

                                    }catch (Exception e) {

                                        U.recordError(getActivity(), e, TAG);
                                    }

                })

                .setNegativeButton(R.string.abbr_cancel, (dialog, which) -> {
                })

                .create();

        //显示提示框
        alertDialog.show();

    }

    void setLayout(){

        U.hideSoftInput(getContext(), layout);
    }
}
