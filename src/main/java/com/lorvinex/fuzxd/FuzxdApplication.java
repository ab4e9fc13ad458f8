/*
 * Holds app-wide state for a per-table sync process. Callers record each table's status with
 * setTableStatus, and a status of 1 counts as complete and sends a SEND_MSG_TO_UI broadcast.
 * getSyncCompleteQty and getTableStatus read the shared map back until clearTableStatus empties
 * it. At startup it also captures the system locale and installs MultiDex.
 */
package com.lorvinex.fuzxd;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.LocaleList;
import android.view.Menu;

import androidx.multidex.MultiDex;

import com.lorvinex.fuzxd.utils.U;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FuzxdApplication extends Application {
    private static final String TAG = FuzxdApplication.class.getSimpleName();
    public Menu menu;
    public String syncTime = "";
    public Locale sysLocale;
    /**
     * Maps each table name to its latest status; a later call for the same name overwrites the
     * earlier value.
     */
    private Map<String, Integer> syncMap = new HashMap<>();

    @Override
    public void onCreate() {
        U.getWritableDatabase(getApplicationContext());
        initLocale();
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the base context exists before secondary dex files
        // are loaded.
        MultiDex.install(this);
    }

    private void initLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   // LocaleList在API 24中引入
            sysLocale = LocaleList.getDefault().get(0);
        } else {
            sysLocale = Locale.getDefault();
        }
    }

    public void setTableStatus(String tableName, int value) {
        try {
            syncMap.put(tableName, value);
            // 1 = sync complete
            if (value == 1) sendBroadcast(FuzxdApplication.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendBroadcast(Context context) {
        try {
            context.sendBroadcast(new Intent("SEND_MSG_TO_UI"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getSyncCompleteQty() {
        int tableQty = 0;
        try {
            // Counts entries equal to 1, so statuses {a=1, b=0, c=1} give 2.
            tableQty = Collections.frequency(syncMap.values(), 1);
        } catch (Exception ignored) {
        }
        return tableQty;
    }

    public int getTableStatus(String tableName) {
        int status = -1;
        try {
            // An unknown name yields null, whose unboxing throws, so the method returns the -1
            // default.
            status = syncMap.get(tableName);
        } catch (Exception ignored) {
        }
        return status;
    }

    public void clearTableStatus() {
        try {
            syncMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
