/*
 * Holds the text fields read from one bank card as plain strings, each with a getter and setter.
 * Nothing is checked or parsed, so every field starts null and keeps whatever a setter gives it,
 * null or empty included. It is Serializable, so an instance can go into an Intent or Bundle as a
 * single extra.
 */
package cn.welvarex.bankcard;

import java.io.Serializable;

/**
 * Fields read from a bank card.
 */
public class LFBankCard implements Serializable {

    private String cardNumber;
    private String bankName;
    private String bankIdentificationNumber;
    private String cardName;
    private String cardType;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankIdentificationNumber() {
        return bankIdentificationNumber;
    }

    public void setBankIdentificationNumber(String bankIdentificationNumber) {
        this.bankIdentificationNumber = bankIdentificationNumber;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

}
