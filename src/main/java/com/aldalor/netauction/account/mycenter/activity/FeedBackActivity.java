/*
 * Hosts a WebView feedback page whose title and type come from the launching intent. initWebView
 * sets the title bar and loads the page, and the back button steps back through web history before
 * closing the screen. The page calls onJsAction; the "init" action gets a JSON object with the
 * user's id, token, name, phone and app version, and any other action shows an "invalid action"
 * toast and returns null.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseWebviewActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppContext;
import unnamed.AuctionConstants;
import unnamed.Logger;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

public class FeedBackActivity extends BaseWebviewActivity {
    /**
     * type is stored under AuctionConstants.urlClassName; title is read back in initWebView for the
     * title bar.
     */
    public static void start(Context context, String type, String activityTitle){
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra("title",activityTitle);
        intent.putExtra(AuctionConstants.urlClassName,type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        // The superclass onCreate is timed between the two tracker calls.
        super.onCreate(savedInstanceState);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    protected void initWebView() {
        super.initWebView();

        setTitleBar(getIntent().getStringExtra("title"),
                0, "", 0);

        // The title bar is set up before the page starts loading.
        this.loadUrl();
    }

    @Override
    protected void initRefreshListener() {
        super.initRefreshListener();
        // Back returns to the previous web page while there is history and closes the activity
        // only on the first page.
        this.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public String onJsAction(String args, String callback) {
        StatService2.dispatch(this, args, callback);
        super.onJsAction(args, callback);

        String jsonResult = null;
        // Only "init" produces a result; every other action returns null to the page.
        switch (args) {
            case "init":
                jsonResult = buildRequestJson(callback);
                break;
            default:
                ToastHelper.showToast("无效的操作" + args, this.getApplicationContext());
                break;
        }
        return jsonResult;
    }

    /**
     * The callback is only logged. The map holds the user id, token, fixed client value "3", name,
     * phone and version name, and Gson turns it into one flat JSON object whose key order follows
     * the HashMap.
     */
    private String buildRequestJson(String callback) {
        try {
            Logger.debug("FeedBackActivity", "args=" + callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String userId = AppContext.getInstance().getUserId();
        final String token = AppContext.getInstance().getToken();

        Map<String, String> params = new HashMap<>();
        params.put("id", userId);
        params.put("token", token);
        params.put("client", "3");
        params.put("name", AppContext.getInstance().getUser().getName());
        params.put("mobile", AppContext.getInstance().getUser().getPhone());
        params.put("version", AppContext.getInstance().getVersionName());

        String jsonResult = new Gson().toJson(params);
        return jsonResult;
    }
    /**
     * The base web view activity inflates this layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }
}
