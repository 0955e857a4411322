/*
 * Holds a court's name and code; the fields have no setters, so they are filled reflectively or
 * stay null.
 */
package com.alvatix.jiancy.bean.activity;

/**
 * 法院（GetLegalDocListFromPublicNetMsgByCourtStr 不带 court 时的 result）。
 */
public class CourtBean {

    private String name;
    private String code;

    public CourtBean() {
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
