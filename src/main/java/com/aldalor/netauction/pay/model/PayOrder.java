/*
 * Serializable wrapper for a single no_order string, the same key MobileSecurePayer.payAuth reads
 * from the order JSON.
 */
package com.aldalor.netauction.pay.model;

import java.io.Serializable;

public class PayOrder implements Serializable {
    private String no_order;

    public String getNo_order() {
        return no_order;
    }

    public void setNo_order(String no_order) {
        this.no_order = no_order;
    }
}
