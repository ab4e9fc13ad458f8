/*
 * Shows the account-and-sync settings screen: sign-in state, a sync trigger with a proportional
 * progress bar, and manual copying of the app database to and from the public Downloads folder.
 * init() stores the sync table count in max and the bar's layout width in laySyncWidth, and
 * publishProgress later uses both to scale the bar, so both must be set before any progress is
 * drawn. Backup, restore and the sync-start poll run on plain threads and call redrawTvDbPath or
 * redrawSyncView from there, so those methods rely on the overriding subclass to post their work
 * to the UI thread.
 */
package com.lorvinex.fuzxd.frag;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lorvinex.fuzxd.FuzxdApplication;
import com.lorvinex.fuzxd.R;
import com.lorvinex.fuzxd.common.SelectLanguageFrag_;
import com.lorvinex.checks.dao.Account;
import com.lorvinex.fuzxd.utils.FuzxdIntentService;
import com.lorvinex.fuzxd.utils.FuzxdService;
import com.lorvinex.fuzxd.utils.LanguageUtils;
import com.lorvinex.fuzxd.utils.SyncUtils;
import com.lorvinex.fuzxd.utils.U;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

public class SetAccountFrag extends BaseFragment {
    LinearLayout laySyncMax;

    TextView tvSyncProgress;

    TextView tvNextTime;

    TextView tvDbPath;

    FancyButton btnMail;

    FancyButton btnChangePassword;

    FancyButton btnLanguage;

    FancyButton btnSYNC;

    FancyButton btnManualBackup;

    FancyButton btnManualRestore;

    ImageView imgViewSyncDtl;

    FancyButton btnVaild;

    LinearLayout layout;

    FuzxdApplication app;

    /**
     * Declared width of laySyncMax; the progress bar's width is this value scaled by completed
     * tables over max.
     */
    private int laySyncWidth;
    /**
     * Number of tables to sync, taken from genSyncTables; it is 0 when that lookup throws.
     */
    private int max;

    /**
     * Used both for the app's own database path and for the copy in Downloads, so backup and
     * restore always pair two files of this name.
     */
    private static final String DB_NAME = "fzxd.db";

    private static final String TAG = SetAccountFrag.class.getSimpleName();
    /**
     * Keys passed to redrawTvDbPath to pick the status message; any other value hides tvDbPath.
     */
    private static final String OPERATION_ERROR = "error";
    private static final String OPERATION_BACKUP = "backup";
    private static final String OPERATION_RESTORE = "restore";

    LanguageUtils languageUtils = LanguageUtils.getInstance(getContext());


    /**
     * Runs once the views are bound. app must be set first because redrawView reads it, and max
     * and laySyncWidth must be set before publishProgress divides by max. The last four lines run
     * after redrawView, so they hide the progress row and disable the mail, password and sync
     * buttons even when redrawView has just shown or enabled them.
     */
    void init() {
        app = U.getFuzxdApp(getActivity());
        redrawView(getContext());

        btnLanguage.setText(languageUtils.getUserLanguage(1));

        initMax(genSyncTables(getContext(), app));
        initLaySyncWidth(laySyncMax);

        publishProgress(app.getSyncCompleteQty());

        laySyncMax.setVisibility(View.GONE);
        btnMail.setEnabled(false);
        btnChangePassword.setEnabled(false);
        btnSYNC.setEnabled(false);
    }

    /**
     * Refreshes the account buttons, then gives the sync button its running or idle look depending
     * on whether FuzxdService is running now.
     */
    private void redrawView(Context context) {
        redrawMailAndPass(context);
        boolean isRunning = SyncUtils.getInstance(app).isMyServiceRunning(context, FuzxdService.class);
        redrawSyncView(isRunning);
    }

