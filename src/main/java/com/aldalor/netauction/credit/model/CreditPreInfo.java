/*
 * Describes a user's credit-opening state: a type code from the string constants "1" to "7",
 * balance and limit figures, rejection reasons and flags. The static helpers keep two per-user
 * timestamps in the private "setting" SharedPreferences file. Each key is a prefix constant joined
 * by "_" to the current user name from AppUtils, so every user name gets its own value.
 * getMockInstance builds test objects whose type rotates through four of the codes, using a static
 * counter shared by all callers.
 */
package com.aldalor.netauction.credit.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

import unnamed.AppUtils;

public class CreditPreInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String TYPE_UNCREDIT        = "1";  // 未开通
    public static final String TYPE_CREDIT_SUCCESS  = "2";  // 开通成功
    public static final String TYPE_APPLYING        = "3";  // 开通中
    public static final String TYPE_APPLY_FAILED    = "4";  // 开通失败
    public static final String TYPE_NO_RECORD       = "5";  // 没有记录
    public static final String TYPE_PRE_CREDIT_SUCCESS = "6"; //预开通成功
    public static final String TYPE_INFO_ERROR      = "7"; //信息错误
    private String eAccount;
    /**
     * A boxed Long, unlike the long limits below, so it stays null when not supplied; unboxing it
     * into a long in that state throws NullPointerException.
     */
    private Long availableBal;
    private String type;
    private String rejectReasons;
    private String isOpenWindow;
    private int openType;
    private long creditLimit;  //信用额度
    private long accreditLimit;  //授信额度

    /**
     * This field and openType are ints that default to 0 when never set.
     */
    private int isSupplementaryInfo;    //是否需要补充信息标识

    public int getOpenType() {
        return openType;
    }
    public void setOpenType(int openType) {
        this.openType = openType;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getIsOpenWindow() {
        return isOpenWindow;
    }
    public void setIsOpenWindow(String isOpenWindow) {
        this.isOpenWindow = isOpenWindow;
    }
    public long getCreditLimit() {
        return creditLimit;
    }
    public void setCreditLimit(long creditLimit) {
        this.creditLimit = creditLimit;
    }
    public long getAccreditLimit() {
        return accreditLimit;
    }
    public void setAccreditLimit(long accreditLimit) {
        this.accreditLimit = accreditLimit;
    }
    public String geteAccount() {
        return eAccount;
    }
    public void seteAccount(String eAccount) {
        this.eAccount = eAccount;
    }
    public String getRejectReasons() {
        return rejectReasons;
    }
    public void setRejectReasons(String rejectReasons) {
        this.rejectReasons = rejectReasons;
    }
    public Long getAvailableBal() {
        return availableBal;
    }
    public void setAvailableBal(Long availableBal) {
        this.availableBal = availableBal;
    }

    public int getIsSupplementaryInfo() {
        return isSupplementaryInfo;
    }

    public void setIsSupplementaryInfo(int isSupplementaryInfo) {
        this.isSupplementaryInfo = isSupplementaryInfo;
    }

    public static final String PREF_KEY_POP_CREDIT_NEXT_TIME = "pop_credit_next_time";
    public static final String PREF_KEY_POP_PRE_CREDIT_NEXT_TIME = "pop_pre_credit_next_time";
    public static final String DES_UNAPPLY        = "申请开通";
    public static final String DES_APPLYING       = "开通中";
    public static final String DES_APPLY_SUCCESS  = "已开通";
    public static final String DES_INFO_ERROR     = "未通过";

    /**
     * @return Mock data for test.
     */
    public static CreditPreInfo getMockInstance() {
        final CreditPreInfo mock = new CreditPreInfo();
        mock.setAccreditLimit(10000000l);
        mock.setCreditLimit(2000000l);
        mock.seteAccount("6200000000000000000");
        mock.setIsOpenWindow("0");
        mock.setRejectReasons("xxxx rejected xxxx");
        String[] types = {TYPE_PRE_CREDIT_SUCCESS, TYPE_CREDIT_SUCCESS, TYPE_APPLYING, TYPE_APPLY_FAILED};
        // The pre-increment from -1 gives index 0 on the first call, so successive calls yield
        // "6", "2", "3", "4" and then repeat; the counter is static, so the sequence is shared by
        // every caller.
        mock.setType(types[(++CREDIT_PRE_INDEX) % types.length]);
        return mock;
    }

    /**
     * Starts at -1 so the first pre-increment in getMockInstance lands on 0; although it is
     * declared after the method, it is initialised when the class loads, before any call.
     */
    private static int CREDIT_PRE_INDEX = -1;

    public static long getPreCreditLimitNextTime(Context context) {
        final String userName = AppUtils.getUserInfo(context).getUserName();
        final SharedPreferences sharedPref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Reads a long, with 0 as the default when nothing is stored. If the stored entry has
        // another type, getLong throws ClassCastException, and the catch rereads the entry as an
        // int, which is widened to long on return.
        try{
            return sharedPref.getLong(PREF_KEY_POP_PRE_CREDIT_NEXT_TIME + "_" + userName, 0l);
        } catch (Exception e){
            return sharedPref.getInt(PREF_KEY_POP_PRE_CREDIT_NEXT_TIME + "_" + userName, 0);
        }
    }

    /**
     * Always writes a long, so values stored here are read by the getter's first branch; commit
     * writes synchronously and its boolean result is not checked.
     */
    public static void setPreCreditLimitNextTime(Context context, long nextTime) {
        final SharedPreferences sharedPref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = sharedPref.edit();
        edit.putLong(PREF_KEY_POP_PRE_CREDIT_NEXT_TIME + "_" + AppUtils.getUserInfo(context).getUserName(), nextTime);
        edit.commit();
    }
    /**
     * Same read pattern as getPreCreditLimitNextTime, but for the non-pre key; 0 comes back both
     * when nothing is stored for this user and when 0 was stored.
     */
    public static long getCreditLimitNextTime(Context context) {
        final String userName = AppUtils.getUserInfo(context).getUserName();
        final SharedPreferences sharedPref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        try{
            return sharedPref.getLong(PREF_KEY_POP_CREDIT_NEXT_TIME + "_" + userName, 0l);
        } catch (Exception e){
            return sharedPref.getInt(PREF_KEY_POP_CREDIT_NEXT_TIME + "_" + userName, 0);
        }
    }
    /**
     * The user name is looked up again here to build the key, so this must run under the same
     * logged-in user as the matching getter for the value to be found.
     */
    public static void setCreditLimitNextTime(Context context, long nextTime) {
        final SharedPreferences sharedPref = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = sharedPref.edit();
        edit.putLong(PREF_KEY_POP_CREDIT_NEXT_TIME + "_" + AppUtils.getUserInfo(context).getUserName(), nextTime);
        edit.commit();
    }
}
