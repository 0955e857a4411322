/*
 * Holds one charge's id and name; these can only be set reflectively, since no setters exist.
 */
package com.alvatix.jiancy.bean.activity;

/**
 * 一类犯罪下的罪名（GetCrimeList 的 result）。
 */
public class CrimeBean {

    private String crimeid;
    private String crimename;

    public CrimeBean() {
    }

    public String getCrimeid() {
        return crimeid;
    }

    public String getCrimename() {
        return crimename;
    }
}
