/*
 * Auction extends Car with the bidding, fee, timing and display data for one auctioned vehicle and
 * has no logic beyond storing and returning values. Its fields are package-private, so code in the
 * same package can read or write them directly as well as through the accessors. Every accessor is
 * a plain read or write with no checks, conversion or link between fields. The nested
 * ActivityLabel type holds one label and is reachable through the labels list. Numeric fields read
 * as zero, and object fields as null, until something assigns them.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * 竞拍数据聚合类
 */
public class Auction extends Car {
    /**
     * All amounts here are doubles that start at 0.0, so an amount read before it is filled cannot
     * be told apart from a real zero price.
     */
    double customerPrice;        /** 客户价格 */
    double addPriceLTBound;         /** 单次低于最低可加价额 */
    double addPriceBTBound;         /** 单次高于最低可加价额 */
    double bidPriceBound;         /** 单次可出价上限 */
    double serviceFeeRate;         /** 服务费比例 */
    double minServiceFee;         /** 最小服务费 */
    String ruleUrl;         /** 规则弹框对应的链接 */
    double expectPrice;         /** 期望价格 */
    /**
     * This increment is an int, unlike the other amounts, so it holds no fractional part; adding
     * it to currentPrice widens it to double.
     */
    int smartAddPrice;         /** 智能加价值 */
    double currentPrice;         /** 当前轮最高价 */
    String winPrice;         /** 中标价（历史成交列表） */
    double virtualMoney;         /** 用户虚拟金 */
    /**
     * Stored as a long and only copied by its accessors; nothing here counts it down, so it keeps
     * the last value set.
     */
    long countDown;         /** 指定车源的倒计时 */
    /**
     * Starts at 0 when never assigned, so 0 must not be read as a real state unless the source
     * supplies it.
     */
    int status;         /** 车源对应当前车源状态 */
    /**
     * The time fields are raw strings that nothing here parses, so ordering or comparing them
     * needs parsing by the caller.
     */
    String endTime;         /** 终结时间 */
    double myPrice;         /** 我当前出的拍价格 */
    String startTime;         /** 开始拍时间 */
    int chanceCancelNum;         /** 毁约次数 */
    String payGuide;         /** 支付指引 */
    String toolTip;         /** 毁约次数泡泡 */
    /**
     * Flags held as the strings "0" or "1" must be compared with equals, not ==; writing
     * "0".equals(isAgree) also gives false rather than an exception when the field is null.
     */
    String isAgree;         /** 是否同意瑕疵车零首付 0同意 1不同意*/
    double buyoutPrice;         /** 一口价 */
    String sellerId;         /** 卖家id */
    String transferNow;         /** 立即过户 0 未申请立即过户；1 已申请立即过户 */
    String viewAccident;         /** 查看事故 0 不查看；1 查看 */
    int screenId;/** 所在的筛选标签 */

    String r2rSellerCarAddress;
    String r2rBuyerServiceDesc;

    int serviceFeeSwitch;
    /**
     * Only the value 1 is given a meaning, and an unassigned flag reads 0, which falls into the
     * other case.
     */
    int priceOffFlag;     /** 1 已降价 */
    int quickSoldFlag;     /** (1:疾速售)*/

    String timeGroup;    // 车辆所属时间段

    String overdueTime;    /** 出价后的延时结束时间 */
    /**
     * A value such as "title|5.2" yields two parts when split on the bar; String.split takes a
     * regular expression, so the bar must be escaped as "\\|".
     */
    String bidInfo;    /** 我的出价信息，"标题|金额" 以 | 分隔 */
    String buyoutPriceJM;    /** 急卖一口价，"标题|金额" */
    double startingPrice;    /** 起拍价 */
    /**
     * Only 1 is described; an unassigned field reads 0.
     */
    int isBidInfinitely;    /** 1 不限出价次数 */
    String recommendmsg;    /** 推荐提示（列表第一辆车上显示） */
    int feedLoadTotalSize;    /** 点击时列表已加载的车辆数 */
    /**
     * Null until assigned, so callers iterating it need a null check.
     */
    List<ActivityLabel> labels;    /** 活动标签 */
    String activityUrl;    /** 返利活动链接 */
    String carDesc;
    String eventDesc;    /** 促销活动说明 */
    String exclusiveName;    /** 独家车源名称 */
    String extraNotes;    /** 物流补充说明 */

