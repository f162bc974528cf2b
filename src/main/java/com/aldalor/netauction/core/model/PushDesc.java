/*
 * Holds a push message's action, buyer id, car id, order id and content, and offers static tests
 * that map an action string to a destination. Each test calls equals on a fixed literal, so a null
 * action makes every test false, and the code sets do not overlap, so at most one test is true for
 * any action.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;

public class PushDesc implements Serializable {
    private String action;
    private String buyerId;
    private String carid;
    private String orderId;
    private String content;

    /** 交易页面：拍中待支付等交易状态通知 */
    public static boolean isGotoTransactionPage(String action) {
        // Matching is exact on text: "1" matches, but "01" or " 1" do not.
        return "1".equals(action) || "2".equals(action) || "3".equals(action);
    }

    /** 订单详情：违约、退款等订单通知 */
    public static boolean isGotoOrderDetailPage(String action) {
        return "4".equals(action) || "5".equals(action) || "6".equals(action);
    }

    /** 竞价历史 */
    public static boolean isGotoBiddenHistory(String action) {
        return "100".equals(action);
    }

    /** 拍卖大厅 */
    public static boolean isGotoAuctionHall(String action) {
        // Two codes lead here: both "101" and "200" return true.
        return "101".equals(action) || "200".equals(action);
    }

    /** 订阅配置 */
    public static boolean isSubscription(String action) {
        return "102".equals(action);
    }

    /** 竞价成功推荐车辆 */
    public static boolean isCommendCar(String action) {
        return "103".equals(action);
    }

    /** 站内消息 */
    public static boolean isMessageNotice(String action) {
        // Only the full four-digit "1100" matches; "11" or "110" return false.
        return "1100".equals(action);
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
