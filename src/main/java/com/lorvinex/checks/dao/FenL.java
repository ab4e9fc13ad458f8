package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "FEN_L".
 */
public class FenL {

    /**
     * Primary key in the TEXT NOT NULL column _NO. It must be set before insert.
     */
    private String _no;
    private String fenLMC;
    private int shiFQY;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    private transient DaoSession daoSession;

    private transient FenLDao myDao;

    /**
     * null means not yet loaded. It is filled on the first getHuoPList and cleared by
     * resetHuoPList.
     */
    private List<HuoP> huoPList;

    public FenL() {
    }

    public FenL(String _no) {
        this._no = _no;
    }

    public FenL(String _no, String fenLMC, int shiFQY, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.fenLMC = fenLMC;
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
        // Passing null detaches the entity by clearing the DAO too.
        myDao = daoSession != null ? daoSession.getFenLDao() : null;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public String getFenLMC() {
        return fenLMC;
    }

    public void setFenLMC(String fenLMC) {
        this.fenLMC = fenLMC;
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<HuoP> getHuoPList() {
        if (huoPList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queries by this entity's _no outside the lock, so concurrent callers may each run
            // the query.
            List<HuoP> huoPListNew = daoSession.getHuoPDao()._queryFenL_HuoPList(_no);
            synchronized (this) {
                // Checked again under the lock so the first stored list wins and every caller
                // shares one instance.
                if(huoPList == null) {
                    huoPList = huoPListNew;
                }
            }
        }
        // The cached list does not see HuoP rows added later until resetHuoPList is called.
        return huoPList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetHuoPList() {
        // Synchronized so the reset cannot interleave with the guarded assignment in getHuoPList.
        huoPList = null;
    }

    /** Deletes this object from the database. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Updates this object in the database. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Refreshes this object with the row in the database. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Shorthand handle. All members of Properties are static.
     */
    public static FenLDao.Properties p = new FenLDao.Properties();

}
