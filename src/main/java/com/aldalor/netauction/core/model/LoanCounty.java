/*
 * Maps one row of the t_loan_county table through the framework's @Table annotation. The row holds
 * an id, a parent id and a name as strings.
 */
package com.aldalor.netauction.core.model;

import com.aldalor.framework.database.impl.finaldb.annotation.Table;

import java.io.Serializable;

@Table(name = "t_loan_county")
public class LoanCounty implements Serializable {
    private String id;
    /**
     * Refers to the parent's id and is not checked against any row here.
     */
    private String pid;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
