package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity keyed by the text _no. It owns seven to-many relations, each loaded lazily through the
 * session and cached until its reset method is called.
 */
public class TuP {

    public static TuPDao.Properties p = new TuPDao.Properties();

    private String _no;
    /**
     * The getter and setter share this array with the caller. Changing the array after setHuoPTP
     * changes this entity's value.
     */
    private byte[] huoPTP;
    private int shiFQY;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;
    private String isUpload;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TuPDao myDao;

    /**
     * Each list is null until first access and then holds the children of _no at that moment.
     * Changing _no later does not reload it; call the matching reset.
     */
    private List<HuoP> huoPList;
    private List<GongYS> gongYSList;
    private List<Feedback> feedbackList;
    private List<KeH> keHList;
    private List<XiaoSDtl> xiaoSDtlList;
    private List<TuPColor> tuPColorList;
    private List<TuPSiz> tuPSizList;

    public TuP() {
    }

    /**
     * Sets only the key. The other fields stay null or 0.
     */
    public TuP(String _no) {
        this._no = _no;
    }

    public TuP(String _no, byte[] huoPTP, int shiFQY, String prgName, String crtDay, String updDay, String uploadDay, String checkDay, String isUpload) {
        this._no = _no;
        this.huoPTP = huoPTP;
        this.shiFQY = shiFQY;
        this.prgName = prgName;
        this.crtDay = crtDay;
        this.updDay = updDay;
        this.uploadDay = uploadDay;
        this.checkDay = checkDay;
        this.isUpload = isUpload;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, so delete, update and refresh then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTuPDao() : null;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public byte[] getHuoPTP() {
        return huoPTP;
    }

    public void setHuoPTP(byte[] huoPTP) {
        this.huoPTP = huoPTP;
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

    public String getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(String isUpload) {
        this.isUpload = isUpload;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<HuoP> getHuoPList() {
        // This fast path takes no lock. Once the list is loaded, it is returned even if the
        // session is later removed.
        if (huoPList == null) {
            // The detached check applies only before the first load.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HuoPDao targetDao = daoSession.getHuoPDao();
            // The query runs outside the lock, so two threads can both query. The second null
            // check keeps the first list assigned and discards the other, so all callers share one
            // instance.
            List<HuoP> huoPListNew = targetDao._queryTuP_HuoPList(_no);
            synchronized (this) {
                if(huoPList == null) {
                    huoPList = huoPListNew;
                }
            }
        }
        return huoPList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetHuoPList() {
        // Synchronized against the assignment block in getHuoPList.
        huoPList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GongYS> getGongYSList() {
        // Same lazy load as getHuoPList, cached until resetGongYSList.
        if (gongYSList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GongYSDao targetDao = daoSession.getGongYSDao();
            List<GongYS> gongYSListNew = targetDao._queryTuP_GongYSList(_no);
            synchronized (this) {
                if(gongYSList == null) {
                    gongYSList = gongYSListNew;
                }
            }
        }
        return gongYSList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGongYSList() {
        gongYSList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Feedback> getFeedbackList() {
        // Same lazy load, cached until resetFeedbackList.
        if (feedbackList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FeedbackDao targetDao = daoSession.getFeedbackDao();
            List<Feedback> feedbackListNew = targetDao._queryTuP_FeedbackList(_no);
            synchronized (this) {
                if(feedbackList == null) {
                    feedbackList = feedbackListNew;
                }
            }
        }
        return feedbackList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFeedbackList() {
        feedbackList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<KeH> getKeHList() {
        // Same lazy load, cached until resetKeHList.
        if (keHList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KeHDao targetDao = daoSession.getKeHDao();
            List<KeH> keHListNew = targetDao._queryTuP_KeHList(_no);
            synchronized (this) {
                if(keHList == null) {
                    keHList = keHListNew;
                }
            }
        }
        return keHList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetKeHList() {
        keHList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<XiaoSDtl> getXiaoSDtlList() {
        // Same lazy load, cached until resetXiaoSDtlList.
        if (xiaoSDtlList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            XiaoSDtlDao targetDao = daoSession.getXiaoSDtlDao();
            List<XiaoSDtl> xiaoSDtlListNew = targetDao._queryTuP_XiaoSDtlList(_no);
            synchronized (this) {
                if(xiaoSDtlList == null) {
                    xiaoSDtlList = xiaoSDtlListNew;
                }
            }
        }
        return xiaoSDtlList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetXiaoSDtlList() {
        xiaoSDtlList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TuPColor> getTuPColorList() {
        // Same lazy load, cached until resetTuPColorList.
        if (tuPColorList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TuPColorDao targetDao = daoSession.getTuPColorDao();
            List<TuPColor> tuPColorListNew = targetDao._queryTuP_TuPColorList(_no);
            synchronized (this) {
                if(tuPColorList == null) {
                    tuPColorList = tuPColorListNew;
                }
            }
        }
        return tuPColorList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTuPColorList() {
        tuPColorList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<TuPSiz> getTuPSizList() {
        // Same lazy load, cached until resetTuPSizList.
        if (tuPSizList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TuPSizDao targetDao = daoSession.getTuPSizDao();
            List<TuPSiz> tuPSizListNew = targetDao._queryTuP_TuPSizList(_no);
            synchronized (this) {
                if(tuPSizList == null) {
                    tuPSizList = tuPSizListNew;
                }
            }
        }
        return tuPSizList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTuPSizList() {
        tuPSizList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session. New or deserialized
        // instances have none, because the session fields are transient.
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
        // Reloads the fields from the row matching this _no, replacing values that have not been
        // saved.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
