/*
 * Plain data holder for one SYS_TABLE row, read and written by SysTableDao: a text key _no, a
 * key/value string pair, an int flag enab and three more text fields. It holds no session and no
 * relations, so it has no lazy loading and no delete, update or refresh shortcuts.
 */
package com.lorvinex.checks.dao;

public class SysTable {

    /**
     * Shared instance of SysTableDao.Properties; its static Property fields name the columns for
     * query building.
     */
    public static SysTableDao.Properties p = new SysTableDao.Properties();

    private String _no;
    private String sysKey;
    private String sysValue;
    private int enab;
    private String prgName;
    private String crtDay;
    private String updDay;

    public SysTable() {
    }

    public SysTable(String _no) {
        this._no = _no;
    }

    /**
     * The argument order matches the column order that SysTableDao.readEntity reads, index 0 to 6.
     */
    public SysTable(String _no, String sysKey, String sysValue, int enab, String prgName, String crtDay, String updDay) {
        this._no = _no;
        this.sysKey = sysKey;
        this.sysValue = sysValue;
        this.enab = enab;
        this.prgName = prgName;
        this.crtDay = crtDay;
        this.updDay = updDay;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public String getSysKey() {
        return sysKey;
    }

    public void setSysKey(String sysKey) {
        this.sysKey = sysKey;
    }

    public String getSysValue() {
        return sysValue;
    }

    public void setSysValue(String sysValue) {
        this.sysValue = sysValue;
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

}
