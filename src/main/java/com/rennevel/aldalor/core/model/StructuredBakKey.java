/*
 * Serializable record with a nullable Long _id, the strings id, positionId and name, and the ints
 * priority and status. It is built empty and set field by field, or filled by the six-argument
 * constructor in declaration order.
 */
package com.rennevel.aldalor.core.model;

import java.io.Serializable;

public class StructuredBakKey implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * _id and id are separate values: _id is a boxed Long that may be null, while id is an
     * independent string.
     */
    private Long _id;
    private String id;
    private String positionId;
    private String name;
    /**
     * priority and status are plain ints that default to 0, and no range or ordering is enforced
     * here.
     */
    private int priority;
    private int status;

    public StructuredBakKey() {
    }

    public StructuredBakKey(Long _id, String id, String positionId, String name, int priority, int status) {
        this._id = _id;
        this.id = id;
        this.positionId = positionId;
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

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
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
