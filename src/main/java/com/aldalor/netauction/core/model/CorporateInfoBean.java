/*
 * Holds four Strings for a corporate account: the account number, the bank name, the account name
 * and a transfer code, each with a plain getter and setter.
 */
package com.aldalor.netauction.core.model;

/**
 * 作用  对公账户信息
 */
public class CorporateInfoBean {

    private String corporateAccount;
    private String corporateAccountBankName;
    private String corporateName;
    /**
     * No format or length is checked on any field, transferCode included, so the setters accept
     * null or empty text unchanged.
     */
    private String transferCode;

    public String getCorporateAccount() {
        return corporateAccount;
    }

    public void setCorporateAccount(String corporateAccount) {
        this.corporateAccount = corporateAccount;
    }

    public String getCorporateAccountBankName() {
        return corporateAccountBankName;
    }

    public void setCorporateAccountBankName(String corporateAccountBankName) {
        this.corporateAccountBankName = corporateAccountBankName;
    }

    public String getCorporateName() {
        return corporateName;
    }

    public void setCorporateName(String corporateName) {
        this.corporateName = corporateName;
    }

    public String getTransferCode() {
        return transferCode;
    }

    public void setTransferCode(String transferCode) {
        this.transferCode = transferCode;
    }
}
