/*
 * Holds one record of six text values, filled either all at once through the six-argument
 * constructor or one by one through setters after the empty constructor. Every field is a String
 * and nothing is checked, converted or trimmed, so callers get back exactly what was stored,
 * including null.
 */
package com.alvatix.jiancy.bean.activity;

public class ByInfoBean {

    private String infoid;
    private String title;
    private String createtime;
    private String abst;
    private String logo;
    private String infotype;

    /**
     * Arguments are taken in field order; putting two of the six String values in the wrong slots
     * compiles without complaint and stores each in the other's field.
     */
    public ByInfoBean(String infoid, String title, String createtime, String abst, String logo, String infotype) {
        this.infoid = infoid;
        this.title = title;
        this.createtime = createtime;
        this.abst = abst;
        this.logo = logo;
        this.infotype = infotype;
    }

    public ByInfoBean() {
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getAbst() {
        return abst;
    }

    public void setAbst(String abst) {
        this.abst = abst;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
    }
}
