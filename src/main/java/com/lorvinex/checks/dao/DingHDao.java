/*
 * Maps DingH objects to the DING_H table for greenDAO. It creates and drops the table, binds an
 * entity's twelve fields to statement slots on write, and rebuilds entities from cursor columns on
 * read, in the column order of Properties. attachEntity hands the DaoSession to each entity so its
 * lazy HuoP and KeH getters work. Two cached parameterized queries list DING_H rows by huoPNo or
 * keHNo. The deep-load methods join HUO_P and KE_H in one SELECT, then split each cursor row into
 * a DingH and its linked objects by column offset.
 */
package com.lorvinex.checks.dao;

import java.util.List;
import java.util.ArrayList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "DING_H".
*/
public class DingHDao extends AbstractDao<DingH, String> {

    public static final String TABLENAME = "DING_H";

    /**
     * Properties of entity DingH.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal is the cursor offset readEntity uses, and bindValues uses the ordinal plus one
         * because statement slots start at 1.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property HuoPNo = new Property(1, String.class, "huoPNo", false, "HUO_PNO");
        public final static Property KeHNo = new Property(2, String.class, "keHNo", false, "KE_HNO");
        public final static Property ShiFQY = new Property(3, int.class, "shiFQY", false, "SHI_FQY");
        public final static Property RiQ = new Property(4, String.class, "riQ", false, "RI_Q");
        public final static Property XuQBZ = new Property(5, String.class, "xuQBZ", false, "XU_QBZ");
        public final static Property DingHBZ = new Property(6, String.class, "dingHBZ", false, "DING_HBZ");
        public final static Property PrgName = new Property(7, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(8, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(9, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(10, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(11, String.class, "checkDay", false, "CHECK_DAY");
    };

    /**
     * Set only by the two-argument constructor; attachEntity, getSelectDeep and loadCurrentDeep
     * read it, so the deep methods need a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * Each query is built once on first use under the DAO's lock and then reused with a new
     * parameter on each call.
     */
    private Query<DingH> huoP_DingHListQuery;
    private Query<DingH> keH_DingHListQuery;

    public DingHDao(DaoConfig config) {
        super(config);
    }
    
