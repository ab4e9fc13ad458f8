/*
 * Holds one SIZ row as plain fields and links it to its SizGroup through sizGroupNo. Once SizDao
 * attaches a session via __setDaoSession, getSizGroup loads the group lazily and caches it, and
 * delete, update and refresh forward to SizDao. Before a session is attached, or after a null one
 * is, those calls throw DaoException. getSizGroup and setSizGroup share sizGroup, sizGroupNo and
 * sizGroup__resolvedKey, and write them inside synchronized blocks on this.
 */
package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table SIZ.
 */
public class Siz {

    /**
     * Properties declares only static fields, so this instance just exposes them through the
     * entity as Siz.p.
     */
    public static SizDao.Properties p = new SizDao.Properties();
    private String _no;
    private String sizGroupNo;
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
    private transient SizDao myDao;

    private SizGroup sizGroup;
    /**
     * Records which sizGroupNo the cached sizGroup was loaded for. Null means nothing has been
     * resolved yet.
     */
    private String sizGroup__resolvedKey;

    public Siz() {
    }

    public Siz(String _no) {
        this._no = _no;
    }

    public Siz(String _no, String sizGroupNo, String siz, int srt, int enab, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.sizGroupNo = sizGroupNo;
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
        // A null session also clears myDao, so delete, update and refresh throw until a session is
        // attached again.
        myDao = daoSession != null ? daoSession.getSizDao() : null;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public String getSizGroupNo() {
        return sizGroupNo;
    }

    public void setSizGroupNo(String sizGroupNo) {
        this.sizGroupNo = sizGroupNo;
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
    public SizGroup getSizGroup() {
        String __key = this.sizGroupNo;
        // The cache is reused only while the resolved key is the same String object as sizGroupNo
        // (a reference comparison); otherwise the group is loaded again. If no row matches,
        // sizGroup becomes null but the key is still recorded.
        if (sizGroup__resolvedKey == null || sizGroup__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SizGroupDao targetDao = daoSession.getSizGroupDao();
            // The database load runs outside the lock; only storing the result together with its
            // key is synchronized.
            SizGroup sizGroupNew = targetDao.load(__key);
            synchronized (this) {
                sizGroup = sizGroupNew;
            	sizGroup__resolvedKey = __key;
            }
        }
        return sizGroup;
    }

      public void setSizGroup(SizGroup sizGroup) {
        // The SIZ_GROUP_NO column is NOT NULL, so a null group is refused rather than clearing the
        // foreign key.
        if (sizGroup == null) {
            throw new DaoException("To-one property 'sizGroupNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.sizGroup = sizGroup;
            // Setting the key and the resolved key together makes the next getSizGroup see a match
            // and return this object without a database load.
            sizGroupNo = sizGroup.get_no();
            sizGroup__resolvedKey = sizGroupNo;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // myDao is non-null only after __setDaoSession has been called with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
