/*
 * Carries two string answers: whether a contract must be signed and the URL to sign it at. Both
 * are null until set, and neither is checked here.
 */
package com.aldalor.netauction.credit.model;

public class ContractChangeInfo {
    String isNeedSign;      //是否需要签合同
    String dynamicUrl;		//签署url

    public String getDynamicUrl() {
        return dynamicUrl;
    }

    public void setDynamicUrl(String dynamicUrl) {
        this.dynamicUrl = dynamicUrl;
    }

    public String getIsNeedSign() {
        return isNeedSign;
    }

    public void setIsNeedSign(String isNeedSign) {
        this.isNeedSign = isNeedSign;
    }
}
