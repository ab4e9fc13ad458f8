package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity for one row of table HUO_P, keyed by the text _no. It carries three lazily loaded to-one
 * links (GongYS, TuP and FenL) and four lazily loaded to-many lists that are found by this row's
 * _no.
 */
public class HuoP {

    public static HuoPDao.Properties p = new HuoPDao.Properties();

    /** Not-null value. */
    private String _no;
    /**
     * Every field below maps to a NOT NULL column of HUO_P, so each String must be set before
     * insert or update.
     */
    private double jinHJ;
    private double biaoZSJ;
    private String jinHR;
    private int jianS;
    private String huoPBZ;
    private String gongYSNo;
    private String tuPNo;
    private String fenLNo;
    private String gongYSXH;
    private int shiFQY;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient HuoPDao myDao;

    private GongYS gongYS;
    /**
     * Holds the key the cached gongYS was loaded for. A mismatch with gongYSNo triggers a reload
     * on the next get.
     */
    private String gongYS__resolvedKey;

    private TuP tuP;
    private String tuP__resolvedKey;

    private FenL fenL;
    private String fenL__resolvedKey;

    private List<XiaoS> xiaoSList;
    private List<PanD> panDList;
    private List<DingH> dingHList;
    private List<HuoPDtl> huoPDtlList;

    public HuoP() {
    }

    /**
     * Leaves every other field at null or 0. The remaining String fields must be filled before
     * saving, or the NOT NULL binding fails.
     */
    public HuoP(String _no) {
        this._no = _no;
    }

    public HuoP(String _no, double jinHJ, double biaoZSJ, String jinHR, int jianS, String huoPBZ, String gongYSNo, String tuPNo, String fenLNo, String gongYSXH, int shiFQY, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.jinHJ = jinHJ;
        this.biaoZSJ = biaoZSJ;
        this.jinHR = jinHR;
        this.jianS = jianS;
        this.huoPBZ = huoPBZ;
        this.gongYSNo = gongYSNo;
        this.tuPNo = tuPNo;
        this.fenLNo = fenLNo;
        this.gongYSXH = gongYSXH;
        this.shiFQY = shiFQY;
        this.prgName = prgName;
        this.crtDay = crtDay;
        this.updDay = updDay;
        this.uploadDay = uploadDay;
        this.checkDay = checkDay;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh then throw instead of
        // acting on a stale DAO.
        myDao = daoSession != null ? daoSession.getHuoPDao() : null;
    }

