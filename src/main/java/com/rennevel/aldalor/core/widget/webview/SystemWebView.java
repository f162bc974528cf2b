/*
 * Extends the platform WebView so that scroll changes can be observed from outside: each
 * onScrollChanged call runs the normal WebView handling and then forwards the new and old offsets
 * to a single optional listener.
 */
package com.rennevel.aldalor.core.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 重新定义WebView
 */
public class SystemWebView extends WebView {

    /**
     * Holds at most one listener, and setting a new one replaces it. While this is null, scroll
     * changes reach no listener.
     */
    private OnScrollChangedListener scrollCallback;

    protected SystemWebView() {
        super(null);
    }

    public SystemWebView(Context context) {
        super(context);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollCallback != null) {
            // Arguments come in the platform order: new left and top, then the previous left and
            // top.
            scrollCallback.onScrolled(l, t, oldl, oldt);
        }
    }

    public OnScrollChangedListener getOnScrollChangedCallback() {
        return scrollCallback;
    }

    public void setOnScrollChangedCallback(OnScrollChangedListener callback) {
        this.scrollCallback = callback;
    }

    public interface OnScrollChangedListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
