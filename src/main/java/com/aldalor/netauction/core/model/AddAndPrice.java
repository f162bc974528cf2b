/*
 * Serializable holder of two strings, each stored as given by its setter and returned unchanged,
 * with no price parsing.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class AddAndPrice implements Serializable {

    String getPickCarAddress;// 提车地点
    String psychologicalPrice;// 心里价位

    /**
     * The accessor repeats get because the field name itself starts with get.
     */
    public String getGetPickCarAddress() {
        return getPickCarAddress;
    }

    public void setGetPickCarAddress(String getPickCarAddress) {
        this.getPickCarAddress = getPickCarAddress;
    }

    public String getPsychologicalPrice() {
        return psychologicalPrice;
    }

    public void setPsychologicalPrice(String psychologicalPrice) {
        this.psychologicalPrice = psychologicalPrice;
    }
}
