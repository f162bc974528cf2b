/*
 * Returns a result to the page that made a bridge call by loading a javascript: URL that calls
 * JSBridge.onFinish with the quoted callback id and the JSON text. The WebView is held only weakly
 * and the load is posted to the main thread. If the view is gone, the result is dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class JsCallback {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<WebView> webViewRef;
    private String callbackId;

    public JsCallback(WebView webView, String callbackId) {
        webViewRef = new WeakReference<>(webView);
        this.callbackId = callbackId;
    }

    public void sendResult(JSONObject result) {
        final String code =
                String.format("javascript:JSBridge.onFinish(%s, %s);", toJsStringLiteral(callbackId), String.valueOf(result));
        if (webViewRef != null && webViewRef.get() != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WebView webView = webViewRef.get();
                    if (webView != null) {
                        webView.loadUrl(code);
                    }
                }
            });
        }
    }

    /**
     * Wraps the id in single quotes, keeping letters, digits, underscore, hyphen and dot. Every
     * other char becomes a backslash-u escape of four hex digits, so in a'b the quote becomes the
     * escape for 0027. A null id becomes 'null'.
     */
    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }
}
