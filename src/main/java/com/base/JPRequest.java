/*
 * Volley request that sends form parameters by POST and turns the answer text into an instance of
 * the class given at construction. Parameters must be added with addParam before the request is
 * queued, because Volley reads them through getParams when it builds the body. Parsing in
 * parseNetworkResponse wraps both the raw text and the parsed object in a JPResponse. Charset and
 * JSON failures become a ParseError for the error listener. deliverResponse then passes the
 * JPResponse to the success listener, if there is one.
 */
package com.base;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Form POST to the face/ID server; the answer is parsed into the given JPResult class and handed
 * over as a JPResponse.
 */
public class JPRequest<T extends JPResult> extends Request<JPResponse> {

    /**
     * Target class for the JSON parse; its result is stored in the JPResponse alongside the raw
     * text.
     */
    private final Class<T> mClazz;
    private final Response.Listener<JPResponse> mListener;
    /**
     * Form fields sent in the POST body; filled only through addParam.
     */
    private final Map<String, String> mParams = new HashMap<String, String>();

    public JPRequest(Class<T> clazz, String url, Response.Listener<JPResponse> listener,
                     Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mClazz = clazz;
        mListener = listener;
    }

    /**
     * A null key or value is dropped without any notice, and a repeated key replaces the earlier
     * value.
     */
    public void addParam(String key, String value) {
        if (key != null && value != null) {
            mParams.put(key, value);
        }
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the live map, so anything added after this call but before the body is built is
        // still sent.
        return mParams;
    }

    @Override
    protected Response<JPResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and falls back to UTF-8 when none is
            // given.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            JPResponse jpResponse = new JPResponse();
            // The raw text is kept so listeners can still read fields the target class does not
            // map.
            jpResponse.setResponse(text);
            jpResponse.setResult(JSON.parseObject(text, mClazz));
            // Cache metadata is taken from the response headers, so Volley's usual caching rules
            // apply to these requests.
            return Response.success(jpResponse, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JPResponse response) {
        // With no success listener the parsed response is dropped without any notice.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
