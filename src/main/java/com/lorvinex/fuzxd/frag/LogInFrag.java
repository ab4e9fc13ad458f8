/*
 * Shows a dialog for signing in with a mail address and password, and for managing whether the
 * stored account's mail is verified. When it opens it shows either an editable sign-in form or a
 * read-only view of the first row of the local account table. Sign-in, mail change, resending a
 * code and checking a code each post to a named API endpoint. On a success response they update
 * that account row and run an ExecHandler callback that refreshes the views. Results go to the
 * target fragment through onActivityResult with request code 1, and the register and
 * forgot-password dialogs report back on codes 6 and 10.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.Account;
import com.lorvinex.checks.dao.AccountDao;
import com.lorvinex.checks.dao.SysTable;
import com.lorvinex.fuzxd.utils.ApiClient;
import com.lorvinex.fuzxd.utils.ApiHandler;
import com.lorvinex.fuzxd.utils.ApiParams;
import com.lorvinex.fuzxd.utils.ExecHandler;
import com.lorvinex.fuzxd.utils.SyncUtils;
import com.lorvinex.fuzxd.utils.U;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import static com.lorvinex.fuzxd.utils.U.*;

@EFragment(R.layout.frag_login)
public class LogInFrag extends DialogFragment{

    private final static String TAG = LogInFrag.class.getSimpleName();

    @ViewById(R.id.tvRegister)
    TextView tvRegister;
    @ViewById(R.id.tvForgetPass)
    TextView tvForgetPass;
    @ViewById(R.id.tvMail)
    TextView tvMail;
    @ViewById(R.id.etLoginMail)
    EditText etLoginMail;
    @ViewById(R.id.etPass)
    EditText etPass;
    @ViewById(R.id.etCode)
    EditText etCode;
    @ViewById(R.id.etMail)
    EditText etMail;
    @ViewById(R.id.btnLogin)
    Button btnLogin;
    @ViewById(R.id.btnClose)
    FancyButton btnClose;
    @ViewById(R.id.btnVerify)
    FancyButton btnVerify;
    @ViewById(R.id.btnRegister)
    FancyButton btnRegister;
    @ViewById(R.id.btnEditMail)
    FancyButton btnEditMail;
    @ViewById(R.id.btnSendMail)
    FancyButton btnSendMail;
    @ViewById(R.id.layout)
    LinearLayout layout;
    @ViewById(R.id.mailLayout)
    LinearLayout mailLayout;

    /**
     * Runs once the views are bound. Touches outside the dialog do not cancel it, so it is only
     * closed through a dismiss() call, and btnClose makes that call only when a target fragment is
     * set.
     */
    @AfterViews
    void init() {
        setDialogAlpha(getDialog());
        setCanceledOnTouchOutside(getDialog(), false);
        redrawBtn(getContext());
        redrawAccount();
    }

    /**
     * Styles the buttons with an icon glyph and a colour; register and verify also get a text
     * label, while the edit and send-mail buttons show only the icon.
     */
    private void redrawBtn(Context mContext) {
        redrawFancyButton(mContext, btnClose, "close");
        redrawBtnIconColorText(mContext, btnRegister, "\uf183", R.color.btn_register, getString(R.string.btn_register));
        redrawBtnIconColorText(mContext, btnVerify, "\uf0c1", R.color.Orange, getString(R.string.btn_verify));
        redrawBtnIconOnly(mContext, btnEditMail, "\uf044", R.color.RoyalBlue);
        redrawBtnIconOnly(mContext, btnSendMail, "\uf0e0", R.color.RoyalBlue);
    }

    @UiThread
    void redrawAccount() {
        if(!hasSignIn(getContext())) {
            tvRegister.setVisibility(View.GONE);
            btnRegister.setVisibility(View.VISIBLE);
            etLoginMail.setText("");
            etLoginMail.setEnabled(true);
            etLoginMail.setHint(getString(R.string.hint_email));
            etPass.setText("");
            etPass.setEnabled(true);
            etPass.setHint(getString(R.string.hint_password));
            btnLogin.setEnabled(true);
            btnLogin.setVisibility(View.VISIBLE);
        } else {
            tvRegister.setVisibility(View.VISIBLE);
            btnRegister.setVisibility(View.GONE);

            // Only the first row is read; the signed-in branch expects the account table to hold
            // at least one row.
            AccountDao accountDao = getDaoSession(getActivity()).getAccountDao();
            Account account = accountDao.loadAll().get(0);
            String Mail = account.getMail();
            String MailStatus = account.getMailStatus();
            etLoginMail.setText(Mail);
            etLoginMail.setEnabled(false);
            etLoginMail.setHint("");
            etPass.setText("******");
            etPass.setEnabled(false);
            etPass.setHint("");
            btnLogin.setEnabled(false);
            btnLogin.setVisibility(View.INVISIBLE);

            redrawMailStatusView(MailStatus, Mail);
        }
    }
    @FocusChange(R.id.etMail)
    void onFocusChangeEtMail(boolean hasFocus) {
        if(!hasFocus) {
            etMail.setVisibility(View.GONE);
            tvMail.setVisibility(View.VISIBLE);
            final String etMailStr = etMail.getText().toString();
            if (etMailStr.equals(tvMail.getText().toString())) {
                return;
            } else {
                if (!isVaildEmailFormat(etMailStr)) {
                    etMail.setText(tvMail.getText().toString());
                    alert(getActivity(), getString(R.string.msg_wrong_email_format));
                    return;
                }
                changeMail(getUid(getContext()), etMailStr, this, new ExecHandler() {
                    @Override
                    public void exec() {
                        redrawMailStatusView("invalid", etMailStr);
                        etLoginMail.setText(etMailStr);
                        tvMail.setText(etMailStr);
                    }
                });
            }
        }
    }

    /**
     * Only the exact status "invalid" shows the verification block and copies Mail into the label
     * and editor. Any other status hides the block without reading Mail, which is why callers can
     * pass null together with "valid".
     */
    final void redrawMailStatusView(String MailStatus, String Mail) {
        if(MailStatus.equals("invalid")) {
            mailLayout.setVisibility(View.VISIBLE);
            tvMail.setText(Mail);
            etMail.setText(Mail);
        } else {
            mailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts uid and mail to send_valid_code_again. On success exec runs before the "code mailed"
     * alert; otherwise the server's "message" is shown. Any exception in the handler, such as a
     * missing "message" key, becomes the generic error alert. The activity is taken from frag at
     * call time so the alerts in the later callback have one to use.
     */
    public void sendValidCode(String Uid, String email, Fragment frag, ExecHandler exec) {
        final Activity mActivity = frag.getActivity();
        ApiParams params = new ApiParams();
        params.put("uid", Uid);
        params.put("mail", email);

        ApiClient.post("send_valid_code_again", params, new ApiHandler(frag, getString(R.string.msg_unknow_error), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, " send_valid_code_again, onSuccess : " + response.toString());
                try{
                    if(U.isSyncSuccess(response)) {
                        exec.exec();
                        U.alert(mActivity, getString(R.string.msg_code_has_mailed));
                    } else {
                        alert(mActivity, response.getString("message"));
                    }
                } catch(Exception e) {
                    alert(mActivity, getString(R.string.msg_unknow_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports RESULT_OK with request code 1 and an empty Intent to the target fragment, then
     * dismisses. If no target fragment is set, the button does nothing at all.
     */
    @Click(R.id.btnClose)
    void onClickBtnClose() {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            targetFragment.onActivityResult(1, Activity.RESULT_OK, new Intent());
            dismiss();
        }
    }

    /**
     * Posts uid and the new mail to change_mail. On success the local account row gets the new
     * mail and status "invalid" before exec runs, so local storage matches what exec then
     * displays.
     */
    public void changeMail(String Uid, final String Mail, Fragment fm, ExecHandler exec) {
        final Activity mActivity = fm.getActivity();
        ApiParams params = new ApiParams();
        params.put("uid", Uid);
        params.put("mail", Mail);
        ApiClient.post("change_mail", params, new ApiHandler(fm, getString(R.string.msg_unknow_error), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, " change_mail onSuccess : " + response.toString());
                try {
                    if (isSyncSuccess(response)) {
                        updateMailStatus(Mail, "invalid", mActivity);
                        exec.exec();
                    } else {
                        alert(mActivity, response.getString("message"));
                    }
                } catch (Exception e) {
                    alert(mActivity, getString(R.string.msg_unknow_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Changes the first account row: the mail only when NewMail is non-null (null keeps the stored
     * one), and the status every time. It also stores the activity's class name via setPrgName and
     * the current time. Exceptions are printed and swallowed, so a failed write leaves the views
     * updated while the table keeps its old values.
     */
    private void updateMailStatus(String NewMail, String MailStatus, Activity activity) {
        try {
            AccountDao accountDao = getDaoSession(getActivity()).getAccountDao();
            Account account = accountDao.loadAll().get(0);

            if(NewMail != null) account.setMail(NewMail);

            account.setMailStatus(MailStatus);
            account.setPrgName(activity.getClass().getName());
            account.setUpdDay(now());
            accountDao.update(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently when the code field is empty or nobody is signed in, and hides the keyboard
     * before the request. Once the code is confirmed it hides the verification block, reports code
     * 1 to the target fragment and dismisses.
     */
    @Click(R.id.btnVerify)
    void onClickBtnVerify() {
        Context mContext = getContext();
        String Uid = getUid(mContext);
        String Code = etCode.getText().toString();
        if(Code.length() == 0) return;
        if (!hasSignIn(mContext)) return;
        hideSoftInput(getContext(), layout);
        checkValidCode(Uid, Code, this, new ExecHandler() {
            @Override
            public void exec() {
                redrawMailStatusView("valid", null);
                Fragment targetFragment = getTargetFragment();
                if (targetFragment != null) {
                    targetFragment.onActivityResult(1, Activity.RESULT_OK, new Intent());
                    dismiss();
                }
            }
        });
    }

    /**
     * Posts uid and code to check_valid_code. On success it sets the local status to "valid",
     * passing null so the stored mail stays. It then runs exec and shows the completion alert
     * through the captured activity, which still works if exec has already dismissed the dialog.
     */
    public void checkValidCode(String Uid, String Code, Fragment frag, ExecHandler exec) {
        final Activity mActivity = frag.getActivity();
        ApiParams params = new ApiParams();
        params.put("uid", Uid);
        params.put("code", Code);
        ApiClient.post("check_valid_code", params, new ApiHandler(frag, getString(R.string.msg_unknow_error), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, "check_valid_code onSuccess " + response.toString());
                try {
                    if (isSyncSuccess(response)) {
                        updateMailStatus(null, "valid", mActivity);
                        exec.exec();
                        alert(mActivity, getString(R.string.msg_verification_completed));
                    } else {
                        alert(mActivity, response.getString("message"));
                    }
                } catch (Exception e) {
                    alert(mActivity, getString(R.string.msg_unknow_error));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Tapping the mail label behaves like the edit button.
     */
    @Click(R.id.tvMail)
    void onTvMailClicked() {
        onClickBtnEditMail();
    }

    /**
     * Swaps the label for the editor and focuses it; when that focus is later lost,
     * onFocusChangeEtMail either commits the edit or reverts it.
     */
    @Click(R.id.btnEditMail)
    void onClickBtnEditMail() {
        tvMail.setVisibility(View.GONE);
        etMail.setVisibility(View.VISIBLE);
        etMail.requestFocus();
    }

    /**
     * Builds one tick of a countdown. A tick with i > 0 disables the button, hides its icon with
     * font size 0, shows i, and schedules a fresh tick for i - 1 one second later. The tick with i
     * = 0 re-enables the button, clears the text and restores icon size 20. Example: posting with
     * 60 shows 60 at once, 1 after 59 seconds, and restores the button after 60 seconds.
     */
    public Runnable getRunnable(final Handler handler, final int i, final FancyButton btn) {
        return () -> {
            if (i > 0) {
                btn.setEnabled(false);
                btn.setFontIconSize(0);
                btn.setText(String.valueOf(i));
                handler.postDelayed(getRunnable(handler, i - 1, btn), 1000);
            } else {
                btn.setEnabled(true);
                btn.setText("");
                btn.setFontIconSize(20);
            }
        };
    }

    /**
     * Ignored while the label is empty. After the user confirms, the code is sent to the editor's
     * text. On success a Handler on the current thread's looper starts a 60-second countdown that
     * blocks resending, and the block is redrawn as unverified. Cancel does nothing.
     */
    @Click(R.id.btnSendMail)
    void onClickBtnSendMail() {
        if (tvMail.getText().length() == 0) return;
        new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.msg_send_code_to_mail))
                .setPositiveButton(getString(R.string.btn_confirm), (dialog, which) -> {
                    final String Mail = etMail.getText().toString();
                    sendValidCode(getUid(getContext()), Mail, this, new ExecHandler() {
                        @Override
                        public void exec() {
                            Handler handler = new Handler();
                            handler.post(getRunnable(handler, 60, btnSendMail));
                            redrawMailStatusView("invalid", Mail);
                        }
                    });
                }).setNegativeButton(R.string.abbr_cancel, (dialog, which) -> {
                }).create().show();
    }

    /**
     * Opens the register dialog with this fragment as target under request code 6; any exception
     * is recorded rather than thrown.
     */
    @Click(R.id.btnRegister)
    void onClickBtnRegister() {
        try {
            DialogFragment frag = new RegisterFrag_();
            frag.setTargetFragment(this, 6);
            showDialogFragment(getFragmentManager(), frag);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * After registration returns, redraws from the account table and starts the background check
     * of the sync tables.
     */
    @OnActivityResult(6)
    void setResult6() {
        redrawAccount();
        initSyncTables(getContext(), getActivity());
    }

    /**
     * Opens the forgot-password dialog under request code 10, passing the current sign-in mail
     * under the "mail" key.
     */
    @Click(R.id.tvForgetPass)
    void onTvForgetPassClicked() {
        try {
            DialogFragment frag = new LogIn2Frag_();
            Bundle args = new Bundle();
            args.putString("mail", etLoginMail.getText().toString());
            frag.setArguments(args);
            frag.setTargetFragment(this, 10);
            showDialogFragment(getFragmentManager(), frag);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }
    /**
     * Fills etLoginMail from the "mail" item of the extras returned on request code 10.
     */
    @OnActivityResult(10)
    void setResult(Intent intent) {
        setArgmentItem(intent.getExtras(), "mail", etLoginMail, "");
    }

    /**
     * Stops with one alert that lists every validation failure. The password goes through
     * U.encryptString before it is posted with sns "mail". On success the result is stored in the
     * account row and the sync-table check starts. A "valid" mail status sends code 1 with the
     * "uId" extra and dismisses; any other status redraws to show the verification block. Status
     * "9999" gives the wrong mail or password alert, other failures log and show the generic
     * alert, and a JSONException is only logged.
     */
    @Click(R.id.btnLogin)
    void onClickBtnLogin() {
        Activity mActivity = getActivity();
        hideSoftInput(mActivity, layout);
        StringBuilder errMsg = genErrorForLogin();
        if(errMsg.length() > 0) {
            alert(mActivity, errMsg.toString());
            return;
        }

        ApiParams params = new ApiParams();
        String pass = U.encryptString(etPass.getText().toString());
        params.put("sns", "mail");
        params.put("mail", etLoginMail.getText().toString());
        params.put("pass", pass);

        ApiClient.post("signin", params, new ApiHandler(this, getString(R.string.msg_unknow_error), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, "signin onSuccess " + response.toString());
                try {
                    if(isSyncSuccess(response)) {
                        JSONObject resultObj = response.getJSONObject("result");
                        String Uid = resultObj.getString("uid");
                        String MailStatus = resultObj.getString("mailStatus");

                        updateAccount(getContext(), resultObj);
                        initSyncTables(getContext(), mActivity);

                        if(MailStatus.equals("valid")) {
                            Fragment targetFragment = getTargetFragment();
                            if (targetFragment != null) {
                                targetFragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("uId", Uid));
                                dismiss();
                            }
                        } else {
                            redrawAccount();
                        }

                    } else if (response.getString("status").equals("9999")) {
                        alert(mActivity, getString(R.string.msg_incorrect_mail_or_password));
                    } else {
                        Log.d(TAG, response.toString());
                        alert(mActivity, getString(R.string.msg_unknow_error));
                    }
                } catch (JSONException e) {
                    Log.d(TAG, "Wrong : when login! " + response.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs every check rather than stopping at the first, appending a line for each failure. An
     * empty result means the input passes. Example: a well-formed mail with an empty password
     * yields one line, so the length is greater than 0 and sign-in stops.
     */
    private StringBuilder genErrorForLogin() {
        StringBuilder sb = new StringBuilder();
        if(etLoginMail.getText().length() == 0) {
            sb.append(getString(R.string.msg_email_required));
            sb.append("\n");
        }
        if(etPass.getText().length() == 0) {
            sb.append(getString(R.string.msg_password_required));
            sb.append("\n");
        }
        if(!U.isVaildEmailFormat(etLoginMail.getText().toString())) {
            sb.append(getString(R.string.msg_wrong_email_format));
            sb.append("\n");
        }
        return sb;
    }

    /**
     * Overwrites the first account row with the sign-in result. Each key is read with getString,
     * so a missing key throws before accountDao.update runs and nothing is saved; the error goes
     * to recordError.
     */
    private void updateAccount(Context context, JSONObject resultObj) {
        try {
            AccountDao accountDao = U.getDaoSession(context).getAccountDao();
            Account account = accountDao.loadAll().get(0);

            account.setUId(resultObj.getString("uid"));
            account.set_id("");     //Clear _id
            account.setMail(resultObj.getString("mail"));
            account.setMailStatus(resultObj.getString("mailStatus"));
            account.setName(resultObj.getString("name"));
            account.setGoogle_id(resultObj.getString("googleId"));
            account.setFacebook_id(resultObj.getString("facebookId"));
            account.setWeixin_id(resultObj.getString("weixinId"));
            account.setQQ_id(resultObj.getString("qqId"));
            account.setRenren_id(resultObj.getString("renrenId"));
            account.setWeibo_id(resultObj.getString("weiboId"));
            account.setBaidu_id(resultObj.getString("baiduId"));
            account.setEffectDay(resultObj.getString("effectDay"));
            accountDao.update(account);
            Log.d(TAG, " >>>> update account success!");
        } catch (Exception e) {
            U.recordError(getContext(), e, TAG);
        }
    }

    /**
     * Touching the background layout hides the soft keyboard.
     */
    @Touch(R.id.layout)
    void setLayout(){
        hideSoftInput(getContext(), layout);
    }

    @Background
    void initSyncTables(Context mContext, Activity activity) {
        SyncUtils syncUtils = SyncUtils.getInstance(activity.getApplication());
        List<SysTable> sysTableList = syncUtils.genSyncTableList(mContext);
        List<String> tableList = syncUtils.getTableList(mContext);
        if (sysTableList.size() != (tableList.size() * 2 - 1)) {
            initSyncTime(mContext, tableList);
            String form = " >>>> need initSyncTables! sysTableList : %s, tableList : %s";
            String msg = String.format(form, String.valueOf(sysTableList.size()), String.valueOf(tableList.size()));
            Log.d(TAG, msg);
        }
    }

    /**
     * Stores now() under name + "_down" and name + "_up" for each table. An exception stops the
     * loop and is recorded, so tables processed earlier keep their new times.
     */
    public void initSyncTime(Context mContext, List<String> tableList) {
        try {
            Log.d(TAG, " init ==> init all table SYNCTime!!");
            for (String tableName : tableList) {
                setSys(mContext, tableName + "_down", now());
                setSys(mContext, tableName + "_up", now());
            }
        } catch (Exception e) {
            U.recordError(mContext, e, TAG);
        }
    }
}
