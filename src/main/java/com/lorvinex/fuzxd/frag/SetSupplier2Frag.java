/*
 * A dialog fragment edits one GongYS record: a new one when the "gongYSNo" argument is "-1", or an
 * existing one loaded by that key, together with an optional TuP image record linked through its
 * TuPNo. init copies the arguments into hidden text views, which then serve as the fragment's
 * state, and redrawView fills the form from the database. Camera and gallery results replace the
 * shown image and the tuPBytes field. Save checks the name, writes TuP then GongYS in one
 * transaction, and reports the position and key back to the target fragment through
 * onActivityResult with request code 1. The delete button flips the record's ShiFQY flag between 0
 * and 1 rather than removing the row.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.GongYS;
import com.lorvinex.checks.dao.GongYSDao;
import com.lorvinex.checks.dao.TuP;
import com.lorvinex.checks.dao.TuPDao;
import com.lorvinex.fuzxd.utils.U;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

@EFragment(R.layout.frag_set_supplier2)
public class SetSupplier2Frag extends BaseDialogFragment {
    private static final String TAG = SetSupplier2Frag.class.getSimpleName();
    @ViewById FancyButton btnSave;
    @ViewById FancyButton btnClose;
    @ViewById FancyButton btnCamera;
    @ViewById FancyButton btnGallery;
    @ViewById FancyButton btnPhone1;    // visible gone
    @ViewById FancyButton btnPhone2;
    @ViewById FancyButton btnPhone3;
    @ViewById FancyButton btnDel;       // yes or not

    @ViewById EditText etGongYSMC;
    @ViewById EditText etGongYSDZ;
    @ViewById EditText etLianXRXM;
    @ViewById EditText etLianXRDH;
    @ViewById EditText etLianXRDH2;
    @ViewById EditText etLianXRDH3;
    @ViewById EditText etBeiZ;

    /**
     * These three views hold keys, not display data. tvGongYSNo is the GongYS key or "-1" for a
     * new record, tvTuPNo is the linked TuP key or "-1" for none, and tvPosition is the caller's
     * position echoed back on save or delete. Save and delete read them back, so their text must
     * stay in step with the loaded record.
     */
    @ViewById TextView tvGongYSNo;
    @ViewById TextView tvTuPNo;
    @ViewById TextView tvPosition;

    @ViewById ImageView img;
    @ViewById LinearLayout layout;

    /**
     * Holds the image bytes most recently loaded from the record or taken from the camera or
     * gallery. Save writes them into a new TuP, or compares them with the stored bytes using
     * Arrays.equals to decide whether to update.
     */
    private byte[] tuPBytes = U.NULL_BYTE;
    /*===========================================================================================*/
    @AfterViews void init() {
        U.visibleFragment(getContext(), layout);
        U.setCanceledOnTouchOutside(getDialog(), false);
        U.redrawFancyButton(getContext(), btnSave, "confirm");
        U.redrawFancyButton(getContext(), btnClose, "close");
        U.redrawFancyButton(getContext(), btnCamera, "camera");
        U.redrawFancyButton(getContext(), btnGallery, "gallery");
        U.redrawFancyButton(getContext(), btnDel, "delete_circle");

        // The argument keys are "gongYSNo", "TuPNo" (capital T) and "position", each passed with
        // "-1" as the fallback text.
        Bundle b = getArguments();
        U.setArgmentItem(b, "gongYSNo", tvGongYSNo, "-1");
        U.setArgmentItem(b, "TuPNo", tvTuPNo, "-1");
        U.setArgmentItem(b, "position", tvPosition, "-1");

        // This must run after the key text is set, because it reads the key back from tvGongYSNo.
        redrawView(getContext(), tvGongYSNo.getText().toString());
    }
    /*===========================================================================================*/
    //<editor-fold desc=" ===============================   Load Data    =============================== ">
    private void redrawView(Context ctx, String gysNo) {
        // A new record has nothing to toggle, so the delete button is hidden while the form stays
        // empty and editable.
        if (gysNo.equals("-1")) {
            btnDel.setVisibility(View.GONE);
        } else {
            try {
                GongYS ys = U.getDaoSession(ctx).getGongYSDao().load(gysNo);
                String phone1 = ys.getLianLRDH();
                String phone2 = ys.getLianLRDH2();
                String phone3 = ys.getLianLRDH3();

                etGongYSMC.setText(ys.getGongYSMC());
                etGongYSDZ.setText(ys.getGongYSDZ());
                etLianXRXM.setText(ys.getLianLRXM());
                etLianXRDH.setText(phone1);
                etLianXRDH2.setText(phone2);
                etLianXRDH3.setText(phone3);
                visiblePhoneIcon(phone1, btnPhone1);
                visiblePhoneIcon(phone2, btnPhone2);
                visiblePhoneIcon(phone3, btnPhone3);
                etBeiZ.setText(ys.getBeiZ());
                // tvTuPNo is overwritten with the stored key, so a later save updates this TuP
                // instead of inserting a new one.
                String tuPNo = ys.getTuPNo();
                tvTuPNo.setText(tuPNo);
                U.redrawImage(ctx, img, tuPNo, 0);
                // Bytes are copied only when a TuP key is set and the related TuP object is
                // non-null; otherwise tuPBytes keeps its earlier value.
                if (!tuPNo.equals("-1")) {
                    if (ys.getTuP() != null) {
                        setTuPBytes(ys.getTuP().getHuoPTP());
                    }
                }
                // When U.isTuPDaoEditable returns false for this key, saving and image changes are
                // hidden. The text fields themselves stay editable, but their edits cannot be
                // saved.
                if (!U.isTuPDaoEditable(ctx, tuPNo)) {
                    invisibleBtnSave();
                }
                // disabled supplier: read only
                if (ys.getShiFQY() == 0) {
                    // The delete icon switches to "cancel_circle" because a click on a record with
                    // ShiFQY 0 sets the flag back to 1.
                    U.redrawFancyButton(ctx, btnDel, "cancel_circle");
                    invisibleBtnSave();
                }

            } catch (Exception e) {
                // Any exception stops filling at that step, and fields already set keep their
                // values.
                U.recordError(ctx, e, TAG);
            }
        }
    }
    /**
     * Save is hidden with GONE, but the two image buttons use INVISIBLE, so they keep their space
     * in the layout.
     */
    private void invisibleBtnSave() {
        btnSave.setVisibility(View.GONE);
        btnCamera.setVisibility(View.INVISIBLE);
        btnGallery.setVisibility(View.INVISIBLE);
    }
    /**
     * Shows the dial button only for a non-empty number, and an empty string hides it. A null
     * phone throws at length() and is logged, which leaves the button as it was.
     */
    private void visiblePhoneIcon(String phone, FancyButton btn) {
        try {
            if (phone.length() > 0) {
                btn.setVisibility(View.VISIBLE);
            } else {
                btn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }
    //</editor-fold>
    /*===========================================================================================*/
    //<editor-fold desc=" ===============================   Text Changed    =============================== ">
    @TextChange(R.id.etLianXRDH) void onTextChangeEtPhone1() {
        String phone = etLianXRDH.getText().toString();
        visiblePhoneIcon(phone, btnPhone1);
    }
    @TextChange(R.id.etLianXRDH2) void onTextChangeEtPhone2() {
        String phone = etLianXRDH2.getText().toString();
        visiblePhoneIcon(phone, btnPhone2);
    }
    @TextChange(R.id.etLianXRDH3) void onTextChangeEtPhone3() {
        String phone = etLianXRDH3.getText().toString();
        visiblePhoneIcon(phone, btnPhone3);
    }
    //</editor-fold>
    /*===========================================================================================*/
    //<editor-fold desc=" ===============================   Click Event    =============================== ">
    @Click(R.id.btnPhone1) void onClickBtnPhone1() {
        // Dials whatever text the field holds at click time, so unsaved edits are used, not the
        // stored value.
        String phone = etLianXRDH.getText().toString();
        U.intentActionDial(getContext(), phone);
    }
    @Click(R.id.btnPhone2) void onClickBtnPhone2() {
        String phone = etLianXRDH2.getText().toString();
        U.intentActionDial(getContext(), phone);
    }
    @Click(R.id.btnPhone3) void onClickBtnPhone3() {
        String phone = etLianXRDH3.getText().toString();
        U.intentActionDial(getContext(), phone);
    }
    //</editor-fold>
    /*===========================================================================================*/
    @Click(R.id.btnSave) void onClickBtnSave() {
        // Problems are collected so that both messages, empty name and repeated name, can appear
        // in one alert.
        StringBuffer msg = new StringBuffer();
        DaoSession daoSession = U.getDaoSession(getActivity());
        GongYSDao gongYSDao = daoSession.getGongYSDao();
        if (etGongYSMC.getText().toString().equals("")) {
            msg.append(getString(R.string.msg_name_required)).append("\n");
        }
        // Looks for another record with the same name while excluding the one being edited.
        // Editing key "A" with an unchanged name matches only rows whose key is not "A", so it
        // passes. A new record uses "-1" and is compared against every row whose key is not "-1".
        List<GongYS> gysList = gongYSDao.queryBuilder().where
                (GongYSDao.Properties._no.notEq(tvGongYSNo.getText().toString()),
                        GongYSDao.Properties.GongYSMC.eq(etGongYSMC.getText().toString())).list();
        if (gysList.size() > 0) {
            msg.append(getString(R.string.msg_repeated_name)).append("\n");
        }
        // Nothing is written when either check fails.
        if (msg.length() > 0) {
            U.alert(getActivity(), msg.toString());
            return;
        }
        try {
            String no = tvGongYSNo.getText().toString();
            // The TuP row and the GongYS row are written in one transaction. Ending it without
            // setTransactionSuccessful, as the catch block does, rolls back both.
            daoSession.getDatabase().beginTransaction();
            TuPDao tuPDao = daoSession.getTuPDao();
            if (img.getDrawable() == null) {
                // With no image shown, the record's TuPNo becomes "-1". Any existing TuP row is
                // left in place and only unlinked.
                tvTuPNo.setText("-1");
            } else {
                if (tvTuPNo.getText().toString().equals("-1")) {  // insert
                    // A new TuP gets a random UUID key, flag 1, empty upload and check days and
                    // upload state "no". Its key is then written into tvTuPNo so the GongYS saved
                    // below links to it.
                    Log.d(TAG, " ========> insert tuP");
                    String tuPNo = UUID.randomUUID().toString();
                    TuP tuP = new TuP();
                    tuP.set_no(tuPNo);
                    tuP.setHuoPTP(tuPBytes);
                    tuP.setShiFQY(1);
                    tuP.setPrgName(this.getClass().getName());
                    tuP.setUpdDay(U.now());
                    tuP.setCrtDay(U.now());
                    tuP.setUploadDay("");
                    tuP.setCheckDay("");
                    tuP.setIsUpload("no");
                    tuPDao.insert(tuP);
                    tvTuPNo.setText(tuPNo);
                } else {  // update
                    TuP tuP = tuPDao.load(tvTuPNo.getText().toString());
                    // The image row is rewritten only when the bytes differ, so saving changed
                    // text alone leaves the TuP's update day and upload flag untouched.
                    if (!Arrays.equals(tuP.getHuoPTP(), tuPBytes)) {
                        Log.d(TAG, " ======> need update tup ");
                        tuP.setHuoPTP(tuPBytes);
                        tuP.setPrgName(this.getClass().getName());
                        tuP.setUpdDay(U.now());
                        tuP.setIsUpload("no");
                        tuPDao.update(tuP);
                    }
                }
            }
            // add or update gys
            GongYS gys = no.equals("-1") ? new GongYS() : gongYSDao.load(no);
            gys.setGongYSMC(etGongYSMC.getText().toString());
            gys.setGongYSDZ(etGongYSDZ.getText().toString());
            gys.setLianLRXM(etLianXRXM.getText().toString());
            gys.setLianLRDH(etLianXRDH.getText().toString());
            gys.setLianLRDH2(etLianXRDH2.getText().toString());
            gys.setLianLRDH3(etLianXRDH3.getText().toString());
            gys.setBeiZ(etBeiZ.getText().toString());
            // Every save sets ShiFQY to 1.
            gys.setShiFQY(1);
            // Reads tvTuPNo after the image step above, which may have just set it to a new UUID
            // or to "-1".
            gys.setTuPNo(tvTuPNo.getText().toString());
            gys.setPrgName(this.getClass().getName());
            gys.setUpdDay(U.now());
            // New records get a random UUID key plus creation, upload and check fields. Existing
            // ones keep those and only take the fields set above.
            if (no.equals("-1")) {
                gys.set_no(UUID.randomUUID().toString());
                gys.setCrtDay(U.now());
                gys.setUploadDay("");
                gys.setCheckDay("");
                gongYSDao.insert(gys);
            } else {
                gongYSDao.update(gys);
            }
            // Marking success before endTransaction commits both writes.
            daoSession.getDatabase().setTransactionSuccessful();
            daoSession.getDatabase().endTransaction();
            U.toast(getActivity(), getString(R.string.Saved_successfully), Toast.LENGTH_SHORT);
            /*--- sendBack ---*/
            Fragment f = getTargetFragment();
            // The extras carry the original key, which is "-1" for a newly inserted record, not
            // the UUID just assigned. The dialog closes only when a target fragment is set;
            // without one it stays open after saving.
            if (f != null) {
                f.onActivityResult(1, Activity.RESULT_OK, new Intent()
                        .putExtra("position", tvPosition.getText().toString())
                        .putExtra("gongYSNo", no)
                );
                U.goneFragment(getContext(), this, layout);
            }
        } catch (Exception e) {
            // Ending the transaction without marking it successful rolls back any TuP or GongYS
            // write made above. The check skips this when no transaction is open.
            if (daoSession.getDatabase().inTransaction()) {
                daoSession.getDatabase().endTransaction();
            }
            U.recordError(getActivity(), e, TAG);
        }
    }
    /**
     * Toggles ShiFQY so that 1 becomes 0 and 0 becomes 1, letting the same button both disable and
     * re-enable a record. New records ("-1") return at once.
     */
    @Click(R.id.btnDel) void onClickBtnDel() {
        String gysNo = tvGongYSNo.getText().toString();
        if (gysNo.equals("-1")) {
            return;
        }
        try {
            GongYSDao gongYSDao = U.getDaoSession(getContext()).getGongYSDao();
            GongYS gys = gongYSDao.load(gysNo);
            if (gys.getShiFQY() == 0) {
                gys.setShiFQY(1);
            } else {
                gys.setShiFQY(0);
            }
            gys.setUpdDay(U.now());
            gys.setPrgName(this.getClass().getName());
            gongYSDao.update(gys);
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }

        // The target is notified even when the update above threw, since the catch only logs.
        Fragment f = getTargetFragment();
        if (f != null) {
            f.onActivityResult(1, Activity.RESULT_OK, new Intent()
                    .putExtra("position", tvPosition.getText().toString())
                    .putExtra("gongYSNo", gysNo)
            );
            U.goneFragment(getContext(), this, layout);
        }
    }
    @Click(R.id.btnClose) void onClickBtnClose() {
        // Closes the dialog without writing anything.
        U.goneFragment(getContext(), this, layout);
    }
    /*===========================================================================================*/
    //<editor-fold desc=" ===============================   Camera (img)   =============================== ">
    private static final int REQUEST_IMAGE_CAPTURE = 2;
    private static final int OPEN_GALLERY = 10;
    @Click(R.id.btnCamera) void onClickBtnCamera() {
        FragmentActivity activity = getActivity();
        // When either check returns false, nothing happens and nothing is shown to the user.
        if (U.hasCamera(activity) && U.hasCameraPermission(activity)) {
            try {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            } catch (Exception e) {
                U.recordError(activity, e, TAG);
            }
        }
    }
    @OnActivityResult(REQUEST_IMAGE_CAPTURE) void onResult2(int resultCode, Intent data) {
        // A cancelled capture leaves the current image and bytes unchanged, and so does a null
        // bitmap from U.getPhotoByCamera.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = U.getPhotoByCamera(data, getActivity());
            if (bitmap != null) {
                U.redrawImage(bitmap, img);
                setTuPBytes(U.bitmapToBytes(bitmap));
            }
        }
    }
    @Click(R.id.btnGallery) void onClickBtnGallery() {
        try {
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, OPEN_GALLERY);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }
    @OnActivityResult(OPEN_GALLERY) void onResult10(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                Bitmap bitmap = U.getPhotoFromGallery(data, getActivity(), true);
                if (bitmap != null) {
                    U.redrawImage(bitmap, img);
                    setTuPBytes(U.bitmapToBytes(bitmap));
                }
            } catch (Exception e) {
                // Unlike the camera handler, exceptions here are only printed to the stack trace
                // and are not passed to U.recordError.
                e.printStackTrace();
            }
        }
    }
    //</editor-fold>
    /*===========================================================================================*/
    private void setTuPBytes(byte[] tuPBytes) {
        this.tuPBytes = tuPBytes;
        // The log reads the array's length, so a null argument throws here after the field has
        // already been set.
        Log.d(TAG, " tuP.size >>>> " + this.tuPBytes.length);
    }
    /*===========================================================================================*/
    @Touch(R.id.layout) void setLayout() {
        // Touching the background layout calls U.hideSoftInput. The listener attached in the
        // subclass returns true, so the layout consumes the touch.
        U.hideSoftInput(getContext(), layout);
    }
    /*===========================================================================================*/
}
