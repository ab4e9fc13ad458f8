/*
 * Runs a self-rescheduling loop on a Handler. Each pass reads the two earliest sync entries from
 * SysTable. When the earliest is due and the network is up, it starts FuzxdIntentService with
 * action "sync". It then posts itself again after a delay derived from the entry times, and writes
 * the expected next-run time, as HH:mm:ss, to the application's syncTime. onStartCommand starts or
 * restarts the loop, and onDestroy ends it by clearing the Handler's queue.
 */
package com.lorvinex.fuzxd.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.lorvinex.fuzxd.FuzxdApplication;
import com.lorvinex.checks.dao.SysTable;
import com.lorvinex.checks.dao.SysTableDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FuzxdService extends Service {

    private static final String TAG = FuzxdService.class.getSimpleName();
    private Handler handler;
    FuzxdApplication app;
    SimpleDateFormat formatForDateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    SimpleDateFormat formatForTime = new SimpleDateFormat("HH:mm:ss");
    private boolean threadDisable;
    /**
     * Holds -1, the value compareDate returns when the stored time is earlier than now, so a match
     * means the entry is due.
     */
    private int run = -1;


    /**
     * Binding is not offered; the service is only used by starting it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, " 3. onBind.");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, " 2. onStartCommand");
        // The Handler is built on the thread running onStartCommand, so every pass runs there; a
        // repeated start clears the pending pass first, so two loops never run side by side.
        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        Runnable runnable = getRunnable();
        handler.post(runnable);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Caches the application so each pass can write syncTime.
     */
    @Override
    public void onCreate() {
        Log.d(TAG, " 1. onCreate");
        app = (FuzxdApplication) getApplication();
        super.onCreate();
    }

    private Runnable getRunnable() {

        return () -> {
            String fullName = "",thisValue = "", nextValue = "";
            Context context = getApplicationContext();
            try {
                // Entries come back earliest first; with fewer than two rows, get throws and the
                // strings keep what was read so far, with "" for the rest.
                List<SysTable> sysTables = genSyncTableList(context, 2);
                SysTable sysTable = sysTables.get(0);
                fullName = sysTable.getSysKey();
                thisValue = sysTable.getSysValue();
                nextValue = sysTables.get(1).getSysValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!U.hasNetwork(context)){
                threadDisable = true;
            }else {
                threadDisable = false;
            }
            // Default wait of ten minutes, kept only when the entry is due but there is no
            // network.
            long waitingMillis = 600000;
            try {
                // An unparsable thisValue such as "" makes compareDate return 0, so it falls to
                // the second branch and, via getWaitingSeconds, retries after 5000 ms.
                if (compareDate(thisValue) == run && !threadDisable) {
                    Intent intent = new Intent(context, FuzxdIntentService.class);
                    intent.setAction("sync");
                    intent.putExtra("fullName", fullName);
                    context.startService(intent);
                    // After starting a sync, wait until the second entry's time, since the first
                    // has just been handled.
                    waitingMillis = getWaitingSeconds(nextValue);
                } else if (compareDate(thisValue) != run){
                    waitingMillis = getWaitingSeconds(thisValue);
                }else {
                    Log.d(TAG, " ==> wait 600s!");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Whole seconds of the wait, e.g. 600000 ms gives 600, so syncTime shows now plus ten
            // minutes.
            app.syncTime = addDate(parseInt(waitingMillis / 1000));

            // Schedule the next run after the computed wait
            handler.postDelayed(getRunnable(), waitingMillis);
        };
    }

    /**
     * Matches keys containing the DAO package name and sorts by the value string; with the
     * yyyy/MM/dd HH:mm:ss layout, text order equals time order.
     */
    private List<SysTable> genSyncTableList(Context context, int limit) {
        QueryBuilder<SysTable> builder = U.getDaoSession(context).getSysTableDao().queryBuilder();
        return builder
                .where(SysTableDao.Properties.SysKey.like("%com.lorvinex.fuzxd.dao%"))
                .orderAsc(SysTableDao.Properties.SysValue)
                .limit(limit)
                .list();
    }

    private String addDate(int seconds) {
        String result;
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            calendar.setTime(date);
            calendar.add(Calendar.SECOND, seconds);
            result = formatForTime.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Returns the Date.compareTo result of dateTime against U.now(), or 0 when either string fails
     * to parse.
     */
    private int compareDate(String dateTime) {
        int result = 0;
        try {
            Date date1 = formatForDateTime.parse(dateTime);
            Date date2 = formatForDateTime.parse(U.now());
            result = date1.compareTo(date2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Returns milliseconds from now until dateTime, never below 5000; e.g. a time two minutes
     * ahead gives 120000, and a past or unparsable time gives 5000.
     */
    private long getWaitingSeconds(String dateTime) {
        long result = 5000;
        try {
            Date date1 = formatForDateTime.parse(dateTime);
            Date date2 = formatForDateTime.parse(U.now());
            long diff = date1.getTime() - date2.getTime();
            result = diff > 5000 ? diff : 5000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Tells receivers of the "SEND_MSG_TO_UI" broadcast that the service stopped, and drops the
     * queued pass so the loop ends.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, " 4. onDestroy");
        Intent sendIntent = new Intent("SEND_MSG_TO_UI");
        sendIntent.putExtra("msg", "Service is stop!!");
        sendBroadcast(sendIntent);
        threadDisable = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private int parseInt(long value) {
        return (int) value;
    }
}
