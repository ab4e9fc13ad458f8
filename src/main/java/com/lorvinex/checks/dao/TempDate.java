/*
 * Single-field holder for one TEMP_DATE row, the text myDate, read and written by TempDateDao.
 */
package com.lorvinex.checks.dao;

public class TempDate {

    public static TempDateDao.Properties p = new TempDateDao.Properties();

    private String myDate;

    public TempDate() {
    }

    public TempDate(String myDate) {
        this.myDate = myDate;
    }

    public String getMyDate() {
        return myDate;
    }

    public void setMyDate(String myDate) {
        this.myDate = myDate;
    }

}
