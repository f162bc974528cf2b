/*
 * Web page screen built on VipWebActivity that adds three page-to-app calls and a coupon link in
 * the title bar. The static start methods put the url and display options into the intent.
 * handleJsCall turns shareMaintenanceDetail into a share popup, backAction into finish and
 * requeryMaintenance into ConfirmQueryActivity, doing that work on the main thread. Every call is
 * still passed to the superclass afterwards. setTitleText shows the coupon link only for one exact
 * title.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.aldalor.netauction.core.model.ShareData;
import com.aldalor.netauction.home.maintenance.activity.ConfirmQueryActivity;

import java.net.URL;

import unnamed.AppContext;
import unnamed.SharePopupWindow;
import unnamed.StatService2;
import unnamed.ToastHelper;
import unnamed.TimingTracker;

public class TicketsWebActivity extends VipWebActivity {
    public static final String TAG = "TicketsWebActivity";

    /**
     * A null context makes the method return without starting anything; the url is stored under
     * "URL", the simple name of java.net.URL.
     */
    public static void start(Context context, String url, boolean isFullScreen) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context ,TicketsWebActivity.class);
        intent.putExtra("isFullScreen" ,isFullScreen) ;
        intent.putExtra(URL.class.getSimpleName(), url);
        context.startActivity(intent);
    }
    /**
     * Like start, but it carries a title and whether the page's own title should be used, and no
     * full-screen flag.
     */
    public static void startWithTitle(Context context, String url, String title, boolean useWebTitle) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context ,TicketsWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("useWebTitle", useWebTitle);
        intent.putExtra(URL.class.getSimpleName(), url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public String handleJsCall(String function, final String data) {
        // An unknown function name falls to the empty default; in every case the superclass call
        // runs afterwards and its value is returned.
        switch (function) {
            case "shareMaintenanceDetail":
                loadContractPage(data);
                break;
            case "backAction":
                finish();
                break;
            case "requeryMaintenance":
                openConfirmQuery(data);
                break;
            default:

        }
        return super.handleJsCall(function, data);
    }

    @Override
    protected void setOnRefreshListener() {
        super.setOnRefreshListener();
    }

    private void loadContractPage(final String data) {

        // Posted with runOnUiThread so the popup is built on the main thread, whichever thread
        // calls handleJsCall.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ShareData shareData = new Gson().fromJson(data, ShareData.class);
                    // Gson returns null for empty input instead of throwing, and this check covers
                    // that case; malformed JSON is caught below with the same toast.
                    if (shareData == null) {
                        ToastHelper.showToast("分享的数据格式不正确");
                        return;
                    }
                    // title2 joins title and description with three spaces, so title A and
                    // description B give A   B.
                    shareData.title2 = shareData.title + "   " + shareData.description;
                    shareData.isShareQQShow = false;
                    shareData.tip = "维修保养记录涉及到隐私信息并且是您付费查询所得，请谨慎分享！";
                    SharePopupWindow sharePopupWindow = new SharePopupWindow(getContext(), shareData);
                    // The popup is opened by calling its onClick with a throwaway View rather than
                    // through a real tap.
                    sharePopupWindow.onClick(new View(getContext()));
                } catch (JsonSyntaxException e) {
                    ToastHelper.showToast("分享的数据格式不正确");
                }
            }
        });

    }

    private void openConfirmQuery(final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing key makes get return null so that getAsString throws, and bad JSON
                // throws as well; the catch prints the trace and nothing is opened.
                try {
                    // The values are passed on as plain strings, without their JSON quotes.
                    String frameNum = new JsonParser().parse(data).getAsJsonObject().get("frameNumber").getAsString();
                    String engineNum = new JsonParser().parse(data).getAsJsonObject().get("engineNumber").getAsString();
                    ConfirmQueryActivity.start(getActivity(), ConfirmQueryActivity.buildArguments("", "", engineNum, frameNum, "", "1"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void setTitleText(String title) {
        super.setTitleText(title);
        // Exact match on the title as read back after super sets it; only then is the action text
        // shown and wired to open the user's coupon center url.
        if (TextUtils.equals("领券中心", getTitleText())) {
            actionText.setText("我的卡券");
            actionText.setTextColor(Color.parseColor("#0097E0"));
            actionText.setVisibility(View.VISIBLE);
            actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    VipWebActivity.startWithWebTitle(getContext(), AppContext.getInstance().getUser().getCouponCenterUrl(), "我的卡券", true);
                }
            });
        }else {
            // Any other title hides the link, so one shown for an earlier title does not stay.
            actionText.setVisibility(View.GONE);
        }
    }
}
