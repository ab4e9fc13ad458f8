/*
 * Dialog for changing the password of the user whose id arrives in the "uId" argument. Save checks
 * sign-in and the input, then posts the encrypted old and new passwords to "change_password". It
 * closes only when the server reports success.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.utils.ApiClient;
import com.lorvinex.fuzxd.utils.ApiHandler;
import com.lorvinex.fuzxd.utils.ApiParams;
import com.lorvinex.fuzxd.utils.U;

import mehdi.sakout.fancybuttons.FancyButton;

import org.apache.http.Header;
import org.json.JSONObject;

public class SetAccount2Frag extends DialogFragment {
    private static final String TAG = SetAccount2Frag.class.getSimpleName();

    LinearLayout layout;

    FancyButton btnClose;
    FancyButton btnSave;

    EditText etOldPass;
    EditText etNewPass;
    EditText etNewPassAgain;

    TextView tvUid;

    /**
     * The uid is held in tvUid, defaulting to "-1", and read back when saving.
     */
    void init() {
        U.setDialogAlpha(getDialog());
        U.redrawFancyButton(getContext(), btnSave, "confirm");
        U.redrawFancyButton(getContext(), btnClose, "close");

        Bundle bundle = getArguments();
        U.setArgmentItem(bundle, "uId", tvUid, "-1");
    }

    void onClickBtnSave() {
        final Activity mActivity = getActivity();
        U.hideSoftInput(mActivity, layout);

        StringBuilder mString = new StringBuilder();
        String oldPass = etOldPass.getText().toString();
        String newPass = etNewPass.getText().toString();
        String newPassAgain = etNewPassAgain.getText().toString();
        String uid = tvUid.getText().toString();

        // Runs after the keyboard is hidden but before any check, so a signed-out user gets no
        // validation message.
        if (!U.hasSignIn(getContext())) return;

        // Both checks run and their messages are joined. If all fields are empty, only the first
        // message appears, because two empty new passwords still match.
        if (oldPass.length() == 0 || newPass.length() == 0 || newPassAgain.length() == 0) {
            mString.append(getString(R.string.msg_can_not_be_empty));
            mString.append("\n");
        }
        if (!newPass.equals(newPassAgain)) {
            mString.append(getString(R.string.msg_repeat_password_not_match));
            mString.append("\n");
        }

        if (mString.length() > 0) {
            U.alert(mActivity, mString.toString());
            return;
        }

        // Only encrypted forms of the passwords are sent. The repeat field is checked locally and
        // never posted.
        ApiParams params = new ApiParams();
        params.put("uid", uid);
        params.put("oldPassword", U.encryptString(oldPass));
        params.put("newPassword", U.encryptString(newPass));
        ApiClient.post("change_password", params, new ApiHandler(this, getString(R.string.msg_unknow_error), true) {
            @Override
            public void onSuccess(int code, Header[] header, JSONObject response) {
                Log.d(SetAccount2Frag.TAG, " change_password, onSuccess : " + response.toString());
                try {
                    // On failure the dialog stays open so the user can retry. An exception while
                    // reading the response shows the unknown-error message.
                    if (U.isSyncSuccess(response)) {
                        U.alert(mActivity, SetAccount2Frag.this.getString(R.string.msg_success));
                        SetAccount2Frag.this.dismiss();
                    } else {
                        U.alert(mActivity, SetAccount2Frag.this.getString(R.string.msg_error));
                    }
                } catch (Exception e) {
                    U.alert(mActivity, SetAccount2Frag.this.getString(R.string.msg_unknow_error));
                    e.printStackTrace();
                }
            }
        });
    }

    void onClickBtnClose() {
        dismiss();
    }

    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }
}
