/*
 * Holds one row managed by XiaoSDDao: fourteen column values with plain getters and setters, a
 * to-one KeH link resolved from keHNo, and a to-many XiaoS list queried by this entity's _no. Both
 * relations are cached on the instance and need the DaoSession installed by __setDaoSession.
 * Without that session, relation access and delete, update and refresh throw DaoException.
 */
package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity managed by {@link XiaoSDDao}.
 */
public class XiaoSD {
    
    /**
     * One instance shared by all XiaoSD objects, created when the class loads.
     */
    public static XiaoSDDao.Properties p = new XiaoSDDao.Properties(); 

    private String _no;
    private String xiaoSDBH;
    private String xiaoHR;
    private String xiaoSDBZ;
    private String keHNo;
    private int shiFQY;
    private double xianJ;
    private double shuaK;
    private double shouXF;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient XiaoSDDao myDao;

    private KeH keH;
    /**
     * Holds the keHNo that the cached keH was loaded for; getKeH reloads when the current keHNo is
     * not that same String.
     */
    private String keH__resolvedKey;

    /**
     * Null means not yet loaded or reset; getXiaoSList fills it on the next access.
     */
    private List<XiaoS> xiaoSList;

    public XiaoSD() {
    }

    public XiaoSD(String _no) {
        this._no = _no;
    }

    /**
     * Sets all fourteen column values but leaves the entity detached until __setDaoSession is
     * called.
     */
    public XiaoSD(String _no, String xiaoSDBH, String xiaoHR, String xiaoSDBZ, String keHNo, int shiFQY, double xianJ, double shuaK, double shouXF, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.xiaoSDBH = xiaoSDBH;
        this.xiaoHR = xiaoHR;
        this.xiaoSDBZ = xiaoSDBZ;
        this.keHNo = keHNo;
        this.shiFQY = shiFQY;
        this.xianJ = xianJ;
        this.shuaK = shuaK;
        this.shouXF = shouXF;
        this.prgName = prgName;
        this.crtDay = crtDay;
        this.updDay = updDay;
        this.uploadDay = uploadDay;
        this.checkDay = checkDay;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so later active operations throw.
        myDao = daoSession != null ? daoSession.getXiaoSDDao() : null;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public String getXiaoSDBH() {
        return xiaoSDBH;
    }

    public void setXiaoSDBH(String xiaoSDBH) {
        this.xiaoSDBH = xiaoSDBH;
    }

    public String getXiaoHR() {
        return xiaoHR;
    }

    public void setXiaoHR(String xiaoHR) {
        this.xiaoHR = xiaoHR;
    }

    public String getXiaoSDBZ() {
        return xiaoSDBZ;
    }

    public void setXiaoSDBZ(String xiaoSDBZ) {
        this.xiaoSDBZ = xiaoSDBZ;
    }

    public String getKeHNo() {
        return keHNo;
    }

    public void setKeHNo(String keHNo) {
        this.keHNo = keHNo;
    }

    public int getShiFQY() {
        return shiFQY;
    }

    public void setShiFQY(int shiFQY) {
        this.shiFQY = shiFQY;
    }

    public double getXianJ() {
        return xianJ;
    }

    public void setXianJ(double xianJ) {
        this.xianJ = xianJ;
    }

    public double getShuaK() {
        return shuaK;
    }

    public void setShuaK(double shuaK) {
        this.shuaK = shuaK;
    }

    public double getShouXF() {
        return shouXF;
    }

    public void setShouXF(double shouXF) {
        this.shouXF = shouXF;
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
    public KeH getKeH() {
        // Reloads through KeHDao when nothing is resolved yet or the key has changed; a missing
        // row caches null together with the key.
        String __key = this.keHNo;
        if (keH__resolvedKey == null || keH__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KeHDao targetDao = daoSession.getKeHDao();
            KeH keHNew = targetDao.load(__key);
            // Only the assignments are locked, so keH and its resolved key are never seen
            // half-updated by another synchronized reader.
            synchronized (this) {
                keH = keHNew;
            	keH__resolvedKey = __key;
            }
        }
        return keH;
    }

    public void setKeH(KeH keH) {
        // Null is rejected because keHNo is a not-null column.
        if (keH == null) {
            throw new DaoException("To-one property 'keHNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.keH = keH;
            // Copying the target's _no into keHNo and the resolved key makes the next getKeH
            // return this object without a query.
            keHNo = keH.get_no();
            keH__resolvedKey = keHNo;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<XiaoS> getXiaoSList() {
        // The query runs without the lock, and the result is stored only if no other thread stored
        // a list in the meantime.
        if (xiaoSList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            XiaoSDao targetDao = daoSession.getXiaoSDao();
            // Fetches the XiaoS rows linked to this entity through its _no.
            List<XiaoS> xiaoSListNew = targetDao._queryXiaoSD_XiaoSList(_no);
            synchronized (this) {
                if (xiaoSList == null) {
                    xiaoSList = xiaoSListNew;
                }
            }
        }
        return xiaoSList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetXiaoSList() {
        // Forces the next getXiaoSList to query again.
        xiaoSList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so a detached entity throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
