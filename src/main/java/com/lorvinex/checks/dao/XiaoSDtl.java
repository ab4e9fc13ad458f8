package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "XIAO_SDTL".
 */
public class XiaoSDtl {

    /**
     * Gives access to the column descriptors through the entity. Its fields are static, so this
     * instance carries no state.
     */
    public static XiaoSDtlDao.Properties p = new XiaoSDtlDao.Properties();

    /**
     * Primary key (_NO). There is no null check here, but bindValues cannot bind a null.
     */
    private String _no;
    /** Not-null value. */
    private String xiaoSNo;
    /** Not-null value. */
    private String tuPNo;
    /** Not-null value. */
    private String tuPColorNo;
    /** Not-null value. */
    private String tuPSizNo;
    /**
     * pcs and enab are primitive ints, so they are never null; they map to INTEGER NOT NULL
     * columns.
     */
    private int pcs;
    private int enab;
    /** Not-null value. */
    private String prgName;
    /** Not-null value. */
    private String crtDay;
    /** Not-null value. */
    private String updDay;
    /** Not-null value. */
    private String uploadDay;
    /** Not-null value. */
    private String checkDay;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** for to-many relations */
    private List<KeHTHDtl> keHTHDtlList;

    /** Used for active entity operations. */
    private transient XiaoSDtlDao myDao;

    private TuP tuP;

    /**
     * A null value means this relation has not been resolved yet.
     */
    private String tuP__resolvedKey;


    private XiaoS xiaoS;
    private String xiaoS__resolvedKey;
    public XiaoSDtl() {
    }

    public XiaoSDtl(String _no) {
        this._no = _no;
    }

    /**
     * Argument order follows column indexes 0 to 11, which readEntity relies on.
     */
    public XiaoSDtl(String _no, String xiaoSNo, String tuPNo, String tuPColorNo, String tuPSizNo, int pcs, int enab, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.xiaoSNo = xiaoSNo;
        this.tuPNo = tuPNo;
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
        // A null session also clears myDao, so delete, update and refresh throw DaoException until
        // the entity is attached again.
        myDao = daoSession != null ? daoSession.getXiaoSDtlDao() : null;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    /** Not-null value. */
    public String getXiaoSNo() {
        return xiaoSNo;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setXiaoSNo(String xiaoSNo) {
        this.xiaoSNo = xiaoSNo;
    }

    /** Not-null value. */
    public String getTuPNo() {
        return tuPNo;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setTuPNo(String tuPNo) {
        this.tuPNo = tuPNo;
    }

    /** Not-null value. */
    public String getTuPColorNo() {
        return tuPColorNo;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setTuPColorNo(String tuPColorNo) {
        this.tuPColorNo = tuPColorNo;
    }

    /** Not-null value. */
    public String getTuPSizNo() {
        return tuPSizNo;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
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

    /** Not-null value. */
    public String getPrgName() {
        return prgName;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setPrgName(String prgName) {
        this.prgName = prgName;
    }

    /** Not-null value. */
    public String getCrtDay() {
        return crtDay;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setCrtDay(String crtDay) {
        this.crtDay = crtDay;
    }

    /** Not-null value. */
    public String getUpdDay() {
        return updDay;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setUpdDay(String updDay) {
        this.updDay = updDay;
    }

    /** Not-null value. */
    public String getUploadDay() {
        return uploadDay;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setUploadDay(String uploadDay) {
        this.uploadDay = uploadDay;
    }

    /** Not-null value. */
    public String getCheckDay() {
        return checkDay;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setCheckDay(String checkDay) {
        this.checkDay = checkDay;
    }

    /** To-one relationship, resolved on first access. */
    public XiaoS getXiaoS() {
        String __key = this.xiaoSNo;
        // The cached XiaoS is reused only when the stored key is the very same String object as
        // xiaoSNo, so any call to setXiaoSNo forces a reload on the next get. setXiaoS stores that
        // same object, so a relation set there is not reloaded.
        if (xiaoS__resolvedKey == null || xiaoS__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock and only the assignment is synchronized. Two threads
            // may both load, and the last one to assign wins.
            XiaoS xiaoSNew = daoSession.getXiaoSDao().load(__key);
            synchronized (this) {
                xiaoS = xiaoSNew;
            	xiaoS__resolvedKey = __key;
            }
        }
        return xiaoS;
    }

    public void setXiaoS(XiaoS xiaoS) {
        // Null is refused because XIAO_SNO is a NOT NULL column; bindValues could not write it.
        if (xiaoS == null) {
            throw new DaoException("To-one property 'xiaoSNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.xiaoS = xiaoS;
            // Setting the relation also rewrites the foreign key from the target's _no. The row
            // changes only after the entity is saved through update() or the DAO.
            xiaoSNo = xiaoS.get_no();
            xiaoS__resolvedKey = xiaoSNo;
        }
    }


    /** To-one relationship, resolved on first access. */
    public TuP getTuP() {
        String __key = this.tuPNo;
        if (tuP__resolvedKey == null || tuP__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Same rule as getXiaoS: the load runs unlocked, and the key is compared by reference.
            TuP tuPNew = daoSession.getTuPDao().load(__key);
            synchronized (this) {
                tuP = tuPNew;
            	tuP__resolvedKey = __key;
            }
        }
        return tuP;
    }

    public void setTuP(TuP tuP) {
        if (tuP == null) {
            throw new DaoException("To-one property 'tuPNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.tuP = tuP;
            // Keeps tuPNo and the cached TuP consistent; as with setXiaoS, the change is persisted
            // only on update.
            tuPNo = tuP.get_no();
            tuP__resolvedKey = tuPNo;
        }
    }



    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<KeHTHDtl> getKeHTHDtlList() {
        if (keHTHDtlList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<KeHTHDtl> keHTHDtlListNew = daoSession.getKeHTHDtlDao()._queryXiaoSDtl_KeHTHDtlList(_no);
            synchronized (this) {
                // Checked again under the lock so a list stored by another thread during the query
                // is kept, and every caller gets the same instance.
                if(keHTHDtlList == null) {
                    keHTHDtlList = keHTHDtlListNew;
                }
            }
        }
        return keHTHDtlList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetKeHTHDtlList() {
        // Only drops the cache; the next getKeHTHDtlList queries again by _no.
        keHTHDtlList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession. An entity built with new stays detached until
        // the DAO loads or inserts it.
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
