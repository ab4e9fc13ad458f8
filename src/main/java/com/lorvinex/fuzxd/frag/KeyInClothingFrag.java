/*
 * Drives a dialog that creates or edits one HuoP record, together with its image (a TuP row),
 * supplier, category, numbers and per-colour/size detail rows. init first copies the fragment
 * arguments into hidden TextViews. Those views then serve as the dialog's state, with "-1" meaning
 * "none". redrawView then either loads an existing HuoP or fills in defaults. Picker dialogs are
 * opened with this fragment as target, and their onResult handlers write the choices back into
 * those views. onClickBtnConfirm validates, saves the TuP and HuoP in one transaction, seeds
 * detail rows for new records, and reports back to the target fragment with request code 1.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.SelectClothingTypeFrag_;
import com.lorvinex.fuzxd.common.SelectDateFrag_;
import com.lorvinex.fuzxd.common.SelectSupplierFrag_;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.HuoPDao;
import com.lorvinex.checks.dao.HuoPDtl;
import com.lorvinex.checks.dao.HuoPDtlDao;
import com.lorvinex.checks.dao.ShaoJFA;
import com.lorvinex.checks.dao.ShaoJFADao;
import com.lorvinex.checks.dao.TuP;
import com.lorvinex.checks.dao.TuPColor;
import com.lorvinex.checks.dao.TuPColorDao;
import com.lorvinex.checks.dao.TuPDao;
import com.lorvinex.checks.dao.TuPSiz;
import com.lorvinex.checks.dao.TuPSizDao;
import com.lorvinex.checks.dao.XiaoS;
import com.lorvinex.checks.dao.XiaoSDao;
import com.lorvinex.fuzxd.utils.SizColorTable;
import com.lorvinex.fuzxd.utils.U;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

public class KeyInClothingFrag
        extends DialogFragment {
    private static final String TAG = KeyInClothingFrag.class.getSimpleName();


    FancyButton btnClose;

    FancyButton btnConfirm;

    FancyButton btnNew;

    FancyButton btnDel;

    FancyButton btnCamera;

    FancyButton btnGallery;

    FancyButton btnCopy;

    FancyButton btnSheDSJ;

    ImageView imgTuP;

    TextView tvHuoPNo;

    TextView tvTuPNo;

    TextView tvFenLNo;

    EditText etFenLMC;

    TextView tvGongYSNo;

    EditText etGongYSSpn;

    EditText etGongYSXH;

    EditText etJingHJ;

    EditText etBiaoZSJ;

    EditText etJianS;

    EditText etHuoPBZ;

    LinearLayout layout;

    TextView tvPosition;

    EditText etJinHR;

    LinearLayout layoutDtl;

    TextView tvAutoPrice;

    ImageButton btnEditPCS;

    LinearLayout layoutColor;

    TextView tvIntegerWay;

    TextView tvChengBS;

    TextView tvJiaJE;

    CheckBox cbAuto;

    TextView tvImg;

    /**
     * Bytes of the image currently shown, or U.NULL_BYTE when there is none. onClickBtnConfirm
     * stores them in a new TuP, or compares them with an existing TuP's bytes to decide whether to
     * update it.
     */
    private byte[] tuPBytes = U.NULL_BYTE;

    /**
     * Key under which the cbAuto state is persisted as "true" or "false" through U.setSys and
     * U.getSys.
     */
    private final String SYS_KEY = "KeyInClothingFrag_cbAuto_checked";

    /**
     * Order matters: the hidden id views must be filled from the arguments before redrawView reads
     * tvHuoPNo to decide between new and existing mode.
     */
    void init() {
        U.visibleFragment(getContext(), this.layout);
        U.setDialogAlpha(getDialog());
        U.setCanceledOnTouchOutside(getDialog(), false);

        setArgumentItems(getArguments());
        redrawFancyButton(getContext());
        redrawView(getContext(), this.tvHuoPNo.getText().toString());
    }

    /**
     * Every state view gets a fallback, so later code can always compare against "-1" rather than
     * check for null. The chengBS, jiaJE and quZSFS values set here are overwritten when
     * redrawView calls initTvAutoPrice, which writes either its defaults or the values from the
     * ShaoJFA row.
     */
    private void setArgumentItems(Bundle arguments) {
        U.setArgmentItem(arguments, "huoPNo", this.tvHuoPNo, "-1");
        U.setArgmentItem(arguments, "tuPNo", this.tvTuPNo, "-1");
        U.setArgmentItem(arguments, "fenLNo", this.tvFenLNo, "-1");
        U.setArgmentItem(arguments, "gongYSNo", this.tvGongYSNo, "-1");

        U.setArgmentItem(arguments, "chengBS", this.tvChengBS, "2.0");
        U.setArgmentItem(arguments, "jiaJE", this.tvJiaJE, "0.0");
        U.setArgmentItem(arguments, "quZSFS", this.tvIntegerWay, "5");

        U.setArgmentItem(arguments, "position", this.tvPosition, "-1");
    }

    /**
     * The seven standard buttons are restyled by name. btnSheDSJ gets its own icon character,
     * colour and label through U.redrawBtnIconColorText.
     */
    private void redrawFancyButton(Context context) {

        U.redrawFancyButton(context, this.btnConfirm, "confirm");
        U.redrawFancyButton(context, this.btnClose, "close");
        U.redrawFancyButton(context, this.btnNew, "new");
        U.redrawFancyButton(context, this.btnDel, "delete_circle");
        U.redrawFancyButton(context, this.btnCamera, "camera");
        U.redrawFancyButton(context, this.btnCopy, "copy");
        U.redrawFancyButton(context, this.btnGallery, "gallery");

        U.redrawBtnIconColorText(context, this.btnSheDSJ, "\uf013", R.color.btn_she_dsj, getString(R.string.btn_auto_price));

        Log.d(TAG, " ======> tvPosition : " + this.tvPosition.getText().toString());
    }

    /**
     * Loads the first ShaoJFA row whose ShiFYS and ShiFQY are both 1, and copies its multiplier,
     * add-on amount and rounding mode into the hidden views used by calculatePrice. If no row
     * exists, or the query throws, the defaults 2.0, 0.0 and 5 are kept. It then writes a readable
     * formula into tvAutoPrice. For example, chengBS 2.00, jiaJE 3.00 and mode 5 read as "label:
     * cost * 2.00 + 3.00 , to 5".
     */
    private void initTvAutoPrice(Context context) {
        String jiaJE = "0.0";
        String chengBS = "2.0";
        String quZSFS = "5";
        try {
            DaoSession daoSession = U.getDaoSession(context);

            QueryBuilder<ShaoJFA> queryBuilder = daoSession.getShaoJFADao().queryBuilder();
            ShaoJFADao.Properties properties = ShaoJFA.p;
            WhereCondition propertyCondition = ShaoJFADao.Properties.ShiFYS.eq(1);

            WhereCondition ShaoJFACondition = null;

            properties = ShaoJFA.p;
            ShaoJFACondition = ShaoJFADao.Properties.ShiFQY.eq(1);

            List<ShaoJFA> shaoJFAList = queryBuilder.where(propertyCondition, ShaoJFACondition).limit(1).list();

            // limit(1) means only one matching row is ever fetched. When several rows match, which
            // one is returned depends on the database's row order.
            if (shaoJFAList.size() > 0) {
                ShaoJFA shaoJFA = shaoJFAList.get(0);
                chengBS = U.formatNumber(getActivity(), 2, String.valueOf(shaoJFA.getChengBS()), false, "1.0");
                jiaJE = U.formatNumber(getActivity(), 2, String.valueOf(shaoJFA.getJiaJE()), true, "0.0");
                quZSFS = String.valueOf(shaoJFA.getQuZSFS());

            }
        } catch (Exception exception) {
            U.recordError(context, exception, TAG);
        }
        this.tvChengBS.setText(chengBS);
        this.tvJiaJE.setText(jiaJE);
        this.tvIntegerWay.setText(quZSFS);

        String autoPriceLabel = getString(R.string.btn_auto_price);

        String costLabel = getString(R.string.column_cost);

        String jiaJEText = "";
        double jiaJEValue = U.parseDouble(getActivity(), jiaJE);
        // A non-negative add-on gets an explicit "+ " prefix. A negative one is formatted on its
        // own so that its minus sign serves as the operator.
        if (jiaJEValue >= 0) {
            jiaJEText = "+ " + U.formatNumber(getActivity(), 2, jiaJE, false, "0.0", 2);
        } else {
            jiaJEText = U.formatNumber(getActivity(), 2, jiaJE, true, "0.0", 2);
        }


        String integerToLabel = getString(R.string.abbr_integer_to);
        String autoPriceText = String.format("%s: %s * %s %s , %s %s", autoPriceLabel, costLabel, chengBS, jiaJEText, integerToLabel, quZSFS);
        this.tvAutoPrice.setText(autoPriceText);
    }

    /**
     * Every image change goes through here, so tuPBytes and its logged size stay together.
     */
    private void setTuPBytes(byte[] tuPBytes) {
        this.tuPBytes = tuPBytes;
        Log.d(TAG, " tuP.size ============> " + this.tuPBytes.length);
    }

    /**
     * Shows the placeholder text when imgTuP has no drawable, and otherwise shows the image. This
     * must be called after any change to imgTuP so that exactly one of the two is visible.
     */
    private void viewImageOrText() {
        try {
            if (this.imgTuP.getDrawable() == null) {
                this.tvImg.setVisibility(View.VISIBLE);
                this.imgTuP.setVisibility(View.GONE);
            } else {
                this.tvImg.setVisibility(View.GONE);
                this.imgTuP.setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
            U.recordError(getActivity(), exception, TAG);
        }
    }

    /**
     * Despite its name, this does not delete anything. It flips ShiFQY on the loaded HuoP between
     * 0 and 1 and stamps the update time and program name. An unsaved record ("-1") is ignored.
     */
    void onClickBtnDel() {
        String huoPNo = this.tvHuoPNo.getText().toString();
        if (huoPNo.equals("-1")) {
            return;
        }
        try {
            Context context = getContext();
            DaoSession daoSession = U.getDaoSession(context);

            HuoPDao huoPDao = daoSession.getHuoPDao();
            HuoP huoP = huoPDao.load(huoPNo);

            if (huoP.getShiFQY() == 0) {
                huoP.setShiFQY(1);
            } else {
                huoP.setShiFQY(0);
            }
            huoP.setUpdDay(U.now());
            huoP.setPrgName(getClass().getName());
            huoPDao.update(huoP);
        } catch (Exception exception) {
            U.recordError(getContext(), exception, TAG);
        }

        Fragment targetFragment = getTargetFragment();

        Intent intent = (new Intent())
                .putExtra("position", this.tvPosition.getText().toString())
                .putExtra("huoPNo", huoPNo);

        // The result goes out with request code 1, carrying the list position and huoPNo. The
        // dialog closes only when a target fragment exists.
        if (targetFragment != null) {
            targetFragment.onActivityResult(1, Activity.RESULT_OK, intent);
            U.goneFragment(getContext(), this, this.layout);
        }
    }

    void onClickBtnEditPCS() {
        editPcs();
    }

    void onClickLayoutDtl() {
        editPcs();
    }

    /**
     * Opens the colour/size detail editor. An image is required first. An unsaved record is saved
     * through onClickBtnConfirm so that the editor receives a real huoPNo.
     */
    private void editPcs() {
        StringBuilder sb = new StringBuilder();
        if (this.imgTuP.getDrawable() == null) {
            sb.append(getString(R.string.msg_must_have_picture));
            sb.append("\n");
        }
        if (sb.toString().length() > 0) {
            U.alert(getActivity(), sb.toString());
            return;
        }
        if (this.tvHuoPNo.getText().toString().equals("-1")) {
            onClickBtnConfirm();
        }

        // This second check is needed because onClickBtnConfirm can stop on a validation error,
        // which leaves tvHuoPNo at "-1". In that case no editor is opened for a record that does
        // not exist.
        if (this.tvHuoPNo.getText().toString().equals("-1")) {
            return;
        }

        try {
            DialogFragment keyInClothing4Frag = new KeyInClothing4Frag_();
            Bundle bundle = new Bundle();
            bundle.putString("huoPNo", this.tvHuoPNo.getText().toString());
            bundle.putString("tuPNo", this.tvTuPNo.getText().toString());
            keyInClothing4Frag.setArguments(bundle);
            // Request code 68, with this fragment as target, so the editor can report back here.
            keyInClothing4Frag.setTargetFragment(this, 68);
            U.showDialogFragment(getFragmentManager(), keyInClothing4Frag);
        } catch (Exception exception) {
            U.recordError(getActivity(), exception, TAG);
        }
    }

    /**
     * Rebuilds the detail grid and then reloads the piece count from the stored HuoP, because
     * detail edits can change the stored JianS.
     */
    void onResult68() {
        redrawDtl(this.tvHuoPNo.getText().toString(), this.tvTuPNo.getText().toString());
        String str = getHuoPPcs(this.tvHuoPNo.getText().toString());
        this.etJianS.setText(str);
    }

    /**
     * Draws the colour/size table for tuPNo in purchase view into layoutDtl. When the table has
     * detail rows, the piece count field is locked, because onClickBtnConfirm then derives the
     * count from the detail pcs. Otherwise the user types it.
     */
    private void redrawDtl(String huoPNo, String tuPNo) {
        SizColorTable sizColorTable = new SizColorTable(tuPNo, getContext());
        sizColorTable.setHuoPNo(huoPNo);
        sizColorTable.setViewType(SizColorTable.VIEW_PURCHASE);
        sizColorTable.redrawLayout(this.layoutDtl);
        if (sizColorTable.hasSizColorDtl()) {
            this.layoutColor.setVisibility(View.VISIBLE);
            this.etJianS.setEnabled(false);
        } else {
            this.layoutColor.setVisibility(View.GONE);
            this.etJianS.setEnabled(true);
        }
    }

    /**
     * Returns the stored JianS as text, or "0" if the record cannot be loaded or read.
     */
    private String getHuoPPcs(String huoPNo) {
        String pcs = "0";
        try {
            DaoSession daoSession = U.getDaoSession(getContext());
            HuoPDao huoPDao = daoSession.getHuoPDao();
            HuoP huoP = huoPDao.load(huoPNo);
            pcs = String.valueOf(huoP.getJianS());
        } catch (Exception exception) {
        }
        return pcs;
    }

    /**
     * Opens the date picker, seeded with the current text and pickMode "0", using request code 35.
     */
    void onClickEtJinHR() {
        try {
            DialogFragment selectDateFrag = new SelectDateFrag_();
            Bundle bundle = new Bundle();
            bundle.putString("date", this.etJinHR.getText().toString());
            bundle.putString("pickMode", String.valueOf(0));

            selectDateFrag.setArguments(bundle);
            selectDateFrag.setTargetFragment(this, 35);
            U.showDialogFragment(getFragmentManager(), selectDateFrag);
        } catch (Exception exception) {
            U.recordError(getActivity(), exception, TAG);
        }
    }

    /**
     * Writes the returned "date" extra into etJinHR. Today's date in yyyy/MM/dd is passed as the
     * fallback.
     */
    void onResult36(Intent intent) {
        U.setArgmentItem(intent.getExtras(), "date", this.etJinHR, U.now("yyyy/MM/dd"));
    }

    /**
     * Returns silently when the device has no camera or the permission is not granted. Otherwise
     * it starts the capture intent with request code 2.
     */
    void onClickBtnCamera() {
        FragmentActivity fragmentActivity = getActivity();
        if (!U.hasCamera(fragmentActivity) || !U.hasCameraPermission(fragmentActivity)) {
            return;
        }

        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            startActivityForResult(intent, 2);
        } catch (Exception exception) {
            U.recordError(fragmentActivity, exception, TAG);
        }
    }

    /**
     * A cancelled capture or a null bitmap leaves the current image and tuPBytes unchanged. On
     * success the view, the bytes and the image/text toggle are updated together.
     */
    void onResult2(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            Bitmap bitmap = U.getPhotoByCamera(intent, getActivity());
            if (bitmap == null) {
                return;
            }
            U.redrawImage(bitmap, this.imgTuP);
            setTuPBytes(U.bitmapToBytes(bitmap));
            viewImageOrText();
        } catch (Exception exception) {
            U.recordError(getActivity(), exception, TAG);
        }
    }

    /**
     * Copying is only offered for an unsaved record, and it needs a supplier because the picker is
     * filtered by gongYSNo. Request code 5.
     */
    void onClickBtnCopy() {
        String huoPNo = this.tvHuoPNo.getText().toString();
        if (!huoPNo.equals("-1")) {
            return;
        }
        if (this.tvGongYSNo.getText().toString().equals("-1")) {
            U.alert(getActivity(), getString(R.string.msg_select_supplier));
            return;
        }

        try {
            DialogFragment keyInClothing2Frag = new KeyInClothing2Frag_();
            Bundle args = new Bundle();
            args.putString("gongYSNo", this.tvGongYSNo.getText().toString());
            keyInClothing2Frag.setArguments(args);
            keyInClothing2Frag.setTargetFragment(this, 5);
            U.showDialogFragment(getFragmentManager(), keyInClothing2Frag);
        } catch (Exception exception) {
            U.recordError(getActivity(), exception, TAG);
        }
    }

    /**
     * Acts only while both the HuoP and the TuP are unsaved. A "-1" result clears the image.
     * Otherwise the chosen HuoP's image id and fields are copied in, but the piece count and entry
     * date are reset.
     */
    void onResult5(Intent intent) {
        String copiedHuoPNo = U.getStringExtra(intent, "huoPNo", "-1");

        if (!this.tvHuoPNo.getText().toString().equals("-1")) {
            return;
        }
        if (!this.tvTuPNo.getText().toString().equals("-1")) {
            return;
        }
        Context context = getContext();
        if (copiedHuoPNo.equals("-1")) {
            this.tvTuPNo.setText("-1");
            U.redrawImage(context, this.imgTuP, this.tvTuPNo.getText().toString(), 0);
            setTuPBytes(U.NULL_BYTE);
        } else {
            DaoSession daoSession = U.getDaoSession(context);
            HuoPDao huoPDao = daoSession.getHuoPDao();

            try {
                HuoP huoP = huoPDao.load(copiedHuoPNo);
                String tuPNo = huoP.getTuPNo();
                U.redrawImage(context, this.imgTuP, tuPNo, 0);
                // The copy reuses the source's tuPNo instead of creating a new TuP, so both HuoP
                // records share one image. This is why onClickBtnConfirm propagates supplier
                // changes to every HuoP with the same TuPNo.
                this.tvTuPNo.setText(tuPNo);

                if (!tuPNo.equals("-1") && huoP.getTuP() != null) {
                    setTuPBytes(huoP.getTuP().getHuoPTP());
                }

                this.etGongYSXH.setText(huoP.getGongYSXH());
                this.etJingHJ.setText(U.formatNumber(getActivity(), 2, String.valueOf(huoP.getJinHJ()), false, "1.0", 2));
                this.etBiaoZSJ.setText(U.formatNumber(getActivity(), 2, String.valueOf(huoP.getBiaoZSJ()), false, "1.0", 2));
                this.etJianS.setText("0");
                this.etHuoPBZ.setText(huoP.getHuoPBZ());

                this.etJinHR.setText(U.now("yyyy/MM/dd"));

                this.tvFenLNo.setText(huoP.getFenLNo());
                this.etFenLMC.setText(U.getClothingTypeName(context, huoP.getFenLNo()));

                // The "-1" huoPNo draws the TuP's grid without any counts belonging to the new
                // record.
                redrawDtl("-1", tuPNo);
                // The image is now shared, so replacing it and picking another supplier are
                // disabled. Removing the click listener and greying the text does this, and
                // onClickBtnNew restores both.
                this.btnCamera.setVisibility(View.INVISIBLE);
                this.btnGallery.setVisibility(View.INVISIBLE);
                this.btnCopy.setVisibility(View.INVISIBLE);
                this.etGongYSSpn.setOnClickListener(null);
                this.etGongYSSpn.setTextColor(getResources().getColor(R.color.Gray));
            } catch (Exception exception) {
                U.recordError(context, exception, TAG);
            }
        }
        viewImageOrText();
    }

    /**
     * Opens the system picker over external images with request code 10.
     */
    void onClickBtnGallery() {
        try {
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 10);
        } catch (Exception exception) {
            U.recordError(getActivity(), exception, TAG);
        }
    }

    /**
     * Mirrors onResult2, but reads the bitmap through U.getPhotoFromGallery. Failures are only
     * printed, not recorded.
     */
    void onResult10(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            Bitmap bitmap = U.getPhotoFromGallery(intent, getActivity(), true);
            if (bitmap == null) {
                return;
            }
            U.redrawImage(bitmap, this.imgTuP);
            setTuPBytes(U.bitmapToBytes(bitmap));
            viewImageOrText();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Opens the auto-price settings dialog with request code 15. No arguments are passed.
     */
    void onClickBtnSheDSJ() {
        try {
            DialogFragment keyInClothing3Frag = new KeyInClothing3Frag_();
            keyInClothing3Frag.setTargetFragment(this, 15);
            U.showDialogFragment(getFragmentManager(), keyInClothing3Frag);
        } catch (Exception exception) {
            U.recordError(getActivity(), exception, TAG);
        }
    }

    /**
     * Reloads the formula, which may have just changed, and recomputes the price from the current
     * etJingHJ value. Unlike the focus handler, this happens whether or not cbAuto is checked. For
     * example, with jingHJ 60.00, chengBS 2.00, jiaJE 3.40 and mode 5, the price becomes 115.00.
     */
    void onResult15() {
        initTvAutoPrice(getContext());
        String price = calculatePrice(Integer.parseInt(this.tvIntegerWay.getText().toString()), this.etJingHJ.getText().toString(), this.tvChengBS.getText().toString(), this.tvJiaJE.getText().toString());
        this.etBiaoZSJ.setText(price);
    }

    /**
     * Saves the form. It validates first, then syncs the supplier across shared images, then runs
     * one transaction that writes the TuP and the HuoP. On the first save of a new record it also
     * inserts the HuoPDtl rows. The new ids are written back into tvTuPNo and tvHuoPNo, so a
     * second tap updates instead of inserting.
     */
    void onClickBtnConfirm() {
        try {
            StringBuilder stringBuilder = generateError();
            if (stringBuilder.length() > 0) {
                U.alert(getActivity(), stringBuilder.toString());
                return;
            }
            Context context = getContext();
            DaoSession daoSession = U.getDaoSession(context);
            HuoPDao huoPDao = daoSession.getHuoPDao();

            String huoPNo = this.tvHuoPNo.getText().toString();
            String gongYSNo = this.tvGongYSNo.getText().toString();

            // Only a saved record with a saved image can share that image with other HuoP rows. If
            // the supplier changed, those rows are updated first, outside the transaction below.
            if (!huoPNo.equals("-1") && !this.tvTuPNo.getText().toString().equals("-1")) {
                HuoP huoP_ = huoPDao.load(huoPNo);

                if (!huoP_.getGongYSNo().equals(gongYSNo)) {
                    updateHuoPSupplier(huoPDao, this.tvTuPNo.getText().toString(), huoPNo, gongYSNo);
                }
            }

            // The confirm button is hidden during the save. It is shown again in the no-position
            // branch after success, and when the catch block ends an open transaction.
            this.btnConfirm.setVisibility(View.INVISIBLE);
            daoSession.getDatabase().beginTransaction();
            // Without an image, the HuoP is saved with TuPNo "-1", even if it was linked to a TuP
            // before.
            if (this.imgTuP.getDrawable() == null) {
                Log.d(TAG, " =======> no TuP");
                this.tvTuPNo.setText("-1");
            } else {
                TuPDao tuPDao = null;
                if (this.tvTuPNo.getText().toString().equals("-1")) {
                    Log.d(TAG, " ==========> insert TuP");
                    String newTuPNo = insertTuP(daoSession, this.tuPBytes);
                    this.tvTuPNo.setText(newTuPNo);
                } else {
                    tuPDao = daoSession.getTuPDao();
                    TuP tuP = tuPDao.load(this.tvTuPNo.getText().toString());

                    // Arrays.equals compares content, so re-saving the same image does not rewrite
                    // the TuP row or reset its IsUpload flag.
                    if (!Arrays.equals(tuP.getHuoPTP(), this.tuPBytes)) {
                        updateTuP(tuP, tuPDao, this.tuPBytes);
                    }
                }
            }

            String tuPNo = this.tvTuPNo.getText().toString();
            HuoP huoP = null;
            if (huoPNo.equals("-1")) {
                huoP = new HuoP();
            } else {
                huoP = huoPDao.load(huoPNo);
            }
            huoP.setTuPNo(tuPNo);
            huoP.setGongYSNo(gongYSNo);
            huoP.setFenLNo(this.tvFenLNo.getText().toString());
            huoP.setGongYSXH(this.etGongYSXH.getText().toString());
            huoP.setJinHJ(U.parseDouble(getActivity(), this.etJingHJ.getText().toString()));
            huoP.setBiaoZSJ(U.parseDouble(getActivity(), this.etBiaoZSJ.getText().toString()));
            huoP.setHuoPBZ(this.etHuoPBZ.getText().toString());
            // Saving always sets ShiFQY to 1, which re-enables a record that was switched off with
            // btnDel.
            huoP.setShiFQY(1);
            // The entry date is stored with the current time appended. redrawView later reads back
            // only the first 10 characters, the yyyy/MM/dd part.
            huoP.setJinHR(this.etJinHR.getText().toString() + " " + U.time2Now());
            huoP.setPrgName(getClass().getName());
            huoP.setUpdDay(U.now());

            if (huoPNo.equals("-1")) {
                String uuid = UUID.randomUUID().toString();
                huoP.set_no(uuid);
                huoP.setCrtDay(U.now());
                // When the image has enabled colours and sizes, a detail row with pcs 0 is created
                // for each pair. The count is then forced to 0 so that it matches the sum of those
                // rows.
                if (isInsertHuoPDtl(daoSession, tuPNo, uuid)) {
                    this.etJianS.setText("0");
                }
                huoP.setJianS(Integer.parseInt(U.formatInt(this.etJianS.getText().toString(), false, "0")));
                huoP.setUploadDay("");
                huoP.setCheckDay("");
                huoPDao.insert(huoP);
                // Writing the new uuid back makes later saves, and the detail editor, work on the
                // inserted record.
                this.tvHuoPNo.setText(uuid);
                Log.d(TAG, " ====> insertHuoP, huoPNo : " + uuid);
            } else {
                Log.d(TAG, " =======> updateHuoP");
                // When enabled detail rows exist, their pcs total replaces the typed count. For
                // example, rows with 2, 0 and 5 pieces give a JianS of 7. With no rows, the typed
                // count is kept.
                List<HuoPDtl> huoPDtlList = genHuoPDtlList(daoSession, huoPNo);
                if (huoPDtlList.size() > 0) {
                    Iterator<HuoPDtl> iterator = huoPDtlList.iterator();
                    int j = 0;
                    while (iterator.hasNext()) {
                        HuoPDtl huoPDtl = iterator.next();
                        j += huoPDtl.getPcs();
                    }
                    this.etJianS.setText(String.valueOf(j));
                }
                huoP.setJianS(Integer.parseInt(U.formatInt(this.etJianS.getText().toString(), false, "0")));
                huoPDao.update(huoP);
            }

            // Marking the transaction successful before endTransaction is what commits all the TuP
            // and HuoP writes above.
            daoSession.getDatabase().setTransactionSuccessful();
            daoSession.getDatabase().endTransaction();

            U.toast(getActivity(), getString(R.string.Saved_successfully), Toast.LENGTH_SHORT);
            // A dialog opened for a list position reports that position and huoPNo to the target
            // with code 1 and closes. Otherwise it stays open on the saved record, with copying
            // disabled.
            if (!this.tvPosition.getText().toString().equals("-1")) {
                Fragment targetFragment = getTargetFragment();

                Intent intent = (new Intent())
                        .putExtra("position", this.tvPosition.getText().toString())
                        .putExtra("huoPNo", this.tvHuoPNo.getText().toString());

                if (targetFragment != null) {
                    targetFragment.onActivityResult(1, Activity.RESULT_OK, intent);
                    U.goneFragment(getContext(), this, this.layout);
                }
            } else {
                redrawDtl(this.tvHuoPNo.getText().toString(), tuPNo);
                this.btnCopy.setVisibility(View.INVISIBLE);
                this.btnConfirm.setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
            U.recordError(getActivity(), exception, TAG);
            // Ending a transaction that was never marked successful rolls back the TuP and HuoP
            // writes. Exceptions caught inside updateTuP and insertHuoPDtl never reach this point,
            // so they do not trigger the rollback.
            DaoSession daoSession = U.getDaoSession(getContext());
            if (daoSession.getDatabase().inTransaction()) {
                daoSession.getDatabase().endTransaction();
                this.btnConfirm.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Moves every other HuoP that shares tuPNo to the new supplier and tells the user how many
     * were changed. For example, two other rows lead to a message ending in ": 2 !!". Nothing
     * happens when the image is used only by this record.
     */
    private void updateHuoPSupplier(HuoPDao huoPDao, String tuPNo, String huoPNo, String gongYSNo) {
        QueryBuilder<HuoP> queryBuilder = huoPDao.queryBuilder();
        WhereCondition whereCondition = HuoPDao.Properties.TuPNo.eq(tuPNo);
        List<HuoP> list = queryBuilder.where(whereCondition, HuoPDao.Properties._no.notEq(huoPNo)).list();
        if (list.size() > 0) {
            for (HuoP huoP : list) {
                huoP.setGongYSNo(gongYSNo);
                huoP.setUpdDay(U.now());
                huoP.setPrgName(getClass().getName());
                huoPDao.update(huoP);
            }
            String message = String.format("%s : %s !!", getString(R.string.msg_sync_update_commodity), String.valueOf(list.size()));
            U.alert(getContext(), message);
        }
    }

    /**
     * Replacing the bytes also sets IsUpload back to "no". Failures are recorded here rather than
     * thrown to the caller.
     */
    private void updateTuP(TuP tuP, TuPDao tuPDao, byte[] bytes) {
        try {
            tuP.setHuoPTP(bytes);
            tuP.setPrgName(getClass().getName());
            tuP.setUpdDay(U.now());
            tuP.setIsUpload("no");
            tuPDao.update(tuP);
            Log.d(TAG, " ===========> update TuP");
        } catch (Exception exception) {
            U.recordError(getContext(), exception, TAG);
        }
    }

    /**
     * Only enabled detail rows (Enab = 1) for huoPNo count towards the piece total.
     */
    private List<HuoPDtl> genHuoPDtlList(DaoSession daoSession, String huoPNo) {
        QueryBuilder<HuoPDtl> queryBuilder = daoSession.getHuoPDtlDao().queryBuilder();
        WhereCondition whereCondition = HuoPDtlDao.Properties.HuoPNo.eq(huoPNo);
        return queryBuilder.where(whereCondition, HuoPDtlDao.Properties.Enab.eq(1)).list();
    }

    /**
     * Collects every problem at once, one message per line, so the user sees all of them in a
     * single alert. An empty builder means the form can be saved.
     */
    private StringBuilder generateError() {
        StringBuilder stringBuilder = new StringBuilder();
        DaoSession daoSession = U.getDaoSession(getActivity());

        if (this.tvGongYSNo.getText().toString().equals("-1")) {
            stringBuilder.append(getString(R.string.msg_select_supplier));
            stringBuilder.append("\n");
        }
        // A record needs at least an image or the text in etGongYSXH.
        if (this.imgTuP.getDrawable() == null && this.etGongYSXH.getText().length() == 0) {
            stringBuilder.append(getString(R.string.msg_picture_or_model));
            stringBuilder.append("\n");
        }
        // The count must pass U.formatInt. The "-1" fallback signals that it did not.
        if (U.formatInt(this.etJianS.getText().toString(), false, "-1").equals("-1")) {
            stringBuilder.append(getString(R.string.msg_wrong_number_format));
            stringBuilder.append("\n");
        }
        double jingHJ = U.parseDouble(getActivity(), this.etJingHJ.getText().toString());
        double biaoZSJ = U.parseDouble(getActivity(), this.etBiaoZSJ.getText().toString());
        // Both amounts must be at least 0.01. Failing either one adds the same format message as
        // the count check.
        if (jingHJ < 0.01d || biaoZSJ < 0.01d) {
            stringBuilder.append(getString(R.string.msg_wrong_number_format));
            stringBuilder.append("\n");
        }
        // A saved record that already has XiaoS rows referring to it cannot be saved without an
        // image.
        if (!this.tvHuoPNo.getText().toString().equals("-1")) {
            QueryBuilder<XiaoS> queryBuilder = daoSession.getXiaoSDao().queryBuilder();
            XiaoSDao.Properties properties = XiaoS.p;
            WhereCondition whereCondition = XiaoSDao.Properties.HuoPNo.eq(this.tvHuoPNo.getText().toString());
            if (queryBuilder.where(whereCondition, new WhereCondition[0]).list().size() > 0 &&
                    this.imgTuP.getDrawable() == null) {
                stringBuilder.append(getString(R.string.msg_image_has_been_used));
                stringBuilder.append("\n");
            }
        }

        return stringBuilder;
    }

    /**
     * Creates one HuoPDtl for each combination of an enabled colour and an enabled size of the
     * image, with sizes taken in Srt order. For example, 3 colours and 4 sizes give 12 rows.
     * Returns false, inserting nothing, when either list is empty.
     */
    private boolean isInsertHuoPDtl(DaoSession daoSession, String tuPNo, String huoPNo) {
        QueryBuilder<TuPColor> colorQueryBuilder = daoSession.getTuPColorDao().queryBuilder();
        WhereCondition colorWhereCondition = TuPColorDao.Properties.TuPNo.eq(tuPNo);

        List<TuPColor> tuPColorList = colorQueryBuilder.where(colorWhereCondition, TuPColorDao.Properties.Enab.eq(1)).list();

        QueryBuilder<TuPSiz> sizQueryBuilder = daoSession.getTuPSizDao().queryBuilder();
        WhereCondition sizCondition = TuPSizDao.Properties.TuPNo.eq(tuPNo);
        List<TuPSiz> tuPSizList = sizQueryBuilder.where(sizCondition, TuPSizDao.Properties.Enab.eq(1)).orderAsc(TuPSizDao.Properties.Srt).list();
        if (tuPColorList.size() <= 0 || tuPSizList.size() <= 0) {
            return false;
        }
        for (TuPColor tuPColor : tuPColorList) {
            for (TuPSiz tuPSiz : tuPSizList) {
                insertHuoPDtl(daoSession, huoPNo, tuPColor.get_no(), tuPSiz.get_no());
            }
        }
        return true;
    }

    /**
     * Each detail row gets its own uuid, starts with pcs 0 and is enabled. Insert failures are
     * only printed, so the loop in isInsertHuoPDtl carries on.
     */
    private void insertHuoPDtl(DaoSession daoSession, String huoPNo, String tuPColorNo, String tuPSizNo) {
        try {
            HuoPDtl huoPDtl = new HuoPDtl();
            HuoPDtlDao huoPDtlDao = daoSession.getHuoPDtlDao();
            huoPDtl.set_no(UUID.randomUUID().toString());
            huoPDtl.setHuoPNo(huoPNo);
            huoPDtl.setTuPColorNo(tuPColorNo);
            huoPDtl.setTuPSizNo(tuPSizNo);
            huoPDtl.setPcs(0);
            huoPDtl.setEnab(1);
            huoPDtl.setPrgName(getClass().getName());
            huoPDtl.setCrtDay(U.now());
            huoPDtl.setUpdDay(U.now());
            huoPDtl.setUploadDay("");
            huoPDtl.setCheckDay("");
            huoPDtlDao.insert(huoPDtl);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Inserts an enabled TuP that holds the given bytes, with IsUpload "no", and returns its new
     * uuid for the caller to link to the HuoP.
     */
    private String insertTuP(DaoSession daoSession, byte[] bytes) {
        String tuPNo = UUID.randomUUID().toString();
        TuP tuP = new TuP();
        TuPDao tuPDao = daoSession.getTuPDao();

        tuP.set_no(tuPNo);
        tuP.setHuoPTP(bytes);
        tuP.setShiFQY(1);
        tuP.setPrgName(getClass().getName());
        tuP.setUpdDay(U.now());
        tuP.setCrtDay(U.now());
        tuP.setUploadDay("");
        tuP.setCheckDay("");
        tuP.setIsUpload("no");
        tuPDao.insert(tuP);
        return tuPNo;
    }

    /**
     * A dialog opened without a list position sends only huoPNo to the target with code 1, so that
     * the caller can redraw. The dialog closes in every case.
     */
    void onClickBtnClose() {
        if (this.tvPosition.getText().toString().equals("-1")) {
            Fragment targetFragment = getTargetFragment();

            Intent intent = (new Intent())
                    .putExtra("huoPNo", this.tvHuoPNo.getText().toString());

            if (targetFragment != null) {
                Log.d(TAG, " =======> close and redraw");
                targetFragment.onActivityResult(1, Activity.RESULT_OK, intent);
            }
        }
        U.goneFragment(getContext(), this, this.layout);
    }

    /**
     * Resets the form to an unsaved record with default numbers and no image. The supplier,
     * category and entry date are kept, so several items can be entered in a row. Setting the
     * position to "-1" keeps the dialog open after the next save.
     */
    void onClickBtnNew() {
        try {
            this.tvHuoPNo.setText("-1");
            this.tvTuPNo.setText("-1");
            setTuPBytes(U.NULL_BYTE);
            this.imgTuP.setImageDrawable(null);
            viewImageOrText();
            this.etGongYSXH.setText("");
            this.etJingHJ.setText("1.0");
            this.etBiaoZSJ.setText("1.0");
            this.etJianS.setText("1");
            this.etJianS.setEnabled(true);
            this.layoutColor.setVisibility(View.GONE);
            this.etHuoPBZ.setText("");
            this.btnCopy.setVisibility(View.VISIBLE);
            this.btnCamera.setVisibility(View.VISIBLE);
            this.btnGallery.setVisibility(View.VISIBLE);
            this.btnDel.setVisibility(View.GONE);
            this.tvPosition.setText("-1");
            // This restores the supplier picker that onResult5 disables after a copy.
            this.etGongYSSpn.setOnClickListener(this.onClickEtGongYS);
            this.etGongYSSpn.setTextColor(getResources().getColor(R.color.Black));
        } catch (Exception exception) {
            U.recordError(getActivity(), exception, TAG);
        }
    }

    /**
     * The listener that onClickBtnNew reattaches to etGongYSSpn.
     */
    View.OnClickListener onClickEtGongYS = (v) -> {
        showSelectSupplierFrag();
    };

    void onClickEtGongYSSpn() {
        showSelectSupplierFrag();
    }

    /**
     * Opens the supplier picker seeded with the current gongYSNo, using request code 72.
     */
    private void showSelectSupplierFrag() {
        try {
            DialogFragment selectSupplierFrag = new SelectSupplierFrag_();
            Bundle bundle = new Bundle();
            bundle.putString("gongYSNo", this.tvGongYSNo.getText().toString());
            selectSupplierFrag.setArguments(bundle);
            selectSupplierFrag.setTargetFragment(this, 72);
            U.showDialogFragment(getFragmentManager(), selectSupplierFrag);
        } catch (Exception exception) {
            U.recordError(getActivity(), exception, TAG);
        }
    }

    /**
     * Stores the returned supplier id, with "-1" as the fallback, and shows the matching name.
     */
    void onResult1(Intent intent) {
        this.tvGongYSNo.setText(U.getStringExtra(intent, "gongYSNo", "-1"));
        this.etGongYSSpn.setText(U.getSupplierName(getContext(), this.tvGongYSNo.getText().toString()));
        Log.d(TAG, "=====> gongYSNo : " + this.tvGongYSNo.getText().toString());
    }

    /**
     * Opens the category picker seeded with the current fenLNo, using request code 11.
     */
    void onClickEtFenLMC() {
        try {
            DialogFragment selectClothingTypeFrag = new SelectClothingTypeFrag_();
            Bundle bundle = new Bundle();
            bundle.putString("fenLNo", this.tvFenLNo.getText().toString());
            selectClothingTypeFrag.setArguments(bundle);
            selectClothingTypeFrag.setTargetFragment(this, 11);
            U.showDialogFragment(getFragmentManager(), selectClothingTypeFrag);
        } catch (Exception exception) {
            U.recordError(getActivity(), exception, TAG);
        }
    }

    /**
     * Stores the returned category id, with "-1" as the fallback, and shows the matching name.
     */
    void onResult11(Intent intent) {
        this.tvFenLNo.setText(U.getStringExtra(intent, "fenLNo", "-1"));
        this.etFenLMC.setText(U.getClothingTypeName(getContext(), this.tvFenLNo.getText().toString()));
    }

    /**
     * Touching the background hides the soft keyboard.
     */
    void onTouchLayout() {
        U.hideSoftInput(getContext(), this.layout);
    }

    /**
     * In new mode it only sets the defaults. In edit mode it fills every field from the stored
     * HuoP and hides the actions that do not apply. Both modes end by loading the auto-price
     * formula and fixing the image/text toggle.
     */
    private void redrawView(Context context, String huoPNo) {
        if (huoPNo.equals("-1")) {
            this.btnDel.setVisibility(View.GONE);
            this.etJinHR.setText(U.now("yyyy/MM/dd"));
            redrawCbAuto();
        } else {
            try {
                DaoSession daoSession = U.getDaoSession(context);
                HuoPDao huoPDao = daoSession.getHuoPDao();
                HuoP huoP = huoPDao.load(huoPNo);
                String tuPNo = huoP.getTuPNo();

                U.redrawImage(context, this.imgTuP, tuPNo, 0);
                if (!tuPNo.equals("-1") && huoP.getTuP() != null) {
                    setTuPBytes(huoP.getTuP().getHuoPTP());
                }

                String fenLNo = huoP.getFenLNo();
                String gongYSNo = huoP.getGongYSNo();

                this.tvFenLNo.setText(fenLNo);
                this.etFenLMC.setText(U.getClothingTypeName(context, fenLNo));

                this.tvGongYSNo.setText(gongYSNo);
                this.etGongYSSpn.setText(U.getSupplierName(context, gongYSNo));

                this.etGongYSXH.setText(huoP.getGongYSXH());
                this.etJingHJ.setText(U.formatNumber(getActivity(), 2, String.valueOf(huoP.getJinHJ()), false, "1.0", 2));
                this.etBiaoZSJ.setText(U.formatNumber(getActivity(), 2, String.valueOf(huoP.getBiaoZSJ()), false, "1.0", 2));
                this.etJianS.setText(String.valueOf(huoP.getJianS()));
                this.etHuoPBZ.setText(huoP.getHuoPBZ());
                this.tvTuPNo.setText(tuPNo);
                this.tvHuoPNo.setText(huoPNo);
                // The stored value is the date followed by a time, and only the first 10
                // characters are shown.
                this.etJinHR.setText(huoP.getJinHR().substring(0, 10));

                redrawDtl(huoPNo, this.tvTuPNo.getText().toString());
                this.btnCopy.setVisibility(View.INVISIBLE);
                this.btnNew.setVisibility(View.GONE);

                // When U.isTuPDaoEditable reports that the image cannot be edited, the image
                // buttons, confirm and delete are all hidden.
                if (!U.isTuPDaoEditable(context, tuPNo)) {
                    this.btnCamera.setVisibility(View.INVISIBLE);
                    this.btnGallery.setVisibility(View.INVISIBLE);
                    this.btnConfirm.setVisibility(View.INVISIBLE);
                    this.btnDel.setVisibility(View.INVISIBLE);
                }
                // A record switched off by btnDel cannot be edited. The delete button is redrawn
                // with the "cancel_circle" icon, and pressing it switches the record back on.
                if (huoP.getShiFQY() == 0) {
                    this.btnCamera.setVisibility(View.INVISIBLE);
                    this.btnGallery.setVisibility(View.INVISIBLE);
                    this.btnConfirm.setVisibility(View.INVISIBLE);
                    U.redrawFancyButton(context, this.btnDel, "cancel_circle");
                }
            } catch (Exception exception) {
                U.recordError(context, exception, TAG);
            }
        }

        initTvAutoPrice(context);
        viewImageOrText();
    }

    /**
     * The stored flag defaults to "true", so auto-pricing starts checked. Any other stored value
     * unchecks it.
     */
    private void redrawCbAuto() {
        String checked = U.getSys(getContext(), this.SYS_KEY, "true");

        if (checked.equals("true")) {
            this.cbAuto.setChecked(true);
        } else {
            this.cbAuto.setChecked(false);
        }
    }

    /**
     * Computes jinHJ * chengBS + jiaJE and then rounds by mode. Mode 5 gives the nearest value
     * ending in 5, so 123.4 becomes 115. Mode 10 gives the nearest ten, so 123.4 becomes 120. Mode
     * 50 drops to a multiple of 50 and adds 50, so 123.4 becomes 150. Mode 100 gives the nearest
     * hundred, so 123.4 becomes 100. Any other mode leaves the value unrounded. The result is
     * never below 0.1.
     */
    private String calculatePrice(int integerWay, String jinHJ, String chengBS, String jiaJE) {
        double d = 1.0d;
        try {
            d = (U.parseDouble(getActivity(), jinHJ) * U.parseDouble(getActivity(), chengBS)) + U.parseDouble(getActivity(), jiaJE);

            // Round the price according to the selected integer mode
            if (integerWay == 5) {
                d = (((int) ((d + 5) / 10d)) * 10) - 5;
            } else if (integerWay == 10) {
                d = ((int) ((d + 5) / 10d)) * 10;
            } else if (integerWay == 50) {
                d = (((int) (d / 50d)) * 50) + 50;
            } else if (integerWay == 100) {
                d = Math.round(d / 100) * 100;
            }

            if (d < 0.1d) {
                d = 0.1d;
            }
        } catch (Exception exception) {
            U.recordError(getActivity(), exception, TAG);
        }
        return U.formatNumber(getActivity(), 2, String.valueOf(d), false, "1.0", 2);
    }

    /**
     * While the field has focus, confirm and delete are hidden. On blur, values below 0.01 become
     * 1.0 and are reformatted. If cbAuto is checked, the price is recomputed, for example 60.00
     * with chengBS 2.00 and mode 10 gives 120.00. The buttons then reappear, so a save always sees
     * normalised values.
     */
    void onFocusChangeEtJingHJ(boolean hasFocus) {
        if (!hasFocus) {
            try {
                double value = U.parseDouble(getActivity(), this.etJingHJ.getText().toString());
                if (value < 0.01d) {
                    value = 1.0d;
                }
                this.etJingHJ.setText(U.formatNumber(getActivity(), 2, String.valueOf(value), false, "1.0", 2));

                if (this.cbAuto.isChecked()) {
                    String price = calculatePrice(Integer.parseInt(this.tvIntegerWay.getText().toString()), this.etJingHJ.getText().toString(), this.tvChengBS.getText().toString(), this.tvJiaJE.getText().toString());
                    this.etBiaoZSJ.setText(price);
                }
            } catch (Exception exception) {
                U.recordError(getContext(), exception, TAG);
            }

            invisibleBtn(View.VISIBLE);
        } else {
            invisibleBtn(View.INVISIBLE);
        }
    }

    /**
     * Persists the checkbox state under SYS_KEY, so redrawCbAuto restores it the next time a new
     * record is opened.
     */
    void onCheckedChangeCbAuto() {
        String checked = "true";
        if (!this.cbAuto.isChecked()) {
            checked = "false";
        }
        U.setSys(getContext(), this.SYS_KEY, checked);
    }

    /**
     * Confirm and delete share one visibility switch. The focus handlers use it to block both
     * while a number is being edited.
     */
    private void invisibleBtn(int visibility) {
        this.btnConfirm.setVisibility(visibility);
        this.btnDel.setVisibility(visibility);
    }

    /**
     * Works like the etJingHJ handler, but only normalises: values below 0.01 become 1.0, and no
     * price is recomputed.
     */
    void onFocusChangeEtBiaoZSJ(boolean hasFocus) {
        if (!hasFocus) {
            try {
                double value = U.parseDouble(getActivity(), this.etBiaoZSJ.getText().toString());
                if (value < 0.01d) {
                    value = 1.0d;
                }
                this.etBiaoZSJ.setText(U.formatNumber(getActivity(), 2, String.valueOf(value), false, "1.0", 2));
            } catch (Exception exception) {
                U.recordError(getActivity(), exception, TAG);
            }

            invisibleBtn(View.VISIBLE);
        } else {
            invisibleBtn(View.INVISIBLE);
        }
    }

    /**
     * On blur, the count is reformatted as an integer, with "1" as the fallback when U.formatInt
     * cannot parse it.
     */
    void onFocusChangeEtJianS(boolean hasFocus) {
        if (!hasFocus) {
            this.etJianS.setText(U.formatInt(this.etJianS.getText().toString(), false, "1"));
            invisibleBtn(View.VISIBLE);
        } else {
            invisibleBtn(View.INVISIBLE);
        }
    }
}
