package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Row of table PAN_DD, keyed by the string _no. PanD and XiaoS rows point back to it, and the two
 * lazy lists load those rows by this key.
 */
public class PanDD {

    /**
     * Properties holds only static fields, so this shared instance is just a short way to
     * reference columns, e.g. p._no.
     */
    public static PanDDDao.Properties p = new PanDDDao.Properties();

    /** Not-null value. */
    private String _no;
    /**
     * Like the other string fields except none, this maps to a NOT NULL column and is bound with
     * bindString, which rejects null.
     */
    private String panDR;
    /**
     * As an int, shiFQY is 0 when a constructor does not set it.
     */
    private int shiFQY;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PanDDDao myDao;

    private List<PanD> panDList;
    private List<XiaoS> xiaoSList;

    public PanDD() {
    }

    public PanDD(String _no) {
        this._no = _no;
    }

    /**
     * The argument order matches column ordinals 0 to 7, which readEntity relies on.
     */
    public PanDD(String _no, String panDR, int shiFQY, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.panDR = panDR;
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
        // A null session also clears myDao, so delete, update and refresh throw afterwards.
        myDao = daoSession != null ? daoSession.getPanDDDao() : null;
    }

    /** Not-null value. */
    public String get_no() {
        return _no;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void set_no(String _no) {
        this._no = _no;
    }

    /** Not-null value. */
    public String getPanDR() {
        return panDR;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setPanDR(String panDR) {
        this.panDR = panDR;
    }

    public int getShiFQY() {
        return shiFQY;
    }

    public void setShiFQY(int shiFQY) {
        this.shiFQY = shiFQY;
    }

    /** Not-null value. */
    public String getPrgName() {
        return prgName;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setPrgName(String prgName) {
        this.prgName = prgName;
    }

    /** Not-null value. */
    public String getCrtDay() {
        return crtDay;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setCrtDay(String crtDay) {
        this.crtDay = crtDay;
    }

    /** Not-null value. */
    public String getUpdDay() {
        return updDay;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setUpdDay(String updDay) {
        this.updDay = updDay;
    }

    /** Not-null value. */
    public String getUploadDay() {
        return uploadDay;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setUploadDay(String uploadDay) {
        this.uploadDay = uploadDay;
    }

    /** Not-null value. */
    public String getCheckDay() {
        return checkDay;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setCheckDay(String checkDay) {
        this.checkDay = checkDay;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<PanD> getPanDList() {
        if (panDList == null) {
            // Only an entity that was loaded or inserted through a session can resolve the list.
            // One built with a constructor and never attached throws here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads can both query. Only the first
            // result is stored.
            List<PanD> panDListNew = daoSession.getPanDDao()._queryPanDD_PanDList(_no);
            synchronized (this) {
                // If another thread stored a list in the meantime, that list wins and this result
                // is dropped. Callers then share one list instance until a reset.
                if(panDList == null) {
                    panDList = panDListNew;
                }
            }
        }
        return panDList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPanDList() {
        // This is synchronized so it cannot interleave with the locked assignment in the getter.
        // The next get queries again.
        panDList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<XiaoS> getXiaoSList() {
        if (xiaoSList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<XiaoS> xiaoSListNew = daoSession.getXiaoSDao()._queryPanDD_XiaoSList(_no);
            synchronized (this) {
                if(xiaoSList == null) {
                    xiaoSList = xiaoSListNew;
                }
            }
        }
        return xiaoSList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetXiaoSList() {
        xiaoSList = null;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The row to delete is found by the _no key, so changing _no beforehand targets a
        // different row.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null){
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
