/*
 * Holds a procedure's id and title; TechnologicalProcessAdapter sends both to the detail screen.
 */
package com.alvatix.jiancy.bean.activity;

/**
 * 常用流程（GetFlowList 的 result）。
 */
public class FlowBean {

    private String flowid;
    private String title;

    public FlowBean() {
    }

    public String getFlowid() {
        return flowid;
    }

    public String getTitle() {
        return title;
    }
}
