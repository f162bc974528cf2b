/*
 * Base activity that hosts a web page. onCreate sets the subclass layout and builds a
 * SystemWebView in fl_web_content with a thin progress bar over it, then wires the page and chrome
 * clients and hooks the retry action. The URL comes from the intent, but nothing loads until a
 * subclass calls loadUrl. The client callbacks share loadStatus and loading, and onPageFinished
 * uses them to choose between the content and error views. Back actions step through web history
 * before finishing, page actions reach onJsAction, and replies go out through callJavascript.
 */
package com.aldalor.netauction.core.base;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.core.widget.webview.SystemWebView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import unnamed.AppUtils;
import unnamed.AuctionConstants;
import unnamed.JsCallHandler;
import unnamed.Logger;
import unnamed.ToastUtils;

public abstract class BaseWebviewActivity extends BaseActionBarActivity {

  protected SystemWebView webView;
  private ProgressLayout progressLayout;
  private ProgressBar progressBar;
  private String url;
  /**
   * Holds 200 while a load goes well and the last error code from onReceivedError otherwise.
   * onPageFinished treats any other value as failure.
   */
  protected int loadStatus;

  protected boolean loading;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    // initWebView needs the layout set first, and initRefreshListener relies on progressLayout,
    // which initWebView looks up.
    initViews();
    initWebView();
    initRefreshListener();
  }

  protected void initViews() {

  }

  protected void initWebView() {
    progressLayout = findViewById(R.id.progressLayout);
    FrameLayout flContent = findViewById(com.rennevel.aldalor.R.id.fl_web_content);
    // If the web view cannot be built, the activity shows a toast and finishes, leaving webView
    // null, which loadUrl, the refresh listener and onDestroy check for.
    try {
      webView = new SystemWebView(getApplicationContext());
    } catch (Exception e) {
      e.printStackTrace();
      ToastUtils.show("系统出错", getApplicationContext());
      finish();
      return;
    }
    if (Build.VERSION.SDK_INT >= 19) {
      // these brands render the web view in software
      if (isSpecialBrand()) {
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }
    }

    progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        AppUtils.dpToPx(getResources(), 5));
    progressBar.setLayoutParams(lp);
    Drawable drawable = getResources().getDrawable(com.rennevel.aldalor.R.drawable.web_progress_bar);
    progressBar.setProgressDrawable(drawable);
    flContent.addView(webView);
    flContent.addView(progressBar);
    // Toolbar back steps back through web history and closes the activity only when there is no
    // history left.
    setBackClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (webView.canGoBack()) {
          webView.goBack();
        } else {
          finish();
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // May be null when the intent has no AuctionConstants.urlClassName extra.
    url = getIntent().getStringExtra(AuctionConstants.urlClassName);
    initWebViewClient();
    initChromeClient();
    // The string that onJsAction returns is handed back as the handler's result. The base version
    // returns null.
    webView.setJsCallHandler(new JsCallHandler() {
      @Override protected String handleAction(String action, String args) {
        return onJsAction(action, args);
      }
    });
    progressLayout.showContent();
  }

  protected void loadUrl() {
    if (webView != null) {
      webView.loadUrl(url);
    }
  }

  private void initChromeClient() {
    webView.setWebChromeClient(new WebChromeClient() {
      @Override public void onProgressChanged(WebView view, int newProgress) {
        String message = String.format("newProgress: %s", newProgress);
        Logger.debug("BaseWebviewActivity", message);
        // At 100 the bar is hidden. Any lower value shows it and sets its fill, so 40 fills 40% of
        // the default maximum of 100.
        if (newProgress == 100) {
          progressBar.setVisibility(View.GONE);
        } else {
          progressBar.setVisibility(View.VISIBLE);
          progressBar.setProgress(newProgress);
        }
      }

      @Override
      public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        // This older overload logs only on API 7. Newer releases call the ConsoleMessage overload
        // below.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ECLAIR_MR1) {
          Logger.debug("BaseWebviewActivity",
              String.format("%s: Line %d : %s", sourceID, lineNumber, message));
          super.onConsoleMessage(message, lineNumber, sourceID);
        }
      }

      @TargetApi(8)
      @Override
      public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage.message() != null) {
          Logger.debug("BaseWebviewActivity", String.format("%s: Line %d : %s",
              consoleMessage.sourceId(), consoleMessage.lineNumber(),
              consoleMessage.message()));
        }
        return super.onConsoleMessage(consoleMessage);
      }
    });
  }

  private void initWebViewClient() {
    webView.setWebViewClient(new NBSWebViewClient() {

      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each new page starts as a success, so an error from an earlier page does not mark this
        // one as failed.
        loadStatus = 200;
        loading = true;
        super.onPageStarted(view, url, favicon);
      }

      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only URLs that start with tel: are handled here. tel:12345 splits into [tel, 12345] and
        // dials 12345, while a bare tel: dials nothing but is still consumed. Returning false lets
        // the web view load every other URL itself.
        if (url.indexOf("tel:") == 0) {
          String[] strs = url.split(":");
          if (strs.length > 1) {
            String telPhone = strs[1];
            AppUtils.callPhone(BaseWebviewActivity.this, telPhone);
          }
          return true;
        }
        return false;
      }

      @Override public void onPageFinished(WebView view, String url) {
        view.getSettings().setBlockNetworkImage(false);
        // The framework's ERROR_* codes are negative, so any error recorded during this load
        // counts as a failure here.
        if (loadStatus != 200) {
          progressLayout.showDefaultError(true);
        } else {
          progressLayout.showContent();
        }
        loading = false;
        super.onPageFinished(view, url);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This only records the failure. The error view appears when onPageFinished follows.
        loadStatus = errorCode;
        loading = false;
      }

      @Override public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
      }
    });
  }

  protected void initRefreshListener() {
    progressLayout.setOnRefreshListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (webView != null) {
          // Reloading runs onPageStarted again, which resets loadStatus before the next finish.
          webView.reload();
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Otherwise default handling applies, which normally closes the activity.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override protected void onDestroy() {
    // The view is detached from its parent before destroy, and the field is nulled so later calls
    // see no web view.
    if (webView != null) {
      webView.removeAllViews();
      ((ViewGroup) webView.getParent()).removeView(webView);
      webView.setTag(null);
      webView.clearHistory();
      webView.destroy();
      webView = null;
    }
    super.onDestroy();
  }

  protected abstract int getLayoutId();

  protected void goBackOrFinish() {
    // Posting to the UI thread lets callers on any thread use this.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        if (webView.canGoBack()) {
          webView.goBack();
        } else {
          finish();
        }
      }
    });
  }

  protected void callJavascript(final String function, final String val) {
    // An empty or null value calls the function with no argument, for example
    // javascript:refresh().
    if (TextUtils.isEmpty(val)) {
      webView.loadUrl("javascript:" + function + "()");
    } else {
      // escape the argument so it stays inside the single-quoted JS string
      String escaped = val.replace("\\", "\\\\").replace("'", "\\'")
          .replace("\n", "\\n").replace("\r", "\\r");
      // For example, the value it's becomes javascript:show('it\'s').
      webView.loadUrl("javascript:" + function + "('" + escaped + "')");
    }
  }

  /**
   * Subclasses override this to handle page actions. The base version only logs the action and
   * returns null.
   */
  protected String onJsAction(final String act, final String args) {
    Logger.info("webview", "action=" + act + ";args=" + args);
    return null;
  }

  //-----------------boolean brand-------------------------------

  private boolean isSpecialBrand() {
    // Each check is a case-insensitive substring match on Build.BRAND. A match switches the web
    // view to software rendering on API 19 and above.
    return isDoovBrand() || isUoogouBrand();
  }

  private boolean isDoovBrand() {
    return Build.BRAND.toLowerCase().contains("doov");
  }

  private boolean isUoogouBrand() {
    return Build.BRAND.toLowerCase().contains("uoogou");
  }
}
