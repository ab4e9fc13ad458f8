/*
 * Builds a greenDAO schema for the app's SQLite database and runs the greenDAO code generator on
 * it, writing entity and DAO classes into the app module's source tree. main creates a versioned
 * Schema and hands it to the builder. defineTables registers each entity and stores its
 * foreign-key Property objects in fields. defineRelation then reads those fields to link the
 * entities with paired to-many and to-one relations. This order is required, because the relation
 * step dereferences fields that only the table step assigns. Apart from Test and TempDate, every
 * entity is keyed by a String "_no" and points to its parents through not-null String columns
 * holding the parent's "_no".
 */
package com.lorvinex.fuzxd.utils;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Property;
import de.greenrobot.daogenerator.Schema;

/**
 * 生成greenDAO的实体类和DAO代码
 */

public class BaoDroidDaoGenerator {
    /**
     * Shared by every add method and set once by the constructor. main also keeps its own
     * reference to the same Schema, so it can configure and generate it once the builder has
     * filled it.
     */
    private Schema schema = null;
    /**
     * Entity handles assigned by the add methods during defineTables and read by defineRelation.
     * They stay null until defineTables has run, so calling defineRelation first would throw a
     * NullPointerException at its very first addToMany.
     */
    Entity tFenL, tAccount, tSizGroup, tSiz, tGongYS;
    Entity tHuoP, tTuP, tFeedback, tShouZFL, tColorCode;
    Entity tKeH, tKeHTH, tDingH, tXiaoS, tXiaoSD;
    Entity tPanD, tPanDD, tShouZ;
    Entity tTuPColor, tShaoJFA;
    Entity tSysTable,tErrorRecord;
    Entity tTuPSiz;
    Entity tKeHTHDtl, tXiaoSDtl, tHuoPDtl, tTempDate;

    /**
     * Foreign-key columns, each kept through getProperty() from the builder that declared it, so a
     * relation can name the exact Property of the child entity. Each is named child_ParentNo and
     * holds the "_no" value of a row in the parent entity.
     */
    Property tGongYS_TuPNo, tHuoP_GongYSNo, tHuoP_TuPNo, tHuoP_FenLNo;
    Property tKeH_TuPNo, tXiaoSD_KeHNo, tFeedback_TuPNo, tShouZ_ShouZFLNo;
    Property tHuoPDtl_HuoPNo, tHuoPDtl_TuPColorNo, tHuoPDtl_TuPSizNo, tDingH_HuoPNo, tDingH_KeHNo;
    Property tKeHTHDtl_KeHTHNo, tKeHTHDtl_XiaoSDtlNo, tXiaoSDtl_XiaoSNo, tXiaoSDtl_TuPNo, tTuPColor_TuPNo, tTuPSiz_TuPNo;
    Property tXiaoSDtl_TuPColorNo, tXiaoSDtl_TuPSizNo, tSiz_SizGroupNo,  tPanD_PanDDNo, tPanD_HuoPNo;
    Property tXiaoS_XiaoSDNo, tXiaoS_HuoPNo, tXiaoS_PanDDNo, tKeHTH_XiaoSNo;

    public static void main(String[] args) throws Exception {
        // 正在使用的数据库版本，数据库有变动时一定要修改该版本，以备升级
        Schema schema = new Schema(31, "com.lorvinex.fuzxd.dao");
        BaoDroidDaoGenerator generator = new BaoDroidDaoGenerator(schema);
        // Tables must be defined before relations: defineRelation passes the Entity and Property
        // fields that only the add methods assign.
        generator.defineTables();
        generator.defineRelation();
        // Set before generateAll so the generated entity classes get KEEP sections. Code written
        // inside those sections survives regeneration, while hand edits anywhere else are
        // overwritten on the next run.
        schema.enableKeepSectionsByDefault();  //启用手动代码注释的功能
        // 注意目录一定要真实存在
        new DaoGenerator().generateAll(schema, "app/src/main/java");
    }
    /**
     * Stores only the schema, so no entities exist yet. A caller must run defineTables and then
     * defineRelation, as main does, before generating.
     */
    public BaoDroidDaoGenerator(Schema schema) {
        this.schema = schema;
    }
    // 定义表
    private void defineTables() {
        // The call order here only sets the order in which entities are added to the schema.
        // Relations don't depend on it, because defineRelation runs after every add method has
        // returned.
        addTest();  //just test
        addTempDate();
        addFeedback();
        addErrorRecord();
        addSysTable();
        addTuPColor();
        addTuPSiz();
        addKeHTHDtl();
        addXiaoSDtl();
        addHuoPDtl();
        addAccount();
        addColorCode();
        addSiz();
        addSizGroup();
        addGongYS();
        addHuoP();
        addFenL();
        addShaoJFA();
        addTuP();
        addXiaoSD();
        addKeH();
        addXiaoS();
        addKeHTH();
        addPanDD();
        addPanD();
        addShouZFL();
        addShouZ();
        addDingH();
    }

