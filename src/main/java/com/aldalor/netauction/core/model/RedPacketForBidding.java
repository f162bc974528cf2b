/*
 * Holds a ranking: a list of entries, the caller's own rank entry and a list of date strings.
 * ListBean and MyRankBean share orderNum, mobile and totalBalance, and only ListBean has
 * rankViewName; they are separate classes, so one cannot be passed where the other is expected.
 * Every value is a String, and the accessors store and return references.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class RedPacketForBidding implements Serializable {
    private List<ListBean> list;
    /**
     * myRank is a single object apart from list; nothing here checks that it matches any entry in
     * list.
     */
    private MyRankBean myRank;
    /**
     * dateList holds plain strings with no parsing or order enforced.
     */
    private List<String> dateList;

    public static class ListBean implements Serializable {
        private String orderNum;
        private String mobile;
        private String rankViewName;
        /**
         * totalBalance is text, so sums or sorting by amount need parsing first; as strings, "10"
         * sorts before "9".
         */
        private String totalBalance;

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getRankViewName() {
            return rankViewName;
        }

        public void setRankViewName(String rankViewName) {
            this.rankViewName = rankViewName;
        }

        public String getTotalBalance() {
            return totalBalance;
        }

        public void setTotalBalance(String totalBalance) {
            this.totalBalance = totalBalance;
        }
    }

    public static class MyRankBean implements Serializable {
        private String orderNum;
        private String mobile;
        private String totalBalance;

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getTotalBalance() {
            return totalBalance;
        }

        public void setTotalBalance(String totalBalance) {
            this.totalBalance = totalBalance;
        }
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public MyRankBean getMyRank() {
        return myRank;
    }

    public void setMyRank(MyRankBean myRank) {
        this.myRank = myRank;
    }

    public List<String> getDateList() {
        return dateList;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }
}
