/*
 * Holds up to three contacts, each stored in numbered fields as a name, a contact number and a
 * relation string. Only the first relation has a default; every other field starts null. All
 * access goes through plain getters and setters with no checks.
 */
package com.aldalor.netauction.zhichedai.data;

import java.io.Serializable;

public class ContactsInfoData implements Serializable {

    private String telName1;
    private String emergencyContact1;
    /**
     * telRelation1 starts as "DIRECT", so a new instance already carries a relation for the first
     * contact. telRelation2 and telRelation3 have no default and stay null until set.
     */
    private String telRelation1 = "DIRECT";

    private String telName2;
    private String emergencyContact2;
    private String telRelation2;

    private String telName3;
    private String emergencyContact3;
    private String telRelation3;

    public String getTelName1() {
        return telName1;
    }

    public void setTelName1(String telName1) {
        this.telName1 = telName1;
    }

    public String getEmergencyContact1() {
        return emergencyContact1;
    }

    public void setEmergencyContact1(String emergencyContact1) {
        this.emergencyContact1 = emergencyContact1;
    }

    public String getTelRelation1() {
        return telRelation1;
    }

    /**
     * This replaces the "DIRECT" default. After a call with null, getTelRelation1 returns null,
     * not the default.
     */
    public void setTelRelation1(String telRelation1) {
        this.telRelation1 = telRelation1;
    }

    public String getTelName2() {
        return telName2;
    }

    public void setTelName2(String telName2) {
        this.telName2 = telName2;
    }

    public String getEmergencyContact2() {
        return emergencyContact2;
    }

    public void setEmergencyContact2(String emergencyContact2) {
        this.emergencyContact2 = emergencyContact2;
    }

    public String getTelRelation2() {
        return telRelation2;
    }

    public void setTelRelation2(String telRelation2) {
        this.telRelation2 = telRelation2;
    }

    public String getTelName3() {
        return telName3;
    }

    public void setTelName3(String telName3) {
        this.telName3 = telName3;
    }

    public String getEmergencyContact3() {
        return emergencyContact3;
    }

    public void setEmergencyContact3(String emergencyContact3) {
        this.emergencyContact3 = emergencyContact3;
    }

    public String getTelRelation3() {
        return telRelation3;
    }

    public void setTelRelation3(String telRelation3) {
        this.telRelation3 = telRelation3;
    }
}