    // 定义表关系
    private void defineRelation() {
        // Each link is declared from both ends over the same child Property. addToMany on the
        // parent lists the children whose column equals the parent's _no, and addToOne on the
        // child resolves that column to one parent. For example, a HuoP with gongYSNo "G1" loads
        // the GongYS whose _no is "G1", and that GongYS's list returns every HuoP with gongYSNo
        // "G1". Removing one of the two calls drops only that direction.
        tGongYS.addToMany(tHuoP, tHuoP_GongYSNo); //第二个参数为tHuop对应tGongYS的外键字段,
        tHuoP.addToOne(tGongYS, tHuoP_GongYSNo); //第二个参数为tHuop对应tGongYS的外键字段，用于取某字段也可用

        // TuP is the parent in seven relations: HuoP, GongYS, Feedback, KeH, XiaoSDtl, TuPColor
        // and TuPSiz. Each child stores a TuP's _no in its own tuPNo column, so one TuP row can be
        // referenced from several tables at once.
        tTuP.addToMany(tHuoP, tHuoP_TuPNo);
        tHuoP.addToOne(tTuP, tHuoP_TuPNo);
        // This link runs from TuP to GongYS while GongYS is itself a parent of HuoP, and HuoP
        // points back to TuP, so the three entities form a loop. The generated to-one getters load
        // their target only on first access and cache it, so following the loop never loads rows
        // on its own.
        tTuP.addToMany(tGongYS, tGongYS_TuPNo);
        tGongYS.addToOne(tTuP, tGongYS_TuPNo);
        tTuP.addToMany(tFeedback, tFeedback_TuPNo);
        tFeedback.addToOne(tTuP, tFeedback_TuPNo);

        tFenL.addToMany(tHuoP, tHuoP_FenLNo);
        tHuoP.addToOne(tFenL, tHuoP_FenLNo);

        // KeH owns XiaoSD rows through keHNo, and XiaoSD owns XiaoS rows through xiaoSDNo, so
        // reaching the XiaoS rows of a KeH takes two list lookups.
        tKeH.addToMany(tXiaoSD, tXiaoSD_KeHNo);
        tXiaoSD.addToOne(tKeH, tXiaoSD_KeHNo);

        tXiaoSD.addToMany(tXiaoS, tXiaoS_XiaoSDNo);
        tXiaoS.addToOne(tXiaoSD, tXiaoS_XiaoSDNo);

        // XiaoS has three parents: XiaoSD, HuoP, and PanDD further down. Each is a separate
        // not-null column, so inserting a XiaoS row needs a non-null value in all three.
        tHuoP.addToMany(tXiaoS, tXiaoS_HuoPNo);
        tXiaoS.addToOne(tHuoP, tXiaoS_HuoPNo);
        tTuP.addToMany(tKeH, tKeH_TuPNo);
        tKeH.addToOne(tTuP, tKeH_TuPNo);

        // KeHTH hangs off XiaoS. Its detail rows, KeHTHDtl, also point to XiaoSDtl, so each
        // KeHTHDtl ties one KeHTH to one XiaoSDtl line.
        tXiaoS.addToMany(tKeHTH, tKeHTH_XiaoSNo);
        tKeHTH.addToOne(tXiaoS, tKeHTH_XiaoSNo);

        // PanDD is a parent both of PanD, through panDDNo, and of XiaoS, through XiaoS's own
        // panDDNo column. The two lists are separate queries against different tables.
        tPanDD.addToMany(tPanD, tPanD_PanDDNo);
        tPanD.addToOne(tPanDD, tPanD_PanDDNo);
        tPanDD.addToMany(tXiaoS, tXiaoS_PanDDNo);
        tXiaoS.addToOne(tPanDD, tXiaoS_PanDDNo);

        tHuoP.addToMany(tPanD, tPanD_HuoPNo);
        tPanD.addToOne(tHuoP, tPanD_HuoPNo);

        // ShouZ rows reach their ShouZFL only through shouZFLNo, and this pair is the only
        // relation either entity takes part in.
        tShouZFL.addToMany(tShouZ, tShouZ_ShouZFLNo);
        tShouZ.addToOne(tShouZFL, tShouZ_ShouZFLNo);

        // DingH has two parents, HuoP and KeH, so each DingH row shows up both in one HuoP's list
        // and in one KeH's list.
        tHuoP.addToMany(tDingH, tDingH_HuoPNo);
        tDingH.addToOne(tHuoP, tDingH_HuoPNo);
        tKeH.addToMany(tDingH, tDingH_KeHNo);
        tDingH.addToOne(tKeH, tDingH_KeHNo);

        // Each HuoPDtl row references one HuoP, one TuPColor and one TuPSiz by their _no values,
        // and appears in the list of each of the three.
        tHuoP.addToMany(tHuoPDtl, tHuoPDtl_HuoPNo);
        tHuoPDtl.addToOne(tHuoP, tHuoPDtl_HuoPNo);
        tTuPColor.addToMany(tHuoPDtl, tHuoPDtl_TuPColorNo);
        tHuoPDtl.addToOne(tTuPColor, tHuoPDtl_TuPColorNo);
        tTuPSiz.addToMany(tHuoPDtl, tHuoPDtl_TuPSizNo);
        tHuoPDtl.addToOne(tTuPSiz, tHuoPDtl_TuPSizNo);

        tXiaoS.addToMany(tXiaoSDtl, tXiaoSDtl_XiaoSNo);
        tXiaoSDtl.addToOne(tXiaoS, tXiaoSDtl_XiaoSNo);
        tTuP.addToMany(tXiaoSDtl, tXiaoSDtl_TuPNo);
        tXiaoSDtl.addToOne(tTuP, tXiaoSDtl_TuPNo);

        tKeHTH.addToMany(tKeHTHDtl, tKeHTHDtl_KeHTHNo);
        tKeHTHDtl.addToOne(tKeHTH, tKeHTHDtl_KeHTHNo);
        tXiaoSDtl.addToMany(tKeHTHDtl, tKeHTHDtl_XiaoSDtlNo);
        tKeHTHDtl.addToOne(tXiaoSDtl, tKeHTHDtl_XiaoSDtlNo);

        // TuPColor and TuPSiz both attach to TuP through their own tuPNo, so a TuP's colour and
        // size lists are independent queries.
        tTuP.addToMany(tTuPColor, tTuPColor_TuPNo);
        tTuPColor.addToOne(tTuP, tTuPColor_TuPNo);
        tTuP.addToMany(tTuPSiz, tTuPSiz_TuPNo);
        tTuPSiz.addToOne(tTuP, tTuPSiz_TuPNo);

        // This is the last relation. Any new relation needs its child Property field to be
        // assigned in that entity's add method, otherwise null is passed here.
        tSizGroup.addToMany(tSiz, tSiz_SizGroupNo);
        tSiz.addToOne(tSizGroup, tSiz_SizGroupNo);
    }

