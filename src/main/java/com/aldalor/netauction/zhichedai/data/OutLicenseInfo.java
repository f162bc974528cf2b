/*
 * Holds owner and licence details for one car: id card and licence image text, driver name and id
 * number, ownership and use codes, company name, issue and register dates, a registration image,
 * and a numeric car id. Field names match those in OutCarInfoData, but nothing here copies values
 * between the two.
 */
package com.aldalor.netauction.zhichedai.data;

public class OutLicenseInfo {
    private String idCardFrontImg;
    private String driverName;
    private int ownType;
    private String issueDate;
    private int useType;
    private String companyName;
    private String driverIdNumber;
    private String licenseFrontImg;
    private String registerDate;
    private String registrationImg;
    private String idCardBackImg;
    /**
     * carId is a long and reads 0 until set, so 0 cannot be told apart from an unset id.
     */
    private long carId;

    public String getLicenseFrontImg() {
        return licenseFrontImg;
    }

    public void setLicenseFrontImg(String licenseFrontImg) {
        this.licenseFrontImg = licenseFrontImg;
    }

    public String getIdCardFrontImg() {
        return idCardFrontImg;
    }

    public void setIdCardFrontImg(String idCardFrontImg) {
        this.idCardFrontImg = idCardFrontImg;
    }

    public String getIdCardBackImg() {
        return idCardBackImg;
    }

    public void setIdCardBackImg(String idCardBackImg) {
        this.idCardBackImg = idCardBackImg;
    }

    public String getRegistrationImg() {
        return registrationImg;
    }

    public void setRegistrationImg(String registrationImg) {
        this.registrationImg = registrationImg;
    }

    /**
     * ownType and useType are int codes with no range check; any int is accepted.
     */
    public int getOwnType() {
        return ownType;
    }

    public void setOwnType(int ownType) {
        this.ownType = ownType;
    }

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    /**
     * Dates are kept as text exactly as set.
     */
    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * The id number is stored without any format or checksum test.
     */
    public String getDriverIdNumber() {
        return driverIdNumber;
    }

    public void setDriverIdNumber(String driverIdNumber) {
        this.driverIdNumber = driverIdNumber;
    }
}
