/*
 * Holds only a boxed Long _id, null until set, with a fixed serialVersionUID.
 */
package com.rennevel.aldalor.core.model;

import java.io.Serializable;

public class BaseVideoPartModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long _id;

    public BaseVideoPartModel() {
    }

    public BaseVideoPartModel(Long _id) {
        this._id = _id;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