    //仅为了测试addStringProperty的用法
    private void addTest(){
        // Generates a Test entity and TestDao like any other entity, because addTest is called
        // from defineTables.
        Entity test = schema.addEntity("Test");
        // addIdProperty adds a Long key that greenDAO maps to an INTEGER primary key, which SQLite
        // fills in when it is left null on insert. Unlike the String _no keys, the caller doesn't
        // have to supply it.
        test.addIdProperty();
        test.addStringProperty("name").notNull(); //Test有id,name,address和date属性，相当于普通字段
        test.addStringProperty("address");
        // addDateProperty maps to java.util.Date, which the generated DAO stores as a long
        // millisecond value. It is the only Date column in the schema; every other time field is a
        // String.
        test.addDateProperty("date");
    }

    //用于临时储存时间
    private void addTempDate(){
        // TempDate declares no primary key, so its DAO can insert and query rows but has no key to
        // load, update or delete a single row by.
        tTempDate = schema.addEntity("TempDate");
        tTempDate.addStringProperty("myDate").notNull();
    }
    private void addFeedback(){
        tFeedback = schema.addEntity("Feedback");
        // A String primary key is never generated: the caller must set _no before insert, or the
        // NOT NULL key column rejects the row.
        tFeedback.addStringProperty("_no").primaryKey().notNull();
        // notNull on an int property makes the generated field a primitive int rather than
        // Integer, so an unset value reads as 0 instead of null.
        tFeedback.addIntProperty("sender").notNull();
        tFeedback.addIntProperty("isRead").notNull();
        tFeedback.addStringProperty("content").notNull();
        // Keeping the Property returned by getProperty() is what lets defineRelation use this
        // column as Feedback's link to TuP. The builders for the other columns are discarded once
        // the column is added.
        tFeedback_TuPNo = tFeedback.addStringProperty("tuPNo").notNull().getProperty();
        tFeedback.addStringProperty("prgName").notNull();
        tFeedback.addStringProperty("crtDay").notNull();
        tFeedback.addStringProperty("updDay").notNull();
        tFeedback.addStringProperty("uploadDay").notNull();
        tFeedback.addStringProperty("checkDay").notNull();
    }
    //add tErrorRecord
    private void addErrorRecord(){
        // ErrorRecord is linked to nothing in defineRelation, so its rows are reached only through
        // its own DAO's queries.
        tErrorRecord = schema.addEntity("ErrorRecord");
        tErrorRecord.addStringProperty("_no").primaryKey().notNull();
        tErrorRecord.addStringProperty("uId").notNull();
        tErrorRecord.addStringProperty("errorLog").notNull();
        tErrorRecord.addStringProperty("appVersion").notNull();
        tErrorRecord.addStringProperty("androidVersion").notNull();
        tErrorRecord.addStringProperty("phoneModel").notNull();
        tErrorRecord.addStringProperty("uploadDay").notNull();
        tErrorRecord.addStringProperty("crtDay").notNull();
        tErrorRecord.addStringProperty("updDay").notNull();
        tErrorRecord.addStringProperty("prgName").notNull();
    }

