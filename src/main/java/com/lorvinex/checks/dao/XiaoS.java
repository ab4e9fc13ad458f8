/*
 * Holds one row managed by XiaoSDao together with its links to other entities. Plain getters and
 * setters carry the fifteen column values. The three to-one links (XiaoSD, HuoP, PanDD) are loaded
 * by their stored foreign-key strings and cached along with the key they were loaded for. The two
 * to-many lists (KeHTH, XiaoSDtl) are queried by this entity's _no and cached until reset.
 * Relation lookups and delete, update and refresh need the DaoSession that __setDaoSession
 * installs; a detached entity throws DaoException instead.
 */
package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity managed by {@link XiaoSDao}.
 */
public class XiaoS {
    
    /**
     * One instance shared by all XiaoS objects, created when the class loads.
     */
    public static XiaoSDao.Properties p = new XiaoSDao.Properties(); 

    private String _no;
    private String xiaoSDNo;
    private String huoPNo;
    private double shiJXSJ;
    private String xiaoSR;
    private int xiaoSJS;
    private int liDYY;
    private int shiFQR;
    private int shiFQY;
    private String panDDNo;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient XiaoSDao myDao;

    private XiaoSD xiaoSD;
    /**
     * Holds the xiaoSDNo that the cached xiaoSD was loaded for; getXiaoSD compares it with the
     * current key to decide whether to reload.
     */
    private String xiaoSD__resolvedKey;

    private HuoP huoP;
    /**
     * Holds the huoPNo that the cached huoP was loaded for, used the same way by getHuoP.
     */
    private String huoP__resolvedKey;

    private PanDD panDD;
    /**
     * Holds the panDDNo that the cached panDD was loaded for, used the same way by getPanDD.
     */
    private String panDD__resolvedKey;

    /**
     * Null means not yet loaded or reset; getKeHTHList fills it on the next access.
     */
    private List<KeHTH> keHTHList;

    private List<XiaoSDtl> xiaoSDtlList;

    /**
     * Leaves every field at its default (null strings, zero numbers) and the entity detached.
     */
    public XiaoS() {
    }

    public XiaoS(String _no) {
        this._no = _no;
    }

