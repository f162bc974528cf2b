/*
 * Groups a member id with a list of BankInfo entries. The list is stored and returned by reference
 * and is null until set.
 */
package com.aldalor.netauction.core.model;

import java.util.List;

public class CardListBean {
    private List<BankInfo> bankCardList;
    private String memberId;

    public List<BankInfo> getBankCardList() {
        return bankCardList;
    }

    public void setBankCardList(List<BankInfo> bankCardList) {
        this.bankCardList = bankCardList;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
