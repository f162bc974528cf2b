package unnamed;

import android.webkit.JavascriptInterface;

/**
 * SystemWebView 上 H5 调用原生的处理器（window.AndroidNative）：H5 调用 call(action, args)，
 * 交给 handleAction，返回值回给 H5。
 */
public abstract class JsCallHandler {

    @JavascriptInterface
    public String call(String action, String args) {
        return handleAction(action, args);
    }

    protected abstract String handleAction(String action, String args);
}
