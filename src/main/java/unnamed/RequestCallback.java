package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.aldalor.netauction.core.model.Result;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * 网络请求回调。BuyerApi 在主线程依次调用 onStart、onSuccess(数据)/onError、onFinish。
 * 各页面按各自的叫法重写其中一个，未重写的方法把调用交给同义的下一个方法（例如 onSuccess 交给
 * onResponse，onError 交给 onFailure）。responseType 为子类声明的泛型参数，响应按它解析。
 */
public abstract class RequestCallback<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public Type responseType;

    public RequestCallback() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            responseType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        if (responseType == null || responseType instanceof TypeVariable) {
            responseType = Object.class;
        }
    }

    void dispatchSuccess(T data) {
        onSuccess(data);
        onSuccess();
    }

    /**
     * Parses the body into type and reports it on the main thread, followed by onFinish. A status
     * other than 2xx reports onError with an ApiException and the status as code, a body that
     * does not parse reports onError with code -2.
     */
    void deliverResponse(final int code, final String body, Type fallbackType) {
        // A callback that names no type, or a bare Result, takes the type the request declares.
        final Type parseType = (responseType == Object.class || responseType == Result.class) && fallbackType != null
                ? fallbackType : responseType;
        final Object data;
        if (!ResponseHandler.isSuccessCode(code)) {
            deliverError(new ApiException("response code [" + code + "] is not right", code), code,
                    "response code [" + code + "] is not right");
            return;
        }
        try {
            data = parseType == String.class ? body
                    : new GsonBuilder().serializeNulls().create().fromJson(body, parseType);
        } catch (JsonParseException e) {
            deliverError(e, -2, "JSON解析的错误");
            return;
        }
        deliverResponse((T) data);
    }

    /**
     * Reports data that needs no parsing on the main thread, followed by onFinish.
     */
    void deliverResponse(final T data) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                dispatchSuccess(data);
                onFinish();
            }
        });
    }

    void deliverError(final Throwable error, final int code, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onError(error, code, msg);
                onFinish();
            }
        });
    }

    void deliverStart() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
    }

    public void onStart() {
        onPrepare();
    }

    public void onPrepare() {
        onLoadStart();
    }

    public void onLoadStart() {
        onRequestStart();
    }

    public void onRequestStart() {
    }

    protected void onSuccess(T data) {
        onResponse(data);
    }

    public void onResponse(T data) {
        onResult(data);
    }

    public void onResult(T data) {
        onDataReceived(data);
    }

    public void onDataReceived(T data) {
        onRequestSuccess(data);
    }

    public void onRequestSuccess(T data) {
    }

    /**
     * 成功收到并解析响应之后调用。
     */
    public void onSuccess() {
    }

    public void onError(Throwable error, int code, String msg) {
        onFailure(error, code, msg);
    }

    public void onFailure(Throwable error, int code, String msg) {
        onFail(error, code, msg);
    }

    public void onFail(Throwable error, int code, String msg) {
        onRequestError(error, code, msg);
    }

    public void onRequestError(Throwable error, int code, String msg) {
    }

    public void onFinish() {
        onComplete();
    }

    public void onComplete() {
    }

    public void onProgress(long total, long current) {
        onLoading(total, current);
    }

    public void onLoading(long total, long current) {
    }
}
