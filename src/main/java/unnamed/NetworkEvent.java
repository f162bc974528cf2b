/*
 * Holds one network request's URL, request and response sizes, start time, duration and result
 * code, and flattens them into string fields tagged EvenType 6.
 */
package unnamed;

public class NetworkEvent extends BaseEvent {
    public String url;
    public long requestSize;
    //服务器响应体的大小
    public long responseSize;
    public long startTime; // 请求开始时间
    public long costTime; //网络请求的耗时
    public int code; // 请求结果返回码, like 200-OK; 404-Not Found

    @Override
    public BaseEvent build() {

        put("EvenType", "6");
        put("url", url);
        put("requestSize", "" + requestSize);
        put("responseSize", "" + responseSize);
        put("startTime", "" + startTime);
        put("costTime", "" + costTime);
        put("code", "" + code);

        return this;
    }
}
