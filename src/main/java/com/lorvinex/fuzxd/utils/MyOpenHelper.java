/*
 * Upgrades an existing greenDAO SQLite database in place instead of rebuilding it. onUpgrade
 * stores the database handle in a field and creates any table that is still missing. It then
 * enters a fall-through switch on the old version, so every migration step from that version
 * onward runs in ascending order. The step methods read the stored handle, so they work only after
 * onUpgrade has set it. Steps add columns with ALTER TABLE, some guarded by a lookup in
 * sqlite_master and some not, and the version 28 step also rebuilds tables from SQL scripts held
 * in fields; two steps log and swallow their failures while the others let them propagate.
 */
package com.lorvinex.fuzxd.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorvinex.checks.dao.DaoMaster;

/**
 * Only onUpgrade is overridden here, so a freshly created database never runs any of the step
 * methods below.
 */
public class MyOpenHelper extends DaoMaster.OpenHelper{

    /**
     * Holds the handle from the most recent onUpgrade call and is null until then; every step that
     * runs SQL dereferences it, so those steps must not be called on their own.
     */
    private SQLiteDatabase db;
    /**
     * Used for the generated ALTER statements and the step warnings; the progress messages use the
     * fixed "greenDAO" tag instead.
     */
    private static final String TAG = MyOpenHelper.class.getSimpleName();

    /**
     * 資料庫版本, 請勿隨意變更
     * 1. 版號 01 之後，有版本變動就 +1
     * 2. 先處理舊的版本，後處理新的版本，(由小到大)
     *
     * @see MyOpenHelper#onUpgrade(SQLiteDatabase, int, int)
     */
    public static final int DATABASE_VERSION = 31;

    /**
     * Passes the arguments to the greenDAO base helper unchanged; no version number is supplied
     * here.
     */
    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * 各板本都在這個函式內做變動，由小至大 (版本 1 -> 版本2)...etc
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logged once per upgrade before any step runs; the steps below keep existing rows and
        // alter tables in place.
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // Saved so the step methods, which take no parameters, run their SQL on this same
        // connection.
        this.db = db;

        //建立所有 table (已存在則略過)
        DaoMaster.createAllTables(db, true);

