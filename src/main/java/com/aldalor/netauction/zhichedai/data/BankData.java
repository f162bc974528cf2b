/*
 * Describes one bank list entry: display names, a logo address, a numeric id, a list-grouping
 * letter and a bank code. Every field is set and read through plain accessors with no checks.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class BankData implements Serializable {
    //银行中文名称
    private String bankChName;
    //银行英文名称
    private String bankEnName;
    //银行logo URL
    private String bankLogoUrl;
    //银行ID
    private int id;
    //列表首字母
    private String letter;
    //银行行号
    private long urgentBankCode;

    public String getBankChName() {
        return bankChName;
    }

    public void setBankChName(String bankChName) {
        this.bankChName = bankChName;
    }

    public String getBankEnName() {
        return bankEnName;
    }

    public void setBankEnName(String bankEnName) {
        this.bankEnName = bankEnName;
    }

    public String getBankLogoUrl() {
        return bankLogoUrl;
    }

    public void setBankLogoUrl(String bankLogoUrl) {
        this.bankLogoUrl = bankLogoUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * urgentBankCode is a long, so it can hold codes wider than an int allows. Being primitive, it
     * reads 0 when unset rather than null.
     */
    public long getUrgentBankCode() {
        return urgentBankCode;
    }

    public void setUrgentBankCode(long urgentBankCode) {
        this.urgentBankCode = urgentBankCode;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
