/*
 * Holds four String values (typetwoid, typetwoname, typeoneid and ord), with plain accessors and
 * no logic.
 */
package com.alvatix.jiancy.bean.activity;

public class SelectCacheBean {

    private String typetwoid;
    private String typetwoname;
    private String typeoneid;
    /**
     * ord is text, so when compared as a string "10" comes before "9".
     */
    private String ord;

    /**
     * Argument order is typetwoid, typetwoname, typeoneid, ord. The two ids are both Strings, so
     * swapping them compiles without error.
     */
    public SelectCacheBean(String typetwoid, String typetwoname, String typeoneid, String ord) {
        this.typetwoid = typetwoid;
        this.typetwoname = typetwoname;
        this.typeoneid = typeoneid;
        this.ord = ord;
    }

    /**
     * Fields start as null.
     */
    public SelectCacheBean() {
    }

    public String getTypetwoid() {
        return typetwoid;
    }

    public void setTypetwoid(String typetwoid) {
        this.typetwoid = typetwoid;
    }

    public String getTypetwoname() {
        return typetwoname;
    }

    public void setTypetwoname(String typetwoname) {
        this.typetwoname = typetwoname;
    }

    public String getTypeoneid() {
        return typeoneid;
    }

    public void setTypeoneid(String typeoneid) {
        this.typeoneid = typeoneid;
    }

    public String getOrd() {
        return ord;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }
}
