/*
 * Measures the wall-clock time each request takes down the interceptor chain and reports it as an
 * event, but only for URLs that contain xhttp. The event records a result flag of 1 on success or
 * 0 on IOException, together with the duration in milliseconds.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TimingInterceptor implements Interceptor {

    @Override
    public Response2 intercept(Interceptor.Chain chain) throws IOException {

        long time = System.currentTimeMillis();
        Request2 request = chain.request();
        String urlString = request.url().toString();
        Response2 response = null;
        try {
            response = chain.proceed(request);
            reportSuccess(time, request, urlString, response);
        } catch (IOException e) {
            reportFailure(time, urlString);
            // The IOException is rethrown after reporting, so timing never hides a failure; other
            // exception types are not reported.
            throw e;
        }
        return response;
    }

    private void reportFailure(long time, String urlString) {
        long time2 = System.currentTimeMillis();
        int start = urlString.indexOf("xhttp");
        if (start != -1) {
            Map<String, String> map = new HashMap<>();
            map.put("请求结果", "0");
            map.put("请求时间", (time2 - time) + "");
            AppUtils.reportEvent(PageEventConfig.registry.commonHttpRequest.name, urlString.substring(start), time2 - time, map);
        }
    }

    private void reportSuccess(long time, Request2 request, String urlString, Response2 response) {
        long time2 = System.currentTimeMillis();
        int start = urlString.indexOf("xhttp");
        if (start != -1) {
            Map<String, String> map = new HashMap<>();
            map.put("请求结果", "1");
            map.put("请求时间", (time2 - time) + "");
            AppUtils.reportEvent(PageEventConfig.registry.commonHttpRequest.name, urlString.substring(start), time2 - time, map);
        }
    }
}
