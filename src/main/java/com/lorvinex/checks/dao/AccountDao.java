/*
 * Maps Account objects to the ACCOUNT table for greenDAO's AbstractDao, keyed by the text column
 * _NO that the caller assigns rather than SQLite. createTable and dropTable manage the schema.
 * bindValues copies an entity's 21 fields into a prepared statement for writing, and readKey and
 * the two readEntity forms turn a cursor row back into a key or an entity. Every method addresses
 * columns by position, not by name, so Properties ordinals, the CREATE TABLE column order, the
 * 1-based bind indices and the 0-based cursor offsets must all stay in step.
 */
package com.lorvinex.checks.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ACCOUNT".
*/
public class AccountDao extends AbstractDao<Account, String> {

    /**
     * Unquoted table name; the SQL in createTable and dropTable writes the same name in double
     * quotes.
     */
    public static final String TABLENAME = "ACCOUNT";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position, used as the cursor offset and,
         * plus one, as the bind index; only _no passes true, marking it the primary key, and the
         * last argument is the SQL column name.
         */
        public final static Property _no = new Property(0, String.class, "_no", true, "_NO");
        public final static Property UId = new Property(1, String.class, "uId", false, "U_ID");
        public final static Property _id = new Property(2, String.class, "_id", false, "_ID");
        public final static Property Mail = new Property(3, String.class, "mail", false, "MAIL");
        public final static Property MailStatus = new Property(4, String.class, "mailStatus", false, "MAIL_STATUS");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Google_id = new Property(6, String.class, "google_id", false, "GOOGLE_ID");
        public final static Property Facebook_id = new Property(7, String.class, "facebook_id", false, "FACEBOOK_ID");
        public final static Property Weixin_id = new Property(8, String.class, "weixin_id", false, "WEIXIN_ID");
        public final static Property QQ_id = new Property(9, String.class, "QQ_id", false, "QQ_ID");
        public final static Property Renren_id = new Property(10, String.class, "renren_id", false, "RENREN_ID");
        public final static Property Weibo_id = new Property(11, String.class, "weibo_id", false, "WEIBO_ID");
        public final static Property Baidu_id = new Property(12, String.class, "baidu_id", false, "BAIDU_ID");
        public final static Property EffectDay = new Property(13, String.class, "effectDay", false, "EFFECT_DAY");
        public final static Property LockScreen = new Property(14, String.class, "lockScreen", false, "LOCK_SCREEN");
        public final static Property Language = new Property(15, String.class, "language", false, "LANGUAGE");
        public final static Property PrgName = new Property(16, String.class, "prgName", false, "PRG_NAME");
        public final static Property CrtDay = new Property(17, String.class, "crtDay", false, "CRT_DAY");
        public final static Property UpdDay = new Property(18, String.class, "updDay", false, "UPD_DAY");
        public final static Property UploadDay = new Property(19, String.class, "uploadDay", false, "UPLOAD_DAY");
        public final static Property CheckDay = new Property(20, String.class, "checkDay", false, "CHECK_DAY");
    };


    /**
     * Form without a session; the other constructor also hands AbstractDao the DaoSession this DAO
     * belongs to.
     */
    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "ACCOUNT" (...),
        // so running it against a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is TEXT NOT NULL, matching bindValues, which binds a string to every column
        // and skips none.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" +
                "\"_NO\" TEXT PRIMARY KEY NOT NULL ," + // 0: _no
                "\"U_ID\" TEXT NOT NULL ," + // 1: uId
                "\"_ID\" TEXT NOT NULL ," + // 2: _id
                "\"MAIL\" TEXT NOT NULL ," + // 3: mail
                "\"MAIL_STATUS\" TEXT NOT NULL ," + // 4: mailStatus
                "\"NAME\" TEXT NOT NULL ," + // 5: name
                "\"GOOGLE_ID\" TEXT NOT NULL ," + // 6: google_id
                "\"FACEBOOK_ID\" TEXT NOT NULL ," + // 7: facebook_id
                "\"WEIXIN_ID\" TEXT NOT NULL ," + // 8: weixin_id
                "\"QQ_ID\" TEXT NOT NULL ," + // 9: QQ_id
                "\"RENREN_ID\" TEXT NOT NULL ," + // 10: renren_id
                "\"WEIBO_ID\" TEXT NOT NULL ," + // 11: weibo_id
                "\"BAIDU_ID\" TEXT NOT NULL ," + // 12: baidu_id
                "\"EFFECT_DAY\" TEXT NOT NULL ," + // 13: effectDay
                "\"LOCK_SCREEN\" TEXT NOT NULL ," + // 14: lockScreen
                "\"LANGUAGE\" TEXT NOT NULL ," + // 15: language
                "\"PRG_NAME\" TEXT NOT NULL ," + // 16: prgName
                "\"CRT_DAY\" TEXT NOT NULL ," + // 17: crtDay
                "\"UPD_DAY\" TEXT NOT NULL ," + // 18: updDay
                "\"UPLOAD_DAY\" TEXT NOT NULL ," + // 19: uploadDay
                "\"CHECK_DAY\" TEXT NOT NULL );"); // 20: checkDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "ACCOUNT", which succeeds when the
        // table is absent; with false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Account entity) {
        // Clears any values left from an earlier use of the statement before this entity's values
        // are bound.
        stmt.clearBindings();
 
        // Bind indices are 1-based, so the field at Properties ordinal n goes to index n+1: _no at
        // ordinal 0 binds to 1 and checkDay at 20 binds to 21. bindString throws
        // IllegalArgumentException on null, so every field must be set before an insert or update.
        stmt.bindString(1, entity.get_no());
        stmt.bindString(2, entity.getUId());
        stmt.bindString(3, entity.get_id());
        stmt.bindString(4, entity.getMail());
        stmt.bindString(5, entity.getMailStatus());
        stmt.bindString(6, entity.getName());
        stmt.bindString(7, entity.getGoogle_id());
        stmt.bindString(8, entity.getFacebook_id());
        stmt.bindString(9, entity.getWeixin_id());
        stmt.bindString(10, entity.getQQ_id());
        stmt.bindString(11, entity.getRenren_id());
        stmt.bindString(12, entity.getWeibo_id());
        stmt.bindString(13, entity.getBaidu_id());
        stmt.bindString(14, entity.getEffectDay());
        stmt.bindString(15, entity.getLockScreen());
        stmt.bindString(16, entity.getLanguage());
        stmt.bindString(17, entity.getPrgName());
        stmt.bindString(18, entity.getCrtDay());
        stmt.bindString(19, entity.getUpdDay());
        stmt.bindString(20, entity.getUploadDay());
        stmt.bindString(21, entity.getCheckDay());
    }

    /**
     * Reads only the key, which is the first of this entity's columns at offset+0, without
     * building an entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so with offset 3 the key
        // comes from column 3 and checkDay from column 23. No column is checked for NULL because
        // the schema forbids NULL in all of them.
        Account entity = new Account(
            cursor.getString(offset + 0), // _no
            cursor.getString(offset + 1), // uId
            cursor.getString(offset + 2), // _id
            cursor.getString(offset + 3), // mail
            cursor.getString(offset + 4), // mailStatus
            cursor.getString(offset + 5), // name
            cursor.getString(offset + 6), // google_id
            cursor.getString(offset + 7), // facebook_id
            cursor.getString(offset + 8), // weixin_id
            cursor.getString(offset + 9), // QQ_id
            cursor.getString(offset + 10), // renren_id
            cursor.getString(offset + 11), // weibo_id
            cursor.getString(offset + 12), // baidu_id
            cursor.getString(offset + 13), // effectDay
            cursor.getString(offset + 14), // lockScreen
            cursor.getString(offset + 15), // language
            cursor.getString(offset + 16), // prgName
            cursor.getString(offset + 17), // crtDay
            cursor.getString(offset + 18), // updDay
            cursor.getString(offset + 19), // uploadDay
            cursor.getString(offset + 20) // checkDay
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructing
        // form, overwriting every field including the key.
        entity.set_no(cursor.getString(offset + 0));
        entity.setUId(cursor.getString(offset + 1));
        entity.set_id(cursor.getString(offset + 2));
        entity.setMail(cursor.getString(offset + 3));
        entity.setMailStatus(cursor.getString(offset + 4));
        entity.setName(cursor.getString(offset + 5));
        entity.setGoogle_id(cursor.getString(offset + 6));
        entity.setFacebook_id(cursor.getString(offset + 7));
        entity.setWeixin_id(cursor.getString(offset + 8));
        entity.setQQ_id(cursor.getString(offset + 9));
        entity.setRenren_id(cursor.getString(offset + 10));
        entity.setWeibo_id(cursor.getString(offset + 11));
        entity.setBaidu_id(cursor.getString(offset + 12));
        entity.setEffectDay(cursor.getString(offset + 13));
        entity.setLockScreen(cursor.getString(offset + 14));
        entity.setLanguage(cursor.getString(offset + 15));
        entity.setPrgName(cursor.getString(offset + 16));
        entity.setCrtDay(cursor.getString(offset + 17));
        entity.setUpdDay(cursor.getString(offset + 18));
        entity.setUploadDay(cursor.getString(offset + 19));
        entity.setCheckDay(cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Account entity, long rowId) {
        // Ignores rowId and returns the caller-assigned _no, because the table is keyed by a text
        // column and SQLite's row id is not the entity key.
        return entity.get_no();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Account entity) {
        // Returns null for a null entity instead of throwing; otherwise the key is whatever _no
        // holds now, which is still null for an Account built with the no-argument constructor.
        if(entity != null) {
            return entity.get_no();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true: every entity of this type is reported to AbstractDao as updatable, with no
        // per-entity condition.
        return true;
    }
    
}
