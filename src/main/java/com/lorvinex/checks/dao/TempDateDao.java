/*
 * Maps TempDate entities to the TEMP_DATE table through greenDAO's AbstractDao; the table's only
 * column is the NOT NULL text MY_DATE. The key type is Void, and readKey, getKey and
 * updateKeyAfterInsert all return null. Rows are therefore written and read only through
 * statements and queries, with no key to load a row by.
 */
package com.lorvinex.checks.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

    /**
     * DAO for table "TEMP_DATE".
     */
    public class TempDateDao extends AbstractDao<TempDate, Void> {

        public static final String TABLENAME = "TEMP_DATE";

        /**
         * Properties of entity TempDate.<br/>
         * Can be used for QueryBuilder and for referencing column names.
         */
        public static class Properties {
        public final static Property MyDate = new Property(0, String.class, "myDate", false, "MY_DATE");
        }


        public TempDateDao(DaoConfig config) {
        super(config);
    }

    public TempDateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No primary key or unique constraint is declared, so the same date can be stored in
        // several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMP_DATE\" (" + //
                "\"MY_DATE\" TEXT NOT NULL );"); // 0: myDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMP_DATE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TempDate entity) {
        stmt.clearBindings();
        // myDate is bound at position 1 and must be non-null, since bindString rejects null and
        // the column is NOT NULL.
        stmt.bindString(1, entity.getMyDate());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read from the cursor.
        return null;
    }

    /** @inheritdoc */
    @Override
    public TempDate readEntity(Cursor cursor, int offset) {
        TempDate entity = new TempDate( //
                cursor.getString(offset + 0) // myDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TempDate entity, int offset) {
        entity.setMyDate(cursor.getString(offset + 0));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(TempDate entity, long rowId) {
        // The rowId SQLite assigns is discarded, because Void has no value to carry it.
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(TempDate entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
