package com.rennevel.aldalor.netauction.bean;

import java.util.List;

/**
 * 历史报告
 */
public class Report implements java.io.Serializable {
    // 车辆信息
    OrderBase car;

    // 车辆评估报告参数
    CarSurvey car_survey;

    // 上牌信息
    Certificate certificate;

    // 历史报告
    List<Category> category;

    // 车辆信息的打开接口
    String car_html;

    // 证件信息
    String credentials_html;

    // 分享链接
    String share_html;

    // 专属车pdf
    String special_html;

    // 车封面照片
    List<Image> car_img;

    // 车描述照片组
    List<Image> datection_img;

    // 车详细参数信息
    Detection detection;

    /**
     * 获取车辆信息
     *
     * @return 车辆信息
     */
    public OrderBase getCar() {
        // Every field of this report starts null, because none has an initializer and there is no
        // constructor. This getter returns null until setCar is called.
        return car;
    }

    /**
     * 设置车辆信息
     *
     * @param car 车辆信息
     */
    public void setCar(OrderBase car) {
        this.car = car;
    }

    /**
     * 获取上牌信息
     *
     * @return 上牌信息
     */
    public Certificate getCertificate() {
        return certificate;
    }

    /**
     * 设置上牌信息
     *
     * @param certificate 上牌信息
     */
    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    /**
     * 获取检测分类
     *
     * @return 检测分类
     */
    public List<Category> getCategory() {
        // This returns the stored list itself, so a caller that adds or removes entries changes
        // this report's category list.
        return category;
    }

    /**
     * 设置检测分类
     *
     * @param category 检测分类
     */
    public void setCategory(List<Category> category) {
        // The caller's list is kept by reference. Passing null leaves no list at all rather than
        // an empty one.
        this.category = category;
    }

    /**
     * 获取车辆历史报告
     *
     * @return 车辆历史报告路径
     */
    public String getCar_html() {
        return car_html;
    }

    /**
     * 设置车辆历史报告路径
     *
     * @param car_html 车辆历史报告路径
     */
    public void setCar_html(String car_html) {
        this.car_html = car_html;
    }

    /**
     * 证件信息
     *
     * @return
     */
    public String getCredentials_html() {
        return credentials_html;
    }

    /**
     * 证件信息
     *
     * @param credentials_html
     */
    public void setCredentials_html(String credentials_html) {
        this.credentials_html = credentials_html;
    }

    /**
     * 分享链接
     *
     * @return
     */
    public String getShare_html() {
        return share_html;
    }

    /**
     * 分享链接
     *
     * @param share_html
     */
    public void setShare_html(String share_html) {
        this.share_html = share_html;
    }

    /**
     * 获取车辆封面照片组
     *
     * @return
     */
    public List<Image> getCar_img() {
        return car_img;
    }

    /**
     * 设置车辆封面照片组
     *
     * @param car_img
     */
    public void setCar_img(List<Image> car_img) {
        // The list reference is stored as given, so later changes by the caller show through
        // getCar_img().
        this.car_img = car_img;
    }

    /**
     * 获取车辆描述照片组
     *
     * @return
     */
    public List<Image> getDatection_img() {
        // datection_img is a separate list from the detection object. The two are set
        // independently and nothing here keeps them consistent.
        return datection_img;
    }

    /**
     * 设置车辆描述照片组
     *
     * @param datection_img
     */
    public void setDatection_img(List<Image> datection_img) {
        this.datection_img = datection_img;
    }

    /**
     * 获取车辆检测信息
     *
     * @return
     */
    public Detection getDetection() {
        return detection;
    }

    /**
     * 设置车辆检测信息
     *
     * @param detection
     */
    public void setDetection(Detection detection) {
        this.detection = detection;
    }

    /**
     * 获取评估报告参数
     *
     * @return
     */
    public CarSurvey getCar_survey() {
        // car_survey is independent of car, so setting one never fills the other.
        return car_survey;
    }

    /**
     * 设置评估报告参数
     *
     * @param car_survey
     */
    public void setCar_survey(CarSurvey car_survey) {
        this.car_survey = car_survey;
    }

    /**
     * 专属车报告
     *
     * @return
     */
    public String getSpecial_html() {
        return special_html;
    }

    /**
     * 专属车报告
     *
     * @param special_html
     */
    public void setSpecial_html(String special_html) {
        this.special_html = special_html;
    }

}
