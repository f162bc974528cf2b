/*
 * Serializable holder of an int id, which defaults to 0, plus name and desc strings that stay null
 * until set.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

public class Logistics implements Serializable {
    private int id;
    private String name;
    private String desc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
