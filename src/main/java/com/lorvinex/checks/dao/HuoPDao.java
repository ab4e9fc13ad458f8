/*
 * Maps HuoP entities to and from the SQLite table HUO_P by supplying the column list, DDL,
 * statement binding and cursor reading that greenDAO's AbstractDao uses for its generic load,
 * insert, update and delete. Every column uses the same ordinal across Properties, createTable,
 * bindValues and both readEntity methods, so a change to one must be made in all of them. The
 * "_query...HuoPList" methods let GongYS, TuP and FenL fetch their HuoP children by foreign key.
 * The deep methods join those three parent tables into a single SELECT. loadCurrentDeep then
 * splits each row back into a HuoP and its three related objects by column offset.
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
* DAO for table "HUO_P".
*/
public class HuoPDao extends AbstractDao<HuoP, String> {

    public static final String TABLENAME = "HUO_P";

    /**
     * Properties of entity HuoP.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * ordinal 0 is the only key, and it is a text key rather than a row id.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property JinHJ = new Property(1, double.class, "jinHJ", false, "JIN_HJ");
        public final static Property BiaoZSJ = new Property(2, double.class, "biaoZSJ", false, "BIAO_ZSJ");
        public final static Property JinHR = new Property(3, String.class, "jinHR", false, "JIN_HR");
        public final static Property JianS = new Property(4, int.class, "jianS", false, "JIAN_S");
        public final static Property HuoPBZ = new Property(5, String.class, "huoPBZ", false, "HUO_PBZ");
        public final static Property GongYSNo = new Property(6, String.class, "gongYSNo", false, "GONG_YSNO");
        public final static Property TuPNo = new Property(7, String.class, "tuPNo", false, "TU_PNO");
        public final static Property FenLNo = new Property(8, String.class, "fenLNo", false, "FEN_LNO");
        public final static Property GongYSXH = new Property(9, String.class, "gongYSXH", false, "GONG_YSXH");
        public final static Property ShiFQY = new Property(10, int.class, "shiFQY", false, "SHI_FQY");
        public final static Property PrgName = new Property(11, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(12, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(13, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(14, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(15, String.class, "checkDay", false, "CHECK_DAY");
    };

    /**
     * Stays null when the single-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep all read it, so the deep methods need the session constructor.
     */
    private DaoSession daoSession;

    /**
     * The deep SELECT text, built on first use by getSelectDeep and reused afterwards.
     */
    private String selectDeep;

    public HuoPDao(DaoConfig config) {
        super(config);
    }
    
    public HuoPDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the SQL becomes CREATE TABLE IF NOT EXISTS "HUO_P" (...), so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HUO_P\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"JIN_HJ\" REAL NOT NULL ," + // 1: jinHJ
                "\"BIAO_ZSJ\" REAL NOT NULL ," + // 2: biaoZSJ
                "\"JIN_HR\" TEXT NOT NULL ," + // 3: jinHR
                "\"JIAN_S\" INTEGER NOT NULL ," + // 4: jianS
                "\"HUO_PBZ\" TEXT NOT NULL ," + // 5: huoPBZ
                "\"GONG_YSNO\" TEXT NOT NULL ," + // 6: gongYSNo
                "\"TU_PNO\" TEXT NOT NULL ," + // 7: tuPNo
                "\"FEN_LNO\" TEXT NOT NULL ," + // 8: fenLNo
                "\"GONG_YSXH\" TEXT NOT NULL ," + // 9: gongYSXH
                "\"SHI_FQY\" INTEGER NOT NULL ," + // 10: shiFQY
                "\"PRG_NAME\" TEXT NOT NULL ," + // 11: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 12: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 13: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 14: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 15: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HUO_P\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HuoP entity) {
        // Clears bindings first because the same compiled statement is reused for many entities.
        stmt.clearBindings();
 
