/*
 * Maps HuoPDtl objects to the HUO_PDTL table through greenDAO's AbstractDao: bindValues writes the
 * eleven fields into statement slots 1 to 11 in Property order, and both readEntity methods read
 * them back from cursor columns offset+0 to offset+10. attachEntity passes the session to each
 * entity so its lazy relations work. Three lazily built, cached queries list the rows that point
 * at a given HuoP, TuPColor or TuPSiz key. The deep methods build one LEFT JOIN select over all
 * four tables and split each joined row by column counts to fill an entity together with its three
 * targets. Only the constructor that takes a DaoSession sets the session, which the deep methods
 * dereference.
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
 * DAO for table "HUO_PDTL".
*/
public class HuoPDtlDao extends AbstractDao<HuoPDtl, String> {

    /**
     * Same name that createTable, dropTable and the deep select spell out literally.
     */
    public static final String TABLENAME = "HUO_PDTL";

    /**
     * Properties of entity HuoPDtl.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; ordinal
         * n is cursor column offset+n and bind slot n+1, so reordering here must be mirrored in
         * bindValues and readEntity.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property HuoPNo = new Property(1, String.class, "huoPNo", false, "HUO_PNO");
        public final static Property TuPColorNo = new Property(2, String.class, "tuPColorNo", false, "TU_PCOLOR_NO");
        public final static Property TuPSizNo = new Property(3, String.class, "tuPSizNo", false, "TU_PSIZ_NO");
        public final static Property Pcs = new Property(4, int.class, "pcs", false, "PCS");
        public final static Property Enab = new Property(5, int.class, "enab", false, "ENAB");
        public final static Property PrgName = new Property(6, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(7, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(8, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(9, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(10, String.class, "checkDay", false, "CHECK_DAY");
    };

    /**
     * Stays null with the config-only constructor; attachEntity then passes null, leaving loaded
     * entities detached.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by the matching _query method and reused after that.
     */
    private Query<HuoPDtl> huoP_HuoPDtlListQuery;
    private Query<HuoPDtl> tuPColor_HuoPDtlListQuery;
    private Query<HuoPDtl> tuPSiz_HuoPDtlListQuery;

    public HuoPDtlDao(DaoConfig config) {
        super(config);
    }
    
