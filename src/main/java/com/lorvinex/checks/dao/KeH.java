package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class KeH {
    /**
     * Properties has only static members; this instance gives them a short path as KeH.p.
     */
    public static KeHDao.Properties p = new KeHDao.Properties();
    public KeH() {
    }

    public KeH(String _no) {
        this._no = _no;
    }

    public KeH(String _no, String shouJH, String xingM, String beiZ, String tuPNo, int shiFQY, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.shouJH = shouJH;
        this.xingM = xingM;
        this.beiZ = beiZ;
        this.tuPNo = tuPNo;
        this.shiFQY = shiFQY;
        this.prgName = prgName;
        this.crtDay = crtDay;
        this.updDay = updDay;
        this.uploadDay = uploadDay;
        this.checkDay = checkDay;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // null detaches: myDao becomes null and delete, update and refresh throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getKeHDao() : null;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public String getShouJH() {
        return shouJH;
    }

    public void setShouJH(String shouJH) {
        this.shouJH = shouJH;
    }

    public String getXingM() {
        return xingM;
    }

    public void setXingM(String xingM) {
        this.xingM = xingM;
    }

    public String getBeiZ() {
        return beiZ;
    }

    public void setBeiZ(String beiZ) {
        this.beiZ = beiZ;
    }

    public String getTuPNo() {
        return tuPNo;
    }

    public void setTuPNo(String tuPNo) {
        this.tuPNo = tuPNo;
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
    public TuP getTuP() {
        String __key = this.tuPNo;
        // Compared by reference: assigning a different String instance to tuPNo, even with equal
        // text, forces a reload.
        if (tuP__resolvedKey == null || tuP__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TuPDao targetDao = daoSession.getTuPDao();
            // A missing TuP row gives null, which is then cached for this key until tuPNo changes.
            TuP tuPNew = targetDao.load(__key);
            synchronized (this) {
                tuP = tuPNew;
            	tuP__resolvedKey = __key;
            }
        }
        return tuP;
    }

    public void setTuP(TuP tuP) {
        // Rejected because the message marks tuPNo as not-null; setting the object also rewrites
        // tuPNo and marks it resolved.
        if (tuP == null) {
            throw new DaoException("To-one property 'tuPNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.tuP = tuP;
            tuPNo = tuP.get_no();
            tuP__resolvedKey = tuPNo;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<XiaoSD> getXiaoSDList() {
        // Queried once by _no and kept until resetXiaoSDList. Changing _no or the XiaoSD rows
        // afterwards does not refresh the cached list.
        if (xiaoSDList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            XiaoSDDao targetDao = daoSession.getXiaoSDDao();
            // The query runs outside the lock, so two threads may both query on first access.
            List<XiaoSD> xiaoSDListNew = targetDao._queryKeH_XiaoSDList(_no);
            synchronized (this) {
                // Checked again under the lock: if another thread stored a list first, this result
                // is dropped and every caller gets that one instance.
                if(xiaoSDList == null) {
                    xiaoSDList = xiaoSDListNew;
                }
            }
        }
        return xiaoSDList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetXiaoSDList() {
        xiaoSDList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DingH> getDingHList() {
        if (dingHList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DingHDao targetDao = daoSession.getDingHDao();
            // Same rules as getXiaoSDList: queried by the _no current at first access, cached
            // until resetDingHList, and the first stored list wins.
            List<DingH> dingHListNew = targetDao._queryKeH_DingHList(_no);
            synchronized (this) {
                if(dingHList == null) {
                    dingHList = dingHListNew;
                }
            }
        }
        return dingHList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDingHList() {
        dingHList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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

    private String _no;
    private String shouJH;
    private String xingM;
    private String beiZ;
    private String tuPNo;
    private int shiFQY;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient KeHDao myDao;

    private TuP tuP;
    private String tuP__resolvedKey;

    private List<XiaoSD> xiaoSDList;

    private List<DingH> dingHList;

}
