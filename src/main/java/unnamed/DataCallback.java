package unnamed;

/**
 * Result of one detection-data request: onStart, then onSuccess with the response's data or
 * onError/onFailure with the code and message, then onFinish.
 */
public abstract class DataCallback<T> {

    public void onStart() {
    }

    public abstract void onSuccess(T data);

    public void onError(int code, String msg) {
        onFailure(code, msg);
    }

    public void onFailure(int code, String msg) {
    }

    public void onFinish() {
    }
}
