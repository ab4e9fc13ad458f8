/*
 * Writes the objects of a JSONArray into the local database inside one transaction. The
 * constructor gives the handler the DAO session and calls genDao, then runs straight away. Each
 * object's "_no" and the object itself go to handler.updateOrInsert.
 */
package com.lorvinex.fuzxd.utils;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.lorvinex.checks.dao.DaoSession;

import de.greenrobot.dao.AbstractDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Updater {

    private static final String TAG = Updater.class.getSimpleName();

    private FragmentActivity frag;
    private JSONArray array;
    private UpdaterHandler handler;

    private DaoSession ds;
    private AbstractDao dao;

    public Updater (FragmentActivity frag, JSONArray array, UpdaterHandler handler) {
        this.frag = frag;
        this.array = array;
        this.handler = handler;

        ds = U.getDaoSession(this.frag);
        handler.setDs(ds);
        handler.genDao();

        run();
    }

    public void run() {

        // An empty array returns before any transaction is opened.
        if (array.length() == 0) {
            return;
        }

        ds.getDatabase().beginTransaction();

        try {

            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                String no = jo.getString("_no");

                handler.updateOrInsert(no, jo);
            }

            // Reached only once every object has gone through; a JSONException, such as an object
            // without "_no", skips it, so endTransaction rolls back every row.
            ds.getDatabase().setTransactionSuccessful();

            Log.d(TAG, "updateFenL ok : " + array.length());


        } catch (JSONException e) {
            Log.v(TAG, "updateFenL to phone failure !! " + array);
            e.printStackTrace();
        } finally {
            ds.getDatabase().endTransaction();
        }
    }

}