    //add tSysTable
    private void addSysTable(){
        // SysTable is also outside every relation, and each of its rows carries a required sysKey
        // and sysValue next to its _no key.
        tSysTable = schema.addEntity("SysTable");
        tSysTable.addStringProperty("_no").primaryKey().notNull();
        tSysTable.addStringProperty("sysKey").notNull();
        tSysTable.addStringProperty("sysValue").notNull();
        tSysTable.addIntProperty("enab").notNull();
        tSysTable.addStringProperty("prgName").notNull();
        tSysTable.addStringProperty("crtDay").notNull();
        tSysTable.addStringProperty("updDay").notNull();
    }

    //add tKeHTHDtl
    private void addKeHTHDtl() {
        tKeHTHDtl = schema.addEntity("KeHTHDtl");
        tKeHTHDtl.addStringProperty("_no").primaryKey().notNull();
        // A KeHTHDtl row needs two parent keys: keHTHNo for its KeHTH and xiaoSDtlNo for the sale
        // line it refers to.
        tKeHTHDtl_KeHTHNo = tKeHTHDtl.addStringProperty("keHTHNo").notNull().getProperty();
        tKeHTHDtl_XiaoSDtlNo = tKeHTHDtl.addStringProperty("xiaoSDtlNo").notNull().getProperty();
        tKeHTHDtl.addIntProperty("pcs").notNull();
        tKeHTHDtl.addIntProperty("enab").notNull();
        tKeHTHDtl.addStringProperty("prgName").notNull();
        tKeHTHDtl.addStringProperty("crtDay").notNull();
        tKeHTHDtl.addStringProperty("updDay").notNull();
        tKeHTHDtl.addStringProperty("uploadDay").notNull();
        tKeHTHDtl.addStringProperty("checkDay").notNull();
    }

    //add tXiaoSDtl
    private void addXiaoSDtl() {
        tXiaoSDtl = schema.addEntity("XiaoSDtl");
        tXiaoSDtl.addStringProperty("_no").primaryKey().notNull();
        // xiaoSNo decides which XiaoS list a XiaoSDtl row appears in. A row whose value matches no
        // XiaoS _no simply appears in no XiaoS list.
        tXiaoSDtl_XiaoSNo = tXiaoSDtl.addStringProperty("xiaoSNo").notNull().getProperty();
        tXiaoSDtl_TuPNo = tXiaoSDtl.addStringProperty("tuPNo").notNull().getProperty();
        tXiaoSDtl_TuPColorNo = tXiaoSDtl.addStringProperty("tuPColorNo").notNull().getProperty();
        tXiaoSDtl_TuPSizNo = tXiaoSDtl.addStringProperty("tuPSizNo").notNull().getProperty();
        tXiaoSDtl.addIntProperty("pcs").notNull();
        tXiaoSDtl.addIntProperty("enab").notNull();
        tXiaoSDtl.addStringProperty("prgName").notNull();
        tXiaoSDtl.addStringProperty("crtDay").notNull();
        tXiaoSDtl.addStringProperty("updDay").notNull();
        tXiaoSDtl.addStringProperty("uploadDay").notNull();
        tXiaoSDtl.addStringProperty("checkDay").notNull();
    }
    //add tHuoPDtl
    private void addHuoPDtl() {
        tHuoPDtl = schema.addEntity("HuoPDtl");
        tHuoPDtl.addStringProperty("_no").primaryKey().notNull();
        // The three captured columns are the ones defineRelation links to HuoP, TuPColor and
        // TuPSiz. Each must hold the matching parent's _no.
        tHuoPDtl_HuoPNo = tHuoPDtl.addStringProperty("huoPNo").notNull().getProperty();
        tHuoPDtl_TuPColorNo = tHuoPDtl.addStringProperty("tuPColorNo").notNull().getProperty();
        tHuoPDtl_TuPSizNo = tHuoPDtl.addStringProperty("tuPSizNo").notNull().getProperty();
        tHuoPDtl.addIntProperty("pcs").notNull();
        tHuoPDtl.addIntProperty("enab").notNull();
        tHuoPDtl.addStringProperty("prgName").notNull();
        tHuoPDtl.addStringProperty("crtDay").notNull();
        tHuoPDtl.addStringProperty("updDay").notNull();
        tHuoPDtl.addStringProperty("uploadDay").notNull();
        tHuoPDtl.addStringProperty("checkDay").notNull();
    }

