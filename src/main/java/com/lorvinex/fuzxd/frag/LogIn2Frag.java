/*
 * Runs a password reset dialog: the user has a code mailed to them, then enters that code and a
 * new password typed twice. onClickBtnSendMail checks the address, asks for confirmation and posts
 * mail_change_password_code, then starts a countdown on the send button once the server reports
 * success. onClickBtnSave requires all four fields, a well-formed address and matching passwords
 * before it posts update_new_password. A successful reset passes the address back to the target
 * fragment and closes the dialog. The view fields are bound by LogIn2Frag_ before init runs.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.utils.ApiClient;
import com.lorvinex.fuzxd.utils.ApiHandler;
import com.lorvinex.fuzxd.utils.ApiParams;
import com.lorvinex.fuzxd.utils.U;

import mehdi.sakout.fancybuttons.FancyButton;

import org.apache.http.Header;
import org.json.JSONObject;

public class LogIn2Frag extends DialogFragment {

    static final String TAG = LogIn2Frag.class.getSimpleName();

    LinearLayout layout;

    FancyButton btnSave, btnClose, btnSendMail;

    EditText etMail, etCode, etNewPass, etNewPassAgain;

    void init() {
        U.setDialogAlpha(getDialog());
        U.redrawFancyButton(getContext(), btnSave, "confirm");
        U.redrawFancyButton(getContext(), btnClose, "close");
        U.redrawBtnIconOnly(getContext(), btnSendMail, "\uf0e0", R.color.RoyalBlue);
        U.setArgmentItem(getArguments(), "mail", etMail, "");

        // When a user is already signed in, the address from the arguments stays fixed and cannot
        // be edited.
        if (U.hasSignIn(getContext()))
            etMail.setEnabled(false);
    }

    void onClickBtnSave() {
        final Activity mActivity = getActivity();
        U.hideSoftInput(mActivity, layout);

        final String mail = etMail.getText().toString();
        final String code = etCode.getText().toString();
        final String newPass = etNewPass.getText().toString();
        final String newPassAgain = etNewPassAgain.getText().toString();

        // Collects every format error so that one alert shows them all; a bad address plus
        // mismatched passwords gives two lines.
        StringBuilder sb = new StringBuilder();
        // Any empty field stops the request with a single alert, before the format checks run.
        if (mail.length() == 0 || code.length() == 0 || newPass.length() == 0 ||
                newPassAgain.length() == 0) {
            U.alert(mActivity, getString(R.string.msg_can_not_be_empty));

        } else {
            if (!U.isVaildEmailFormat(mail)) {
                sb.append(getString(R.string.msg_wrong_email_format));
                sb.append("\n");
            }
            if (!newPass.equals(newPassAgain)) {
                sb.append(getString(R.string.msg_repeat_password_not_match));
                sb.append("\n");
            }

            if (sb.toString().length() > 0) {
                U.alert(mActivity, sb.toString());
                return;
            }

            ApiParams params = new ApiParams();
            params.put("mail", mail);
            params.put("code", code);
            // Only the new password goes through U.encryptString; the mail and code are sent as
            // typed.
            params.put("newPassword", U.encryptString(newPass));

            ApiClient.post("update_new_password", params, new ApiHandler(this,
                    getString(R.string.msg_unknow_error), true) {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject o) {
                    Log.d(TAG, " update_new_password, onSuccess : " + o.toString());
                    try {
                        if (U.isSyncSuccess(o)) {
                            U.alert(mActivity, LogIn2Frag.this.getString(R.string.msg_success));
                            Fragment targetFragment = LogIn2Frag.this.getTargetFragment();
                            // With no target fragment, the success alert still shows but the
                            // dialog stays open.
                            if (targetFragment != null) {
                                Intent i = new Intent();
                                i.putExtra("mail", mail);
                                // Request code 10 with -1, the value of Activity.RESULT_OK,
                                // delivers the reset address to the fragment that opened this
                                // dialog.
                                targetFragment.onActivityResult(10, -1, i);
                                LogIn2Frag.this.dismiss();
                            }
                        } else {
                            // A server-side failure gets a generic error here, whereas the
                            // send-mail path shows the server's own message.
                            U.alert(mActivity, LogIn2Frag.this.getString(R.string.msg_error));
                        }
                    } catch (Exception e) {
                        U.alert(mActivity, LogIn2Frag.this.getString(R.string.msg_unknow_error));
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    void onClickBtnClose() {
        this.dismiss();
    }

    void onClickBtnSendMail() {
        final Activity activity = getActivity();
        U.hideSoftInput(activity, layout);

        final String mail = etMail.getText().toString();
        // An empty address returns silently, with no alert.
        if (mail.length() == 0)
            return;

        if (!U.isVaildEmailFormat(mail)) {
            U.alert(activity, getString(R.string.msg_wrong_email_format));
            return;
        }

        // The code is only requested after the user confirms; cancelling does nothing.
        new AlertDialog.Builder(activity)
                .setMessage(getString(R.string.msg_send_code_to_mail))
                .setPositiveButton(getString(R.string.btn_confirm), (dialog, which) -> {
                    ApiParams params = new ApiParams();
                    params.put("mail", mail);

                    // Inside the lambda, this still refers to the fragment, because lambdas do not
                    // rebind it.
                    ApiClient.post("mail_change_password_code", params, new ApiHandler(this,
                            getString(R.string.msg_unknow_error), true) {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject o) {
                            Log.d(TAG, " mail_change_password_code, onSuccess : " + o.toString());
                            try {
                                if (U.isSyncSuccess(o)) {
                                    U.alert(activity, LogIn2Frag.this.getString(R.string.msg_code_has_mailed));
                                    // The Handler is bound to the current thread's looper, and a
                                    // fresh LogInFrag_ is created only to build the countdown
                                    // runnable for this button with the value 60.
                                    Handler handler = new Handler();
                                    // Start the resend countdown on the send-mail button
                                    handler.post(new LogInFrag_().getRunnable(handler, 60, LogIn2Frag.this.btnSendMail));
                                } else {
                                    // If the response has no "message" field, getString throws,
                                    // and the catch below shows the unknown-error text instead.
                                    U.alert(activity, o.getString("message"));
                                }
                            } catch (Exception e) {
                                U.alert(activity, LogIn2Frag.this.getString(R.string.msg_unknow_error));
                                e.printStackTrace();
                            }
                        }
                    });
                })
                .setNegativeButton(R.string.abbr_cancel, (dialog, which) -> {})
                .create()
                .show();
    }

    /**
     * Called from the layout's touch listener, so tapping outside a field hides the keyboard.
     */
    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }
}
