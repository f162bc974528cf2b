/*
 * Hosts web content in a WebView screen with a custom toolbar, a thin progress bar and a
 * ProgressLayout error/retry view. The launch "url" extra is either a real address, raw HTML, or
 * one of several key strings that are turned into a fixed page or fetched from BuyerApi before
 * loading. Pages talk back through a "js2native" bridge whose actions route into handleJsCall,
 * which closes the screen, shares, opens refunds or credit flows, or returns buyer data. The
 * WebView clients track the current page, load errors and progress, pin SSL certificates on SSL
 * errors, handle tel: links and run file choosers whose results come back through
 * onActivityResult.
 */
package com.aldalor.netauction.core.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.activity.ApplilcationBalanceRefundActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.AccountListModel;
import com.aldalor.netauction.core.model.FinanceModel;
import com.aldalor.netauction.core.model.RefundList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.ShareData;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.TimingTracker;
import unnamed.ApiUrls;
import unnamed.RequestCallback;
import unnamed.Logger;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.BuyerApi;
import unnamed.AppUtils;
import unnamed.ApplicationSetup;
import unnamed.ToastHelper;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.JsBridge;
import unnamed.CreditLoanManager;
import unnamed.CarDetailPresenter;
import unnamed.SharePopupWindow;
import unnamed.CreditFlowPresenter;
import unnamed.StatService2;
import okhttp3.CertificatePinner;

/**
 * Launched only through the static start methods below, which put the address under the key
 * URL.class.getSimpleName() plus optional "title", "useWebTitle" and "isFullScreen" extras; other
 * extras such as "auctionCarId" come from callers that build the Intent themselves.
 */