    public HuoPDtlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running on a database that already has the table is a no-op; with
        // false SQLite reports an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HUO_PDTL\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"HUO_PNO\" TEXT NOT NULL ," + // 1: huoPNo
                "\"TU_PCOLOR_NO\" TEXT NOT NULL ," + // 2: tuPColorNo
                "\"TU_PSIZ_NO\" TEXT NOT NULL ," + // 3: tuPSizNo
                "\"PCS\" INTEGER NOT NULL ," + // 4: pcs
                "\"ENAB\" INTEGER NOT NULL ," + // 5: enab
                "\"PRG_NAME\" TEXT NOT NULL ," + // 6: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 7: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 8: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 9: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 10: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HUO_PDTL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HuoPDtl entity) {
        // Clearing first stops a reused statement from keeping values from the previous entity.
        // Slots are 1-based, so pcs with ordinal 4 binds to slot 5, and the int columns are
        // widened to long by bindLong.
        stmt.clearBindings();
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getHuoPNo());
        stmt.bindString(3, entity.getTuPColorNo());
        stmt.bindString(4, entity.getTuPSizNo());
        stmt.bindLong(5, entity.getPcs());
        stmt.bindLong(6, entity.getEnab());
        stmt.bindString(7, entity.getPrgName());
        stmt.bindString(8, entity.getCrtDay());
        stmt.bindString(9, entity.getUpdDay());
        stmt.bindString(10, entity.getUploadDay());
        stmt.bindString(11, entity.getCheckDay());
    }

    @Override
    protected void attachEntity(HuoPDtl entity) {
        super.attachEntity(entity);
        // Entities attached this way can resolve relations and use delete/update/refresh.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset lets the same reader pick the key out of a joined row whose HUO_PDTL columns do
        // not start at column 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HuoPDtl readEntity(Cursor cursor, int offset) {
        // Builds a new instance; no session is set here, as attaching is done by the base class
        // through attachEntity.
        HuoPDtl entity = new HuoPDtl( //
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // huoPNo
            cursor.getString(offset + 2), // tuPColorNo
            cursor.getString(offset + 3), // tuPSizNo
            cursor.getInt(offset + 4), // pcs
            cursor.getInt(offset + 5), // enab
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
    public void readEntity(Cursor cursor, HuoPDtl entity, int offset) {
        // Overwrites every field of an existing instance in place, so callers holding that object
        // see the row's current values.
        entity.set_no(cursor.getString(offset + 0));
        entity.setHuoPNo(cursor.getString(offset + 1));
        entity.setTuPColorNo(cursor.getString(offset + 2));
        entity.setTuPSizNo(cursor.getString(offset + 3));
        entity.setPcs(cursor.getInt(offset + 4));
        entity.setEnab(cursor.getInt(offset + 5));
        entity.setPrgName(cursor.getString(offset + 6));
        entity.setCrtDay(cursor.getString(offset + 7));
        entity.setUpdDay(cursor.getString(offset + 8));
        entity.setUploadDay(cursor.getString(offset + 9));
        entity.setCheckDay(cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(HuoPDtl entity, long rowId) {
        // Keys are supplied strings, so the SQLite rowid is ignored and the entity's own _no is
        // kept.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(HuoPDtl entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.get_no();
        } else {
            return null;
        }
    }

    /** Internal query to resolve the "huoPDtlList" to-many relationship of HuoP. */
    public List<HuoPDtl> _queryHuoP_HuoPDtlList(String huoPNo) {
        // The lock only guards building the shared query once; eq(null) creates parameter 0 as a
        // placeholder that each call fills.
        synchronized (this) {
            if (huoP_HuoPDtlListQuery == null) {
                QueryBuilder<HuoPDtl> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.HuoPNo.eq(null));
                huoP_HuoPDtlListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setParameter here does not change a
        // query another thread is running.
        Query<HuoPDtl> query = huoP_HuoPDtlListQuery.forCurrentThread();
        query.setParameter(0, huoPNo);
        return query.list();
    }

    /** Internal query to resolve the "huoPDtlList" to-many relationship of TuPColor. */
    public List<HuoPDtl> _queryTuPColor_HuoPDtlList(String tuPColorNo) {
        synchronized (this) {
            if (tuPColor_HuoPDtlListQuery == null) {
                QueryBuilder<HuoPDtl> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TuPColorNo.eq(null));
                tuPColor_HuoPDtlListQuery = queryBuilder.build();
            }
        }
        // Same pattern as _queryHuoP_HuoPDtlList, filtering on TU_PCOLOR_NO.
        Query<HuoPDtl> query = tuPColor_HuoPDtlListQuery.forCurrentThread();
        query.setParameter(0, tuPColorNo);
        return query.list();
    }

    /** Internal query to resolve the "huoPDtlList" to-many relationship of TuPSiz. */
    public List<HuoPDtl> _queryTuPSiz_HuoPDtlList(String tuPSizNo) {
        synchronized (this) {
            if (tuPSiz_HuoPDtlListQuery == null) {
                QueryBuilder<HuoPDtl> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TuPSizNo.eq(null));
                tuPSiz_HuoPDtlListQuery = queryBuilder.build();
            }
        }
        // Same pattern as _queryHuoP_HuoPDtlList, filtering on TU_PSIZ_NO.
        Query<HuoPDtl> query = tuPSiz_HuoPDtlListQuery.forCurrentThread();
        query.setParameter(0, tuPSizNo);
        return query.list();
    }

    private String selectDeep;

    /**
     * Columns come in the order T, T0, T1, T2, which is the order loadCurrentDeep walks its
     * offsets; the trailing space lets callers append a WHERE clause directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getHuoPDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTuPColorDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getTuPSizDao().getAllColumns());
            // LEFT JOIN keeps a HUO_PDTL row even when a referenced row is missing; that target's
            // columns are then null.
            builder.append(" FROM HUO_PDTL T");
            builder.append(" LEFT JOIN HUO_P T0 ON T.\"HUO_PNO\"=T0.\"_NO\"");
            builder.append(" LEFT JOIN TU_PCOLOR T1 ON T.\"TU_PCOLOR_NO\"=T1.\"_NO\"");
            builder.append(" LEFT JOIN TU_PSIZ T2 ON T.\"TU_PSIZ_NO\"=T2.\"_NO\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected HuoPDtl loadCurrentDeep(Cursor cursor, boolean lock) {
        HuoPDtl entity = loadCurrent(cursor, 0, lock);
        // Example: HUO_PDTL has 11 columns, so HuoP columns start at 11; if HuoP had 5 columns,
        // TuPColor would start at 16.
        int offset = getAllColumns().length;

        HuoP huoP = loadCurrentOther(daoSession.getHuoPDao(), cursor, offset);
        // The guard skips a target with no joined row, since setHuoP throws on null; that relation
        // is then left to the lazy getter.
        if(huoP != null) {
            entity.setHuoP(huoP);
        }
        offset += daoSession.getHuoPDao().getAllColumns().length;

        TuPColor tuPColor = loadCurrentOther(daoSession.getTuPColorDao(), cursor, offset);
        if(tuPColor != null) {
            entity.setTuPColor(tuPColor);
        }
        offset += daoSession.getTuPColorDao().getAllColumns().length;

        TuPSiz tuPSiz = loadCurrentOther(daoSession.getTuPSizDao(), cursor, offset);
        if(tuPSiz != null) {
            entity.setTuPSiz(tuPSiz);
        }

        return entity;    
    }

    /**
     * The key is bound as its decimal text, e.g. 42L becomes "42", and matched against the text
     * primary key; a null key returns null without querying.
     */
    public HuoPDtl loadDeep(Long key) {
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
            // No row returns null; a second row throws IllegalStateException reporting the row
            // count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new HuoPDtl objects. */
    public List<HuoPDtl> loadAllDeepFromCursor(Cursor cursor) {
        // The identity scope is locked once for the whole loop, which is why each row is loaded
        // with lock false; finally releases it even if a row fails. An empty cursor returns an
        // empty list without touching the scope.
        int count = cursor.getCount();
        List<HuoPDtl> list = new ArrayList<HuoPDtl>(count);
       
        if (cursor.moveToFirst()) {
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
    
    protected List<HuoPDtl> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed even when loading throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<HuoPDtl> queryDeep(String where, String... selectionArg) {
        // where is appended right after the select's trailing space, so it must begin with a
        // keyword, e.g. "WHERE T.\"PCS\" > ?"; columns need the T alias because all four joined
        // tables have a _NO column.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update and refresh for this entity.
        return true;
    }
    
}
