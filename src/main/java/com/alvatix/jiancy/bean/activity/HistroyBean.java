/*
 * Holds one read article. HistroyAdapter shows its title, abst and createtime and opens it by
 * infoid, mapping infotype "1" to type 1 and anything else to 2.
 */
package com.alvatix.jiancy.bean.activity;

/**
 * 某天读过的一篇文章（GetOneDayHistoryInfoRecord 的 result）；infotype "1" 为新闻。
 */
public class HistroyBean {

    private String infoid;
    private String title;
    private String abst;
    private String createtime;
    private String infotype;

    public HistroyBean() {
    }

    public String getInfoid() {
        return infoid;
    }

    public String getTitle() {
        return title;
    }

    public String getAbst() {
        return abst;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getInfotype() {
        return infotype;
    }
}
