/*
 * Maps TuPColor entities to the TU_PCOLOR table through greenDAO's AbstractDao, keyed by the text
 * column _NO. The Properties ordinals, the column order in createTable, the 1-based bind indices
 * in bindValues and the cursor offsets in readEntity all follow one sequence, so a column change
 * must touch all four. Rows link to TU_P through TU_PNO. _queryTuP_TuPColorList fetches all colors
 * of one TuP with a cached query. The deep methods instead join TU_P in one SELECT and attach the
 * TuP read from the same row. The deep path needs the DaoSession passed to the two-argument
 * constructor.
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
 * DAO for table "TU_PCOLOR".
*/
public class TuPColorDao extends AbstractDao<TuPColor, String> {

    public static final String TABLENAME = "TU_PCOLOR";

    /**
     * Properties of entity TuPColor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, flagged true, is the primary key. Each ordinal equals the column's position
         * in createTable and its cursor offset in readEntity.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property TuPNo = new Property(1, String.class, "tuPNo", false, "TU_PNO");
        public final static Property ColorCode = new Property(2, String.class, "colorCode", false, "COLOR_CODE");
        public final static Property ColorName = new Property(3, String.class, "colorName", false, "COLOR_NAME");
        public final static Property Enab = new Property(4, int.class, "enab", false, "ENAB");
        public final static Property PrgName = new Property(5, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(6, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(7, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(8, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(9, String.class, "checkDay", false, "CHECK_DAY");
    };

    /**
     * Stays null when the one-argument constructor is used. attachEntity, getSelectDeep and
     * loadCurrentDeep all read it.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryTuP_TuPColorList and then shared by all threads. Each call
     * works on a per-thread copy.
     */
    private Query<TuPColor> tuP_TuPColorListQuery;
    /**
     * Lazily built SQL prefix of the deep SELECT. It ends in a space so a WHERE clause can be
     * appended directly.
     */
    private String selectDeep;

    public TuPColorDao(DaoConfig config) {
        super(config);
    }
    
    public TuPColorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "TU_PCOLOR"
        // (...), so running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TU_PCOLOR\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"TU_PNO\" TEXT NOT NULL ," + // 1: tuPNo
                "\"COLOR_CODE\" TEXT NOT NULL ," + // 2: colorCode
                "\"COLOR_NAME\" TEXT NOT NULL ," + // 3: colorName
                "\"ENAB\" INTEGER NOT NULL ," + // 4: enab
                "\"PRG_NAME\" TEXT NOT NULL ," + // 5: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 6: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 7: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 8: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 9: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TU_PCOLOR\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TuPColor entity) {
        // The compiled statement is reused across entities, so values bound for the previous row
        // are cleared first.
        stmt.clearBindings();
 
