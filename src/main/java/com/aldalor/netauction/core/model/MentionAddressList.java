/*
 * Extends Car, so it carries whatever Car declares plus four separate lists of MentionAddress.
 * Each list is null until its setter runs, and each setter keeps the caller's list by reference,
 * so later changes to that list show through the getter. No method merges or filters the four
 * lists.
 */
package com.aldalor.netauction.core.model;

import java.util.List;

public class MentionAddressList extends Car{
    private List<MentionAddress> allStoreList;
    private List<MentionAddress> myStoreList;
    private List<MentionAddress> myAddressList;
    private List<MentionAddress> storeAddressList;

    public List<MentionAddress> getAllStoreList() {
        return allStoreList;
    }

    public void setAllStoreList(List<MentionAddress> allStoreList) {
        this.allStoreList = allStoreList;
    }

    public List<MentionAddress> getMyStoreList() {
        return myStoreList;
    }

    public void setMyStoreList(List<MentionAddress> myStoreList) {
        this.myStoreList = myStoreList;
    }

    public List<MentionAddress> getMyAddressList() {
        return myAddressList;
    }

    public void setMyAddressList(List<MentionAddress> myAddressList) {
        this.myAddressList = myAddressList;
    }

    public List<MentionAddress> getStoreAddressList() {
        return storeAddressList;
    }

    public void setStoreAddressList(List<MentionAddress> storeAddressList) {
        this.storeAddressList = storeAddressList;
    }

}
