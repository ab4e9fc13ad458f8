/*
 * Maps rows of the XIAO_SDTL table to XiaoSDtl objects and back for greenDAO. bindValues writes
 * the twelve columns in the order that the Properties ordinals and createTable define, and both
 * readEntity forms read them back at the same positions. attachEntity gives each loaded entity the
 * session, so its lazy relation getters and its delete, update and refresh calls work. The
 * deep-load methods build one SELECT that left-joins XIAO_S and TU_P, then cut each row into three
 * blocks by column counts to fill the entity and its two related entities.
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
 * DAO for table "XIAO_SDTL".
*/
public class XiaoSDtlDao extends AbstractDao<XiaoSDtl, String> {

    public static final String TABLENAME = "XIAO_SDTL";

    /**
     * Properties of entity XiaoSDtl.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal matches the column position used by readEntity and is one less than the
         * bind index in bindValues. Reordering any of these means changing all three together.
         * Only _no carries the primary-key flag.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property XiaoSNo = new Property(1, String.class, "xiaoSNo", false, "XIAO_SNO");
        public final static Property TuPNo = new Property(2, String.class, "tuPNo", false, "TU_PNO");
        public final static Property TuPColorNo = new Property(3, String.class, "tuPColorNo", false, "TU_PCOLOR_NO");
        public final static Property TuPSizNo = new Property(4, String.class, "tuPSizNo", false, "TU_PSIZ_NO");
        public final static Property Pcs = new Property(5, int.class, "pcs", false, "PCS");
        public final static Property Enab = new Property(6, int.class, "enab", false, "ENAB");
        public final static Property PrgName = new Property(7, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(8, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(9, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(10, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(11, String.class, "checkDay", false, "CHECK_DAY");
    };

    /**
     * Set only by the two-argument constructor. attachEntity, the deep-load methods and the
     * entities' relation getters all read it.
     */
    private DaoSession daoSession;

    /**
     * Built lazily under the DAO's lock the first time it is needed, then reused with a new
     * parameter value on each call.
     */
    private Query<XiaoSDtl> xiaoS_XiaoSDtlListQuery;
    private Query<XiaoSDtl> tuP_XiaoSDtlListQuery;
    /**
     * Cached join SELECT, built on the first getSelectDeep call.
     */
    private String selectDeep;

    public XiaoSDtlDao(DaoConfig config) {
        super(config);
    }
    
    public XiaoSDtlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS", so it does
        // nothing when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"XIAO_SDTL\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"XIAO_SNO\" TEXT NOT NULL ," + // 1: xiaoSNo
                "\"TU_PNO\" TEXT NOT NULL ," + // 2: tuPNo
                "\"TU_PCOLOR_NO\" TEXT NOT NULL ," + // 3: tuPColorNo
                "\"TU_PSIZ_NO\" TEXT NOT NULL ," + // 4: tuPSizNo
                "\"PCS\" INTEGER NOT NULL ," + // 5: pcs
                "\"ENAB\" INTEGER NOT NULL ," + // 6: enab
                "\"PRG_NAME\" TEXT NOT NULL ," + // 7: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 8: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 9: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 10: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 11: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"XIAO_SDTL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, XiaoSDtl entity) {
        // Clears values left by the previous entity when the same compiled statement is reused.
        stmt.clearBindings();
 
