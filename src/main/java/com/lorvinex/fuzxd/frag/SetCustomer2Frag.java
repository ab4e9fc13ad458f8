/*
 * Edits one KeH row and the TuP row holding its image, inside a dialog. init copies keHNo, tuPNo
 * and position from the arguments into text views, which then serve as the dialog's state, and
 * redrawView fills the form from the stored KeH unless keHNo is "-1". The camera and gallery
 * buttons start activities with request codes 2 and 10, and their results replace the shown image
 * and tuPBytes. onClickBtnSave writes the TuP and KeH rows in one transaction and then reports
 * position and keHNo back to the target fragment under request code 1.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.KeH;
import com.lorvinex.checks.dao.KeHDao;
import com.lorvinex.checks.dao.TuP;
import com.lorvinex.checks.dao.TuPDao;
import com.lorvinex.fuzxd.utils.U;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.Arrays;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

@EFragment(R.layout.frag_set_customer2)
public class SetCustomer2Frag extends DialogFragment {

    private static final String TAG = SetCustomer2Frag.class.getSimpleName();
    @ViewById
    ImageView imgKeH;
    @ViewById
    TextView tvKeHNo;
    @ViewById
    TextView tvTuPNo;
    @ViewById
    EditText etShouJH, etXingM, etBeiZ;
    @ViewById
    RadioButton rbQiY, rbTingY;
    @ViewById
    LinearLayout layout;
    @ViewById
    TextView tvPosition;
    @ViewById
    FancyButton btnClose, btnSave, btnCamera, btnGallery;

    /**
     * Image bytes to store in the TuP row: they start as U.NULL_BYTE and are replaced by the
     * stored image in redrawView or by a camera or gallery pick.
     */
    private byte[] tuPBytes = U.NULL_BYTE;

    @AfterViews
    void init() {
        U.setDialogAlpha(getDialog());
        U.setCanceledOnTouchOutside(getDialog(), false);
        U.redrawFancyButton(getContext(), btnSave, "confirm");
        U.redrawFancyButton(getContext(), btnClose, "close");
        U.redrawFancyButton(getContext(), btnCamera, "camera");
        U.redrawFancyButton(getContext(), btnGallery, "gallery");
        Bundle bundle = getArguments();
        U.setArgmentItem(bundle, "keHNo", tvKeHNo, "-1");
        U.setArgmentItem(bundle, "tuPNo", tvTuPNo, "-1");
        U.setArgmentItem(bundle, "position", tvPosition, "-1");
        // Reads keHNo back from the view just set, so the "-1" default means a new row and
        // redrawView returns at once.
        redrawView(tvKeHNo.getText().toString());
    }

    private void redrawView(String keHNo) {
        try {
            if (keHNo.equals("-1")) return;
            DaoSession daoSession = U.getDaoSession(getActivity());
            KeH customer = daoSession.getKeHDao().load(keHNo);
            String tuPno = customer.getTuPNo();
            // Overrides the tuPNo argument with the value stored on the KeH row; onClickBtnSave
            // later uses it to choose between inserting and updating the TuP row.
            tvTuPNo.setText(tuPno);
            U.redrawImage(getContext(), imgKeH, tuPno, 0);
            // Loads the stored bytes so that saving without changing the picture compares equal
            // and skips the TuP update.
            if (!tuPno.equals("-1") && customer.getTuP() != null)
                setTuPBytes(customer.getTuP().getHuoPTP());
            etShouJH.setText(customer.getShouJH());
            etXingM.setText(customer.getXingM());
            etBeiZ.setText(customer.getBeiZ());
            // ShiFQY 1 checks rbQiY and 0 checks rbTingY; any other value leaves both unchecked.
            rbQiY.setChecked(customer.getShiFQY() == 1);
            rbTingY.setChecked(customer.getShiFQY() == 0);
            // Read-only photo: hide the editing buttons
            if (!U.isTuPDaoEditable(getContext(), tuPno)) {
                btnSave.setVisibility(View.INVISIBLE);
                btnCamera.setVisibility(View.INVISIBLE);
                btnGallery.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            U.recordError(getActivity(),e, TAG);
        }
    }

    private void setTuPBytes(byte[] tuPBytes) {
        this.tuPBytes = tuPBytes;
        Log.d(TAG," tuP.size ============> " + this.tuPBytes.length);
    }

    @Click(R.id.btnSave)
    void onClickBtnSave() {
        // Nothing is saved and the dialog stays open when there is no image and all three text
        // fields are empty.
        if (imgKeH.getDrawable() == null && etShouJH.getText().toString().length() == 0
                && etXingM.getText().toString().length() == 0
                && etBeiZ.getText().toString().length() == 0) {
            return;
        }
        try {
            DaoSession daoSession = U.getDaoSession(getActivity());
            KeHDao customerDao = daoSession.getKeHDao();
            // The TuP and KeH writes share one transaction: endTransaction in the finally block
            // rolls both back unless setTransactionSuccessful was reached.
            daoSession.getDatabase().beginTransaction();
            String keHNo = tvKeHNo.getText().toString();
            try {

            TuPDao tuPDao = daoSession.getTuPDao();
            // With no image, the KeH row is saved with tuPNo "-1" and no TuP row is written.
            if (imgKeH.getDrawable() == null) {
                tvTuPNo.setText("-1");
            } else if (tvTuPNo.getText().toString().equals("-1")) {
                Log.d(TAG, " ========> insert tuP");
                TuP photoRecord = new TuP();
                // A fresh UUID becomes the TuP key and is written into tvTuPNo so the KeH row
                // below links to it.
                String uuid = UUID.randomUUID().toString();
                photoRecord.set_no(uuid);
                photoRecord.setHuoPTP(tuPBytes);
                photoRecord.setShiFQY(1);
                photoRecord.setPrgName(getClass().getName());
                photoRecord.setUpdDay(U.now());
                photoRecord.setCrtDay(U.now());
                photoRecord.setUploadDay("");
                photoRecord.setCheckDay("");
                photoRecord.setIsUpload("no");
                tuPDao.insert(photoRecord);
                tvTuPNo.setText(uuid);
            } else {
                TuP photoRecord = tuPDao.load(tvTuPNo.getText().toString());
                // Compares the arrays element by element, so the row is rewritten only when the
                // image actually changed, e.g. after a camera or gallery pick.
                if (!Arrays.equals(photoRecord.getHuoPTP(), tuPBytes)) {
                    Log.d(TAG, " ======> need update tup ");
                    photoRecord.setHuoPTP(tuPBytes);
                    photoRecord.setPrgName(getClass().getName());
                    photoRecord.setUpdDay(U.now());
                    photoRecord.setIsUpload("no");
                    tuPDao.update(photoRecord);
                }
            }

            KeH customer;
            if (keHNo.equals("-1")) {
                customer = new KeH();
            } else {
                customer = customerDao.load(keHNo);
            }
            // Applies to both insert and update: the form text, the ShiFQY flag from the radio
            // button, the program name and the update time.
            customer.setTuPNo(tvTuPNo.getText().toString());
            customer.setShouJH(etShouJH.getText().toString());
            customer.setXingM(etXingM.getText().toString());
            customer.setBeiZ(etBeiZ.getText().toString());
            customer.setShiFQY(rbQiY.isChecked() ? 1 : 0);
            customer.setPrgName(this.getClass().getName());
            customer.setUpdDay(U.now());
            // New rows also get a UUID key and creation fields, while existing rows keep theirs.
            if (keHNo.equals("-1")) {
                customer.set_no(UUID.randomUUID().toString());
                customer.setCrtDay(U.now());
                customer.setUploadDay("");
                customer.setCheckDay("");
                customerDao.insert(customer);
            } else {
                customerDao.update(customer);
            }
            daoSession.getDatabase().setTransactionSuccessful();
            } finally {
                daoSession.getDatabase().endTransaction();
            }
            // Any exception in the writes skips past this line to the outer catch, so the toast
            // and the result are sent only when the whole block completed.
            U.toast(getActivity(), getString(R.string.Saved_successfully), Toast.LENGTH_SHORT);

            Fragment fragment = getTargetFragment();
            if (fragment != null) {
                // Calls the target's onActivityResult directly with request code 1; keHNo holds
                // the value from before saving, so a new row is reported as "-1".
                fragment.onActivityResult(1, Activity.RESULT_OK,
                        new Intent()
                                .putExtra("position", tvPosition.getText().toString())
                                .putExtra("keHNo", keHNo));
                // The dialog closes here only when a target fragment exists; otherwise it stays
                // open after saving.
                U.goneFragment(getContext(), this, layout);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    @Click(R.id.btnClose)
    void setBtnClose() {
        U.goneFragment(getContext(), this, layout);
    }

    @Click(R.id.layout)
    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }

    @Click(R.id.btnCamera)
    void onClickBtnCamera() {
        FragmentActivity activity = getActivity();
        // Both U checks must pass, otherwise the tap does nothing.
        if (U.hasCamera(activity) && U.hasCameraPermission(activity)) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Request code 2 routes the result to onResult2.
                startActivityForResult(intent, 2);
            } catch (Exception e) {
                U.recordError(activity, e, TAG);
            }
        }
    }

    @OnActivityResult(2)
    @UiThread
    void onResult2(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                // A null bitmap leaves the current image and tuPBytes unchanged.
                Bitmap bitmap = U.getPhotoByCamera(data, getActivity());
                if (bitmap != null) {
                    U.redrawImage(bitmap, imgKeH);
                    setTuPBytes(U.bitmapToBytes(bitmap));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Click(R.id.btnGallery)
    void onClickBtnGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 10 routes the picked image to onResult10.
            startActivityForResult(intent, 10);
        } catch (Exception e) {
            U.recordError(getActivity(),e, TAG);
        }
    }

    @OnActivityResult(10)
    @UiThread
    void onResult10(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                Bitmap bitmap = U.getPhotoFromGallery(data, getActivity(), true);
                if (bitmap != null) {
                    // Shows and stores the same bitmap, so the bytes saved match the image
                    // displayed.
                    U.redrawImage(bitmap, imgKeH);
                    setTuPBytes(U.bitmapToBytes(bitmap));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
