/*
 * Maps ErrorRecord objects to the ERROR_RECORD table for greenDAO. createTable and dropTable
 * manage the schema, and bindValues writes the ten fields into statement slots 1 to 10. The two
 * readEntity forms rebuild or refill a record from cursor columns 0 to 9 counted from an offset.
 * The key is the text _no column, so it is read and returned but never generated. The DaoSession
 * goes to the base class only, since records hold no links to other entities.
 */
package com.lorvinex.checks.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ERROR_RECORD".
*/
public class ErrorRecordDao extends AbstractDao<ErrorRecord, String> {

    public static final String TABLENAME = "ERROR_RECORD";

    /**
     * Properties of entity ErrorRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the cursor position readEntity uses; the bind slot is that number
         * plus one.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property UId = new Property(1, String.class, "uId", false, "U_ID");
        public final static Property ErrorLog = new Property(2, String.class, "errorLog", false, "ERROR_LOG");
        public final static Property AppVersion = new Property(3, String.class, "appVersion", false, "APP_VERSION");
        public final static Property AndroidVersion = new Property(4, String.class, "androidVersion", false, "ANDROID_VERSION");
        public final static Property PhoneModel = new Property(5, String.class, "phoneModel", false, "PHONE_MODEL");
        public final static Property UploadDay = new Property(6, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CrtDay = new Property(7, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(8, String.class, "updDay", false, "UPD_DAY");
        public final static Property PrgName = new Property(9, String.class, "prgName", false, "PRG_NAME");
    };

    public ErrorRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is not kept here, as ErrorRecord has no relations to resolve.
     */
    public ErrorRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated call harmless; without it a second create fails because
        // the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ERROR_RECORD\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"U_ID\" TEXT NOT NULL ," + // 1: uId
                "\"ERROR_LOG\" TEXT NOT NULL ," + // 2: errorLog
                "\"APP_VERSION\" TEXT NOT NULL ," + // 3: appVersion
                "\"ANDROID_VERSION\" TEXT NOT NULL ," + // 4: androidVersion
                "\"PHONE_MODEL\" TEXT NOT NULL ," + // 5: phoneModel
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 6: uploadDay
                "\"CRT_DAY\" TEXT NOT NULL ," + // 7: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 8: updDay
                "\"PRG_NAME\" TEXT NOT NULL );"); // 9: prgName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ERROR_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ErrorRecord entity) {
        // Clearing first drops values left from the last entity bound to a reused statement; every
        // slot is then filled, and bindString rejects null, so no field may be null.
        stmt.clearBindings();
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getUId());
        stmt.bindString(3, entity.getErrorLog());
        stmt.bindString(4, entity.getAppVersion());
        stmt.bindString(5, entity.getAndroidVersion());
        stmt.bindString(6, entity.getPhoneModel());
        stmt.bindString(7, entity.getUploadDay());
        stmt.bindString(8, entity.getCrtDay());
        stmt.bindString(9, entity.getUpdDay());
        stmt.bindString(10, entity.getPrgName());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column after offset, read as text.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ErrorRecord readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset plus 9 straight into the ten-argument constructor without
        // null checks, since every column is NOT NULL.
        ErrorRecord entity = new ErrorRecord( //
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // uId
            cursor.getString(offset + 2), // errorLog
            cursor.getString(offset + 3), // appVersion
            cursor.getString(offset + 4), // androidVersion
            cursor.getString(offset + 5), // phoneModel
            cursor.getString(offset + 6), // uploadDay
            cursor.getString(offset + 7), // crtDay
            cursor.getString(offset + 8), // updDay
            cursor.getString(offset + 9) // prgName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ErrorRecord entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // form.
        entity.set_no(cursor.getString(offset + 0));
        entity.setUId(cursor.getString(offset + 1));
        entity.setErrorLog(cursor.getString(offset + 2));
        entity.setAppVersion(cursor.getString(offset + 3));
        entity.setAndroidVersion(cursor.getString(offset + 4));
        entity.setPhoneModel(cursor.getString(offset + 5));
        entity.setUploadDay(cursor.getString(offset + 6));
        entity.setCrtDay(cursor.getString(offset + 7));
        entity.setUpdDay(cursor.getString(offset + 8));
        entity.setPrgName(cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ErrorRecord entity, long rowId) {
        // The text key is already on the entity, so rowId is ignored and nothing is written back.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ErrorRecord entity) {
        // A null entity gives a null key.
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
