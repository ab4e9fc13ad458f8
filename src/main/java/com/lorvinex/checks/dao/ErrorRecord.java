/*
 * Holds one ERROR_RECORD row as a plain bean with ten String fields and no relations or session,
 * which ErrorRecordDao fills from a cursor and binds to statements in column order.
 */
package com.lorvinex.checks.dao;

/**
 * Entity mapped to table "ERROR_RECORD".
 */
public class ErrorRecord {

    public static ErrorRecordDao.Properties p = new ErrorRecordDao.Properties();

    /**
     * Primary key of the row; it is text supplied by the caller, not generated on insert, so it
     * must be set before the record is inserted.
     */
    private String _no;
    /**
     * Every field maps to a NOT NULL TEXT column and ErrorRecordDao binds each with bindString, so
     * all ten must be non-null when the record is written.
     */
    private String uId;
    private String errorLog;
    private String appVersion;
    private String androidVersion;
    private String phoneModel;
    private String uploadDay;
    private String crtDay;
    private String updDay;
    private String prgName;

    public ErrorRecord() {
    }

    public ErrorRecord(String _no) {
        this._no = _no;
    }

    /**
     * Parameter order is the column order 0 to 9 that ErrorRecordDao.readEntity passes in.
     */
    public ErrorRecord(String _no, String uId, String errorLog, String appVersion, String androidVersion, String phoneModel, String uploadDay, String crtDay, String updDay, String prgName) {
        this._no = _no;
        this.uId = uId;
        this.errorLog = errorLog;
        this.appVersion = appVersion;
        this.androidVersion = androidVersion;
        this.phoneModel = phoneModel;
        this.uploadDay = uploadDay;
        this.crtDay = crtDay;
        this.updDay = updDay;
        this.prgName = prgName;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public String getErrorLog() {
        return errorLog;
    }

    public void setErrorLog(String errorLog) {
        this.errorLog = errorLog;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getUploadDay() {
        return uploadDay;
    }

    public void setUploadDay(String uploadDay) {
        this.uploadDay = uploadDay;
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

    public String getPrgName() {
        return prgName;
    }

    public void setPrgName(String prgName) {
        this.prgName = prgName;
    }

}
