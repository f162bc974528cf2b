/*
 * A JPRequest whose body is a multipart form built from MultipartRequestParams. addParam fills the
 * params. getBody builds the entity and writes it to bytes. getBodyContentType reads the content
 * type from that same entity.
 */
package com.base;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

import unnamed.IOUtil;

public class MultipartRequest extends JPRequest {

    private MultipartRequestParams params;
    /**
     * Null until getBody has run, so getBodyContentType relies on getBody being called first.
     */
    private HttpEntity httpEntity = null;

    public MultipartRequest(Class clazz, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(clazz, url, listener, errorListener);
        params = new MultipartRequestParams();
    }

    @Override
    public byte[] getBody() {
        if (params == null) {
            return new byte[0];
        } else {
            ByteArrayOutputStream bos = null;
            try {
                bos = new ByteArrayOutputStream();
                // Rebuilt on each call from the params as they stand at that moment.
                httpEntity = params.getEntity();
                // Needs at least one part, since getEntity returns null when there are none.
                httpEntity.writeTo(bos);

                return bos.toByteArray();
            } catch (IOException e) {
                // An IOException while writing gives an empty body instead of an error.
                return new byte[0];
            } finally {
                IOUtil.closeQuietly(bos);
            }
        }
    }

    @Override
    public String getBodyContentType() {
        return httpEntity.getContentType().getValue();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        // Swaps a null or empty map for a new HashMap, so callers get a map they can add to.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }

        return headers;
    }

    @Override
    public void addParam(String key, String value) {
        params.put(key,value);
    }

    /**
     * The end argument is stored as the part's length in FileWrapper, unchanged, and not treated
     * as an end offset.
     */
    public void addParam(String key, InputStream stream, long start, long end, String name){
        params.put(key, stream, name, start, end, null);
    }

}
