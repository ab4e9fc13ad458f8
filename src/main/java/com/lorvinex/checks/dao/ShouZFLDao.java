/*
 * Maps ShouZFL objects to rows of the SHOU_ZFL table, which has eleven NOT NULL columns keyed by
 * the text _NO column. createTable and dropTable manage the table. bindValues writes an entity's
 * fields into a statement in column order, and the two readEntity methods read them back from a
 * cursor in the same order. The Properties ordinals, the CREATE statement, the bind indices and
 * the cursor offsets must therefore stay aligned. When the DAO is built with a session,
 * attachEntity hands that session to each entity it manages.
 */
package com.lorvinex.checks.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SHOU_ZFL".
*/
public class ShouZFLDao extends AbstractDao<ShouZFL, String> {

    public static final String TABLENAME = "SHOU_ZFL";

    /**
     * Properties of entity ShouZFL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * These ordinals (0 to 10) are the cursor offsets used by readEntity, and the bind indices
         * in bindValues are these plus one. Only _no is marked as primary key, matching the TEXT
         * PRIMARY KEY column.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property ShouZFLMC = new Property(1, String.class, "shouZFLMC", false, "SHOU_ZFLMC");
        public final static Property FenL = new Property(2, int.class, "fenL", false, "FEN_L");
        public final static Property ShanC = new Property(3, int.class, "shanC", false, "SHAN_C");
        public final static Property ShiFQY = new Property(4, int.class, "shiFQY", false, "SHI_FQY");
        public final static Property PaiX = new Property(5, int.class, "paiX", false, "PAI_X");
        public final static Property PrgName = new Property(6, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(7, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(8, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(9, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(10, String.class, "checkDay", false, "CHECK_DAY");
    };

    /**
     * This stays null when the single-argument constructor is used, and attachEntity then passes
     * null to every entity.
     */
    private DaoSession daoSession;


    public ShouZFLDao(DaoConfig config) {
        super(config);
    }
    
    public ShouZFLDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "SHOU_ZFL" (...),
        // so calling it on an existing table does nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHOU_ZFL\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"SHOU_ZFLMC\" TEXT NOT NULL ," + // 1: shouZFLMC
                "\"FEN_L\" INTEGER NOT NULL ," + // 2: fenL
                "\"SHAN_C\" INTEGER NOT NULL ," + // 3: shanC
                "\"SHI_FQY\" INTEGER NOT NULL ," + // 4: shiFQY
                "\"PAI_X\" INTEGER NOT NULL ," + // 5: paiX
                "\"PRG_NAME\" TEXT NOT NULL ," + // 6: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 7: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 8: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 9: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 10: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOU_ZFL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ShouZFL entity) {
        // Clearing first means no value from a previous entity stays bound when the statement is
        // reused.
        stmt.clearBindings();
        // SQLiteStatement parameters are 1-based, so column 0 (_NO) binds at index 1 and CHECK_DAY
        // at index 11. Android's bindString rejects null, so every String field must be set before
        // an insert or update, matching the NOT NULL columns.
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getShouZFLMC());
        stmt.bindLong(3, entity.getFenL());
        stmt.bindLong(4, entity.getShanC());
        stmt.bindLong(5, entity.getShiFQY());
        stmt.bindLong(6, entity.getPaiX());
        stmt.bindString(7, entity.getPrgName());
        stmt.bindString(8, entity.getCrtDay());
        stmt.bindString(9, entity.getUpdDay());
        stmt.bindString(10, entity.getUploadDay());
        stmt.bindString(11, entity.getCheckDay());
    }

    @Override
    protected void attachEntity(ShouZFL entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. Offset is where those columns start in
        // the cursor row, for example 0 for a plain select.
        return cursor.getString(offset + 0);
    }    

    @Override
    public ShouZFL readEntity(Cursor cursor, int offset) {
        // Builds a new object from eleven consecutive columns starting at offset, in createTable
        // order. The overload below refills an existing object from the same positions instead.
        ShouZFL entity = new ShouZFL( //
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // shouZFLMC
            cursor.getInt(offset + 2), // fenL
            cursor.getInt(offset + 3), // shanC
            cursor.getInt(offset + 4), // shiFQY
            cursor.getInt(offset + 5), // paiX
            cursor.getString(offset + 6), // prgName
            cursor.getString(offset + 7), // crtDay
            cursor.getString(offset + 8), // updDay
            cursor.getString(offset + 9), // uploadDay
            cursor.getString(offset + 10) // checkDay
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ShouZFL entity, int offset) {
        entity.set_no(cursor.getString(offset + 0));
        entity.setShouZFLMC(cursor.getString(offset + 1));
        entity.setFenL(cursor.getInt(offset + 2));
        entity.setShanC(cursor.getInt(offset + 3));
        entity.setShiFQY(cursor.getInt(offset + 4));
        entity.setPaiX(cursor.getInt(offset + 5));
        entity.setPrgName(cursor.getString(offset + 6));
        entity.setCrtDay(cursor.getString(offset + 7));
        entity.setUpdDay(cursor.getString(offset + 8));
        entity.setUploadDay(cursor.getString(offset + 9));
        entity.setCheckDay(cursor.getString(offset + 10));
     }
    
    @Override
    protected String updateKeyAfterInsert(ShouZFL entity, long rowId) {
        // The key is the text _no already on the entity, so the SQLite rowId from the insert is
        // ignored.
        return entity.get_no();
    }
    
    @Override
    public String getKey(ShouZFL entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.get_no();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update and refresh on these entities.
        return true;
    }
    
}
