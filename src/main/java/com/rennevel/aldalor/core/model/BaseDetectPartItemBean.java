/*
 * Holds an item record with its own id, a classifyId, a partId, name, code, score and ord, plus
 * empty and all-field constructors. No value is checked.
 */
package com.rennevel.aldalor.core.model;

import java.io.Serializable;

public class BaseDetectPartItemBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private int classifyId;
    /**
     * partId has the same boxed Long type as BaseDetectPartBean's id, but nothing here ties the
     * two together, and null is allowed.
     */
    private Long partId;
    private String name;
    private String code;
    private float score;
    /**
     * ord is a plain int that reads 0 when unset; no ordering is applied here.
     */
    private int ord;

    public BaseDetectPartItemBean() {
    }

    /**
     * Parameters follow field order, and name and code are both Strings, so passing them swapped
     * still compiles.
     */
    public BaseDetectPartItemBean(Long id, int classifyId, Long partId, String name, String code, float score, int ord) {
        this.id = id;
        this.classifyId = classifyId;
        this.partId = partId;
        this.name = name;
        this.code = code;
        this.score = score;
        this.ord = ord;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public Long getPartId() {
        return partId;
    }

    public void setPartId(Long partId) {
        this.partId = partId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }
}
