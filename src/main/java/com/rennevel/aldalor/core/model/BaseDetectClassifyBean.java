/*
 * Holds a boxed Long _id beside an int id and a name, with empty and all-field constructors and
 * plain accessors.
 */
package com.rennevel.aldalor.core.model;

import java.io.Serializable;

public class BaseDetectClassifyBean implements Serializable {
    /**
     * A fixed version id keeps older serialized copies readable after compatible changes such as
     * added fields.
     */
    private static final long serialVersionUID = 1L;
    /**
     * _id may be null, while id reads 0 when unset.
     */
    private Long _id;
    private int id;
    private String name;

    public BaseDetectClassifyBean() {
    }

    public BaseDetectClassifyBean(Long _id, int id, String name) {
        this._id = _id;
        this.id = id;
        this.name = name;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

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
}