    /** Not-null value. */
    public String get_no() {
        return _no;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void set_no(String _no) {
        this._no = _no;
    }

    public double getJinHJ() {
        return jinHJ;
    }

    public void setJinHJ(double jinHJ) {
        this.jinHJ = jinHJ;
    }

    public double getBiaoZSJ() {
        return biaoZSJ;
    }

    public void setBiaoZSJ(double biaoZSJ) {
        this.biaoZSJ = biaoZSJ;
    }

    public String getJinHR() {
        return jinHR;
    }

    public void setJinHR(String jinHR) {
        this.jinHR = jinHR;
    }

    public int getJianS() {
        return jianS;
    }

    public void setJianS(int jianS) {
        this.jianS = jianS;
    }

    public String getHuoPBZ() {
        return huoPBZ;
    }

    public void setHuoPBZ(String huoPBZ) {
        this.huoPBZ = huoPBZ;
    }

    public String getGongYSNo() {
        return gongYSNo;
    }

    public void setGongYSNo(String gongYSNo) {
        this.gongYSNo = gongYSNo;
    }

    public String getTuPNo() {
        return tuPNo;
    }

    public void setTuPNo(String tuPNo) {
        this.tuPNo = tuPNo;
    }

    public String getFenLNo() {
        return fenLNo;
    }

    public void setFenLNo(String fenLNo) {
        this.fenLNo = fenLNo;
    }

    public String getGongYSXH() {
        return gongYSXH;
    }

    public void setGongYSXH(String gongYSXH) {
        this.gongYSXH = gongYSXH;
    }

    public int getShiFQY() {
        return shiFQY;
    }

    public void setShiFQY(int shiFQY) {
        this.shiFQY = shiFQY;
    }

    public String getPrgName() {
        return prgName;
    }

    public void setPrgName(String prgName) {
        this.prgName = prgName;
    }

    public String getCrtDay() {
        return crtDay;
    }

    public void setCrtDay(String crtDay) {
        this.crtDay = crtDay;
    }

    public String getUpdDay() {
        return updDay;
    }

    public void setUpdDay(String updDay) {
        this.updDay = updDay;
    }

    public String getUploadDay() {
        return uploadDay;
    }

    public void setUploadDay(String uploadDay) {
        this.uploadDay = uploadDay;
    }

    public String getCheckDay() {
        return checkDay;
    }

    public void setCheckDay(String checkDay) {
        this.checkDay = checkDay;
    }

    /** To-one relationship, resolved on first access. */
    public GongYS getGongYS() {
        String __key = this.gongYSNo;
        // Reloads when no key has been resolved yet, or when the field no longer holds the same
        // key object that was resolved. Changing gongYSNo through its setter therefore makes the
        // next call load again.
        if (gongYS__resolvedKey == null || gongYS__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GongYSDao targetDao = daoSession.getGongYSDao();
            // Runs outside the lock, so two threads may both load. The last writer's result is
            // kept.
            GongYS gongYSNew = targetDao.load(__key);
            synchronized (this) {
                gongYS = gongYSNew;
            	gongYS__resolvedKey = __key;
            }
        }
        return gongYS;
    }

    public void setGongYS(GongYS gongYS) {
        // A null target is rejected because GONG_YSNO is NOT NULL. The foreign key cannot be
        // cleared through this setter.
        if (gongYS == null) {
            throw new DaoException("To-one property 'gongYSNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.gongYS = gongYS;
            // Copies the target's key into the foreign key field and marks it resolved in the same
            // locked step, so the next get returns this object without a database read.
            gongYSNo = gongYS.get_no();
            gongYS__resolvedKey = gongYSNo;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TuP getTuP() {
        String __key = this.tuPNo;
        if (tuP__resolvedKey == null || tuP__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TuPDao targetDao = daoSession.getTuPDao();
            TuP tuPNew = targetDao.load(__key);
            synchronized (this) {
                tuP = tuPNew;
            	tuP__resolvedKey = __key;
            }
        }
        return tuP;
    }

    public void setTuP(TuP tuP) {
        if (tuP == null) {
            throw new DaoException("To-one property 'tuPNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.tuP = tuP;
            tuPNo = tuP.get_no();
            tuP__resolvedKey = tuPNo;
        }
    }

    /** To-one relationship, resolved on first access. */
    public FenL getFenL() {
        String __key = this.fenLNo;
        if (fenL__resolvedKey == null || fenL__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FenLDao targetDao = daoSession.getFenLDao();
            FenL fenLNew = targetDao.load(__key);
            synchronized (this) {
                fenL = fenLNew;
            	fenL__resolvedKey = __key;
            }
        }
        return fenL;
    }

    public void setFenL(FenL fenL) {
        if (fenL == null) {
            throw new DaoException("To-one property 'fenLNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.fenL = fenL;
            fenLNo = fenL.get_no();
            fenL__resolvedKey = fenLNo;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<XiaoS> getXiaoSList() {
        // Loaded once and then cached until resetXiaoSList. The list reflects the database at
        // first access, and edits to it are never written back.
        if (xiaoSList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            XiaoSDao targetDao = daoSession.getXiaoSDao();
            // Queries outside the lock, because a database read under the entity's monitor would
            // block other relation getters.
            List<XiaoS> xiaoSListNew = targetDao._queryHuoP_XiaoSList(_no);
            synchronized (this) {
                // Checked again under the lock so that concurrent first callers all return the one
                // list stored first. Any other result is discarded.
                if(xiaoSList == null) {
                    xiaoSList = xiaoSListNew;
                }
            }
        }
        return xiaoSList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetXiaoSList() {
        // Drops the cached list only. The next getXiaoSList call queries again, and a detached
        // entity then throws.
        xiaoSList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PanD> getPanDList() {
        if (panDList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PanDDao targetDao = daoSession.getPanDDao();
            List<PanD> panDListNew = targetDao._queryHuoP_PanDList(_no);
            synchronized (this) {
                if(panDList == null) {
                    panDList = panDListNew;
                }
            }
        }
        return panDList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPanDList() {
        panDList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DingH> getDingHList() {
        if (dingHList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DingHDao targetDao = daoSession.getDingHDao();
            List<DingH> dingHListNew = targetDao._queryHuoP_DingHList(_no);
            synchronized (this) {
                if(dingHList == null) {
                    dingHList = dingHListNew;
                }
            }
        }
        return dingHList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDingHList() {
        dingHList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<HuoPDtl> getHuoPDtlList() {
        if (huoPDtlList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HuoPDtlDao targetDao = daoSession.getHuoPDtlDao();
            List<HuoPDtl> huoPDtlListNew = targetDao._queryHuoP_HuoPDtlList(_no);
            synchronized (this) {
                if(huoPDtlList == null) {
                    huoPDtlList = huoPDtlListNew;
                }
            }
        }
        return huoPDtlList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetHuoPDtlList() {
        huoPDtlList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Only an entity loaded or inserted through a DAO has myDao set. Entities built with a
        // constructor throw here until they are attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes every column by _no, so all NOT NULL String fields must be non-null at this
        // point.
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
