/*
 * Stores a buyer name, a card value and a phone number as plain strings with getters and setters.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class HolderCardInfo implements Serializable {
    private String buyerName;
    /**
     * Kept as text, so leading zeros and length are preserved as given.
     */
    private String card;
    private String phone;

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
