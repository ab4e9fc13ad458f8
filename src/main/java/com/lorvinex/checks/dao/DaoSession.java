/*
 * Builds the per-session set of DAOs from the configs a DaoMaster registered. The constructor
 * works in three passes: it clones each DaoConfig and gives the copy an identity scope of the
 * requested type, builds each DAO on its copy with this session as owner, then registers each DAO
 * under its entity class so the base session's generic methods can find it. clear empties each
 * copy's identity cache, and the getters hand out the DAO instances fixed at construction. Because
 * the copies belong to this session, two sessions from one master keep separate caches while
 * sharing the same database.
 */
package com.lorvinex.checks.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Sessions come from DaoMaster.newSession, which supplies the database and the master's config
 * map. The 28 DAOs held here are created once in the constructor and are never replaced.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are session-owned copies of the master's configs. Each carries the identity scope that
     * clear empties and that the matching DAO reads from.
     */
    private final DaoConfig testDaoConfig;
    private final DaoConfig tempDateDaoConfig;
    private final DaoConfig feedbackDaoConfig;
    private final DaoConfig errorRecordDaoConfig;
    private final DaoConfig sysTableDaoConfig;
    private final DaoConfig tuPColorDaoConfig;
    private final DaoConfig tuPSizDaoConfig;
    private final DaoConfig keHTHDtlDaoConfig;
    private final DaoConfig xiaoSDtlDaoConfig;
    private final DaoConfig huoPDtlDaoConfig;
    private final DaoConfig accountDaoConfig;
    private final DaoConfig colorCodeDaoConfig;
    private final DaoConfig sizDaoConfig;
    private final DaoConfig sizGroupDaoConfig;
    private final DaoConfig gongYSDaoConfig;
    private final DaoConfig huoPDaoConfig;
    private final DaoConfig fenLDaoConfig;
    private final DaoConfig shaoJFADaoConfig;
    private final DaoConfig tuPDaoConfig;
    private final DaoConfig xiaoSDDaoConfig;
    private final DaoConfig keHDaoConfig;
    private final DaoConfig xiaoSDaoConfig;
    private final DaoConfig keHTHDaoConfig;
    private final DaoConfig panDDDaoConfig;
    private final DaoConfig panDDaoConfig;
    private final DaoConfig shouZFLDaoConfig;
    private final DaoConfig shouZDaoConfig;
    private final DaoConfig dingHDaoConfig;

    /**
     * There is one DAO per entity, each bound to the config copy of the same name and to this
     * session.
     */
    private final TestDao testDao;
    private final TempDateDao tempDateDao;
    private final FeedbackDao feedbackDao;
    private final ErrorRecordDao errorRecordDao;
    private final SysTableDao sysTableDao;
    private final TuPColorDao tuPColorDao;
    private final TuPSizDao tuPSizDao;
    private final KeHTHDtlDao keHTHDtlDao;
    private final XiaoSDtlDao xiaoSDtlDao;
    private final HuoPDtlDao huoPDtlDao;
    private final AccountDao accountDao;
    private final ColorCodeDao colorCodeDao;
    private final SizDao sizDao;
    private final SizGroupDao sizGroupDao;
    private final GongYSDao gongYSDao;
    private final HuoPDao huoPDao;
    private final FenLDao fenLDao;
    private final ShaoJFADao shaoJFADao;
    private final TuPDao tuPDao;
    private final XiaoSDDao xiaoSDDao;
    private final KeHDao keHDao;
    private final XiaoSDao xiaoSDao;
    private final KeHTHDao keHTHDao;
    private final PanDDDao panDDDao;
    private final PanDDao panDDao;
    private final ShouZFLDao shouZFLDao;
    private final ShouZDao shouZDao;
    private final DingHDao dingHDao;

    /**
     * daoConfigMap must hold an entry for each of the 28 DAO classes looked up below. A missing
     * key yields null and the clone call throws, which is why the DaoMaster constructor registers
     * the same list.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database handle and the entity-to-DAO map that the
        // registerDao calls below fill in.
        super(db);

        // initIdentityScope is called on the clone rather than the shared map entry, so each
        // session gets its own scope while the master's config stays as registered for later
        // sessions.
        testDaoConfig = daoConfigMap.get(TestDao.class).clone();
        // The type passed in decides what kind of entity cache the DAO built on this config uses;
        // the no-argument newSession passes Session.
        testDaoConfig.initIdentityScope(type);

        tempDateDaoConfig = daoConfigMap.get(TempDateDao.class).clone();
        tempDateDaoConfig.initIdentityScope(type);

        feedbackDaoConfig = daoConfigMap.get(FeedbackDao.class).clone();
        feedbackDaoConfig.initIdentityScope(type);

        errorRecordDaoConfig = daoConfigMap.get(ErrorRecordDao.class).clone();
        errorRecordDaoConfig.initIdentityScope(type);

        sysTableDaoConfig = daoConfigMap.get(SysTableDao.class).clone();
        sysTableDaoConfig.initIdentityScope(type);

        tuPColorDaoConfig = daoConfigMap.get(TuPColorDao.class).clone();
        tuPColorDaoConfig.initIdentityScope(type);

        tuPSizDaoConfig = daoConfigMap.get(TuPSizDao.class).clone();
        tuPSizDaoConfig.initIdentityScope(type);

        keHTHDtlDaoConfig = daoConfigMap.get(KeHTHDtlDao.class).clone();
        keHTHDtlDaoConfig.initIdentityScope(type);

        xiaoSDtlDaoConfig = daoConfigMap.get(XiaoSDtlDao.class).clone();
        xiaoSDtlDaoConfig.initIdentityScope(type);

        huoPDtlDaoConfig = daoConfigMap.get(HuoPDtlDao.class).clone();
        huoPDtlDaoConfig.initIdentityScope(type);

        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        colorCodeDaoConfig = daoConfigMap.get(ColorCodeDao.class).clone();
        colorCodeDaoConfig.initIdentityScope(type);

        sizDaoConfig = daoConfigMap.get(SizDao.class).clone();
        sizDaoConfig.initIdentityScope(type);

        sizGroupDaoConfig = daoConfigMap.get(SizGroupDao.class).clone();
        sizGroupDaoConfig.initIdentityScope(type);

        gongYSDaoConfig = daoConfigMap.get(GongYSDao.class).clone();
        gongYSDaoConfig.initIdentityScope(type);

        huoPDaoConfig = daoConfigMap.get(HuoPDao.class).clone();
        huoPDaoConfig.initIdentityScope(type);

        fenLDaoConfig = daoConfigMap.get(FenLDao.class).clone();
        fenLDaoConfig.initIdentityScope(type);

        shaoJFADaoConfig = daoConfigMap.get(ShaoJFADao.class).clone();
        shaoJFADaoConfig.initIdentityScope(type);

        tuPDaoConfig = daoConfigMap.get(TuPDao.class).clone();
        tuPDaoConfig.initIdentityScope(type);

        xiaoSDDaoConfig = daoConfigMap.get(XiaoSDDao.class).clone();
        xiaoSDDaoConfig.initIdentityScope(type);

        keHDaoConfig = daoConfigMap.get(KeHDao.class).clone();
        keHDaoConfig.initIdentityScope(type);

        xiaoSDaoConfig = daoConfigMap.get(XiaoSDao.class).clone();
        xiaoSDaoConfig.initIdentityScope(type);

        keHTHDaoConfig = daoConfigMap.get(KeHTHDao.class).clone();
        keHTHDaoConfig.initIdentityScope(type);

        panDDDaoConfig = daoConfigMap.get(PanDDDao.class).clone();
        panDDDaoConfig.initIdentityScope(type);

        panDDaoConfig = daoConfigMap.get(PanDDao.class).clone();
        panDDaoConfig.initIdentityScope(type);

        shouZFLDaoConfig = daoConfigMap.get(ShouZFLDao.class).clone();
        shouZFLDaoConfig.initIdentityScope(type);

        shouZDaoConfig = daoConfigMap.get(ShouZDao.class).clone();
        shouZDaoConfig.initIdentityScope(type);

        dingHDaoConfig = daoConfigMap.get(DingHDao.class).clone();
        dingHDaoConfig.initIdentityScope(type);

        // Each DAO takes its identity scope from the config it receives, so every config copy
        // above must be scoped before these constructors run. This session is handed to each DAO
        // as its owning session.
        testDao = new TestDao(testDaoConfig, this);
        tempDateDao = new TempDateDao(tempDateDaoConfig, this);
        feedbackDao = new FeedbackDao(feedbackDaoConfig, this);
        errorRecordDao = new ErrorRecordDao(errorRecordDaoConfig, this);
        sysTableDao = new SysTableDao(sysTableDaoConfig, this);
        tuPColorDao = new TuPColorDao(tuPColorDaoConfig, this);
        tuPSizDao = new TuPSizDao(tuPSizDaoConfig, this);
        keHTHDtlDao = new KeHTHDtlDao(keHTHDtlDaoConfig, this);
        xiaoSDtlDao = new XiaoSDtlDao(xiaoSDtlDaoConfig, this);
        huoPDtlDao = new HuoPDtlDao(huoPDtlDaoConfig, this);
        accountDao = new AccountDao(accountDaoConfig, this);
        colorCodeDao = new ColorCodeDao(colorCodeDaoConfig, this);
        sizDao = new SizDao(sizDaoConfig, this);
        sizGroupDao = new SizGroupDao(sizGroupDaoConfig, this);
        gongYSDao = new GongYSDao(gongYSDaoConfig, this);
        huoPDao = new HuoPDao(huoPDaoConfig, this);
        fenLDao = new FenLDao(fenLDaoConfig, this);
        shaoJFADao = new ShaoJFADao(shaoJFADaoConfig, this);
        tuPDao = new TuPDao(tuPDaoConfig, this);
        xiaoSDDao = new XiaoSDDao(xiaoSDDaoConfig, this);
        keHDao = new KeHDao(keHDaoConfig, this);
        xiaoSDao = new XiaoSDao(xiaoSDaoConfig, this);
        keHTHDao = new KeHTHDao(keHTHDaoConfig, this);
        panDDDao = new PanDDDao(panDDDaoConfig, this);
        panDDao = new PanDDao(panDDaoConfig, this);
        shouZFLDao = new ShouZFLDao(shouZFLDaoConfig, this);
        shouZDao = new ShouZDao(shouZDaoConfig, this);
        dingHDao = new DingHDao(dingHDaoConfig, this);

        // Each entity class is mapped to its DAO so that the inherited AbstractDaoSession methods,
        // such as insert, load, update and delete, can pick the DAO from an entity's class. An
        // entity left out here can only be reached through its getter.
        registerDao(Test.class, testDao);
        registerDao(TempDate.class, tempDateDao);
        registerDao(Feedback.class, feedbackDao);
        registerDao(ErrorRecord.class, errorRecordDao);
        registerDao(SysTable.class, sysTableDao);
        registerDao(TuPColor.class, tuPColorDao);
        registerDao(TuPSiz.class, tuPSizDao);
        registerDao(KeHTHDtl.class, keHTHDtlDao);
        registerDao(XiaoSDtl.class, xiaoSDtlDao);
        registerDao(HuoPDtl.class, huoPDtlDao);
        registerDao(Account.class, accountDao);
        registerDao(ColorCode.class, colorCodeDao);
        registerDao(Siz.class, sizDao);
        registerDao(SizGroup.class, sizGroupDao);
        registerDao(GongYS.class, gongYSDao);
        registerDao(HuoP.class, huoPDao);
        registerDao(FenL.class, fenLDao);
        registerDao(ShaoJFA.class, shaoJFADao);
        registerDao(TuP.class, tuPDao);
        registerDao(XiaoSD.class, xiaoSDDao);
        registerDao(KeH.class, keHDao);
        registerDao(XiaoS.class, xiaoSDao);
        registerDao(KeHTH.class, keHTHDao);
        registerDao(PanDD.class, panDDDao);
        registerDao(PanD.class, panDDao);
        registerDao(ShouZFL.class, shouZFLDao);
        registerDao(ShouZ.class, shouZDao);
        registerDao(DingH.class, dingHDao);
    }
    
    /**
     * Empties every DAO's identity cache, so the next load reads rows from the database instead of
     * returning objects kept from earlier queries. The DAOs themselves and the database are left
     * as they are.
     */
    public void clear() {
        testDaoConfig.getIdentityScope().clear();
        tempDateDaoConfig.getIdentityScope().clear();
        feedbackDaoConfig.getIdentityScope().clear();
        errorRecordDaoConfig.getIdentityScope().clear();
        sysTableDaoConfig.getIdentityScope().clear();
        tuPColorDaoConfig.getIdentityScope().clear();
        tuPSizDaoConfig.getIdentityScope().clear();
        keHTHDtlDaoConfig.getIdentityScope().clear();
        xiaoSDtlDaoConfig.getIdentityScope().clear();
        huoPDtlDaoConfig.getIdentityScope().clear();
        accountDaoConfig.getIdentityScope().clear();
        colorCodeDaoConfig.getIdentityScope().clear();
        sizDaoConfig.getIdentityScope().clear();
        sizGroupDaoConfig.getIdentityScope().clear();
        gongYSDaoConfig.getIdentityScope().clear();
        huoPDaoConfig.getIdentityScope().clear();
        fenLDaoConfig.getIdentityScope().clear();
        shaoJFADaoConfig.getIdentityScope().clear();
        tuPDaoConfig.getIdentityScope().clear();
        xiaoSDDaoConfig.getIdentityScope().clear();
        keHDaoConfig.getIdentityScope().clear();
        xiaoSDaoConfig.getIdentityScope().clear();
        keHTHDaoConfig.getIdentityScope().clear();
        panDDDaoConfig.getIdentityScope().clear();
        panDDaoConfig.getIdentityScope().clear();
        shouZFLDaoConfig.getIdentityScope().clear();
        shouZDaoConfig.getIdentityScope().clear();
        // A config copy missing from this list would keep its cached entities across clear.
        dingHDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same DAO instance for the life of the session, and that DAO shares
     * this session's identity cache for its entity.
     */
    public TestDao getTestDao() {
        return testDao;
    }

    public TempDateDao getTempDateDao() {
        return tempDateDao;
    }

    public FeedbackDao getFeedbackDao() {
        return feedbackDao;
    }

    public ErrorRecordDao getErrorRecordDao() {
        return errorRecordDao;
    }

    public SysTableDao getSysTableDao() {
        return sysTableDao;
    }

    public TuPColorDao getTuPColorDao() {
        return tuPColorDao;
    }

    public TuPSizDao getTuPSizDao() {
        return tuPSizDao;
    }

    public KeHTHDtlDao getKeHTHDtlDao() {
        return keHTHDtlDao;
    }

    public XiaoSDtlDao getXiaoSDtlDao() {
        return xiaoSDtlDao;
    }

    public HuoPDtlDao getHuoPDtlDao() {
        return huoPDtlDao;
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public ColorCodeDao getColorCodeDao() {
        return colorCodeDao;
    }

    public SizDao getSizDao() {
        return sizDao;
    }

    public SizGroupDao getSizGroupDao() {
        return sizGroupDao;
    }

    public GongYSDao getGongYSDao() {
        return gongYSDao;
    }

    public HuoPDao getHuoPDao() {
        return huoPDao;
    }

    public FenLDao getFenLDao() {
        return fenLDao;
    }

    public ShaoJFADao getShaoJFADao() {
        return shaoJFADao;
    }

    public TuPDao getTuPDao() {
        return tuPDao;
    }

    public XiaoSDDao getXiaoSDDao() {
        return xiaoSDDao;
    }

    public KeHDao getKeHDao() {
        return keHDao;
    }

    public XiaoSDao getXiaoSDao() {
        return xiaoSDao;
    }

    public KeHTHDao getKeHTHDao() {
        return keHTHDao;
    }

    public PanDDDao getPanDDDao() {
        return panDDDao;
    }

    public PanDDao getPanDDao() {
        return panDDao;
    }

    public ShouZFLDao getShouZFLDao() {
        return shouZFLDao;
    }

    public ShouZDao getShouZDao() {
        return shouZDao;
    }

    /**
     * Adding an entity here takes a config field, a DAO field, a clone and scope step, a DAO
     * construction, a registration, a clear line and a getter, all kept in step with DaoMaster's
     * lists.
     */
    public DingHDao getDingHDao() {
        return dingHDao;
    }

}
