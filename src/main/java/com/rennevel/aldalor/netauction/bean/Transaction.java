/*
 * Extends the order record with auction and settlement data: start and end times, the buyer's
 * opening price, bid status and count, the latest bid, pickup status, logistics and service fees,
 * the settlement price and a payment result. Money amounts and times are kept as strings and
 * returned exactly as set, so callers must parse them. Status and bid count are ints and read 0
 * until they are set.
 */
package com.rennevel.aldalor.netauction.bean;

/**
 * 交易类，车辆信息附带竞价信息
 */
public class Transaction extends OrderBase {
    /**
     * End and start times are kept as text in whatever format they were given. Nothing here
     * compares them or checks that the start comes before the end.
     */
    private String endtime;
    private String starttime;
    // 买家起拍价
    private String buyerbidprice0;
    // 竞价状态
    private int status;
    // 竞拍次数
    private int validbidcount;
    // 最新竞拍价
    private String bidprice;
    // 提车状态
    private String cartookstatus;
    // 物流费用
    private String logisticfee;
    // 服务费用
    private String servicefee;
    // 结算价格
    private String settlementprice;
    //用来表示插件返回是否支付成功
    private int payResult=-2;

    /**
     * 获取结束时间
     * @return
     */
    public String getEndtime() {
        return endtime;
    }

    /**
     * 设置结束时间
     * @param endtime
     */
    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * 获取开始时间
     * @return
     */
    public String getStarttime() {
        return starttime;
    }

    /**
     * 设置开始时间
     * @param starttime
     */
    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    /**
     * 获取买家起拍价
     * @return
     */
    public String getBuyerbidprice0() {
        return buyerbidprice0;
    }

    /**
     * 设置买家起拍价
     * @param buyerbidprice0
     */
    public void setBuyerbidprice0(String buyerbidprice0) {
        this.buyerbidprice0 = buyerbidprice0;
    }

    /**
     * 获取竞价状态
     * @return
     */
    public int getStatus() {
        return status;
    }

    /**
     * 设置竞价状态
     * @param status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 获取竞拍次数
     * @return
     */
    public int getValidbidcount() {
        // No check ties this count to bidprice, and the two are set independently.
        return validbidcount;
    }

    /**
     * 设置竞拍次数
     * @param validbidcount
     */
    public void setValidbidcount(int validbidcount) {
        this.validbidcount = validbidcount;
    }

    /**
     * 获取当前最高竞拍价
     * @return
     */
    public String getBidprice() {
        return bidprice;
    }

    /**
     * 设置最高竞拍价
     * @param bidprice
     */
    public void setBidprice(String bidprice) {
        // Replaces the latest bid without comparing it to the previous value or to buyerbidprice0,
        // so a lower bid string is stored as given.
        this.bidprice = bidprice;
    }

    /**
     * 获取提车状态
     * @return
     */
    public String getCartookstatus() {
        return cartookstatus;
    }

    /**
     * 设置提车状态
     * @param cartookstatus
     */
    public void setCartookstatus(String cartookstatus) {
        this.cartookstatus = cartookstatus;
    }

    /**
     * 获取物流费用
     * @return
     */
    public String getLogisticfee() {
        return logisticfee;
    }

    /**
     * 设置物流费用
     * @param logisticfee
     */
    public void setLogisticfee(String logisticfee) {
        this.logisticfee = logisticfee;
    }

    /**
     * 获取服务费用
     * @return
     */
    public String getServicefee() {
        return servicefee;
    }

    /**
     * 设置服务费用
     * @param servicefee
     */
    public void setServicefee(String servicefee) {
        this.servicefee = servicefee;
    }

    /**
     * 获取结算价格
     * @return
     */
    public String getSettlementprice() {
        // Returned as stored. Nothing here derives it from bidprice, logisticfee or servicefee, so
        // it can disagree with any sum of them.
        return settlementprice;
    }

    /**
     * 设置结算价格
     * @param settlementprice
     */
    public void setSettlementprice(String settlementprice) {
        this.settlementprice = settlementprice;
    }

    /**
     * Starts at -2, not 0, so reading this before setPayResult is called returns -2.
     */
    public int getPayResult() {
        return payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }
}
