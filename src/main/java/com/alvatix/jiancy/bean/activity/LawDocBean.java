/*
 * Holds one entry of three String values (lawdocid, lawdocname and ord), stored and returned
 * unchanged.
 */
package com.alvatix.jiancy.bean.activity;

public class LawDocBean {

    private String lawdocid;
    private String lawdocname;
    /**
     * ord is text, so string comparison puts "10" ahead of "9"; numeric order needs parsing.
     */
    private String ord;

    public LawDocBean(String lawdocid, String lawdocname, String ord) {
        this.lawdocid = lawdocid;
        this.lawdocname = lawdocname;
        this.ord = ord;
    }

    /**
     * Leaves all three fields null.
     */
    public LawDocBean() {
    }

    public String getLawdocid() {
        return lawdocid;
    }

    public void setLawdocid(String lawdocid) {
        this.lawdocid = lawdocid;
    }

    public String getLawdocname() {
        return lawdocname;
    }

    public void setLawdocname(String lawdocname) {
        this.lawdocname = lawdocname;
    }

    public String getOrd() {
        return ord;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }
}
