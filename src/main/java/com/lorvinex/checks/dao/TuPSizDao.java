/*
 * Maps TuPSiz entities to the TU_PSIZ SQLite table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, bindValues writes an entity's ten columns into a prepared statement
 * in column order, and the two readEntity methods read them back from a cursor by offset. The
 * string _NO column is the primary key, so an insert keeps the entity's own key and not the SQLite
 * row id. Rows for one TuP come from a cached, parameterised query. The deep-load methods join
 * TU_P so each loaded TuPSiz arrives with its TuP already set, and they reach TuPDao through the
 * DaoSession given to the two-argument constructor.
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
 * DAO for table "TU_PSIZ".
*/
public class TuPSizDao extends AbstractDao<TuPSiz, String> {

    public static final String TABLENAME = "TU_PSIZ";

    /**
     * Properties of entity TuPSiz.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 match both the CREATE TABLE column order and the cursor offsets used in
         * readEntity, while bindValues uses ordinal plus one because statement bindings are
         * 1-based; _no is the only property flagged as primary key.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property TuPNo = new Property(1, String.class, "tuPNo", false, "TU_PNO");
        public final static Property Siz = new Property(2, String.class, "siz", false, "SIZ");
        public final static Property Srt = new Property(3, int.class, "srt", false, "SRT");
        public final static Property Enab = new Property(4, int.class, "enab", false, "ENAB");
        public final static Property PrgName = new Property(5, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(6, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(7, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(8, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(9, String.class, "checkDay", false, "CHECK_DAY");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity passes it to each entity,
     * and getSelectDeep and loadCurrentDeep reach TuPDao through it.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryTuP_TuPSizList and reused for every later call.
     */
    private Query<TuPSiz> tuP_TuPSizListQuery;

    public TuPSizDao(DaoConfig config) {
        super(config);
    }
    