    //add tTuPColor
    private void addTuPColor() {
        tTuPColor = schema.addEntity("TuPColor");
        tTuPColor.addStringProperty("_no").primaryKey().notNull();
        // tuPNo links a colour row to its TuP. colorCode and colorName are plain columns, not
        // references.
        tTuPColor_TuPNo = tTuPColor.addStringProperty("tuPNo").notNull().getProperty();
        tTuPColor.addStringProperty("colorCode").notNull();
        tTuPColor.addStringProperty("colorName").notNull();
        tTuPColor.addIntProperty("enab").notNull();
        tTuPColor.addStringProperty("prgName").notNull();
        tTuPColor.addStringProperty("crtDay").notNull();
        tTuPColor.addStringProperty("updDay").notNull();
        tTuPColor.addStringProperty("uploadDay").notNull();
        tTuPColor.addStringProperty("checkDay").notNull();
    }

    //add tTuPSiz
    private void addTuPSiz(){
        tTuPSiz = schema.addEntity("TuPSiz");
        tTuPSiz.addStringProperty("_no").primaryKey().notNull();
        tTuPSiz_TuPNo = tTuPSiz.addStringProperty("tuPNo").notNull().getProperty();
        tTuPSiz.addStringProperty("siz").notNull();
        tTuPSiz.addIntProperty("srt").notNull();
        tTuPSiz.addIntProperty("enab").notNull();
        tTuPSiz.addStringProperty("prgName").notNull();
        tTuPSiz.addStringProperty("crtDay").notNull();
        tTuPSiz.addStringProperty("updDay").notNull();
        tTuPSiz.addStringProperty("uploadDay").notNull();
        tTuPSiz.addStringProperty("checkDay").notNull();
    }

    private void addSiz() {
        tSiz = schema.addEntity("Siz");
        tSiz.addStringProperty("_no").primaryKey().notNull();
        // sizGroupNo holds a SizGroup's String _no, not its int group value, because the relation
        // joins on _no.
        tSiz_SizGroupNo = tSiz.addStringProperty("sizGroupNo").notNull().getProperty();
        tSiz.addStringProperty("siz").notNull();
        tSiz.addIntProperty("srt").notNull();
        tSiz.addIntProperty("enab").notNull();
        tSiz.addStringProperty("prgName").notNull();
        tSiz.addStringProperty("crtDay").notNull();
        tSiz.addStringProperty("updDay").notNull();
        tSiz.addStringProperty("uploadDay").notNull();
        tSiz.addStringProperty("checkDay").notNull();
    }

    private void addSizGroup() {
        tSizGroup = schema.addEntity("SizGroup");
        tSizGroup.addStringProperty("_no").primaryKey().notNull();
        // group is a plain int column of SizGroup. It takes no part in the SizGroup–Siz relation,
        // which uses _no.
        tSizGroup.addIntProperty("group").notNull();
        tSizGroup.addIntProperty("enab").notNull();
        tSizGroup.addStringProperty("prgName").notNull();
        tSizGroup.addStringProperty("crtDay").notNull();
        tSizGroup.addStringProperty("updDay").notNull();
        tSizGroup.addStringProperty("uploadDay").notNull();
        tSizGroup.addStringProperty("checkDay").notNull();
    }

    //add tColorCode
    private void addColorCode() {
        tColorCode = schema.addEntity("ColorCode");
        tColorCode.addStringProperty("_no").primaryKey().notNull();
        tColorCode.addStringProperty("colorCode").notNull();
        tColorCode.addStringProperty("colorName").notNull();
        tColorCode.addIntProperty("enab").notNull();
        // clickDay is the only ColorCode column without notNull, so it alone may be left null on
        // insert.
        tColorCode.addStringProperty("clickDay");
        tColorCode.addStringProperty("prgName").notNull();
        tColorCode.addStringProperty("crtDay").notNull();
        tColorCode.addStringProperty("updDay").notNull();
        tColorCode.addStringProperty("uploadDay").notNull();
        tColorCode.addStringProperty("checkDay").notNull();
    }
    //add tAccount
    private void addAccount() {
            // Every Account column is a required String, including each per-service id column, so
            // inserting a row needs a non-null value in every one of them.
            tAccount = schema.addEntity("Account");
            tAccount.addStringProperty("_no").primaryKey().notNull();
                tAccount.addStringProperty("uId").notNull();
                tAccount.addStringProperty("_id").notNull();
                tAccount.addStringProperty("mail").notNull();
                tAccount.addStringProperty("mailStatus").notNull();
                tAccount.addStringProperty("name").notNull();
                tAccount.addStringProperty("google_id").notNull();
                tAccount.addStringProperty("facebook_id").notNull();
                tAccount.addStringProperty("weixin_id").notNull();
                tAccount.addStringProperty("QQ_id").notNull();
                tAccount.addStringProperty("renren_id").notNull();
                tAccount.addStringProperty("weibo_id").notNull();
                tAccount.addStringProperty("baidu_id").notNull();
                tAccount.addStringProperty("effectDay").notNull();
                tAccount.addStringProperty("lockScreen").notNull();
                tAccount.addStringProperty("language").notNull();
                tAccount.addStringProperty("prgName").notNull();
                tAccount.addStringProperty("crtDay").notNull();
                tAccount.addStringProperty("updDay").notNull();
                tAccount.addStringProperty("uploadDay").notNull();
                tAccount.addStringProperty("checkDay").notNull();
    }

