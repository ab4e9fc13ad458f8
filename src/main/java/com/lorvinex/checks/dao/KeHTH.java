/*
 * Holds one KE_HTH row as an entity keyed by the String _no, and reaches related rows through the
 * DaoSession that KeHTHDao sets via __setDaoSession when it attaches the entity. The to-one XiaoS
 * is loaded by xiaoSNo through XiaoSDao and cached together with the key it was resolved for. The
 * to-many KeHTHDtl list is fetched once through KeHTHDtlDao by this row's _no and kept until it is
 * reset. delete, update and refresh forward to the attached KeHTHDao and throw DaoException on a
 * detached entity.
 */
package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class KeHTH {

    /**
     * Static Properties instance that gives access to KeHTHDao's column constants through the
     * entity class.
     */
    public static KeHTHDao.Properties p = new KeHTHDao.Properties();

    private String _no;
    private String xiaoSNo;
    private String tuiHR;
    private int tuiHJS;
    private double tuiHJE;
    private String tuiHYY;
    private int shiFQY;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient KeHTHDao myDao;

    private XiaoS xiaoS;
    /**
     * The xiaoSNo value that xiaoS was last loaded or set for; null means the relation has not
     * been resolved yet.
     */
    private String xiaoS__resolvedKey;

    /**
     * Filled by getKeHTHDtlList; null means not yet loaded or reset since.
     */
    private List<KeHTHDtl> keHTHDtlList;

    public KeHTH() {
    }

    public KeHTH(String _no) {
        this._no = _no;
    }

    /**
     * Full constructor used by KeHTHDao.readEntity; argument order matches the column ordinals
     * there.
     */
    public KeHTH(String _no, String xiaoSNo, String tuiHR, int tuiHJS, double tuiHJE, String tuiHYY, int shiFQY, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.xiaoSNo = xiaoSNo;
        this.tuiHR = tuiHR;
        this.tuiHJS = tuiHJS;
        this.tuiHJE = tuiHJE;
        this.tuiHYY = tuiHYY;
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
        // A null session also clears myDao, so the active methods below throw afterwards.
        myDao = daoSession != null ? daoSession.getKeHTHDao() : null;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public String getXiaoSNo() {
        return xiaoSNo;
    }

    public void setXiaoSNo(String xiaoSNo) {
        this.xiaoSNo = xiaoSNo;
    }

    public String getTuiHR() {
        return tuiHR;
    }

    public void setTuiHR(String tuiHR) {
        this.tuiHR = tuiHR;
    }

    public int getTuiHJS() {
        return tuiHJS;
    }

    public void setTuiHJS(int tuiHJS) {
        this.tuiHJS = tuiHJS;
    }

    public double getTuiHJE() {
        return tuiHJE;
    }

    public void setTuiHJE(double tuiHJE) {
        this.tuiHJE = tuiHJE;
    }

    public String getTuiHYY() {
        return tuiHYY;
    }

    public void setTuiHYY(String tuiHYY) {
        this.tuiHYY = tuiHYY;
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
    public XiaoS getXiaoS() {
        String __key = this.xiaoSNo;
        // Reloads when nothing has been resolved yet or when xiaoSNo is not the same String
        // reference as the resolved key, since != compares references, not contents.
        if (xiaoS__resolvedKey == null || xiaoS__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            XiaoSDao targetDao = daoSession.getXiaoSDao();
            // load returns null when no XIAO_S row has this key, and that null is cached the same
            // way as a found row.
            XiaoS xiaoSNew = targetDao.load(__key);
            // The lookup runs outside the lock; only storing the relation and its key together is
            // synchronized.
            synchronized (this) {
                xiaoS = xiaoSNew;
            	xiaoS__resolvedKey = __key;
            }
        }
        return xiaoS;
    }

    public void setXiaoS(XiaoS xiaoS) {
        // xiaoSNo is NOT NULL in the table, so a null relation is rejected instead of clearing the
        // key.
        if (xiaoS == null) {
            throw new DaoException("To-one property 'xiaoSNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.xiaoS = xiaoS;
            // Copies the target's _no into xiaoSNo and marks it resolved, so the next getXiaoS
            // returns this object without a query.
            xiaoSNo = xiaoS.get_no();
            xiaoS__resolvedKey = xiaoSNo;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<KeHTHDtl> getKeHTHDtlList() {
        if (keHTHDtlList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KeHTHDtlDao targetDao = daoSession.getKeHTHDtlDao();
            // Fetches every KeHTHDtl row that references this entity's _no.
            List<KeHTHDtl> keHTHDtlListNew = targetDao._queryKeHTH_KeHTHDtlList(_no);
            synchronized (this) {
                // Checked again under the lock so a list stored first by another thread is kept,
                // not replaced.
                if(keHTHDtlList == null) {
                    keHTHDtlList = keHTHDtlListNew;
                }
            }
        }
        return keHTHDtlList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetKeHTHDtlList() {
        // The next getKeHTHDtlList call queries again; edits made to the old list are not saved
        // anywhere.
        keHTHDtlList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity created with new and never attached
        // fails here.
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
