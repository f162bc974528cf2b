/*
 * Holds a report time, tooltip, report sign and a list of Maintenance entries, mapped from JSON
 * through Gson name annotations.
 */
package com.aldalor.netauction.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PayMaintenance implements Serializable {
    private String reportTime;
    /**
     * Gson fills this from either "reportSign" or "orderSource" but writes it only as
     * "reportSign"; if both keys appear, the one that comes later in the JSON wins.
     */
    @SerializedName(value = "reportSign", alternate = "orderSource")
    private String reportSign;
    private String tooltip;
    /**
     * The same alias rule applies: "maintain" or "detailList" fills this list, which stays null if
     * neither key is present.
     */
    @SerializedName(value = "maintain", alternate = "detailList")
    private List<Maintenance> maintain;

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getReportSign() {
        return reportSign;
    }

    public void setReportSign(String reportSign) {
        this.reportSign = reportSign;
    }

    public List<Maintenance> getMaintain() {
        return maintain;
    }

    public void setMaintain(List<Maintenance> maintain) {
        this.maintain = maintain;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }
}
