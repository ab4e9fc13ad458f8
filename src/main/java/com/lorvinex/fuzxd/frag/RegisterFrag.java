/*
 * Registers an account from an e-mail and password entered in a dialog. setBtnRegister checks the
 * device uid and the form through genError, then issues a GET on account to check the mail. Inside
 * that request's success handler it sends a POST on account carrying the encrypted password, the
 * mail and the uId. A successful POST rewrites the local Account row through updateAccount,
 * reports request code 6 with RESULT_OK to the target fragment and dismisses the dialog. Each
 * failure path shows an alert instead.
 */
package com.lorvinex.fuzxd.frag;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorvinex.fuzxd.R;
import com.lorvinex.checks.dao.Account;
import com.lorvinex.checks.dao.AccountDao;
import com.lorvinex.fuzxd.utils.ApiClient;
import com.lorvinex.fuzxd.utils.ApiHandler;
import com.lorvinex.fuzxd.utils.ApiParams;
import com.lorvinex.fuzxd.utils.U;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFrag extends DialogFragment {

    private static final String TAG = RegisterFrag.class.getSimpleName();

    LinearLayout layout;

    EditText etMail;
    EditText etPassword;
    EditText etRepeatPassword;

    Button btnRegister;

    FancyButton btnBaidu;
    FancyButton btnFaceBook;
    FancyButton btnFanH;
    FancyButton btnGoogle;
    FancyButton btnQQ;
    FancyButton btnRenRen;
    FancyButton btnWeiBo;
    FancyButton btnWeiXin;

    /**
     * Expects the view fields to be bound already, since it redraws btnFanH.
     */
    void init(){
        U.setDialogAlpha(getDialog());
        U.redrawFancyButton(getContext(), btnFanH, "close");
    }

    void setBtnFanH(){

        dismiss();
    }

    void setBtnRegister(){

        // Kept in a local because inside the anonymous handlers this refers to the handler, and
        // the nested POST handler needs the fragment.
        RegisterFrag mFragment = this;
        final Activity mActivity = getActivity();

        //get uid
        final String uId = U.getUid(getContext());
        U.hideSoftInput(mActivity, layout);
        // Stops before any network call when the uid is empty or "-1".
        if( uId.equals("") ||uId.equals("-1") ){
            U.alert(mActivity, getString(R.string.msg_unknow_error));
            return;
        }

        //檢查資料有無正確
        StringBuilder sb = this.genError();
        // All problems are gathered first, so the user sees every message at once, one per line.
        if(sb.toString().length() > 0){
            U.alert(mActivity, sb.toString());
            return;
        }

        //檢查 mail 有無重覆
        ApiParams params = new ApiParams();
        params.put("mail", etMail.getText().toString());

        ApiClient.get("account", params, new ApiHandler(this, getString(R.string.msg_unknow_error), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                Log.d(TAG, " >>> check mail repeated onSuccess!! " + obj.toString());
                try{
                    // A status of exactly "-1" from the mail check means the address is taken; any
                    // other value goes on to registration.
                    if(!obj.getString("status").equals("-1")){
                        //註冊
                        ApiParams params = new ApiParams();
                        // Only the encrypted form of the password is sent.
                        String encodedPassword = U.encryptString(etPassword.getText().toString());
                        params.put("password", encodedPassword);
                        params.put("mail", etMail.getText().toString());
                        params.put("uId", uId);

                        ApiClient.post("account", params, new ApiHandler(mFragment, getString(R.string.msg_unknow_error), true) {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                                Log.d(TAG, " account register! onSuccess " + obj.toString());

                                try{

                                    // U.isSyncSuccess decides success; on failure the server's
                                    // message is shown as it is.
                                    if(U.isSyncSuccess(obj)){

                                        JSONObject resultObj = obj.getJSONObject("result");
                                        final String mail = resultObj.getString("mail");
                                        updateAccount(mail, mActivity);

                                        Fragment targetFragment = getTargetFragment();
                                        // Without a target fragment the dialog is not dismissed,
                                        // even though the local account was already updated.
                                        if (targetFragment != null) {
                                            targetFragment.onActivityResult(6, Activity.RESULT_OK, new Intent() );
                                            dismiss();
                                        }
                                    }else{
                                        U.alert(mActivity, obj.getString("message"));
                                    }

                                }catch(JSONException e){

                                    U.alert(mActivity, getString(R.string.msg_unknow_error));
                                    Log.w(TAG, " >>> Wrong at register!!");
                                    U.recordError(mActivity, e, TAG);

                                }
                            }
                        });

                    }else{
                        U.alert(mActivity, getString(R.string.msg_registered_email));
                    }
                }catch(JSONException e){
                    // A malformed check response shows the generic error and sends nothing
                    // further.
                    U.alert(mActivity, getString(R.string.msg_unknow_error));
                    Log.w(TAG, "wrong : when get the uid from server!!");
                    e.printStackTrace();
                }
            }
        });
    }

    //檢查資料有無正確
    private StringBuilder genError(){

        // An empty result means the form may be sent. Besides the field checks, it needs a network
        // and no existing sign-in; a signed-in state appends msg_register_success, which blocks
        // registration.
        StringBuilder sb = new StringBuilder();

        if(etPassword.getText().length() == 0){
            sb.append( getString(R.string.msg_password_required) );
            sb.append("\n");
        }
        if(!etPassword.getText().toString().equals( etRepeatPassword.getText().toString())){
            sb.append( getString(R.string.msg_repeat_password_not_match) );
            sb.append("\n");
        }

        if(etMail.getText().length() == 0){
            sb.append( getString(R.string.msg_email_required) );
            sb.append("\n");
        }
        if(!U.isVaildEmailFormat(etMail.getText().toString()) ) {
            sb.append( getString(R.string.msg_wrong_email_format) );
            sb.append("\n");
        }

        //check network
        if(!U.hasNetwork(getContext())){
            sb.append( getString(R.string.msg_need_wifi) );
            sb.append("\n");
        }

        //已登入
        if(U.hasSignIn(getContext()) ){
            sb.append( getString(R.string.msg_register_success) );
            sb.append("\n");
        }

        return sb;
    }

    /**
     * Rewrites the first row from loadAll with the new mail and MailStatus "invalid", and clears
     * every social id, the name, _id and LockScreen. An empty table makes get(0) throw; the
     * exception is only printed, so nothing local changes.
     */
    private void updateAccount(final String mail, final Activity mActivity){

        try{
            AccountDao accountDao = U.getDaoSession(mActivity).getAccountDao();
            List<Account> accounts = accountDao.loadAll();
            Account account = accounts.get(0);

            account.set_id("");
            account.setMail(mail);//輸入
            account.setMailStatus("invalid");
            account.setName("");

            account.setGoogle_id("");
            account.setFacebook_id("");
            account.setWeixin_id("");
            account.setQQ_id("");
            account.setRenren_id("");
            account.setWeibo_id("");
            account.setBaidu_id("");

            account.setEffectDay(U.now());
            account.setLockScreen("");

            account.setPrgName(mActivity.getClass().getName());
            account.setUpdDay(U.now());
            accountDao.update(account);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard for the root layout.
     */
    void setLayout(){
        U.hideSoftInput(getContext(), layout);
    }
}
