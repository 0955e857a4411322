/*
 * Carries one case record as twelve String values with plain getters and setters and no behaviour
 * of its own. Values are stored exactly as given, and dates such as createtime and flags such as
 * isread stay as text. Any parsing, comparison or formatting therefore happens in the code that
 * reads them.
 */
package com.alvatix.jiancy.bean.activity;

public class CaseBean {

    private String caseid;
    private String casename;
    private String sinnername;
    private String sinnersex;
    private String casereson;
    private String department;
    private String stage;
    private String procuratoratename;
    private String createtime;
    /**
     * Held as a String rather than a boolean, so its state depends on whatever text the caller
     * writes; this class accepts any string or null.
     */
    private String isread;//是否已经阅读
    private String xmltype;
    private String threedepartname;

    /**
     * The twelve same-typed parameters are matched by position only, in the order the fields are
     * declared. Swapping two of them, for example sinnername and casename, still compiles and
     * silently stores each in the other's field.
     */
    public CaseBean(String caseid, String casename, String sinnername, String sinnersex, String casereson, String department, String stage, String procuratoratename, String createtime, String isread, String xmltype, String threedepartname) {
        this.caseid = caseid;
        this.casename = casename;
        this.sinnername = sinnername;
        this.sinnersex = sinnersex;
        this.casereson = casereson;
        this.department = department;
        this.stage = stage;
        this.procuratoratename = procuratoratename;
        this.createtime = createtime;
        this.isread = isread;
        this.xmltype = xmltype;
        this.threedepartname = threedepartname;
    }

    /**
     * Every field starts as null here, so each getter returns null until its matching setter runs.
     */
    public CaseBean() {
    }

    public String getCaseid() {
        return caseid;
    }

    public void setCaseid(String caseid) {
        this.caseid = caseid;
    }

    public String getCasename() {
        return casename;
    }

    public void setCasename(String casename) {
        this.casename = casename;
    }

    public String getSinnername() {
        return sinnername;
    }

    public void setSinnername(String sinnername) {
        this.sinnername = sinnername;
    }

    public String getSinnersex() {
        return sinnersex;
    }

    public void setSinnersex(String sinnersex) {
        this.sinnersex = sinnersex;
    }

    public String getCasereson() {
        return casereson;
    }

    public void setCasereson(String casereson) {
        this.casereson = casereson;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getProcuratoratename() {
        return procuratoratename;
    }

    public void setProcuratoratename(String procuratoratename) {
        this.procuratoratename = procuratoratename;
    }

    /**
     * createtime is text, so ordering two cases by it gives chronological order only if every
     * value uses the same fixed-width format.
     */
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getXmltype() {
        return xmltype;
    }

    public void setXmltype(String xmltype) {
        this.xmltype = xmltype;
    }

    public String getThreedepartname() {
        return threedepartname;
    }

    public void setThreedepartname(String threedepartname) {
        this.threedepartname = threedepartname;
    }
}
