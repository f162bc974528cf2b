/*
 * Base vehicle model for listings, extended by Bidden to add bid data. It holds identity,
 * descriptive text, location, registration and rating, follow counts, auction and business-line
 * codes, and many display flags. Almost every value is a String or an int flag. Only buyPoint,
 * buyMoney and logisticsMoney are doubles, and only scrapMileage is a boxed Integer, so it alone
 * can be null and will throw if unboxed into an int. The accessors are plain get/set pairs with no
 * checks.
 */
package com.aldalor.netauction.core.model;

/**
 * Fields declared without private are package-visible, so Bidden and other classes in this package
 * can read and write them directly without going through the accessors.
 */
public class Car extends Ids {
    String carNo;
    String carModel;
    String carType;
    String carBrand;
    String carEnv;
    /**
     * Mileage shown on the odometer is kept as text, so it is neither summed nor compared here,
     * unlike the numeric scrapMileage.
     */
    String carMileage;           //表显里程
    String color;
    String defaultImg;

    String detectionCityName;    //停放地
    String carCityName;           //当前所在地

    /**
     * The guide price is a String, not a number, so any arithmetic on it must parse it first.
     */
    String guidePrice;
    String carRegist;
    String carRating;
    String carLength;            //车长

    /**
     * followNum is a count and hasFollow is an int flag. They are set independently, so changing
     * one does not update the other.
     */
    int followNum;
    int hasFollow;
    String tabName;

    /**
     * auctionType and busineLine are numeric codes with no named constants here. Because 0 is also
     * the default, an object whose code was never set cannot be told apart from one set to code 0.
     */
    int auctionType;
    int busineLine;
    /**
     * Its accessors are getDAUID and setDAUID. Because the first two letters of DAUID are upper
     * case, bean tools keep the property name as DAUID instead of lowercasing it.
     */
    private String DAUID;
    private String activityName;//活动名字
    private int isNew;//是否显示new: 0:不显示  1:显示，默认不显示

    private String giveIntegral;

    //是否事故车： 0：否  1：是
    int accidentCar;
    int userType;
    int isFromAudi4SShop;
    int isDetectedByCZB;

    //事故描述
    String accidentDes;
    String cjh;//车架号  针对2手车
    /**
     * The code is held as a String, so checks against the listed values must compare text such as
     * "2", not the int 2.
     */
    private String loanProductType;//当 loanProductType 的值是  2， 4， 5， 119， 121， 124， 131  不显示零首付的活动。

    private String scrapTime;//报废时间
    private Integer scrapMileage;//报废里程

    private String forceDate;//交强险到期时间

    /**
     * Both amounts start at 0 explicitly, the same as the default for double. They are kept as
     * separate fields, and nothing here adds them into a total.
     */
    private double buyMoney = 0;//购车款
    private double logisticsMoney = 0;//物流运费


    public Integer getScrapMileage() {
        return scrapMileage;
    }

    /**
     * Accepts null, which clears any mileage set earlier.
     */
    public void setScrapMileage(Integer scrapMileage) {
        this.scrapMileage = scrapMileage;
    }

    //0:未使用 1:已使用 2:使用失败
    int isShowConfim;

    int cjd;
    private String staticReport;
    private String carTitle;
    private String useType;
    //4s佣金率
    private double buyPoint;

    /**
     * Stored as given; no color format is checked.
     */
    private String titleColor;
    //是否是优车实验活动车  0: 普通车   1：优车实验车
    private String isActivityCar;

    int sgLevel;//1:表示有实惠卡的车  0:无实惠卡的车
    int isZhiFenQi; //1.版本     0.准入车

    public double getBuyPoint() {
        return buyPoint;
    }

    public void setBuyPoint(double buyPoint) {
        this.buyPoint = buyPoint;
    }

    public String getScrapTime() {
        return scrapTime;
    }

    public void setScrapTime(String scrapTime) {
        this.scrapTime = scrapTime;
    }

    /**
     * Returns the flag as text, so a check for an experiment car compares against "1" rather than
     * the int 1.
     */
    public String getIsActivityCar() {
        return isActivityCar;
    }

