/*
 * Answers every JavaScript prompt by passing its message to JSBridge.callJava and confirming with
 * the returned value, so the prompt is handled here and no dialog appears.
 */
package unnamed;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class JsBridgeChromeClient extends WebChromeClient {
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        result.confirm(com.aldalor.netauction.core.jsbridge.JSBridge.callJava(view, message));
        return true;
    }
}
