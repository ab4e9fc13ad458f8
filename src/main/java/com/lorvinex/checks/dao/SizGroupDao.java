/*
 * Maps SizGroup entities to the SIZ_GROUP SQLite table through greenDAO's AbstractDao, keyed by
 * the text column _NO. createTable and dropTable manage the schema. bindValues writes an entity's
 * eight fields into a prepared statement, and the two readEntity methods read them back from a
 * cursor row. All three follow the column order in Properties, so a column added to one must be
 * added to all of them. Entities this DAO attaches also receive the DaoSession it was built with.
 */
package com.lorvinex.checks.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class SizGroupDao extends AbstractDao<SizGroup, String> {

    public static final String TABLENAME = "SIZ_GROUP";

    /**
     * Properties of entity SizGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its column index and must match its position in
         * createTable, in bindValues (index plus one) and in readEntity (offset plus index). The
         * true flag marks _no as the primary key.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property Group = new Property(1, int.class, "group", false, "GROUP");
        public final static Property Enab = new Property(2, int.class, "enab", false, "ENAB");
        public final static Property PrgName = new Property(3, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(4, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(5, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(6, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(7, String.class, "checkDay", false, "CHECK_DAY");
    };

    /**
     * Kept only so attachEntity can pass it to each attached entity; it stays null when the
     * one-argument constructor is used.
     */
    private DaoSession daoSession;


    public SizGroupDao(DaoConfig config) {
        super(config);
    }
    
    public SizGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeated
        // call leaves an existing table in place instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SIZ_GROUP\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"GROUP\" INTEGER NOT NULL ," + // 1: group
                "\"ENAB\" INTEGER NOT NULL ," + // 2: enab
                "\"PRG_NAME\" TEXT NOT NULL ," + // 3: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 4: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 5: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 6: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 7: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIZ_GROUP\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SizGroup entity) {
        stmt.clearBindings();
        // SQLiteStatement positions start at 1, so Property 0 binds at 1. Every column is NOT NULL
        // and bindString rejects null, so all string fields must be set before an insert or
        // update.
        stmt.bindString(1, entity.get_no());
        stmt.bindLong(2, entity.getGroup());
        stmt.bindLong(3, entity.getEnab());
        stmt.bindString(4, entity.getPrgName());
        stmt.bindString(5, entity.getCrtDay());
        stmt.bindString(6, entity.getUpdDay());
        stmt.bindString(7, entity.getUploadDay());
        stmt.bindString(8, entity.getCheckDay());
    }

    @Override
    protected void attachEntity(SizGroup entity) {
        super.attachEntity(entity);
        // Hands this DAO's session to the entity after the base class attaches it; with the
        // one-argument constructor the session passed is null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SizGroup readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so the reader also
        // works when other columns come first. With offset 3, _no is read from column 3 and
        // checkDay from column 10.
        SizGroup entity = new SizGroup( //
            cursor.getString(offset + 0), // _no
            cursor.getInt(offset + 1), // group
            cursor.getInt(offset + 2), // enab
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
    public void readEntity(Cursor cursor, SizGroup entity, int offset) {
        // Overwrites every field of an existing instance with the row's values instead of creating
        // a new object.
        entity.set_no(cursor.getString(offset + 0));
        entity.setGroup(cursor.getInt(offset + 1));
        entity.setEnab(cursor.getInt(offset + 2));
        entity.setPrgName(cursor.getString(offset + 3));
        entity.setCrtDay(cursor.getString(offset + 4));
        entity.setUpdDay(cursor.getString(offset + 5));
        entity.setUploadDay(cursor.getString(offset + 6));
        entity.setCheckDay(cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(SizGroup entity, long rowId) {
        // The key is the caller-set _no string, so the SQLite rowId from the insert is ignored.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SizGroup entity) {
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
