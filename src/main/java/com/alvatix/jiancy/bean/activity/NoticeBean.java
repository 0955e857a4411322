/*
 * Holds a notice's title, time and content, which NoticeAdapter binds to one row.
 */
package com.alvatix.jiancy.bean.activity;

/**
 * 通知消息、系统消息（GetNoticeList、GetNewsList 的 result）。
 */
public class NoticeBean {

    private String title;
    private String createtime;
    private String content;

    public NoticeBean() {
    }

    public String getTitle() {
        return title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }
}
