/*
 * Bundles one delivery destination, a city id and name plus a receiver name and phone, with the
 * list of cars going there, and marks the whole as Serializable. The constructor sets all five
 * fields in one call, and each setter later replaces a single one; nothing is validated or copied.
 */
package com.aldalor.netauction.othercarsource.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 物流订单信息
 *
 */

public class AllLogisticsOederInfo implements Serializable {
    private int songDaCityId;//送达城市id
    private String songDaCityName;//送达城市名
    private String songDaName;//送达收货人
    private String songDaPhone;//送达手机号
    /**
     * Kept as ArrayList, not List, so the field's declared type is serializable; the setter
     * demands the same type while the getter hands it out as List.
     */
    private ArrayList<CarInfoBeanSerial> carInfoBeanList;
    public AllLogisticsOederInfo(int songDaCityId, String songDaCityName, String songDaName, String songDaPhone, ArrayList<CarInfoBeanSerial> carInfoBeanList) {
        this.songDaCityId = songDaCityId;
        this.songDaCityName = songDaCityName;
        this.songDaName = songDaName;
        this.songDaPhone = songDaPhone;
        this.carInfoBeanList = carInfoBeanList;
    }


    public int getSongDaCityId() {
        return songDaCityId;
    }

    public void setSongDaCityId(int songDaCityId) {
        this.songDaCityId = songDaCityId;
    }

    public String getSongDaCityName() {
        return songDaCityName;
    }

    public void setSongDaCityName(String songDaCityName) {
        this.songDaCityName = songDaCityName;
    }

    public String getSongDaName() {
        return songDaName;
    }

    public void setSongDaName(String songDaName) {
        this.songDaName = songDaName;
    }

    public String getSongDaPhone() {
        return songDaPhone;
    }

    public void setSongDaPhone(String songDaPhone) {
        this.songDaPhone = songDaPhone;
    }

    /**
     * Returns the stored list itself, so adding or removing cars through it changes this object's
     * list.
     */
    public List<CarInfoBeanSerial> getCarInfoBeanList() {
        return carInfoBeanList;
    }

    public void setCarInfoBeanList(ArrayList<CarInfoBeanSerial> carInfoBeanList) {
        this.carInfoBeanList = carInfoBeanList;
    }
}
