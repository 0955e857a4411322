/*
 * Holds one cached article. MoreCacheAdapter shows its title and commentcount, hides the count
 * when it is exactly "0", and opens the article by infoid.
 */
package com.alvatix.jiancy.bean.activity;

/**
 * 离线缓存里的一篇文章（CacheDownloadBean 的 theresult）；content 为文章正文，离线时显示。
 */
public class TheresultBean {

    private String infoid;
    private String title;
    private String createtime;
    private String commentcount;
    private String content;

    public TheresultBean() {
    }

    public String getInfoid() {
        return infoid;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public String getContent() {
        return content;
    }
}
