/*
 * Pairs a province id with a code, both Strings, through plain getters and setters with no checks.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class ProvinceInfo implements Serializable {
    private String id;
    private String code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
