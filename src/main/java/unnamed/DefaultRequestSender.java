/*
 * Implements ApiService by building a JSON POST request and handing it to the shared ApiManager.
 * The request is either run in place or enqueued. Every request goes through buildRequest, which
 * adds the token header, then this sender's common headers, then the per-call headers.
 * Asynchronous results are passed on to the RequestCallback.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * ApiService over the shared ApiManager: POSTs the JSON body with the token header, the common
 * headers and the caller's headers.
 */
public class DefaultRequestSender implements ApiService {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Filled only through setCommonHeaders and applied to every later request; entries are never
     * removed.
     */
    private final Map<String, String> commonHeaders = new HashMap<>();

    @Override
    public HttpResponse post(String token, String url, String body, Map<String, String> headers) throws IOException {
        Response2 response = ApiManager.getInstance().execute(buildRequest(token, url, body, headers));
        return new HttpResponse(response.code(), response.body());
    }

    @Override
    public void postAsync(String token, String url, String body, Map<String, String> headers,
                          final RequestCallback callback) {
        // The start notice is sent before the request is enqueued, so it always comes before the
        // response or error notice.
        callback.deliverStart();
        ApiManager.getInstance().enqueue(buildRequest(token, url, body, headers), new ApiManager.ResponseListener() {
            @Override
            public void onResponse(ApiManager.Call call, Response2 response) {
                callback.deliverResponse(response.code(), response.body(), null);
            }

            @Override
            public void onFailure(ApiManager.Call call, IOException e) {
                // An I/O failure has no HTTP status, so -1 is passed as the code.
                callback.deliverError(e, -1, e.getMessage());
            }
        });
    }

    @Override
    public void setCommonHeaders(String... obj) {
        // Arguments are read as key/value pairs; an odd last element has no value and is ignored,
        // so ("a","1","b") stores only a=1. A repeated key overwrites its earlier value.
        for (int i = 0; i + 1 < obj.length; i += 2) {
            commonHeaders.put(obj[i], obj[i + 1]);
        }
    }

    private Request2 buildRequest(String token, String url, String body, Map<String, String> headers) {
        Request2.RequestBuilder builder = new Request2.RequestBuilder().url(url).post(RequestBody.create(JSON, body));
        // An empty or null token adds no token header at all.
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        for (Map.Entry<String, String> header : commonHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // Per-call headers are added last, after the common ones.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder.build();
    }
}
