/*
 * Background worker that runs one sync job per intent, one at a time, as IntentService does on its
 * worker thread. The intent action picks the job, and each job delegates to the SyncUtils instance
 * for the application. For "sync", the fullName extra is split into a DAO class name and a
 * direction. The TuPDao class is routed to the server and S3 transfer methods, and every other
 * class goes to the generic download or upload method. Any exception is printed and the intent is
 * dropped.
 */
package com.lorvinex.fuzxd.utils;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

/**
 *     Fuzxd IntentService
 *
 *    参数如下:
 *      Action ----> sync / init / upload_error_record / get_uid / upload_feedback_image
 *      sync 时 String fullName ----> DAO 全类名 + "_up" / "_down"
 *
 *      完整的例子如下 :
 *          Intent intent = new Intent(this, FuzxdIntentService.class);
 *          intent.setAction("sync");
 *          intent.putExtra("fullName", "com.lorvinex.fuzxd.dao.TuPDao_down");
 *          startService(intent);
 *
 * 每当执行一次, 同步 一个 表, 串行执行
 */
public class FuzxdIntentService extends IntentService {

    private static final String TAG = FuzxdService.class.getSimpleName();

    public FuzxdIntentService() {
        super("FuzxdIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Intents without an action are ignored. Unknown actions also do nothing.
        if (intent == null || intent.getAction() == null) return;

        String action = intent.getAction();
        try {
            SyncUtils hUtils = SyncUtils.getInstance(getApplication());

            if (action.equals("sync"))          { actionSync(hUtils, intent); }
            else if (action.equals("init"))     { actionInit(hUtils); }
            else if (action.equals("upload_error_record")) { hUtils.uploadErrorRecord(); }
            else if (action.equals("get_uid")) { hUtils.getUidFromServer(); }
            else if (action.equals("upload_feedback_image")) { hUtils.uploadFeedbackTuPToAwsS3(); hUtils.uploadTuPToServer(); }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void actionSync(SyncUtils hu, Intent it) {

        String fullName  = it.getStringExtra("fullName");
        // Any name that does not contain "_up" counts as a download, including one with no suffix
        // at all.
        String dataDirection = (fullName.contains("_up")) ? "_up" : "_down";
        // Every occurrence is removed, e.g. com.lorvinex.fuzxd.dao.TuPDao_down becomes
        // com.lorvinex.fuzxd.dao.TuPDao.
        String packageName = dataDirection.equals("_up") ? fullName.replace("_up","") : fullName.replace("_down","");
        Log.d(TAG, " ====> IntentService : " + packageName);

        // For TuPDao the download fetches from the server before S3, and the upload goes to S3
        // before the server.
        if ((packageName.equals("com.lorvinex.fuzxd.dao.TuPDao") && dataDirection.equals("_down"))) {
            hu.downloadTuPFromServer();
            hu.downloadTuPFromAwsS3();
        } else if (packageName.equals("com.lorvinex.fuzxd.dao.TuPDao")) {
            hu.uploadTuPToAwsS3();
            hu.uploadTuPToServer();
        } else if (dataDirection.equals("_down")) {
            hu.downloadData(packageName);
        } else {
            hu.uploadData(packageName);
        }

    }

    private void actionInit(SyncUtils hu) {

        // initData fills this list, and checkInitSuccess then reads it, so the two calls must stay
        // in this order.
        ArrayList<Integer> initReturns = new ArrayList<>();

        hu.initData(initReturns);
        hu.checkInitSuccess(initReturns);

    }


}
