/*
 * Wraps a paged result: an int total next to a list of records, each record a nested class
 * carrying identifiers, titles, times and a numeric status with its text. Getters and setters only
 * pass references, so the list returned by getMaintainInfoVos is the same object the setter
 * received, and changes to it show through. Nothing ties total to the list's size.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class MaintenanceList implements Serializable {
    private int total;
    /**
     * Inside this class the name Maintenance resolves to the nested class below, not the top-level
     * Maintenance in the same package, so the list holds the nested type.
     */
    private List<Maintenance> maintainInfoVos;

    /**
     * Static nested, so instances need no outer MaintenanceList; its elements must stay
     * Serializable for the outer object to serialize together with its list.
     */
    public static class Maintenance implements Serializable {
        private String maintainBuyId;
        private String brandLogo;
        private String carTitle;
        private String vin;
        private String engineNo;
        private String reportTime;
        private String buyTime;
        private String date;
        /**
         * status is an int and defaults to 0 when unset, while statusinfo holds separate text;
         * nothing here keeps the two in step.
         */
        private int status;
        private String statusinfo;

        public String getMaintainBuyId() {
            return maintainBuyId;
        }

        public void setMaintainBuyId(String maintainBuyId) {
            this.maintainBuyId = maintainBuyId;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public void setBrandLogo(String brandLogo) {
            this.brandLogo = brandLogo;
        }

        public String getCarTitle() {
            return carTitle;
        }

        public void setCarTitle(String carTitle) {
            this.carTitle = carTitle;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getEngineNo() {
            return engineNo;
        }

        public void setEngineNo(String engineNo) {
            this.engineNo = engineNo;
        }

        public String getReportTime() {
            return reportTime;
        }

        public void setReportTime(String reportTime) {
            this.reportTime = reportTime;
        }

        public String getBuyTime() {
            return buyTime;
        }

        public void setBuyTime(String buyTime) {
            this.buyTime = buyTime;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusinfo() {
            return statusinfo;
        }

        public void setStatusinfo(String statusinfo) {
            this.statusinfo = statusinfo;
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Maintenance> getMaintainInfoVos() {
        return maintainInfoVos;
    }

    public void setMaintainInfoVos(List<Maintenance> maintainInfoVos) {
        this.maintainInfoVos = maintainInfoVos;
    }
}
