/*
 * Static helpers for the payment code: serialising objects with fastjson, parsing strings into
 * org.json objects without throwing, and showing a one-button alert dialog.
 */
package com.aldalor.netauction.pay.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付插件的辅助方法：订单与结果的JSON转换、结果提示框
 */
public class BaseHelper {

    /**
     * 对象（如支付订单）转JSON字符串
     */
    public static String toJSONString(Object obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * 支付结果字符串转JSONObject，不是合法JSON时返回空对象
     */
    public static JSONObject string2JSON(String str) {
        try {
            return new JSONObject(str);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    /**
     * Needs a context that can host a window, such as an Activity; the button has no listener, so
     * tapping it only dismisses the dialog.
     */
    public static void showDialog(Context context, String title, String message, int iconId) {
        new AlertDialog.Builder(context)
                .setIcon(iconId)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