    public void setIsActivityCar(String isActivityCar) {
        this.isActivityCar = isActivityCar;
    }

    public double getBuyMoney() {
        return buyMoney;
    }

    public void setBuyMoney(double buyMoney) {
        this.buyMoney = buyMoney;
    }

    public double getLogisticsMoney() {
        return logisticsMoney;
    }

    public void setLogisticsMoney(double logisticsMoney) {
        this.logisticsMoney = logisticsMoney;
    }

    public String getAccidentDes() {
        return accidentDes;
    }

    public void setAccidentDes(String accidentDes) {
        this.accidentDes = accidentDes;
    }

    public int getIsZhiFenQi() {
        return isZhiFenQi;
    }

    public void setIsZhiFenQi(int isZhiFenQi) {
        this.isZhiFenQi = isZhiFenQi;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public int getBusineLine() {
        return busineLine;
    }

    public void setBusineLine(int busineLine) {
        this.busineLine = busineLine;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarCityName() {
        return carCityName;
    }

    public void setCarCityName(String carCityName) {
        this.carCityName = carCityName;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public String getCarEnv() {
        return carEnv;
    }

    public void setCarEnv(String carEnv) {
        this.carEnv = carEnv;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(int hasFollow) {
        this.hasFollow = hasFollow;
    }

    public String getCarMileage() {
        return carMileage;
    }

    public void setCarMileage(String carMileage) {
        this.carMileage = carMileage;
    }

    public String getDetectionCityName() {
        return detectionCityName;
    }

    public void setDetectionCityName(String detectionCityName) {
        this.detectionCityName = detectionCityName;
    }

    public String getCarRegist() {
        return carRegist;
    }

    public void setCarRegist(String carRegist) {
        this.carRegist = carRegist;
    }

    public String getCarRating() {
        return carRating;
    }

    public void setCarRating(String carRating) {
        this.carRating = carRating;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }

    public int getCjd() {
        return cjd;
    }

    public void setCjd(int cjd) {
        this.cjd = cjd;
    }

    public String getLoanProductType() {
        return loanProductType;
    }

    public void setLoanProductType(String loanProductType) {
        this.loanProductType = loanProductType;
    }

    public String getGiveIntegral() {
        return giveIntegral;
    }

    public void setGiveIntegral(String giveIntegral) {
        this.giveIntegral = giveIntegral;
    }

    public int getAccidentCar() {
        return accidentCar;
    }

    public void setAccidentCar(int accidentCar) {
        this.accidentCar = accidentCar;
    }

    public String getCarTitle() {
        return carTitle;
    }

    public void setCarTitle(String carTitle) {
        this.carTitle = carTitle;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public String getForceDate() {
        return forceDate;
    }

    public void setForceDate(String forceDate) {
        this.forceDate = forceDate;
    }

    public String getStaticReport() {
        return staticReport;
    }

    public void setStaticReport(String staticReport) {
        this.staticReport = staticReport;
    }

    public int getSgLevel() {
        return sgLevel;
    }

    public void setSgLevel(int sgLevel) {
        this.sgLevel = sgLevel;
    }

    public int getIsShowConfim() {
        return isShowConfim;
    }

    public void setIsShowConfim(int isShowConfim) {
        this.isShowConfim = isShowConfim;
    }

    public String getCjh() {
        return cjh;
    }

    public void setCjh(String cjh) {
        this.cjh = cjh;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getIsFromAudi4SShop() {
        return isFromAudi4SShop;
    }

    public void setIsFromAudi4SShop(int isFromAudi4SShop) {
        this.isFromAudi4SShop = isFromAudi4SShop;
    }

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public int getIsDetectedByCZB() {
        return isDetectedByCZB;
    }

    public void setIsDetectedByCZB(int isDetectedByCZB) {
        this.isDetectedByCZB = isDetectedByCZB;
    }

    public int getAuctionType() {
        return auctionType;
    }

    public void setAuctionType(int auctionType) {
        this.auctionType = auctionType;
    }

    public String getDAUID() {
        return DAUID;
    }

    public void setDAUID(String DAUID) {
        this.DAUID = DAUID;
    }

    public String getTabName() {
        return tabName;
    }


    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
