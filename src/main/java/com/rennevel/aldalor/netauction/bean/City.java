/*
 * Serializable holder of three strings, id, pid and name, each null until set. pid is stored as
 * given; nothing here links one City to another.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

public class City implements Serializable {
    private String id;
    private String pid;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
