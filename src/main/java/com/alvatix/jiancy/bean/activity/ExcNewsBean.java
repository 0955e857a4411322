/*
 * Holds one exclusive message's direction, time and text; direction is a string, so callers
 * compare it as "1" or "2".
 */
package com.alvatix.jiancy.bean.activity;

/**
 * 专属消息（GetUserExcNewsList 的 result）：direction 为 "1" 是检察院发给用户的，"2" 是用户发出的。
 */
public class ExcNewsBean {

    private String direction;
    private String createtime;
    private String content;

    public ExcNewsBean() {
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
