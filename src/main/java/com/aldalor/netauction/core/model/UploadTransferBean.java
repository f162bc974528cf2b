/*
 * Groups the data an upload-transfer step reads: a final price and overtime as Strings, corporate
 * info, a default bound bank card, advance-payment entries and transfer accounts. Setters store
 * the given references directly, so the lists and nested beans are shared with the caller. Each of
 * them is null until set.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class UploadTransferBean implements Serializable {
    /**
     * finalPrice is kept as text, so it must be parsed before it can be compared or summed.
     */
    private String finalPrice;
    private String overtime;
    private CorporateInfoBean corporateInfo;
    private BindBankCardBean defaultBankcard;
    private List<TransferBean> buyerAdvancePaymentList;
    private List<BankInfo> transferAccounts;

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getOvertime() {
        return overtime;
    }

    public void setOvertime(String overtime) {
        this.overtime = overtime;
    }

    public CorporateInfoBean getCorporateInfo() {
        return corporateInfo;
    }

    public void setCorporateInfo(CorporateInfoBean corporateInfo) {
        this.corporateInfo = corporateInfo;
    }

    public BindBankCardBean getDefaultBankcard() {
        return defaultBankcard;
    }

    public void setDefaultBankcard(BindBankCardBean defaultBankcard) {
        this.defaultBankcard = defaultBankcard;
    }

    public List<TransferBean> getBuyerAdvancePaymentList() {
        return buyerAdvancePaymentList;
    }

    public void setBuyerAdvancePaymentList(List<TransferBean> buyerAdvancePaymentList) {
        this.buyerAdvancePaymentList = buyerAdvancePaymentList;
    }

    public List<BankInfo> getTransferAccounts() {
        return transferAccounts;
    }

    public void setTransferAccounts(List<BankInfo> transferAccounts) {
        this.transferAccounts = transferAccounts;
    }
}
