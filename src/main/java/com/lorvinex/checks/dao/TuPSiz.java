package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity managed by {@link TuPSizDao}.
 */
public class TuPSiz {

    private String _no;
    private String tuPNo;
    private String siz;
    private int srt;
    private int enab;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TuPSizDao myDao;

    /**
     * Cached to-one target and the tuPNo it was loaded for; getTuP reloads when they differ.
     */
    private TuP tuP;
    private String tuP__resolvedKey;

    private List<HuoPDtl> huoPDtlList;

    // KEEP FIELDS - put your custom fields here

    public static TuPSizDao.Properties p = new TuPSizDao.Properties();

    // KEEP FIELDS END

    public TuPSiz() {
    }

    public TuPSiz(String _no) {
        this._no = _no;
    }

    public TuPSiz(String _no, String tuPNo, String siz, int srt, int enab, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.tuPNo = tuPNo;
        this.siz = siz;
        this.srt = srt;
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
        myDao = daoSession != null ? daoSession.getTuPSizDao() : null;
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

    public String getSiz() {
        return siz;
    }

    public void setSiz(String siz) {
        this.siz = siz;
    }

    public int getSrt() {
        return srt;
    }

    public void setSrt(int srt) {
        this.srt = srt;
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
        // Compares by reference. Any setTuPNo with a different String object, even an equal one,
        // forces a reload.
        if (tuP__resolvedKey == null || tuP__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TuPDao targetDao = daoSession.getTuPDao();
            // Loaded outside the lock. Only the two assignments are made together under it, so a
            // reader never sees the target paired with another key.
            TuP tuPNew = targetDao.load(__key);
            synchronized (this) {
                tuP = tuPNew;
            	tuP__resolvedKey = __key;
            }
        }
        return tuP;
    }

    public void setTuP(TuP tuP) {
        // tuPNo is NOT NULL, so the relation cannot be cleared through this setter.
        if (tuP == null) {
            throw new DaoException("To-one property 'tuPNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.tuP = tuP;
            // Key and resolved key are set together so the next getTuP returns this object without
            // a query.
            tuPNo = tuP.get_no();
            tuP__resolvedKey = tuPNo;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<HuoPDtl> getHuoPDtlList() {
        // Loaded once with this entity's _no. The check under the lock keeps the first stored list
        // if two threads load at once. Later changes to the target table do not show until
        // resetHuoPDtlList.
        if (huoPDtlList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HuoPDtlDao targetDao = daoSession.getHuoPDtlDao();
            List<HuoPDtl> huoPDtlListNew = targetDao._queryTuPSiz_HuoPDtlList(_no);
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

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null until the entity is attached to a session.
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