    /** 活动标签：position 1 左标签、2 右标签、3 标签栏 */
    public static class ActivityLabel implements Serializable {
        String name;
        String style;
        int position;
        String url;

        public String getName() {
            return name;
        }

        public String getStyle() {
            return style;
        }

        public int getPosition() {
            return position;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Bean introspection derives the property name openZhiFenQi from this getter and setter, which
     * differs from the field name isOpenZhiFenQi.
     */
    public boolean isOpenZhiFenQi() {
        return isOpenZhiFenQi;
    }

    public void setOpenZhiFenQi(boolean openZhiFenQi) {
        isOpenZhiFenQi = openZhiFenQi;
    }

    /**
     * Declared after its accessors; field order has no effect on behaviour, and the field defaults
     * to false.
     */
    boolean isOpenZhiFenQi;

    public String getR2rBuyerServiceDesc() {
        return r2rBuyerServiceDesc;
    }

    public void setR2rBuyerServiceDesc(String r2rBuyerServiceDesc) {
        this.r2rBuyerServiceDesc = r2rBuyerServiceDesc;
    }

    public String getR2rSellerCarAddress() {
        return r2rSellerCarAddress;
    }

    public void setR2rSellerCarAddress(String r2rSellerCarAddress) {
        this.r2rSellerCarAddress = r2rSellerCarAddress;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(String isAgree) {
        this.isAgree = isAgree;
    }

    public double getBuyoutPrice() {
        return buyoutPrice;
    }

    public void setBuyoutPrice(double buyoutPrice) {
        this.buyoutPrice = buyoutPrice;
    }

    public String getPayGuide() {
        return payGuide;
    }

    public void setPayGuide(String payGuide) {
        this.payGuide = payGuide;
    }

    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    public int getChanceCancelNum() {
        return chanceCancelNum;
    }

    public void setChanceCancelNum(int chanceCancelNum) {
        this.chanceCancelNum = chanceCancelNum;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    /**
     * The winning price has a getter but no setter and is a String, unlike the double
     * currentPrice, so any numeric use needs parsing.
     */
    public String getWinPrice() {
        return winPrice;
    }

    /**
     * Stores the value as given; bidPriceBound and the add-price bounds are not consulted here, so
     * any limit must be applied by the caller.
     */
    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getMyPrice() {
        return myPrice;
    }

    public void setMyPrice(double myPrice) {
        this.myPrice = myPrice;
    }

    public int getScreenId() {
        return screenId;
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getVirtualMoney() {
        return virtualMoney;
    }

    public void setVirtualMoney(double virtualMoney) {
        this.virtualMoney = virtualMoney;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public String getViewAccident() {
        return viewAccident;
    }

    public void setViewAccident(String viewAccident) {
        this.viewAccident = viewAccident;
    }

    public String getTransferNow() {
        return transferNow;
    }

    public void setTransferNow(String transferNow) {
        this.transferNow = transferNow;
    }

    public double getCustomerPrice() {
        return customerPrice;
    }

    public void setCustomerPrice(double customerPrice) {
        this.customerPrice = customerPrice;
    }

    public int getSmartAddPrice() {
        return smartAddPrice;
    }

    public void setSmartAddPrice(int smartAddPrice) {
        this.smartAddPrice = smartAddPrice;
    }

    public double getExpectPrice() {
        return expectPrice;
    }

    public void setExpectPrice(double expectPrice) {
        this.expectPrice = expectPrice;
    }

    public double getServiceFeeRate() {
        return serviceFeeRate;
    }

    public void setServiceFeeRate(double serviceFeeRate) {
        this.serviceFeeRate = serviceFeeRate;
    }

    public double getMinServiceFee() {
        return minServiceFee;
    }

    public void setMinServiceFee(double minServiceFee) {
        this.minServiceFee = minServiceFee;
    }

    public double getAddPriceLTBound() {
        return addPriceLTBound;
    }

    public void setAddPriceLTBound(double addPriceLTBound) {
        this.addPriceLTBound = addPriceLTBound;
    }

    public double getAddPriceBTBound() {
        return addPriceBTBound;
    }

    public void setAddPriceBTBound(double addPriceBTBound) {
        this.addPriceBTBound = addPriceBTBound;
    }

    public double getBidPriceBound() {
        return bidPriceBound;
    }

    public void setBidPriceBound(double bidPriceBound) {
        this.bidPriceBound = bidPriceBound;
    }

    public int getServiceFeeSwitch() {
        return serviceFeeSwitch;
    }

    public void setServiceFeeSwitch(int serviceFeeSwitch) {
        this.serviceFeeSwitch = serviceFeeSwitch;
    }

    public int getPriceOffFlag() {
        return priceOffFlag;
    }

    public void setPriceOffFlag(int priceOffFlag) {
        this.priceOffFlag = priceOffFlag;
    }

    public int getQuickSoldFlag() {
        return quickSoldFlag;
    }

    public void setQuickSoldFlag(int quickSoldFlag) {
        this.quickSoldFlag = quickSoldFlag;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public String getTimeGroup() {
        return timeGroup;
    }

    public void setTimeGroup(String timeGroup) {
        this.timeGroup = timeGroup;
    }

    public String getOverdueTime() {
        return overdueTime;
    }

    public void setOverdueTime(String overdueTime) {
        this.overdueTime = overdueTime;
    }

    public String getBidInfo() {
        return bidInfo;
    }

    public void setBidInfo(String bidInfo) {
        this.bidInfo = bidInfo;
    }

    public String getBuyoutPriceJM() {
        return buyoutPriceJM;
    }

    public void setBuyoutPriceJM(String buyoutPriceJM) {
        this.buyoutPriceJM = buyoutPriceJM;
    }

    public double getStartingPrice() {
        return startingPrice;
    }

    public void setStartingPrice(double startingPrice) {
        this.startingPrice = startingPrice;
    }

    public int getIsBidInfinitely() {
        return isBidInfinitely;
    }

    public void setIsBidInfinitely(int isBidInfinitely) {
        this.isBidInfinitely = isBidInfinitely;
    }

    public String getRecommendmsg() {
        return recommendmsg;
    }

    public void setRecommendmsg(String recommendmsg) {
        this.recommendmsg = recommendmsg;
    }

    public int getFeedLoadTotalSize() {
        return feedLoadTotalSize;
    }

    public void setFeedLoadTotalSize(int feedLoadTotalSize) {
        this.feedLoadTotalSize = feedLoadTotalSize;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this object.
     */
    public List<ActivityLabel> getLabels() {
        return labels;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are visible through
     * getLabels.
     */
    public void setLabels(List<ActivityLabel> labels) {
        this.labels = labels;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getCarDesc() {
        return carDesc;
    }

    public void setCarDesc(String carDesc) {
        this.carDesc = carDesc;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public String getExclusiveName() {
        return exclusiveName;
    }

    public void setExclusiveName(String exclusiveName) {
        this.exclusiveName = exclusiveName;
    }

    public String getExtraNotes() {
        return extraNotes;
    }

    /**
     * The last setter, like the rest, overwrites the field with no check, so passing null clears
     * the notes.
     */
    public void setExtraNotes(String extraNotes) {
        this.extraNotes = extraNotes;
    }
}