        // SQLite bind indexes start at 1, so each column is bound at its property ordinal plus
        // one. Android's bindString rejects null, so every String getter must return a value
        // before insert or update; this matches the NOT NULL columns.
        stmt.bindString(1, entity.get_no());
        stmt.bindDouble(2, entity.getJinHJ());
        stmt.bindDouble(3, entity.getBiaoZSJ());
        stmt.bindString(4, entity.getJinHR());
        stmt.bindLong(5, entity.getJianS());
        stmt.bindString(6, entity.getHuoPBZ());
        stmt.bindString(7, entity.getGongYSNo());
        stmt.bindString(8, entity.getTuPNo());
        stmt.bindString(9, entity.getFenLNo());
        stmt.bindString(10, entity.getGongYSXH());
        stmt.bindLong(11, entity.getShiFQY());
        stmt.bindString(12, entity.getPrgName());
        stmt.bindString(13, entity.getCrtDay());
        stmt.bindString(14, entity.getUpdDay());
        stmt.bindString(15, entity.getUploadDay());
        stmt.bindString(16, entity.getCheckDay());
    }

    @Override
    protected void attachEntity(HuoP entity) {
        super.attachEntity(entity);
        // Gives the entity the session (or null) so its lazy relation getters and its delete,
        // update and refresh methods can reach the DAOs; with null they throw "detached".
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 past the offset; the offset lets this DAO read its columns from a
        // wider joined row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HuoP readEntity(Cursor cursor, int offset) {
        // Builds the entity through the full constructor with cursor columns in ordinal order. The
        // int columns are read with getInt, matching the bindLong calls used when writing.
        HuoP entity = new HuoP( //
            cursor.getString(offset + 0), // _no
            cursor.getDouble(offset + 1), // jinHJ
            cursor.getDouble(offset + 2), // biaoZSJ
            cursor.getString(offset + 3), // jinHR
            cursor.getInt(offset + 4), // jianS
            cursor.getString(offset + 5), // huoPBZ
            cursor.getString(offset + 6), // gongYSNo
            cursor.getString(offset + 7), // tuPNo
            cursor.getString(offset + 8), // fenLNo
            cursor.getString(offset + 9), // gongYSXH
            cursor.getInt(offset + 10), // shiFQY
            cursor.getString(offset + 11), // prgName
            cursor.getString(offset + 12), // crtDay
            cursor.getString(offset + 13), // updDay
            cursor.getString(offset + 14), // uploadDay
            cursor.getString(offset + 15) // checkDay
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HuoP entity, int offset) {
        // Refills an existing instance in place, for example when refresh reloads it, using the
        // same column order as the constructor path.
        entity.set_no(cursor.getString(offset + 0));
        entity.setJinHJ(cursor.getDouble(offset + 1));
        entity.setBiaoZSJ(cursor.getDouble(offset + 2));
        entity.setJinHR(cursor.getString(offset + 3));
        entity.setJianS(cursor.getInt(offset + 4));
        entity.setHuoPBZ(cursor.getString(offset + 5));
        entity.setGongYSNo(cursor.getString(offset + 6));
        entity.setTuPNo(cursor.getString(offset + 7));
        entity.setFenLNo(cursor.getString(offset + 8));
        entity.setGongYSXH(cursor.getString(offset + 9));
        entity.setShiFQY(cursor.getInt(offset + 10));
        entity.setPrgName(cursor.getString(offset + 11));
        entity.setCrtDay(cursor.getString(offset + 12));
        entity.setUpdDay(cursor.getString(offset + 13));
        entity.setUploadDay(cursor.getString(offset + 14));
        entity.setCheckDay(cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(HuoP entity, long rowId) {
        // The key is the entity's own text _no, so the SQLite row id from the insert is ignored.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(HuoP entity) {
        // A null entity yields a null key instead of throwing.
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
    
    /** Internal query to resolve the "huoPList" to-many relationship of GongYS. */
    public List<HuoP> _queryGongYS_HuoPList(String gongYSNo) {
        // Builds the query once under the DAO lock. The eq(null) only creates the parameter slot
        // that setParameter(0, ...) fills on each call.
        synchronized (this) {
            if (gongYS_HuoPListQuery == null) {
                QueryBuilder<HuoP> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GongYSNo.eq(null));
                gongYS_HuoPListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setting the parameter here
        // cannot change another thread's pending call.
        Query<HuoP> query = gongYS_HuoPListQuery.forCurrentThread();
        query.setParameter(0, gongYSNo);
        return query.list();
    }

    /** Internal query to resolve the "huoPList" to-many relationship of TuP. */
    public List<HuoP> _queryTuP_HuoPList(String tuPNo) {
        // Same lazy pattern as above, keyed on the TU_PNO column for TuP's child list.
        synchronized (this) {
            if (tuP_HuoPListQuery == null) {
                QueryBuilder<HuoP> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TuPNo.eq(null));
                tuP_HuoPListQuery = queryBuilder.build();
            }
        }
        Query<HuoP> query = tuP_HuoPListQuery.forCurrentThread();
        query.setParameter(0, tuPNo);
        return query.list();
    }

    /** Internal query to resolve the "huoPList" to-many relationship of FenL. */
    public List<HuoP> _queryFenL_HuoPList(String fenLNo) {
        // Same lazy pattern, keyed on the FEN_LNO column for FenL's child list.
        synchronized (this) {
            if (fenL_HuoPListQuery == null) {
                QueryBuilder<HuoP> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.FenLNo.eq(null));
                fenL_HuoPListQuery = queryBuilder.build();
            }
        }
        Query<HuoP> query = fenL_HuoPListQuery.forCurrentThread();
        query.setParameter(0, fenLNo);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Column order is HUO_P (alias T), then GONG_YS (T0), TU_P (T1) and FEN_L (T2);
            // loadCurrentDeep depends on exactly this order to compute its offsets.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGongYSDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTuPDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getFenLDao().getAllColumns());
            builder.append(" FROM HUO_P T");
            // LEFT JOIN keeps a HUO_P row even when a referenced parent row is missing; that
            // parent's columns then come back as null.
            builder.append(" LEFT JOIN GONG_YS T0 ON T.\"GONG_YSNO\"=T0.\"_NO\"");
            builder.append(" LEFT JOIN TU_P T1 ON T.\"TU_PNO\"=T1.\"_NO\"");
            builder.append(" LEFT JOIN FEN_L T2 ON T.\"FEN_LNO\"=T2.\"_NO\"");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected HuoP loadCurrentDeep(Cursor cursor, boolean lock) {
        // Loads the HuoP from columns starting at 0. Its 16 columns mean the GongYS columns start
        // at offset 16, and each later block starts after the previous DAO's column count.
        HuoP entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        GongYS gongYS = loadCurrentOther(daoSession.getGongYSDao(), cursor, offset);
         // Skipped when no parent was joined, because HuoP.setGongYS throws on null. When it is
         // called, it also overwrites gongYSNo and marks the key resolved, so getGongYS will not
         // query again.
         if(gongYS != null) {
            entity.setGongYS(gongYS);
        }
        offset += daoSession.getGongYSDao().getAllColumns().length;

        TuP tuP = loadCurrentOther(daoSession.getTuPDao(), cursor, offset);
         if(tuP != null) {
            entity.setTuP(tuP);
        }
        offset += daoSession.getTuPDao().getAllColumns().length;

        FenL fenL = loadCurrentOther(daoSession.getFenLDao(), cursor, offset);
         if(fenL != null) {
            entity.setFenL(fenL);
        }

        return entity;    
    }

    public HuoP loadDeep(Long key) {
        // The WHERE clause below covers exactly one key column, so the DAO must have a single
        // primary key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The numeric key is sent as its decimal string to match the text _NO column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null, and more than one row throws. The finally block closes the
            // cursor on every path, including the early return.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because no identity-scope lock is held yet on this path.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new HuoP objects. */
    public List<HuoP> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<HuoP> list = new ArrayList<HuoP>(count);
        
        // An empty cursor skips the loop and the locking and returns an empty list.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locks the identity scope once for the whole batch and reserves room for count
                // entries; that is why each row below is loaded with lock false. The finally block
                // unlocks even if a row fails.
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
    
    protected List<HuoP> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor whether or not reading succeeds, so callers do not have to.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<HuoP> queryDeep(String where, String... selectionArg) {
        // The where text is appended directly after the joins, so it must start with a clause such
        // as "WHERE T.\"JIN_HR\"=?". The column names need the T, T0, T1 or T2 aliases, and
        // selectionArg fills the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /**
     * Cached queries for the three child-list lookups, created on first use inside the
     * synchronized blocks above.
     */
    private Query<HuoP> gongYS_HuoPListQuery;

    private Query<HuoP> tuP_HuoPListQuery;

    private Query<HuoP> fenL_HuoPListQuery;

}
