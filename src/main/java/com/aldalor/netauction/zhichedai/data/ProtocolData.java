/*
 * Serializable holder that pairs a process code string with a ProtocolContentData model. Getters
 * and setters assign and return the references directly, with no validation, so both fields stay
 * null until set.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

/**
 * 协议数据
 */

public class ProtocolData implements Serializable {

    /**
     * 流程枚举编号
     */
    private String code;

    /**
     * 协议Model
     */
    private ProtocolContentData protocolTitleAndContent;

    public ProtocolContentData getProtocolTitleAndContent() {
        return protocolTitleAndContent;
    }

    public void setProtocolTitleAndContent(ProtocolContentData protocolTitleAndContent) {
        this.protocolTitleAndContent = protocolTitleAndContent;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
