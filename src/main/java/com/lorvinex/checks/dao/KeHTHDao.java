/*
 * Maps KeHTH entities to the KE_HTH table through greenDAO's AbstractDao, keyed by the String _no
 * column. bindValues writes the twelve fields in Properties order for inserts and updates. readKey
 * and readEntity read them back from a cursor at a given offset, mixing String, int and double
 * columns. The DaoSession given at construction is passed to each attached entity and supplies the
 * XiaoSDao used for the deep SELECT, which LEFT JOINs XIAO_S on XIAO_SNO, and for filling each
 * KeHTH's XiaoS from the joined columns. _queryXiaoS_KeHTHList returns all KeHTH rows with a given
 * XIAO_SNO.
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
 * DAO for table "KE_HTH".
*/
public class KeHTHDao extends AbstractDao<KeHTH, String> {

    /**
     * Table name constant; the SQL in this class writes KE_HTH literally, so renaming the table
     * means editing those strings too.
     */
    public static final String TABLENAME = "KE_HTH";

    /**
     * Properties of entity KeHTH.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 11 fix the column positions used by bindValues (ordinal plus one) and
         * readEntity (offset plus ordinal); any reordering must be mirrored in both.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property XiaoSNo = new Property(1, String.class, "xiaoSNo", false, "XIAO_SNO");
        public final static Property TuiHR = new Property(2, String.class, "tuiHR", false, "TUI_HR");
        public final static Property TuiHJS = new Property(3, int.class, "tuiHJS", false, "TUI_HJS");
        /**
         * TuiHJE is the only double column: REAL in the table, bound with bindDouble and read with
         * getDouble.
         */
        public final static Property TuiHJE = new Property(4, double.class, "tuiHJE", false, "TUI_HJE");
        public final static Property TuiHYY = new Property(5, String.class, "tuiHYY", false, "TUI_HYY");
        public final static Property ShiFQY = new Property(6, int.class, "shiFQY", false, "SHI_FQY");
        public final static Property PrgName = new Property(7, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(8, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(9, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(10, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(11, String.class, "checkDay", false, "CHECK_DAY");
    };

    /**
     * Set only by the two-argument constructor; attachEntity, getSelectDeep and loadCurrentDeep
     * all use it.
     */
    private DaoSession daoSession;

    /**
     * Shared query for _queryXiaoS_KeHTHList, built on first use and reused through per-thread
     * copies.
     */
    private Query<KeHTH> xiaoS_KeHTHListQuery;
    /**
     * Cached deep SELECT prefix; null until getSelectDeep first runs.
     */
    private String selectDeep;

    public KeHTHDao(DaoConfig config) {
        super(config);
    }
    
    public KeHTHDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when requested, making the call a no-op on an existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All twelve columns are NOT NULL, so every String field must be set before the entity is
        // stored.
        db.execSQL("CREATE TABLE " + constraint + "\"KE_HTH\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"XIAO_SNO\" TEXT NOT NULL ," + // 1: xiaoSNo
                "\"TUI_HR\" TEXT NOT NULL ," + // 2: tuiHR
                "\"TUI_HJS\" INTEGER NOT NULL ," + // 3: tuiHJS
                "\"TUI_HJE\" REAL NOT NULL ," + // 4: tuiHJE
                "\"TUI_HYY\" TEXT NOT NULL ," + // 5: tuiHYY
                "\"SHI_FQY\" INTEGER NOT NULL ," + // 6: shiFQY
                "\"PRG_NAME\" TEXT NOT NULL ," + // 7: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 8: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 9: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 10: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 11: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KE_HTH\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, KeHTH entity) {
        // Resets any bindings left from an earlier entity before the twelve new values go in.
        stmt.clearBindings();
 
        // Bind positions are 1-based: ordinal 0 (_no) binds at 1 and ordinal 11 (checkDay) at 12.
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getXiaoSNo());
        stmt.bindString(3, entity.getTuiHR());
        stmt.bindLong(4, entity.getTuiHJS());
        // bindDouble keeps the fractional part of tuiHJE; the two int fields go through bindLong.
        stmt.bindDouble(5, entity.getTuiHJE());
        stmt.bindString(6, entity.getTuiHYY());
        stmt.bindLong(7, entity.getShiFQY());
        stmt.bindString(8, entity.getPrgName());
        stmt.bindString(9, entity.getCrtDay());
        stmt.bindString(10, entity.getUpdDay());
        stmt.bindString(11, entity.getUploadDay());
        stmt.bindString(12, entity.getCheckDay());
    }

    @Override
    protected void attachEntity(KeHTH entity) {
        // Registers the entity with the base class, then gives it the session for relation lookups
        // and its active methods.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KeHTH readEntity(Cursor cursor, int offset) {
        // Reads at offset plus ordinal, so the same code serves plain rows (offset 0) and the
        // KeHTH block at the start of a joined row.
        KeHTH entity = new KeHTH( //
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // xiaoSNo
            cursor.getString(offset + 2), // tuiHR
            cursor.getInt(offset + 3), // tuiHJS
            cursor.getDouble(offset + 4), // tuiHJE
            cursor.getString(offset + 5), // tuiHYY
            cursor.getInt(offset + 6), // shiFQY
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
    public void readEntity(Cursor cursor, KeHTH entity, int offset) {
        // Refreshes an existing instance in place with the same column layout as the constructor
        // form above.
        entity.set_no(cursor.getString(offset + 0));
        entity.setXiaoSNo(cursor.getString(offset + 1));
        entity.setTuiHR(cursor.getString(offset + 2));
        entity.setTuiHJS(cursor.getInt(offset + 3));
        entity.setTuiHJE(cursor.getDouble(offset + 4));
        entity.setTuiHYY(cursor.getString(offset + 5));
        entity.setShiFQY(cursor.getInt(offset + 6));
        entity.setPrgName(cursor.getString(offset + 7));
        entity.setCrtDay(cursor.getString(offset + 8));
        entity.setUpdDay(cursor.getString(offset + 9));
        entity.setUploadDay(cursor.getString(offset + 10));
        entity.setCheckDay(cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(KeHTH entity, long rowId) {
        // The key is the caller-supplied _no text; the SQLite rowId of the insert is not used for
        // it.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(KeHTH entity) {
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
    
    /** Internal query for the KeHTH rows that reference the given XiaoS. */
    public List<KeHTH> _queryXiaoS_KeHTHList(String xiaoSNo) {
        // The DAO lock keeps concurrent first callers from each building the shared Query.
        synchronized (this) {
            if (xiaoS_KeHTHListQuery == null) {
                QueryBuilder<KeHTH> queryBuilder = queryBuilder();
                // eq(null) creates parameter slot 0; each call below fills it with the requested
                // xiaoSNo.
                queryBuilder.where(Properties.XiaoSNo.eq(null));
                xiaoS_KeHTHListQuery = queryBuilder.build();
            }
        }
        // The thread-bound copy lets this thread set the parameter without affecting others using
        // the same query.
        Query<KeHTH> query = xiaoS_KeHTHListQuery.forCurrentThread();
        query.setParameter(0, xiaoSNo);
        // Every KeHTH whose XIAO_SNO equals xiaoSNo, or an empty list if none.
        return query.list();
    }

    protected String getSelectDeep() {
        // Built on first use because it needs XiaoSDao from the session; later calls reuse the
        // string.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // KeHTH columns under alias T come before XiaoS columns under T0; loadCurrentDeep
            // depends on this order to locate the XiaoS block.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getXiaoSDao().getAllColumns());
            builder.append(" FROM KE_HTH T");
            // The LEFT JOIN keeps KeHTH rows with no matching XIAO_S row, whose T0 columns are
            // then null.
            builder.append(" LEFT JOIN XIAO_S T0 ON T.\"XIAO_SNO\"=T0.\"_NO\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected KeHTH loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the KeHTH part from column 0; lock says whether the base class locks the identity
        // scope for this row.
        KeHTH entity = loadCurrent(cursor, 0, lock);
        // Example: KE_HTH has 12 columns, so the XiaoS block starts at index 12 of the joined row.
        int offset = getAllColumns().length;

        XiaoS xiaoS = loadCurrentOther(daoSession.getXiaoSDao(), cursor, offset);
        // When the join found no XIAO_S row, setXiaoS is skipped, which also avoids its exception
        // on a null argument.
        if (xiaoS != null) {
            entity.setXiaoS(xiaoS);
        }

        return entity;    
    }
    
    public KeHTH loadDeep(Long key) {
        // Throws unless the table has exactly one primary-key column, since only one value is
        // bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // The SQL becomes the deep SELECT plus WHERE T."_NO"=?, with key.toString() as the single
        // argument.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null and more than one row throws, so only a single-row result is
            // loaded.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load is not inside loadAllDeepFromCursor's batch
            // lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new KeHTH objects. */
    public List<KeHTH> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list and the identity-scope reservation before reading.
        int count = cursor.getCount();
        List<KeHTH> list = new ArrayList<KeHTH>(count);
        
        // An empty cursor skips scope locking and returns an empty list.
        if (cursor.moveToFirst()) {
            // One lock covers the whole batch, so rows are loaded with lock false; the finally
            // block always releases it.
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
    
    protected List<KeHTH> loadDeepAllAndCloseCursor(Cursor cursor) {
        // For cursors owned here: the cursor is closed even if a row fails to load.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<KeHTH> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim to the deep SELECT, so it must start with its own clause
        // keyword and use the T and T0 aliases; selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
