/*
 * payAuth builds a cancel result, copies no_order from the order JSON by way of
 * BaseHelper.string2JSON, and posts the result to the caller's Handler.
 */
package com.aldalor.netauction.pay.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡支付插件的入口。插件（安全支付服务）不在本应用中，这里不发起支付：
 * 每次调用都以"用户取消支付"作答，即支付未完成。结果与插件一样经handler送回（what为调用方给的值，
 * obj为结果JSON：ret_code/ret_msg/no_order）。
 */
public class MobileSecurePayer {

    /** 插件的"用户中途取消"返回码 */
    public static final String RET_CODE_CANCEL = "1006";

    /**
     * 认证支付
     *
     * @param content  订单JSON（含no_order）
     * @param callback 接收结果的Handler
     * @param what     结果消息的what
     * @param activity 发起支付的页面
     * @param isTest   是否测试环境
     * @return 是否已受理（始终false：未发起支付）
     */
    public boolean payAuth(String content, Handler callback, int what, Activity activity, boolean isTest) {
        JSONObject result = new JSONObject();
        try {
            result.put("ret_code", RET_CODE_CANCEL);
            result.put("ret_msg", "用户中途取消支付");
            // Content that cannot be parsed, or that lacks the key, gives "": content
            // {"no_order":"A100"} yields no_order "A100", and content "abc" yields "".
            result.put("no_order", BaseHelper.string2JSON(content).optString("no_order"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            // obj is the JSON text as a String, not a JSONObject; the message is queued rather
            // than handled inside this call, and the handler processes it on its own thread.
            Message message = callback.obtainMessage(what, result.toString());
            callback.sendMessage(message);
        }
        return false;
    }
}
