/*
 * Carries the bank card fields openBankName, bankChName and creditCard as plain strings, with the
 * same names ApplyCreditInfo uses. It is Serializable with no declared serialVersionUID, so
 * changing its fields changes its serialized form.
 */
package com.aldalor.netauction.credit.model;

import java.io.Serializable;

public class PayBankCardInfo implements Serializable {
    private String openBankName;
    private String bankChName;
    private String creditCard;

    public String getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(String creditCard) {
        this.creditCard = creditCard;
    }

    public String getOpenBankName() {
        return openBankName;
    }

    public void setOpenBankName(String openBankName) {
        this.openBankName = openBankName;
    }

    public String getBankChName() {
        return bankChName;
    }

    public void setBankChName(String bankChName) {
        this.bankChName = bankChName;
    }
}
