/*
 * Holds one row of the SHOU_Z table and lets that row act on itself once a greenDAO session is
 * attached. The DAO calls __setDaoSession, which supplies the session used to load the ShouZFL
 * parent through the shouZFLNo foreign key, and the ShouZDao used by delete, update and refresh.
 * The parent is loaded lazily and cached together with the key String it was loaded for. The cache
 * is reused only while shouZFLNo is that same reference.
 */
package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

/** 
 * Entity mapped to table "SHOU_Z".
 */
public class ShouZ {
    /**
     * Properties of entity ShouZ.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     * 
     */
    public static ShouZDao.Properties p = new ShouZDao.Properties();

    private String _no;
    private String shouZFLNo;
    private double jinE;
    private String beiZ;
    private String riQ;
    private int shiFQY;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    /**
     * The cached parent and the key it belongs to are always written together, inside a lock on
     * this instance.
     */
    private ShouZFL shouZFL;
    private String shouZFL__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ShouZDao myDao;



    public ShouZ() {
    }

    /**
     * Leaves every other string null and every number zero. The DAO binds each string with
     * bindString, so this instance cannot be saved until those strings are set.
     */
    public ShouZ(String _no) {
        this._no = _no;
    }

    public ShouZ(String _no, String shouZFLNo, double jinE, String beiZ, String riQ, int shiFQY, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.shouZFLNo = shouZFLNo;
        this.jinE = jinE;
        this.beiZ = beiZ;
        this.riQ = riQ;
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
        // A null session detaches the entity: myDao becomes null, and delete, update and refresh
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getShouZDao() : null;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public String getShouZFLNo() {
        return shouZFLNo;
    }

    public void setShouZFLNo(String shouZFLNo) {
        this.shouZFLNo = shouZFLNo;
    }

    public double getJinE() {
        return jinE;
    }

    public void setJinE(double jinE) {
        this.jinE = jinE;
    }

    public String getBeiZ() {
        return beiZ;
    }

    public void setBeiZ(String beiZ) {
        this.beiZ = beiZ;
    }

    public String getRiQ() {
        return riQ;
    }

    public void setRiQ(String riQ) {
        this.riQ = riQ;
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
    public ShouZFL getShouZFL() {
        // Reading the key once into a local means the check and the load use the same value even
        // if shouZFLNo changes meanwhile.
        String __key = this.shouZFLNo;
        // != compares references, not contents. Any shouZFLNo object other than the one last
        // loaded or set causes a fresh load.
        if (shouZFL__resolvedKey == null || shouZFL__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ShouZFLDao targetDao = daoSession.getShouZFLDao();
            // load returns null when no row has that key, so this getter can return null even
            // though shouZFLNo is set.
            ShouZFL shouZFLNew = targetDao.load(__key);
            // The database load runs outside the lock. Only the pair of cache fields is updated as
            // a unit.
            synchronized (this) {
                shouZFL = shouZFLNew;
            	shouZFL__resolvedKey = __key;
            }
        }
        return shouZFL;
    }

    public void setShouZFL(ShouZFL shouZFL) {
        // SHOU_ZFLNO is NOT NULL in the table, so a null parent is rejected rather than clearing
        // the key.
        if (shouZFL == null) {
            throw new DaoException("To-one property 'shouZFLNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.shouZFL = shouZFL;
            // Copies the parent's key into shouZFLNo and records that same reference as resolved,
            // so the next getShouZFL returns this object without a database load.
            shouZFLNo = shouZFL.get_no();
            shouZFL__resolvedKey = shouZFLNo;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession. An entity built with a constructor has none
        // until the DAO attaches it.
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
