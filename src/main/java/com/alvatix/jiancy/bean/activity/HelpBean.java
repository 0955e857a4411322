/*
 * Holds a help entry's id and title; HelpAdapter sends the id under the "flowid" key.
 */
package com.alvatix.jiancy.bean.activity;

/**
 * 帮助条目（GetHelpList 的 result）。
 */
public class HelpBean {

    private String helpid;
    private String title;

    public HelpBean() {
    }

    public String getHelpid() {
        return helpid;
    }

    public String getTitle() {
        return title;
    }
}
