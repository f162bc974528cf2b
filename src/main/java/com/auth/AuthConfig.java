/*
 * Plain holder for the three values AuthCenter.startAuth requires. App ID, ID number and user name
 * must each be non-empty, or that call stops and shows a toast.
 */
package com.auth;

public class AuthConfig {
    private String appID;
    private String IDNo;
    private String userName;

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getIDNo() {
        return IDNo;
    }

    public void setIDNo(String IDNo) {
        this.IDNo = IDNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
