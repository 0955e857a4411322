/*
 * Holds an id and a name fixed at construction; with no setters, neither changes afterwards.
 */
package com.alvatix.jiancy.bean.activity;

/**
 * 律师申请事项：编号与名称。
 */
public class LawyerBean {

    private String id;
    private String name;

    public LawyerBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
