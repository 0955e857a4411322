/*
 * Holds an article category's id and name, with only getters and an empty constructor.
 */
package com.alvatix.jiancy.bean.activity;

/**
 * 文章分类（GetInfoTypeList 的 result）。
 */
public class TypeBean {

    private String typeid;
    private String typename;

    public TypeBean() {
    }

    public String getTypeid() {
        return typeid;
    }

    public String getTypename() {
        return typename;
    }
}
