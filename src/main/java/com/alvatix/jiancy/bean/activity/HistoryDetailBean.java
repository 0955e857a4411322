/*
 * Holds one event's year, month, day and title, each kept as a string rather than as a date.
 */
package com.alvatix.jiancy.bean.activity;

/**
 * 历史上的今天的一条记录（GetTodayInHistoryMsg 的 result）。
 */
public class HistoryDetailBean {

    private String year;
    private String month;
    private String day;
    private String title;

    public HistoryDetailBean() {
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getTitle() {
        return title;
    }
}