    private void addGongYS() {
        tGongYS = schema.addEntity("GongYS");
        tGongYS.addStringProperty("_no").primaryKey().notNull();
        tGongYS.addStringProperty("gongYSMC").notNull();
        tGongYS.addStringProperty("gongYSDZ").notNull();
        tGongYS.addStringProperty("lianLRXM").notNull();
        tGongYS.addStringProperty("lianLRDH").notNull();
        tGongYS.addStringProperty("lianLRDH2").notNull();
        tGongYS.addStringProperty("lianLRDH3").notNull();
        tGongYS.addStringProperty("beiZ").notNull();
        tGongYS.addIntProperty("shiFQY").notNull();
        // This column makes GongYS a child of TuP even though GongYS is also a parent of HuoP.
        tGongYS_TuPNo = tGongYS.addStringProperty("tuPNo").notNull().getProperty();
        tGongYS.addStringProperty("prgName").notNull();
        tGongYS.addStringProperty("crtDay").notNull();
        tGongYS.addStringProperty("updDay").notNull();
        tGongYS.addStringProperty("uploadDay").notNull();
        tGongYS.addStringProperty("checkDay").notNull();
    }

    private void addHuoP() {
        tHuoP = schema.addEntity("HuoP");
        tHuoP.addStringProperty("_no").primaryKey().notNull();
        // A notNull double property gives a primitive double field, stored in a SQLite REAL
        // column.
        tHuoP.addDoubleProperty("jinHJ").notNull();
        tHuoP.addDoubleProperty("biaoZSJ").notNull();
        tHuoP.addStringProperty("jinHR").notNull();
        tHuoP.addIntProperty("jianS").notNull();
        tHuoP.addStringProperty("huoPBZ").notNull();
        // HuoP's three parent keys are kept here for the GongYS, TuP and FenL relations. All three
        // are required on insert.
        tHuoP_GongYSNo = tHuoP.addStringProperty("gongYSNo").notNull().getProperty();
        tHuoP_TuPNo = tHuoP.addStringProperty("tuPNo").notNull().getProperty();
        tHuoP_FenLNo = tHuoP.addStringProperty("fenLNo").notNull().getProperty();
        tHuoP.addStringProperty("gongYSXH").notNull();
        tHuoP.addIntProperty("shiFQY").notNull();
        tHuoP.addStringProperty("prgName").notNull();
        tHuoP.addStringProperty("crtDay").notNull();
        tHuoP.addStringProperty("updDay").notNull();
        tHuoP.addStringProperty("uploadDay").notNull();
        tHuoP.addStringProperty("checkDay").notNull();
    }

    private void addFenL(){
        tFenL = schema.addEntity("FenL");
        tFenL.addStringProperty("_no").primaryKey().notNull();
        tFenL.addStringProperty("fenLMC").notNull();
        tFenL.addIntProperty("shiFQY").notNull();
        tFenL.addStringProperty("prgName").notNull();
        tFenL.addStringProperty("crtDay").notNull();
        tFenL.addStringProperty("updDay").notNull();
        tFenL.addStringProperty("uploadDay").notNull();
        tFenL.addStringProperty("checkDay").notNull();
    }

    private void addTuP(){
        tTuP = schema.addEntity("TuP");
        tTuP.addStringProperty("_no").primaryKey().notNull();
        // The image bytes are stored as a BLOB in the same row. Loading a TuP, including through
        // the to-one getter of any of its seven child entities, therefore reads the whole byte
        // array.
        tTuP.addByteArrayProperty("huoPTP").notNull(); // 图片为字节流
        tTuP.addIntProperty("shiFQY").notNull();
        tTuP.addStringProperty("prgName").notNull();
        tTuP.addStringProperty("crtDay").notNull();
        tTuP.addStringProperty("updDay").notNull();
        tTuP.addStringProperty("uploadDay").notNull();
        tTuP.addStringProperty("checkDay").notNull();
        // Unlike the int flag columns used elsewhere, isUpload is a required String column.
        tTuP.addStringProperty("isUpload").notNull();
    }

