/*
 * Maps PanD entities to the table PAN_D, which holds references to a PanDD row (PAN_DDNO) and a
 * HuoP row (HUO_PNO). It fills PanDD's and HuoP's to-many lists by running cached queries for rows
 * that hold a given parent key. Its deep loading builds one SELECT that left-joins PAN_D with
 * PAN_DD and HUO_P. It then reads each result row in blocks: PanD's columns first, then PanDD's,
 * then HuoP's. The deep methods use daoSession, so they need the constructor that takes a session.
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
 * DAO for table "PAN_D".
*/
public class PanDDao extends AbstractDao<PanD, String> {

    public static final String TABLENAME = "PAN_D";

    /**
     * Properties of entity PanD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        /**
         * Holds the parent keys; PanDDNo and HuoPNo are matched against PAN_DD._NO and HUO_P._NO
         * in the relationship queries and in the deep-load joins.
         */
        public final static Property PanDDNo = new Property(1, String.class, "panDDNo", false, "PAN_DDNO");
        public final static Property HuoPNo = new Property(2, String.class, "huoPNo", false, "HUO_PNO");
        public final static Property CunHJS = new Property(3, int.class, "cunHJS", false, "CUN_HJS");
        public final static Property CunZJS = new Property(4, int.class, "cunZJS", false, "CUN_ZJS");
        public final static Property ShiFQY = new Property(5, int.class, "shiFQY", false, "SHI_FQY");
        public final static Property PrgName = new Property(6, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(7, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(8, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(9, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(10, String.class, "checkDay", false, "CHECK_DAY");
    };

    /**
     * Needed by getSelectDeep and loadCurrentDeep, which call methods on it; the one-argument
     * constructor leaves it null.
     */
    private DaoSession daoSession;

    /**
     * Each query is built on first use and then reused for every parent key; only its parameter
     * changes between calls.
     */
    private Query<PanD> huoP_PanDListQuery;
    private Query<PanD> panDD_PanDListQuery;

    public PanDDao(DaoConfig config) {
        super(config);
    }
    
    public PanDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAN_D\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"PAN_DDNO\" TEXT NOT NULL ," + // 1: panDDNo
                "\"HUO_PNO\" TEXT NOT NULL ," + // 2: huoPNo
                "\"CUN_HJS\" INTEGER NOT NULL ," + // 3: cunHJS
                "\"CUN_ZJS\" INTEGER NOT NULL ," + // 4: cunZJS
                "\"SHI_FQY\" INTEGER NOT NULL ," + // 5: shiFQY
                "\"PRG_NAME\" TEXT NOT NULL ," + // 6: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 7: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 8: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 9: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 10: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAN_D\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PanD entity) {
        // Clears values left from the previous entity on the reused statement.
        stmt.clearBindings();
 
        // Bind index = property ordinal + 1; the three int columns are widened for bindLong.
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getPanDDNo());
        stmt.bindString(3, entity.getHuoPNo());
        stmt.bindLong(4, entity.getCunHJS());
        stmt.bindLong(5, entity.getCunZJS());
        stmt.bindLong(6, entity.getShiFQY());
        stmt.bindString(7, entity.getPrgName());
        stmt.bindString(8, entity.getCrtDay());
        stmt.bindString(9, entity.getUpdDay());
        stmt.bindString(10, entity.getUploadDay());
        stmt.bindString(11, entity.getCheckDay());
    }

    @Override
    protected void attachEntity(PanD entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PanD readEntity(Cursor cursor, int offset) {
        // Plain loads and deep loads both read PanD from offset 0, because its 11 columns come
        // first in the deep SELECT.
        PanD entity = new PanD( //
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // panDDNo
            cursor.getString(offset + 2), // huoPNo
            cursor.getInt(offset + 3), // cunHJS
            cursor.getInt(offset + 4), // cunZJS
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
    public void readEntity(Cursor cursor, PanD entity, int offset) {
        entity.set_no(cursor.getString(offset + 0));
        entity.setPanDDNo(cursor.getString(offset + 1));
        entity.setHuoPNo(cursor.getString(offset + 2));
        entity.setCunHJS(cursor.getInt(offset + 3));
        entity.setCunZJS(cursor.getInt(offset + 4));
        entity.setShiFQY(cursor.getInt(offset + 5));
        entity.setPrgName(cursor.getString(offset + 6));
        entity.setCrtDay(cursor.getString(offset + 7));
        entity.setUpdDay(cursor.getString(offset + 8));
        entity.setUploadDay(cursor.getString(offset + 9));
        entity.setCheckDay(cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PanD entity, long rowId) {
        // The text key comes from the entity, so the SQLite row id is not used.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PanD entity) {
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
    
    /** Internal query to resolve the "panDList" to-many relationship of PanDD. */
    public List<PanD> _queryPanDD_PanDList(String panDDNo) {
        // Locking the DAO keeps two threads from building the shared query at the same time.
        // forCurrentThread then gives each thread its own copy, so setParameter on one thread
        // cannot change another thread's parameter.
        synchronized (this) {
            if (panDD_PanDListQuery == null) {
                QueryBuilder<PanD> queryBuilder = queryBuilder();
                // eq(null) creates a placeholder parameter 0, filled per call; e.g.
                // _queryPanDD_PanDList("A1") returns PanD rows whose PAN_DDNO is "A1", and an
                // empty list when none match.
                queryBuilder.where(Properties.PanDDNo.eq(null));
                panDD_PanDListQuery = queryBuilder.build();
            }
        }
        Query<PanD> query = panDD_PanDListQuery.forCurrentThread();
        query.setParameter(0, panDDNo);
        return query.list();
    }

    /** Internal query to resolve the "panDList" to-many relationship of HuoP. */
    public List<PanD> _queryHuoP_PanDList(String huoPNo) {
        synchronized (this) {
            if (huoP_PanDListQuery == null) {
                QueryBuilder<PanD> queryBuilder = queryBuilder();
                // Same pattern as the PanDD query, matching on HUO_PNO instead.
                queryBuilder.where(Properties.HuoPNo.eq(null));
                huoP_PanDListQuery = queryBuilder.build();
            }
        }
        Query<PanD> query = huoP_PanDListQuery.forCurrentThread();
        query.setParameter(0, huoPNo);
        return query.list();
    }

    /**
     * The deep SELECT text, built once on first use and kept for the life of the DAO.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns are listed in the order T, T0, T1; loadCurrentDeep relies on this order to
            // compute each block's offset.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPanDDDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getHuoPDao().getAllColumns());
            // LEFT JOIN keeps PanD rows that have no matching parent; that parent's columns are
            // then null in the row.
            builder.append(" FROM PAN_D T");
            builder.append(" LEFT JOIN PAN_DD T0 ON T.\"PAN_DDNO\"=T0.\"_NO\"");
            builder.append(" LEFT JOIN HUO_P T1 ON T.\"HUO_PNO\"=T1.\"_NO\"");
            // The trailing space lets "WHERE ..." or a caller's clause be appended directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PanD loadCurrentDeep(Cursor cursor, boolean lock) {
        // The PanD block takes columns 0 to 10, so offset becomes 11, where PanDD's 8 columns
        // start; HuoP's block then starts at 19.
        PanD entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        PanDD panDD = loadCurrentOther(daoSession.getPanDDDao(), cursor, offset);
        // When no parent row was joined, loadCurrentOther's null result is skipped and the PanD's
        // relation is left as it was.
        if (panDD != null) {
            entity.setPanDD(panDD);
        }
        // Moves past PanDD's block so the HuoP block is read from the right columns.
        offset += daoSession.getPanDDDao().getAllColumns().length;

        HuoP huoP = loadCurrentOther(daoSession.getHuoPDao(), cursor, offset);
        if (huoP != null) {
            entity.setHuoP(huoP);
        }

        return entity;    
    }

    public PanD loadDeep(Long key) {
        // The base method throws unless the table has exactly one primary key column; a null key
        // returns null without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the key column compared to a ? placeholder, qualified by alias T.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as text as the only query argument.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null; more than one row throws IllegalStateException that reports the
            // count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not hold the identity-scope lock itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PanD objects. */
    public List<PanD> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count; an empty cursor returns an empty list.
        int count = cursor.getCount();
        List<PanD> list = new ArrayList<PanD>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, with room reserved for count
            // entries; that is why each row is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps the scope usable even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Unlike loadAllDeepFromCursor, this closes the cursor after reading, even when reading fails.
     */
    protected List<PanD> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PanD> queryDeep(String where, String... selectionArg) {
        // where is appended directly after the deep SELECT, so it must start with a keyword and
        // refer to aliases T, T0 or T1; e.g. queryDeep("WHERE T.\"SHI_FQY\"=?", "1").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
