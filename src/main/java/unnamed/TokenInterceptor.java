/*
 * Passes the stored token, a client value of 3, the app version and the environment to every
 * outgoing request's builder, then logs request and response timing. When the URL carries a token
 * query parameter, that token and env are saved into AppContext. In that case the query string is
 * dropped and the request is rebuilt with an encrypted JSON body holding token and userId. Later
 * requests then pick up the saved token from AppContext.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述： okhttp拦截器 <br>
 * 主要修改header和url上
 * <p/>
 */
public class TokenInterceptor implements Interceptor {

    private static final String TAG = "NetworkerInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        long t1 = System.nanoTime();

        Request originRequest = chain.request();
        Request.Builder builder = originRequest.newBuilder();

        String token = AppContext.getInstance().getToken();
        // The token pair is passed to builder.a only when a token is stored, while env is always
        // passed, as the empty string when unset.
        if (!TextUtils.isEmpty(token)) {
            builder.a("token", token);
        }
        builder.a("client", "3");
        builder.a("version", AppContext.getInstance().getVersionName());
        String env = AppContext.getInstance().getEnv();
        builder.a("env", TextUtils.isEmpty(env) ? "" : env);

        HttpUrl requestUrl = originRequest.url();
        // Any token query parameter, even an empty one, switches to the rebuild path below.
        String tokenValue = requestUrl.queryParameter("token");
        String urlString = requestUrl.toString();
        if (tokenValue != null) {
            AppContext.getInstance().setToken(tokenValue);
            String envValue = requestUrl.queryParameter("env");
            if (TextUtils.isEmpty(envValue)) {
                envValue = "";
            }
            AppContext.getInstance().setEnv(envValue);
            urlString = urlString.substring(0, urlString.indexOf("?"));

            String userId = requestUrl.queryParameter("userId");
            MediaType mediaType = MediaType.b("application/json; charset=utf-8");
            Map<String, Object> params = new HashMap<>();
            params.put("token", tokenValue);
            // userId must be present and numeric; otherwise Integer.valueOf throws and the request
            // is never sent.
            params.put("userId", Integer.valueOf(userId));
            // RequestEncryptor receives the stripped URL, the JSON of token and userId, and an
            // empty map.
            RequestBody formBody = RequestBody.create(mediaType, RequestEncryptor.encryptParams(urlString, new Gson().toJson(params), new HashMap<>()));

            Request request = builder.url(urlString)
                    .a("token", tokenValue)
                    .a("env", envValue)
                    .a(formBody)
                    .build();

            RequestBody requestBody = request.body();
            if (requestBody != null) {
                builder = request.newBuilder();
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    builder.a("Content-Type", contentType.toString());
                }

                // When contentLength returns -1, the chunked Transfer-Encoding pair is used and
                // Content-Length is removed; otherwise the reverse happens.
                long contentLength = requestBody.contentLength();
                if (contentLength != -1) {
                    builder.a("Content-Length", Long.toString(contentLength));
                    builder.removeHeader("Transfer-Encoding");
                } else {
                    builder.a("Transfer-Encoding", "chunked");
                    builder.removeHeader("Content-Length");
                }
            }
        }
        Request request = builder.build();
        if (Logger.isEnabled()) {
            Logger.debug(TAG, String.format("NetworkInterceptor------Sending request %s on %s%n%s", urlString, chain.b(), request.c()));
        }

        Response response = chain.proceed(request);

        // The elapsed time is converted from nanoseconds for the log, e.g. 12,500,000 ns is logged
        // as 12.5ms.
        long t2 = System.nanoTime(); //服务端返回响应的时间点

        if (Logger.isEnabled()) {
            Logger.debug(TAG, String.format("NetworkInterceptor------Received response for %s in %.1fms%n%s%s",
                    request.url(), (t2 - t1) / 1e6d, response.b(), response.f()));
        }

        return response;
    }
}