    /**
     * Always asks for confirmation, because restoring replaces the app database with
     * Downloads/fzxd.db; nothing happens without storage permission. Both paths are resolved
     * before the dialog opens, so the confirm lambda uses those same files.
     */
    void onClickBtnManualRestore() {
        if (U.hasExternalStoragePermission(getActivity())) {
            Context context = getContext();
            File currentDB = getCurrentDB(context);
            File backupDB = getBackupDB(context, DB_NAME);
            AlertDialog alertDialog =
                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.btn_manual_restore))
                            .setIcon(R.drawable.import_db)
                            .setMessage(getString(R.string.msg_confirm_overwrite_current_db))
                            .setPositiveButton(getString(R.string.btn_confirm),
                                    (dialog, which) -> restoreDB(context, backupDB, currentDB))
                            .setNegativeButton(getString(R.string.abbr_cancel), (dialog, which) -> {
                            }).show();
        }
    }

    /**
     * Copies at once when Downloads/fzxd.db does not exist yet, and asks for confirmation only
     * when an existing copy would be overwritten.
     */
    void onClickBtnManualBackup() {
        if (U.hasExternalStoragePermission(getActivity())) {
            Context context = getContext();
            File currentDB = getCurrentDB(context);
            File backupDB = getBackupDB(context, DB_NAME);
            if (backupDB.exists()) {
                AlertDialog alertDialog =
                        new AlertDialog.Builder(context)
                                .setTitle(getString(R.string.btn_manual_backup))
                                .setIcon(R.drawable.export_db)
                                .setMessage(getString(R.string.msg_confirm_overwrite_db))
                                .setPositiveButton(getString(R.string.btn_confirm),
                                        (dialog, which) -> backupDB(context, currentDB, backupDB))
                                .setNegativeButton(getString(R.string.abbr_cancel), (dialog, which) -> {
                                }).show();
            } else backupDB(context, currentDB, backupDB);
        }
    }

    /**
     * op must be non-null, since equals is called on it. The backup message appends the fixed text
     * /Download/fzxd.db to the path label. A restore also re-reads the account buttons, because
     * the replaced database may hold a different account.
     */
    void redrawTvDbPath(String op) {
        if (op.equals(OPERATION_BACKUP)) {
            tvDbPath.setVisibility(View.VISIBLE);
            String msg = String.format("%s\n%s%s%s", getString(R.string.msg_db_backup_success)
                    , getString(R.string.show_db_path), "/Download/", DB_NAME);
            tvDbPath.setText(msg);

        } else if (op.equals(OPERATION_RESTORE)) {
            tvDbPath.setVisibility(View.VISIBLE);
            tvDbPath.setText(getString(R.string.msg_db_restore_success));
            redrawMailAndPass(getContext());

        } else if (op.equals(OPERATION_ERROR)) {
            tvDbPath.setVisibility(View.VISIBLE);
            tvDbPath.setText(getString(R.string.msg_error));

        } else {
            tvDbPath.setVisibility(View.GONE);
        }
    }

    /**
     * Works on a new thread while a progress dialog is shown; the dialog is closed in finally
     * whether the copy succeeds or throws.
     */
    private void restoreDB(final Context context, File backupDB, File currentDB) {
        ProgressDialog progressDialog = U.progressDialog(context);
        new Thread(() -> {
            try {
                // keep a copy of the current database before overwriting it
                if (Environment.getExternalStorageDirectory().canWrite()) {
                    // Saved as fzxd_original.db beside the backup. File.length() is 0 for a
                    // missing file, so the first restore always saves a copy; after that it is
                    // overwritten only when the current database is at least as large as the saved
                    // one.
                    File originalDB = getBackupDB(context, "fzxd_original.db");

                    if (currentDB.length() >= originalDB.length()) {
                        Log.d(TAG, " >>>>>>> override fzxd_original.db");
                        transferDB(context, currentDB, originalDB);
                    }
                }

                // A restore goes ahead only if the backup is strictly larger than the current
                // database. For example, a 40 KB current file and a 40 KB backup show the error
                // message and nothing is copied.
                if (currentDB.length() >= backupDB.length()) {
                    redrawTvDbPath(OPERATION_ERROR);
                } else if (transferDB(context, backupDB, currentDB)) {
                    redrawTvDbPath(OPERATION_RESTORE);
                    U.setSys(context, "databaseid", UUID.randomUUID().toString());
                    U.setSys(context, "serialId", UUID.randomUUID().toString());
                } else {
                    redrawTvDbPath(OPERATION_ERROR);
                }
            } catch (Exception e) {
                U.recordError(context, e, TAG);
            } finally {
                progressDialog.cancel();
                progressDialog.dismiss();
            }
        }).start();
    }

    /**
     * Copies only when the current database is at least as large as the existing backup; a missing
     * backup has length 0, so the first backup always runs. When the current file is smaller, only
     * a debug log is written and no message appears on screen.
     */
    private void backupDB(final Context context, File currentDB, File backupDB) {
        if (currentDB.length() >= backupDB.length()) {
            ProgressDialog progressDialog = U.progressDialog(context);
            new Thread(() -> {
                try {
                    if (transferDB(context, currentDB, backupDB)) redrawTvDbPath(OPERATION_BACKUP);
                    else redrawTvDbPath(OPERATION_ERROR);
                } catch (Exception e) {
                    U.recordError(context, e, TAG);
                } finally {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                }
            }).start();
        } else Log.d(TAG, " >>>>> currentDB.size < backupDB.size");
    }

    /**
     * Copies the first file onto the second whatever their names; restoreDB passes the backup as
     * the first argument. Returns true only when the whole sequence finishes without an exception;
     * failures are recorded and reported as false.
     */
    private boolean transferDB(Context context, File currentDB, File backupDB) {
        boolean flag = false;
        try {
            U.closeDatabase();

            // FileOutputStream truncates the destination before transferFrom writes src.size()
            // bytes from position 0, so the result is an exact copy, not a merge.
            // Try-with-resources closes both channels even when the copy fails.
            try (FileChannel src = new FileInputStream(currentDB).getChannel();
                 FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                dst.transferFrom(src, 0, src.size());
            }
            flag = true;
        } catch (Exception e) {
            U.recordError(context, e, TAG);
        }

        return flag;
    }

    /**
     * Prefers the public Downloads directory and falls back to external storage plus /Download/ if
     * that lookup throws; returns null when both throw.
     */
    private File getBackupDB(Context context, String name) {
        File backupDB;
        try {
            backupDB = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        } catch (Exception e) {
            try {
                backupDB = new File(Environment.getExternalStorageDirectory(), "/Download/" + name);
            } catch (Exception e2) {
                U.recordError(context, e2, TAG);
                backupDB = null;
            }
        }
        return backupDB;
    }

    /**
     * Uses the context's database path for fzxd.db, with a fixed path under the data directory as
     * fallback; returns null if both throw.
     */
    private File getCurrentDB(Context context) {
        File currentDB;
        try {
            currentDB = context.getDatabasePath(DB_NAME);
        } catch (Exception e) {
            try {
                currentDB = new File(Environment.getDataDirectory(), "/data/com.lorvinex.fuzxd/databases/" + DB_NAME);
            } catch (Exception e2) {
                U.recordError(context, e2, TAG);
                currentDB = null;
            }
        }
        return currentDB;
    }

    /**
     * Counts the tables to sync; any exception is recorded and yields 0, which leaves max at 0.
     */
    private int genSyncTables(Context context, Application app) {
        int x = 0;
        try {
            x = SyncUtils.getInstance(app).genSyncTableList(context).size();
        } catch (Exception e) {
            U.recordError(context, e, TAG);
        }
        return x;
    }

    /**
     * Reads the width declared in the layout parameters, not a measured width, so the value is
     * whatever those parameters hold when init runs.
     */
    private void initLaySyncWidth(LinearLayout laySyncMax) {
        this.laySyncWidth = laySyncMax.getLayoutParams().width;
    }

    private void initMax(int max) {
        this.max = max;
    }


    /**
     * Entry point for the sync broadcast; passes the current completed-table count to
     * doPublishProgress.
     */
    protected void setSyncReceiver() {
        doPublishProgress(app.getSyncCompleteQty());
    }

    void doPublishProgress(final int syncCompleteQty) {
        publishProgress(syncCompleteQty);
    }

    /**
     * Resizes the bar, updates the count text, and once the completed count equals max calls
     * app.clearTableStatus(). When max is 0, a count of 0 also makes that call.
     */
    void publishProgress(int syncCompleteQty) {
        setSyncProgress(tvSyncProgress, calProgress(syncCompleteQty, laySyncWidth, max));
        setTvNextTime(tvNextTime, syncCompleteQty);
        if (syncCompleteQty == max) {
            app.clearTableStatus();
        }
    }

    /**
     * Three looks: not signed in (gray, details hidden), service running (green, details shown,
     * icon spinning), and signed in but idle (black, details hidden).
     */
    void redrawSyncView(boolean isRunning) {
        if (!U.hasSignIn(getContext())) {
            setSyncView(getString(R.string.btn_enable_snyc), getResources().getColor(R.color.Gray), "\uf0c2", View.GONE);

        } else if (isRunning) {
            setSyncView(getString(R.string.msg_sync_is_running), getResources().getColor(R.color.ForestGreen), "\uf021", View.VISIBLE);
            // Turns from 0 to -360 degrees about the image centre, one full turn every 2000 ms at
            // constant speed, repeating until another animation replaces it.
            RotateAnimation rotate = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(2000);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            imgViewSyncDtl.startAnimation(rotate);
            publishProgress(app.getSyncCompleteQty());

        } else {
            setSyncView(getString(R.string.btn_enable_snyc), getResources().getColor(R.color.Black), "\uf0c2", View.GONE);
        }
    }

    /**
     * Example: with 4 of 12 tables done the text is "4/12  " followed by app.syncTime.
     */
    private void setTvNextTime(TextView tv, int syncCompleteQty) {
        String msg = String.format("%s/%s  %s", String.valueOf(syncCompleteQty), String.valueOf(max), app.syncTime);

        tv.setText(msg);
    }

    /**
     * totalPage is a pixel width from calProgress and is set directly on the bar's layout params;
     * on an error the trace is printed and the bar keeps its old width.
     */
    private void setSyncProgress(TextView tv, int totalPage) {
        try {
            ViewGroup.LayoutParams layParam = tv.getLayoutParams();
            layParam.width = totalPage;
            tv.setLayoutParams(layParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last argument is a View visibility constant (VISIBLE or GONE) applied to the detail
     * icon, the progress row and the time text together.
     */
    private void setSyncView(String buttonTxt, int color, String buttonIcon, int isRunning) {
        btnSYNC.setText(buttonTxt);
        btnSYNC.setTextColor(color);
        btnSYNC.setIconColor(color);
        btnSYNC.setIconResource(buttonIcon);
        imgViewSyncDtl.setVisibility(isRunning);
        laySyncMax.setVisibility(isRunning);
        tvNextTime.setVisibility(isRunning);
    }

    void onClickImgViewSyncDtl() {
        SetAccount3Frag_ frag = new SetAccount3Frag_();
        U.showDialogFragment(getFragmentManager(), frag);
    }

    /**
     * Starts the service only if startService's checks pass. It then polls once a second for up to
     * 10 seconds and switches the sync button to its running look at the first check that finds
     * FuzxdService running; if the service never appears, the button stays as it was.
     */
    public void onClickBtnSYNC() {
        Context context = getContext();
        if (startService(context, app, true)) {
            ProgressDialog pDialog = U.progressDialog(context);

            new Thread(() -> {
                try {
                    final SyncUtils syncUtils = SyncUtils.getInstance(app);
                    for (int i = 0; i < 10; i++) {
                        Thread.sleep(1000);

                        if (syncUtils.isMyServiceRunning(context, FuzxdService.class)) {
                            redrawSyncView(true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    U.recordError(context, e, TAG);
                } finally {
                    pDialog.cancel();
                    pDialog.dismiss();
                }
            }).start();
        }
    }

    /**
     * A non-empty error list with alert set skips the second branch, so checkPassed ends up true
     * exactly when the error list is empty, whatever alert is; alert only decides whether the
     * errors are shown. Until the isInit setting equals yes, FuzxdIntentService is started with
     * the init action instead of FuzxdService.
     */
    public boolean startService(Context context, Application app, boolean alert) {
        StringBuilder strb = genErrorForStartService(context, app);
        boolean checkPassed = false;
        if (strb.length() > 0 && alert) U.alert(context, strb.toString());
        else if (strb.length() <= 0 || alert) checkPassed = true;

        if (checkPassed) {
            if (U.getSys(context, "isInit").equals("yes")) {
                Log.d(TAG, " has init = yes, start service");
                Intent intent = new Intent(context, FuzxdService.class);
                context.startService(intent);
            } else {
                Log.d(TAG, " init != yes, run init!!");
                Intent intent = new Intent(context, FuzxdIntentService.class);
                intent.setAction("init");
                context.startService(intent);
            }
        }
        return checkPassed;
    }

    /**
     * Adds one line for each failed check (not signed in, no network, sync already running); an
     * empty builder means every check passed.
     */
    private StringBuilder genErrorForStartService(Context context, Application app) {
        StringBuilder strb = new StringBuilder();
        if (!U.hasSignIn(context)) strb.append(getString(R.string.msg_not_login_yet)).append("\n");
        if (!U.hasNetwork(context)) strb.append(context.getString(R.string.msg_need_wifi)).append("\n");
        boolean isRunning = SyncUtils.getInstance(app).isMyServiceRunning(context, FuzxdService.class);
        if (isRunning) strb.append(context.getString(R.string.msg_sync_is_running)).append("\n");
        return strb;
    }


    /**
     * Reads the first stored account. An empty account list throws inside the try, the trace is
     * printed, and the buttons keep their previous state. btnVaild is shown unless the mail status
     * is exactly valid.
     */
    private void redrawMailAndPass(Context context) {
        if (U.hasSignIn(context)) {
            try {
                List<Account> accounts = U.getDaoSession(context).getAccountDao().loadAll();

                Account account = accounts.get(0);
                String mail = account.getMail();
                String mailStatus = account.getMailStatus();

                btnChangePassword.setEnabled(true);
                btnChangePassword.setTextColor(getResources().getColor(R.color.Black));
                btnMail.setText(U.subString(mail, 30));
                btnVaild.setVisibility(mailStatus.equals("valid") ? View.GONE : View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            btnChangePassword.setEnabled(false);
            btnChangePassword.setTextColor(getResources().getColor(R.color.Gray));
            btnMail.setText(getString(R.string.btn_login_register));
            btnVaild.setVisibility(View.GONE);
        }
    }


    /**
     * Request code 1 brings the result back through onActivityResult to onResult1, which refreshes
     * this screen after a login.
     */
    void onClickBtnMail() {
        DialogFragment dialogFragment = new LogInFrag_();
        dialogFragment.setTargetFragment(this, 1);
        U.showDialogFragment(getFragmentManager(), dialogFragment);
    }

    /**
     * Recomputes max before redrawing, because signing in or out can change the number of tables
     * to sync and the progress scale depends on it.
     */
    void onResult1() {
        initMax(genSyncTables(getContext(), app));
        redrawView(getContext());
    }

    /**
     * Passes the user id under uId and also uses request code 1, so closing the password dialog
     * likewise ends in onResult1.
     */
    void onClickBtnChangePassword() {
        try {
            Context context = getContext();
            if (U.hasSignIn(context)) {
                SetAccount2Frag setAccount2Frag = new SetAccount2Frag_();
                Bundle bundle = new Bundle();
                bundle.putString("uId", U.getUid(context));
                setAccount2Frag.setArguments(bundle);

                setAccount2Frag.setTargetFragment(this, 1);
                U.showDialogFragment(getFragmentManager(), setAccount2Frag);
            }
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Passes the current language code under languageCode. Request code 71 is not among the codes
     * onActivityResult acts on, so this screen is not refreshed when the dialog returns.
     */
    void onClickBtnLanguage() {
        try {
            DialogFragment dialogFragment = new SelectLanguageFrag_();
            Bundle bundle = new Bundle();
            bundle.putString("languageCode", languageUtils.getUserLanguage(0));
            dialogFragment.setArguments(bundle);
            dialogFragment.setTargetFragment(this, 71);
            U.showDialogFragment(getFragmentManager(), dialogFragment);
        } catch (Exception e) {
            U.recordError(getActivity(), e, TAG);
        }
    }

    /**
     * Called from the root layout's touch listener, which also consumes the touch.
     */
    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }

    /**
     * Turns the completed count into a pixel width. A laySyncWidth of 300 and max of 12 give 25 px
     * per table, so 4 done gives 100. With max 0 the float division yields Infinity or NaN, and
     * the int cast turns those into Integer.MAX_VALUE or 0.
     */
    private int calProgress(int i, int laySyncWidth, int max) {
        float x = (float) laySyncWidth / (float) max;

        return (int) (i * x);
    }

}
