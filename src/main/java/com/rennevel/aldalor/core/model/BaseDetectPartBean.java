/*
 * Holds a record of id, classifyId, name, code, score, order and catalog. It has an empty
 * constructor and one that sets every field in declaration order. The accessors store and return
 * values unchanged.
 */
package com.rennevel.aldalor.core.model;

import java.io.Serializable;

public class BaseDetectPartBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Boxed, so null means no id is assigned; classifyId below is a primitive and reads 0 when
     * unset.
     */
    private Long id;
    private int classifyId;
    private String name;
    private String code;
    /**
     * A float keeps about seven significant digits, so a decimal score may come back as a nearby
     * binary value.
     */
    private float score;
    private int order;
    private String catalog;

    public BaseDetectPartBean() {
    }

    /**
     * Parameters are positional, and name, code and catalog are all Strings, so passing them in
     * the wrong order still compiles.
     */
    public BaseDetectPartBean(Long id, int classifyId, String name, String code, float score, int order, String catalog) {
        this.id = id;
        this.classifyId = classifyId;
        this.name = name;
        this.code = code;
        this.score = score;
        this.order = order;
        this.catalog = catalog;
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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }
}
