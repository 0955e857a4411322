/*
 * Holds one image entry as six String values (picuid, logo, infoid, ord, infotype and remark),
 * with getters and setters and no logic of its own.
 */
package com.alvatix.jiancy.bean.activity;

public class HomeImage {

    private String picuid;
    private String logo;
    private String infoid;
    /**
     * ord is text, so comparing two entries by it as strings puts "10" before "9"; numeric
     * ordering needs the value parsed first.
     */
    private String ord;
    private String infotype;
    private String remark;

    public HomeImage(String picuid, String logo, String infoid, String ord, String infotype, String remark) {
        this.picuid = picuid;
        this.logo = logo;
        this.infoid = infoid;
        this.ord = ord;
        this.infotype = infotype;
        this.remark = remark;
    }

    /**
     * All six fields are null until they are set.
     */
    public HomeImage() {
    }

    public String getPicuid() {
        return picuid;
    }

    public void setPicuid(String picuid) {
        this.picuid = picuid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getOrd() {
        return ord;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }

    /**
     * infotype is kept as free text, and no set of allowed values is enforced here.
     */
    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
