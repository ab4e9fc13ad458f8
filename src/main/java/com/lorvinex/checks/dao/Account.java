/*
 * Holds one row of the ACCOUNT table as plain string fields that AccountDao moves to and from the
 * database. AccountDao.readEntity fills a new instance through the full constructor, or refills an
 * existing one through the setters. AccountDao.bindValues reads every field back through the
 * getters when the row is written. The _no field is the primary key that AccountDao.getKey and
 * updateKeyAfterInsert return. The full constructor's parameter order follows the column order
 * declared in AccountDao.Properties.
 */
package com.lorvinex.checks.dao;

public class Account {
    /**
     * Instance of the Properties holder, whose members are all static, so Account.p.Mail and
     * AccountDao.Properties.Mail name the same Property; the field is static, shared by every
     * Account, and the holder carries no state of its own.
     */
    public static AccountDao.Properties p = new AccountDao.Properties();
    /**
     * Primary key, stored in column _NO; AccountDao uses it as the entity key rather than the
     * SQLite row id.
     */
    private String _no;
    private String uId;
    private String _id;
    private String mail;
    private String mailStatus;
    private String name;
    private String google_id;
    private String facebook_id;
    private String weixin_id;
    private String QQ_id;
    private String renren_id;
    private String weibo_id;
    private String baidu_id;
    private String effectDay;
    private String lockScreen;
    private String language;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    /**
     * Leaves every field null, so all of them must be set before the entity is written:
     * AccountDao.bindValues binds each one with bindString, which rejects null, and every column
     * is declared NOT NULL.
     */
    public Account() {}

    /**
     * Sets only the key; the other twenty fields stay null and must be filled before a write.
     */
    public Account(String _no){
        this._no = _no;
    }

    /**
     * Parameter order matches column indices 0 to 20 in AccountDao.Properties, and
     * AccountDao.readEntity passes cursor columns offset+0 through offset+20 in this order, so
     * reordering parameters here would silently swap columns.
     */
    public Account(String _no, String uId, String _id, String mail, String mailStatus, String name, String google_id, String facebook_id, String weixin_id, String QQ_id, String renren_id, String weibo_id, String baidu_id, String effectDay, String lockScreen, String language, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.uId = uId;
        this._id = _id;
        this.mail = mail;
        this.mailStatus = mailStatus;
        this.name = name;
        this.google_id = google_id;
        this.facebook_id = facebook_id;
        this.weixin_id = weixin_id;
        this.QQ_id = QQ_id;
        this.renren_id = renren_id;
        this.weibo_id = weibo_id;
        this.baidu_id = baidu_id;
        this.effectDay = effectDay;
        this.lockScreen = lockScreen;
        this.language = language;
        this.prgName = prgName;
        this.crtDay = crtDay;
        this.updDay = updDay;
        this.uploadDay = uploadDay;
        this.checkDay = checkDay;
    }

    public String get_no() {
        return _no;
    }

    /**
     * Changes the value AccountDao.getKey and updateKeyAfterInsert report for this entity, since
     * the row is keyed by _NO.
     */
    public void set_no(String _no) {
        this._no = _no;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMailStatus() {
        return mailStatus;
    }

    public void setMailStatus(String mailStatus) {
        this.mailStatus = mailStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoogle_id() {
        return google_id;
    }

    public void setGoogle_id(String google_id) {
        this.google_id = google_id;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public String getWeixin_id() {
        return weixin_id;
    }

    public void setWeixin_id(String weixin_id) {
        this.weixin_id = weixin_id;
    }

    public String getQQ_id() {
        return QQ_id;
    }

    public void setQQ_id(String QQ_id) {
        this.QQ_id = QQ_id;
    }

    public String getRenren_id() {
        return renren_id;
    }

    public void setRenren_id(String renren_id) {
        this.renren_id = renren_id;
    }

    public String getWeibo_id() {
        return weibo_id;
    }

    public void setWeibo_id(String weibo_id) {
        this.weibo_id = weibo_id;
    }

    public String getBaidu_id() {
        return baidu_id;
    }

    public void setBaidu_id(String baidu_id) {
        this.baidu_id = baidu_id;
    }

    public String getEffectDay() {
        return effectDay;
    }

    public void setEffectDay(String effectDay) {
        this.effectDay = effectDay;
    }

    public String getLockScreen() {
        return lockScreen;
    }

    public void setLockScreen(String lockScreen) {
        this.lockScreen = lockScreen;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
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
}
