/*
 * Serializable holder for two lists of BankCard, agreementList and cardList; the setters store the
 * given list reference as is, and either list is null until set.
 */
package com.aldalor.netauction.pay.model;

import java.io.Serializable;
import java.util.List;

public class Agreement implements Serializable {
    private List<BankCard> agreementList;
    private List<BankCard> cardList;

    public List<BankCard> getAgreementList() {
        return agreementList;
    }

    public void setAgreementList(List<BankCard> agreementList) {
        this.agreementList = agreementList;
    }

    public List<BankCard> getCardList() {
        return cardList;
    }

    public void setCardList(List<BankCard> cardList) {
        this.cardList = cardList;
    }
}
