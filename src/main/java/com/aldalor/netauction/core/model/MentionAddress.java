/*
 * Holds a store address entry: ids for itself, its store and its region, the store name, detail
 * address, region text and several int flags, all with plain accessors.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class MentionAddress implements Serializable {
    /**
     * Every int field, id included, defaults to 0 when not set, so 0 cannot be told apart from a
     * missing value.
     */
    private int id;
    private int storeId;
    private String storeName;
    private String detailAddress;
    private String region;
    private int regionId;
    /**
     * isDefault is an int rather than a boolean; callers compare its number, and no value range is
     * enforced here.
     */
    private int isDefault;
    /**
     * state and stateStart are separate ints set independently; nothing here links or validates
     * them.
     */
    private int state;
    private int stateStart;
    private int identifier;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStateStart() {
        return stateStart;
    }

    public void setStateStart(int stateStart) {
        this.stateStart = stateStart;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }
}
