/*
 * Maps ShouZ entities to the SHOU_Z table and adds queries that follow its link to the SHOU_ZFL
 * table. Besides the schema, binding and cursor-reading steps, it hands its DaoSession to each
 * entity it attaches, so relation and update calls work on the entity. _queryShouZFL_ShouZList
 * builds one parameterised query on first use, caches it, and lists rows by parent key; ShouZFL
 * uses it to fill its child list. The deep methods run a single SELECT with a LEFT JOIN to
 * SHOU_ZFL and read two entities from each joined row: the child's columns first, then the
 * parent's.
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
 * DAO for table "SHOU_Z".
*/
public class ShouZDao extends AbstractDao<ShouZ, String> {

    public static final String TABLENAME = "SHOU_Z";

    /**
     * Properties of entity ShouZ.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        /**
         * Holds the _no of the related SHOU_ZFL row. The deep select joins on this column.
         */
        public final static Property ShouZFLNo = new Property(1, String.class, "shouZFLNo", false, "SHOU_ZFLNO");
        public final static Property JinE = new Property(2, double.class, "jinE", false, "JIN_E");
        public final static Property BeiZ = new Property(3, String.class, "beiZ", false, "BEI_Z");
        public final static Property RiQ = new Property(4, String.class, "riQ", false, "RI_Q");
        public final static Property ShiFQY = new Property(5, int.class, "shiFQY", false, "SHI_FQY");
        public final static Property PrgName = new Property(6, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(7, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(8, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(9, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(10, String.class, "checkDay", false, "CHECK_DAY");
    };

    /**
     * Set only by the two-argument constructor. attachEntity passes it to each entity, and
     * getSelectDeep and loadCurrentDeep call methods on it, so the deep methods need this
     * constructor.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryShouZFL_ShouZList, then reused for every parent key.
     */
    private Query<ShouZ> shouZFL_ShouZListQuery;


    public ShouZDao(DaoConfig config) {
        super(config);
    }
    
    public ShouZDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHOU_Z\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"SHOU_ZFLNO\" TEXT NOT NULL ," + // 1: shouZFLNo
                "\"JIN_E\" REAL NOT NULL ," + // 2: jinE
                "\"BEI_Z\" TEXT NOT NULL ," + // 3: beiZ
                "\"RI_Q\" TEXT NOT NULL ," + // 4: riQ
                "\"SHI_FQY\" INTEGER NOT NULL ," + // 5: shiFQY
                "\"PRG_NAME\" TEXT NOT NULL ," + // 6: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 7: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 8: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 9: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 10: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOU_Z\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShouZ entity) {
        // Clearing first keeps values bound for the previous entity out of this one when the
        // statement is reused.
        stmt.clearBindings();
 
        // Every string column, including shouZFLNo and beiZ, goes through bindString, which
        // rejects null. This matches the all-NOT-NULL schema, so all string fields must be set
        // before saving.
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getShouZFLNo());
        stmt.bindDouble(3, entity.getJinE());
        stmt.bindString(4, entity.getBeiZ());
        stmt.bindString(5, entity.getRiQ());
        stmt.bindLong(6, entity.getShiFQY());
        stmt.bindString(7, entity.getPrgName());
        stmt.bindString(8, entity.getCrtDay());
        stmt.bindString(9, entity.getUpdDay());
        stmt.bindString(10, entity.getUploadDay());
        stmt.bindString(11, entity.getCheckDay());
    }

    @Override
    protected void attachEntity(ShouZ entity) {
        // After the base class attaches the entity, the entity receives this DAO's session.
        // getShouZFL, delete, update and refresh on the entity depend on that session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // In the deep query the child's columns come first, so offset is 0 there.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShouZ readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 10 from offset. The deep loader reads the parent's
        // columns separately, after these.
        ShouZ entity = new ShouZ( //
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // shouZFLNo
            cursor.getDouble(offset + 2), // jinE
            cursor.getString(offset + 3), // beiZ
            cursor.getString(offset + 4), // riQ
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
    public void readEntity(Cursor cursor, ShouZ entity, int offset) {
        // Refills an existing instance in place. The cached parent and its resolved key are left
        // unchanged.
        entity.set_no(cursor.getString(offset + 0));
        entity.setShouZFLNo(cursor.getString(offset + 1));
        entity.setJinE(cursor.getDouble(offset + 2));
        entity.setBeiZ(cursor.getString(offset + 3));
        entity.setRiQ(cursor.getString(offset + 4));
        entity.setShiFQY(cursor.getInt(offset + 5));
        entity.setPrgName(cursor.getString(offset + 6));
        entity.setCrtDay(cursor.getString(offset + 7));
        entity.setUpdDay(cursor.getString(offset + 8));
        entity.setUploadDay(cursor.getString(offset + 9));
        entity.setCheckDay(cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ShouZ entity, long rowId) {
        // The key is the entity's text _no, so the SQLite rowId is ignored.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ShouZ entity) {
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
    
    /** Internal query to resolve the "shouZList" to-many relationship of ShouZFL. */
    public List<ShouZ> _queryShouZFL_ShouZList(String shouZFLNo) {
        // The lock guards only the one-time build, so concurrent first callers cannot create two
        // cached queries.
        synchronized (this) {
            if (shouZFL_ShouZListQuery == null) {
                QueryBuilder<ShouZ> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0. The real parent key is set on each call
                // before the query runs.
                queryBuilder.where(Properties.ShouZFLNo.eq(null));
                shouZFL_ShouZListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for this thread, so setting the parameter does not
        // disturb another thread using the same cached query.
        Query<ShouZ> query = shouZFL_ShouZListQuery.forCurrentThread();
        query.setParameter(0, shouZFLNo);
        return query.list();
    }

    /**
     * The SQL prefix shared by all deep loads, built once by getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Builds SELECT with the SHOU_Z columns under alias T, then the SHOU_ZFL columns under
            // alias T0, then FROM and the join. The trailing space lets callers append WHERE
            // directly.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getShouZFLDao().getAllColumns());
            builder.append(" FROM SHOU_Z T");
            // A LEFT JOIN keeps a ShouZ row even when no parent row matches, in which case the T0
            // columns come back null.
            builder.append(" LEFT JOIN SHOU_ZFL T0 ON T.\"SHOU_ZFLNO\"=T0.\"_NO\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ShouZ loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the child from column 0 of the joined row. lock is passed through to loadCurrent.
        ShouZ entity = loadCurrent(cursor, 0, lock);
        // The parent's columns start right after the 11 child columns, so offset is 11 here.
        int offset = getAllColumns().length;

        // Reads the parent from the columns after the child's. A LEFT JOIN with no matching parent
        // can leave this null, and then the child keeps its key but caches no parent.
        ShouZFL shouZFL = loadCurrentOther(daoSession.getShouZFLDao(), cursor, offset);
        if(shouZFL != null) {
            // setShouZFL caches the parent and marks its key resolved, so a later getShouZFL does
            // not query the database again.
            entity.setShouZFL(shouZFL);
        }

        return entity;    
    }

    public ShouZ loadDeep(Long key) {
        // The WHERE clause below binds exactly one value, so exactly one primary-key column is
        // required.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a placeholder for each primary-key column under alias T.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is bound as its decimal string and compared with the text _NO column; for
        // example, 42L becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null. More than one row throws IllegalStateException with the row
            // count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load is not inside the scope lock that
            // loadAllDeepFromCursor holds.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the exception and the null return.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ShouZ objects. */
    public List<ShouZ> loadAllDeepFromCursor(Cursor cursor) {
        // count sizes both the list and the identity scope reservation before the loop.
        int count = cursor.getCount();
        List<ShouZ> list = new ArrayList<ShouZ>(count);
        
        // An empty cursor returns an empty list and never takes the scope lock.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // A single lock spans the whole loop, which is why each row is loaded with lock
                // false.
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
    
    protected List<ShouZ> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed even if reading a row throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ShouZ> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the prefix, which ends in a space. It must therefore
        // begin with a clause such as WHERE and refer to columns through the T or T0 aliases, for
        // example WHERE T."RI_Q"=?. selectionArg fills the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
