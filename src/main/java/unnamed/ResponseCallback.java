package unnamed;

/**
 * Callback whose data arrives through onResult; onResult hands it on to onSuccess unless a
 * subclass (e.g. ProgressResultCallback) checks the result first.
 */
public abstract class ResponseCallback<T> extends RequestCallback<T> {

    @Override
    void dispatchSuccess(T data) {
        onResult(data);
        onSuccess();
    }

    @Override
    public void onResult(T data) {
        onSuccess(data);
    }

    @Override
    protected void onSuccess(T data) {
        onResponse(data);
    }

    @Override
    public void onResponse(T data) {
        onDataReceived(data);
    }

    @Override
    public void onDataReceived(T data) {
        handleResult(data);
    }

    /**
     * The parsed result under the name the order screens use; by default handed on to
     * onRequestSuccess.
     */
    public void handleResult(T result) {
        onRequestSuccess(result);
    }
}
