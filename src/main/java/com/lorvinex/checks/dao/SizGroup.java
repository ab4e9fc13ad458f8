package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table SIZ_GROUP.
 */
public class SizGroup {

    /**
     * Properties of entity SizGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static SizGroupDao.Properties p = new SizGroupDao.Properties();

    private String _no;
    private int group;
    private int enab;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SizGroupDao myDao;

    /**
     * Null means not loaded yet; an empty list counts as loaded.
     */
    private List<Siz> sizList;

    public SizGroup() {
    }

    public SizGroup(String _no) {
        this._no = _no;
    }

    public SizGroup(String _no, int group, int enab, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.group = group;
        this.enab = enab;
        this.prgName = prgName;
        this.crtDay = crtDay;
        this.updDay = updDay;
        this.uploadDay = uploadDay;
        this.checkDay = checkDay;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null and delete, update and refresh
        // throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSizGroupDao() : null;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
  public List<Siz> getSizList() {
        if (sizList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SizDao targetDao = daoSession.getSizDao();
            // The query runs outside the lock. If another thread stored a list first, that list is
            // kept and this result is dropped, so every caller gets the same instance. An empty
            // result is cached too and is only queried again after resetSizGroup.
            List<Siz> sizListNew = targetDao._querySizGroup_SizList(_no);
            synchronized (this) {
                if(sizList == null) {
                    sizList = sizListNew;
                }
            }
        }
        return sizList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
  public synchronized void resetSizList() {
        // Synchronized like the store in getSizList, so a reset cannot interleave with a list
        // being stored.
        sizList = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // Only works on an entity attached through a session-backed DAO.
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
