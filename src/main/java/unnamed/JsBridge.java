package unnamed;

import android.webkit.JavascriptInterface;

/**
 * 网页调用原生的入口（注册名 js2native）：H5 调用 call(action, param)，交给页面实现的 invoke，
 * 返回值回给 H5。
 */
public abstract class JsBridge {

    @JavascriptInterface
    public String call(String action, String param) {
        return invoke(action, param);
    }

    public abstract String invoke(String action, String param);
}