    //add tShaoJFA
    private void addShaoJFA(){
        tShaoJFA = schema.addEntity("ShaoJFA");
        tShaoJFA.addStringProperty("_no").primaryKey().notNull();
        tShaoJFA.addIntProperty("shiFYS").notNull();
        tShaoJFA.addDoubleProperty("jiaJE").notNull();
        tShaoJFA.addDoubleProperty("chengBS").notNull();
        tShaoJFA.addIntProperty("quZSFS").notNull();
        tShaoJFA.addIntProperty("shiFQY").notNull();
        tShaoJFA.addStringProperty("prgName").notNull();
        tShaoJFA.addStringProperty("crtDay").notNull();
        tShaoJFA.addStringProperty("updDay").notNull();
        tShaoJFA.addStringProperty("uploadDay").notNull();
        tShaoJFA.addStringProperty("checkDay").notNull();
    }

    private void addXiaoSD() {
        tXiaoSD = schema.addEntity("XiaoSD");
        tXiaoSD.addStringProperty("_no").primaryKey().notNull();
        tXiaoSD.addStringProperty("xiaoSDBH").notNull();
        tXiaoSD.addStringProperty("xiaoHR").notNull();
        tXiaoSD.addStringProperty("xiaoSDBZ").notNull();
        // keHNo places this XiaoSD in one KeH's list and is what its to-one getter resolves.
        tXiaoSD_KeHNo = tXiaoSD.addStringProperty("keHNo").notNull().getProperty();
        tXiaoSD.addIntProperty("shiFQY").notNull();
        tXiaoSD.addDoubleProperty("xianJ").notNull();
        tXiaoSD.addDoubleProperty("shuaK").notNull();
        tXiaoSD.addDoubleProperty("shouXF").notNull();
        tXiaoSD.addStringProperty("prgName").notNull();
        tXiaoSD.addStringProperty("crtDay").notNull();
        tXiaoSD.addStringProperty("updDay").notNull();
        tXiaoSD.addStringProperty("uploadDay").notNull();
        tXiaoSD.addStringProperty("checkDay").notNull();
    }

    private void addKeH() {
        tKeH = schema.addEntity("KeH");
        tKeH.addStringProperty("_no").primaryKey().notNull();
        tKeH.addStringProperty("shouJH").notNull();
        tKeH.addStringProperty("xingM").notNull();
        tKeH.addStringProperty("beiZ").notNull();
        tKeH_TuPNo = tKeH.addStringProperty("tuPNo").notNull().getProperty();
        tKeH.addIntProperty("shiFQY").notNull();
        tKeH.addStringProperty("prgName").notNull();
        tKeH.addStringProperty("crtDay").notNull();
        tKeH.addStringProperty("updDay").notNull();
        tKeH.addStringProperty("uploadDay").notNull();
        tKeH.addStringProperty("checkDay").notNull();
    }

    // tXiaoS
    private void addXiaoS(){
        tXiaoS = schema.addEntity("XiaoS");
        tXiaoS.addStringProperty("_no").primaryKey().notNull();
        // xiaoSDNo and huoPNo are two of XiaoS's three parent keys; panDDNo, added below, is the
        // third.
        tXiaoS_XiaoSDNo = tXiaoS.addStringProperty("xiaoSDNo").notNull().getProperty();
        tXiaoS_HuoPNo = tXiaoS.addStringProperty("huoPNo").notNull().getProperty();
        tXiaoS.addDoubleProperty("shiJXSJ").notNull();
        tXiaoS.addStringProperty("xiaoSR").notNull();
        tXiaoS.addIntProperty("xiaoSJS").notNull();
        tXiaoS.addIntProperty("liDYY").notNull();
        tXiaoS.addIntProperty("shiFQR").notNull();
        tXiaoS.addIntProperty("shiFQY").notNull();
        // panDDNo links the XiaoS row to PanDD. It is declared after the plain columns, but the
        // relation works on the Property object, not on column position.
        tXiaoS_PanDDNo = tXiaoS.addStringProperty("panDDNo").notNull().getProperty();
        tXiaoS.addStringProperty("prgName").notNull();
        tXiaoS.addStringProperty("crtDay").notNull();
        tXiaoS.addStringProperty("updDay").notNull();
        tXiaoS.addStringProperty("uploadDay").notNull();
        tXiaoS.addStringProperty("checkDay").notNull();
    }

