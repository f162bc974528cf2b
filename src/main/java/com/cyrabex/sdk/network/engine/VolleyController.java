/*
 * Keeps one process-wide Volley RequestQueue behind a lazily created singleton, tags requests as
 * they are queued, and cancels them by tag. initRequestQueue must run before requests are added.
 * Until then, adding and cancelling do nothing and getRequestQueue returns null.
 */
package com.cyrabex.sdk.network.engine;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 直接初始化一个RequestQueue，用来处理全部网络请求
 */
public class VolleyController {

    /**
     * Fallback tag for requests queued without one, so every queued request has a non-empty tag.
     */
    public static final String TAG = "VolleyPatterns";

    private RequestQueue mRequestQueue;

    private static VolleyController mInstance;


    private VolleyController() {
    }

    /**
     * synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized VolleyController getInstance() {
        if (mInstance != null) {
            return mInstance;
        } else {
            mInstance = new VolleyController();
            return mInstance;
        }
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            return null;
        }
    }

    /**
     * 获取 RequestQueue
     * 此处使用了Volley提供的默认接口
     *
     * @param context
     */
    public void initRequestQueue(Context context) {
        // Later calls keep the first queue and ignore the context they pass.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
    }

    /**
     * 将请求加入到RequestQueue中，NormalStringRequest请求需要特殊处理
     *
     * @param req
     * @param <T>
     */
    public <T> void addToRequestQueue(Request<T> req) {
        if (req instanceof NormalStringRequest) {
            // A NormalStringRequest is tagged with its URL-plus-timestamp text.
            addToRequestQueue(req, ((NormalStringRequest) req).getRequestTag());
        } else {
            addToRequestQueue(req, "");
        }
    }

    /**
     * 加入请求队列，指定请求的tag
     *
     * @param req
     * @param tag
     * @param <T>
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        // Without an initialized queue the request is never sent.
        if (mRequestQueue != null) {
            com.cyrabex.sdk.utils.T.d("Volley : 将请求加入到队列中,tag = " + req.getTag().toString());
            mRequestQueue.add(req);
        }
    }

    /**
     * 取消指定tag请求
     *
     * @param tag
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            com.cyrabex.sdk.utils.T.d("Volley : 从请求队列中取消请求 ,tag = " + tag.toString());
            // Volley's cancelAll compares tags by reference, so only requests whose tag is this
            // same object are cancelled.
            mRequestQueue.cancelAll(tag);
        }
    }
}
