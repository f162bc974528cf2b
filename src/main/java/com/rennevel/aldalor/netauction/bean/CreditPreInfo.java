/*
 * Describes a user's credit state as a status code, two yuan limits, a popup flag, a mailbox and a
 * rejection reason. The type field holds one of the string codes "1" to "6" kept in the TYPE_
 * constants. The DES_ constants hold three display labels, and nothing in this class maps codes to
 * labels.
 */
package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

public class CreditPreInfo implements Serializable{
    /**
     * Display labels only; no field in this class stores one of them.
     */
    public final static String DES_UNAPPLY="申请开通";
    public final static String DES_APPLYING="开通中";
    public final static String DES_APPLY_SUCCESS="已开通";

    /**
     * The codes are Strings, so compare type with equals, as in
     * TYPE_APPLYING.equals(info.getType()); == would compare references, not text.
     */
    public final static String TYPE_UNCREDIT="1";//未授权
    public final static String TYPE_CREDIT_SUCCESS="2";//已有待成交授信
    public final static String TYPE_APPLYING="3";//申请中
    public final static String TYPE_APPLY_FAILED="4";//申请失败
    public final static String TYPE_NO_RECORD="5";//没有申请记录
    public final static String TYPE_PRE_CREDIT_SUCCESS="6";//预授信成功

    /**
     * A fixed serialVersionUID keeps earlier serialized objects readable after a rebuild, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 1:尚未授信 2:有成交授信 3:没点击申请：有预授信 4:预授信 审核失败 5：预授信 无审核结果 6:预授信 审核成功
     */
    private String type;


    /**
     * 预授信需不需要弹提示框
     */
    private String isOpenWindow;

    /**
     * 预授信额度 单位：元
     */
    private int creditLimit;

    /**
     * 授信额度 单位：元
     */
    private int accreditLimit;

    /**
     * 电子邮箱
     */
    private String eAccount;
    /**
     * 拒绝原因
     */
    private String rejectReasons;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 预授信需不需要弹提示框
     */
    public String getIsOpenWindow() {
        // isOpenWindow is a String rather than a boolean, so callers must test its text.
        return isOpenWindow;
    }

    /**
     * 预授信需不需要弹提示框
     */
    public void setIsOpenWindow(String isOpenWindow) {
        this.isOpenWindow = isOpenWindow;
    }

    /**
     * 预授信额度 单位：元
     */
    public int getCreditLimit() {
        // Both limits are ints, so they hold whole yuan only and cannot express fractions.
        return creditLimit;
    }

    /**
     * 预授信额度 单位：元
     */
    public void setCreditLimit(int creditLimit) {
        this.creditLimit = creditLimit;
    }

    /**
     * 授信额度 单位：元
     */
    public int getAccreditLimit() {
        return accreditLimit;
    }

    /**
     * 授信额度 单位：元
     */
    public void setAccreditLimit(int accreditLimit) {
        this.accreditLimit = accreditLimit;
    }

    /**
     * 电子邮箱
     */
    public String geteAccount() {
        return eAccount;
    }

    /**
     * 电子邮箱
     */
    public void seteAccount(String eAccount) {
        this.eAccount = eAccount;
    }

    /**
     * 拒绝原因
     */
    public String getRejectReasons() {
        return rejectReasons;
    }

    /**
     * 拒绝原因
     */
    public void setRejectReasons(String rejectReasons) {
        this.rejectReasons = rejectReasons;
    }

}