    public DingHDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when DING_H already exists; otherwise a
        // second create fails in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DING_H\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"HUO_PNO\" TEXT NOT NULL ," + // 1: huoPNo
                "\"KE_HNO\" TEXT NOT NULL ," + // 2: keHNo
                "\"SHI_FQY\" INTEGER NOT NULL ," + // 3: shiFQY
                "\"RI_Q\" TEXT NOT NULL ," + // 4: riQ
                "\"XU_QBZ\" TEXT NOT NULL ," + // 5: xuQBZ
                "\"DING_HBZ\" TEXT NOT NULL ," + // 6: dingHBZ
                "\"PRG_NAME\" TEXT NOT NULL ," + // 7: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 8: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 9: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 10: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 11: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DING_H\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DingH entity) {
        // Clearing first keeps values from a previously bound entity out of a reused statement;
        // every slot is then filled, and each bindString needs a non-null value, matching the NOT
        // NULL columns.
        stmt.clearBindings();
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getHuoPNo());
        stmt.bindString(3, entity.getKeHNo());
        // The int widens to long and is stored in the INTEGER column SHI_FQY.
        stmt.bindLong(4, entity.getShiFQY());
        stmt.bindString(5, entity.getRiQ());
        stmt.bindString(6, entity.getXuQBZ());
        stmt.bindString(7, entity.getDingHBZ());
        stmt.bindString(8, entity.getPrgName());
        stmt.bindString(9, entity.getCrtDay());
        stmt.bindString(10, entity.getUpdDay());
        stmt.bindString(11, entity.getUploadDay());
        stmt.bindString(12, entity.getCheckDay());
    }

    @Override
    protected void attachEntity(DingH entity) {
        super.attachEntity(entity);
        // Hands the session to the entity after the base class has registered it, which is what
        // makes DingH's getters, delete, update and refresh usable.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 counted from offset, so the same code reads a key at the start of a
        // row or inside a joined row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DingH readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset plus 11 straight into the full constructor without null
        // checks, since every column is NOT NULL.
        DingH entity = new DingH( //
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // huoPNo
            cursor.getString(offset + 2), // keHNo
            cursor.getInt(offset + 3), // shiFQY
            cursor.getString(offset + 4), // riQ
            cursor.getString(offset + 5), // xuQBZ
            cursor.getString(offset + 6), // dingHBZ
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
    public void readEntity(Cursor cursor, DingH entity, int offset) {
        // Overwrites every field of an instance already in memory, with the same column mapping as
        // the constructor form.
        entity.set_no(cursor.getString(offset + 0));
        entity.setHuoPNo(cursor.getString(offset + 1));
        entity.setKeHNo(cursor.getString(offset + 2));
        entity.setShiFQY(cursor.getInt(offset + 3));
        entity.setRiQ(cursor.getString(offset + 4));
        entity.setXuQBZ(cursor.getString(offset + 5));
        entity.setDingHBZ(cursor.getString(offset + 6));
        entity.setPrgName(cursor.getString(offset + 7));
        entity.setCrtDay(cursor.getString(offset + 8));
        entity.setUpdDay(cursor.getString(offset + 9));
        entity.setUploadDay(cursor.getString(offset + 10));
        entity.setCheckDay(cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DingH entity, long rowId) {
        // The key is the caller-supplied text _no, so the SQLite rowId is ignored and the entity
        // is left unchanged.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DingH entity) {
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
    
    /** Internal query to resolve the "dingHList" to-many relationship of HuoP. */
    public List<DingH> _queryHuoP_DingHList(String huoPNo) {
        synchronized (this) {
            // Properties.HuoPNo.eq(null) only reserves parameter 0; the real value is set on each
            // call by setParameter.
            if (huoP_DingHListQuery == null) {
                QueryBuilder<DingH> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.HuoPNo.eq(null));
                huoP_DingHListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance for the calling thread, so setting the parameter
        // here does not disturb the same query in use on another thread.
        Query<DingH> query = huoP_DingHListQuery.forCurrentThread();
        query.setParameter(0, huoPNo);
        // Returns every DING_H row whose HUO_PNO equals huoPNo, or an empty list.
        return query.list();
    }

    /** Internal query to resolve the "dingHList" to-many relationship of KeH. */
    public List<DingH> _queryKeH_DingHList(String keHNo) {
        // Same pattern as _queryHuoP_DingHList, filtering on KE_HNO.
        synchronized (this) {
            if (keH_DingHListQuery == null) {
                QueryBuilder<DingH> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.KeHNo.eq(null));
                keH_DingHListQuery = queryBuilder.build();
            }
        }
        Query<DingH> query = keH_DingHListQuery.forCurrentThread();
        query.setParameter(0, keHNo);
        return query.list();
    }

    /**
     * Cached SQL prefix for deep loads, built once by getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        // Columns are listed as all DING_H columns under alias T, then HUO_P under T0, then KE_H
        // under T1; loadCurrentDeep depends on this order to find each part by offset.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getHuoPDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getKeHDao().getAllColumns());
            builder.append(" FROM DING_H T");
            // LEFT JOIN keeps a DING_H row even when no HUO_P or KE_H row matches; the joined
            // columns are then NULL.
            builder.append(" LEFT JOIN HUO_P T0 ON T.\"HUO_PNO\"=T0.\"_NO\"");
            builder.append(" LEFT JOIN KE_H T1 ON T.\"KE_HNO\"=T1.\"_NO\"");
            // The trailing space lets callers append WHERE or any other clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected DingH loadCurrentDeep(Cursor cursor, boolean lock) {
        // The DING_H part always starts at column 0.
        DingH entity = loadCurrent(cursor, 0, lock);
        // Offset of the first HUO_P column: DING_H has twelve columns, so this is 12.
        int offset = getAllColumns().length;

        HuoP huoP = loadCurrentOther(daoSession.getHuoPDao(), cursor, offset);
         // A null here leaves huoP unset, and the check is needed because setHuoP throws on null.
         if(huoP != null) {
            entity.setHuoP(huoP);
        }
        // Moves past the HUO_P columns, so the KE_H read starts at 12 plus the HUO_P column count.
        offset += daoSession.getHuoPDao().getAllColumns().length;

        KeH keH = loadCurrentOther(daoSession.getKeHDao(), cursor, offset);
         if(keH != null) {
            entity.setKeH(keH);
        }

        return entity;    
    }

    public DingH loadDeep(Long key) {
        // Deep loading supports only a single-column primary key; assertSinglePk throws otherwise.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a bound argument rather than joined into the SQL text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null and more than one row throws with the row count; the finally block
            // closes the cursor either way.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single read runs outside any batch lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<DingH> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count; an empty cursor skips the loop and returns an
        // empty list.
        int count = cursor.getCount();
        List<DingH> list = new ArrayList<DingH>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope lock is taken once for the whole batch with room reserved for
            // count entries, so each row is read with lock false; the finally block releases it
            // even if a row fails.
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
    
    protected List<DingH> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor whether or not reading succeeds.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<DingH> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep SELECT, so it must begin with its own keyword
        // such as WHERE and qualify columns with T, T0 or T1, since _NO exists in all three
        // tables; for example queryDeep("WHERE T.\"KE_HNO\"=?", keHNo).
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
