/*
 * Maps KeH entities to the KE_H SQLite table through greenDAO's AbstractDao, keyed by the String
 * _no column. Writes go through bindValues, which fills insert and update statements in Properties
 * order. Reads go through readKey and readEntity, which take the same eleven columns from a cursor
 * starting at a given offset. The DaoSession passed in at construction is handed to each attached
 * entity, and its TuPDao builds the deep SELECT that LEFT JOINs TU_P and fills each KeH's TuP from
 * the joined columns. _queryTuP_KeHList serves the reverse link, returning the rows whose TU_PNO
 * equals a given value.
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
 * DAO for table "KE_H".
*/
public class KeHDao extends AbstractDao<KeH, String> {

    /**
     * Table name constant; createTable, dropTable and the deep SELECT spell KE_H literally rather
     * than using it, so a rename must touch all of them.
     */
    public static final String TABLENAME = "KE_H";

    /**
     * Properties of entity KeH.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 are the column positions that bindValues (ordinal plus one) and
         * readEntity (offset plus ordinal) depend on; changing one without those methods misaligns
         * every read and write. Only _no is flagged as primary key.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property ShouJH = new Property(1, String.class, "shouJH", false, "SHOU_JH");
        public final static Property XingM = new Property(2, String.class, "xingM", false, "XING_M");
        public final static Property BeiZ = new Property(3, String.class, "beiZ", false, "BEI_Z");
        public final static Property TuPNo = new Property(4, String.class, "tuPNo", false, "TU_PNO");
        /**
         * ShiFQY is the only int column: it is stored as INTEGER through bindLong and read back
         * with getInt.
         */
        public final static Property ShiFQY = new Property(5, int.class, "shiFQY", false, "SHI_FQY");
        public final static Property PrgName = new Property(6, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(7, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(8, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(9, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(10, String.class, "checkDay", false, "CHECK_DAY");
    };

    /**
     * Set only by the two-argument constructor; getSelectDeep and loadCurrentDeep dereference it,
     * so deep loading needs a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * Built on the first _queryTuP_KeHList call and reused afterwards through per-thread copies.
     */
    private Query<KeH> tuP_KeHListQuery;
    /**
     * Cached deep SELECT prefix; null until getSelectDeep first runs.
     */
    private String selectDeep;

    public KeHDao(DaoConfig config) {
        super(config);
    }
    
    public KeHDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is NOT NULL, so each String field must be non-null when an entity is
        // stored.
        db.execSQL("CREATE TABLE " + constraint + "\"KE_H\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"SHOU_JH\" TEXT NOT NULL ," + // 1: shouJH
                "\"XING_M\" TEXT NOT NULL ," + // 2: xingM
                "\"BEI_Z\" TEXT NOT NULL ," + // 3: beiZ
                "\"TU_PNO\" TEXT NOT NULL ," + // 4: tuPNo
                "\"SHI_FQY\" INTEGER NOT NULL ," + // 5: shiFQY
                "\"PRG_NAME\" TEXT NOT NULL ," + // 6: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 7: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 8: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 9: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 10: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a table that is not there does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KE_H\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, KeH entity) {
        // The statement may have been used for an earlier entity; clearing resets all previous
        // bindings before the eleven new ones are applied.
        stmt.clearBindings();
 
        // SQLite bind indexes start at 1, so each value binds at its Property ordinal plus one:
        // _no (ordinal 0) at 1, checkDay (ordinal 10) at 11.
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getShouJH());
        stmt.bindString(3, entity.getXingM());
        stmt.bindString(4, entity.getBeiZ());
        stmt.bindString(5, entity.getTuPNo());
        stmt.bindLong(6, entity.getShiFQY());
        stmt.bindString(7, entity.getPrgName());
        stmt.bindString(8, entity.getCrtDay());
        stmt.bindString(9, entity.getUpdDay());
        stmt.bindString(10, entity.getUploadDay());
        stmt.bindString(11, entity.getCheckDay());
    }

    @Override
    protected void attachEntity(KeH entity) {
        // The base class registers the entity first, then the entity gets the session so its
        // relation getters and active methods can reach other DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, wherever that block starts in the
        // row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KeH readEntity(Cursor cursor, int offset) {
        // Argument order must match the Properties ordinals; with offset 0 this reads a plain row,
        // and in a deep query it reads the KeH columns at the front of the joined row.
        KeH entity = new KeH( //
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // shouJH
            cursor.getString(offset + 2), // xingM
            cursor.getString(offset + 3), // beiZ
            cursor.getString(offset + 4), // tuPNo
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
    public void readEntity(Cursor cursor, KeH entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets as the
        // constructor form above.
        entity.set_no(cursor.getString(offset + 0));
        entity.setShouJH(cursor.getString(offset + 1));
        entity.setXingM(cursor.getString(offset + 2));
        entity.setBeiZ(cursor.getString(offset + 3));
        entity.setTuPNo(cursor.getString(offset + 4));
        entity.setShiFQY(cursor.getInt(offset + 5));
        entity.setPrgName(cursor.getString(offset + 6));
        entity.setCrtDay(cursor.getString(offset + 7));
        entity.setUpdDay(cursor.getString(offset + 8));
        entity.setUploadDay(cursor.getString(offset + 9));
        entity.setCheckDay(cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(KeH entity, long rowId) {
        // The key is the _no text already set on the entity, so the SQLite rowId returned by the
        // insert is not used.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(KeH entity) {
        // A null entity yields a null key instead of an exception.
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
    
    /** Internal query for the KeH rows that reference the given TuP. */
    public List<KeH> _queryTuP_KeHList(String tuPNo) {
        // Locking the DAO makes concurrent first callers build one shared Query rather than
        // several.
        synchronized (this) {
            if (tuP_KeHListQuery == null) {
                QueryBuilder<KeH> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real value is supplied on each call
                // below.
                queryBuilder.where(Properties.TuPNo.eq(null));
                tuP_KeHListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands back a copy bound to this thread, so setting its parameter does
        // not affect other threads using the same query.
        Query<KeH> query = tuP_KeHListQuery.forCurrentThread();
        query.setParameter(0, tuPNo);
        // Returns every KeH whose TU_PNO equals tuPNo, or an empty list when none match.
        return query.list();
    }

    protected String getSelectDeep() {
        // Built lazily because it needs the TuPDao from the session; later calls return the cached
        // string.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // KeH columns come first under alias T, then TuP columns under T0; loadCurrentDeep
            // relies on this order to find the TuP block at offset getAllColumns().length.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTuPDao().getAllColumns());
            builder.append(" FROM KE_H T");
            // The LEFT JOIN keeps KeH rows whose TU_PNO has no TU_P match; their T0 columns come
            // back null.
            builder.append(" LEFT JOIN TU_P T0 ON T.\"TU_PNO\"=T0.\"_NO\"");
            // The trailing space lets callers append WHERE or other clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected KeH loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the KeH part starting at column 0; lock tells the base class whether to lock the
        // identity scope for this one row.
        KeH entity = loadCurrent(cursor, 0, lock);
        // Example: KE_H has 11 columns, so the TuP block starts at index 11 of the joined row.
        int offset = getAllColumns().length;

        TuP tuP = loadCurrentOther(daoSession.getTuPDao(), cursor, offset);
        // When the join found no TU_P row, setTuP is not called and the entity's TuP is left as it
        // was.
        if (tuP != null) {
            entity.setTuP(tuP);
        }

        return entity;    
    }
    
    public KeH loadDeep(Long key) {
        // Throws unless the table has exactly one primary-key column, because the WHERE below
        // binds a single value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // The SQL becomes the deep SELECT followed by WHERE T."_NO"=?, with key.toString() as the
        // only argument.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null and more than one row throws, so only a single-row result reaches
            // loadCurrentDeep.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because this single load runs outside the batch locking done in
            // loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new KeH objects. */
    public List<KeH> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list and the identity-scope reservation up front.
        int count = cursor.getCount();
        List<KeH> list = new ArrayList<KeH>(count);
        
        // An empty cursor skips the scope locking entirely and returns an empty list.
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole batch, which is why loadCurrentDeep gets lock
            // false inside the loop; the finally block always unlocks it.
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
    
    protected List<KeH> loadDeepAllAndCloseCursor(Cursor cursor) {
        // For cursors this DAO owns: the cursor is closed even if loading throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<KeH> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep SELECT, so it must start with its own clause
        // keyword and refer to columns as T. or T.; selectionArg fills its ? placeholders in
        // order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
