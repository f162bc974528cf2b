/*
 * A serializable holder of a count, a list of Auction items, a list of Screen tabs with a
 * tabVersion, several display flags and two messages. Fields are package-private, so same-package
 * code can also read them without the accessors. The constructor sets nothing, leaving both lists
 * null until assigned.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class AuctionCarList implements Serializable {

    /**
     * total is stored separately from list and is not checked against its size.
     */
    int total;
    List<Auction> list;
    List<Screen> tabs;
    String tabVersion;

    /**
     * 缓存版本号是否有新版本
     * 1:需要更新缓存或者2:不需要更新缓存
     */
    int hasChange;
    /**
     * 今日之前是否有更多场次的车源，0表示不需要显示，1表示需要显示
     */
    int todayHas;
    /**
     * 今日开始场车源是否有更多场次的车源，0表示不需要显示，1表示需要显示
     */
    Integer hasTodayStartCar;
    /**
     * 今日结束场车源是否有更多场次的车源，0表示不需要显示，1表示需要显示
     */
    Integer hasTodayEndCar;

    String nodatamsg;

    String recommendmsg;

    /**
     * The flag is kept as a String and never parsed here.
     */
    String isOpenZhiFenQi;

    public String getIsOpenZhiFenQi() {
        return isOpenZhiFenQi;
    }

    public void setIsOpenZhiFenQi(String isOpenZhiFenQi) {
        this.isOpenZhiFenQi = isOpenZhiFenQi;
    }
    public AuctionCarList() {
        super();
    }

    public int getTotal() {
        return total;
    }
    public void setTotal(int total) {
        this.total = total;
    }
    public List<Auction> getList() {
        return list;
    }
    public void setList(List<Auction> list) {
        this.list = list;
    }
    public List<Screen> getTabs() {
        return tabs;
    }

    public void setTabs(List<Screen> tabs) {
        this.tabs = tabs;
    }

    public String getTabVersion() {
        return tabVersion;
    }

    public void setTabVersion(String tabVersion) {
        this.tabVersion = tabVersion;
    }

    public int getHasChange() {
        return hasChange;
    }

    public void setHasChange(int hasChange) {
        this.hasChange = hasChange;
    }

    public int getTodayHas() {
        return todayHas;
    }

    public void setTodayHas(int todayHas) {
        this.todayHas = todayHas;
    }

    /**
     * Returns Integer, not int, so an unset value comes back as null and unboxing it to int throws
     * NullPointerException; hasChange and todayHas are plain ints that read 0 instead.
     */
    public Integer getHasTodayStartCar() {
        return hasTodayStartCar;
    }

    public void setHasTodayStartCar(Integer hasTodayStartCar) {
        this.hasTodayStartCar = hasTodayStartCar;
    }

    public Integer getHasTodayEndCar() {
        return hasTodayEndCar;
    }

    public void setHasTodayEndCar(Integer hasTodayEndCar) {
        this.hasTodayEndCar = hasTodayEndCar;
    }

    public String getRecommendmsg() {
        return recommendmsg;
    }

    public void setRecommendmsg(String recommendmsg) {
        this.recommendmsg = recommendmsg;
    }

    public String getNodatamsg() {
        return nodatamsg;
    }

    public void setNodatamsg(String nodatamsg) {
        this.nodatamsg = nodatamsg;
    }
}
