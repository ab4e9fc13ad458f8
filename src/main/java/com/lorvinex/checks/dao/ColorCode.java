/*
 * Holds one row of the COLOR_CODE table, which ColorCodeDao fills from a cursor and reads back
 * when writing. _no is the text primary key, and enab is the only numeric field. clickDay is the
 * only field the DAO treats as optional; every other String must be non-null before a write.
 */
package com.lorvinex.checks.dao;

public class ColorCode {
    /**
     * Instance of the static Properties holder, so ColorCode.p.Enab names the same Property as
     * ColorCodeDao.Properties.Enab.
     */
    public static ColorCodeDao.Properties p = new ColorCodeDao.Properties();
    private String _no;
    private String colorCode;
    private String colorName;
    /**
     * Stored as INTEGER; an instance made by either short constructor holds 0 here, Java's
     * default, and is written with that value.
     */
    private int  enab;
    private String clickDay;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    /**
     * All String fields start null and enab starts at 0; clickDay may stay null, but the other
     * Strings must be set before an insert.
     */
    public ColorCode() {}

    public ColorCode(String _no){
        this._no = _no;
    }

    /**
     * Parameter order matches column indices 0 to 9, the order in which ColorCodeDao.readEntity
     * passes cursor values.
     */
    public ColorCode(String _no, String colorCode, String colorName, int enab, String clickDay, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.colorCode = colorCode;
        this.colorName = colorName;
        this.enab = enab;
        this.clickDay = clickDay;
        this.prgName = prgName;
        this.crtDay = crtDay;
        this.updDay = updDay;
        this.uploadDay = uploadDay;
        this.checkDay = checkDay;
    }

    public String get_no() {
        return _no;
    }

    public void set_no(String _no) {
        this._no = _no;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public int getEnab() {
        return enab;
    }

    public void setEnab(int enab) {
        this.enab = enab;
    }

    public String getClickDay() {
        return clickDay;
    }

    public void setClickDay(String clickDay) {
        this.clickDay = clickDay;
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
