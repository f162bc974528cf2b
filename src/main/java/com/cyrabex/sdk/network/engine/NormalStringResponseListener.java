/*
 * Receives Volley's success or error callback for one request, converts it to a Bundle and posts
 * one Message to the given Handler, which NormalHandler then dispatches. On success the JSON's
 * "respcd" and "resperr" are stored under "respCode" and "resperr". Subclasses may fill dataMap
 * from the "data" field through parseJsonDate. A timer thread started by dealTimeout competes with
 * the real response; whichever reaches dealResule first is delivered, and the isPostResult flag
 * drops the rest.
 */
package com.cyrabex.sdk.network.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyrabex.sdk.base.ConstValue;
import com.cyrabex.sdk.utils.T;

import java.util.Map;

import org.json.JSONObject;

public class NormalStringResponseListener implements Response.ErrorListener, Response.Listener<String> {

    /**
     * 接收请求结果的Handler
     */
    protected Handler mActivityHandler;
    // 结果是否已发送，只发送一次
    private volatile boolean isPostResult = false;

    /**
     * Filled by subclasses in parseJsonDate and sent as Message.obj; it stays null otherwise.
     */
    protected Map<String, Object> dataMap;
    protected Bundle bundle;
    private String mUrl;
    private String mRequestTag;

    public NormalStringResponseListener(Handler handler) {
        mActivityHandler = handler;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setRequestTag(String tag) {
        mRequestTag = tag;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Without a Handler there is nowhere to deliver, so both callbacks return early and
        // isPostResult stays false.
        if (mActivityHandler == null) {
            return;
        }

        if (error != null) {
            T.d("*********************************");
            T.d("***请求的url==>" + mUrl);
            T.d("*********************************");

            T.d("***网络请求返回：error==>" + error.getMessage());
            T.d("*********************************");
        }

        Bundle bundle = new Bundle();
        // Any json_return other than 1 makes dealResule send what 5, which NormalHandler routes to
        // onError.
        bundle.putInt("json_return", 5);

        dealResule(bundle);
    }

    /**
     * 请求成功回调
     * 连接服务器成功
     * 返回的json数据格式:
     * {"respcd": "9999", "resperr": "用户 demo_user 已存在！"}
     */
    @Override
    public void onResponse(String response) {
        if (mActivityHandler == null) {
            return;
        }

        T.d("*********************************");
        T.d("***请求的url==>" + mUrl);
        T.d("*********************************");

        T.d("***网络请求返回的jsonStr==>" + response);
        T.d("*********************************");

        Bundle jsonBundle = jsonParse(response);
        dealResule(jsonBundle);
    }

    protected Bundle jsonParse(String jsonStr) {
        return dealNormalReturn(jsonStr);
    }

    //解析json数据，并保存相应数据到bundle中
    private Bundle dealNormalReturn(String jsonStr) {
        bundle = new Bundle();
        if (jsonStr != null && jsonStr.length() > 0) {
            try {
                JSONObject object = new JSONObject(jsonStr);
                // getString throws if either key is missing, so such responses end with
                // json_return -1.
                String respcd = object.getString("respcd");
                String resperr = object.getString("resperr");
                bundle.putString("respCode", respcd);
                bundle.putString("resperr", resperr);
                // Only a "0000" code lets parseJsonDate fill dataMap from "data".
                if (respcd != null && respcd.equals("0000")) {
                    if (object.has("data")) {
                        parseJsonDate(object.getString("data"));
                    }
                } else {
                    bundle.putInt("json_return", 1);
                }
                // After a successful parse, json_return is 1 whatever the code, so NormalHandler
                // decides success from respCode; e.g. respcd "9999" reaches onReturnOkDataError.
                bundle.putInt("json_return", 1);
            } catch (Exception e) {
                T.e(e);
                // -1 for unparsable or empty text becomes what 5, and so reaches onError.
                bundle.putInt("json_return", -1);
            }
        } else {
            bundle.putInt("json_return", -1);
            T.i("jsonStr is null or jsonStr.length is 0");
        }
        T.i("返回的bundler" + bundle.toString());
        return bundle;
    }

    // 将信息传递到UI线程
    private synchronized void dealResule(Bundle jsonBundle) {
        // The synchronized method plus this flag allow at most one Message per listener, even when
        // the timer and Volley race.
        if (!isPostResult) {
            isPostResult = true;
            Message message = mActivityHandler.obtainMessage();
            // getInt yields 0 for a missing key, so a bundle without json_return also goes out as
            // what 5.
            if (jsonBundle.getInt("json_return") == 1) {
                message.what = 1;
            } else {
                message.what = 5;
            }
            message.obj = dataMap;
            message.setData(jsonBundle);
            mActivityHandler.sendMessage(message);
        }
    }


    /**
     * 请求成功且返回中含有'data'时回调该方法，
     * 各个子类的实现不同，为了填充
     * dataMap，数据集合
     *
     * @param data 从引擎返回的json，从'data'标签到它结束符
     */
    protected void parseJsonDate(String data) throws Exception {

    }

    /**
     * 这里是全局对全部请求的超时处理，时间和针对某一请求（NormalStringRequest）自定义时间不同。
     *
     * @param requestTag 该次请求的tag
     * @param timeOut    该次请求是否自定义了超时时间，有 则以该值为准
     */
    public void dealTimeout(String requestTag, final int timeOut) {
        mRequestTag = requestTag;
        String threadTag = "";
        // With an empty tag the thread is named after the current time, but mRequestTag stays
        // empty, so the timer never cancels anything or reports a timeout.
        if (requestTag != null && !requestTag.equals("")) {
            threadTag = requestTag;
        } else {
            // 以当前时间戳做为tag
            threadTag = threadTag + System.currentTimeMillis();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // -1 means sleeping ConstValue.offlineTimeOut seconds, e.g. 10 becomes 10000
                    // ms; any other value is already in milliseconds.
                    if (timeOut == -1) {
                        // offlineTimeOut：本地化配置控制超时时间
                        Thread.sleep(ConstValue.offlineTimeOut * 1000);
                    } else {
                        Thread.sleep(timeOut);
                    }
                    // A result that was already posted means the request finished in time, so the
                    // timer just ends.
                    if (isPostResult) {
                        return;
                    }
                    if (mRequestTag != null && !mRequestTag.equals("")) {
                        //取消指定tag的volley请求，在addToRquestQueue的时候设置的tag
                        VolleyController.getInstance().cancelPendingRequests(mRequestTag);
                        // Delivers the timeout through the same path as a Volley error; a real
                        // response arriving later is dropped by dealResule.
                        onErrorResponse(new VolleyError("请求超时！"));
                    }
                } catch (InterruptedException e) {
                    // An interrupted sleep ends the thread without reporting a timeout.
                    e.printStackTrace();
                }
            }
        }, threadTag).start();
    }
}
