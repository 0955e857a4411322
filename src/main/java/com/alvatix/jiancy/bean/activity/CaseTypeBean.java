/*
 * Holds one case type's id and name; with an empty constructor and only getters, fields stay null
 * unless filled reflectively.
 */
package com.alvatix.jiancy.bean.activity;

/**
 * 申诉的案件类型（GetCaseType 的 result）。
 */
public class CaseTypeBean {

    private String casetypeid;
    private String casetypename;

    public CaseTypeBean() {
    }

    public String getCasetypeid() {
        return casetypeid;
    }

    public String getCasetypename() {
        return casetypename;
    }
}
