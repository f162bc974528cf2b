/*
 * Shows a consignment agreement in a WebView and records the user's consent. loadContractUrl asks
 * the server for the page address under the "message" key and loads it. When a page finishes
 * loading, a three-second countdown starts, and it keeps the agree button disabled with a seconds
 * label until it runs out. Tapping the enabled button sends confirmProtocol, and a zero result
 * closes the hosting activity. The countdown timer is shared by the WebView client and onDestroy,
 * so it must exist before any page finishes.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.R;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.HeadView;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;

import java.util.Map;

import unnamed.BuyerApi;
import unnamed.ApplicationSetup;
import unnamed.BaseFragment2;
import unnamed.ClickTracker;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.ResponseCallback;
import unnamed.UrlRouter;
import unnamed.TextFormatter;
import unnamed.TimingTracker;

public class CarManageContactFragment extends BaseFragment2 {


    @BindView(com.rennevel.aldalor.netauction.R.id.headView2)
    HeadView headView2;
    @BindView(com.rennevel.aldalor.netauction.R.id.manage_car_webview)
    WebView manageCarWebview;
    @BindView(com.rennevel.aldalor.netauction.R.id.progressLayout2)
    ProgressLayout progressLayout2;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(com.rennevel.aldalor.netauction.R.id.tv_agree_contact)
    TextView tvAgreeContact;
    private ProgressBar progressBar;
    private LoadingDialog progressDialog;
    private CountDownTimer countDownTimer;

    /**
     * The arguments Bundle is empty; the fragment takes no parameters.
     */
    public static CarManageContactFragment newInstance() {
        CarManageContactFragment fragment = new CarManageContactFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class takes its layout from layoutRes, so this must be set before
        // super.onCreate.
        this.layoutRes = com.rennevel.aldalor.netauction.R.layout.manage_vehicles_contact_layout;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // One dialog is created here and shown and dismissed by the confirm request's callback.
        progressDialog = LoadingDialog.create(getActivity());
    }

    @Override
    public void onViewInflated(View view) {
        // Binds the fields on the inflated view, which initViews and initListeners then use.
        ButterKnife.bind(this, view);
    }

    @Override
    public void initViews(View view) {
        headView2.applyLightTheme();
        ApplicationSetup.setStatusBarMode(getActivity(), true);
        headView2.setTitle("委托寄卖协议");
        headView2.setLeftImageIcon(com.rennevel.aldalor.netauction.R.drawable.icon_close_black);
        // Starts the URL request before the WebView is configured and before countDownTimer is
        // assigned a few lines below.
        refreshData();
        initWebView();
        setAgreeButton(false, "我已阅读并同意(3S)");
            // 3000 ms in 1000 ms steps; the label shows millisUntilFinished / 1000, for example
            // 2500 / 1000 = 2 shows "(2S)", while anything under 1000 gives 0 and enables the
            // button.
            countDownTimer =new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long second = (millisUntilFinished / 1000);
                    if (second>0){
                        setAgreeButton(false, "我已阅读并同意("+second+"S)");
                    }else {
                        setAgreeButton(true, "");
                    }
                }

                @Override
                public void onFinish() {
                    // The finish handler enables the button even if the last tick never reached
                    // zero.
                    setAgreeButton(true, "");
                }
            };

    }

    /**
     * When disabled the button shows msg on grey; when enabled it ignores msg and always shows the
     * fixed label on the framed drawable.
     */
    private void setAgreeButton(boolean enable, String msg) {
        //底部显示的为按钮
            tvAgreeContact.setEnabled(enable);
            if (enable) {
                tvAgreeContact.setBackgroundResource(com.rennevel.aldalor.netauction.R.drawable.bg_bid_analysis_modify_frame);
                tvAgreeContact.setText("我已阅读并同意");
            } else {
                tvAgreeContact.setText(msg);
                tvAgreeContact.setBackgroundColor(0xFFCCCCCC);
            }


    }

    private void initWebView() {
        // A horizontal bar 2 dp high, added on top of flContainer, that follows the page load
        // progress.
        progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                TextFormatter.dpToPx(getResources(), 2));
        progressBar.setLayoutParams(params);
        Drawable drawable = getResources().getDrawable(R.drawable.web_progress_bar);
        progressBar.setProgressDrawable(drawable);
        flContainer.addView(progressBar);

        WebSettings webSettings = manageCarWebview.getSettings();
        //如果不设置WebViewClient，请求会跳转系统浏览器
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置与Js交互
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);




        manageCarWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView itself open every link, so pages stay inside
                // this screen.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                TimingTracker.startTiming(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                TimingTracker.stopTiming(url);
                // Runs on every finished page, so each load restarts the three-second wait.
                countDownTimer.start();

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error stops that load.
                handler.cancel();
            }



        });


        manageCarWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                NBSWebChromeClient.initJSMonitor(view, newProgress);
                super.onProgressChanged(view, newProgress);

                // The bar hides at 100 and shows again on the next progress value below it.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });


    }

    @Override
    public void initListeners() {
        headView2.setBackListenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the hosting activity and then routes to the main activity at page 0
                // through UrlRouter.
                ClickTracker.logViewClick(v);
                getActivity().finish();
                UrlRouter.getInstance().navigate(getActivity(), "aldalor://native?aPage=com.aldalor.netauction.auctionhall.MainActivity&page=0");
            }
        });


    }

    @Override
    public void refreshData() {
        // Puts the button back to disabled before each URL request, so a reload cannot leave it
        // enabled.
        setAgreeButton(false, "我已阅读并同意(3S)");
        loadContractUrl();
    }

    @OnClick(com.rennevel.aldalor.netauction.R.id.tv_agree_contact)
    public void onViewClicked() {
        // The simple class name is passed as the request tag.
        BuyerApi.getInstance().confirmProtocol(getClass().getSimpleName(), new ResponseCallback() {
            @Override
            public void onSuccess(Object resultObj) {
                Result result = (Result) resultObj;
                handleResult(result);
            }

            @Override
            public void onStart() {
                super.onStart();
                progressDialog.show();
            }

            @Override
            public void onError(Throwable e, int httpCode, String message) {
                // Closes the dialog and shows the error.
                progressDialog.dismiss();
                ErrorHandler.showError(e, httpCode, message);
            }

            public void handleResult(Result<Object> result) {
                progressDialog.dismiss();
                if (result.getResultCode() == 0) {
                    // A zero result code closes the hosting activity; any other code shows the
                    // server message and keeps the agreement open.
                    getActivity().finish();
                } else {
                    TextFormatter.showResultError(result, getActivity());
                }
            }
        });
    }

    /**
     * 加载url
     */
    private void loadContractUrl() {
        BuyerApi.getInstance().queryProtocol(getClass().getSimpleName(), new ResponseCallback() {
            @Override
            public void onSuccess(Object resultObj) {
                // The result data is read as a Map whose "message" value holds the page URL.
                Result<Map> result = (Result<Map>) resultObj;
                handleResult(result);
            }

            @Override
            public void onStart() {
                progressLayout2.showProgress();
            }

            @Override
            public void onError(Throwable e, int httpCode, String message) {
                // On a failed request the progress layout shows its error state and rootView is
                // hidden.
                progressLayout2.showDefaultError(true);
                rootView.setVisibility(View.GONE);
            }

            public void handleResult(Result<Map> result) {
                // Stops if the activity is already finishing, because the views below may be gone.
                if (TextFormatter.isActivityFinishing(getActivity())) {
                    return;
                }

                progressLayout2.showContent();
                // rootView stays hidden unless resultData is present, the WebView still exists and
                // "message" holds a non-empty string.
                rootView.setVisibility(View.GONE);
                if (result.getResultCode() == 0) {

                    Map resultData = result.getResultData();
                    if (resultData != null) {
                        String url = (String) resultData.get("message");
                        if (manageCarWebview != null && !TextUtils.isEmpty(url)) {
                            rootView.setVisibility(View.VISIBLE);
                            manageCarWebview.loadUrl(url);
                        }
                    }
                } else {
                    // A non-zero code shows the server error and leaves rootView hidden.
                    TextFormatter.showResultError(result, getActivity());
                    return;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // cancel stops any further ticks, and calling onFinish directly then applies the
        // enabled-button state once.
        countDownTimer.cancel();
        countDownTimer.onFinish();
        if (manageCarWebview != null) {
            //如果先调用destroy()方法，则会命中if (isDestroyed()) return;这一行代码，需要先onDetachedFromWindow()，再
            // destory()
            manageCarWebview.removeAllViews();
            ((ViewGroup) manageCarWebview.getParent()).removeView(manageCarWebview);
            // The tag, history and cache are cleared and the page is replaced with about:blank
            // before destroy.
            manageCarWebview.setTag(null);
            manageCarWebview.clearHistory();
            manageCarWebview.clearCache(true);
            manageCarWebview.loadUrl("about:blank");
            manageCarWebview.destroy();
            // Set to null so the null check above skips this cleanup if it is reached again.
            manageCarWebview = null;

        }


        super.onDestroy();
    }
}
