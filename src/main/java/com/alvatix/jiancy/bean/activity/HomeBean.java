/*
 * Holds one article row. DetailActivity fills a list of these with Gson from the related-info
 * result. Every field is a String, logonum included, and there are no setters, so values come only
 * from parsing.
 */
package com.alvatix.jiancy.bean.activity;

/**
 * 文章列表的一行（GetInfoList 等的 result）；logonum 为图片数 0、1 或 3。
 */
public class HomeBean {

    private String infoid;
    private String title;
    private String abst;
    private String createtime;
    private String logonum;
    private String logo1;
    private String logo2;
    private String logo3;

    public HomeBean() {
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

    public String getLogonum() {
        return logonum;
    }

    public String getLogo1() {
        return logo1;
    }

    public String getLogo2() {
        return logo2;
    }

    public String getLogo3() {
        return logo3;
    }
}
