/*
 * Holds the text fields read from one ID card as plain strings, each with a getter and setter.
 * Nothing is validated or parsed, so every field starts null and takes any value a setter passes.
 * It is Serializable, so one instance can be put into an Intent or Bundle.
 */
package cn.welvarex.idcard;

import java.io.Serializable;

/**
 * Fields read from an ID card: the front gives name to address and number, the back the issuing
 * authority and the time limit ("20150101-20350101").
 */
public class LFIDCard implements Serializable {

    private String name;
    private String sex;
    private String nation;
    /**
     * The birth date is kept as three separate strings. Nothing joins them or checks that they
     * form a real date.
     */
    private String year;
    private String month;
    private String day;
    private String address;
    private String number;
    private String authority;
    /**
     * The whole validity range is stored as one string. The two dates in it are not split and its
     * format is never checked.
     */
    private String timelimit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getTimelimit() {
        return timelimit;
    }

    public void setTimelimit(String timelimit) {
        this.timelimit = timelimit;
    }

}
