/*
 * Stores one emergency contact's name, mobile number, relation and status, all as unvalidated
 * strings.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class EmergencyContactInfo implements Serializable {
    private String name;
    private String mobile;
    /**
     * Stored as given rather than chosen from a fixed set.
     */
    private String relation;
    /**
     * Free text, and this class defines no states and checks no transitions.
     */
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
