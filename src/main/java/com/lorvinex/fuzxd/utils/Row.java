/*
 * Runs a raw SQL query on the writable database when constructed and exposes the resulting Cursor.
 * Callers read it row by row, through get(index) followed by typed getters by column name, or all
 * at once as a list of maps or a single map. getMap closes the Cursor, so it must be the last call
 * on a Row, while getList leaves it open.
 */
package com.lorvinex.fuzxd.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Row {


    private Cursor cursor;

    /**
     * Same numbering as Cursor.getType results, which getValue relies on.
     */
    private static final int FIELD_TYPE_NULL = 0;
    private static final int FIELD_TYPE_INTEGER = 1;
    private static final int FIELD_TYPE_FLOAT = 2;
    private static final int FIELD_TYPE_STRING = 3;
    private static final int FIELD_TYPE_BLOB = 4;


    public Row(Context context, String sql, String... selectionArgs) {
        cursor = U.getWritableDatabase(context).rawQuery(sql, selectionArgs);
    }

    public int size() {
        return cursor.getCount();
    }

    /**
     * Positions the cursor so the typed getters read that row; returning this allows chaining such
     * as row.get(0).getString("name").
     */
    public Row get(int index) {
        cursor.moveToPosition(index);
        return this;
    }

    public List<Map<String, Object>> getList() {
        List<Map<String, Object>> list = new ArrayList<>();
        long times = System.currentTimeMillis();
        // Rewinds before the first row so the loop covers every row, even after get moved the
        // cursor.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            try {
                Map<String, Object> map = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    map.put(cursor.getColumnName(i), getValue(cursor.getType(i), i));
                }
                list.add(map);
            }catch (Exception e){
                // A row that fails to read is skipped, and the loop goes on with the next one.
                e.printStackTrace();
            }
        }
        long times2 = System.currentTimeMillis() - times;
        Log.d(Row.class.getSimpleName(),String.format(" =====> getList.times :  %s ms, size : %s", String.valueOf(times2), String.valueOf(list.size())));
        return list;
    }

    /**
     * Expects at least two columns, column 0 as key and column 1 as value; a repeated key keeps
     * the last row's value.
     */
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>();
        long times = System.currentTimeMillis();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            map.put(cursor.getString(0), getValue(cursor.getType(1), 1));
        }
        // The map holds the whole result, so the cursor is released here.
        cursor.close();
        long times2 = System.currentTimeMillis() - times;
        Log.d(Row.class.getSimpleName(),String.format(" =====> getMap.times : %s ms", String.valueOf(times2)));
        return map;
    }

    private Object getValue(int type, int index) {
        if (type == FIELD_TYPE_BLOB) {
            return cursor.getBlob(index);
        } else if (type == FIELD_TYPE_FLOAT) {
            return cursor.getFloat(index);
        } else if (type == FIELD_TYPE_INTEGER) {
            return cursor.getInt(index);
        } else if (type == FIELD_TYPE_STRING) {
            return cursor.getString(index);
        } else {
            // SQL NULL and any other type become a new Object, not null.
            return new Object();
        }
    }

    public int getInt(String colName) {
        return cursor.getInt(cursor.getColumnIndex(colName));
    }

    public long getLong(String colName) {
        return cursor.getLong(cursor.getColumnIndex(colName));
    }

    public String getString(String colName) {
        return cursor.getString(cursor.getColumnIndex(colName));
    }

    public double getDouble(String colName) {
        return cursor.getDouble(cursor.getColumnIndex(colName));
    }

    public byte[] getBlob(String colName) {
        return cursor.getBlob(cursor.getColumnIndex(colName));
    }

    public float getFloat(String colName) {
        return cursor.getFloat(cursor.getColumnIndex(colName));
    }

}
