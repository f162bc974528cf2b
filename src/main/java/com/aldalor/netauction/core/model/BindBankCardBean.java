/*
 * Holds a bank name, a card value and a default-card marker as plain strings behind getters and
 * setters. It is Serializable, so it can be passed or stored whole.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class BindBankCardBean implements Serializable {
    private String bankName;
    private String bankcard;
    /**
     * Kept as text rather than a boolean, and nothing here parses or checks it.
     */
    private String isDefaultBankcard;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public String getIsDefaultBankcard() {
        return isDefaultBankcard;
    }

    public void setIsDefaultBankcard(String isDefaultBankcard) {
        this.isDefaultBankcard = isDefaultBankcard;
    }
}