@SuppressLint("JavascriptInterface")
public class WebActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Launch value read in onCreate; it stays "" when the extra is missing or empty, so the equals
     * calls in initViews and the refresh listener never see null.
     */
    private String url = "";
    /** The page now shown, as its load started; null until the first page starts. */
    private volatile String pageUrl;
    /**
     * Set from the "title" extra, or "" when absent; many branches compare it against fixed titles
     * to pick theme, toolbar look, back behaviour and accident handling.
     */
    private String title = "";
    /**
     * When true, onReceivedTitle replaces the toolbar text with each page's own title.
     */
    protected boolean useWebTitle;
    protected WebView webView;
    private ProgressBar progressBar;
    /**
     * Pending callback from the older openFileChooser path, answered and cleared in
     * onActivityResult for request code 1.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Built in readIntentExtras and used only in onReceivedSslError.
     */
    private CertificatePinner certificatePinner;
    /**
     * Kept so the same client can be passed to StatService.trackWebView after it is installed.
     */
    private WebChromeClient chromeClient;
    private FrameLayout container;
    private boolean fullScreen;
    /**
     * 200 means no error; reset in onPageStarted, overwritten by onReceivedError, and read in
     * onPageFinished to choose the error or content view.
     */
    private int errorCode = 200;
    private ProgressLayout progressLayout;

    /**
     * Extras read in readIntentExtras for the accident-confirmation flow handled by loadCarDetail.
     */
    private String auctionCarId;
    private String viewAccident;
    private int showConfirm;
    private int from;
    private CarDetailPresenter carDetailPresenter;
    private LoadingDialog loadingDialog;
    /**
     * Pending callback from onShowFileChooser, answered and cleared in onActivityResult for
     * request code 5.
     */
    private ValueCallback<Uri[]> filePathCallbacks;

    /**
     * Opens the screen with a fixed toolbar title and normal (not full-screen) layout.
     */
    public static void startWithTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra(URL.class.getSimpleName(), url);
        context.startActivity(intent);
    }

    public static void startWithUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Uri parse = Uri.parse(url);
        String isHeader = parse.getQueryParameter("isHeader");
        if (TextUtils.isEmpty(isHeader) || "0".equals(isHeader)) {
            startWithWebTitle(context, url, "", true);
        } else {
            startFullScreen(context, url, true);
        }
    }

    /**
     * Same as startWithTitle, but useWebtitle decides whether page titles later replace the given
     * title.
     */
    public static void startWithWebTitle(Context context, String url, String title, boolean useWebtitle) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("useWebTitle", useWebtitle);
        intent.putExtra(URL.class.getSimpleName(), url);
        context.startActivity(intent);
    }

    /**
     * The flag b becomes "isFullScreen", which makes isFinanceTitle true and hides the toolbar.
     */
    public static void startFullScreen(Context context, String url, boolean b) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("isFullScreen", b);
        intent.putExtra(URL.class.getSimpleName(), url);
        context.startActivity(intent);
    }

    /**
     * Lets the caller receive a result through onActivityResult when this screen finishes.
     */
    public static void startForResult(Activity context, int requestCode, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra(URL.class.getSimpleName(), url);
        context.startActivityForResult(intent, requestCode);
    }

    public static String extractDomain(String url) {
        String regEx = "(?<=http://|\\.)[^.]*?\\.(com|cn|net|org|biz|info|cc|tv)";
        Pattern pattern = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Start and stop calls bracket all of onCreate so the timing covers view setup as well.
        TimingTracker.startActivityTiming(this, "onCreate");
        // The url is read before super.onCreate because the theme choice below depends on it, and
        // a theme must be set before the views are created.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(URL.class.getSimpleName()))) {
            url = getIntent().getStringExtra(URL.class.getSimpleName());
        }
        if ("FINANCE_SERVICE".equals(url)) {
            setTheme(R.style.AppTheme2);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_layout);
        // Must run before isFinanceTitle and initViews, since both use the title and flags it
        // sets.
        readIntentExtras();
        // Full-screen or finance titles hide the toolbar and switch the window to full-screen
        // mode; one other fixed title instead gets a white toolbar, dark title text and a close
        // icon.
        if (isFinanceTitle()) {
            hideToolbar();
            ApplicationSetup.applyFullScreen(this);
            ApplicationSetup.setFullScreenMode(this, true);
        } else if ("运管费须知".equals(title)) {
            setToolbarColor(Color.WHITE);
            setTitleColor(0xFF333333);
            setBackIcon(R.drawable.icon_closed);
        }
        // initViews loads the first page, so every field it uses has to be ready by this point.
        initViews();
        Logger.info("WebActivity", "webUrl=" + url + " title=" + title + " useWebtitle=" + useWebTitle + " isFullScreen=" + fullScreen);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        // The WebView is detached, cleared, pointed at a blank page and destroyed before
        // super.onDestroy; the field is then nulled so callJavascript and loadContractPage's
        // callback skip it after teardown.
        if (webView != null) {
            webView.removeAllViews();
            //先将webview从父容器中移除
            ((ViewGroup) webView.getParent()).removeView(webView);
            //释放资源
            webView.setTag(null);
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPageKey();
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyActivityFinished();
    }

    private void notifyActivityFinished() {
        if (!title.equals("帮助中心") && !title.equals("关于车置宝") && !title.equals("基础信息")
                && !title.equals("证件信息") && !title.contains("车置宝平台服务协议")
                && !title.equals("信用咨询与管理服务条款")
                && !title.equals("更多参数")
                && !isAccidentTitle()
                && true) {
        }
    }

    protected void getPageKey() {
        if (!title.equals("帮助中心") && !title.equals("关于车置宝") && !title.equals("基础信息")
                && !title.equals("证件信息") && !title.contains("车置宝平台服务协议")
                && !title.equals("信用咨询与管理服务条款")
                && !title.equals("更多参数")
                && !isAccidentTitle()
                && true) {
        }
    }

    /**
     * Used by loadCarDetail and shouldAutoLoad; only this one title starts the
     * accident-confirmation flow.
     */
    private boolean isAccidentTitle() {
        return "事故项与特定项".equals(title);
    }

    /**
     * True when the activity was started full screen or with one of the listed titles; onCreate
     * then hides the toolbar.
     */
    private boolean isFinanceTitle() {
        return fullScreen || "车白条".equals(title) || "置分期".equals(title) || "置车贷".equals(title) || "finance".equals(title) || "活动规则".equals(title);
    }

    /**
     * Exits early when there is no Intent, leaving title and flags at their defaults.
     */
    protected void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) return;
        title = intent.getStringExtra("title");
        if (title == null) {
            title = "";
        }
        fullScreen = intent.getBooleanExtra("isFullScreen", false);
        useWebTitle = intent.getBooleanExtra("useWebTitle", false);
        auctionCarId = getIntent().getStringExtra("auctionCarId");
        viewAccident = getIntent().getStringExtra("view_accident");
        showConfirm = getIntent().getIntExtra("isShowConfim", 0);
        from = getIntent().getIntExtra("from", 0);
        carDetailPresenter = (CarDetailPresenter) getIntent().getSerializableExtra("carDetailPresenter");
        // Pins one wildcard host pattern to one SHA-256 key hash; onReceivedSslError checks
        // certificates against it.
        certificatePinner = new CertificatePinner.Builder()
                .add("*.carhub.example", "sha256/77o3DdSZO1GRIDgSYyL/99kL1U4qi/wKp1IYOvWmg80=")
                .build();
        loadingDialog = LoadingDialog.create(this);
    }

    /**
     * Builds the views, installs clients and the JS bridge, then loads the first page; the
     * settings and clients must be in place before any load call so the first page gets them.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initViews() {
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        progressLayout.showContent();
        webView = (WebView) findViewById(com.aldalor.framework.R.id.webview);
        container = (FrameLayout) findViewById(com.rennevel.aldalor.R.id.fl_container);
        // A horizontal bar 2 dp high is added on top of the WebView's container; in full-screen
        // mode it gets a 5 dp top margin.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getResources(), 2));
        if (fullScreen) {
            params.topMargin = AppUtils.dpToPx(getResources(), 5);
        }
        progressBar.setLayoutParams(params);
        Drawable drawable = getResources().getDrawable(com.rennevel.aldalor.R.drawable.web_progress_bar);
        progressBar.setProgressDrawable(drawable);
        container.addView(progressBar);
        // The toolbar back button walks WebView history while it can, except on the sign-contract
        // title, where it always closes the screen.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                if (isSignContract() || !webView.canGoBack()) {
                    finish();
                } else {
                    webView.goBack();
                }
            }
        });
        setTitleBar(title, 0, "", 0, false);
        // On the sign-contract screen the back icon becomes a close button to match the behaviour
        // above.
        if (isSignContract()) {
            setBackIcon(R.drawable.close_btn);
        }
        // The cache is turned off for page loads and cleared below, so each visit fetches fresh
        // content; JavaScript and DOM storage stay on because pages use the bridge and local
        // storage.
        WebSettings webSettings = webView.getSettings();
        // 设置缓存策略，不读取缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript can run inside WebView
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // view 缓存
        webSettings.setAppCacheEnabled(true);
        // 支持localStorage
        webSettings.setDomStorageEnabled(true);
        // 支持database API
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // Remote WebView debugging is turned on only in debug builds.
        if (AppConfig.isDebug) {
            enableWebDebugging();
        }
        setupWebClients();
        // 清空
        webView.clearCache(true);
        // Pages call js2native.invoke(action, param); the string returned by handleJsCall, or
        // null, goes back to the page's script.
        webView.addJavascriptInterface(new JsBridge() {
            @Override
            public String invoke(String action, String param) {
                return handleJsCall(action, param);
            }
        }, "js2native");
        // Key strings map to a fixed page address, a contract fetched by name, or the finance
        // address fetched from the server; the refresh listener repeats part of this mapping.
        if (url.equals("HELPER_CENTER")) {
            webView.loadUrl("https://m.autobid.example/appshow/help.html");
        } else if (url.equals("ABOUT_US")) {
            webView.loadUrl("https://m.autobid.example/views/m/abouts/about.html");
        } else if ("REGISTER_CONTRACT".equals(url)) {
            loadContractPage("buyerContract");
        } else if ("FINANCE_SERVICE".equals(url)) {
            loadFinancePage();
        } else if ("cheyunbaocontract".equals(url)) {
            loadContractPage("cheyunbaoContract");
        } else if ("privacyPolicy".equals(url)) {//隐私政策
            loadContractPage("privacyPolicy");
        } else if (url.contains("APPLY_CONTRACT")) {
            String host = "http://crms.autobid.example/crms/appCreditProtocol.jsp?";
            int i = url.indexOf("?");
            String params_ = url.substring(i + 1);
            webView.loadUrl(host + params_);
        } else if (url.startsWith("http") || url.startsWith("file:")) {
            // An "env" cookie with the current environment, "" when unset, is set for the page's
            // domain before loading so the page can read it.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String env = AppContext.getInstance().getEnv();
            if (TextUtils.isEmpty(env)) {
                env = "";
            }
            String domain = "." + extractDomain(url);
            String cookieString = "env=" + env + ";Domain=" + domain + ";Path = /";
            Log.i("WebActivity", "cookieString=" + cookieString);
            cookieManager.setCookie(url, cookieString);
            //车况等级说明
            if ("车况等级说明".equals(title)) {
                int hasRead = AppUtils.getInt(this, "hasRead", 1);
                url = url + "?isConf=" + hasRead;
                if (1 == hasRead) {
                    AppUtils.putInt(this, "hasRead", 2);
                }
            }
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
        // Wires the error view's retry button; done last so it refers to the final url value.
        setOnRefreshListener();
    }

    /**
     * Called from the bridge, which runs on a WebView background thread, so actions that touch the
     * UI post themselves with runOnUiThread. Every action is logged first. Unknown actions do
     * nothing, and each action returns null except getBuyerInfo.
     */
    protected String handleJsCall(String action, String param) {
        StatService2.dispatch(this, action, param);
        switch (action) {
            case "closePage":
                finish();
                break;
            // The param is parsed as an int page index for MainActivity, and this screen then
            // closes.
            case "goto":
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("page", AppUtils.parseInt(param));
                startActivity(intent);
                finish();
                break;
            // The param must be JSON for ShareData; an empty param parses to null and bad JSON
            // throws, and both show the same format-error toast.
            case "appShare":
                Gson gson = new Gson();
                try {
                    ShareData shareData = gson.fromJson(param, ShareData.class);
                    if (shareData == null) {
                        ToastHelper.showToast("分享的数据格式不正确", this.getApplicationContext());
                        break;
                    }
                    // A fresh, unattached View is passed as the click source the share window
                    // expects.
                    final View view = new View(this);
                    shareWithData(view, shareData);
                } catch (JsonSyntaxException e) {
                    ToastHelper.showToast("分享的数据格式不正确", this.getApplicationContext());
                }
                break;
            case "returnCash":
                startBalanceRefund();
                break;
            case "getBuyerInfo": {
                // The buyer's token and identity go only to the app's own pages.
                if (!ApiUrls.isOwnPage(pageUrl != null ? pageUrl : url)) {
                    return null;
                }
                // Returns a JSON object with buyerId, name, card, token and the fixed client value
                // "3".
                HashMap<String, Object> map = new HashMap<>();
                map.put("buyerId", AppContext.getInstance().getUserId());
                map.put("name", AppContext.getInstance().getUser().getName());
                map.put("card", AppContext.getInstance().getUser().getCard());
                map.put("token", AppContext.getInstance().getUser().getToken());
                map.put("client", "3");
                return new Gson().toJson(map);
            }
            // The three status actions fall through to one handler that starts the credit flow
            // with applyCredit(false); goApplyCredit below uses true.
            case "goApplyCreditFailed"://申请置分期失败
            case "goApplyCreditChecking"://分期审核中
            case "goMyLoanProfile": {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final CreditLoanManager creditLoanManager = new CreditLoanManager(WebActivity.this, WebActivity.this);
                        new CreditFlowPresenter(WebActivity.this, creditLoanManager, null)
                                .applyCredit(false);
                    }
                });
            }
            break;
            case "goApplyCredit": {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final CreditLoanManager creditLoanManager = new CreditLoanManager(WebActivity.this, WebActivity.this);
                        new CreditFlowPresenter(WebActivity.this, creditLoanManager, null)
                                .applyCredit(true);
                    }
                });
                break;
            }
            // Sends the grade-definition confirmation; success closes the screen.
            case "confirmCarGradeDefinition":
                confirmCarGrade();
                break;
            // Runs loadCarDetail with isReader true, which tells the presenter the user confirmed
            // reading.
            case "confirmRead":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadCarDetail(viewAccident, true);
                    }
                });
                break;
        }
        return null;
    }

    /**
     * 确认查看车况等级定义
     */
    private void confirmCarGrade() {
        // Shows the loading dialog on start and dismisses it on both success and error; result
        // code 0 shows a toast and closes the screen, any other code shows the server error.
        BuyerApi.getInstance().checkVersion(getClass().getName(), new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onStart() {
                loadingDialog.show();
            }

            public void handleResult(Result<Object> result) {
                loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    ToastHelper.showToast("已确认");
                    finish();
                } else {
                    AppUtils.showResultError(result, getApplicationContext());
                }
            }

            @Override
            public void onError(Throwable e, int code, String msg) {
                loadingDialog.dismiss();
                ErrorHandler.showError(e, code, msg);
            }
        });
    }

    /**
     * 跳账户余额
     */
    private void startBalanceRefund() {
        // Fetches refund data with 0 as the second argument; on code 0 it opens the refund screen
        // with the account, reason and type lists and the current balance, otherwise it shows the
        // server message in a dialog. No loading indicator is shown.
        BuyerApi.getInstance().bondReturn(getClass().getName(), 0, new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((Result) o);
            }

            public void handleResult(Result<RefundList> b) {
                if (b.getResultCode() == 0) {
                    List<AccountListModel> accountList = b.getResultData().getAccountList();
                    List<AccountListModel> reasonList = b.getResultData().getReasonList();
                    List<AccountListModel> typeList = b.getResultData().getTypeList();
                    //获取账户余额
                    String balance = b.getResultData().getCurrentMargin();//账户余额
                    ApplilcationBalanceRefundActivity.launch(WebActivity.this, accountList, reasonList, typeList, balance, 0, 0, 0);
                } else {
                    AppUtils.showDialog("温馨提示", b.getResultMessage(), "知道了", null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, null, WebActivity.this);
                }
            }

            @Override
            public void onError(Throwable throwable, int i, String s) {
                ErrorHandler.showError(throwable, i, s);
            }

            @Override
            public void onStart() {

            }
        });

    }



    /**
     * Posted to the UI thread because callers may be on the bridge thread.
     */
    protected void shareWithData(final View view, final ShareData shareData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharePopupWindow sharePopupWindow = new SharePopupWindow(WebActivity.this, shareData);
                sharePopupWindow.onClick(view);
            }
        });
    }

    private void setupWebClients() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (url.indexOf("tel:") == 0) {//拨打电话
                    final String[] parts = url.split(":");
                    if (parts.length < 2) {
                        return true;
                    }
                    final String phone = parts[1];
                    // Compares against the activity's launch url, not the link, so calls from the
                    // help-center page use the help-center dialling helper.
                    if ("HELPER_CENTER".equals(WebActivity.this.url)) {
                        AppUtils.callHelpCenterPhone(WebActivity.this, phone);
                    } else {
                        AppUtils.callPhone(WebActivity.this, phone);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the page being loaded so getBuyerInfo can check it, and resets errorCode
                // so an earlier page's failure does not mark this one.
                pageUrl = url;
                TimingTracker.startTiming(url);
                errorCode = 200;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                TimingTracker.stopTiming(url);
                // An error recorded during this load shows the retry view; otherwise content is
                // shown and, on the accident title with viewAccident "1", the confirmation runs at
                // once.
                if (errorCode != 200) {
                    progressLayout.showDefaultError(true);
                } else {
                    progressLayout.showContent();
                    if (shouldAutoLoad()) {
                        loadCarDetail(viewAccident, false);
                    }
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older overload reports failures of the main page only; the code is stored
                // and acted on in onPageFinished.
                WebActivity.this.errorCode = errorCode;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Converts the WebView's certificate into a java.security Certificate so OkHttp's
                // CertificatePinner can check it; the load proceeds only when check does not
                // throw.
                Log.e("onReceivedSslError", "error=" + error.toString());
                if (error != null) {
                    String host = Uri.parse(error.getUrl()).getHost();
                    SslCertificate certificate = error.getCertificate();
                    Bundle bundle = SslCertificate.saveState(certificate);
                    // saveState stores the encoded X.509 certificate under this key; without it no
                    // action is taken here.
                    byte[] bytes = bundle.getByteArray("x509-certificate");
                    if (bytes != null) {
                        try {
                            // Convert to java.security.cert.Certificate
                            CertificateFactory cf
                                    = CertificateFactory.getInstance("X.509");
                            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
                            Certificate ca = cf.generateCertificate(bis);
                            // Certificate pin.
                            certificatePinner.check(host, Arrays.asList(ca));
                            handler.proceed();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            // The default WebViewClient handling cancels the load, and the user
                            // sees an untrusted-link toast.
                            super.onReceivedSslError(view, handler, error);
                            ToastHelper.showToast("链接不可信");
                        }
                    }
                }
            }
        });
        // The client is stored in chromeClient in the same statement so StatService.trackWebView
        // can receive it below.
        webView.setWebChromeClient(chromeClient = new WebChromeClient() {

            // These openFileChooser overloads are not part of the public WebChromeClient API;
            // older WebView versions look them up by name, so they carry no @Override. The
            // one-argument form asks for any type, and all forms end in the three-argument
            // version.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                this.openFileChooser(valueCallback, "*/*");

            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                this.openFileChooser(valueCallback, acceptType, null);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                filePathCallback = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // An empty accept type falls back to images only; the result returns under request
                // code 1.
                i.setType(TextUtils.isEmpty(acceptType) ? "image/*" : acceptType);
                startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
            }

            // The bar stays visible during loading and hides at 100, for example after steps of
            // 10, 60 and 100.
            public void onProgressChanged(WebView view, int newProgress) {
                NBSWebChromeClient.initJSMonitor(view, newProgress);
                super.onProgressChanged(view, newProgress);
                Logger.debug("WebActivity", String.format("newProgress: %s", newProgress));
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String titleStr) {
                super.onReceivedTitle(view, titleStr);
                // Page titles replace the toolbar text only when useWebTitle was set at launch.
                if (useWebTitle) setTitleText(titleStr);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                    filePathCallbacks = null;
                }
                filePathCallbacks = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(Intent.createChooser(intent, "File Browser"), 5);
                } catch (ActivityNotFoundException e) {
                    filePathCallbacks = null;
                    return false;
                }
                return true;
            }
        });
        // Called after both clients are set so tracking sees the final chrome client.
        StatService.trackWebView(this, webView, chromeClient);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (null == filePathCallback) return;
            // A cancel or an empty result gives null, which still must be passed to the callback
            // to end the chooser.
            Uri result = (null == intent || resultCode != RESULT_OK) ? null : intent.getData();
            if (null != result) {
                // Content Uris are turned into a file path when the media store has one, otherwise
                // the original Uri is passed on.
                String filePath = resolveFilePath(result);
                // 无法解析出路径时沿用原始Uri
                if (filePath != null) {
                    result = Uri.parse(filePath);
                }
            }
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == 5) {
            if (filePathCallbacks == null) return;
            // parseResult returns null on cancel and otherwise the chosen Uris.
            Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
            filePathCallbacks.onReceiveValue(results);
            filePathCallbacks = null;
        }
    }

    /**
     * file: Uris give their encoded path directly; other Uris are queried for the media DATA
     * column, and null is returned when the query finds no row or throws.
     */
    private String resolveFilePath(Uri result) {
        if (result == null) return null;
        String resolved = null;
        if (result != null && result.getScheme().startsWith("file")) {
            resolved = result.getEncodedPath();
        } else {
            try {
                String[] proj = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(result,  proj, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    //根据索引值获取路径
                    resolved = cursor.getString(column_index);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resolved;
    }

    /**
     * Runs only on the accident title with a presenter passed in the Intent. An empty viewAccident
     * gives type 1, otherwise its integer value, so "2" gives 2.
     */
    private void loadCarDetail(String viewAccident, boolean isReader) {
        if (isAccidentTitle()) {
            if (carDetailPresenter != null) {
                carDetailPresenter.attachActivity(this);
                int type = TextUtils.isEmpty(viewAccident) ? 1 : Integer.valueOf(viewAccident);
                carDetailPresenter.confirmAccidentRead(auctionCarId, type, this, from, isReader);
            }
        }
    }

    /**
     * Asks the server for the page address of the named contract and loads it; the ProgressLayout
     * shows progress on start, content on reply, and the retry view on a network error.
     */
    private void loadContractPage(String contractName) {
        BuyerApi.getInstance().appStaticHtml(getClass().getName(), contractName, "", new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onStart() {
                progressLayout.showProgress();
            }

            @Override
            public void onError(Throwable throwable, int i, String s) {
                progressLayout.showDefaultError(true);
            }

            public void handleResult(Result<String> url) {
                progressLayout.showContent();
                if (url.getResultCode() == 0) {
                    if (webView != null) {
                        webView.loadUrl(url.getResultData());
                    }
                } else {
                    AppUtils.showResultError(url, WebActivity.this);
                }
            }
        });
    }

    /**
     * Same flow as loadContractPage, but the address comes from FinanceModel.url.
     */
    private void loadFinancePage() {
        BuyerApi.getInstance().fundUrl(getClass().getName(), new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((Result) o);
            }

            @Override
            public void onStart() {
                progressLayout.showProgress();
            }

            @Override
            public void onError(Throwable throwable, int i, String s) {
                progressLayout.showDefaultError(true);
            }

            public void handleResult(Result<FinanceModel> stringResult) {
                progressLayout.showContent();
                if (stringResult.getResultCode() == 0) {
                    FinanceModel resultData = stringResult.getResultData();
                    webView.loadUrl(resultData.url);
                } else {
                    AppUtils.showResultError(stringResult, WebActivity.this);
                }
            }
        });
    }

    /**
     * The retry button repeats the key-string loads from initViews for five keys; every other
     * value reloads the WebView's current page.
     */
    protected void setOnRefreshListener() {
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                if (url.equals("HELPER_CENTER")) {
                    webView.loadUrl("https://m.autobid.example/appshow/help.html");
                } else if (url.equals("ABOUT_US")) {
                    webView.loadUrl("https://m.autobid.example/views/m/abouts/about.html");
                } else if ("REGISTER_CONTRACT".equals(url)) {
                    loadContractPage("buyerContract");
                } else if ("FINANCE_SERVICE".equals(url)) {
                    loadFinancePage();
                } else if ("cheyunbaocontract".equals(url)) {
                    loadContractPage("cheyunbaoContract");
                } else {
                    webView.reload();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the toolbar back button: history first,
        // except on the sign-contract title.
        if (!isSignContract() && (keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isSignContract() {
        return "签署合同".equals(title);
    }

    /**
     * True only for the accident title when viewAccident is "1".
     */
    private boolean shouldAutoLoad() {
        return isAccidentTitle() && "1".equals(viewAccident);
    }

    /**
     * setWebContentsDebuggingEnabled exists from API 19.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void enableWebDebugging() {
        try {
            WebView.setWebContentsDebuggingEnabled(true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no param the call is "javascript:fn()"; otherwise the param goes inside single quotes.
     */
    public void callJavascript(String function, String param) {
        if (webView == null) return;
        if (TextUtils.isEmpty(param)) {
            webView.loadUrl("javascript:" + function + "()");
        } else {
            // 转义参数，避免其内容被当作脚本执行
            String escaped = param.replace("\\", "\\\\").replace("'", "\\'");
            webView.loadUrl("javascript:" + function + "('" + escaped + "')");
        }
    }


    /**
     * Clicks routed here are only logged.
     */
    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
    }
}
