/*
 * Maps PanDD entities to rows of the SQLite table PAN_DD through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues writes an entity's fields into a
 * statement, and readEntity reads them back from a cursor; both use the same column order.
 * attachEntity hands the session to every entity the DAO registers, which the entity's lazy lists
 * and its delete, update and refresh calls depend on. The key is the caller-supplied text column
 * _NO, not a SQLite row id.
 */
package com.lorvinex.checks.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PAN_DD".
*/
public class PanDDDao extends AbstractDao<PanDD, String> {

    public static final String TABLENAME = "PAN_DD";

    /**
     * Properties of entity PanDD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 7 must match the column order in createTable, the bind indices in
         * bindValues (ordinal + 1) and the cursor offsets in readEntity. The true flag marks _no
         * as the only primary key.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property PanDR = new Property(1, String.class, "panDR", false, "PAN_DR");
        public final static Property ShiFQY = new Property(2, int.class, "shiFQY", false, "SHI_FQY");
        public final static Property PrgName = new Property(3, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(4, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(5, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(6, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(7, String.class, "checkDay", false, "CHECK_DAY");
    };

    /**
     * Stays null when the one-argument constructor is used; attachEntity then gives entities a
     * null session, and their relation getters and delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;


    public PanDDDao(DaoConfig config) {
        super(config);
    }
    
    public PanDDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is NOT NULL, so each String field must be set before insert or update;
        // Android's bindString rejects a null value with IllegalArgumentException.
        db.execSQL("CREATE TABLE " + constraint + "\"PAN_DD\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"PAN_DR\" TEXT NOT NULL ," + // 1: panDR
                "\"SHI_FQY\" INTEGER NOT NULL ," + // 2: shiFQY
                "\"PRG_NAME\" TEXT NOT NULL ," + // 3: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 4: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 5: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 6: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 7: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAN_DD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PanDD entity) {
        // The statement is reused across entities, so old bindings are cleared before the eight
        // new values are bound.
        stmt.clearBindings();
 
        // SQLite parameters are 1-based, so index = property ordinal + 1; the int shiFQY is
        // widened for bindLong.
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getPanDR());
        stmt.bindLong(3, entity.getShiFQY());
        stmt.bindString(4, entity.getPrgName());
        stmt.bindString(5, entity.getCrtDay());
        stmt.bindString(6, entity.getUpdDay());
        stmt.bindString(7, entity.getUploadDay());
        stmt.bindString(8, entity.getCheckDay());
    }

    @Override
    protected void attachEntity(PanDD entity) {
        // The base class registers the entity first, then the entity gets this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block, which starts at offset in the cursor row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PanDD readEntity(Cursor cursor, int offset) {
        // The offset lets this read from a joined cursor in which PanDD columns follow another
        // entity's; e.g. PanDDao.loadCurrentDeep reads PanDD starting at offset 11, after PanD's
        // 11 columns.
        PanDD entity = new PanDD( //
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // panDR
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
    public void readEntity(Cursor cursor, PanDD entity, int offset) {
        // Overwrites every field of an existing instance in place instead of creating a new one.
        entity.set_no(cursor.getString(offset + 0));
        entity.setPanDR(cursor.getString(offset + 1));
        entity.setShiFQY(cursor.getInt(offset + 2));
        entity.setPrgName(cursor.getString(offset + 3));
        entity.setCrtDay(cursor.getString(offset + 4));
        entity.setUpdDay(cursor.getString(offset + 5));
        entity.setUploadDay(cursor.getString(offset + 6));
        entity.setCheckDay(cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PanDD entity, long rowId) {
        // The key is text supplied by the caller, so the SQLite row id is ignored and the entity
        // keeps its own _no.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PanDD entity) {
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
        // Returning true lets the base class update existing rows and refresh entities in place.
        return true;
    }
    
}
