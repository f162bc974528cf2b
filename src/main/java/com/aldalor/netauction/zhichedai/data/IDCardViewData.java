/*
 * Serializable holder of fields read from an identity card, all stored as strings. The side says
 * which face of the card the fields came from. The birth date is kept as separate year, month and
 * day fields, and getStrDate joins them.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class IDCardViewData implements Serializable {
    /**
     * Null until set; nothing ties which fields are filled to the side chosen.
     */
    private Side side;
    private String strName;
    private String strSex;
    private String strNation;
    private String strYear;
    private String strMonth;
    private String strDay;
    private String strAddress;
    private String strID;
    private String strAuthority;
    private String strValidity;

    /**
     * The two faces of the card; this object holds the data for one of them at a time.
     */
    public enum Side {
        FRONT, BACK
    }

    /** 出生日期，如 1990-1-1 */
    public String getStrDate() {
        // Joins the parts exactly as stored, with no padding or checks, so year "1990", month "01"
        // and day "5" give "1990-01-5", and any unset part appears as the text "null".
        return strYear + "-" + strMonth + "-" + strDay;
    }

    public Side getSide() {
        return side;
    }

    public void setSide(Side side) {
        this.side = side;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrSex() {
        return strSex;
    }

    public void setStrSex(String strSex) {
        this.strSex = strSex;
    }

    public String getStrNation() {
        return strNation;
    }

    public void setStrNation(String strNation) {
        this.strNation = strNation;
    }

    public String getStrYear() {
        return strYear;
    }

    public void setStrYear(String strYear) {
        this.strYear = strYear;
    }

    public String getStrMonth() {
        return strMonth;
    }

    public void setStrMonth(String strMonth) {
        this.strMonth = strMonth;
    }

    public String getStrDay() {
        return strDay;
    }

    public void setStrDay(String strDay) {
        this.strDay = strDay;
    }

    public String getStrAddress() {
        return strAddress;
    }

    public void setStrAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getStrAuthority() {
        return strAuthority;
    }

    public void setStrAuthority(String strAuthority) {
        this.strAuthority = strAuthority;
    }

    public String getStrValidity() {
        return strValidity;
    }

    public void setStrValidity(String strValidity) {
        this.strValidity = strValidity;
    }
}
