/*
 * Holds three identifiers (action, event, audit) as strings that start empty, and moves them
 * between components. The string getters turn a stored null into "", and the integer getters hand
 * each raw value to IntParser with -1 as the default. clone and the Bundle/Intent helpers all go
 * through those getters and setters. The Bundle and Intent helpers use the keys "actionID",
 * "eventID" and "auditID", so the put methods pair with getFromBundle.
 */
package com.belmevio;

import android.content.Intent;
import android.os.Bundle;

import unnamed.IntParser;

/**
 * 事件ID实体类，封装了ActionID、EventID和AuditID
 */
public class CheckID implements Cloneable {

    /**
     * Fields start as "", but the String setters store whatever they are given, including null.
     * The getters absorb that null.
     */
    private String mActionID = "";
    private String mEventID  = "";

    private String mAuditID = "";

    public String getActionID() {
        return getNotNullValue(mActionID);
    }

    public Integer getActionIDInteger() {
        // The raw field is parsed, not the null-safe getter value, and -1 is passed as IntParser's
        // default.
        return IntParser.parseInt(mActionID, -1);
    }

    public void setActionID(String actionID) {
        mActionID = actionID;
    }
    public void setActionID(int actionID) {
        mActionID = String.valueOf(actionID);
    }

    public String getEventID() {
        return getNotNullValue(mEventID);
    }

    public Integer getEventIDInteger() { return IntParser.parseInt(mEventID, -1); }

    public void setEventID(String eventID) { mEventID = eventID; }

    public void setEventID(int eventID) {
        mEventID = String.valueOf(eventID);
    }

    public String getAuditID() {
        return getNotNullValue(mAuditID);
    }

    public Integer getAuditIDInteger() {
        return IntParser.parseInt(mAuditID, -1);
    }

    public void setAuditID(String auditID) {
        mAuditID = auditID;
    }

    public void setAuditID(int auditID) {
        mAuditID = String.valueOf(auditID);
    }

    private String getNotNullValue(String value) {
        return value == null ? "" : value;
    }

    @Override
    public CheckID clone() {
        // A fresh instance is built instead of calling super.clone. Copying through the getters
        // means a null field becomes "" in the copy.
        CheckID id = new CheckID();
        id.setAuditID(getAuditID());
        id.setActionID(getActionID());
        id.setEventID(getEventID());

        return id;
    }

    /**
     * Returns the same key that the Bundle and Intent helpers use for the audit ID.
     */
    public static String getAuditIDKey() {
        return "auditID";
    }

    //////////////// 通过Intent/Bundle存取对象 ////////////////////////

    /** 从Bundle中获取对象 */
    public static CheckID getFromBundle(Bundle bundle) {
        if (bundle == null) {
            // A null bundle yields an instance whose three IDs are all "".
            return new CheckID();
        } else {
            // Bundle.getString returns null for an absent key. That null is stored as is and reads
            // back as "" through the getters.
            String action = bundle.getString("actionID");
            String event = bundle.getString("eventID");
            String audit = bundle.getString("auditID");
            CheckID data = new CheckID();
            data.setActionID(action);
            data.setEventID(event);
            data.setAuditID(audit);
            return data;
        }
    }

    /** 将对象放到Bundle中 */
    public static void putIntoBundle(Bundle bundle, CheckID data) {
        // If either argument is null, nothing is written.
        if (bundle != null && data != null) {
            bundle.putString("actionID", data.getActionID());
            bundle.putString("eventID", data.getEventID());
            bundle.putString("auditID", data.getAuditID());
        }
    }

    /** 放到Intent中 */
    public static void putIntoIntent(Intent intent, CheckID data) {
        if (intent != null && data != null) {
            intent.putExtra("actionID", data.getActionID());
            intent.putExtra("eventID", data.getEventID());
            intent.putExtra("auditID", data.getAuditID());
        }
    }

}
