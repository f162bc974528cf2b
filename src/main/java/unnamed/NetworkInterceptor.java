/*
 * Adds the app's common headers to each outgoing request and logs its timing. When the URL carries
 * a token query parameter, the request is rewritten into a JSON POST to the same URL without the
 * query, whose body holds that token and the numeric userId, and the body's length or chunked
 * headers are set. The request then goes down the chain, and the response is returned unchanged.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NetworkInterceptor implements Interceptor {

    @Override
    public Response2 intercept(Chain chain) throws IOException {

        long t1;
        long t2;
        t1 = System.nanoTime();
        Request2 request = chain.request();
        Request2.RequestBuilder requestBuilder = request.newBuilder();

        // Read on each request, so a change of user takes effect at once. An empty token leaves
        // the token header out, while env is always sent.
        String token = AppGlobals.getCurrentUser().getToken();

        if (!TextUtils.isEmpty(token)) {
            requestBuilder.header("token", token);
        }

        requestBuilder.header("client", "3");
        requestBuilder.header("version", AppGlobals.getVersionName());
        requestBuilder.header("appId", "1");
        requestBuilder.header("env", AppGlobals.getCurrentUser().getEnv());

        HttpUrl httpUrl = request.url();
        String Token = httpUrl.queryParameter("token");
        String url = httpUrl.toString();
        if (Token != null) {
            // A token parameter implies a query, so cutting at the first "?" removes the whole
            // query string, e.g. ".../x?token=a&userId=5" becomes ".../x".
            url = url.substring(0, url.indexOf("?"));

            String userId = httpUrl.queryParameter("userId");

            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            Map<String, Object> params = new HashMap<>();
            params.put("token", Token);
            // userId must be present and numeric, or Integer.valueOf throws. With the example URL,
            // the body holds token "a" and userId 5.
            params.put("userId", Integer.valueOf(userId));

            RequestBody body = RequestBody.create(mediaType, new Gson().toJson(params));

            Request2.RequestBuilder builder = requestBuilder.url(url);
            // The query's token is also sent as the token header of the rewritten request.
            builder.header("token", Token);
            builder.post(body);

            Request2 request2 = builder.build();
            RequestBody reqBody = request2.body();
            if (null != reqBody) {
                requestBuilder = request2.newBuilder();

                MediaType contentType = reqBody.contentType();
                if (contentType != null) {
                    requestBuilder.header("Content-Type", contentType.toString());
                }

                // A known length sets Content-Length and drops chunked encoding. A length of -1
                // means the length is unknown, so chunked encoding is used instead, and only one
                // of the two headers is kept.
                long contentLength = reqBody.contentLength();
                if (contentLength != -1) {
                    requestBuilder.header("Content-Length", Long.toString(contentLength));
                    requestBuilder.removeHeader("Transfer-Encoding");
                } else {
                    requestBuilder.header("Transfer-Encoding", "chunked");
                    requestBuilder.removeHeader("Content-Length");
                }

            }

        }



        // requestBuilder holds the rewritten POST only when its body was non-null; otherwise it
        // holds the original request plus the common headers.
        request = requestBuilder.build();
        // 请求头含 token，不写入日志
        Logger.info("NetworkerInterceptor", String.format("NetworkInterceptor------Sending request %s on %s",
                url, chain.connection()));

        Response2 response2 = chain.proceed(request);
        // Elapsed nanoseconds divided by 1e6 give milliseconds, e.g. 2,500,000 ns logs as 2.5ms.
        t2 = System.nanoTime();
        Logger.info("NetworkerInterceptor", String.format("NetworkInterceptor------Received response for %s in %.1fms%n%s%s",
                request.url(), (t2 - t1) / 1e6d, response2.protocol(), response2.headers()));
        return response2;
    }
}
