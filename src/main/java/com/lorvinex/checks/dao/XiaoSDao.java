/*
 * Maps XiaoS entities to the XIAO_S table, whose fifteen columns sit at positions fixed by the
 * Properties ordinals in createTable, bindValues and the readers. Three text columns, XIAO_SDNO,
 * HUO_PNO and PAN_DDNO, link each row to rows of XIAO_SD, HUO_P and PAN_DD. Three cached queries
 * list XiaoS rows by one of those keys, and the deep select left-joins all three tables so each
 * XiaoS comes back with its related XiaoSD, HuoP and PanDD. The deep reader walks the joined row
 * left to right, adding each DAO's column count to an offset, so the select's column order and the
 * reader's order must stay the same.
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
 * DAO for table "XIAO_S".
 */
public class XiaoSDao extends AbstractDao<XiaoS, String> {

    /**
     * The SQL strings below spell the table name out literally, so renaming the table means
     * changing them as well as this constant.
     */
    public static final String TABLENAME = "XIAO_S";

    /**
     * Properties of entity XiaoS.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _no is the primary key. The ordinal gives the bind index (ordinal + 1) and the read
         * position (offset + ordinal).
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property XiaoSDNo = new Property(1, String.class, "xiaoSDNo", false, "XIAO_SDNO");
        public final static Property HuoPNo = new Property(2, String.class, "huoPNo", false, "HUO_PNO");
        public final static Property ShiJXSJ = new Property(3, double.class, "shiJXSJ", false, "SHI_JXSJ");
        public final static Property XiaoSR = new Property(4, String.class, "xiaoSR", false, "XIAO_SR");
        /**
         * The int fields are INTEGER columns bound with bindLong. shiJXSJ is the only REAL column.
         */
        public final static Property XiaoSJS = new Property(5, int.class, "xiaoSJS", false, "XIAO_SJS");
        public final static Property LiDYY = new Property(6, int.class, "liDYY", false, "LI_DYY");
        public final static Property ShiFQR = new Property(7, int.class, "shiFQR", false, "SHI_FQR");
        public final static Property ShiFQY = new Property(8, int.class, "shiFQY", false, "SHI_FQY");
        public final static Property PanDDNo = new Property(9, String.class, "panDDNo", false, "PAN_DDNO");
        public final static Property PrgName = new Property(10, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(11, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(12, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(13, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(14, String.class, "checkDay", false, "CHECK_DAY");
    };

    /**
     * Stays null with the one-argument constructor. The deep methods fetch the XiaoSD, HuoP and
     * PanDD DAOs from it, so they need the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * The three relation queries below are each built once, on first use, under synchronized
     * (this), and then shared.
     */
    private Query<XiaoS> xiaoSD_XiaoSListQuery;
    private Query<XiaoS> huoP_XiaoSListQuery;
    private Query<XiaoS> panDD_XiaoSListQuery;

    public XiaoSDao(DaoConfig config) {
        super(config);
    }
    
    public XiaoSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is NOT NULL. The three *NO text columns are the ones the deep select joins
        // on.
        db.execSQL("CREATE TABLE " + constraint + "\"XIAO_S\" (" +
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"XIAO_SDNO\" TEXT NOT NULL ," + // 1: xiaoSDNo
                "\"HUO_PNO\" TEXT NOT NULL ," + // 2: huoPNo
                "\"SHI_JXSJ\" REAL NOT NULL ," + // 3: shiJXSJ
                "\"XIAO_SR\" TEXT NOT NULL ," + // 4: xiaoSR
                "\"XIAO_SJS\" INTEGER NOT NULL ," + // 5: xiaoSJS
                "\"LI_DYY\" INTEGER NOT NULL ," + // 6: liDYY
                "\"SHI_FQR\" INTEGER NOT NULL ," + // 7: shiFQR
                "\"SHI_FQY\" INTEGER NOT NULL ," + // 8: shiFQY
                "\"PAN_DDNO\" TEXT NOT NULL ," + // 9: panDDNo
                "\"PRG_NAME\" TEXT NOT NULL ," + // 10: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 11: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 12: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 13: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 14: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"XIAO_S\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, XiaoS entity) {
        // Clears any values left from an earlier use of the same statement.
        stmt.clearBindings();
 
        // Indexes run 1 to 15, one more than each ordinal. For example, panDDNo has ordinal 9 and
        // is bound at 10.
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getXiaoSDNo());
        stmt.bindString(3, entity.getHuoPNo());
        stmt.bindDouble(4, entity.getShiJXSJ());
        stmt.bindString(5, entity.getXiaoSR());
        // xiaoSJS, liDYY, shiFQR and shiFQY are ints, widened to long for bindLong.
        stmt.bindLong(6, entity.getXiaoSJS());
        stmt.bindLong(7, entity.getLiDYY());
        stmt.bindLong(8, entity.getShiFQR());
        stmt.bindLong(9, entity.getShiFQY());
        stmt.bindString(10, entity.getPanDDNo());
        stmt.bindString(11, entity.getPrgName());
        stmt.bindString(12, entity.getCrtDay());
        stmt.bindString(13, entity.getUpdDay());
        stmt.bindString(14, entity.getUploadDay());
        stmt.bindString(15, entity.getCheckDay());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(XiaoS entity) {
        super.attachEntity(entity);
        // Runs after the base attach, so the entity holds this DAO's session from then on.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the _NO text at the first column of this entity's block.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public XiaoS readEntity(Cursor cursor, int offset) {
        // In the deep select, XiaoS occupies cursor columns 0 to 14 with offset 0, and the related
        // blocks follow.
        XiaoS entity = new XiaoS(
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // xiaoSDNo
            cursor.getString(offset + 2), // huoPNo
            cursor.getDouble(offset + 3), // shiJXSJ
            cursor.getString(offset + 4), // xiaoSR
            cursor.getInt(offset + 5), // xiaoSJS
            cursor.getInt(offset + 6), // liDYY
            cursor.getInt(offset + 7), // shiFQR
            cursor.getInt(offset + 8), // shiFQY
            cursor.getString(offset + 9), // panDDNo
            cursor.getString(offset + 10), // prgName
            cursor.getString(offset + 11), // crtDay
            cursor.getString(offset + 12), // updDay
            cursor.getString(offset + 13), // uploadDay
            cursor.getString(offset + 14) // checkDay
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, XiaoS entity, int offset) {
        // Overwrites every field of an existing instance in place, reading the same positions as
        // the constructor form.
        entity.set_no(cursor.getString(offset + 0));
        entity.setXiaoSDNo(cursor.getString(offset + 1));
        entity.setHuoPNo(cursor.getString(offset + 2));
        entity.setShiJXSJ(cursor.getDouble(offset + 3));
        entity.setXiaoSR(cursor.getString(offset + 4));
        entity.setXiaoSJS(cursor.getInt(offset + 5));
        entity.setLiDYY(cursor.getInt(offset + 6));
        entity.setShiFQR(cursor.getInt(offset + 7));
        entity.setShiFQY(cursor.getInt(offset + 8));
        entity.setPanDDNo(cursor.getString(offset + 9));
        entity.setPrgName(cursor.getString(offset + 10));
        entity.setCrtDay(cursor.getString(offset + 11));
        entity.setUpdDay(cursor.getString(offset + 12));
        entity.setUploadDay(cursor.getString(offset + 13));
        entity.setCheckDay(cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(XiaoS entity, long rowId) {
        // Returns the caller-set _no, so the rowId from the insert is not used as the key.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(XiaoS entity) {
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
    
    /** Internal query to resolve the "xiaoSList" to-many relationship of XiaoSD. */
    public List<XiaoS> _queryXiaoSD_XiaoSList(String xiaoSDNo) {
        // Synchronizing the lazy build stops two threads from each building the query.
        synchronized (this) {
            if (xiaoSD_XiaoSListQuery == null) {
                QueryBuilder<XiaoS> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0, which setParameter fills on each call.
                queryBuilder.where(Properties.XiaoSDNo.eq(null));
                xiaoSD_XiaoSListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so the parameter set next does not leak
        // into other threads' use.
        Query<XiaoS> query = xiaoSD_XiaoSListQuery.forCurrentThread();
        query.setParameter(0, xiaoSDNo);
        // Returns every XiaoS whose XIAO_SDNO equals xiaoSDNo, or an empty list when none match.
        return query.list();
    }

    /** Internal query to resolve the "xiaoSList" to-many relationship of HuoP. */
    public List<XiaoS> _queryHuoP_XiaoSList(String huoPNo) {
        synchronized (this) {
            if (huoP_XiaoSListQuery == null) {
                QueryBuilder<XiaoS> queryBuilder = queryBuilder();
                // The same pattern as above, keyed on HUO_PNO with its own cached query.
                queryBuilder.where(Properties.HuoPNo.eq(null));
                huoP_XiaoSListQuery = queryBuilder.build();
            }
        }
        Query<XiaoS> query = huoP_XiaoSListQuery.forCurrentThread();
        query.setParameter(0, huoPNo);
        // Returns every XiaoS whose HUO_PNO equals huoPNo, or an empty list.
        return query.list();
    }

    /** Internal query to resolve the "xiaoSList" to-many relationship of PanDD. */
    public List<XiaoS> _queryPanDD_XiaoSList(String panDDNo) {
        synchronized (this) {
            if (panDD_XiaoSListQuery == null) {
                QueryBuilder<XiaoS> queryBuilder = queryBuilder();
                // The same pattern again, keyed on PAN_DDNO.
                queryBuilder.where(Properties.PanDDNo.eq(null));
                panDD_XiaoSListQuery = queryBuilder.build();
            }
        }
        Query<XiaoS> query = panDD_XiaoSListQuery.forCurrentThread();
        query.setParameter(0, panDDNo);
        // Returns every XiaoS whose PAN_DDNO equals panDDNo, or an empty list.
        return query.list();
    }

    /**
     * The deep SELECT text, built once by getSelectDeep and then reused.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column blocks go in the order T (XIAO_S), T0 (XIAO_SD), T1 (HUO_P), T2 (PAN_DD).
            // loadCurrentDeep advances its offset through them in the same order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getXiaoSDDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getHuoPDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getPanDDDao().getAllColumns());
            builder.append(" FROM XIAO_S T");
            // Each join is a LEFT JOIN, so a XiaoS row is still returned when any linked row is
            // absent. That table's columns are then null.
            builder.append(" LEFT JOIN XIAO_SD T0 ON T.\"XIAO_SDNO\"=T0.\"_NO\"");
            builder.append(" LEFT JOIN HUO_P T1 ON T.\"HUO_PNO\"=T1.\"_NO\"");
            builder.append(" LEFT JOIN PAN_DD T2 ON T.\"PAN_DDNO\"=T2.\"_NO\"");
            // The trailing space lets callers append WHERE or any other clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected XiaoS loadCurrentDeep(Cursor cursor, boolean lock) {
        XiaoS entity = loadCurrent(cursor, 0, lock);
        // Starts the offset at 15, the first XiaoSD column.
        int offset = getAllColumns().length;

        XiaoSD xiaoSD = loadCurrentOther(daoSession.getXiaoSDDao(), cursor, offset);
         // When loadCurrentOther returns null, the relation is left unchanged. The same holds for
         // HuoP and PanDD below.
         if(xiaoSD != null) {
            entity.setXiaoSD(xiaoSD);
        }
        // The offset grows by XiaoSD's 14 columns to 29, where the HuoP block begins.
        offset += daoSession.getXiaoSDDao().getAllColumns().length;

        HuoP huoP = loadCurrentOther(daoSession.getHuoPDao(), cursor, offset);
         if(huoP != null) {
            entity.setHuoP(huoP);
        }
        // The offset grows by HuoP's column count to reach the PanDD block. Skipping an increment
        // would read the wrong columns.
        offset += daoSession.getHuoPDao().getAllColumns().length;

        PanDD panDD = loadCurrentOther(daoSession.getPanDDDao(), cursor, offset);
         if(panDD != null) {
            entity.setPanDD(panDD);
        }

        return entity;    
    }

    public XiaoS loadDeep(Long key) {
        // The WHERE built below binds exactly one value, so this requires a single primary key
        // column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary key equality with a ? placeholder on alias T.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key's decimal string is the single bind argument.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock as true, unlike the list loader, which holds the identity scope lock for
            // the whole loop itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new XiaoS objects. */
    public List<XiaoS> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<XiaoS> list = new ArrayList<XiaoS>(count);
        
        // An empty cursor returns an empty list without locking the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Locks the scope once and reserves room for count entries before the loop reads
                // every row with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally, so a failure on one row does not leave the scope locked.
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
    protected List<XiaoS> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<XiaoS> queryDeep(String where, String... selectionArg) {
        // where is appended directly after the joins and must supply its own keyword, for example
        // "WHERE T.\"HUO_PNO\"=?". selectionArg fills the placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
