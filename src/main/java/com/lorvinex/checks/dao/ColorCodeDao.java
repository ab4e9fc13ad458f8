/*
 * Maps ColorCode objects to the COLOR_CODE table for greenDAO's AbstractDao, keyed by the
 * caller-assigned text column _NO. Columns are addressed by position, so Properties ordinals, the
 * CREATE TABLE order, the bind indices (one higher) and the cursor offsets must all agree. Two
 * columns are handled differently from the rest. ENAB is an INTEGER written with bindLong and read
 * with getInt. CLICK_DAY is the one nullable column: it is skipped when binding and checked with
 * isNull when reading.
 */
package com.lorvinex.checks.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COLOR_CODE".
*/
public class ColorCodeDao extends AbstractDao<ColorCode, String> {

    public static final String TABLENAME = "COLOR_CODE";

    /**
     * Properties of entity ColorCode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position; Enab is declared with int.class, the only
         * property that is not a String.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property ColorCode = new Property(1, String.class, "colorCode", false, "COLOR_CODE");
        public final static Property ColorName = new Property(2, String.class, "colorName", false, "COLOR_NAME");
        public final static Property Enab = new Property(3, int.class, "enab", false, "ENAB");
        public final static Property ClickDay = new Property(4, String.class, "clickDay", false, "CLICK_DAY");
        public final static Property PrgName = new Property(5, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(6, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(7, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(8, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(9, String.class, "checkDay", false, "CHECK_DAY");
    };


    public ColorCodeDao(DaoConfig config) {
        super(config);
    }
    
    public ColorCodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the text becomes CREATE TABLE IF NOT EXISTS "COLOR_CODE" (...),
        // which leaves an existing table untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CLICK_DAY is the only column without NOT NULL, matching the null check on clickDay in
        // bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"COLOR_CODE\" (" +
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"COLOR_CODE\" TEXT NOT NULL ," + // 1: colorCode
                "\"COLOR_NAME\" TEXT NOT NULL ," + // 2: colorName
                "\"ENAB\" INTEGER NOT NULL ," + // 3: enab
                "\"CLICK_DAY\" TEXT," + // 4: clickDay
                "\"PRG_NAME\" TEXT NOT NULL ," + // 5: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 6: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 7: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 8: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 9: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLOR_CODE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ColorCode entity) {
        // Clearing matters for CLICK_DAY: when clickDay is null, index 5 is never bound, and
        // clearing leaves it NULL instead of carrying a value bound by an earlier use of the
        // statement.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getColorCode());
        stmt.bindString(3, entity.getColorName());
        // The int widens to long for binding, so enab 1 is stored as INTEGER 1.
        stmt.bindLong(4, entity.getEnab());
 
        // A null clickDay leaves index 5 unbound, so the column is written as NULL; bindString
        // itself would throw on null.
        String clickDay = entity.getClickDay();
        if (clickDay != null) {
            stmt.bindString(5, clickDay);
        }
        stmt.bindString(6, entity.getPrgName());
        stmt.bindString(7, entity.getCrtDay());
        stmt.bindString(8, entity.getUpdDay());
        stmt.bindString(9, entity.getUploadDay());
        stmt.bindString(10, entity.getCheckDay());
    }

    /**
     * The key is the first of this entity's columns, at offset+0.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ColorCode readEntity(Cursor cursor, int offset) {
        // Only column offset+4 (clickDay) is checked with isNull, so a NULL there becomes a null
        // field; the other columns are NOT NULL and are read directly. With offset 2, for example,
        // enab comes from column 5.
        ColorCode entity = new ColorCode(
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // colorCode
            cursor.getString(offset + 2), // colorName
            cursor.getInt(offset + 3), // enab
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // clickDay
            cursor.getString(offset + 5), // prgName
            cursor.getString(offset + 6), // crtDay
            cursor.getString(offset + 7), // updDay
            cursor.getString(offset + 8), // uploadDay
            cursor.getString(offset + 9) // checkDay
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ColorCode entity, int offset) {
        entity.set_no(cursor.getString(offset + 0));
        entity.setColorCode(cursor.getString(offset + 1));
        entity.setColorName(cursor.getString(offset + 2));
        entity.setEnab(cursor.getInt(offset + 3));
        // Same isNull guard as the constructing form, so refreshing an entity whose row has a NULL
        // CLICK_DAY sets clickDay back to null.
        entity.setClickDay(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrgName(cursor.getString(offset + 5));
        entity.setCrtDay(cursor.getString(offset + 6));
        entity.setUpdDay(cursor.getString(offset + 7));
        entity.setUploadDay(cursor.getString(offset + 8));
        entity.setCheckDay(cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ColorCode entity, long rowId) {
        // Returns the caller-assigned _no; rowId is ignored because the text column, not SQLite's
        // row id, is the key.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ColorCode entity) {
        // A null entity yields null rather than an exception.
        if(entity != null) {
            return entity.get_no();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
