/*
 * Holds a ranking reply: a message, the current user's own rank entry, a rank date and type, a
 * list of date strings, and a list of tabs. Each tab carries a name and its ranked rows. The
 * nested classes follow the same nesting as the data: MyRankBean is the single self entry, and
 * TabListBean holds RankListBean rows. No method computes or checks anything. Getters return the
 * stored references and setters keep the reference they are given, so a list read from this object
 * is the same instance that was set.
 */
package com.aldalor.netauction.core.model;

import java.util.List;

public class BuyCarAndZhiJinCharts {

    private String message;
    private MyRankBean myRank;
    /**
     * A single date string, kept apart from dateArray; nothing here ties rankDate to any entry of
     * that list.
     */
    private String rankDate;
    /**
     * Has no named values in this class, and it reads 0 until set, so an unset type looks the same
     * as type 0.
     */
    private int rankType;
    /**
     * Both lists stay null until their setters run, so they must be checked before they are
     * iterated.
     */
    private List<String> dateArray;
    private List<TabListBean> tabList;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MyRankBean getMyRank() {
        return myRank;
    }

    public void setMyRank(MyRankBean myRank) {
        this.myRank = myRank;
    }

    public String getRankDate() {
        return rankDate;
    }

    public void setRankDate(String rankDate) {
        this.rankDate = rankDate;
    }

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public List<String> getDateArray() {
        return dateArray;
    }

    public void setDateArray(List<String> dateArray) {
        this.dateArray = dateArray;
    }

    public List<TabListBean> getTabList() {
        return tabList;
    }

    public void setTabList(List<TabListBean> tabList) {
        this.tabList = tabList;
    }

    /**
     * Holds the current user's standing with the same buyerBalance, buyerFavor, buyerName,
     * buyerPick and buyerRank fields as RankListBean. It lacks the id, mobile and avatar fields
     * and the hasFav and isSelf flags.
     */
    public static class MyRankBean {

        private int buyerBalance;
        private int buyerFavor;
        private String buyerName;
        private int buyerPick;
        /**
         * An int, so a rank that was never set reads as 0 rather than as missing.
         */
        private int buyerRank;

        public int getBuyerBalance() {
            return buyerBalance;
        }

        public void setBuyerBalance(int buyerBalance) {
            this.buyerBalance = buyerBalance;
        }

        public int getBuyerFavor() {
            return buyerFavor;
        }

        public void setBuyerFavor(int buyerFavor) {
            this.buyerFavor = buyerFavor;
        }

        public String getBuyerName() {
            return buyerName;
        }

        public void setBuyerName(String buyerName) {
            this.buyerName = buyerName;
        }

        public int getBuyerPick() {
            return buyerPick;
        }

        public void setBuyerPick(int buyerPick) {
            this.buyerPick = buyerPick;
        }

        public int getBuyerRank() {
            return buyerRank;
        }

        public void setBuyerRank(int buyerRank) {
            this.buyerRank = buyerRank;
        }
    }

    /**
     * One tab of the ranking: its display name and the rows listed under it.
     */
    public static class TabListBean {

        private String tabName;
        /**
         * Null until setRankList is called, so a tab with no rows may hold either null or an empty
         * list, and readers need to handle both.
         */
        private List<RankListBean> rankList;

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public List<RankListBean> getRankList() {
            return rankList;
        }

        public void setRankList(List<RankListBean> rankList) {
            this.rankList = rankList;
        }

        /**
         * Declared static inside TabListBean, so rows can be created without an outer tab or chart
         * instance.
         */
        public static class RankListBean {
            /**
             * buyerBalance : 宝点
             * buyerFavor : 点赞数
             * buyerId : 买家ID
             * buyerMobile : 手机号码（脱敏）
             * buyerName : 买家名称
             * buyerPick : 摘牌数
             * buyerRank : 买家排名
             * hasFav : 是否已经点赞 true  false
             * headPicUrl : 头像url
             * isSelf : 当前用户是否上榜 true  false
             */

            private int buyerBalance;
            private int buyerFavor;
            private String buyerId;
            private String buyerMobile;
            private String buyerName;
            private int buyerPick;
            private int buyerRank;
            /**
             * The boolean getter is isHasFav, and under the is-prefix rule for boolean getters the
             * derived bean property name is hasFav.
             */
            private boolean hasFav;
            private String headPicUrl;
            private boolean isSelf;

            public int getBuyerBalance() {
                return buyerBalance;
            }

            public void setBuyerBalance(int buyerBalance) {
                this.buyerBalance = buyerBalance;
            }

            public int getBuyerFavor() {
                return buyerFavor;
            }

            public void setBuyerFavor(int buyerFavor) {
                this.buyerFavor = buyerFavor;
            }

            public String getBuyerId() {
                return buyerId;
            }

            public void setBuyerId(String buyerId) {
                this.buyerId = buyerId;
            }

            public String getBuyerMobile() {
                return buyerMobile;
            }

            public void setBuyerMobile(String buyerMobile) {
                this.buyerMobile = buyerMobile;
            }

            public String getBuyerName() {
                return buyerName;
            }

            public void setBuyerName(String buyerName) {
                this.buyerName = buyerName;
            }

            public int getBuyerPick() {
                return buyerPick;
            }

            public void setBuyerPick(int buyerPick) {
                this.buyerPick = buyerPick;
            }

            public int getBuyerRank() {
                return buyerRank;
            }

            public void setBuyerRank(int buyerRank) {
                this.buyerRank = buyerRank;
            }

            public boolean isHasFav() {
                return hasFav;
            }

            public void setHasFav(boolean hasFav) {
                this.hasFav = hasFav;
            }

            public String getHeadPicUrl() {
                return headPicUrl;
            }

            public void setHeadPicUrl(String headPicUrl) {
                this.headPicUrl = headPicUrl;
            }

            /**
             * Named isIsSelf because the field already starts with is; the is-prefix rule then
             * yields the property name isSelf.
             */
            public boolean isIsSelf() {
                return isSelf;
            }

            public void setIsSelf(boolean isSelf) {
                this.isSelf = isSelf;
            }
        }
    }
}
