/*
 * Holds one vehicle report in a single object. It contains sale info, a CarInfo record, several
 * HTML strings, car and detection image lists, categories, a certificate, detection data, a
 * survey, detection videos, detection items, a detect time and an int flag. Every field has a
 * plain getter and setter and no logic. CarInfo is the only type declared here, as a non-static
 * inner class, so each CarInfo is bound to an enclosing Report instance.
 */
package com.aldalor.netauction.core.model;

import java.util.List;

public class Report {
    /**
     * Fields have no access modifier, so classes in this package can use them directly as well as
     * through the accessors.
     */
    SaleInfo saleInfo;
    CarInfo car;
    /**
     * The *_html fields hold markup as plain strings; nothing here escapes or validates it.
     */
    String car_html;
    String credentials_html;
    String share_html;
    String arguments_html;
    /**
     * car_img and datection_img are separate Image lists that stay null until set, and their
     * setters keep the caller's list reference.
     */
    List<Image> car_img;
    List<Image> datection_img;
    List<Category> category;
    Certificate certificate;
    Detection detection;
    CarSurvey car_survey;
    String special_html;
    DetectionVideos detection_videos;
    /**
     * detectTime is a plain string, so its format is whatever the producer supplies.
     */
    String detectTime;

    public List<DetectionItem> getDetectionItem() {
        return detectionItem;
    }

    public void setDetectionItem(List<DetectionItem> detectionItem) {
        this.detectionItem = detectionItem;
    }

    List<DetectionItem> detectionItem;

    public String getDetectTime() {
        return detectTime;
    }

    public void setDetectTime(String detectTime) {
        this.detectTime = detectTime;
    }

    public SaleInfo getSaleInfo() {
        return saleInfo;
    }

    public void setSaleInfo(SaleInfo saleInfo) {
        this.saleInfo = saleInfo;
    }

    public CarInfo getCar() {
        return car;
    }

    public void setCar(CarInfo car) {
        this.car = car;
    }

    public Certificate getCertificate() {
        return certificate;
    }

    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    /**
     * Accessors keep the underscore of their field, as getCar_html does for car_html, so any code
     * that looks members up by name must use that exact form.
     */
    public String getCar_html() {
        return car_html;
    }

    public void setCar_html(String car_html) {
        this.car_html = car_html;
    }

    public String getCredentials_html() {
        return credentials_html;
    }

    public void setCredentials_html(String credentials_html) {
        this.credentials_html = credentials_html;
    }

    public String getShare_html() {
        return share_html;
    }

    public void setShare_html(String share_html) {
        this.share_html = share_html;
    }

    public List<Image> getCar_img() {
        return car_img;
    }

    public void setCar_img(List<Image> car_img) {
        this.car_img = car_img;
    }

    public List<Image> getDatection_img() {
        return datection_img;
    }

    public void setDatection_img(List<Image> datection_img) {
        this.datection_img = datection_img;
    }

    public Detection getDetection() {
        return detection;
    }

    public void setDetection(Detection detection) {
        this.detection = detection;
    }

    public CarSurvey getCar_survey() {
        return car_survey;
    }

    /**
     * An int flag that reads 0 until set. Its accessors put a lower-case i straight after get and
     * set.
     */
    int iReportDescFlag;

    public int getiReportDescFlag() {
        return iReportDescFlag;
    }

    public void setiReportDescFlag(int iReportDescFlag) {
        this.iReportDescFlag = iReportDescFlag;
    }

    public void setCar_survey(CarSurvey car_survey) {
        this.car_survey = car_survey;
    }

    public String getSpecial_html() {
        return special_html;
    }

    public void setSpecial_html(String special_html) {
        this.special_html = special_html;
    }

    public DetectionVideos getDetection_videos() {
        return detection_videos;
    }

    public void setDetection_videos(DetectionVideos detection_videos) {
        this.detection_videos = detection_videos;
    }

    public String getArguments_html() {
        return arguments_html;
    }

    public void setArguments_html(String arguments_html) {
        this.arguments_html = arguments_html;
    }

    /**
     * Being a non-static inner class, its implicit constructor takes the enclosing Report, so code
     * outside Report must create it as report.new CarInfo().
     */
    public class CarInfo {
        /**
         * carid, cjd and issg are ints and read 0 until set. All other fields here are strings,
         * including guideprice and mileage, which need parsing before any arithmetic.
         */
        int carid;
        int cjd;//车架度
        int issg;//是否事故车
        String carno;//车牌号
        String guideprice;//指导价
        String useType;//使用性质
        String carmodel;
        String env;//"hj" 排放标准
        String minphoto;
        String cartype;
        String ym;
        String detectionCityName;//检测地
        String color;
        String mileage;
        String region;
        /**
         * forceDate is stored as given, with no date parsing, so its format depends on the
         * producer.
         */
        String forceDate;

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getCarmodel() {
            return carmodel;
        }

        public void setCarmodel(String carmodel) {
            this.carmodel = carmodel;
        }

        public int getCjd() {
            return cjd;
        }

        public void setCjd(int cjd) {
            this.cjd = cjd;
        }

        public int getCarid() {
            return carid;
        }

        public void setCarid(int carid) {
            this.carid = carid;
        }

        public String getGuideprice() {
            return guideprice;
        }

        public void setGuideprice(String guideprice) {
            this.guideprice = guideprice;
        }

        public String getCartype() {
            return cartype;
        }

        public void setCartype(String cartype) {
            this.cartype = cartype;
        }

        public String getMinphoto() {
            return minphoto;
        }

        public void setMinphoto(String minphoto) {
            this.minphoto = minphoto;
        }

        public String getYm() {
            return ym;
        }

        public void setYm(String ym) {
            this.ym = ym;
        }

        public String getDetectionCityName() {
            return detectionCityName;
        }

        public void setDetectionCityName(String detectionCityName) {
            this.detectionCityName = detectionCityName;
        }

        public String getCarno() {
            return carno;
        }

        public void setCarno(String carno) {
            this.carno = carno;
        }

        public int getIssg() {
            return issg;
        }

        public void setIssg(int issg) {
            this.issg = issg;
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

        public String getEnv() {
            return env;
        }

        public void setEnv(String env) {
            this.env = env;
        }

        public void setForceDate(String forceDate) {
            this.forceDate = forceDate;
        }
    }
}