    //tKeHTH
    private void addKeHTH(){
        tKeHTH = schema.addEntity("KeHTH");
        tKeHTH.addStringProperty("_no").primaryKey().notNull();
        // xiaoSNo makes each KeHTH a child of one XiaoS.
        tKeHTH_XiaoSNo = tKeHTH.addStringProperty("xiaoSNo").notNull().getProperty();
        tKeHTH.addStringProperty("tuiHR").notNull();
        tKeHTH.addIntProperty("tuiHJS").notNull();
        tKeHTH.addDoubleProperty("tuiHJE").notNull();
        tKeHTH.addStringProperty("tuiHYY").notNull();
        tKeHTH.addIntProperty("shiFQY").notNull();
        tKeHTH.addStringProperty("prgName").notNull();
        tKeHTH.addStringProperty("crtDay").notNull();
        tKeHTH.addStringProperty("updDay").notNull();
        tKeHTH.addStringProperty("uploadDay").notNull();
        tKeHTH.addStringProperty("checkDay").notNull();
    }

    //tPanDD
    private void addPanDD(){
        tPanDD = schema.addEntity("PanDD");
        tPanDD.addStringProperty("_no").primaryKey().notNull();
        tPanDD.addStringProperty("panDR").notNull();
        tPanDD.addIntProperty("shiFQY").notNull();
        tPanDD.addStringProperty("prgName").notNull();
        tPanDD.addStringProperty("crtDay").notNull();
        tPanDD.addStringProperty("updDay").notNull();
        tPanDD.addStringProperty("uploadDay").notNull();
        tPanDD.addStringProperty("checkDay").notNull();
    }

    // tPanD
    private void addPanD(){
        tPanD = schema.addEntity("PanD");
        tPanD.addStringProperty("_no").primaryKey().notNull();
        // PanD needs both a PanDD key and a HuoP key, so each PanD row belongs to one PanDD and
        // one HuoP.
        tPanD_PanDDNo = tPanD.addStringProperty("panDDNo").notNull().getProperty();
        tPanD_HuoPNo = tPanD.addStringProperty("huoPNo").notNull().getProperty();
        tPanD.addIntProperty("cunHJS").notNull();
        tPanD.addIntProperty("cunZJS").notNull();
        tPanD.addIntProperty("shiFQY").notNull();
        tPanD.addStringProperty("prgName").notNull();
        tPanD.addStringProperty("crtDay").notNull();
        tPanD.addStringProperty("updDay").notNull();
        tPanD.addStringProperty("uploadDay").notNull();
        tPanD.addStringProperty("checkDay").notNull();
    }

    //tShouZFL
    private void addShouZFL() {
        tShouZFL = schema.addEntity("ShouZFL");
        tShouZFL.addStringProperty("_no").primaryKey().notNull();
        tShouZFL.addStringProperty("shouZFLMC").notNull();
        tShouZFL.addIntProperty("fenL").notNull();
        tShouZFL.addIntProperty("shanC").notNull();
        tShouZFL.addIntProperty("shiFQY").notNull();
        tShouZFL.addIntProperty("paiX").notNull();
        tShouZFL.addStringProperty("prgName").notNull();
        tShouZFL.addStringProperty("crtDay").notNull();
        tShouZFL.addStringProperty("updDay").notNull();
        tShouZFL.addStringProperty("uploadDay").notNull();
        tShouZFL.addStringProperty("checkDay").notNull();
    }

    //tShouZ
    private void addShouZ(){
        tShouZ = schema.addEntity("ShouZ");
        tShouZ.addStringProperty("_no").primaryKey().notNull();
        // shouZFLNo is ShouZ's only parent key and joins on ShouZFL's _no.
        tShouZ_ShouZFLNo = tShouZ.addStringProperty("shouZFLNo").notNull().getProperty();
        tShouZ.addDoubleProperty("jinE").notNull();
        tShouZ.addStringProperty("beiZ").notNull();
        tShouZ.addStringProperty("riQ").notNull();
        tShouZ.addIntProperty("shiFQY").notNull();
        tShouZ.addStringProperty("prgName").notNull();
        tShouZ.addStringProperty("crtDay").notNull();
        tShouZ.addStringProperty("updDay").notNull();
        tShouZ.addStringProperty("uploadDay").notNull();
        tShouZ.addStringProperty("checkDay").notNull();
    }

    //tDingH
    private void addDingH() {
        tDingH = schema.addEntity("DingH");
        tDingH.addStringProperty("_no").primaryKey().notNull();
        // DingH keeps two parent keys, huoPNo and keHNo, both used in defineRelation.
        tDingH_HuoPNo = tDingH.addStringProperty("huoPNo").notNull().getProperty();
        tDingH_KeHNo = tDingH.addStringProperty("keHNo").notNull().getProperty();
        tDingH.addIntProperty("shiFQY").notNull();
        tDingH.addStringProperty("riQ").notNull();
        tDingH.addStringProperty("xuQBZ").notNull();
        tDingH.addStringProperty("dingHBZ").notNull();
        tDingH.addStringProperty("prgName").notNull();
        tDingH.addStringProperty("crtDay").notNull();
        tDingH.addStringProperty("updDay").notNull();
        tDingH.addStringProperty("uploadDay").notNull();
        tDingH.addStringProperty("checkDay").notNull();
    }
}
