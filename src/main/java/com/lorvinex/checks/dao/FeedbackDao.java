/*
 * Maps Feedback entities to the FEEDBACK table for greenDAO's AbstractDao, keyed by the String _no
 * column. createTable and dropTable manage the schema. bindValues and the readEntity methods move
 * fields to and from SQLite in one fixed column order, which matches the Properties ordinals.
 * attachEntity hands the session to each loaded entity so its relation and persistence calls work.
 * Beyond the base class, it resolves the reverse side of the TuP relation with a cached
 * parameterized query, and it offers "deep" loads that LEFT JOIN TU_P so each Feedback arrives
 * with its TuP already set.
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
 * DAO for table "FEEDBACK".
 */
public class FeedbackDao extends AbstractDao<Feedback, String> {

    public static final String TABLENAME = "FEEDBACK";

    /**
     * Properties of entity Feedback.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It must equal the cursor offset used in
         * readEntity and be one less than the bind index in bindValues, e.g. TuPNo is ordinal 4,
         * read at offset + 4 and bound at index 5.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property Sender = new Property(1, int.class, "sender", false, "SENDER");
        public final static Property IsRead = new Property(2, int.class, "isRead", false, "IS_READ");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property TuPNo = new Property(4, String.class, "tuPNo", false, "TU_PNO");
        public final static Property PrgName = new Property(5, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(6, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(7, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(8, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(9, String.class, "checkDay", false, "CHECK_DAY");
    }

    private DaoSession daoSession;

    /**
     * Built lazily on first use by _queryTuP_FeedbackList and then reused for every TuP key.
     */
    private Query<Feedback> tuP_FeedbackListQuery;

    public FeedbackDao(DaoConfig config) {
        super(config);
    }
    
    public FeedbackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // against a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FEEDBACK\" (" + //
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"SENDER\" INTEGER NOT NULL ," + // 1: sender
                "\"IS_READ\" INTEGER NOT NULL ," + // 2: isRead
                "\"CONTENT\" TEXT NOT NULL ," + // 3: content
                "\"TU_PNO\" TEXT NOT NULL ," + // 4: tuPNo
                "\"PRG_NAME\" TEXT NOT NULL ," + // 5: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 6: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 7: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 8: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 9: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEEDBACK\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Feedback entity) {
        // Clears values from a previous entity, because the same compiled statement is reused
        // across inserts and updates.
        stmt.clearBindings();
        // SQLiteStatement.bindString throws IllegalArgumentException on null, so every String
        // field must be non-null before insert or update, matching the NOT NULL columns.
        stmt.bindString(1, entity.get_no());
        stmt.bindLong(2, entity.getSender());
        stmt.bindLong(3, entity.getIsRead());
        stmt.bindString(4, entity.getContent());
        stmt.bindString(5, entity.getTuPNo());
        stmt.bindString(6, entity.getPrgName());
        stmt.bindString(7, entity.getCrtDay());
        stmt.bindString(8, entity.getUpdDay());
        stmt.bindString(9, entity.getUploadDay());
        stmt.bindString(10, entity.getCheckDay());
    }

    @Override
    protected void attachEntity(Feedback entity) {
        super.attachEntity(entity);
        // Runs after the base class records the entity, and gives it the session so getTuP,
        // delete, update and refresh work on loaded rows.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so offset lets the same code read it
        // from a joined cursor.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Feedback readEntity(Cursor cursor, int offset) {
        // Column order here must match the constructor's parameter order and the Properties
        // ordinals; a mismatch silently puts values in the wrong fields.
        Feedback entity = new Feedback( //
            cursor.getString(offset + 0), // _no
            cursor.getInt(offset + 1), // sender
            cursor.getInt(offset + 2), // isRead
            cursor.getString(offset + 3), // content
            cursor.getString(offset + 4), // tuPNo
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
    public void readEntity(Cursor cursor, Feedback entity, int offset) {
        entity.set_no(cursor.getString(offset + 0));
        entity.setSender(cursor.getInt(offset + 1));
        entity.setIsRead(cursor.getInt(offset + 2));
        entity.setContent(cursor.getString(offset + 3));
        entity.setTuPNo(cursor.getString(offset + 4));
        entity.setPrgName(cursor.getString(offset + 5));
        entity.setCrtDay(cursor.getString(offset + 6));
        entity.setUpdDay(cursor.getString(offset + 7));
        entity.setUploadDay(cursor.getString(offset + 8));
        entity.setCheckDay(cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Feedback entity, long rowId) {
        // The key is the caller-supplied _no, not the SQLite rowId, so inserting leaves the key
        // unchanged.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Feedback entity) {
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
    
    /** Internal query to resolve the "feedbackList" to-many relationship of TuP. */
    public List<Feedback> _queryTuP_FeedbackList(String tuPNo) {
        // Synchronized so two threads cannot both build the shared query. The null in eq only
        // reserves parameter slot 0, which is filled per call below.
        synchronized (this) {
            if (tuP_FeedbackListQuery == null) {
                QueryBuilder<Feedback> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TuPNo.eq(null));
                tuP_FeedbackListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not disturb other threads using the same built query.
        Query<Feedback> query = tuP_FeedbackListQuery.forCurrentThread();
        query.setParameter(0, tuPNo);
        return query.list();
    }

    private String selectDeep;

    /**
     * Cached after the first call. The trailing space lets callers append WHERE or any other
     * clause directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Feedback columns come first under alias T, then all TuP columns under T0;
            // loadCurrentDeep relies on this order when it splits a row.
            SqlUtils.appendColumns(builder, "T0", daoSession.getTuPDao().getAllColumns());
            builder.append(" FROM FEEDBACK T");
            builder.append(" LEFT JOIN TU_P T0 ON T.\"TU_PNO\"=T0.\"_NO\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Feedback loadCurrentDeep(Cursor cursor, boolean lock) {
        Feedback entity = loadCurrent(cursor, 0, lock);
        // The TuP columns start right after this entity's columns, e.g. at index 10 because
        // Feedback has ten columns.
        int offset = getAllColumns().length;

        TuP tuP = loadCurrentOther(daoSession.getTuPDao(), cursor, offset);
        // With the LEFT JOIN, a Feedback with no matching TU_P row gives null here; setTuP would
        // throw on null, so it is skipped.
        if(tuP != null) {
            entity.setTuP(tuP);
        }

        return entity;    
    }

    public Feedback loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds one placeholder per primary-key column; assertSinglePk above guarantees there is
        // exactly one, matching the single-element argument array.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty cursor returns null; more than one row is an error, because a key lookup
            // must match at most one row.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Feedback objects. */
    public List<Feedback> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Feedback> list = new ArrayList<Feedback>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for count
            // entries, so each row is loaded without locking again.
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
    
    protected List<Feedback> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Feedback> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the deep SELECT, so it must start with a clause keyword
        // such as WHERE, and its placeholders must line up with selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
