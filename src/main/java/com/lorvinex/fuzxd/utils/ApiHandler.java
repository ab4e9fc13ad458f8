/*
 * Callback handler for the HTTP client that turns the server's JSON replies into app-side effects.
 * Success callbacks only print a console reminder, so callers subclass it and override the
 * JSONObject variant. Every failure callback logs the table and method names, can show an alert,
 * and can store a next-retry value under a system key. The progress dialog opened in onStart is
 * shared with onFinish and onCancel, which close it.
 */
package com.lorvinex.fuzxd.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *      Api Http 请求后续操作
 *        * 统一 Handler
 *        * String, JSONObject, JSONArray different type returned
 *        * extends jsonHttpResponseHandler 处理 JSONObject
 *        * 在 responseString / JSONArray 上面, 加了一个覆盖成功处理, 作警报提示
 *        * 失败时记录日志, 可选提示错误信息, 并可选记录下次重试时间
 */

public class ApiHandler extends JsonHttpResponseHandler {
    /**
     * Log tag for the failure messages.
     */
    private static final String TAG = ApiHandler.class.getSimpleName();
    private Fragment fragment = null;
    private Context mContext = null;
    /**
     * tableName and methodName appear only in the failure log lines, so the empty defaults just
     * leave blanks there.
     */
    private String tableName = "";
    /**
     * When non-null and a context exists, each failure stores the result of U.addDate(U.now(),
     * 100) under this key through U.setSys.
     */
    private String keyName = null;
    private String methodName = "";
    /**
     * When non-null and a context exists, this text is shown through U.alert on every failure.
     */
    private String errorMsg = null;
    private boolean enabProgressDialog = false;
    private ProgressDialog mProgressDialog;


    /**
     * Bare handler with synchronous mode, no context, no alert and no retry key, so failures are
     * only logged.
     */
    public ApiHandler() {
        this.setUseSynchronousMode(true);
    }

    /**
     * Sync-job constructor: keyName, when non-null, turns on the retry-time record in every
     * failure callback.
     */
    public ApiHandler(Context context, String tableName, String keyName, String methodName) {
        //将这个属性设置为true，相应的方法会阻塞当前进程直到响应到来(或者抛出异常)
        this.setUseSynchronousMode(true);
        this.mContext = context;
        this.tableName = tableName;
        this.keyName   = keyName;
        this.methodName   = methodName;
    }

    /**
     * UI constructor: the context comes from the fragment, so the fragment must already be
     * attached. No retry key is kept.
     */
    public ApiHandler(Fragment mFragment, String errorMsg, boolean enabProgressDialog) {
        this.fragment  = mFragment;
        this.mContext  = mFragment.getContext();
        this.errorMsg  = errorMsg;
        this.enabProgressDialog  = enabProgressDialog;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        System.out.println("onSuccess with JSONObject --->> 请 @Override 这个方法!!");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        System.out.println("onSuccess with JSONArray --->> 服务器端写错了, 不应该 return JSONArray!!");
    }

    /**
     * The three onFailure overloads share one body and differ only in the payload put into the log
     * line.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        String errMsg = tableName + ", " + methodName + " failure.errorResponse!! " + errorResponse;
        Log.d(TAG, errMsg);

        if (errorMsg != null && mContext != null) { U.alert(mContext, errorMsg); }
        if (keyName != null && mContext != null) { U.setSys(mContext, keyName, U.addDate(U.now(), 100)); }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        String errMsg = tableName + ", " + methodName + " failure.errorResponse!! " + errorResponse;
        Log.d(TAG, errMsg);

        if (errorMsg != null && mContext != null) { U.alert(mContext, errorMsg); }
        if (keyName != null && mContext != null) { U.setSys(mContext, keyName, U.addDate(U.now(), 100)); }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        String errMsg = tableName + ", " + methodName + " failure.throwable!! " + responseString;
        Log.d(TAG, errMsg);

        if (errorMsg != null && mContext != null) { U.alert(mContext, errorMsg); }
        if (keyName != null && mContext != null) { U.setSys(mContext, keyName, U.addDate(U.now(), 100)); }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        System.out.println("onSuccess with String --->> 服务器端写错了, 不应该 return String!!");
    }

    /**
     * The fragment's current context is checked first. mContext is the fallback when no fragment
     * was given.
     */
    @Override
    public void onStart() {
        if (enabProgressDialog && fragment != null) {
            mProgressDialog = U.progressDialog(fragment.getContext());
            return;
        }
        if (enabProgressDialog && mContext != null) {
            mProgressDialog = U.progressDialog(mContext);
        }
    }

    /**
     * onFinish and onCancel both close any dialog that onStart opened. If no dialog was opened the
     * field stays null and nothing happens.
     */
    @Override
    public void onFinish() {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {

    }

    @Override
    public void onRetry(int retryNo) {

    }
}
