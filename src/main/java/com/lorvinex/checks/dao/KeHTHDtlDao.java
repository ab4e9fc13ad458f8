/*
 * Maps KeHTHDtl objects to the KE_HTHDTL SQLite table for greenDAO. It creates and drops the
 * table, binds an entity's ten fields into statements and rebuilds entities from cursor rows,
 * using one column order throughout. Entities it attaches receive the DaoSession, which their lazy
 * relations need. Two cached queries list rows by their KeHTH or XiaoSDtl key. The deep-load
 * methods build one SELECT joining KE_HTH and XIAO_SDTL, so an entity and both related objects
 * come from a single cursor row. Those deep methods depend on daoSession, which only the
 * two-argument constructor sets.
 */
package com.lorvinex.checks.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "KE_HTHDTL".
*/
public class KeHTHDtlDao extends AbstractDao<KeHTHDtl, String> {

    public static final String TABLENAME = "KE_HTHDTL";

    /**
     * Properties of entity KeHTHDtl.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the cursor index relative to offset and one less than the bindValues
         * index; _no is the only primary-key column, stored as TEXT.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property KeHTHNo = new Property(1, String.class, "keHTHNo", false, "KE_HTHNO");
        public final static Property XiaoSDtlNo = new Property(2, String.class, "xiaoSDtlNo", false, "XIAO_SDTL_NO");
        public final static Property Pcs = new Property(3, int.class, "pcs", false, "PCS");
        public final static Property Enab = new Property(4, int.class, "enab", false, "ENAB");
        public final static Property PrgName = new Property(5, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(6, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(7, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(8, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(9, String.class, "checkDay", false, "CHECK_DAY");
    };

    /**
     * Stays null with the config-only constructor, and then getSelectDeep and loadCurrentDeep
     * cannot reach the related DAOs.
     */
    private DaoSession daoSession;

    /**
     * Each is built once on first use and then reused, one per relation.
     */
    private Query<KeHTHDtl> keHTH_KeHTHDtlListQuery;
    private Query<KeHTHDtl> xiaoSDtl_KeHTHDtlListQuery;

    public KeHTHDtlDao(DaoConfig config) {
        super(config);
    }
    
