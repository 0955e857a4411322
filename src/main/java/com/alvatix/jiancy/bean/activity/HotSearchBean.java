/*
 * Pairs a search content string with its repeatcount; both are stored as text and returned
 * unchanged.
 */
package com.alvatix.jiancy.bean.activity;

public class HotSearchBean {

    private String content;
    private String repeatcount;

    public HotSearchBean(String content, String repeatcount) {
        this.content = content;
        this.repeatcount = repeatcount;
    }

    public HotSearchBean() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * repeatcount is a String, so compared as text "10" comes before "9"; it must be parsed before
     * counts can be compared by size.
     */
    public String getRepeatcount() {
        return repeatcount;
    }

    public void setRepeatcount(String repeatcount) {
        this.repeatcount = repeatcount;
    }

}
