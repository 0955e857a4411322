/*
 * Holds three String values (procuratorateid, procuratoratename and ord), with getters and setters
 * and no other behaviour.
 */
package com.alvatix.jiancy.bean.activity;

public class ProcuBean {

    private String procuratorateid;
    private String procuratoratename;
    /**
     * ord is text; compared as strings, "10" sorts before "9", so numeric order needs a parse.
     */
    private String ord;

    /**
     * Arguments go in field order: procuratorateid, then procuratoratename, then ord.
     */
    public ProcuBean(String procuratorateid, String procuratoratename, String ord) {
        this.procuratorateid = procuratorateid;
        this.procuratoratename = procuratoratename;
        this.ord = ord;
    }

    /**
     * All three fields start as null.
     */
    public ProcuBean() {
    }

    public String getProcuratorateid() {
        return procuratorateid;
    }

    public void setProcuratorateid(String procuratorateid) {
        this.procuratorateid = procuratorateid;
    }

    public String getProcuratoratename() {
        return procuratoratename;
    }

    public void setProcuratoratename(String procuratoratename) {
        this.procuratoratename = procuratoratename;
    }

    public String getOrd() {
        return ord;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }
}
