/*
 * Describes a shipment track: a logistics user name, an end address, and a list of entries that
 * each carry a creation time, description, location and status text. Every value is a string held
 * as given. Entries keep whatever order the list holds, since nothing here sorts them.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class LogisticesTrack implements Serializable {
    private String logisticsUserName;
    private String endAddress;
    /**
     * Null until setOrderArray is called, so callers must check before iterating.
     */
    private List<OrderArrayBean> orderArray;

    public static class OrderArrayBean implements Serializable {
        /**
         * Kept as text, and no parsing or ordering by it happens in this class.
         */
        private String createTime;
        private String description;
        private String location;
        /**
         * A display string rather than a code, so callers have no fixed set of states to branch
         * on.
         */
        private String sourceStatusDesc;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getSourceStatusDesc() {
            return sourceStatusDesc;
        }

        public void setSourceStatusDesc(String sourceStatusDesc) {
            this.sourceStatusDesc = sourceStatusDesc;
        }
    }

    public String getLogisticsUserName() {
        return logisticsUserName;
    }

    public void setLogisticsUserName(String logisticsUserName) {
        this.logisticsUserName = logisticsUserName;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public List<OrderArrayBean> getOrderArray() {
        return orderArray;
    }

    public void setOrderArray(List<OrderArrayBean> orderArray) {
        this.orderArray = orderArray;
    }
}
