/*
 * Maps XiaoSD entities to rows of the XIAO_SD SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes the fourteen columns, and the two
 * readEntity forms rebuild entities from a cursor starting at a column offset. Each of these uses
 * fixed positions, so the column order in Properties, createTable, bindValues and the readers must
 * stay the same. Loaded entities get the DaoSession. A cached query lists rows by KE_HNO, and the
 * deep methods left-join KE_H so each XiaoSD comes back with its KeH already set.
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
 * DAO for table "XIAO_SD".
 */
public class XiaoSDDao extends AbstractDao<XiaoSD, String> {

    /**
     * The SQL strings below spell the table name out literally, so renaming the table means
     * changing them as well as this constant.
     */
    public static final String TABLENAME = "XIAO_SD";

    /**
     * Properties of entity XiaoSD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks _no as the primary key. Each ordinal fixes a column's position:
         * bindValues binds at ordinal + 1, and the readers read at offset + ordinal.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property XiaoSDBH = new Property(1, String.class, "xiaoSDBH", false, "XIAO_SDBH");
        public final static Property XiaoHR = new Property(2, String.class, "xiaoHR", false, "XIAO_HR");
        public final static Property XiaoSDBZ = new Property(3, String.class, "xiaoSDBZ", false, "XIAO_SDBZ");
        public final static Property KeHNo = new Property(4, String.class, "keHNo", false, "KE_HNO");
        /**
         * The int field is stored in an INTEGER column and the double fields in REAL columns,
         * matching bindLong and bindDouble in bindValues.
         */
        public final static Property ShiFQY = new Property(5, int.class, "shiFQY", false, "SHI_FQY");
        public final static Property XianJ = new Property(6, double.class, "xianJ", false, "XIAN_J");
        public final static Property ShuaK = new Property(7, double.class, "shuaK", false, "SHUA_K");
        public final static Property ShouXF = new Property(8, double.class, "shouXF", false, "SHOU_XF");
        public final static Property PrgName = new Property(9, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(10, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(11, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(12, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(13, String.class, "checkDay", false, "CHECK_DAY");
    };

    /**
     * Stays null when the one-argument constructor is used. getSelectDeep and loadCurrentDeep call
     * daoSession.getKeHDao(), so deep loads need the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Built lazily by _queryKeH_XiaoSDList under synchronized (this), then reused by every later
     * call.
     */
    private Query<XiaoSD> keH_XiaoSDListQuery;

    public XiaoSDDao(DaoConfig config) {
        super(config);
    }
    
    public XiaoSDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is NOT NULL, and the column order here matches the Properties ordinals 0 to
        // 13.
        db.execSQL("CREATE TABLE " + constraint + "\"XIAO_SD\" (" +
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"XIAO_SDBH\" TEXT NOT NULL ," + // 1: xiaoSDBH
                "\"XIAO_HR\" TEXT NOT NULL ," + // 2: xiaoHR
                "\"XIAO_SDBZ\" TEXT NOT NULL ," + // 3: xiaoSDBZ
                "\"KE_HNO\" TEXT NOT NULL ," + // 4: keHNo
                "\"SHI_FQY\" INTEGER NOT NULL ," + // 5: shiFQY
                "\"XIAN_J\" REAL NOT NULL ," + // 6: xianJ
                "\"SHUA_K\" REAL NOT NULL ," + // 7: shuaK
                "\"SHOU_XF\" REAL NOT NULL ," + // 8: shouXF
                "\"PRG_NAME\" TEXT NOT NULL ," + // 9: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 10: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 11: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 12: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 13: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"XIAO_SD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, XiaoSD entity) {
        // Clears any values left from an earlier use of the same statement before the new entity
        // is bound.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one more than the Properties ordinal. For example, keHNo has
        // ordinal 4 and is bound at 5.
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getXiaoSDBH());
        stmt.bindString(3, entity.getXiaoHR());
        stmt.bindString(4, entity.getXiaoSDBZ());
        stmt.bindString(5, entity.getKeHNo());
        // shiFQY is an int, widened to long for bindLong.
        stmt.bindLong(6, entity.getShiFQY());
        stmt.bindDouble(7, entity.getXianJ());
        stmt.bindDouble(8, entity.getShuaK());
        stmt.bindDouble(9, entity.getShouXF());
        stmt.bindString(10, entity.getPrgName());
        stmt.bindString(11, entity.getCrtDay());
        stmt.bindString(12, entity.getUpdDay());
        stmt.bindString(13, entity.getUploadDay());
        stmt.bindString(14, entity.getCheckDay());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(XiaoSD entity) {
        super.attachEntity(entity);
        // Runs after the base attach, so the entity holds this DAO's session from then on.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the _NO text at the first column of this entity's block, not a numeric row
        // id.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public XiaoSD readEntity(Cursor cursor, int offset) {
        // offset lets the same reader work inside a joined row. A plain select passes 0. In the
        // deep select, XiaoSD occupies columns 0 to 13 and KeH starts at 14.
        XiaoSD entity = new XiaoSD(
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // xiaoSDBH
            cursor.getString(offset + 2), // xiaoHR
            cursor.getString(offset + 3), // xiaoSDBZ
            cursor.getString(offset + 4), // keHNo
            cursor.getInt(offset + 5), // shiFQY
            cursor.getDouble(offset + 6), // xianJ
            cursor.getDouble(offset + 7), // shuaK
            cursor.getDouble(offset + 8), // shouXF
            cursor.getString(offset + 9), // prgName
            cursor.getString(offset + 10), // crtDay
            cursor.getString(offset + 11), // updDay
            cursor.getString(offset + 12), // uploadDay
            cursor.getString(offset + 13) // checkDay
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, XiaoSD entity, int offset) {
        // Overwrites every field of an existing instance in place, reading the same positions as
        // the constructor form above.
        entity.set_no(cursor.getString(offset + 0));
        entity.setXiaoSDBH(cursor.getString(offset + 1));
        entity.setXiaoHR(cursor.getString(offset + 2));
        entity.setXiaoSDBZ(cursor.getString(offset + 3));
        entity.setKeHNo(cursor.getString(offset + 4));
        entity.setShiFQY(cursor.getInt(offset + 5));
        entity.setXianJ(cursor.getDouble(offset + 6));
        entity.setShuaK(cursor.getDouble(offset + 7));
        entity.setShouXF(cursor.getDouble(offset + 8));
        entity.setPrgName(cursor.getString(offset + 9));
        entity.setCrtDay(cursor.getString(offset + 10));
        entity.setUpdDay(cursor.getString(offset + 11));
        entity.setUploadDay(cursor.getString(offset + 12));
        entity.setCheckDay(cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(XiaoSD entity, long rowId) {
        // The key is the _no the caller already set, so the SQLite rowId from the insert is not
        // used.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(XiaoSD entity) {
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
    
    /** Internal query to resolve the "xiaoSDList" to-many relationship of KeH. */
    public List<XiaoSD> _queryKeH_XiaoSDList(String keHNo) {
        // Synchronizing the lazy build stops two threads from each building and storing a query.
        // Once it is set, every call shares that one instance.
        synchronized (this) {
            if (keH_XiaoSDListQuery == null) {
                QueryBuilder<XiaoSD> queryBuilder = queryBuilder();
                // eq(null) only creates parameter slot 0. The real value is set on each call
                // below.
                queryBuilder.where(Properties.KeHNo.eq(null));
                keH_XiaoSDListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so setting the parameter does
        // not disturb the same query in use on other threads.
        Query<XiaoSD> query = keH_XiaoSDListQuery.forCurrentThread();
        query.setParameter(0, keHNo);
        // Returns every XiaoSD whose KE_HNO equals keHNo, or an empty list when none match.
        return query.list();
    }

    /**
     * The deep SELECT text, built once by getSelectDeep and then reused for the life of this DAO.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // XIAO_SD columns come first under alias T, then all KeH columns under T0.
            // loadCurrentDeep reads the cursor in exactly this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getKeHDao().getAllColumns());
            builder.append(" FROM XIAO_SD T");
            // A LEFT JOIN keeps XiaoSD rows whose KE_HNO has no matching KE_H row. In those rows
            // the T0 columns are null.
            builder.append(" LEFT JOIN KE_H T0 ON T.\"KE_HNO\"=T0.\"_NO\"");
            // The trailing space lets callers append WHERE or any other clause directly after the
            // join.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected XiaoSD loadCurrentDeep(Cursor cursor, boolean lock) {
        XiaoSD entity = loadCurrent(cursor, 0, lock);
        // The KeH block starts right after this entity's columns: with 14 columns, at cursor
        // column 14.
        int offset = getAllColumns().length;

        KeH keH = loadCurrentOther(daoSession.getKeHDao(), cursor, offset);
         // When loadCurrentOther returns null, the KeH relation is left as it was instead of being
         // set to null.
         if(keH != null) {
            entity.setKeH(keH);
        }

        return entity;    
    }

    public XiaoSD loadDeep(Long key) {
        // The WHERE built below binds exactly one value, so this requires a single primary key
        // column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary key equality with a ? placeholder on alias T, which keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock as true here. loadAllDeepFromCursor passes false because it already
            // holds the identity scope lock for its whole loop.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the empty result and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new XiaoSD objects. */
    public List<XiaoSD> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<XiaoSD> list = new ArrayList<XiaoSD>(count);
        
        // An empty cursor returns an empty list without locking the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locks the scope once for all rows and reserves room for count entries, instead
                // of locking per row.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally, so a failure while reading a row does not leave the scope
                // locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor whether loading succeeds or throws.
     */
    protected List<XiaoSD> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<XiaoSD> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the join text, so it must carry its own keyword such as
        // "WHERE ...". selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
