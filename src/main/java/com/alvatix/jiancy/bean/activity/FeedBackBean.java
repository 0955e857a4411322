/*
 * Holds the direction, time and text of one feedback message, all as strings with no setters, so
 * they are filled reflectively.
 */
package com.alvatix.jiancy.bean.activity;

/**
 * 意见反馈的一条（GetUserFeedBackList 的 result）：direction 为 "1" 是回复，其余是用户自己发的。
 */
public class FeedBackBean {

    private String direction;
    private String createtime;
    private String content;

    public FeedBackBean() {
    }

    public String getDirection() {
        return direction;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }
}
