/*
 * Holds one addressUrl string as serializable bean state; it stays null until setAddressUrl stores
 * a value.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class ZhiFenQi implements Serializable {
    private String addressUrl;

    public String getAddressUrl() {
        return addressUrl;
    }

    public void setAddressUrl(String addressUrl) {
        this.addressUrl = addressUrl;
    }
}
