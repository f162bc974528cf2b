/*
 * Serializable holder for four AccountListModel lists (a general list, an account list, a reason
 * list and a type list) plus a current margin string, each with a plain getter and setter.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class RefundList implements Serializable {

    /**
     * Each list stays null until its setter runs, because nothing initialises an empty list, and
     * setters keep the caller's reference.
     */
    private List<AccountListModel> list;

    private List<AccountListModel> accountList;
    /**
     * 退款原因
     */
    private List<AccountListModel> reasonList;
    private List<AccountListModel> typeList;
    /**
     * The current margin is kept as a string, so callers must parse it before any numeric use.
     */
    private String currentMargin;

    public List<AccountListModel> getList() {
        return list;
    }

    public void setList(List<AccountListModel> list) {
        this.list = list;
    }

    public List<AccountListModel> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<AccountListModel> accountList) {
        this.accountList = accountList;
    }

    public List<AccountListModel> getReasonList() {
        return reasonList;
    }

    public void setReasonList(List<AccountListModel> reasonList) {
        this.reasonList = reasonList;
    }

    public List<AccountListModel> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<AccountListModel> typeList) {
        this.typeList = typeList;
    }

    public String getCurrentMargin() {
        return currentMargin;
    }

    public void setCurrentMargin(String currentMargin) {
        this.currentMargin = currentMargin;
    }

}
