package unnamed;

/**
 * RequestCallback under the name the my-center list pages use.
 */
public abstract class ApiCallback<T> extends RequestCallback<T> {

    @Override
    public void onResult(T data) {
        handleResult(data);
    }

    /**
     * 请求成功时收到按 T 解析好的结果。
     */
    public void handleResult(T result) {
    }
}
