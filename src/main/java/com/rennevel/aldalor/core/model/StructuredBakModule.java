/*
 * Serializable record with a nullable Long _id, the strings id and name, and the ints priority and
 * status. Unlike the position, key and key item records, it holds no link to another record's id.
 */
package com.rennevel.aldalor.core.model;

import java.io.Serializable;

public class StructuredBakModule implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long _id;
    private String id;
    private String name;
    private int priority;
    private int status;

    public StructuredBakModule() {
    }

    /**
     * Assigns all five fields as given with no null or range checks, so a null _id or a 0 status
     * passes straight through.
     */
    public StructuredBakModule(Long _id, String id, String name, int priority, int status) {
        this._id = _id;
        this.id = id;
        this.name = name;
        this.priority = priority;
        this.status = status;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
