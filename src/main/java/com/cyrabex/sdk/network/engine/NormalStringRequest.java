/*
 * Wraps Volley's StringRequest so that GET parameters are appended to the URL and POST parameters
 * are sent as strings. A NormalStringResponseListener receives the final URL and starts its own
 * timeout thread as soon as the request is constructed, not when it is queued. The request tag is
 * the URL plus the creation timestamp, and VolleyController sets this text on the request when
 * queueing it. Volley's retry policy and the listener's timer run independently of each other.
 */
package com.cyrabex.sdk.network.engine;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cyrabex.sdk.base.ConstValue;
import com.cyrabex.sdk.utils.T;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 普通的请求，返回和参数都是 String格式的
 */
public class NormalStringRequest extends StringRequest {

    /** socket超时，取自ConstValue */
    private static final int SOCKET_TIMEOUT = ConstValue.offlineTimeOut;
    /** 后退倍数 */
    private static final float BACKOFF_MULT = 1f;
    /** 最大允许尝试1次，即任务失败时尝试恢复1次  */
    private static final int MAX_RETRIES = 1;

    /** 该请求的URL */
    private String mUrl;

    /**
     * -1 means no custom timeout, so the listener's timer falls back to ConstValue.offlineTimeOut
     * seconds; any other value is in milliseconds.
     */
    private int mTimeout = -1;

    private Response.Listener<String> mListener;
    private Response.ErrorListener mErrorListener;

    private Map<String,Object> mParams;

    // 当前任务时间戳
    private long timestamp = System.currentTimeMillis();
    /**
     * 构造函数
     *
     * @param method        请求方式 Get/Post
     * @param params        请求参数
     * @param url           请求的路径
     * @param listener      请求成功的数据回调
     * @param errorListener 请求出错的回调
     * @param timeout       超时时间，单位：毫秒
     */
    public NormalStringRequest(int method, Map<String, Object> params,
                               String url,
                               Response.Listener<String> listener,
                               Response.ErrorListener errorListener, final int timeout) {
        super(method, url, listener, errorListener);
        // A timeout equal to SOCKET_TIMEOUT counts as the default and leaves mTimeout at -1; the
        // five-argument constructor passes exactly that value.
        if (timeout != SOCKET_TIMEOUT) {
            mTimeout = timeout;
        }
        mParams = params;
        mListener = listener;
        mErrorListener = errorListener;
        // Runs last so the listener receives the built URL; timestamp is already set because field
        // initializers run before this constructor body.
        requestConfig(method, params, url, listener);
    }

    public NormalStringRequest(int method, Map<String, Object> params,
                               String url,
                               Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        this(method, params, url, listener, errorListener, SOCKET_TIMEOUT);
    }

    private void requestConfig(int method, Map<String, Object> params,
                               String url,
                               Response.Listener<String> listener) {
        if (method == Request.Method.GET) {
            //封装GET请求的URL
            try {
                // If building the URL throws, mUrl stays null and the tag becomes "null_" followed
                // by the timestamp.
                mUrl = getSendGetMethodURL(url, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mUrl = url;
        }

        // Only a NormalStringResponseListener gets the URL and a timer thread; other listeners get
        // neither.
        if (listener instanceof NormalStringResponseListener && listener != null) {
            //超时处理
            NormalStringResponseListener responseListener = (NormalStringResponseListener) listener;
            responseListener.setUrl(mUrl);
            responseListener.dealTimeout(getRequestTag(), mTimeout);
        }
        //设置请求的超时时间
        setRetryPolicy(new DefaultRetryPolicy(SOCKET_TIMEOUT * 1000, MAX_RETRIES, BACKOFF_MULT));
        // Responses are not cached unless setIsCache(true) is called afterwards.
        setShouldCache(false);
    }

    public String getRequestTag() {
        // For example, URL "/p?a=1" created at time 123 gives "/p?a=1_123".
        return mUrl + "_" + timestamp;
    }


    public void setIsCache(boolean isCache) {
        setShouldCache(isCache);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return super.getHeaders();
    }

    /**
     * Post请求的参数
     *
     * @throws AuthFailureError
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        //传递的参数
        HashMap<String, String> params = new HashMap<String, String>();
        // 遍历传递过来的参数
        for (Map.Entry<String, Object> entry : mParams.entrySet()) {
            // Every value is sent through toString(), so the server only sees its string form.
            params.put(entry.getKey(), entry.getValue().toString());
            T.d("post请求参数 ==>" + entry.getKey() + " = " + entry.getValue().toString());
        }
        return params;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * 实现GET请求的参数拼接
     *
     * @param urlPath
     * @param paramsNameAndValue
     * @return
     */
    protected String getSendGetMethodURL(String urlPath, Map<String, Object> paramsNameAndValue)
            throws Exception {
        StringBuilder buffer = new StringBuilder();
        buffer.append(urlPath);
        if (paramsNameAndValue != null && !paramsNameAndValue.isEmpty()) {
            buffer.append('?');
            // Keys are appended unencoded, while values are URL-encoded as UTF-8 after
            // String.valueOf, so a null value becomes "null".
            for (Map.Entry<String, Object> item : paramsNameAndValue.entrySet()) {
                buffer.append(item.getKey()).append('=');
                buffer.append(URLEncoder.encode(String.valueOf(item.getValue()), "UTF-8")).append('&');
            }
            // Removes the trailing '&'; e.g. "/p" with {a="x y"} yields "/p?a=x+y". A null or
            // empty map leaves the URL unchanged.
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    @Override
    protected void deliverResponse(String response) {
        super.deliverResponse(response);

    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
         /*服务返回请求过去后的code 果是200，则为请求成功
         * 否则为获取数出错 */
        if (response.statusCode == 200) {
            // A 200 body is decoded by StringRequest, which takes the charset from the response
            // headers.
            if (mListener != null) {
                return super.parseNetworkResponse(response);
            } else {
                return super.parseNetworkResponse(null);
            }

        } else if (mErrorListener != null) {
            // Any other status becomes an error result. It carries the NetworkResponse when an
            // error listener was given, and an empty VolleyError otherwise.
            return Response.error(new VolleyError(response));
        } else {
            return Response.error(new VolleyError());
        }
    }
}
