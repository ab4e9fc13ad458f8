/*
 * Holds one row as a greenDAO entity named PanD: eleven data fields, filled by the full
 * constructor or the setters, plus to-one links to PanDD and HuoP keyed by panDDNo and huoPNo. A
 * DaoSession supplied through __setDaoSession lets getPanDD and getHuoP load their targets lazily.
 * The same session lets delete, update and refresh forward to the PanDDao it provides. Each
 * relation caches the loaded object with the key it came from, and the setters update object, key
 * and cache together under this object's lock.
 */
package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

/** Entity with to-one relations to a PanDD and a HuoP. */
public class PanD {

    private String _no;
    private String panDDNo;
    private String huoPNo;
    private int cunHJS;
    private int cunZJS;
    private int shiFQY;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PanDDao myDao;

    /**
     * Cached PanDD and the key it was resolved for; getPanDD reuses the cache while panDDNo stays
     * that key.
     */
    private PanDD panDD;
    private String panDD__resolvedKey;

    private HuoP huoP;
    private String huoP__resolvedKey;

    public PanD() {
    }

    public PanD(String _no) {
        this._no = _no;
    }

    /**
     * Sets all eleven data fields; the relation caches start empty, so the first getPanDD or
     * getHuoP runs a query.
     */
    public PanD(String _no, String panDDNo, String huoPNo, int cunHJS, int cunZJS, int shiFQY, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.panDDNo = panDDNo;
        this.huoPNo = huoPNo;
        this.cunHJS = cunHJS;
        this.cunZJS = cunZJS;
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
        // With a null session myDao is null too, so delete, update and refresh then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getPanDDao() : null;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public String getPanDDNo() {
        return panDDNo;
    }

    public void setPanDDNo(String panDDNo) {
        this.panDDNo = panDDNo;
    }

    public String getHuoPNo() {
        return huoPNo;
    }

    public void setHuoPNo(String huoPNo) {
        this.huoPNo = huoPNo;
    }

    public int getCunHJS() {
        return cunHJS;
    }

    public void setCunHJS(int cunHJS) {
        this.cunHJS = cunHJS;
    }

    public int getCunZJS() {
        return cunZJS;
    }

    public void setCunZJS(int cunZJS) {
        this.cunZJS = cunZJS;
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
    public PanDD getPanDD() {
        String __key = this.panDDNo;
        // Loads on first access and again once panDDNo has been replaced since the last resolve. A
        // cached PanDD is returned even when the entity is detached.
        if (panDD__resolvedKey == null || panDD__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PanDDDao targetDao = daoSession.getPanDDDao();
            PanDD panDDNew = targetDao.load(__key);
            // The result and its key are written together under the same lock that setPanDD takes.
            synchronized (this) {
                panDD = panDDNew;
            	panDD__resolvedKey = __key;
            }
        }
        return panDD;
    }

    public void setPanDD(PanDD panDD) {
        // Null is refused because panDDNo carries a not-null constraint; the new key is read from
        // the given PanDD's _no.
        if (panDD == null) {
            throw new DaoException("To-one property 'panDDNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.panDD = panDD;
            panDDNo = panDD.get_no();
            panDD__resolvedKey = panDDNo;
        }
    }

    /** To-one relationship, resolved on first access. */
    public HuoP getHuoP() {
        String __key = this.huoPNo;
        // Same cache rule as getPanDD, applied to huoPNo and the HuoP cache.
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
        if (huoP == null) {
            throw new DaoException("To-one property 'huoPNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.huoP = huoP;
            // Setting both the key and the resolved key from the object means the next getHuoP
            // returns it without loading.
            huoPNo = huoP.get_no();
            huoP__resolvedKey = huoPNo;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao exists only after a DAO has attached a session, so a PanD that no DAO has attached
        // fails here.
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

    /**
     * Instance of PanDDao.Properties, giving access to PanD's column descriptors through p.
     */
    public static PanDDao.Properties p = new PanDDao.Properties();
}
