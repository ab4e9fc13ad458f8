/*
 * Maps TuP entities to the TU_P table through greenDAO's AbstractDao, keyed by the text column
 * _NO. Property ordinals, the column order in createTable, the 1-based bind indices in bindValues
 * and the cursor offsets in readEntity follow one sequence, so adding or moving a column means
 * changing all four. Every column, including the blob, is NOT NULL. The session given to the
 * two-argument constructor is handed to each attached entity so it can resolve its relations.
 * TuPColorDao reads this DAO's columns to build its joined rows.
 */
package com.lorvinex.checks.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TU_P".
*/
public class TuPDao extends AbstractDao<TuP, String> {

    public static final String TABLENAME = "TU_P";

    /**
     * Properties of entity TuP.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, flagged true, is the primary key. Each ordinal gives a column's position,
         * from which the bind index (ordinal + 1) and the cursor offset follow.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        /**
         * byte[] maps to the BLOB column HUO_PTP.
         */
        public final static Property HuoPTP = new Property(1, byte[].class, "huoPTP", false, "HUO_PTP");
        public final static Property ShiFQY = new Property(2, int.class, "shiFQY", false, "SHI_FQY");
        public final static Property PrgName = new Property(3, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(4, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(5, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(6, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(7, String.class, "checkDay", false, "CHECK_DAY");
        public final static Property IsUpload = new Property(8, String.class, "isUpload", false, "IS_UPLOAD");
    };

    /**
     * Null when the one-argument constructor is used; attachEntity then passes null to each
     * entity.
     */
    private DaoSession daoSession;


    public TuPDao(DaoConfig config) {
        super(config);
    }
    
    public TuPDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "TU_P" (...), so
        // repeating it on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TU_P\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"HUO_PTP\" BLOB NOT NULL ," + // 1: huoPTP
                "\"SHI_FQY\" INTEGER NOT NULL ," + // 2: shiFQY
                "\"PRG_NAME\" TEXT NOT NULL ," + // 3: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 4: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 5: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 6: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL ," + // 7: checkDay
                "\"IS_UPLOAD\" TEXT NOT NULL );"); // 8: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TU_P\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TuP entity) {
        // The compiled statement is reused across entities, so the previous row's bindings are
        // cleared first.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.get_no());
        // bindBlob, like bindString, rejects null. huoPTP and every string field must therefore be
        // non-null, matching the NOT NULL columns.
        stmt.bindBlob(2, entity.getHuoPTP());
        // The int shiFQY is widened to long for the INTEGER column.
        stmt.bindLong(3, entity.getShiFQY());
        stmt.bindString(4, entity.getPrgName());
        stmt.bindString(5, entity.getCrtDay());
        stmt.bindString(6, entity.getUpdDay());
        stmt.bindString(7, entity.getUploadDay());
        stmt.bindString(8, entity.getCheckDay());
        stmt.bindString(9, entity.getIsUpload());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(TuP entity) {
        super.attachEntity(entity);
        // Lets the entity reach its session for lazy relations and its own persistence calls.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text _NO column, the first column of this entity's block at the given
        // offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TuP readEntity(Cursor cursor, int offset) {
        // The offset lets this nine-column mapping read a block placed after another table's
        // columns, as in TuPColorDao's joined rows, where it starts at 10.
        TuP entity = new TuP( //
            cursor.getString(offset + 0), // _no
            cursor.getBlob(offset + 1), // huoPTP
            cursor.getInt(offset + 2), // shiFQY
            cursor.getString(offset + 3), // prgName
            cursor.getString(offset + 4), // crtDay
            cursor.getString(offset + 5), // updDay
            cursor.getString(offset + 6), // uploadDay
            cursor.getString(offset + 7), // checkDay
            cursor.getString(offset + 8) // isUpload
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TuP entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets as the
        // constructing variant.
        entity.set_no(cursor.getString(offset + 0));
        entity.setHuoPTP(cursor.getBlob(offset + 1));
        entity.setShiFQY(cursor.getInt(offset + 2));
        entity.setPrgName(cursor.getString(offset + 3));
        entity.setCrtDay(cursor.getString(offset + 4));
        entity.setUpdDay(cursor.getString(offset + 5));
        entity.setUploadDay(cursor.getString(offset + 6));
        entity.setCheckDay(cursor.getString(offset + 7));
        entity.setIsUpload(cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TuP entity, long rowId) {
        // The key is supplied by the entity, so the SQLite rowId from the insert is ignored.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TuP entity) {
        // A null entity yields a null key instead of an exception.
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