        // Android's bindString rejects null, so every string field must be set before insert or
        // update, matching the NOT NULL columns.
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getXiaoSNo());
        stmt.bindString(3, entity.getTuPNo());
        stmt.bindString(4, entity.getTuPColorNo());
        stmt.bindString(5, entity.getTuPSizNo());
        stmt.bindLong(6, entity.getPcs());
        stmt.bindLong(7, entity.getEnab());
        stmt.bindString(8, entity.getPrgName());
        stmt.bindString(9, entity.getCrtDay());
        stmt.bindString(10, entity.getUpdDay());
        stmt.bindString(11, entity.getUploadDay());
        stmt.bindString(12, entity.getCheckDay());
    }

    @Override
    protected void attachEntity(XiaoSDtl entity) {
        super.attachEntity(entity);
        // Without the session, the entity's relation getters and its delete, update and refresh
        // calls throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the block that starts at offset. The offset is above zero
        // when this entity's columns follow others in a joined row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public XiaoSDtl readEntity(Cursor cursor, int offset) {
        XiaoSDtl entity = new XiaoSDtl( //
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // xiaoSNo
            cursor.getString(offset + 2), // tuPNo
            cursor.getString(offset + 3), // tuPColorNo
            cursor.getString(offset + 4), // tuPSizNo
            cursor.getInt(offset + 5), // pcs
            cursor.getInt(offset + 6), // enab
            cursor.getString(offset + 7), // prgName
            cursor.getString(offset + 8), // crtDay
            cursor.getString(offset + 9), // updDay
            cursor.getString(offset + 10), // uploadDay
            cursor.getString(offset + 11) // checkDay
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, XiaoSDtl entity, int offset) {
        // Overwrites every field of an existing instance from the same column layout that the
        // constructor form uses.
        entity.set_no(cursor.getString(offset + 0));
        entity.setXiaoSNo(cursor.getString(offset + 1));
        entity.setTuPNo(cursor.getString(offset + 2));
        entity.setTuPColorNo(cursor.getString(offset + 3));
        entity.setTuPSizNo(cursor.getString(offset + 4));
        entity.setPcs(cursor.getInt(offset + 5));
        entity.setEnab(cursor.getInt(offset + 6));
        entity.setPrgName(cursor.getString(offset + 7));
        entity.setCrtDay(cursor.getString(offset + 8));
        entity.setUpdDay(cursor.getString(offset + 9));
        entity.setUploadDay(cursor.getString(offset + 10));
        entity.setCheckDay(cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(XiaoSDtl entity, long rowId) {
        // The key is the caller-supplied text _no, so the SQLite rowId is not used.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(XiaoSDtl entity) {
        if(entity != null) {
            return entity.get_no();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true permits update and refresh on this table.
        return true;
    }
    
    /** Internal query to resolve the "xiaoSDtlList" to-many relationship of XiaoS. */
    public List<XiaoSDtl> _queryXiaoS_XiaoSDtlList(String xiaoSNo) {
        synchronized (this) {
            // The where clause is built with eq(null) as a placeholder, and parameter 0 is
            // replaced on every call. For example, an argument of "A1" runs WHERE XIAO_SNO = 'A1'.
            if (xiaoS_XiaoSDtlListQuery == null) {
                QueryBuilder<XiaoSDtl> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.XiaoSNo.eq(null));
                xiaoS_XiaoSDtlListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own instance, so concurrent setParameter calls do
        // not overwrite each other's values.
        Query<XiaoSDtl> query = xiaoS_XiaoSDtlListQuery.forCurrentThread();
        query.setParameter(0, xiaoSNo);
        return query.list();
    }

    /** Internal query to resolve the "xiaoSDtlList" to-many relationship of TuP. */
    public List<XiaoSDtl> _queryTuP_XiaoSDtlList(String tuPNo) {
        synchronized (this) {
            if (tuP_XiaoSDtlListQuery == null) {
                QueryBuilder<XiaoSDtl> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TuPNo.eq(null));
                tuP_XiaoSDtlListQuery = queryBuilder.build();
            }
        }
        Query<XiaoSDtl> query = tuP_XiaoSDtlListQuery.forCurrentThread();
        query.setParameter(0, tuPNo);
        return query.list();
    }

    protected String getSelectDeep() {
        // Column order is XIAO_SDTL as T, then XIAO_S as T0, then TU_P as T1, and
        // loadCurrentDeep's offsets depend on that order. The trailing space lets callers append a
        // WHERE clause directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getXiaoSDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTuPDao().getAllColumns());
            builder.append(" FROM XIAO_SDTL T");
            // LEFT JOIN keeps detail rows whose XiaoS or TuP row is missing. The joined columns
            // for those rows come back NULL.
            builder.append(" LEFT JOIN XIAO_S T0 ON T.\"XIAO_SNO\"=T0.\"_NO\"");
            builder.append(" LEFT JOIN TU_P T1 ON T.\"TU_PNO\"=T1.\"_NO\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected XiaoSDtl loadCurrentDeep(Cursor cursor, boolean lock) {
        XiaoSDtl entity = loadCurrent(cursor, 0, lock);
        // The XiaoS block starts right after this table's 12 columns. If XIAO_S has n columns, the
        // TuP block starts at 12 + n.
        int offset = getAllColumns().length;

        XiaoS xiaoSNew = loadCurrentOther(daoSession.getXiaoSDao(), cursor, offset);
         // setXiaoS throws on null, so when there is no joined row the relation is left for
         // getXiaoS to load lazily.
         if(xiaoSNew != null) {
            entity.setXiaoS(xiaoSNew);
        }
        offset += daoSession.getXiaoSDao().getAllColumns().length;

        TuP tuPNew = loadCurrentOther(daoSession.getTuPDao(), cursor, offset);
         if(tuPNew != null) {
            entity.setTuP(tuPNew);
        }

        return entity;    
    }

    public XiaoSDtl loadDeep(Long key) {
        // Ensures there is exactly one key column, which means one placeholder in the WHERE
        // clause. The Long key is passed as text to match the TEXT _NO column, so 42 matches '42'.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows return null, and more than one row throws IllegalStateException. The
            // finally block closes the cursor in every case.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because a single row is read here. The batch loader instead holds
            // the identity scope lock once for the whole loop.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new XiaoSDtl objects. */
    public List<XiaoSDtl> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor yields an empty list without touching the identity scope.
        int count = cursor.getCount();
        List<XiaoSDtl> list = new ArrayList<XiaoSDtl>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and room is reserved for count
            // entries. The finally block unlocks it even if a row fails.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<XiaoSDtl> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor whether reading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<XiaoSDtl> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the joined SELECT, so it must start with a keyword and
        // use the T, T0 and T1 aliases. An example is queryDeep("WHERE T.\"PCS\" > ?", "0").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
