/*
 * Holds one color row of a TuP record and resolves its links lazily through a DaoSession. getTuP
 * loads the parent TuP whose _no equals tuPNo, and getHuoPDtlList queries the HuoPDtl rows linked
 * to this color's _no. Both lookups, and the delete, update and refresh shortcuts, throw
 * DaoException unless __setDaoSession was first given a session. Loaded results are cached in
 * fields, set inside synchronized blocks on this object, until a reset or a key change makes the
 * next call query again.
 */
package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class TuPColor {

    public static TuPColorDao.Properties p = new TuPColorDao.Properties();

    private String _no;
    private String tuPNo;
    private String colorCode;
    private String colorName;
    private int enab;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TuPColorDao myDao;

    /**
     * These hold the cached parent and the tuPNo value it was loaded for; getTuP compares the two
     * to decide whether the cache is still current.
     */
    private TuP tuP;
    private String tuP__resolvedKey;

    /**
     * Null means the list is not loaded yet: getHuoPDtlList fills it and resetHuoPDtlList clears
     * it.
     */
    private List<HuoPDtl> huoPDtlList;

    public TuPColor() {
    }

    public TuPColor(String _no) {
        this._no = _no;
    }

    public TuPColor(String _no, String tuPNo, String colorCode, String colorName, int enab, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.tuPNo = tuPNo;
        this.colorCode = colorCode;
        this.colorName = colorName;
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
        // A null session also clears myDao, so delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getTuPColorDao() : null;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public String getTuPNo() {
        return tuPNo;
    }

    public void setTuPNo(String tuPNo) {
        this.tuPNo = tuPNo;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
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
    public TuP getTuP() {
        String __key = this.tuPNo;
        // The check compares references, so the cache is reused only while tuPNo is the same
        // String object that was loaded. A new string set through setTuPNo, even with equal text,
        // triggers a fresh load.
        if (tuP__resolvedKey == null || tuP__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TuPDao targetDao = daoSession.getTuPDao();
            // The parent is loaded by key through TuPDao, and whatever load returns is cached
            // together with the key.
            TuP tuPNew = targetDao.load(__key);
            synchronized (this) {
                tuP = tuPNew;
            	tuP__resolvedKey = __key;
            }
        }
        return tuP;
    }

    public void setTuP(TuP tuP) {
        // tuPNo maps to a not-null column, so a null parent is refused instead of clearing the
        // key.
        if (tuP == null) {
            throw new DaoException("To-one property 'tuPNo' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.tuP = tuP;
            // Copies the parent's _no into tuPNo and marks that key resolved, so the next getTuP
            // returns this object without a query.
            tuPNo = tuP.get_no();
            tuP__resolvedKey = tuPNo;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<HuoPDtl> getHuoPDtlList() {
        if (huoPDtlList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HuoPDtlDao targetDao = daoSession.getHuoPDtlDao();
            // The query runs outside the lock, so two first callers may both query; the inner null
            // check keeps whichever list is stored first.
            List<HuoPDtl> huoPDtlListNew = targetDao._queryTuPColor_HuoPDtlList(_no);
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
        // The next getHuoPDtlList call queries again, for example after HuoPDtl rows were added or
        // removed.
        huoPDtlList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // myDao is set only through __setDaoSession, so this shortcut and the two below work only
        // on an attached entity.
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
