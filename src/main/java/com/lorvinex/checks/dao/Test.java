/*
 * Holds one TEST row as a plain bean with a nullable Long id, a name, an address and a
 * java.util.Date, all read and written by TestDao.
 */
package com.lorvinex.checks.dao;

/**
 * Entity mapped to table "TEST".
 */
public class Test {

    public static TestDao.Properties p = new TestDao.Properties();

    /**
     * Null until inserted; TestDao.updateKeyAfterInsert then stores the SQLite rowId here.
     */
    private Long id;
    private String name;
    private String address;
    /**
     * TestDao stores this as epoch milliseconds in an INTEGER column.
     */
    private java.util.Date date;

    public Test() {
    }

    public Test(Long id) {
        this.id = id;
    }

    public Test(Long id, String name, String address, java.util.Date date) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

}
