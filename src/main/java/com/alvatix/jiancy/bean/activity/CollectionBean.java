/*
 * Holds one saved entry as ten String fields: its own favid, plus an infoid, a logo count, three
 * logo values, and title, creation time, abstract and type values. The bean only stores and
 * returns what it is given, without checks.
 */
package com.alvatix.jiancy.bean.activity;

public class CollectionBean {

    private String favid;
    private String infoid;
    /**
     * No code here ties infologonum to infologo1 through infologo3. A value of "2" does not clear
     * infologo3, so readers decide how many logos to use.
     */
    private String infologonum;
    private String infologo1;
    private String infologo2;
    private String infologo3;
    private String infotitle;
    private String infocreatetime;
    private String infoabst;
    private String infotype;

    /**
     * Parameter order matches field order, with favid first and infoid second; both are Strings,
     * so mixing them up still compiles.
     */
    public CollectionBean(String favid, String infoid, String infologonum, String infologo1, String infologo2, String infologo3, String infotitle, String infocreatetime, String infoabst, String infotype) {
        this.favid = favid;
        this.infoid = infoid;
        this.infologonum = infologonum;
        this.infologo1 = infologo1;
        this.infologo2 = infologo2;
        this.infologo3 = infologo3;
        this.infotitle = infotitle;
        this.infocreatetime = infocreatetime;
        this.infoabst = infoabst;
        this.infotype = infotype;
    }

    /**
     * All ten fields stay null until they are set.
     */
    public CollectionBean() {
    }

    public String getFavid() {
        return favid;
    }

    public void setFavid(String favid) {
        this.favid = favid;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getInfologonum() {
        return infologonum;
    }

    public void setInfologonum(String infologonum) {
        this.infologonum = infologonum;
    }

    /**
     * Each logo getter returns only its own field, and there is no array or list form, so code
     * that loops over the logos must call all three getters.
     */
    public String getInfologo1() {
        return infologo1;
    }

    public void setInfologo1(String infologo1) {
        this.infologo1 = infologo1;
    }

    public String getInfologo2() {
        return infologo2;
    }

    public void setInfologo2(String infologo2) {
        this.infologo2 = infologo2;
    }

    public String getInfologo3() {
        return infologo3;
    }

    public void setInfologo3(String infologo3) {
        this.infologo3 = infologo3;
    }

    public String getInfotitle() {
        return infotitle;
    }

    public void setInfotitle(String infotitle) {
        this.infotitle = infotitle;
    }

    public String getInfocreatetime() {
        return infocreatetime;
    }

    public void setInfocreatetime(String infocreatetime) {
        this.infocreatetime = infocreatetime;
    }

    public String getInfoabst() {
        return infoabst;
    }

    public void setInfoabst(String infoabst) {
        this.infoabst = infoabst;
    }

    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
    }
}