        // Cases have no break, so control falls from the matching case through every later one.
        // For example, oldVersion 9 runs 9To10, 12To13, 22To23 and 27To28, while 23 runs only
        // 27To28. An oldVersion of 28 or higher, or below 1, matches no case, so only the table
        // creation above takes effect. Because createAllTables has already run, a table that was
        // missing from the old database has its current columns by the time the steps reach it.
        switch (oldVersion) {
            case 1:
                // Starting from version 1, control passes through every step method in this
                // switch, ending with 27To28.
                UPGRADE_1TO2();
            case 2:
                UPGRADE_2TO3();
            case 3:
                UPGRADE_3TO4();
            case 4:
            // Versions 4 to 8 share the empty 8To9 step, so from any of them the first schema
            // change is the Language column added by 9To10.
            case 5:
            case 6:
            case 7:
            case 8:
                UPGRADE_8To9();
            case 9:
                UPGRADE_9To10();
            case 10:
            // Starting from 10, 11 or 12, the first change is the unguarded TU_PNO add.
            case 11:
            case 12:
                UPGRADE_12To13();
            case 13:
            // Versions 13 to 22 begin with 22To23, which adds TU_PNO to GONG_YS for databases that
            // started late enough never to have run 12To13.
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                UPGRADE_22To23();
            case 23:
            // Versions 23 to 27 run only the final step, whose exceptions are rethrown and leave
            // onUpgrade.
            case 24:
            case 25:
            case 26:
            case 27:
                UPGRADE_27To28();
        }
    }

    /**
     * 取得 ADD_COLUMN 的語法 (TEXT 欄位)
     * @param tableName
     * @param columnName
     * @param type 欄位的預設值
     */
    private String getStringForAddColumn(String tableName, String columnName, String type) {
        // Stays empty only if building the statement throws, and the empty string is then what the
        // caller receives.
        String bufStr = "";

        try {
            // For example, ("TU_P", "IS_UPLOAD", "no") yields ALTER TABLE TU_P ADD COLUMN
            // IS_UPLOAD TEXT NOT NULL DEFAULT 'no'; the third argument is a default value, not a
            // type. It goes between single quotes without escaping, so it must not contain a
            // quote.
            StringBuilder buf = new StringBuilder();
            buf.append("ALTER TABLE ");
            buf.append(tableName);
            buf.append(" ADD COLUMN ");
            buf.append(columnName);
            // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given.
            // Existing rows take that default, so an empty third argument fills them with empty
            // text.
            buf.append(" TEXT NOT NULL DEFAULT '");
            buf.append(type);
            buf.append("';");
            bufStr = buf.toString();
            // Each generated statement is logged at debug level before the caller executes it.
            Log.d(TAG, " >>>> " + buf.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bufStr;
    }

    /** V28
     *   > 針對所有資料表，都增加 Upload_Day
     *   > 唯一 TU_P 要加 Is_Upload
     *   */
    private String sql_huo_p = "" +
            "     ALTER TABLE HUO_P RENAME TO TEMP_HUO_P;\n" +
            "\n" +
            "     CREATE TABLE \"HUO_P\" (\n" +
            "     \"_NO\" TEXT PRIMARY KEY NOT NULL ,\n" +
            "     \"JIN_HJ\" REAL NOT NULL ,\n" +
            "     \"BIAO_ZSJ\" REAL NOT NULL ,\n" +
            "     \"JIN_HR\" TEXT NOT NULL ,\n" +
            "     \"JIAN_S\" INTEGER NOT NULL ,\n" +
            "     \"HUO_PBZ\" TEXT NOT NULL ,\n" +
            "     \"GONG_YSNO\" TEXT NOT NULL ,\n" +
            "     \"TU_PNO\" TEXT NOT NULL ,\n" +
            "     \"FEN_LNO\" TEXT NOT NULL ,\n" +
            "     \"GONG_YSXH\" TEXT NOT NULL ,\n" +
            "     \"SHI_FQY\" INTEGER NOT NULL ,\n" +
            "     \"PRG_NAME\" TEXT NOT NULL ,\n" +
            "     \"CRT_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPD_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPLOAD_DAY\" TEXT NOT NULL ,\n" +
            "     \"CHECK_DAY\" TEXT NOT NULL );\n" +
            "\n" +
            "     INSERT INTO HUO_P (_NO, JIN_HJ, BIAO_ZSJ, JIN_HR, JIAN_S, HUO_PBZ, GONG_YSNO, TU_PNO, FEN_LNO, GONG_YSXH, SHI_FQY, PRG_NAME, CRT_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY)\n" +
            "     SELECT _NO, JIN_HJ, BIAO_ZSJ, JIN_HR, JIAN_S, HUO_PBZ, GONG_YSNO, TU_PNO, FEN_LNO, GONG_YSXH, SHI_FQY, PRG_NAME, CRY_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY FROM TEMP_HUO_P;\n" +
            "\n" +
            "     DROP TABLE TEMP_HUO_P;\n";

    /**
     * Like the HUO_P script above, this renames the live table to TEMP_FEN_L, creates the new
     * table with every column NOT NULL, copies all rows across and drops the temporary copy.
     * TEMP_FEN_L must not already exist, or the rename fails. The SELECT reads CRY_DAY, UPLOAD_DAY
     * and CHECK_DAY from the old table, so all three must be present there. Any old row holding
     * NULL in a copied column, or sharing a _NO with another row, makes the INSERT fail under the
     * new constraints.
     */
    private String sql_fen_l = "" +
            "     ALTER TABLE FEN_L RENAME TO TEMP_FEN_L;\n" +
            "\n" +
            "     CREATE TABLE \"FEN_L\" (\n" +
            "     \"_NO\" TEXT PRIMARY KEY NOT NULL ,\n" +
            "     \"FEN_LMC\" TEXT NOT NULL ,\n" +
            "     \"SHI_FQY\" INTEGER NOT NULL ,\n" +
            "     \"PRG_NAME\" TEXT NOT NULL ,\n" +
            "     \"CRT_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPD_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPLOAD_DAY\" TEXT NOT NULL ,\n" +
            "     \"CHECK_DAY\" TEXT NOT NULL );\n" +
            "\n" +
            "     INSERT INTO FEN_L (_NO, FEN_LMC, SHI_FQY, PRG_NAME, CRT_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY)\n" +
            "     SELECT _NO, FEN_LMC, SHI_FQY, PRG_NAME, CRY_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY FROM TEMP_FEN_L;\n" +
            "\n" +
            "     DROP TABLE TEMP_FEN_L;\n";

    /**
     * This is the only script that also copies IS_UPLOAD, so the 'no' default added to TU_P just
     * before it is carried into the rebuilt rows. HUO_PTP is the only BLOB column among these
     * scripts.
     */
    private String sql_tu_p = "" + //注意: TU_P 中有加 IS_UPLOAD 要注意
            "     ALTER TABLE TU_P RENAME TO TEMP_TU_P;\n" +
            "\n" +
            "     CREATE TABLE \"TU_P\" (\n" +
            "     \"_NO\" TEXT PRIMARY KEY NOT NULL ,\n" +
            "     \"HUO_PTP\" BLOB NOT NULL ,\n" +
            "     \"SHI_FQY\" INTEGER NOT NULL ,\n" +
            "     \"PRG_NAME\" TEXT NOT NULL ,\n" +
            "     \"CRT_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPD_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPLOAD_DAY\" TEXT NOT NULL ,\n" +
            "     \"CHECK_DAY\" TEXT NOT NULL ,\n" +
            "     \"IS_UPLOAD\" TEXT NOT NULL );\n" +
            "\n" +
            "     INSERT INTO TU_P (_NO, HUO_PTP, SHI_FQY, PRG_NAME, CRT_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY, IS_UPLOAD)\n" +
            "     SELECT _NO, HUO_PTP, SHI_FQY, PRG_NAME, CRY_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY, IS_UPLOAD FROM TEMP_TU_P;\n" +
            "\n" +
            "     DROP TABLE TEMP_TU_P;\n";

    /**
     * The INSERT and SELECT lists are matched by position, not by name, so both must keep the same
     * order; here each names 11 columns, and only CRY_DAY maps to a differently named target.
     */
    private String sql_shao_jfa = "" +
            "     ALTER TABLE SHAO_JFA RENAME TO TEMP_SHAO_JFA;\n" +
            "\n" +
            "     CREATE TABLE \"SHAO_JFA\" (\n" +
            "     \"_NO\" TEXT PRIMARY KEY NOT NULL ,\n" +
            "     \"SHI_FYS\" INTEGER NOT NULL ,\n" +
            "     \"JIA_JE\" REAL NOT NULL ,\n" +
            "     \"CHENG_BS\" REAL NOT NULL ,\n" +
            "     \"QU_ZSFS\" INTEGER NOT NULL ,\n" +
            "     \"SHI_FQY\" INTEGER NOT NULL ,\n" +
            "     \"PRG_NAME\" TEXT NOT NULL ,\n" +
            "     \"CRT_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPD_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPLOAD_DAY\" TEXT NOT NULL ,\n" +
            "     \"CHECK_DAY\" TEXT NOT NULL );\n" +
            "\n" +
            "     INSERT INTO SHAO_JFA (_NO, SHI_FYS, JIA_JE, CHENG_BS, QU_ZSFS, SHI_FQY, PRG_NAME, CRT_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY)\n" +
            "     SELECT _NO, SHI_FYS, JIA_JE, CHENG_BS, QU_ZSFS, SHI_FQY, PRG_NAME, CRY_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY FROM TEMP_SHAO_JFA;\n" +
            "\n" +
            "     DROP TABLE TEMP_SHAO_JFA;\n";

    /**
     * This script copies 14 columns; XIAN_J, SHUA_K and SHOU_XF stay REAL, and the KE_HNO text is
     * copied as it is.
     */
    private String sql_xiao_sd = "" +
            "     ALTER TABLE XIAO_SD RENAME TO TEMP_XIAO_SD;\n" +
            "\n" +
            "     CREATE TABLE \"XIAO_SD\" (\n" +
            "     \"_NO\" TEXT PRIMARY KEY NOT NULL ,\n" +
            "     \"XIAO_SDBH\" TEXT NOT NULL ,\n" +
            "     \"XIAO_HR\" TEXT NOT NULL ,\n" +
            "     \"XIAO_SDBZ\" TEXT NOT NULL ,\n" +
            "     \"KE_HNO\" TEXT NOT NULL ,\n" +
            "     \"SHI_FQY\" INTEGER NOT NULL ,\n" +
            "     \"XIAN_J\" REAL NOT NULL ,\n" +
            "     \"SHUA_K\" REAL NOT NULL ,\n" +
            "     \"SHOU_XF\" REAL NOT NULL ,\n" +
            "     \"PRG_NAME\" TEXT NOT NULL ,\n" +
            "     \"CRT_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPD_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPLOAD_DAY\" TEXT NOT NULL ,\n" +
            "     \"CHECK_DAY\" TEXT NOT NULL );\n" +
            "\n" +
            "     INSERT INTO XIAO_SD (_NO, XIAO_SDBH, XIAO_HR, XIAO_SDBZ, KE_HNO, SHI_FQY, XIAN_J, SHUA_K, SHOU_XF, PRG_NAME, CRT_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY)\n" +
            "     SELECT _NO, XIAO_SDBH, XIAO_HR, XIAO_SDBZ, KE_HNO, SHI_FQY, XIAN_J, SHUA_K, SHOU_XF, PRG_NAME, CRY_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY FROM TEMP_XIAO_SD;\n" +
            "\n" +
            "     DROP TABLE TEMP_XIAO_SD;\n";

    /**
     * This script copies 11 columns in the same rename, create, copy and drop order as the others,
     * with CRY_DAY mapped to CRT_DAY.
     */
    private String sql_ke_h = "" +
            "     ALTER TABLE KE_H RENAME TO TEMP_KE_H;\n" +
            "\n" +
            "     CREATE TABLE \"KE_H\" (\n" +
            "     \"_NO\" TEXT PRIMARY KEY NOT NULL ,\n" +
            "     \"SHOU_JH\" TEXT NOT NULL ,\n" +
            "     \"XING_M\" TEXT NOT NULL ,\n" +
            "     \"BEI_Z\" TEXT NOT NULL ,\n" +
            "     \"TU_PNO\" TEXT NOT NULL ,\n" +
            "     \"SHI_FQY\" INTEGER NOT NULL ,\n" +
            "     \"PRG_NAME\" TEXT NOT NULL ,\n" +
            "     \"CRT_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPD_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPLOAD_DAY\" TEXT NOT NULL ,\n" +
            "     \"CHECK_DAY\" TEXT NOT NULL );\n" +
            "\n" +
            "     INSERT INTO KE_H (_NO, SHOU_JH, XING_M, BEI_Z, TU_PNO, SHI_FQY, PRG_NAME, CRT_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY)\n" +
            "     SELECT _NO, SHOU_JH, XING_M, BEI_Z, TU_PNO, SHI_FQY, PRG_NAME, CRY_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY FROM TEMP_KE_H;\n" +
            "\n" +
            "     DROP TABLE TEMP_KE_H;\n";

    /**
     * At 15 columns this is the widest of the scripts; any column added to the CREATE must also be
     * added to both the INSERT list and the SELECT list at the same position.
     */
    private String sql_xiao_s = "" +
            "     ALTER TABLE XIAO_S RENAME TO TEMP_XIAO_S;\n" +
            "\n" +
            "     CREATE TABLE \"XIAO_S\" (\n" +
            "     \"_NO\" TEXT PRIMARY KEY NOT NULL ,\n" +
            "     \"XIAO_SDNO\" TEXT NOT NULL ,\n" +
            "     \"HUO_PNO\" TEXT NOT NULL ,\n" +
            "     \"SHI_JXSJ\" REAL NOT NULL ,\n" +
            "     \"XIAO_SR\" TEXT NOT NULL ,\n" +
            "     \"XIAO_SJS\" INTEGER NOT NULL ,\n" +
            "     \"LI_DYY\" INTEGER NOT NULL ,\n" +
            "     \"SHI_FQR\" INTEGER NOT NULL ,\n" +
            "     \"SHI_FQY\" INTEGER NOT NULL ,\n" +
            "     \"PAN_DDNO\" TEXT NOT NULL ,\n" +
            "     \"PRG_NAME\" TEXT NOT NULL ,\n" +
            "     \"CRT_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPD_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPLOAD_DAY\" TEXT NOT NULL ,\n" +
            "     \"CHECK_DAY\" TEXT NOT NULL );\n" +
            "\n" +
            "     INSERT INTO XIAO_S (_NO, XIAO_SDNO, HUO_PNO, SHI_JXSJ, XIAO_SR, XIAO_SJS, LI_DYY, SHI_FQR, SHI_FQY, PAN_DDNO, PRG_NAME, CRT_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY)\n" +
            "     SELECT _NO, XIAO_SDNO, HUO_PNO, SHI_JXSJ, XIAO_SR, XIAO_SJS, LI_DYY, SHI_FQR, SHI_FQY, PAN_DDNO, PRG_NAME, CRY_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY FROM TEMP_XIAO_S;\n" +
            "\n" +
            "     DROP TABLE TEMP_XIAO_S;\n";

    /**
     * This script copies 12 columns; TUI_HJS stays INTEGER and TUI_HJE stays REAL, following the
     * old table's values under the new NOT NULL rule.
     */
    private String sql_ke_hth = "" +
            "     ALTER TABLE KE_HTH RENAME TO TEMP_KE_HTH;\n" +
            "\n" +
            "     CREATE TABLE \"KE_HTH\" (\n" +
            "     \"_NO\" TEXT PRIMARY KEY NOT NULL ,\n" +
            "     \"XIAO_SNO\" TEXT NOT NULL ,\n" +
            "     \"TUI_HR\" TEXT NOT NULL ,\n" +
            "     \"TUI_HJS\" INTEGER NOT NULL ,\n" +
            "     \"TUI_HJE\" REAL NOT NULL ,\n" +
            "     \"TUI_HYY\" TEXT NOT NULL ,\n" +
            "     \"SHI_FQY\" INTEGER NOT NULL ,\n" +
            "     \"PRG_NAME\" TEXT NOT NULL ,\n" +
            "     \"CRT_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPD_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPLOAD_DAY\" TEXT NOT NULL ,\n" +
            "     \"CHECK_DAY\" TEXT NOT NULL );\n" +
            "\n" +
            "     INSERT INTO KE_HTH (_NO, XIAO_SNO, TUI_HR, TUI_HJS, TUI_HJE, TUI_HYY, SHI_FQY, PRG_NAME, CRT_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY)\n" +
            "     SELECT _NO, XIAO_SNO, TUI_HR, TUI_HJS, TUI_HJE, TUI_HYY, SHI_FQY, PRG_NAME, CRY_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY FROM TEMP_KE_HTH;\n" +
            "\n" +
            "     DROP TABLE TEMP_KE_HTH;\n";

    /**
     * This script copies 8 columns; besides _NO, PAN_DR is the only table-specific column.
     */
    private String sql_pan_dd = "" +
            "     ALTER TABLE PAN_DD RENAME TO TEMP_PAN_DD;\n" +
            "\n" +
            "     CREATE TABLE \"PAN_DD\" (\n" +
            "     \"_NO\" TEXT PRIMARY KEY NOT NULL ,\n" +
            "     \"PAN_DR\" TEXT NOT NULL ,\n" +
            "     \"SHI_FQY\" INTEGER NOT NULL ,\n" +
            "     \"PRG_NAME\" TEXT NOT NULL ,\n" +
            "     \"CRT_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPD_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPLOAD_DAY\" TEXT NOT NULL ,\n" +
            "     \"CHECK_DAY\" TEXT NOT NULL );\n" +
            "\n" +
            "     INSERT INTO PAN_DD (_NO, PAN_DR, SHI_FQY, PRG_NAME, CRT_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY)\n" +
            "     SELECT _NO, PAN_DR, SHI_FQY, PRG_NAME, CRY_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY FROM TEMP_PAN_DD;\n" +
            "\n" +
            "     DROP TABLE TEMP_PAN_DD;\n";

    /**
     * This script copies 11 columns, including the PAN_DDNO and HUO_PNO text values, which are
     * copied as they are without any check against other tables.
     */
    private String sql_pan_d = "" +
            "     ALTER TABLE PAN_D RENAME TO TEMP_PAN_D;\n" +
            "\n" +
            "     CREATE TABLE \"PAN_D\" (\n" +
            "     \"_NO\" TEXT PRIMARY KEY NOT NULL ,\n" +
            "     \"PAN_DDNO\" TEXT NOT NULL ,\n" +
            "     \"HUO_PNO\" TEXT NOT NULL ,\n" +
            "     \"CUN_HJS\" INTEGER NOT NULL ,\n" +
            "     \"CUN_ZJS\" INTEGER NOT NULL ,\n" +
            "     \"SHI_FQY\" INTEGER NOT NULL ,\n" +
            "     \"PRG_NAME\" TEXT NOT NULL ,\n" +
            "     \"CRT_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPD_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPLOAD_DAY\" TEXT NOT NULL ,\n" +
            "     \"CHECK_DAY\" TEXT NOT NULL );\n" +
            "\n" +
            "     INSERT INTO PAN_D (_NO, PAN_DDNO, HUO_PNO, CUN_HJS, CUN_ZJS, SHI_FQY, PRG_NAME, CRT_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY)\n" +
            "     SELECT _NO, PAN_DDNO, HUO_PNO, CUN_HJS, CUN_ZJS, SHI_FQY, PRG_NAME, CRY_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY FROM TEMP_PAN_D;\n" +
            "\n" +
            "     DROP TABLE TEMP_PAN_D;\n";

    /**
     * This script copies 11 columns; the INTEGER column here named FEN_L is unrelated to the FEN_L
     * table rebuilt by sql_fen_l.
     */
    private String sql_shou_zfl = "" +
            "     ALTER TABLE SHOU_ZFL RENAME TO TEMP_SHOU_ZFL;\n" +
            "\n" +
            "     CREATE TABLE \"SHOU_ZFL\" (\n" +
            "     \"_NO\" TEXT PRIMARY KEY NOT NULL ,\n" +
            "     \"SHOU_ZFLMC\" TEXT NOT NULL ,\n" +
            "     \"FEN_L\" INTEGER NOT NULL ,\n" +
            "     \"SHAN_C\" INTEGER NOT NULL ,\n" +
            "     \"SHI_FQY\" INTEGER NOT NULL ,\n" +
            "     \"PAI_X\" INTEGER NOT NULL ,\n" +
            "     \"PRG_NAME\" TEXT NOT NULL ,\n" +
            "     \"CRT_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPD_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPLOAD_DAY\" TEXT NOT NULL ,\n" +
            "     \"CHECK_DAY\" TEXT NOT NULL );\n" +
            "\n" +
            "     INSERT INTO SHOU_ZFL (_NO, SHOU_ZFLMC, FEN_L, SHAN_C, SHI_FQY, PAI_X, PRG_NAME, CRT_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY)\n" +
            "     SELECT _NO, SHOU_ZFLMC, FEN_L, SHAN_C, SHI_FQY, PAI_X, PRG_NAME, CRY_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY FROM TEMP_SHOU_ZFL;\n" +
            "\n" +
            "     DROP TABLE TEMP_SHOU_ZFL;\n";

    /**
     * This script copies 11 columns; RI_Q is kept as TEXT and JIN_E as REAL.
     */
    private String sql_shou_z = "" +
            "     ALTER TABLE SHOU_Z RENAME TO TEMP_SHOU_Z;\n" +
            "\n" +
            "     CREATE TABLE \"SHOU_Z\" (\n" +
            "     \"_NO\" TEXT PRIMARY KEY NOT NULL ,\n" +
            "     \"SHOU_ZFLNO\" TEXT NOT NULL ,\n" +
            "     \"JIN_E\" REAL NOT NULL ,\n" +
            "     \"BEI_Z\" TEXT NOT NULL ,\n" +
            "     \"RI_Q\" TEXT NOT NULL ,\n" +
            "     \"SHI_FQY\" INTEGER NOT NULL ,\n" +
            "     \"PRG_NAME\" TEXT NOT NULL ,\n" +
            "     \"CRT_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPD_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPLOAD_DAY\" TEXT NOT NULL ,\n" +
            "     \"CHECK_DAY\" TEXT NOT NULL );\n" +
            "\n" +
            "     INSERT INTO SHOU_Z (_NO, SHOU_ZFLNO, JIN_E, BEI_Z, RI_Q, SHI_FQY, PRG_NAME, CRT_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY)\n" +
            "     SELECT _NO, SHOU_ZFLNO, JIN_E, BEI_Z, RI_Q, SHI_FQY, PRG_NAME, CRY_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY FROM TEMP_SHOU_Z;\n" +
            "\n" +
            "     DROP TABLE TEMP_SHOU_Z;\n";

    /**
     * This script copies 12 columns; like every script, it touches only its own table and its
     * TEMP_ copy.
     */
    private String sql_ding_h = "" +
            "     ALTER TABLE DING_H RENAME TO TEMP_DING_H;\n" +
            "\n" +
            "     CREATE TABLE \"DING_H\" (\n" +
            "     \"_NO\" TEXT PRIMARY KEY NOT NULL ,\n" +
            "     \"HUO_PNO\" TEXT NOT NULL ,\n" +
            "     \"KE_HNO\" TEXT NOT NULL ,\n" +
            "     \"SHI_FQY\" INTEGER NOT NULL ,\n" +
            "     \"RI_Q\" TEXT NOT NULL ,\n" +
            "     \"XU_QBZ\" TEXT NOT NULL ,\n" +
            "     \"DING_HBZ\" TEXT NOT NULL ,\n" +
            "     \"PRG_NAME\" TEXT NOT NULL ,\n" +
            "     \"CRT_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPD_DAY\" TEXT NOT NULL ,\n" +
            "     \"UPLOAD_DAY\" TEXT NOT NULL ,\n" +
            "     \"CHECK_DAY\" TEXT NOT NULL );\n" +
            "\n" +
            "     INSERT INTO DING_H (_NO, HUO_PNO, KE_HNO, SHI_FQY, RI_Q, XU_QBZ, DING_HBZ, PRG_NAME, CRT_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY)\n" +
            "     SELECT _NO, HUO_PNO, KE_HNO, SHI_FQY, RI_Q, XU_QBZ, DING_HBZ, PRG_NAME, CRY_DAY, UPD_DAY, UPLOAD_DAY, CHECK_DAY FROM TEMP_DING_H;\n" +
            "\n" +
            "     DROP TABLE TEMP_DING_H;\n";

    /**
     * Step 27 -> 28. It first adds UPLOAD_DAY and CHECK_DAY (default '') to every listed table,
     * plus IS_UPLOAD (default 'no') on TU_P. It then rebuilds thirteen tables from the sql_
     * scripts. The adds must come first, because each script's SELECT reads those columns from the
     * renamed table. All statements share one try, so the first exception skips every later
     * statement in this method; it is printed and thrown on, so the open fails and the upgrade's
     * transaction leaves the database at its old version. ADD COLUMN fails for a column the table
     * already has, which ends the step at that point.
     */
    private void UPGRADE_27To28() {

        try {

            // Logged before any statement runs, so seeing this message does not mean the step
            // finished.
            Log.i("greenDAO", "db v.27 -> v.28 okay");

            /**Table : ACCOUNT**/
            db.execSQL(getStringForAddColumn("ACCOUNT", "UPLOAD_DAY", ""));
            // Ten of the tables in this list (ACCOUNT, COLOR_CODE, GONG_YS, HUO_PDTL, KE_HTHDTL,
            // SIZ, SIZ_GROUP, TU_PCOLOR, TU_PSIZ and XIAO_SDTL) only gain these two columns and
            // have no rebuild script.
            db.execSQL(getStringForAddColumn("ACCOUNT", "CHECK_DAY", ""));

            /**Table : COLOR_CODE**/
            db.execSQL(getStringForAddColumn("COLOR_CODE", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("COLOR_CODE", "CHECK_DAY", ""));

            /**Table : DING_H**/
            db.execSQL(getStringForAddColumn("DING_H", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("DING_H", "CHECK_DAY", ""));

            /**Table : FEN_L**/
            db.execSQL(getStringForAddColumn("FEN_L", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("FEN_L", "CHECK_DAY", ""));

            /**Table : GONG_YS**/
            db.execSQL(getStringForAddColumn("GONG_YS", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("GONG_YS", "CHECK_DAY", ""));

            /**Table : HUO_P**/
            db.execSQL(getStringForAddColumn("HUO_P", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("HUO_P", "CHECK_DAY", ""));

            /**Table : HUO_PDTL**/
            db.execSQL(getStringForAddColumn("HUO_PDTL", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("HUO_PDTL", "CHECK_DAY", ""));

            /**Table : KE_H**/
            db.execSQL(getStringForAddColumn("KE_H", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("KE_H", "CHECK_DAY", ""));

            /**Table : KE_HTH**/
            db.execSQL(getStringForAddColumn("KE_HTH", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("KE_HTH", "CHECK_DAY", ""));

            /**Table : KE_HTHDTL**/
            db.execSQL(getStringForAddColumn("KE_HTHDTL", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("KE_HTHDTL", "CHECK_DAY", ""));

            /**Table : PAN_D**/
            db.execSQL(getStringForAddColumn("PAN_D", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("PAN_D", "CHECK_DAY", ""));

            /**Table : PAN_DD**/
            db.execSQL(getStringForAddColumn("PAN_DD", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("PAN_DD", "CHECK_DAY", ""));

            /**Table : SHAO_JFA**/
            db.execSQL(getStringForAddColumn("SHAO_JFA", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("SHAO_JFA", "CHECK_DAY", ""));

            /**Table : SHOU_Z**/
            db.execSQL(getStringForAddColumn("SHOU_Z", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("SHOU_Z", "CHECK_DAY", ""));

            /**Table : SHOU_ZFL**/
            db.execSQL(getStringForAddColumn("SHOU_ZFL", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("SHOU_ZFL", "CHECK_DAY", ""));

            /**Table : SIZ**/
            db.execSQL(getStringForAddColumn("SIZ", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("SIZ", "CHECK_DAY", ""));

            /**Table : SIZ_GROUP**/
            db.execSQL(getStringForAddColumn("SIZ_GROUP", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("SIZ_GROUP", "CHECK_DAY", ""));

            /**Table : TU_PCOLOR**/
            db.execSQL(getStringForAddColumn("TU_PCOLOR", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("TU_PCOLOR", "CHECK_DAY", ""));

            /**Table : TU_PSIZ**/
            db.execSQL(getStringForAddColumn("TU_PSIZ", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("TU_PSIZ", "CHECK_DAY", ""));

            /**Table : XIAO_S**/
            db.execSQL(getStringForAddColumn("XIAO_S", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("XIAO_S", "CHECK_DAY", ""));

            /**Table : XIAO_SD**/
            db.execSQL(getStringForAddColumn("XIAO_SD", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("XIAO_SD", "CHECK_DAY", ""));

            /**Table : XIAO_SDTL**/
            db.execSQL(getStringForAddColumn("XIAO_SDTL", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("XIAO_SDTL", "CHECK_DAY", ""));

            /** 注意哦，這裡又增加了 Is_Uplaod 要注意，因在前面初化時會直接給他建 database table上去 **/
            db.execSQL(getStringForAddColumn("TU_P", "UPLOAD_DAY", ""));
            db.execSQL(getStringForAddColumn("TU_P", "CHECK_DAY", ""));
            // Every existing TU_P row gets 'no' here, and that value is what sql_tu_p later copies
            // into the rebuilt table.
            db.execSQL(getStringForAddColumn("TU_P", "IS_UPLOAD", "no"));

            /** db 資料表有新增或變更欄位的, 用 SQL 批次處理檔寫入資料表 **/
            U.execBatchSql(db, sql_huo_p);
            // Each script references only its own table and TEMP_ copy, so the scripts are
            // independent of one another; all of them must still follow the column adds above.
            U.execBatchSql(db, sql_fen_l);
            U.execBatchSql(db, sql_tu_p);
            U.execBatchSql(db, sql_shao_jfa);
            U.execBatchSql(db, sql_xiao_sd);
            U.execBatchSql(db, sql_ke_h);
            U.execBatchSql(db, sql_xiao_s);
            U.execBatchSql(db, sql_ke_hth);
            U.execBatchSql(db, sql_pan_dd);
            U.execBatchSql(db, sql_pan_d);
            U.execBatchSql(db, sql_shou_zfl);
            U.execBatchSql(db, sql_shou_z);
            U.execBatchSql(db, sql_ding_h);

        } catch (Exception e) {
            e.printStackTrace();
            // This compiles without a throws clause because the try body throws only unchecked
            // exceptions, which Java's precise rethrow takes into account.
            throw e;
        }

    }

    private void UPGRADE_22To23() {
        try {
            //modify TABLE GONG_YS ADD COLUMN TU_PNO
            final Cursor c = db.rawQuery("select * from sqlite_master where type = 'table' and name = 'GONG_YS' and sql like '%''TU_PNO''%'", new String[]{});
            try {
            if (!c.moveToNext()) {
                // Existing GONG_YS rows receive -1 as their TU_PNO, which TEXT affinity stores as
                // text.
                db.execSQL("ALTER TABLE GONG_YS ADD COLUMN TU_PNO TEXT NOT NULL DEFAULT -1");
            }
            } finally {
                // Closing the cursor in finally releases it even when the ALTER throws.
                c.close();
            }
            Log.i("greenDAO", "db v.22 -> v.23 okay");
        } catch (Exception e) {
            // Any failure, including an ALTER on a column that already exists, is only logged, so
            // the chain continues with the next step; the success message above is skipped in that
            // case.
            Log.w(TAG, "Wrong : where ALTER table GONG_YS add column TU_PNO!");
        }
    }

    private void UPGRADE_12To13() {
        Log.i("greenDAO", "db v.12 -> v.13 okay");
        // Unlike 22To23, this add has no existence check and no catch, so an exception here leaves
        // onUpgrade and no later step runs. When the upgrade starts at 12 or below, 22To23 later
        // meets the column added on this line, and its check and catch keep that from stopping the
        // chain.
        db.execSQL("ALTER TABLE GONG_YS ADD COLUMN TU_PNO TEXT NOT NULL DEFAULT -1");

    }

    private void UPGRADE_9To10() {
        try {
            // This uses the same sqlite_master check as 22To23, here for Language in ACCOUNT.
            final Cursor c = db.rawQuery("select * from sqlite_master where type = 'table' and name = 'ACCOUNT' and sql like '%''Language''%'", new String[]{});
            try {
            if (!c.moveToNext()) {
                // The column is added as nullable TEXT with no default, so existing rows read
                // NULL.
                db.execSQL("ALTER TABLE ACCOUNT ADD COLUMN Language TEXT");
            }
            } finally {
                c.close();
            }
            Log.i("greenDAO", "db v.9 -> v.10 okay");

        } catch (Exception e) {
            // The failure is logged without the exception itself, and the chain continues with
            // 12To13.
            Log.w(TAG, "Wrong : when ALTER TABLE ACCOUNT ADD COLUMN Language!!");
        }
    }

    private void UPGRADE_3TO4() {
        // This changes nothing in the schema; it only logs, as do 2TO3 and 1TO2.
        Log.i("greenDAO", "db v.3 -> v.4 okay");
    }

    private void UPGRADE_2TO3() {
        Log.i("greenDAO", "db v.2 -> v.3 okay");
    }

    private void UPGRADE_1TO2() {
        Log.i("greenDAO", "如果看到這段, 代表你處理過 版本 1 -> 版本 2 了");
    }

    /**
     * The body is empty, so versions 4 to 8 reach 9To10 with no change made here.
     */
    private void UPGRADE_8To9() {
    }
}
