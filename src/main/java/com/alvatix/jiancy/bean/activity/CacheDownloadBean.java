/*
 * Groups a list of TheresultBean entries under three text values: monthandday, typetwoid and
 * typetwoname. The list is kept by reference, since the constructor, setter and getter all pass
 * the same List object, so a change made through one holder shows up for every other holder.
 */
package com.alvatix.jiancy.bean.activity;

import java.util.List;

public class CacheDownloadBean {

    private String monthandday;
    private String typetwoid;
    private String typetwoname;
    private List<TheresultBean> theresult;

    public CacheDownloadBean(String monthandday, String typetwoid, String typetwoname, List<TheresultBean> theresult) {
        this.monthandday = monthandday;
        this.typetwoid = typetwoid;
        this.typetwoname = typetwoname;
        this.theresult = theresult;
    }

    /**
     * Leaves theresult null, not empty, until it is set, so a caller that iterates getTheresult()
     * must check for null first.
     */
    public CacheDownloadBean() {
    }

    public String getMonthandday() {
        return monthandday;
    }

    public void setMonthandday(String monthandday) {
        this.monthandday = monthandday;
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

    public List<TheresultBean> getTheresult() {
        return theresult;
    }

    public void setTheresult(List<TheresultBean> theresult) {
        this.theresult = theresult;
    }

}
