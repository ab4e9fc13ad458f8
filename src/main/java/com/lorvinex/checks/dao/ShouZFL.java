package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/** 
 * Entity mapped to table "SHOU_ZFL".
 */
public class ShouZFL {
    /**
     * Properties of entity ShouZFL.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     * 
     */
    public static ShouZFLDao.Properties p = new ShouZFLDao.Properties();

    private String _no;
    private String shouZFLMC;
    private int fenL;
    private int shanC;
    private int shiFQY;
    private int paiX;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    /**
     * Null means not loaded yet. It is filled by getShouZList and cleared by resetShouZList.
     */
    private List<ShouZ> shouZList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ShouZFLDao myDao;



    public ShouZFL() {
    }

    public ShouZFL(String _no) {
        this._no = _no;
    }

    /**
     * Argument order matches the column order read by ShouZFLDao.
     */
    public ShouZFL(String _no, String shouZFLMC, int fenL, int shanC, int shiFQY, int paiX, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.shouZFLMC = shouZFLMC;
        this.fenL = fenL;
        this.shanC = shanC;
        this.shiFQY = shiFQY;
        this.paiX = paiX;
        this.prgName = prgName;
        this.crtDay = crtDay;
        this.updDay = updDay;
        this.uploadDay = uploadDay;
        this.checkDay = checkDay;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity. After that, delete, update, refresh and getShouZList
        // throw.
        myDao = daoSession != null ? daoSession.getShouZFLDao() : null;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public String getShouZFLMC() {
        return shouZFLMC;
    }

    public void setShouZFLMC(String shouZFLMC) {
        this.shouZFLMC = shouZFLMC;
    }

    public int getFenL() {
        return fenL;
    }

    public void setFenL(int fenL) {
        this.fenL = fenL;
    }

    public int getShanC() {
        return shanC;
    }

    public void setShanC(int shanC) {
        this.shanC = shanC;
    }

    public int getShiFQY() {
        return shiFQY;
    }

    public void setShiFQY(int shiFQY) {
        this.shiFQY = shiFQY;
    }

    public int getPaiX() {
        return paiX;
    }

    public void setPaiX(int paiX) {
        this.paiX = paiX;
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
    public List<ShouZ> getShouZList() {
        // The first check is unlocked and the query runs outside the lock. The second check under
        // the lock keeps whichever list was stored first, so two threads loading at once still end
        // with one list.
        if (shouZList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ShouZDao targetDao = daoSession.getShouZDao();
            // Selects every ShouZ whose SHOU_ZFLNO equals this _no. Changing _no later does not
            // refresh the list until resetShouZList is called.
            List<ShouZ> shouZListNew = targetDao._queryShouZFL_ShouZList(_no);
            synchronized (this) {
                if(shouZList == null) {
                    shouZList = shouZListNew;
                }
            }
        }
        return shouZList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetShouZList() {
        // Uses the same monitor as the assignment in getShouZList, so a reset cannot interleave
        // with storing a freshly loaded list.
        shouZList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires an entity inserted or loaded through a session; otherwise myDao is null.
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
