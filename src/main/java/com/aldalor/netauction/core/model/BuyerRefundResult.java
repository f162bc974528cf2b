/*
 * Serializable result that pairs a message with an account list model; both fields are null until
 * set.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class BuyerRefundResult implements Serializable {

    private String resultMessage;
    /**
     * Serializing this object succeeds only if this field is null or AccountListModel is
     * Serializable too.
     */
    private AccountListModel accountListModel;

    public AccountListModel getAccountListModel() {
        return accountListModel;
    }

    public void setAccountListModel(AccountListModel accountListModel) {
        this.accountListModel = accountListModel;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
