/*
 * Maps Siz objects to the SIZ table and adds joined reads that fill each Siz's SizGroup from the
 * same query. bindValues and readEntity follow the column order of createTable and the Properties
 * ordinals. getSelectDeep builds, once, a SELECT of all SIZ columns followed by all SIZ_GROUP
 * columns, using a LEFT JOIN on SIZ_GROUP_NO. loadDeep and queryDeep run it, and each row goes to
 * loadCurrentDeep, which splits the row at the SIZ column count. _querySizGroup_SizList supplies
 * SizGroup's lazily loaded sizList.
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
 * DAO for table "SIZ".
*/
public class SizDao extends AbstractDao<Siz, String> {

    public static final String TABLENAME = "SIZ";

    /**
     * Properties of entity Siz.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property SizGroupNo = new Property(1, String.class, "sizGroupNo", false, "SIZ_GROUP_NO");
        public final static Property Siz = new Property(2, String.class, "siz", false, "SIZ");
        public final static Property Srt = new Property(3, int.class, "srt", false, "SRT");
        public final static Property Enab = new Property(4, int.class, "enab", false, "ENAB");
        public final static Property PrgName = new Property(5, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(6, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(7, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(8, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(9, String.class, "checkDay", false, "CHECK_DAY");
    };

    /**
     * The deep methods call daoSession.getSizGroupDao(), so they need the two-argument
     * constructor.
     */
    private DaoSession daoSession;

    /**
     * Holds the query for the SizGroup to-many relation. It is built on first use in
     * _querySizGroup_SizList and then reused with a new parameter on each call.
     */
    private Query<Siz> sizGroup_SizListQuery;

    public SizDao(DaoConfig config) {
        super(config);
    }
    
    public SizDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order sets the positions used by bindValues (1-based) and readEntity
        // (offset-based), so changing one needs the same change in the others and in Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"SIZ\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"SIZ_GROUP_NO\" TEXT NOT NULL ," + // 1: sizGroupNo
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIZ\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Siz entity) {
        stmt.clearBindings();
        // Android's bindString rejects null, so each String field, sizGroupNo included, must be
        // set before an insert or update.
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getSizGroupNo());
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
    protected void attachEntity(Siz entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, which Siz.getSizGroup and its delete, update and
        // refresh depend on.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    @Override
    public Siz readEntity(Cursor cursor, int offset) {
        // Reads ten consecutive columns from offset; loadCurrentDeep relies on this by reading the
        // SIZ part of a joined row at offset 0.
        Siz entity = new Siz( //
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // sizGroupNo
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
     
    @Override
    public void readEntity(Cursor cursor, Siz entity, int offset) {
        entity.set_no(cursor.getString(offset + 0));
        entity.setSizGroupNo(cursor.getString(offset + 1));
        entity.setSiz(cursor.getString(offset + 2));
        entity.setSrt(cursor.getInt(offset + 3));
        entity.setEnab(cursor.getInt(offset + 4));
        entity.setPrgName(cursor.getString(offset + 5));
        entity.setCrtDay(cursor.getString(offset + 6));
        entity.setUpdDay(cursor.getString(offset + 7));
        entity.setUploadDay(cursor.getString(offset + 8));
        entity.setCheckDay(cursor.getString(offset + 9));
     }
    
    @Override
    protected String updateKeyAfterInsert(Siz entity, long rowId) {
        // The key is the text _no already on the entity, so the rowId is ignored.
        return entity.get_no();
    }
    
    @Override
    public String getKey(Siz entity) {
        if(entity != null) {
            return entity.get_no();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "sizList" to-many relationship of SizGroup. */
    public List<Siz> _querySizGroup_SizList(String sizGroupNo) {
        synchronized (this) {
            // The eq(null) only reserves parameter 0, and each call fills it with the real
            // sizGroupNo, so the query is built once. Only this lazy build runs under the lock.
            if (sizGroup_SizListQuery == null) {
                QueryBuilder<Siz> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SizGroupNo.eq(null));
                sizGroup_SizListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy bound to the calling thread, so setting the parameter here
        // does not change it for another thread using the same cached query.
        Query<Siz> query = sizGroup_SizListQuery.forCurrentThread();
        query.setParameter(0, sizGroupNo);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // The string is built on first use and cached; concurrent first calls may both build it,
        // and each produces the same text.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // T prefixes the SIZ columns and T0 the SIZ_GROUP columns, so each row carries every
            // SIZ column first, then every group column.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSizGroupDao().getAllColumns());
            builder.append(" FROM SIZ T");
            // The LEFT JOIN keeps a Siz row whose SIZ_GROUP_NO matches no group; that row's group
            // columns are then null.
            builder.append(" LEFT JOIN SIZ_GROUP T0 ON T.\"SIZ_GROUP_NO\"=T0.\"_NO\"");
            // The trailing space lets callers append WHERE directly, as loadDeep and queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Siz loadCurrentDeep(Cursor cursor, boolean lock) {
        Siz entity = loadCurrent(cursor, 0, lock);
        // Group columns start right after the SIZ columns: with ten SIZ columns the offset is 10,
        // so the group's _NO is column 10.
        int offset = getAllColumns().length;

        SizGroup sizGroup = loadCurrentOther(daoSession.getSizGroupDao(), cursor, offset);
        // Guards setSizGroup, which throws on null, for rows where the LEFT JOIN found no group.
        if (sizGroup != null) {
            entity.setSizGroup(sizGroup);
        }

        return entity;    
    }

    public Siz loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test on T's primary key column, which is bound to keyArray below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // A first row that is not also the last means the key matched more than once; that
            // case is reported as an error rather than returning one of the rows.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load is not inside a batch that already holds the
            // identity scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Siz objects. */
    public List<Siz> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list and the identity-scope reservation up front.
        int count = cursor.getCount();
        List<Siz> list = new ArrayList<Siz>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch with room reserved for
                // count entries, which is why loadCurrentDeep is called with lock false.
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
    
    protected List<Siz> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // loadAllDeepFromCursor leaves the cursor open, so this wrapper closes it even if
            // reading throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Siz> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the select's trailing space, so it must begin
        // with WHERE or another clause that is valid there. For example, "WHERE T.\"ENAB\"=?" with
        // selectionArg {"1"} binds the arguments to the ? marks in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
