/*
 * Maps SysTable entities to the SYS_TABLE SQLite table through greenDAO's AbstractDao, with the
 * text column _NO as primary key. The schema methods create or drop the table. bindValues writes
 * the seven fields into a prepared statement and the readEntity methods read them back, all in the
 * order given by Properties. Unlike SizGroupDao, it keeps no session reference and does not
 * override attachEntity.
 */
package com.lorvinex.checks.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class SysTableDao extends AbstractDao<SysTable, String> {

    public static final String TABLENAME = "SYS_TABLE";

    /**
     * Properties of entity SysTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each Property is its column position, from 0 for _NO up to 6 for UPD_DAY,
         * matching createTable and readEntity.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property SysKey = new Property(1, String.class, "sysKey", false, "SYS_KEY");
        public final static Property SysValue = new Property(2, String.class, "sysValue", false, "SYS_VALUE");
        public final static Property Enab = new Property(3, int.class, "enab", false, "ENAB");
        public final static Property PrgName = new Property(4, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(5, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(6, String.class, "updDay", false, "UPD_DAY");
    }


    public SysTableDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed only to the base class; no field here keeps it.
     */
    public SysTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if SYS_TABLE already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYS_TABLE\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"SYS_KEY\" TEXT NOT NULL ," + // 1: sysKey
                "\"SYS_VALUE\" TEXT NOT NULL ," + // 2: sysValue
                "\"ENAB\" INTEGER NOT NULL ," + // 3: enab
                "\"PRG_NAME\" TEXT NOT NULL ," + // 4: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 5: crtDay
                "\"UPD_DAY\" TEXT NOT NULL );"); // 6: updDay
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYS_TABLE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, SysTable entity) {
        stmt.clearBindings();
        // Bind positions are Property ordinals plus one. Each string column is NOT NULL and
        // bindString rejects null, so sysKey, sysValue and every other string must be non-null.
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getSysKey());
        stmt.bindString(3, entity.getSysValue());
        // enab is widened from int to long because SQLiteStatement binds integers only as long.
        stmt.bindLong(4, entity.getEnab());
        stmt.bindString(5, entity.getPrgName());
        stmt.bindString(6, entity.getCrtDay());
        stmt.bindString(7, entity.getUpdDay());
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row, read at offset.
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SysTable readEntity(Cursor cursor, int offset) {
        // Fields are read at offset plus ordinal. With offset 0, sysValue comes from column 2 and
        // enab, stored as INTEGER, from column 3.
        SysTable entity = new SysTable( //
                cursor.getString(offset + 0), // _no
                cursor.getString(offset + 1), // sysKey
                cursor.getString(offset + 2), // sysValue
                cursor.getInt(offset + 3), // enab
                cursor.getString(offset + 4), // prgName
                cursor.getString(offset + 5), // crtDay
                cursor.getString(offset + 6) // updDay
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SysTable entity, int offset) {
        entity.set_no(cursor.getString(offset + 0));
        entity.setSysKey(cursor.getString(offset + 1));
        entity.setSysValue(cursor.getString(offset + 2));
        entity.setEnab(cursor.getInt(offset + 3));
        entity.setPrgName(cursor.getString(offset + 4));
        entity.setCrtDay(cursor.getString(offset + 5));
        entity.setUpdDay(cursor.getString(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(SysTable entity, long rowId) {
        // Keys are assigned by the caller, so the rowId returned by SQLite is not used.
        return entity.get_no();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(SysTable entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.get_no();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
