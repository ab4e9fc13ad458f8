/*
 * Holds one row of the HUO_PDTL table: a text key _no, three text foreign keys, two int columns
 * and five text columns. HuoPDtlDao builds instances from cursor rows and hands each one its
 * DaoSession through __setDaoSession, which the to-one getters and delete/update/refresh need.
 * Each to-one getter caches the loaded target together with the key it was loaded for, and queries
 * again when that cached key is null or is not the same reference as the current key field. The
 * to-one setters write the target object and its key together, and any call that needs the session
 * throws DaoException while the entity is detached.
 */
package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "HUO_PDTL".
 */
public class HuoPDtl {
    /**
     * Static shortcut to the DAO's Properties holder; its members are static, so p.HuoPNo reaches
     * the same column descriptor as HuoPDtlDao.Properties.HuoPNo.
     */
    public static HuoPDtlDao.Properties p = new HuoPDtlDao.Properties();
    public HuoPDtl() {
    }

    /**
     * Leaves every other field null or 0; createTable declares all columns NOT NULL, so the rest
     * must be set before inserting.
     */
    public HuoPDtl(String _no) {
        this._no = _no;
    }

    /**
     * Argument order matches the Property ordinals 0 to 10, which is the order readEntity passes
     * cursor columns in.
     */
    public HuoPDtl(String _no, String huoPNo, String tuPColorNo, String tuPSizNo, int pcs, int enab, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.huoPNo = huoPNo;
        this.tuPColorNo = tuPColorNo;
        this.tuPSizNo = tuPSizNo;
        this.pcs = pcs;
        this.enab = enab;
        this.prgName = prgName;
        this.crtDay = crtDay;
        this.updDay = updDay;
        this.uploadDay = uploadDay;
        this.checkDay = checkDay;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the entity becomes detached and its relation
        // getters and delete/update/refresh throw.
        myDao = daoSession != null ? daoSession.getHuoPDtlDao() : null;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public String getHuoPNo() {
        return huoPNo;
    }

    public void setHuoPNo(String huoPNo) {
        this.huoPNo = huoPNo;
    }

    public String getTuPColorNo() {
        return tuPColorNo;
    }

    public void setTuPColorNo(String tuPColorNo) {
        this.tuPColorNo = tuPColorNo;
    }

    public String getTuPSizNo() {
        return tuPSizNo;
    }

    public void setTuPSizNo(String tuPSizNo) {
        this.tuPSizNo = tuPSizNo;
    }

    public int getPcs() {
        return pcs;
    }

    public void setPcs(int pcs) {
        this.pcs = pcs;
    }

    public int getEnab() {
        return enab;
    }

    public void setEnab(int enab) {
        this.enab = enab;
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
    public HuoP getHuoP() {
        // Example: after setHuoPNo with a new string, huoP__resolvedKey no longer refers to the
        // same object, so the next call loads again instead of returning the old cached target.
        String __key = this.huoPNo;
        if (huoP__resolvedKey == null || huoP__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HuoPDao targetDao = daoSession.getHuoPDao();
            // The load runs outside the lock; only the paired assignment of the target and its key
            // is synchronized. If load yields null, the key is still recorded, so later calls
            // return null without querying until huoPNo changes.
            HuoP huoPNew = targetDao.load(__key);
            synchronized (this) {
                huoP = huoPNew;
            	huoP__resolvedKey = __key;
            }
        }
        return huoP;
    }

    public void setHuoP(HuoP huoP) {
        // Null is refused because HUO_PNO is NOT NULL; on success huoPNo is copied from the
        // target's _no and marked resolved, so the next getHuoP returns this object with no query.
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
    public TuPColor getTuPColor() {
        String __key = this.tuPColorNo;
        // Same caching as getHuoP, keyed on tuPColorNo.
        if (tuPColor__resolvedKey == null || tuPColor__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TuPColorDao targetDao = daoSession.getTuPColorDao();
            TuPColor tuPColorNew = targetDao.load(__key);
            synchronized (this) {
                tuPColor = tuPColorNew;
            	tuPColor__resolvedKey = __key;
            }
        }
        return tuPColor;
    }

    public void setTuPColor(TuPColor tuPColor) {
        // Same rule as setHuoP: tuPColorNo follows the target's _no and counts as resolved.
        if (tuPColor == null) {
            throw new DaoException("To-one property 'tuPColorNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.tuPColor = tuPColor;
            tuPColorNo = tuPColor.get_no();
            tuPColor__resolvedKey = tuPColorNo;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TuPSiz getTuPSiz() {
        String __key = this.tuPSizNo;
        // Same caching as getHuoP, keyed on tuPSizNo.
        if (tuPSiz__resolvedKey == null || tuPSiz__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TuPSizDao targetDao = daoSession.getTuPSizDao();
            TuPSiz tuPSizNew = targetDao.load(__key);
            synchronized (this) {
                tuPSiz = tuPSizNew;
            	tuPSiz__resolvedKey = __key;
            }
        }
        return tuPSiz;
    }

    public void setTuPSiz(TuPSiz tuPSiz) {
        // Same rule as setHuoP: tuPSizNo follows the target's _no and counts as resolved.
        if (tuPSiz == null) {
            throw new DaoException("To-one property 'tuPSizNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.tuPSiz = tuPSiz;
            tuPSizNo = tuPSiz.get_no();
            tuPSiz__resolvedKey = tuPSizNo;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity made with new and never inserted or
        // loaded through the DAO throws here.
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
     * Primary key; getKey and updateKeyAfterInsert in the DAO return this value directly.
     */
    private String _no;
    private String huoPNo;
    private String tuPColorNo;
    private String tuPSizNo;
    private int pcs;
    private int enab;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient HuoPDtlDao myDao;

    /**
     * Cached to-one targets, each paired with the key string it was resolved for; both halves of a
     * pair are written together under the instance lock.
     */
    private HuoP huoP;
    private String huoP__resolvedKey;

    private TuPColor tuPColor;
    private String tuPColor__resolvedKey;

    private TuPSiz tuPSiz;
    private String tuPSiz__resolvedKey;

}
