/*
 * Holds a list of items of type T alongside a set of scalar values, all read and written through
 * plain getters and setters. Nothing is computed or validated: each setter stores its argument as
 * given, and each getter returns the stored value. An instance built through the implicit
 * no-argument constructor holds zero in every number and null in the list and every string until a
 * setter runs.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only when the list and every element in it are
 * serializable too; otherwise writing throws NotSerializableException.
 */
public class ListData<T> implements Serializable {

    /**
     * 保证金
     */
    int currentmargin;

    String bak;

    int applyId;

    int refundStatus;

    String refundStatusContent;

    String refundStatusExplain;

    /**
     * 保证金退款原因
     */
    String reason;

    /**
     * 买方金币
     */
    long buyerGold;
    /**
     * These two fields are private while the rest are package-private, so other classes in this
     * package can read or change the others directly, bypassing the setters.
     */
    private int isHaveApplyRecord;
    private int isShowButton;

    /**
     * rows and total are stored independently of list, and nothing here keeps either in step with
     * list.size().
     */
    int rows;
    int total;

    /**
     * Stays null until setList runs, so callers of getList must handle null.
     */
    List<T> list;

    public int getIsHaveApplyRecord() {
        return isHaveApplyRecord;
    }

    public void setIsHaveApplyRecord(int isHaveApplyRecord) {
        this.isHaveApplyRecord = isHaveApplyRecord;
    }

    public int getApplyId() {
        return applyId;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getRefundStatusContent() {
        return refundStatusContent;
    }

    public void setRefundStatusContent(String refundStatusContent) {
        this.refundStatusContent = refundStatusContent;
    }

    public String getRefundStatusExplain() {
        return refundStatusExplain;
    }

    public void setRefundStatusExplain(String refundStatusExplain) {
        this.refundStatusExplain = refundStatusExplain;
    }

    public int getCurrentmargin() {
        return currentmargin;
    }

    public void setCurrentmargin(int currentmargin) {
        this.currentmargin = currentmargin;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored reference itself, so changes a caller makes to the returned list are seen
     * through this object.
     */
    public List<T> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference without copying it, so the caller and this object share
     * one list afterwards.
     */
    public void setList(List<T> list) {
        this.list = list;
    }

    public String getBak() {
        return bak;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * buyerGold is the only long field; every other numeric field is an int and so cannot hold
     * values above 2147483647.
     */
    public long getBuyerGold() {
        return buyerGold;
    }

    public void setBuyerGold(long buyerGold) {
        this.buyerGold = buyerGold;
    }

    public int getIsShowButton() {
        return isShowButton;
    }

    public void setIsShowButton(int isShowButton) {
        this.isShowButton = isShowButton;
    }

    /**
     * 成交退款申请id
     */
    int transactionApplyId;

    /**
     * 是否显示成交退款按钮 1:显示
     */
    int refundDepositButton;

    /**
     * 成交退款按钮文字
     */
    String refundTransactionContent;

    /**
     * 可退金额
     */
    int retrievableMoney;

    /**
     * 退款类型
     */
    int refundType;

    /**
     * 0:去申请；1：查看处理结果
     */
    int refundTransactionStatus;

    /**
     * As with every accessor here, there is no range check, so zero or negative values are stored
     * and returned unchanged.
     */
    public int getTransactionApplyId() {
        return transactionApplyId;
    }

    public void setTransactionApplyId(int transactionApplyId) {
        this.transactionApplyId = transactionApplyId;
    }

    public int getRefundDepositButton() {
        return refundDepositButton;
    }

    public void setRefundDepositButton(int refundDepositButton) {
        this.refundDepositButton = refundDepositButton;
    }

    public String getRefundTransactionContent() {
        return refundTransactionContent;
    }

    public void setRefundTransactionContent(String refundTransactionContent) {
        this.refundTransactionContent = refundTransactionContent;
    }

    public int getRetrievableMoney() {
        return retrievableMoney;
    }

    public void setRetrievableMoney(int retrievableMoney) {
        this.retrievableMoney = retrievableMoney;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public int getRefundTransactionStatus() {
        return refundTransactionStatus;
    }

    public void setRefundTransactionStatus(int refundTransactionStatus) {
        this.refundTransactionStatus = refundTransactionStatus;
    }
}
