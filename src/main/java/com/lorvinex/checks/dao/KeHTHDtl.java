/*
 * Holds one KE_HTHDTL row as a greenDAO entity: ten column fields, filled through the full
 * constructor or the setters, plus two to-one links to KeHTH and XiaoSDtl keyed by keHTHNo and
 * xiaoSDtlNo. KeHTHDtlDao attaches a DaoSession through __setDaoSession. That session lets
 * getKeHTH and getXiaoSDtl load their targets lazily, and delete, update and refresh forward to
 * the DAO it provides. Each relation caches its loaded object together with the key it was loaded
 * for. The setters update object, key and cache together under this object's lock.
 */
package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

/** Entity mapped to table "KE_HTHDTL". */
public class KeHTHDtl {

    private String _no;
    private String keHTHNo;
    private String xiaoSDtlNo;
    private int pcs;
    private int enab;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient KeHTHDtlDao myDao;

    /**
     * Cached KeHTH plus the key it was loaded for; getKeHTH checks that key against keHTHNo to
     * decide whether the cache still applies.
     */
    private KeHTH keHTH;
    private String keHTH__resolvedKey;

    private XiaoSDtl xiaoSDtl;
    private String xiaoSDtl__resolvedKey;

    public KeHTHDtl() {
    }

    public KeHTHDtl(String _no) {
        this._no = _no;
    }

    /**
     * Argument order matches the column order that KeHTHDtlDao.readEntity reads, index 0 through
     * 9.
     */
    public KeHTHDtl(String _no, String keHTHNo, String xiaoSDtlNo, int pcs, int enab, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.keHTHNo = keHTHNo;
        this.xiaoSDtlNo = xiaoSDtlNo;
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
        // A null session also clears myDao, after which delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getKeHTHDtlDao() : null;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public String getKeHTHNo() {
        return keHTHNo;
    }

    public void setKeHTHNo(String keHTHNo) {
        this.keHTHNo = keHTHNo;
    }

    public String getXiaoSDtlNo() {
        return xiaoSDtlNo;
    }

    public void setXiaoSDtlNo(String xiaoSDtlNo) {
        this.xiaoSDtlNo = xiaoSDtlNo;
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
    public KeHTH getKeHTH() {
        String __key = this.keHTHNo;
        // A query runs on first access and again once keHTHNo has been replaced since the last
        // resolve; otherwise the cached KeHTH is returned with no session needed.
        if (keHTH__resolvedKey == null || keHTH__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KeHTHDao targetDao = daoSession.getKeHTHDao();
            KeHTH keHTHNew = targetDao.load(__key);
            // Object and key are stored together under the lock that setKeHTH also takes, so the
            // pair never mixes two resolves.
            synchronized (this) {
                keHTH = keHTHNew;
            	keHTH__resolvedKey = __key;
            }
        }
        return keHTH;
    }

    public void setKeHTH(KeHTH keHTH) {
        // Null is refused because KE_HTHNO is declared NOT NULL. The key is then taken from the
        // given object, so keHTHNo and the cache agree after either setter path.
        if (keHTH == null) {
            throw new DaoException("To-one property 'keHTHNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.keHTH = keHTH;
            keHTHNo = keHTH.get_no();
            keHTH__resolvedKey = keHTHNo;
        }
    }

    /** To-one relationship, resolved on first access. */
    public XiaoSDtl getXiaoSDtl() {
        String __key = this.xiaoSDtlNo;
        // Same cache rule as getKeHTH, applied to xiaoSDtlNo and the XiaoSDtl cache.
        if (xiaoSDtl__resolvedKey == null || xiaoSDtl__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            XiaoSDtlDao targetDao = daoSession.getXiaoSDtlDao();
            XiaoSDtl xiaoSDtlNew = targetDao.load(__key);
            synchronized (this) {
                xiaoSDtl = xiaoSDtlNew;
            	xiaoSDtl__resolvedKey = __key;
            }
        }
        return xiaoSDtl;
    }

    public void setXiaoSDtl(XiaoSDtl xiaoSDtl) {
        if (xiaoSDtl == null) {
            throw new DaoException("To-one property 'xiaoSDtlNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.xiaoSDtl = xiaoSDtl;
            // Copying the target's _no into both xiaoSDtlNo and the resolved key means a later
            // getXiaoSDtl returns this object without a query.
            xiaoSDtlNo = xiaoSDtl.get_no();
            xiaoSDtl__resolvedKey = xiaoSDtlNo;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is only set by __setDaoSession, so an entity that no DAO has attached fails here.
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

    /**
     * Instance of the column descriptors; their members are static, so p.KeHTHNo names the same
     * Property as KeHTHDtlDao.Properties.KeHTHNo.
     */
    public static KeHTHDtlDao.Properties p = new KeHTHDtlDao.Properties();
}
