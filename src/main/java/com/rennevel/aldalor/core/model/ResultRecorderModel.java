/*
 * Serializable record with a nullable Long key, several strings, a long time value and an int
 * order. It is filled field by field through setters or all at once by the seven-argument
 * constructor, and no method checks or converts values.
 */
package com.rennevel.aldalor.core.model;

import java.io.Serializable;

public class ResultRecorderModel implements Serializable {
    /**
     * A fixed version of 1 means Java does not compute one from the class shape, so already
     * serialized instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private Long _id;
    private String did;
    private String name;
    private String path;
    /**
     * lengh is kept as text rather than a number, and nothing here parses it.
     */
    private String lengh;
    private long creatTime;
    private int orderNum;

    public ResultRecorderModel() {
    }

    /**
     * Arguments are assigned exactly as given, in declaration order, with no null or range checks.
     */
    public ResultRecorderModel(Long _id, String did, String name, String path, String lengh, long creatTime, int orderNum) {
        this._id = _id;
        this.did = did;
        this.name = name;
        this.path = path;
        this.lengh = lengh;
        this.creatTime = creatTime;
        this.orderNum = orderNum;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLengh() {
        return lengh;
    }

    public void setLengh(String lengh) {
        this.lengh = lengh;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}
