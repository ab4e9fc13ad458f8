/*
 * Sets up and versions the SQLite schema for the app's 28 greenDAO entity tables and hands out
 * sessions over one open database. Static createAllTables and dropAllTables run each DAO's own
 * DDL, and OpenHelper and DevOpenHelper tie them to SQLiteOpenHelper's create and upgrade
 * callbacks. The constructor registers every DAO class so the base class builds one DaoConfig per
 * DAO, and newSession passes that shared map to a DaoSession, which copies the configs it needs. A
 * DAO added to the schema has to appear in the create, drop and register lists alike, or its table
 * or config will be missing.
 */
package com.lorvinex.checks.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value is passed to both SQLiteOpenHelper and the base master. A database file stored
     * with a lower version triggers onUpgrade, so raising this number after changing an entity is
     * what makes existing installs pick up the change.
     */
    public static final int SCHEMA_VERSION = 30;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists puts IF NOT EXISTS into each CREATE TABLE, so passing true lets this run
        // against a database that already holds some of these tables without failing.
        TestDao.createTable(db, ifNotExists);
        TempDateDao.createTable(db, ifNotExists);
        FeedbackDao.createTable(db, ifNotExists);
        ErrorRecordDao.createTable(db, ifNotExists);
        SysTableDao.createTable(db, ifNotExists);
        TuPColorDao.createTable(db, ifNotExists);
        TuPSizDao.createTable(db, ifNotExists);
        KeHTHDtlDao.createTable(db, ifNotExists);
        XiaoSDtlDao.createTable(db, ifNotExists);
        HuoPDtlDao.createTable(db, ifNotExists);
        AccountDao.createTable(db, ifNotExists);
        ColorCodeDao.createTable(db, ifNotExists);
        SizDao.createTable(db, ifNotExists);
        SizGroupDao.createTable(db, ifNotExists);
        GongYSDao.createTable(db, ifNotExists);
        HuoPDao.createTable(db, ifNotExists);
        FenLDao.createTable(db, ifNotExists);
        ShaoJFADao.createTable(db, ifNotExists);
        TuPDao.createTable(db, ifNotExists);
        XiaoSDDao.createTable(db, ifNotExists);
        KeHDao.createTable(db, ifNotExists);
        XiaoSDao.createTable(db, ifNotExists);
        KeHTHDao.createTable(db, ifNotExists);
        PanDDDao.createTable(db, ifNotExists);
        PanDDao.createTable(db, ifNotExists);
        ShouZFLDao.createTable(db, ifNotExists);
        ShouZDao.createTable(db, ifNotExists);
        DingHDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a DROP for a table that was never created is skipped instead of
        // raising an error.
        TestDao.dropTable(db, ifExists);
        TempDateDao.dropTable(db, ifExists);
        FeedbackDao.dropTable(db, ifExists);
        ErrorRecordDao.dropTable(db, ifExists);
        SysTableDao.dropTable(db, ifExists);
        TuPColorDao.dropTable(db, ifExists);
        TuPSizDao.dropTable(db, ifExists);
        KeHTHDtlDao.dropTable(db, ifExists);
        XiaoSDtlDao.dropTable(db, ifExists);
        HuoPDtlDao.dropTable(db, ifExists);
        AccountDao.dropTable(db, ifExists);
        ColorCodeDao.dropTable(db, ifExists);
        SizDao.dropTable(db, ifExists);
        SizGroupDao.dropTable(db, ifExists);
        GongYSDao.dropTable(db, ifExists);
        HuoPDao.dropTable(db, ifExists);
        FenLDao.dropTable(db, ifExists);
        ShaoJFADao.dropTable(db, ifExists);
        TuPDao.dropTable(db, ifExists);
        XiaoSDDao.dropTable(db, ifExists);
        KeHDao.dropTable(db, ifExists);
        XiaoSDao.dropTable(db, ifExists);
        KeHTHDao.dropTable(db, ifExists);
        PanDDDao.dropTable(db, ifExists);
        PanDDao.dropTable(db, ifExists);
        ShouZFLDao.dropTable(db, ifExists);
        ShouZDao.dropTable(db, ifExists);
        DingHDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because onUpgrade is not implemented here, so a subclass decides how an older
     * schema is carried forward.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate only runs on a database with no stored version, so no table exists yet and
            // plain CREATE TABLE is enough.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with ifExists true tolerates tables added in the new version that the old
            // file never had. The onCreate call after it rebuilds every table empty, so all stored
            // rows are lost on any version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each registration builds a DaoConfig for that DAO class in daoConfigMap. DaoSession later
     * looks each one up by class, so a DAO missing from this list makes session construction fail.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TestDao.class);
        registerDaoClass(TempDateDao.class);
        registerDaoClass(FeedbackDao.class);
        registerDaoClass(ErrorRecordDao.class);
        registerDaoClass(SysTableDao.class);
        registerDaoClass(TuPColorDao.class);
        registerDaoClass(TuPSizDao.class);
        registerDaoClass(KeHTHDtlDao.class);
        registerDaoClass(XiaoSDtlDao.class);
        registerDaoClass(HuoPDtlDao.class);
        registerDaoClass(AccountDao.class);
        registerDaoClass(ColorCodeDao.class);
        registerDaoClass(SizDao.class);
        registerDaoClass(SizGroupDao.class);
        registerDaoClass(GongYSDao.class);
        registerDaoClass(HuoPDao.class);
        registerDaoClass(FenLDao.class);
        registerDaoClass(ShaoJFADao.class);
        registerDaoClass(TuPDao.class);
        registerDaoClass(XiaoSDDao.class);
        registerDaoClass(KeHDao.class);
        registerDaoClass(XiaoSDao.class);
        registerDaoClass(KeHTHDao.class);
        registerDaoClass(PanDDDao.class);
        registerDaoClass(PanDDao.class);
        registerDaoClass(ShouZFLDao.class);
        registerDaoClass(ShouZDao.class);
        registerDaoClass(DingHDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope makes the session cache loaded entities by key, so two loads of the same
        // row through one session return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
