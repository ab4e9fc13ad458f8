package com.lorvinex.checks.dao;

/**
 * Plain row of table ShaoJFA with no session, lazy relations, or delete, update and refresh
 * methods. Persistence goes only through its DAO.
 */
public class ShaoJFA {

    /**
     * Shared instance used only to reference column Properties, e.g. p.ShiFQY.
     */
    public static ShaoJFADao.Properties p = new ShaoJFADao.Properties();

    /** Not-null value. */
    private String _no;
    /**
     * With the no-argument or key-only constructor, the numeric fields start at 0 or 0.0, and
     * those values are stored as-is.
     */
    private int shiFYS;
    private double jiaJE;
    private double chengBS;
    private int quZSFS;
    private int shiFQY;
    private String prgName;
    private String crtDay;
    private String updDay;
    private String uploadDay;
    private String checkDay;

    public ShaoJFA() {
    }

    public ShaoJFA(String _no) {
        this._no = _no;
    }

    /**
     * Several neighbouring parameters share a type (two doubles, three ints, four day strings).
     * Swapping them compiles without error, so keep positions aligned with the fields.
     */
    public ShaoJFA(String _no, int shiFYS, double jiaJE, double chengBS, int quZSFS, int shiFQY, String prgName, String crtDay, String updDay, String uploadDay, String checkDay) {
        this._no = _no;
        this.shiFYS = shiFYS;
        this.jiaJE = jiaJE;
        this.chengBS = chengBS;
        this.quZSFS = quZSFS;
        this.shiFQY = shiFQY;
        this.prgName = prgName;
        this.crtDay = crtDay;
        this.updDay = updDay;
        this.uploadDay = uploadDay;
        this.checkDay = checkDay;
    }

    /** Not-null value. */
    public String get_no() {
        return _no;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void set_no(String _no) {
        // _no is the key. Changing it on a stored object makes later DAO calls address a different
        // row.
        this._no = _no;
    }

    public int getShiFYS() {
        return shiFYS;
    }

    public void setShiFYS(int shiFYS) {
        this.shiFYS = shiFYS;
    }

    public double getJiaJE() {
        return jiaJE;
    }

    public void setJiaJE(double jiaJE) {
        this.jiaJE = jiaJE;
    }

    public double getChengBS() {
        return chengBS;
    }

    public void setChengBS(double chengBS) {
        this.chengBS = chengBS;
    }

    public int getQuZSFS() {
        return quZSFS;
    }

    public void setQuZSFS(int quZSFS) {
        this.quZSFS = quZSFS;
    }

    public int getShiFQY() {
        return shiFQY;
    }

    public void setShiFQY(int shiFQY) {
        this.shiFQY = shiFQY;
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
}
