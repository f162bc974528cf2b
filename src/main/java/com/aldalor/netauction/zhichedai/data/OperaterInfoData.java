/*
 * Holds a business's operating details: shop name, a four-part address with three address ids,
 * phone, site type, registration date, trading time, monthly turnover, staff, parking and sales
 * counts, and a licence photo value. Coded choices are ints and counts are strings, and nothing
 * here validates or converts them. Two accessor pairs use names that differ from the fields they
 * touch.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

/**
 * 运营资料
 */
public class OperaterInfoData implements Serializable {

    /**
     * Three id fields sit beside four text address fields; nothing in this class keeps them in
     * step.
     */
    private String companyAddressID1;
    private String companyAddressID2;
    private String companyAddressID3;

    private String companyAddress1;
    private String companyAddress2;
    private String companyAddress3;
    private String companyAddress4;

    private String companyPhone;

    /**
     * 经营场所类型
     */
    private int registrationType;

    /**
     * Exposed through getRegistrationDate and setRegistrationDate, not through accessors named
     * after this field.
     */
    private String companyRegistrationDate;

    /**
     * 营业时间
     */
    private int businessTime;

    /**
     * 月均流水
     */
    private int inComeMonth;

    /**
     * 员工人数
     */
    private String numberOfEmployees;

    /**
     * 停车位数量
     */
    private String parkingSpacesNumber;

    /**
     * 月均销量
     */
    private String monthlyVehicleSales;

    /**
     * 营业执照
     */
    private int businessLicensePhoto;
    /**
     * 店名
     */
    private String workCorp;


    /**
     * Reads and writes workCorp, so the accessor name and the field name differ.
     */
    public String getCompanyName() { return workCorp; }

    public void setCompanyName(String companyName) { this.workCorp = companyName; }



    /**
     * Each of the four address parts is stored separately and may be null on its own.
     */
    public String getCompanyAddress1() {
        return companyAddress1;
    }

    public void setCompanyAddress1(String companyAddress1) {
        this.companyAddress1 = companyAddress1;
    }

    public String getCompanyAddress2() {
        return companyAddress2;
    }

    public void setCompanyAddress2(String companyAddress2) {
        this.companyAddress2 = companyAddress2;
    }

    public String getCompanyAddress3() {
        return companyAddress3;
    }

    public void setCompanyAddress3(String companyAddress3) {
        this.companyAddress3 = companyAddress3;
    }

    public String getCompanyAddress4() {
        return companyAddress4;
    }

    public void setCompanyAddress4(String companyAddress4) {
        this.companyAddress4 = companyAddress4;
    }


    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getCompanyAddressID1() {
        return companyAddressID1;
    }

    public void setCompanyAddressID1(String companyAddressID1) {
        this.companyAddressID1 = companyAddressID1;
    }

    public String getCompanyAddressID2() {
        return companyAddressID2;
    }

    public void setCompanyAddressID2(String companyAddressID2) {
        this.companyAddressID2 = companyAddressID2;
    }

    public String getCompanyAddressID3() {
        return companyAddressID3;
    }

    public void setCompanyAddressID3(String companyAddressID3) {
        this.companyAddressID3 = companyAddressID3;
    }


    /**
     * An int field starts at 0, so an unset type cannot be told apart from a type stored as 0; the
     * same holds for businessTime, inComeMonth and businessLicensePhoto.
     */
    public int getRegistrationType() {
        return registrationType;
    }

    public void setRegistrationType(int registrationType) {
        this.registrationType = registrationType;
    }

    public String getRegistrationDate() {
        return companyRegistrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        this.companyRegistrationDate = registrationDate;
    }

    public int getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(int businessTime) {
        this.businessTime = businessTime;
    }

    public int getInComeMonth() {
        return inComeMonth;
    }

    public void setInComeMonth(int inComeMonth) {
        this.inComeMonth = inComeMonth;
    }

    /**
     * Kept as text; any number format is passed through unchanged, as with parking spaces and
     * monthly sales.
     */
    public String getNumberOfEmployees() {
        return numberOfEmployees;
    }

    public void setNumberOfEmployees(String numberOfEmployees) {
        this.numberOfEmployees = numberOfEmployees;
    }

    public String getParkingSpacesNumber() {
        return parkingSpacesNumber;
    }

    public void setParkingSpacesNumber(String parkingSpacesNumber) {
        this.parkingSpacesNumber = parkingSpacesNumber;
    }

    public String getMonthlyVehicleSales() {
        return monthlyVehicleSales;
    }

    public void setMonthlyVehicleSales(String monthlyVehicleSales) {
        this.monthlyVehicleSales = monthlyVehicleSales;
    }

    /**
     * Held as an int, not a path or URL, and returned exactly as set.
     */
    public int getBusinessLicensePhoto() {
        return businessLicensePhoto;
    }

    public void setBusinessLicensePhoto(int businessLicensePhoto) {
        this.businessLicensePhoto = businessLicensePhoto;
    }





}