    public TuPSizDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is NOT NULL, so an entity with a null String field cannot be stored;
        // Android's bindString also throws on a null value before SQLite sees it.
        db.execSQL("CREATE TABLE " + constraint + "\"TU_PSIZ\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"TU_PNO\" TEXT NOT NULL ," + // 1: tuPNo
                "\"SIZ\" TEXT NOT NULL ," + // 2: siz
                "\"SRT\" INTEGER NOT NULL ," + // 3: srt
                "\"ENAB\" INTEGER NOT NULL ," + // 4: enab
                "\"PRG_NAME\" TEXT NOT NULL ," + // 5: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 6: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 7: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 8: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 9: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TU_PSIZ\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TuPSiz entity) {
        // Clearing first means no value from a previous entity stays bound when the same compiled
        // statement is reused for the next insert or update.
        stmt.clearBindings();
        // Binding index n holds the column at Properties ordinal n-1; srt and enab are bound as
        // longs because their columns are INTEGER.
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getTuPNo());
        stmt.bindString(3, entity.getSiz());
        stmt.bindLong(4, entity.getSrt());
        stmt.bindLong(5, entity.getEnab());
        stmt.bindString(6, entity.getPrgName());
        stmt.bindString(7, entity.getCrtDay());
        stmt.bindString(8, entity.getUpdDay());
        stmt.bindString(9, entity.getUploadDay());
        stmt.bindString(10, entity.getCheckDay());
    }

    @Override
    protected void attachEntity(TuPSiz entity) {
        super.attachEntity(entity);
        // Gives the entity the session so its own relation getters and delete, update and refresh
        // work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row section that starts at offset; offset is above
        // zero when this table's columns follow another table's in a joined select.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TuPSiz readEntity(Cursor cursor, int offset) {
        // Reads offset+0 to offset+9 in CREATE TABLE order; getInt narrows the stored SRT and ENAB
        // integers to int.
        TuPSiz entity = new TuPSiz( //
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // tuPNo
            cursor.getString(offset + 2), // siz
            cursor.getInt(offset + 3), // srt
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
    public void readEntity(Cursor cursor, TuPSiz entity, int offset) {
        // Overwrites every field of an existing instance in place instead of building a new one.
        entity.set_no(cursor.getString(offset + 0));
        entity.setTuPNo(cursor.getString(offset + 1));
        entity.setSiz(cursor.getString(offset + 2));
        entity.setSrt(cursor.getInt(offset + 3));
        entity.setEnab(cursor.getInt(offset + 4));
        entity.setPrgName(cursor.getString(offset + 5));
        entity.setCrtDay(cursor.getString(offset + 6));
        entity.setUpdDay(cursor.getString(offset + 7));
        entity.setUploadDay(cursor.getString(offset + 8));
        entity.setCheckDay(cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TuPSiz entity, long rowId) {
        // The key is the entity's own _no string, so the rowId returned by the insert is ignored
        // and the key stays as it was.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TuPSiz entity) {
        // A null entity gives a null key instead of an exception.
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
    
    /** Internal query to resolve the "tuPSizList" to-many relationship of TuP. */
    public List<TuPSiz> _queryTuP_TuPSizList(String tuPNo) {
        // Only the one-time construction is locked, so two threads arriving on first use cannot
        // both build and assign the query.
        synchronized (this) {
            if (tuP_TuPSizListQuery == null) {
                QueryBuilder<TuPSiz> queryBuilder = queryBuilder();
                // eq(null) reserves parameter slot 0; the real TU_PNO value is supplied on each
                // call through setParameter.
                queryBuilder.where(Properties.TuPNo.eq(null));
                tuP_TuPSizListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance owned by the calling thread, so setting its
        // parameter does not change the value seen by another thread running the same query.
        Query<TuPSiz> query = tuP_TuPSizListQuery.forCurrentThread();
        query.setParameter(0, tuPNo);
        // Returns every TuPSiz whose TU_PNO equals tuPNo; a value that matches nothing gives an
        // empty list.
        return query.list();
    }

    /**
     * Cached SELECT prefix that ends in a space, built once by getSelectDeep; callers append a
     * WHERE or other clause after it.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Order matters: this table's columns come first under alias T, then TuP's under T0,
            // and loadCurrentDeep starts reading TuP at getAllColumns().length, so with ten
            // columns here TuP's first column is cursor index 10.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTuPDao().getAllColumns());
            builder.append(" FROM TU_PSIZ T");
            // LEFT JOIN keeps a TuPSiz row even when no TU_P row has a matching _NO; its T0
            // columns are then null.
            builder.append(" LEFT JOIN TU_P T0 ON T.\"TU_PNO\"=T0.\"_NO\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TuPSiz loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock is passed to loadCurrent; loadAllDeepFromCursor passes false because it already
        // holds the identity-scope lock for the whole loop.
        TuPSiz entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // When the joined TU_P columns hold no row this is null, and the entity's TuP is left
        // unset.
        TuP tuP = loadCurrentOther(daoSession.getTuPDao(), cursor, offset);
         if(tuP != null) {
            entity.setTuP(tuP);
        }

        return entity;    
    }

    public TuPSiz loadDeep(Long key) {
        // Deep loading by key needs exactly one primary key column.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_NO"=? so the single key string fills that placeholder.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The Long key is bound as its toString text, so 42 becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; a second row means the key matched more than once, and the method
            // throws with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed in finally, so the cursor is released on every path, including the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TuPSiz objects. */
    public List<TuPSiz> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes both the list and the identity-scope reservation, so 25 rows reserve
        // room for 25 entities.
        int count = cursor.getCount();
        List<TuPSiz> list = new ArrayList<TuPSiz>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once around the whole loop, not once per row, and the
            // finally block unlocks it even if reading a row throws.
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
    
    /**
     * Owns the cursor: it is closed after reading whether loading succeeds or throws.
     */
    protected List<TuPSiz> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
 
    /**
     * where is appended directly after the cached prefix, so it must start with its own keyword
     * such as WHERE and may use the T and T0 aliases; selectionArg fills its ? placeholders in
     * order.
     */
    public List<TuPSiz> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
