/*
 * Holds one row of the FEEDBACK table: ten persistent fields that mirror the table's columns, with
 * _no as the String primary key. Once attached, it keeps the session and its own DAO in transient
 * fields, so delete, update and refresh forward to that DAO, and getTuP loads the related TuP
 * through the session. A detached instance throws DaoException from these calls. The TuP reference
 * is cached together with the key it was loaded for, and setTuP keeps tuP, tuPNo and that cached
 * key in step.
 */
package com.lorvinex.checks.dao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "FEEDBACK".
 */
public class Feedback {

    private String _no;
    private int sender;
    private int isRead;
    private String content;
    private String tuPNo;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    /**
     * Transient, so it is left out of Java serialization; it stays null until the DAO attaches
     * this entity through __setDaoSession.
     */
    private transient DaoSession daoSession;

    private transient FeedbackDao myDao;

    /**
     * Cached result of getTuP, valid only while tuP__resolvedKey matches tuPNo.
     */
    private TuP tuP;
    private String tuP__resolvedKey;


    public Feedback() {
    }

    public Feedback(String _no) {
        this._no = _no;
    }

    public Feedback(String _no, int sender, int isRead, String content, String tuPNo, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.sender = sender;
        this.isRead = isRead;
        this.content = content;
        this.tuPNo = tuPNo;
        this.prgName = prgName;
        this.crtDay = crtDay;
        this.updDay = updDay;
        this.uploadDay = uploadDay;
        this.checkDay = checkDay;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getFeedbackDao() : null;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public int getSender() {
        return sender;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTuPNo() {
        return tuPNo;
    }

    public void setTuPNo(String tuPNo) {
        this.tuPNo = tuPNo;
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
        // Reloads when nothing has been resolved yet or when the cached key is not the same String
        // instance as tuPNo. Changing tuPNo through setTuPNo therefore makes the next call fetch
        // again.
        if (tuP__resolvedKey == null || tuP__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the pair assignment below is synchronized, so
            // the cached object and its key are always written together.
            TuP tuPNew = daoSession.getTuPDao().load(__key);
            synchronized (this) {
                tuP = tuPNew;
            	tuP__resolvedKey = __key;
            }
        }
        return tuP;
    }

    public void setTuP(TuP tuP) {
        // The FEEDBACK table declares TU_PNO NOT NULL, so a null relation is rejected here instead
        // of failing later at insert or update.
        if (tuP == null) {
            throw new DaoException("To-one property 'tuPNo' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.tuP = tuP;
            // Copies the target's key into tuPNo and marks it resolved, so a later getTuP returns
            // this object without a database load.
            tuPNo = tuP.get_no();
            tuP__resolvedKey = tuPNo;
        }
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
     * Shared static holder for the column Property constants, usable as a shorter way to reach
     * them in queries.
     */
    public static FeedbackDao.Properties p = new FeedbackDao.Properties();

}
