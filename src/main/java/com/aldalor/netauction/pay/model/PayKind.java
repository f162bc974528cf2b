package com.aldalor.netauction.pay.model;

/**
 * 支付宝支付传递参数PayKind常量
 */
public class PayKind {
    /** 车款 */
    public static final int CAR_PAY = 0;

    /** 保证金 */
    public static final int BAOZHENGJIN = 1;

    /** 首笔货款 */
    public static final int FIRST_LOAN_PAYMENT = 2;

    /** 物流费 */
    public static final int LOGISTIC_FEE = 7;

    /** 其他费 */
    public static final int OTHERS = 9;

    /** 保险费 */
    public static final int INSURANCE_FEE = 21;

    /** 贷款费 */
    public static final int LOAN_FEE = 22;

    /** 维修券手续费 */
    public static final int MAINTENANCE_TICKETS_FEE = 24;

    /**
     * 保函费/点金卡费
     * */
    public static final int COUPONS_FEE = 27;

    /**
     * 维护费
     */
    public static final int MAINTENANCE_FEE = 26;
}
