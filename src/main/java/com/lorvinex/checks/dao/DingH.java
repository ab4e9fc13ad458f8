/*
 * Holds one DING_H row as a plain object whose fields DingHDao binds and reads by column position,
 * plus two to-one links that are loaded lazily through the DaoSession the DAO attaches. getHuoP
 * and getKeH load the linked HuoP and KeH by the key held in huoPNo and keHNo. setHuoP and setKeH
 * work the other way, copying the target's key into that field. delete, update, refresh and both
 * getters throw DaoException until __setDaoSession has run with a non-null session.
 */
package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "DING_H".
 */
public class DingH {

    public static DingHDao.Properties p = new DingHDao.Properties();

    /**
     * Primary key; DingHDao returns it unchanged from updateKeyAfterInsert, so it is never
     * generated and must be set before insert.
     */
    private String _no;
    /**
     * Every String field maps to a NOT NULL TEXT column and DingHDao binds each with bindString,
     * which rejects null, so all must be non-null before an insert or update.
     */
    private String huoPNo;
    private String keHNo;
    private int shiFQY;
    private String riQ;
    private String xuQBZ;
    private String dingHBZ;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DingHDao myDao;

    private HuoP huoP;
    /**
     * Key that huoP was loaded for; getHuoP reloads when this is null or is not the same String
     * reference as huoPNo.
     */
    private String huoP__resolvedKey;

    private KeH keH;
    private String keH__resolvedKey;

    public DingH() {
    }

    public DingH(String _no) {
        this._no = _no;
    }

    /**
     * Argument order is the column order 0 to 11 that DingHDao.readEntity passes from the cursor.
     */
    public DingH(String _no, String huoPNo, String keHNo, int shiFQY, String riQ, String xuQBZ, String dingHBZ, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.huoPNo = huoPNo;
        this.keHNo = keHNo;
        this.shiFQY = shiFQY;
        this.riQ = riQ;
        this.xuQBZ = xuQBZ;
        this.dingHBZ = dingHBZ;
        this.prgName = prgName;
        this.crtDay = crtDay;
        this.updDay = updDay;
        this.uploadDay = uploadDay;
        this.checkDay = checkDay;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too, leaving the entity detached.
        myDao = daoSession != null ? daoSession.getDingHDao() : null;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public String getHuoPNo() {
        return huoPNo;
    }

    public void setHuoPNo(String huoPNo) {
        this.huoPNo = huoPNo;
    }

    public String getKeHNo() {
        return keHNo;
    }

    public void setKeHNo(String keHNo) {
        this.keHNo = keHNo;
    }

    public int getShiFQY() {
        return shiFQY;
    }

    public void setShiFQY(int shiFQY) {
        this.shiFQY = shiFQY;
    }

    public String getRiQ() {
        return riQ;
    }

    public void setRiQ(String riQ) {
        this.riQ = riQ;
    }

    public String getXuQBZ() {
        return xuQBZ;
    }

    public void setXuQBZ(String xuQBZ) {
        this.xuQBZ = xuQBZ;
    }

    public String getDingHBZ() {
        return dingHBZ;
    }

    public void setDingHBZ(String dingHBZ) {
        this.dingHBZ = dingHBZ;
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
    public HuoP getHuoP() {
        // A reload happens when nothing has been resolved yet, or when the resolved key is not the
        // very String object now in huoPNo, as after setHuoPNo; whatever load returns for that key
        // is cached.
        String __key = this.huoPNo;
        if (huoP__resolvedKey == null || huoP__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HuoPDao targetDao = daoSession.getHuoPDao();
            HuoP huoPNew = targetDao.load(__key);
            // The database load runs outside the lock; the object and its key are written together
            // under the same lock that setHuoP takes.
            synchronized (this) {
                huoP = huoPNew;
            	huoP__resolvedKey = __key;
            }
        }
        return huoP;
    }

    public void setHuoP(HuoP huoP) {
        if (huoP == null) {
            throw new DaoException("To-one property 'huoPNo' has not-null constraint; cannot set to-one to null");
        }
        // Setting the resolved key to the new huoPNo makes the next getHuoP return this object
        // without a database load.
        synchronized (this) {
            this.huoP = huoP;
            huoPNo = huoP.get_no();
            huoP__resolvedKey = huoPNo;
        }
    }

    /** To-one relationship, resolved on first access. */
    public KeH getKeH() {
        // Same lazy reload rule as getHuoP, keyed by keHNo and loaded through the KeH DAO.
        String __key = this.keHNo;
        if (keH__resolvedKey == null || keH__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KeHDao targetDao = daoSession.getKeHDao();
            KeH keHNew = targetDao.load(__key);
            synchronized (this) {
                keH = keHNew;
            	keH__resolvedKey = __key;
            }
        }
        return keH;
    }

    public void setKeH(KeH keH) {
        if (keH == null) {
            throw new DaoException("To-one property 'keHNo' has not-null constraint; cannot set to-one to null");
        }
        // Keeps keH, keHNo and the resolved key in step so getKeH returns this object without
        // loading.
        synchronized (this) {
            this.keH = keH;
            keHNo = keH.get_no();
            keH__resolvedKey = keHNo;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity built with a constructor and not yet
        // attached by the DAO ends here.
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
