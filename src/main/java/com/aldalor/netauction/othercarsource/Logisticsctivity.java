/*
 * Full-screen WebView screen for a logistics web page. start() puts the page address in an extra
 * keyed by URL's simple class name, "URL". onCreate makes the system bars transparent and draws
 * the content behind them. It appends app, device and account query parameters to the address,
 * enables JavaScript, DOM storage and caching, and registers a JsBridge under the name
 * "AndroidNative". Only then does it load the page. The page drives navigation through the bridge:
 * it can open the logistics order list, outside or inside car-source lists and a confirm screen,
 * or close this activity.
 */
package com.aldalor.netauction.othercarsource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.mylogisticsorder.MyLogisticsOrderActivity;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.logistics.activity.LogisticsConfirmActivity;
import com.aldalor.netauction.logistics.activity.LogisticsListAcitivity;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.TextFormatter;
import unnamed.TimingTracker;
import unnamed.ToastUtils2;

public class Logisticsctivity extends AppCompatActivity {

  @BindView(R.id.wbView)
  WebView wbView;

  private String url;

  /**
   * The key is URL.class.getSimpleName(), so it has to match the lookup in onCreate.
   */
  public static void start(Context context, String url) {
    Intent intent = new Intent(context, Logisticsctivity.class);
    intent.putExtra(URL.class.getSimpleName(), url);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    TimingTracker.startActivityTiming(this, "onCreate");
    super.onCreate(savedInstanceState);
    // requestFeature must be called before setContentView, because the window rejects feature
    // requests once content has been added.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    // From Lollipop on, the translucent flags are cleared and the window paints the bar
    // backgrounds itself in transparent colours. The layout flags let the page extend under the
    // status and navigation bars.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow()
          .clearFlags(
              WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                  | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      getWindow()
          .getDecorView()
          .setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                  | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      getWindow().setStatusBarColor(Color.TRANSPARENT);
      getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }
    setContentView(R.layout.activity_logisticsctivity);
    ButterKnife.bind(this);
    url = getIntent().getStringExtra(URL.class.getSimpleName());
    // The account and device values from buildParams are added to the address through
    // TextFormatter.appendParams.
    url = TextFormatter.appendParams(url, buildParams());
    WebSettings webSettings = wbView.getSettings();
    webSettings.setJavaScriptEnabled(true); // 允许JS执行
    webSettings.setDomStorageEnabled(true); // 允许DOM存储，
    webSettings.setDatabaseEnabled(true);
    webSettings.setLoadsImagesAutomatically(true);
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSettings.setAppCacheEnabled(true);
    webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
    webSettings.setSupportZoom(false);
    // The bridge is added before loadUrl so the page can see the AndroidNative object from its
    // first load. Only methods marked @JavascriptInterface can be called from script.
    wbView.addJavascriptInterface(new JsBridge(this), "AndroidNative");
    // An empty or missing address shows a toast, and the WebView stays blank.
    if (!TextUtils.isEmpty(url)) {
      wbView.loadUrl(url);
    } else {
      ToastUtils2.showToast("url为空值");
    }

    TimingTracker.stopActivityTiming(this, "onCreate");
  }

  /**
   * Page script calls these methods by name on the AndroidNative object. WebView runs them on its
   * own background thread, not the main thread.
   */
  class JsBridge {
    private Activity activity;

    public JsBridge(Activity activity) {
      this.activity = activity;
    }

    @JavascriptInterface
    public void jumpToOrderList() {
      // Calls the enclosing activity's startActivity, using the held activity as the Intent
      // context.
      startActivity(new Intent(activity, MyLogisticsOrderActivity.class));
    }

    @JavascriptInterface
    public void back() {
      activity.finish();
    }

    @JavascriptInterface
    public void jumpToExternalLogisticsOrders() {
      // The string passed names the list screen the order activity should use.
      OtherCarSourceOrderActivity.start(activity, "LogisticsListAcitivity");
    }

    @JavascriptInterface
    public void jumpToInsideCars() {
      LogisticsListAcitivity.start(activity);
    }

    /**
     * Builds a Transaction from the page's values, with the logistics type fixed at 0, and opens
     * the confirm screen with it.
     */
    @JavascriptInterface
    public void jumpToLogisticsConfirm(
        String carId, String transId, int transType, int lmsOrderType) {
      Transaction mTransaction = new Transaction();
      mTransaction.setCarId(carId);
      mTransaction.setTransType(transType);
      mTransaction.setLmsType(0);
      mTransaction.setLmsOrderType(lmsOrderType);
      mTransaction.setTransactionId(transId);
      LogisticsConfirmActivity.start(activity, mTransaction, null);
    }
  }

  /**
   * Fixed client values are combined with values read from AccountManager. The version name is
   * sent under both "version" and "v". userId comes from the user object, while buyerId comes from
   * AccountManager.getUserId().
   */
  private Map<String, String> buildParams() {
    Map<String, String> params = new HashMap<>();
    params.put("appId", "0");
    params.put("osVersion", "Android");
    params.put("client", "3");
    params.put("userId", AccountManager.getInstance().getUser().getUserId());
    params.put("deviceId", AccountManager.getInstance().getDeviceId());
    params.put("version", AccountManager.getInstance().getVersionName());
    params.put("token", AccountManager.getInstance().getUser().getToken());
    params.put("v", AccountManager.getInstance().getVersionName());
    params.put("mobileModel", "Android");
    params.put("buyerId", AccountManager.getInstance().getUserId());
    return params;
  }
}
