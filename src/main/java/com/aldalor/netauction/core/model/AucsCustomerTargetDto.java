/*
 * Serializable record of a name, a sex and a targetInfo string, each a plain field with a getter
 * and setter pair.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class AucsCustomerTargetDto implements Serializable {
    private String name;
    /**
     * Kept as a free string; no set of allowed values is checked here.
     */
    private String sex;
    private String targetInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTargetInfo() {
        return targetInfo;
    }

    public void setTargetInfo(String targetInfo) {
        this.targetInfo = targetInfo;
    }
}
