/*
 * Records which payment methods are available, together with the virtual account amount and the
 * bank transfer limit. payFlag packs one enable bit per method, and each xxxEnable method tests a
 * single mask against it, so one setPayFlag call switches every method at once. The amount, the
 * transfer ceiling and the fallback method are stored separately, with no checks between them.
 */
package com.aldalor.netauction.pay.model;

/**
 * 支持的付款方式
 */
public class PayMethodInfo {

    /**
     * Each mask is a distinct single bit from 0x01 to 0x100, so flags combine with OR without
     * overlapping; 0x100 needs the ninth bit, beyond one byte.
     */
    private static final int MASK_LL_BANK_PAY = 0x01; // 连连银行快捷支付

    private static final int MASK_QPOS_PAY = 0x02; // qpos刷卡

    private static final int MASK_STORE_PAY = 0x04; // 到店支付

    private static final int MASK_STORE_E_BANK = 0x08; // e-bank 到店支付

    private static final int MASK_ALIPAY_BANK = 0x10; // 支付宝支付

    private static final int MASK_QUICK_PAY_BANK = 0x20; // 快捷支付

    private static final int MASK_WEIXIN_PAY = 0x40; // 微信扫码支付

    private static final int MASK_BANK_TRANSFER_PAY = 0x80; // 公账银行转账

    private static final int MASK_CAR_FUNDS_PAY = 0x100; // 点金额度

    /** 按标记支付 */
    int payFlag;

    /** 虚拟账户现有金额 */
    double virtualAccountAmount;

    /** 银行转账时可以支付的最大金额 */
    int maxBankPayAmount;

    /** 超出银行转账最大金额时的支付方式 */
    int exceedBankPayMethod;

    // exceedBankPayMethod 的取值
    public static final int EXCEED_BANK_PAY_METHOD_STORE = 0;

    public static final int EXCEED_BANK_PAY_METHOD_PC = 1;


    /**
     * Tests only the 0x10 bit; for payFlag 0x50 (0x10 | 0x40) both this and wxPayEnable return
     * true, and every other check returns false.
     */
    public boolean alipayEnable() {
        return (payFlag & MASK_ALIPAY_BANK) != 0;
    }

    public boolean wxPayEnable() {
        return (payFlag & MASK_WEIXIN_PAY) != 0;
    }

    public boolean quickpayEnable() {
        return (payFlag & MASK_QUICK_PAY_BANK) != 0;
    }

    public boolean llBankPayEnable() {
        return (payFlag & MASK_LL_BANK_PAY) != 0;
    }

    public boolean qposEnable() {
        return (payFlag & MASK_QPOS_PAY) != 0;
    }

    public boolean storePayEnable() {
        return (payFlag & MASK_STORE_PAY) != 0;
    }

    public boolean eBankEnable() {
        return (payFlag & MASK_STORE_E_BANK) != 0;
    }

    public boolean bankTransferEnable() {
        return (payFlag & MASK_BANK_TRANSFER_PAY) != 0;
    }

    public boolean carFundsEnable() {
        return (payFlag & MASK_CAR_FUNDS_PAY) != 0;
    }

    public int getPayFlag() {
        return payFlag;
    }

    /**
     * Replaces the whole mask; bits outside the nine masks are stored, but no method here reads
     * them.
     */
    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public int getMaxBankPayAmount() {
        return maxBankPayAmount;
    }

    public void setMaxBankPayAmount(int maxBankPayAmount) {
        this.maxBankPayAmount = maxBankPayAmount;
    }

    /**
     * An unset field reads as 0, the same value as EXCEED_BANK_PAY_METHOD_STORE; other values are
     * stored without any check.
     */
    public int getExceedBankPayMethod() {
        return exceedBankPayMethod;
    }

    public void setExceedBankPayMethod(int exceedBankPayMethod) {
        this.exceedBankPayMethod = exceedBankPayMethod;
    }

    /**
     * 获取虚拟账户现有金额
     * @return 金额
     */
    public double getVirtualAccountAmount() {
        return virtualAccountAmount;
    }

    public void setVirtualAccountAmount(double amount) {
        virtualAccountAmount = amount;
    }
}
