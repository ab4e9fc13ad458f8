/*
 * Maps FenL entities to the FEN_L table for greenDAO's AbstractDao, keyed by the String _no
 * column. createTable and dropTable manage the schema. bindValues writes an entity's eight fields
 * into a reused statement, and the two readEntity methods read them back from a cursor. All of
 * them use one column order, fixed by the Properties ordinals. attachEntity passes the session to
 * each entity it manages, which FenL needs to lazily load its HuoP list and to delete, update or
 * refresh itself.
 */
package com.lorvinex.checks.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FEN_L".
 */
public class FenLDao extends AbstractDao<FenL, String> {

    public static final String TABLENAME = "FEN_L";

    /**
     * Properties of entity FenL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 7 fix the column order: each is the cursor offset in readEntity and one
         * less than the statement index in bindValues, e.g. ShiFQY is ordinal 2, read at offset +
         * 2 and bound at 3.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property FenLMC = new Property(1, String.class, "fenLMC", false, "FEN_LMC");
        public final static Property ShiFQY = new Property(2, int.class, "shiFQY", false, "SHI_FQY");
        public final static Property PrgName = new Property(3, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(4, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(5, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(6, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(7, String.class, "checkDay", false, "CHECK_DAY");
    }

    private DaoSession daoSession;


    public FenLDao(DaoConfig config) {
        super(config);
    }
    
    public FenLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FEN_L\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"FEN_LMC\" TEXT NOT NULL ," + // 1: fenLMC
                "\"SHI_FQY\" INTEGER NOT NULL ," + // 2: shiFQY
                "\"PRG_NAME\" TEXT NOT NULL ," + // 3: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 4: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 5: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 6: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 7: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEN_L\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FenL entity) {
        // Bindings are cleared because the statement is reused for each entity. bindString rejects
        // null, which matches the NOT NULL text columns.
        stmt.clearBindings();
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getFenLMC());
        stmt.bindLong(3, entity.getShiFQY());
        stmt.bindString(4, entity.getPrgName());
        stmt.bindString(5, entity.getCrtDay());
        stmt.bindString(6, entity.getUpdDay());
        stmt.bindString(7, entity.getUploadDay());
        stmt.bindString(8, entity.getCheckDay());
    }

    @Override
    protected void attachEntity(FenL entity) {
        super.attachEntity(entity);
        // Without this, FenL.getHuoPList and the delete, update and refresh methods would throw
        // DaoException as detached.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FenL readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must stay in line with the
        // column ordinals above.
        FenL entity = new FenL( //
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // fenLMC
            cursor.getInt(offset + 2), // shiFQY
            cursor.getString(offset + 3), // prgName
            cursor.getString(offset + 4), // crtDay
            cursor.getString(offset + 5), // updDay
            cursor.getString(offset + 6), // uploadDay
            cursor.getString(offset + 7) // checkDay
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FenL entity, int offset) {
        entity.set_no(cursor.getString(offset + 0));
        entity.setFenLMC(cursor.getString(offset + 1));
        entity.setShiFQY(cursor.getInt(offset + 2));
        entity.setPrgName(cursor.getString(offset + 3));
        entity.setCrtDay(cursor.getString(offset + 4));
        entity.setUpdDay(cursor.getString(offset + 5));
        entity.setUploadDay(cursor.getString(offset + 6));
        entity.setCheckDay(cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(FenL entity, long rowId) {
        // The key is the application-supplied _no, so the SQLite rowId is ignored and the key is
        // returned unchanged.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FenL entity) {
        // Returns null for a null entity instead of throwing.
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
