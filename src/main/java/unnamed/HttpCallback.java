package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of HttpClient. HttpClient parses the response into type, the type argument of the
 * anonymous subclass, and calls onStart, then onSuccess (which hands on to onResponse) or onError,
 * on the main thread; downloads also report onProgress.
 */
public abstract class HttpCallback<T> {
    public Type type;

    public HttpCallback() {
        Type superclass = getClass().getGenericSuperclass();
        type = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }

    public void onStart() {
    }

    public void onSuccess(T data) {
        onResponse(data);
    }

    public void onResponse(T data) {
    }

    public void onError(Throwable error, int code, String msg) {
    }

    public void onProgress(long total, long current) {
    }
}
