/*
 * Collects a credit application for submission: three lists of raw Maps (selectWebsit, basicInfo
 * and contacts), a flag to skip the mobile step, and a uid.
 */
package com.aldalor.netauction.core.model;

import java.util.List;
import java.util.Map;

/**
 * 征信申请表提交的数据model
 */

public class CreditApply {

/**
 * Raw Map types carry no key or value types, so entries read back need casts, and nothing checks
 * which keys are present.
 */
private List<Map> selectWebsit;
    private List<Map> basicInfo;
    private List<Map> contacts;
    /**
     * Defaults to false until setSkipMobile is called.
     */
    private boolean skipMobile;
    private String uid;

    public List<Map> getSelectWebsit() {
        return selectWebsit;
    }

    public void setSelectWebsit(List<Map> selectWebsit) {
        this.selectWebsit = selectWebsit;
    }

    public List<Map> getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(List<Map> basicInfo) {
        this.basicInfo = basicInfo;
    }

    public List<Map> getContacts() {
        return contacts;
    }

    public void setContacts(List<Map> contacts) {
        this.contacts = contacts;
    }

    public boolean isSkipMobile() {
        return skipMobile;
    }

    public void setSkipMobile(boolean skipMobile) {
        this.skipMobile = skipMobile;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
