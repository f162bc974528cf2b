/*
 * Shows an agreement page in a WebView and returns RESULT_OK to the caller once the user confirms.
 * Callers start it for a result, passing the page URL, an agreement type and an optional
 * Serializable that is handed back unchanged on confirmation. Type "1" hides the checkbox row and
 * holds the confirm button disabled through a six-second countdown; any other type lets the
 * checkbox enable the button. Confirming sends confirmSignAgreement and closes without waiting for
 * a reply. The WebViewClient records load errors in loadErrorCode, and an error switches
 * progressLayout to its error view, whose retry reloads the page.
 */
package com.aldalor.netauction.account.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.core.widget.ToggleImageButton;

import java.io.Serializable;

import unnamed.AppUtils;
import unnamed.BuyerApi;
import androidx.fragment.app.Fragment;
import unnamed.StatService2;
import unnamed.TimingTracker;

/**
 * 《平台服务协议》变更
 */

public class ContractChangeActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView titleText;
    /**
     * Overwritten in readIntentExtras by the intent value, which is null when that extra is
     * absent.
     */
    private String webUrl = "";

    private WebView webView;
    private ProgressLayout progressLayout;
    /**
     * 200 stands for no error. It is reset when each page starts and replaced by the WebView error
     * code on failure.
     */
    private int loadErrorCode = 200;
    private String agreementType;
    /**
     * Payload from the caller, echoed back in the result intent under the same key.
     */
    private Serializable extras;
    private ToggleImageButton agreeButton;
    private Button nextButton;
    private TextView hintText;
    private CountDownTimer countDownTimer;

    /**
     * Results go to the fragment's onActivityResult under requestCode.
     */
    public static void start(Fragment page, int requestCode, String webUrl, String agreementType, Serializable extras) {
        Intent intent = new Intent(page.getActivity(), ContractChangeActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("agreementType", agreementType);
        intent.putExtra("extras", extras);
        page.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, int requestCode, String webUrl, String agreementType, Serializable extras) {
        Intent intent = new Intent(activity, ContractChangeActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("agreementType", agreementType);
        intent.putExtra("extras", extras);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_contract_change);
        // Extras must be read before initViews, which branches on agreementType and loads webUrl.
        readIntentExtras();
        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            // Without an intent the defaults remain: an empty URL and a null type, which takes the
            // branch for types other than "1".
            return;
        }
        webUrl = intent.getStringExtra("webUrl");
        agreementType = intent.getStringExtra("agreementType");
        extras = intent.getSerializableExtra("extras");
    }

    private void startCountDown() {
        // Runs six seconds with a tick each second. Each tick shows the whole seconds left by
        // integer division; for example, 4,600 ms left reads as 4.
        countDownTimer = new CountDownTimer(6 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(millisUntilFinished >= 0){
                    nextButton.setText("我已阅读并确认" + "（" + (millisUntilFinished / 1000) + "秒)");
                    nextButton.setBackground(getResources().getDrawable(com.rennevel.aldalor.R.drawable.button_gray_bg));
                    nextButton.setEnabled(false);
                }else{
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                    nextButton.setEnabled(true);
                }
            }
            @Override
            public void onFinish() {
                // On finish the label drops its counter, the blue background returns and the
                // button becomes usable.
                nextButton.setText("我已阅读并确认");
                nextButton.setBackground(getResources().getDrawable(R.drawable.selector_btn_blue_bg));
                nextButton.setEnabled(true);
            }
        };
        nextButton.setText("我已阅读并确认（4秒)");
        countDownTimer.start();
    }

    private void initViews() {

        findViewById(R.id.iv_top_close).setOnClickListener(this);
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        // The retry in the error view reloads the current page; the WebViewClient then resets
        // loadErrorCode and checks it again.
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                webView.reload();
            }
        });

        titleText = (TextView) findViewById(R.id.tv_title);
        nextButton = (Button) findViewById(R.id.btn_next_step);
        // Type "1" needs no checkbox; the countdown alone gates the button.
        if("1".equals(agreementType)) {
            titleText.setText("《示例平台服务协议》变更");
            findViewById(R.id.ll_agree).setVisibility(View.GONE);
            startCountDown();
        } else {
            titleText.setText("授信授权协议");
            agreeButton = (ToggleImageButton) findViewById(R.id.cb_agree);
            agreeButton.setOnCheckedChangeListener(new ToggleImageButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(ToggleImageButton buttonView, boolean isChecked) {
                    // The button's enabled state mirrors the checkbox, so unticking it disables
                    // the button again.
                    nextButton.setEnabled(isChecked);
                }
            });
            hintText = (TextView) findViewById(R.id.tv_cb_message);
            // This branch runs only when agreementType is not "1", so these conditions pick the
            // credit hint and the 下一步 label.
            hintText.setText("1".equals(agreementType) ? R.string.contract_change_hint_buyer : R.string.contract_change_hint_credit);
            nextButton.setText("1".equals(agreementType) ? "同意" : "下一步");
        }
        nextButton.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        // initWebView needs webView assigned first, and it loads the webUrl read from the intent.
        initWebView();
    }

    private void initWebView() {
        progressLayout.showProgress();

        WebSettings webSettings = webView.getSettings();
        // Caching is off and the cache is cleared before loading, so the agreement text is fetched
        // fresh each time.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                TimingTracker.startTiming(url);

                loadErrorCode = 200;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                TimingTracker.stopTiming(url);
                // The page counts as failed if onReceivedError fired between the start and the
                // finish of this load.
                if (loadErrorCode != 200) {
                    progressLayout.showDefaultError(true);
                } else {
                    progressLayout.showContent();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadErrorCode = errorCode;
            }
        });
        webView.clearCache(true);
        webView.loadUrl(webUrl);
    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
        switch (v.getId()) {
            case R.id.btn_next_step:
                submitAgreement();
                // No reply is awaited: the result is set and the screen closes straight after the
                // call.
                Intent intent = new Intent();
                if (extras != null) {
                    intent.putExtra("extras", extras);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_top_close:
                // Closing without setResult leaves the caller the default RESULT_CANCELED, with no
                // extras.
                finish();
                break;
            default:
                break;
        }
    }

    private void submitAgreement() {
        // Expects a logged-in user; only the user id and agreementType are filled in, and the
        // other arguments are null.
        String userId = AppUtils.getLoginUser(this).getUserId();
        BuyerApi.getInstance().confirmSignAgreement(null, userId, null, null, agreementType, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only for type "1", hence the null check; cancelling stops further ticks
        // once the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }
}
