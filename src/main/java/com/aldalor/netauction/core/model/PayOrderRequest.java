/*
 * Carries the parameters for paying an order as public mutable fields. T lets callers choose the
 * type of carList. paySource starts as "1", and every other field starts as null.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * @describe 支付订单请求参数
 */
public class PayOrderRequest<T> implements Serializable {

    public String orderId;
    public String payFundType;
    public String loanApplyId;
    public String ruleId;
    public T carList;
    public String carSourceId;
    public String carId;
    public String paySource = "1";


    public String buyerName; // 支付人姓名

    public String couponRuleId;
    public String couponPrice;
    public String couponTotalPrice;
    public String couponNumber;


    public String activityCardId;
    public List<Map> cardCouponList;



}
