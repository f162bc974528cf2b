/*
 * Sends the app's server calls. Each public method builds a RequestParams2 for one service path
 * plus its own fields, then hands it either to request, which posts synchronously and returns the
 * parsed body, or to postAsync, which posts and reports through a RequestCallback. Both helpers
 * append the params' service value to the base URL and send all params, service included, as one
 * JSON string through the shared ApiService. Only one instance exists, created lazily in
 * getInstance, and its constructor sets 60-second read, connect and write timeouts on ApiManager
 * and adds a NetworkInterceptor.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ApiClient {
    /**
     * Used as the log tag when request logs the URL it posts to.
     */
    public static final String TAG = "amg";

    /**
     * Every synchronous and asynchronous call goes through this one sender, and setCommonHeaders
     * hands its headers to it as well.
     */
    private ApiService httpClient = new DefaultRequestSender();
    private static ApiClient instance;
    /**
     * The same map object is passed as extra headers to every request and postAsync call.
     */
    private Map<String, String> headers = new HashMap<>();

    private ApiClient() {
        // This setup runs once per process because getInstance only ever constructs one ApiClient,
        // so the interceptor is registered a single time.
        ApiManager.getInstance().setReadTimeout(60, TimeUnit.SECONDS);
        ApiManager.getInstance().setConnectTimeout(60, TimeUnit.SECONDS);
        ApiManager.getInstance().setWriteTimeout(60, TimeUnit.SECONDS);

        ApiManager.getInstance().addInterceptor(new NetworkInterceptor());
    }

    /**
     * synchronized makes concurrent first calls share one instance instead of each building their
     * own.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    /**
     * Posts synchronously and returns the body parsed as typeToken's type. It returns null when
     * the status is outside 200..299 or parsing fails, because ResponseHandler catches those cases
     * itself.
     */
    public Object getClassify(String token, ApiTypeToken typeToken) throws IOException {
        String method = "/xhttp/dtcbase/classify";
        RequestParams2 requestParams = new RequestParams2(method);
        // getClassify, getPart, getPartItem, getPartItemValue and getUpdateTime all send
        // templateId 2 in the same way.
        requestParams.put("templateId", 2);

        return request(token, AppGlobals.BASE_URL, requestParams, headers, typeToken);
    }

    public Object getPart(String token, ApiTypeToken typeToken) throws IOException {
        String method = "/xhttp/dtcbase/part";
        RequestParams2 requestParams = new RequestParams2(method);
        requestParams.put("templateId", 2);

        return request(token, AppGlobals.BASE_URL, requestParams, headers, typeToken);
    }

    /**
     * 准备项子项
     */
    public Object getPartItem(String token, ApiTypeToken typeToken) throws IOException {
        String method = "/xhttp/dtcbase/partItem";
        RequestParams2 requestParams = new RequestParams2(method);
        requestParams.put("templateId", 2);

        return request(token, AppGlobals.BASE_URL, requestParams, headers, typeToken);
    }

    /**
     * 准备项子项选项值
     */
    public Object getPartItemValue(String token, ApiTypeToken typeToken) throws IOException {
        String method = "/xhttp/dtcbase/partItemValue";
        RequestParams2 requestParams = new RequestParams2(method);
        requestParams.put("templateId", 2);

        return request(token, AppGlobals.BASE_URL, requestParams, headers, typeToken);
    }

    /**
     * 获得所有城市
     */
    public Object getAllCities(String token, String pid, ApiTypeToken typeToken) throws IOException {
        String method = "/xhttp/dtcbase/getAllCities";
        RequestParams2 requestParams = new RequestParams2(method);

        return request(token, AppGlobals.BASE_URL, requestParams, headers, typeToken);
    }

    /**
     * 获得车品牌
     */
    public Object getCarBrand(String token, ApiTypeToken typeToken) throws IOException {
        String method = "/xhttp/dtcbase/carBrand";
        RequestParams2 requestParams = new RequestParams2(method);

        return request(token, AppGlobals.BASE_URL, requestParams, headers, typeToken);
    }

    /**
     * Unlike the Object-returning methods, the result arrives through requestCallback, and no
     * IOException is declared here.
     */
    public void getBucketName(String token, RequestCallback requestCallback) {
        String method = "/xhttp/dtcorder/getBuketName";
        RequestParams2 requestParams = new RequestParams2(method);

        postAsync(token, AppGlobals.BASE_URL, requestParams, headers, requestCallback);
    }

    /**
     * 根据品牌获得车系
     */
    public void getCarSeries(String token, String brandId, RequestCallback requestCallback) {
        String method = "/xhttp/dtcbase/carSeries";
        RequestParams2 requestParams2 = new RequestParams2(method);
        // brandId travels as a body field, while the URL path stays fixed.
        requestParams2.put("brandId", brandId);

        postAsync(token, AppGlobals.BASE_URL, requestParams2, headers, requestCallback);
    }

    /**
     * 根据车系获得车型
     */
    public void getCarModel(String token, String seriesId , RequestCallback requestCallback) {
        String method = "/xhttp/dtcbase/carModel";
        RequestParams2 requestParams = new RequestParams2(method);
        requestParams.put("seriesId", seriesId);

        postAsync(token, AppGlobals.BASE_URL, requestParams, headers, requestCallback);
    }

    public Object getCity(String token, String pid, ApiTypeToken typeToken) throws IOException {
        String method = "/xhttp/common/city";
        RequestParams2 requestParams = new RequestParams2(method);
        requestParams.put("pid", pid);

        return request(token, AppGlobals.BASE_URL, requestParams, headers, typeToken);
    }


    public Object getUpdateTime(String token, ApiTypeToken typeToken) throws IOException{
        String method = "/xhttp/detection/updateTime";
        RequestParams2 requestParams = new RequestParams2(method);
        requestParams.put("templateId", 2);

        return request(token, AppGlobals.BASE_URL, requestParams, headers, typeToken);
    }

    public Object getAkOss(String token, ApiTypeToken typeToken) throws IOException {
        String method = "/xhttp/dtcorder/akOss";
        RequestParams2 requestParams = new RequestParams2(method);

        return request(token, AppGlobals.BASE_URL, requestParams, headers, typeToken);
    }

    /**
     * Reports an uploaded object's bucket name and key to the server asynchronously, passing
     * isModify through as given.
     */
    public void callbackVis(String token, String bucketName, String objectKey, int isModify, RequestCallback requestCallback) {
        String method = "/xhttp/dtcorder/callbackVIS";
        RequestParams2 requestParams = new RequestParams2(method);
        requestParams.put("bucketName", bucketName);
        requestParams.put("objectKey", objectKey);
        requestParams.put("isModify", isModify);

        postAsync(token, AppGlobals.BASE_URL, requestParams, headers, requestCallback);
    }

    public void changeImgFiles(String token, String extCarId, RequestCallback requestCallback) {
        String method = "/xhttp/dtcorder/changeImgFiles";
        RequestParams2 requestParams = new RequestParams2(method);
        requestParams.put("extCarId", extCarId);

        postAsync(token, AppGlobals.BASE_URL, requestParams, headers, requestCallback);
    }

    /**
     * 异步请求，结果通过回调返回
     */
    private void postAsync(String token, String url, RequestParams4 requestParams, Map<String, String> headers,
                           RequestCallback requestCallback) {
        // RequestParams2 stored the service path as a param, so it is read back here to build the
        // full URL, e.g. BASE_URL followed by "/xhttp/dtcbase/carModel". An empty or absent value
        // leaves the URL at the base.
        String service = (String) requestParams.get("service");
        if (!TextUtils.isEmpty(service)) {
            url = url + service;
        }

        // The service value stays in the params, so it is sent in the JSON body as well as in the
        // URL.
        String p = requestParams.toJsonStr();
        httpClient.postAsync(token, url, p, headers, requestCallback);
    }

    private Object request(String token, String url, RequestParams4 requestParams, Map<String, String> headers,
                         ApiTypeToken typeToken) throws IOException {
        String service = (String) requestParams.get("service");
        if (!TextUtils.isEmpty(service)) {
            url = url + service;
        }

        String p = requestParams.toJsonStr();
        // The JSON is appended after "?" only in this log line; it is posted as the body, not sent
        // as a query.
        Logger.debug(TAG, " url=" + url + "?" + p);
        // An IOException from the sender passes to the caller, while status and JSON failures
        // become a null return inside ResponseHandler.
        HttpResponse httpResponse = httpClient.post(token, url, p, headers);
        return ResponseHandler.parseResponse(httpResponse, typeToken);
    }

    public void setCommonHeaders(String... obj) {
        httpClient.setCommonHeaders(obj);
    }


}