    /**
     * Sets all fifteen column values but no session, so relations and active operations stay
     * unusable until __setDaoSession is called.
     */
    public XiaoS(String _no, String xiaoSDNo, String huoPNo, double shiJXSJ, String xiaoSR, int xiaoSJS, int liDYY, int shiFQR, int shiFQY, String panDDNo, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.xiaoSDNo = xiaoSDNo;
        this.huoPNo = huoPNo;
        this.shiJXSJ = shiJXSJ;
        this.xiaoSR = xiaoSR;
        this.xiaoSJS = xiaoSJS;
        this.liDYY = liDYY;
        this.shiFQR = shiFQR;
        this.shiFQY = shiFQY;
        this.panDDNo = panDDNo;
        this.prgName = prgName;
        this.crtDay = crtDay;
        this.updDay = updDay;
        this.uploadDay = uploadDay;
        this.checkDay = checkDay;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null too, so delete, update and refresh
        // then throw.
        myDao = daoSession != null ? daoSession.getXiaoSDao() : null;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public String getXiaoSDNo() {
        return xiaoSDNo;
    }

    public void setXiaoSDNo(String xiaoSDNo) {
        this.xiaoSDNo = xiaoSDNo;
    }

    public String getHuoPNo() {
        return huoPNo;
    }

    public void setHuoPNo(String huoPNo) {
        this.huoPNo = huoPNo;
    }

    public double getShiJXSJ() {
        return shiJXSJ;
    }

    public void setShiJXSJ(double shiJXSJ) {
        this.shiJXSJ = shiJXSJ;
    }

    public String getXiaoSR() {
        return xiaoSR;
    }

    public void setXiaoSR(String xiaoSR) {
        this.xiaoSR = xiaoSR;
    }

    public int getXiaoSJS() {
        return xiaoSJS;
    }

    public void setXiaoSJS(int xiaoSJS) {
        this.xiaoSJS = xiaoSJS;
    }

    public int getLiDYY() {
        return liDYY;
    }

    public void setLiDYY(int liDYY) {
        this.liDYY = liDYY;
    }

    public int getShiFQR() {
        return shiFQR;
    }

    public void setShiFQR(int shiFQR) {
        this.shiFQR = shiFQR;
    }

    public int getShiFQY() {
        return shiFQY;
    }

    public void setShiFQY(int shiFQY) {
        this.shiFQY = shiFQY;
    }

    public String getPanDDNo() {
        return panDDNo;
    }

    public void setPanDDNo(String panDDNo) {
        this.panDDNo = panDDNo;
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
    public XiaoSD getXiaoSD() {
        // Reloads when the resolved key is null (never loaded) or is not the same String instance
        // as the current key; the load result, which is null when no row matches, is cached with
        // that key.
        String __key = this.xiaoSDNo;
        if (xiaoSD__resolvedKey == null || xiaoSD__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            XiaoSDDao targetDao = daoSession.getXiaoSDDao();
            XiaoSD xiaoSDNew = targetDao.load(__key);
            // The database load runs outside the lock; only the two assignments are synchronized,
            // so the object and its key change together.
            synchronized (this) {
                xiaoSD = xiaoSDNew;
            	xiaoSD__resolvedKey = __key;
            }
        }
        return xiaoSD;
    }

    public void setXiaoSD(XiaoSD xiaoSD) {
        // Null is rejected because xiaoSDNo is a not-null column, so this setter cannot clear the
        // link.
        if (xiaoSD == null) {
            throw new DaoException("To-one property 'xiaoSDNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.xiaoSD = xiaoSD;
            // Setting the object also rewrites the foreign key and marks it resolved with that
            // same String, so the next getXiaoSD returns this object without a database load.
            xiaoSDNo = xiaoSD.get_no();
            xiaoSD__resolvedKey = xiaoSDNo;
        }
    }

    /** To-one relationship, resolved on first access. */
    public HuoP getHuoP() {
        String __key = this.huoPNo;
        // Same resolution as getXiaoSD, keyed by huoPNo and loaded through HuoPDao.
        if (huoP__resolvedKey == null || huoP__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HuoPDao targetDao = daoSession.getHuoPDao();
            HuoP huoPNew = targetDao.load(__key);
            synchronized (this) {
                huoP = huoPNew;
            	huoP__resolvedKey = __key;
            }
        }
        return huoP;
    }

    public void setHuoP(HuoP huoP) {
        // Null is rejected for the same not-null reason; a valid object updates huoPNo and the
        // resolved key together.
        if (huoP == null) {
            throw new DaoException("To-one property 'huoPNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.huoP = huoP;
            huoPNo = huoP.get_no();
            huoP__resolvedKey = huoPNo;
        }
    }

    /** To-one relationship, resolved on first access. */
    public PanDD getPanDD() {
        String __key = this.panDDNo;
        // Same resolution as getXiaoSD, keyed by panDDNo and loaded through PanDDDao.
        if (panDD__resolvedKey == null || panDD__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PanDDDao targetDao = daoSession.getPanDDDao();
            PanDD panDDNew = targetDao.load(__key);
            synchronized (this) {
                panDD = panDDNew;
            	panDD__resolvedKey = __key;
            }
        }
        return panDD;
    }

    public void setPanDD(PanDD panDD) {
        // Null is rejected for the same not-null reason; a valid object updates panDDNo and the
        // resolved key together.
        if (panDD == null) {
            throw new DaoException("To-one property 'panDDNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.panDD = panDD;
            panDDNo = panDD.get_no();
            panDD__resolvedKey = panDDNo;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<KeHTH> getKeHTHList() {
        // The query runs without the lock, and the result is stored only if no other thread stored
        // a list in the meantime, so the first stored list is the one every caller sees.
        if (keHTHList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KeHTHDao targetDao = daoSession.getKeHTHDao();
            // Fetches the KeHTH rows whose link column equals this entity's _no.
            List<KeHTH> keHTHListNew = targetDao._queryXiaoS_KeHTHList(_no);
            synchronized (this) {
                if (keHTHList == null) {
                    keHTHList = keHTHListNew;
                }
            }
        }
        return keHTHList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetKeHTHList() {
        // Clearing under the same lock as the getter's store means the next getKeHTHList runs a
        // fresh query.
        keHTHList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<XiaoSDtl> getXiaoSDtlList() {
        // Same lazy, double-checked loading as getKeHTHList, querying XiaoSDtlDao with this
        // entity's _no.
        if (xiaoSDtlList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            XiaoSDtlDao targetDao = daoSession.getXiaoSDtlDao();
            List<XiaoSDtl> xiaoSDtlListNew = targetDao._queryXiaoS_XiaoSDtlList(_no);
            synchronized (this) {
                if (xiaoSDtlList == null) {
                    xiaoSDtlList = xiaoSDtlListNew;
                }
            }
        }
        return xiaoSDtlList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetXiaoSDtlList() {
        // The next getXiaoSDtlList call runs a fresh query.
        xiaoSDtlList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession; a detached entity throws here instead of reaching
        // the DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Same detached check before delegating to XiaoSDao.update.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Same detached check; refresh reloads this instance's fields from its row.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
