/*
 * Holds one entry of eight String values: infoid, a logonum with three logo fields, author,
 * theabstract and createtime. The constructor and setters store values as given, and the getters
 * return them unchanged, with no validation.
 */
package com.alvatix.jiancy.bean.activity;

public class OutStandEmpBean {

    private String infoid;
    /**
     * logonum is not checked against logo1 to logo3. A caller may set it to "1" while logo2 and
     * logo3 still hold values, and readers decide which to trust.
     */
    private String logonum;
    private String logo1;
    private String logo2;
    private String logo3;
    private String author;
    private String theabstract;
    private String createtime;

    /**
     * Parameters are positional, in field order. author and theabstract are adjacent Strings, so
     * swapping them compiles and stores each in the other's field.
     */
    public OutStandEmpBean(String infoid, String logonum, String logo1, String logo2, String logo3, String author, String theabstract, String createtime) {
        this.infoid = infoid;
        this.logonum = logonum;
        this.logo1 = logo1;
        this.logo2 = logo2;
        this.logo3 = logo3;
        this.author = author;
        this.theabstract = theabstract;
        this.createtime = createtime;
    }

    /**
     * All fields remain null until they are set.
     */
    public OutStandEmpBean() {
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getLogonum() {
        return logonum;
    }

    public void setLogonum(String logonum) {
        this.logonum = logonum;
    }

    public String getLogo1() {
        return logo1;
    }

    public void setLogo1(String logo1) {
        this.logo1 = logo1;
    }

    public String getLogo2() {
        return logo2;
    }

    public void setLogo2(String logo2) {
        this.logo2 = logo2;
    }

    public String getLogo3() {
        return logo3;
    }

    public void setLogo3(String logo3) {
        this.logo3 = logo3;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTheabstract() {
        return theabstract;
    }

    public void setTheabstract(String theabstract) {
        this.theabstract = theabstract;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
