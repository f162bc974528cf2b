/*
 * Holds a single type string as serializable bean state; it is null until setType is called.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class UseClip implements Serializable {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
