/*
 * Serializable maintenance-report bean holding a report date string, a list of Maintenance entries
 * and a tooltip text.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;
import java.util.List;

public class PayMaintenance implements Serializable {

    /***
     * 报告生成日期
     */
    private String reportTime;

    /***
     * 保养历史
     */
    private List<Maintenance> maintain;

    private String tooltip;

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    /**
     * maintain is null until setMaintain is called, so callers that iterate it must check for null
     * first. The list is stored as passed, not copied.
     */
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
