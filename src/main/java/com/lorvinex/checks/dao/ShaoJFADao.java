/*
 * Maps ShaoJFA entities to and from rows of the SHAO_JFA SQLite table for greenDAO's AbstractDao,
 * keyed by the text column _NO. createTable and dropTable manage the schema, bindValues writes an
 * entity into a prepared statement, and the two readEntity methods build a new entity or refill an
 * existing one from a cursor row. Properties, the CREATE statement, the bind indices and the
 * cursor offsets all address columns by position, so they must keep the same column order. The key
 * comes from the entity itself, so inserts do not derive it from the SQLite row id.
 */
package com.lorvinex.checks.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SHAO_JFA".
*/
public class ShaoJFADao extends AbstractDao<ShaoJFA, String> {

    public static final String TABLENAME = "SHAO_JFA";

    /**
     * Properties of entity ShaoJFA.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: it equals the cursor offset used when reading
         * and is one less than the statement bind index. The true flag marks _no as the primary
         * key.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property ShiFYS = new Property(1, int.class, "shiFYS", false, "SHI_FYS");
        public final static Property JiaJE = new Property(2, double.class, "jiaJE", false, "JIA_JE");
        public final static Property ChengBS = new Property(3, double.class, "chengBS", false, "CHENG_BS");
        public final static Property QuZSFS = new Property(4, int.class, "quZSFS", false, "QU_ZSFS");
        public final static Property ShiFQY = new Property(5, int.class, "shiFQY", false, "SHI_FQY");
        public final static Property PrgName = new Property(6, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(7, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(8, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(9, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(10, String.class, "checkDay", false, "CHECK_DAY");
    };


    public ShaoJFADao(DaoConfig config) {
        super(config);
    }
    
    public ShaoJFADao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SHAO_JFA" (...),
        // so running it against an existing schema does nothing instead of failing with an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHAO_JFA\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"SHI_FYS\" INTEGER NOT NULL ," + // 1: shiFYS
                "\"JIA_JE\" REAL NOT NULL ," + // 2: jiaJE
                "\"CHENG_BS\" REAL NOT NULL ," + // 3: chengBS
                "\"QU_ZSFS\" INTEGER NOT NULL ," + // 4: quZSFS
                "\"SHI_FQY\" INTEGER NOT NULL ," + // 5: shiFQY
                "\"PRG_NAME\" TEXT NOT NULL ," + // 6: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 7: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 8: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 9: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 10: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHAO_JFA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShaoJFA entity) {
        // Clearing first keeps values bound for a previous entity from carrying over when the same
        // statement is reused.
        stmt.clearBindings();
 
        // Bind indices are 1-based, so ordinal 0 (_no) binds at 1 and ordinal 10 (checkDay) at 11.
        // Android's bindString rejects null, so every string field must be set before the entity
        // is saved.
        stmt.bindString(1, entity.get_no());
        // int fields widen to long for bindLong, so a shiFYS of 3 is stored as INTEGER 3.
        stmt.bindLong(2, entity.getShiFYS());
        stmt.bindDouble(3, entity.getJiaJE());
        stmt.bindDouble(4, entity.getChengBS());
        stmt.bindLong(5, entity.getQuZSFS());
        stmt.bindLong(6, entity.getShiFQY());
        stmt.bindString(7, entity.getPrgName());
        stmt.bindString(8, entity.getCrtDay());
        stmt.bindString(9, entity.getUpdDay());
        stmt.bindString(10, entity.getUploadDay());
        stmt.bindString(11, entity.getCheckDay());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the row, which can be wider than this
        // table when columns are joined.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShaoJFA readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 10, each read at offset plus its ordinal.
        ShaoJFA entity = new ShaoJFA( //
            cursor.getString(offset + 0), // _no
            cursor.getInt(offset + 1), // shiFYS
            cursor.getDouble(offset + 2), // jiaJE
            cursor.getDouble(offset + 3), // chengBS
            cursor.getInt(offset + 4), // quZSFS
            cursor.getInt(offset + 5), // shiFQY
            cursor.getString(offset + 6), // prgName
            cursor.getString(offset + 7), // crtDay
            cursor.getString(offset + 8), // updDay
            cursor.getString(offset + 9), // uploadDay
            cursor.getString(offset + 10) // checkDay
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShaoJFA entity, int offset) {
        // Overwrites every field of an existing instance in place instead of allocating a new one.
        entity.set_no(cursor.getString(offset + 0));
        entity.setShiFYS(cursor.getInt(offset + 1));
        entity.setJiaJE(cursor.getDouble(offset + 2));
        entity.setChengBS(cursor.getDouble(offset + 3));
        entity.setQuZSFS(cursor.getInt(offset + 4));
        entity.setShiFQY(cursor.getInt(offset + 5));
        entity.setPrgName(cursor.getString(offset + 6));
        entity.setCrtDay(cursor.getString(offset + 7));
        entity.setUpdDay(cursor.getString(offset + 8));
        entity.setUploadDay(cursor.getString(offset + 9));
        entity.setCheckDay(cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ShaoJFA entity, long rowId) {
        // The primary key is the entity's own _no text, so the SQLite rowId from the insert is
        // ignored and the existing key is returned.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ShaoJFA entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.get_no();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update and refresh on these entities.
        return true;
    }
    
}
