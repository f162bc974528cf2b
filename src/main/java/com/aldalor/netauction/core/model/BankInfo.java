/*
 * Serializable bank card record: holder and bank names, two bank codes, the card string and type,
 * two logo fields, two integer flags, a package name with a download url, a letter and a selected
 * flag. Selected is a plain state field kept alongside the data and changed through setSelected.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class BankInfo implements Serializable {
    private String name;
    private String bankName;
    private String bankCode;
    private String urgentBankCode;
    /**
     * Kept as a String, so leading zeros and long digit runs stay exactly as given.
     */
    private String bankcard;
    private String cardType;
    private String bankLogo;
    private String bankLogoUrl;
    /**
     * An int rather than a boolean; it reads 0 when never set.
     */
    private int isDefaultBankcard;
    private int accountType;
    /**
     * The leading lower-case a makes the accessors getaPackage, setaPackage, getaDownloadUrl and
     * setaDownloadUrl, with the a kept lower case.
     */
    private String aPackage;
    private String aDownloadUrl;
    private String letter;
    /**
     * Reads false for a new instance until setSelected changes it.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getUrgentBankCode() {
        return urgentBankCode;
    }

    public void setUrgentBankCode(String urgentBankCode) {
        this.urgentBankCode = urgentBankCode;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public String getBankLogoUrl() {
        return bankLogoUrl;
    }

    public void setBankLogoUrl(String bankLogoUrl) {
        this.bankLogoUrl = bankLogoUrl;
    }

    public int getIsDefaultBankcard() {
        return isDefaultBankcard;
    }

    public void setIsDefaultBankcard(int isDefaultBankcard) {
        this.isDefaultBankcard = isDefaultBankcard;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getaPackage() {
        return aPackage;
    }

    public void setaPackage(String aPackage) {
        this.aPackage = aPackage;
    }

    public String getaDownloadUrl() {
        return aDownloadUrl;
    }

    public void setaDownloadUrl(String aDownloadUrl) {
        this.aDownloadUrl = aDownloadUrl;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
