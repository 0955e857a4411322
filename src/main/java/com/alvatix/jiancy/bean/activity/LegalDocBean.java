/*
 * Holds six String values (region, title, nummsg, date, htmlurl and url), reachable through
 * getters and setters.
 */
package com.alvatix.jiancy.bean.activity;

/**
 * No constructor is declared, so only the implicit no-argument one exists, and every field starts
 * as null.
 */
public class LegalDocBean {

    /**
     * These fields have package access rather than private, so other classes in this package can
     * read or write them directly, bypassing the setters.
     */
    String region;
    String title;
    String nummsg;
    String date;
    String htmlurl;
    String url;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNummsg() {
        return nummsg;
    }

    public void setNummsg(String nummsg) {
        this.nummsg = nummsg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHtmlurl() {
        return htmlurl;
    }

    public void setHtmlurl(String htmlurl) {
        this.htmlurl = htmlurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
