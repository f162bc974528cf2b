/*
 * Holds one bank card record: holder name and identity number, the phone number tied to the card,
 * a buyer id, the card number, a numeric record id, a debit-card flag and the opening bank name.
 * Every field uses a plain accessor with no validation or formatting.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class BankInfoData implements Serializable {
    //申请人姓名
    private String applyName;
    //银行预留手机号码
    private String bankMobileNo;
    //买家端唯一用户标识
    private String buyerId;
    //银行卡卡号
    private String creditCard;
    //卡流水ID
    private int id;
    //申请人身份证号
    private String idCard;
    //是否借记卡
    private int isDebitCard;
    //开户行名称
    private String openBankName;

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getBankMobileNo() {
        return bankMobileNo;
    }

    public void setBankMobileNo(String bankMobileNo) {
        this.bankMobileNo = bankMobileNo;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    /**
     * The card number is held as text, so leading zeros and long digit runs are kept exactly as
     * given.
     */
    public String getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(String creditCard) {
        this.creditCard = creditCard;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * isDebitCard is an int rather than a boolean, and nothing here limits it to particular
     * values; it reads 0 when never set.
     */
    public int getIsDebitCard() {
        return isDebitCard;
    }

    public void setIsDebitCard(int isDebitCard) {
        this.isDebitCard = isDebitCard;
    }

    public String getOpenBankName() {
        return openBankName;
    }

    public void setOpenBankName(String openBankName) {
        this.openBankName = openBankName;
    }
}