    public KeHTHDtlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is NOT NULL, matching the KeHTHDtl setters that refuse a null related
        // object.
        db.execSQL("CREATE TABLE " + constraint + "\"KE_HTHDTL\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"KE_HTHNO\" TEXT NOT NULL ," + // 1: keHTHNo
                "\"XIAO_SDTL_NO\" TEXT NOT NULL ," + // 2: xiaoSDtlNo
                "\"PCS\" INTEGER NOT NULL ," + // 3: pcs
                "\"ENAB\" INTEGER NOT NULL ," + // 4: enab
                "\"PRG_NAME\" TEXT NOT NULL ," + // 5: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 6: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 7: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 8: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 9: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KE_HTHDTL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, KeHTHDtl entity) {
        // Positions 1 to 10 are the Properties ordinals plus one. Android's bindString throws on
        // null, so every String field must be set before the entity is written.
        stmt.clearBindings();
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getKeHTHNo());
        stmt.bindString(3, entity.getXiaoSDtlNo());
        stmt.bindLong(4, entity.getPcs());
        stmt.bindLong(5, entity.getEnab());
        stmt.bindString(6, entity.getPrgName());
        stmt.bindString(7, entity.getCrtDay());
        stmt.bindString(8, entity.getUpdDay());
        stmt.bindString(9, entity.getUploadDay());
        stmt.bindString(10, entity.getCheckDay());
    }

    @Override
    protected void attachEntity(KeHTHDtl entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, so its lazy getters and its delete, update and
        // refresh work after loading.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The primary key is the first column of the row at offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KeHTHDtl readEntity(Cursor cursor, int offset) {
        KeHTHDtl entity = new KeHTHDtl( //
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // keHTHNo
            cursor.getString(offset + 2), // xiaoSDtlNo
            cursor.getInt(offset + 3), // pcs
            cursor.getInt(offset + 4), // enab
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
    public void readEntity(Cursor cursor, KeHTHDtl entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the constructor form
        // above; the entity's cached related objects are not touched here.
        entity.set_no(cursor.getString(offset + 0));
        entity.setKeHTHNo(cursor.getString(offset + 1));
        entity.setXiaoSDtlNo(cursor.getString(offset + 2));
        entity.setPcs(cursor.getInt(offset + 3));
        entity.setEnab(cursor.getInt(offset + 4));
        entity.setPrgName(cursor.getString(offset + 5));
        entity.setCrtDay(cursor.getString(offset + 6));
        entity.setUpdDay(cursor.getString(offset + 7));
        entity.setUploadDay(cursor.getString(offset + 8));
        entity.setCheckDay(cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(KeHTHDtl entity, long rowId) {
        // The key is caller-supplied TEXT, not the SQLite rowid, so rowId is ignored and the
        // existing _no is kept.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(KeHTHDtl entity) {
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
        return true;
    }
    
    /** Internal query for the KeHTHDtl rows of a KeHTH. */
    public List<KeHTHDtl> _queryKeHTH_KeHTHDtlList(String keHTHNo) {
        // Building under the DAO lock keeps two threads from both creating the shared query.
        synchronized (this) {
            if (keHTH_KeHTHDtlListQuery == null) {
                QueryBuilder<KeHTHDtl> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real key is set on each call below.
                queryBuilder.where(Properties.KeHTHNo.eq(null));
                keHTH_KeHTHDtlListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter does not
        // disturb a concurrent caller. Example: keHTHNo "A1" runs the query with KE_HTHNO = 'A1'
        // and returns every matching row.
        Query<KeHTHDtl> query = keHTH_KeHTHDtlListQuery.forCurrentThread();
        query.setParameter(0, keHTHNo);
        return query.list();
    }

    /** Internal query for the KeHTHDtl rows of a XiaoSDtl. */
    public List<KeHTHDtl> _queryXiaoSDtl_KeHTHDtlList(String xiaoSDtlNo) {
        // Same lazy, locked construction as the KeHTH query, filtering on XIAO_SDTL_NO instead.
        synchronized (this) {
            if (xiaoSDtl_KeHTHDtlListQuery == null) {
                QueryBuilder<KeHTHDtl> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.XiaoSDtlNo.eq(null));
                xiaoSDtl_KeHTHDtlListQuery = queryBuilder.build();
            }
        }
        Query<KeHTHDtl> query = xiaoSDtl_KeHTHDtlListQuery.forCurrentThread();
        query.setParameter(0, xiaoSDtlNo);
        return query.list();
    }

    /**
     * Cached text of the joined SELECT, built on the first call to getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns come in the order T, then T0, then T1; loadCurrentDeep relies on that order
            // to find each entity's columns by offset.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getKeHTHDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getXiaoSDtlDao().getAllColumns());
            builder.append(" FROM KE_HTHDTL T");
            // LEFT JOIN keeps a KE_HTHDTL row even when no KE_HTH or XIAO_SDTL row matches; the
            // missing side's columns then read as null.
            builder.append(" LEFT JOIN KE_HTH T0 ON T.\"KE_HTHNO\"=T0.\"_NO\"");
            builder.append(" LEFT JOIN XIAO_SDTL T1 ON T.\"XIAO_SDTL_NO\"=T1.\"_NO\"");
            // The trailing space lets callers append WHERE or another clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected KeHTHDtl loadCurrentDeep(Cursor cursor, boolean lock) {
        KeHTHDtl entity = loadCurrent(cursor, 0, lock);
        // The KeHTH columns start right after this entity's: with ten KE_HTHDTL columns they begin
        // at index 10, and the XiaoSDtl columns follow the KeHTH ones.
        int offset = getAllColumns().length;

        KeHTH keHTH = loadCurrentOther(daoSession.getKeHTHDao(), cursor, offset);
         // Skipped on null because setKeHTH throws for null; the entity then resolves the relation
         // lazily from keHTHNo.
         if(keHTH != null) {
            entity.setKeHTH(keHTH);
        }
        offset += daoSession.getKeHTHDao().getAllColumns().length;

        XiaoSDtl xiaoSDtl = loadCurrentOther(daoSession.getXiaoSDtlDao(), cursor, offset);
         if(xiaoSDtl != null) {
            entity.setXiaoSDtl(xiaoSDtl);
        }

        return entity;    
    }

    public KeHTHDtl loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        // The key's string form is bound to the placeholder that appendColumnsEqValue writes for
        // the primary-key column.
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null. More than one row throws, since a key lookup may match at most
            // one row.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true because, unlike loadAllDeepFromCursor, this single read runs without an
            // identity-scope lock already held.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new KeHTHDtl objects. */
    public List<KeHTHDtl> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor skips the loop and returns an empty list without locking.
        int count = cursor.getCount();
        List<KeHTHDtl> list = new ArrayList<KeHTHDtl>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch and sized for count entries, which
                // is why each row below is loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even if a row fails to load.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<KeHTHDtl> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // The cursor is closed even when reading throws.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<KeHTHDtl> queryDeep(String where, String... selectionArg) {
        // where is appended right after the joined SELECT, so it should start with a clause such
        // as WHERE and name columns by the aliases T, T0 and T1. selectionArg fills its ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