        // SQLite bind indices are 1-based, one above the Property ordinals. bindString rejects
        // null, matching the NOT NULL columns, so every string field must be set before an insert
        // or update.
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getTuPNo());
        stmt.bindString(3, entity.getColorCode());
        stmt.bindString(4, entity.getColorName());
        // The int enab is widened to long for the INTEGER column.
        stmt.bindLong(5, entity.getEnab());
        stmt.bindString(6, entity.getPrgName());
        stmt.bindString(7, entity.getCrtDay());
        stmt.bindString(8, entity.getUpdDay());
        stmt.bindString(9, entity.getUploadDay());
        stmt.bindString(10, entity.getCheckDay());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(TuPColor entity) {
        super.attachEntity(entity);
        // Gives the entity its session so its relation getters and its own delete, update and
        // refresh calls can reach the DAOs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text _NO column, the first column of this entity's block at the given
        // offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TuPColor readEntity(Cursor cursor, int offset) {
        // The offset lets the same mapping read this entity's ten columns from anywhere in a wider
        // row. The deep query places them at offset 0.
        TuPColor entity = new TuPColor( //
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // tuPNo
            cursor.getString(offset + 2), // colorCode
            cursor.getString(offset + 3), // colorName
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
    public void readEntity(Cursor cursor, TuPColor entity, int offset) {
        // Overwrites every field of an existing instance in place, reading the same offsets as the
        // constructing variant.
        entity.set_no(cursor.getString(offset + 0));
        entity.setTuPNo(cursor.getString(offset + 1));
        entity.setColorCode(cursor.getString(offset + 2));
        entity.setColorName(cursor.getString(offset + 3));
        entity.setEnab(cursor.getInt(offset + 4));
        entity.setPrgName(cursor.getString(offset + 5));
        entity.setCrtDay(cursor.getString(offset + 6));
        entity.setUpdDay(cursor.getString(offset + 7));
        entity.setUploadDay(cursor.getString(offset + 8));
        entity.setCheckDay(cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TuPColor entity, long rowId) {
        // The key comes from the entity itself, so the SQLite rowId returned by the insert is not
        // used.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TuPColor entity) {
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
    
    /** Internal query to resolve the "tuPColorList" to-many relationship of TuP. */
    public List<TuPColor> _queryTuP_TuPColorList(String tuPNo) {
        // Only the one-time build is guarded by the lock, so two threads arriving together still
        // build the query once.
        synchronized (this) {
            if (tuP_TuPColorListQuery == null) {
                QueryBuilder<TuPColor> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder parameter at index 0, which is filled on every
                // call below.
                queryBuilder.where(Properties.TuPNo.eq(null));
                tuP_TuPColorListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands out a copy owned by this thread, so setting the parameter here
        // does not race with other callers.
        Query<TuPColor> query = tuP_TuPColorListQuery.forCurrentThread();
        query.setParameter(0, tuPNo);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns are prefixed with alias T for TU_PCOLOR and T0 for TU_P. Each result row
            // holds this table's columns first and the TU_P columns after them.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTuPDao().getAllColumns());
            builder.append(" FROM TU_PCOLOR T");
            // A LEFT JOIN keeps color rows whose TU_PNO has no matching TU_P row; their T0 columns
            // come back as null.
            builder.append(" LEFT JOIN TU_P T0 ON T.\"TU_PNO\"=T0.\"_NO\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TuPColor loadCurrentDeep(Cursor cursor, boolean lock) {
        TuPColor entity = loadCurrent(cursor, 0, lock);
        // The joined TU_P columns start right after this table's columns. With ten TU_PCOLOR
        // columns, offset is 10.
        int offset = getAllColumns().length;

        TuP tuP = loadCurrentOther(daoSession.getTuPDao(), cursor, offset);
         // setTuP is called only when a TuP was read from the joined columns.
         if(tuP != null) {
            entity.setTuP(tuP);
        }

        return entity;    
    }
    
    public TuPColor loadDeep(Long key) {
        // Fails unless the table has exactly one primary-key column, since the WHERE clause binds
        // a single value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_NO"=? for the key column.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is bound as its decimal string, so 42 becomes "42", and is compared against the
        // text _NO column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row yields null. More than one row throws with the row count. The finally block
            // closes the cursor on every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because no identity-scope lock is held for this single read.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TuPColor objects. */
    public List<TuPColor> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Capacity is preset to the row count, so the list does not grow while filling.
        List<TuPColor> list = new ArrayList<TuPColor>(count);
        
        // An empty cursor skips both the loop and the scope lock, and an empty list is returned.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch and sized for count
                // entries, so each row is read with lock false. The finally block unlocks even if
                // a row fails.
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
    
    /**
     * Closes the cursor whether reading succeeds or throws.
     */
    protected List<TuPColor> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TuPColor> queryDeep(String where, String... selectionArg) {
        // where is appended raw after the prefix's trailing space, so it must begin with WHERE or
        // another clause valid at that point. It may refer to the aliases T and T0, and
        // selectionArg fills its ? placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
