/*
 * Per-table hooks for Updater: setDs and genDao run once, then updateOrInsert runs once per JSON
 * object; each hook does nothing unless overridden.
 */
package com.lorvinex.fuzxd.utils;

import com.lorvinex.checks.dao.DaoSession;

import de.greenrobot.dao.AbstractDao;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdaterHandler {

    public void setDs(DaoSession ds) {
        this.ds = ds;
    }

    public DaoSession ds;
    public AbstractDao dao;

    public UpdaterHandler() { }

    public void genDao() { }

    public void updateOrInsert(String no, JSONObject jo) throws JSONException { }
}
