package unnamed;

/**
 * RequestCallback under the name the my-center list pages and the detection ApiClient callers use.
 * T is the type the response is parsed into (RequestCallback reads it from the subclass); the
 * success hooks take it as Object, so an anonymous ApiCallback<Result<X>> may override
 * onSuccess(Object). The detection callers' two-argument onError/onFailure follow every error.
 */
public abstract class ApiCallback<T> extends RequestCallback<Object> {

    @Override
    public void onResult(Object data) {
        handleResult((T) data);
    }

    /**
     * 请求成功时收到按 T 解析好的结果。
     */
    public void handleResult(T result) {
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        super.onError(error, code, msg);
        onError(code, msg);
    }

    public void onError(int code, String msg) {
        onFailure(code, msg);
    }

    public void onFailure(int code, String msg) {
    }
}
