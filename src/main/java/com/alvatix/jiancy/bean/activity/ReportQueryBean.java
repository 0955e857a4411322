/*
 * Holds three String values (themsgid, createtime and themsgNo), stored as given and returned
 * unchanged.
 */
package com.alvatix.jiancy.bean.activity;

public class ReportQueryBean {

    private String themsgid;
    private String createtime;
    /**
     * themsgNo and themsgid are separate fields with similar names; the constructor takes themsgid
     * first and themsgNo third.
     */
    private String themsgNo;

    public ReportQueryBean(String themsgid, String createtime, String themsgNo) {
        this.themsgid = themsgid;
        this.createtime = createtime;
        this.themsgNo = themsgNo;
    }

    /**
     * All three fields start as null.
     */
    public ReportQueryBean() {
    }

    public String getThemsgid() {
        return themsgid;
    }

    public void setThemsgid(String themsgid) {
        this.themsgid = themsgid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getThemsgNo() {
        return themsgNo;
    }

    public void setThemsgNo(String themsgNo) {
        this.themsgNo = themsgNo;
    }
}
