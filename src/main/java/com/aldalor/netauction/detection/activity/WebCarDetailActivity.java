/*
 * Shows a car's detail page in a web view and connects it to native bidding, following, sharing,
 * video and photo screens. The launch intent supplies the car, an origin path and whether the car
 * is auction data. reload then either loads the page at once or first fetches bid information,
 * merges the known ids into the returned Auction, replaces the car and refreshes the bottom input
 * bar. The page calls back through onJsAction, where "init" returns a JSON map built from the
 * current car and user. A local broadcast receiver, registered after the first reload and removed
 * in onDestroy, keeps the car's price, status and timing fields in step with events from other
 * screens.
 */
package com.aldalor.netauction.detection.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseWebviewActivity;
import com.aldalor.netauction.core.common.BigImageActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.BidInformation;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.DetectionVideos;
import com.aldalor.netauction.core.model.Ids;
import com.aldalor.netauction.core.model.ImageInfos;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.ShareData;
import com.aldalor.netauction.core.widget.InputLayout;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.detection.video.DetectionVideoActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TimingTracker;
import unnamed.RequestCallback;
import unnamed.Logger;
import unnamed.ScreenUtil;
import unnamed.BalanceChargeChecker;
import unnamed.PushRouteHandler;
import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.BuyerApi;
import unnamed.AppUtils;
import unnamed.ApplicationSetup;
import unnamed.ToastHelper;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.CarDetailPresenter;
import unnamed.SharePopupWindow;
import unnamed.StatService2;
import unnamed.LocalBroadcastHelper;

/**
 * The single mutable car field starts as the intent's Car and may become an Auction after the
 * bid-detail request, so most handlers check instanceof Auction before touching auction-only
 * fields.
 */
@SuppressLint("JavascriptInterface")
public class WebCarDetailActivity extends BaseWebviewActivity implements View.OnClickListener {

    /**
     * Bottom price and bid bar, looked up in initInputLayout; it is hidden while the page shows
     * header images and after an auction_finish broadcast.
     */
    private InputLayout inputLayout;

    private LoadingDialog progressDialog;
    /**
     * Created in initViews and handed only to the presenter used by the main button.
     */
    private BalanceChargeChecker balanceChecker;
    /**
     * Replaced wholesale by the Auction returned from requestBidInfo when that request succeeds
     * with result code 0.
     */
    private Car car;
    /**
     * Set from a successful bid-detail result.
     */
    private String timestamp;
    private ProgressLayout progressLayout;
    private PushRouteHandler pushRouteHandler;
    /**
     * Origin path from the intent, defaulting to "0", and passed to the page as "path".
     */
    private String fromPath;
    /**
     * 是否在竞价时间内
     */
    private  boolean inAuctionTime;
    /**
     * 增广信息--使用性质
     */
    private String useType;
    /**
     * 增广信息--强制险有效期
     */
    private String forceDate;
    /**
     * 增广信息--特殊说明页面
     */
    private String specialHtml;

    private BroadcastReceiver statusReceiver;
    /**
     * Starts from the intent extra, then is recomputed after bid info loads: false when the seller
     * id equals the current user id, otherwise true.
     */
    private boolean isAuctionData;
    /**
     * Read from the "isEncrypt" extra, 0 when absent.
     */
    private int encryptFlag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_car_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timing brackets both super.onCreate and the setup call, so the measured span
        // includes base-class creation.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        ApplicationSetup.setupActivity(this);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void initViews() {
        super.initViews();
        balanceChecker = new BalanceChargeChecker(this, this);
        loadIntentData();

        int sw = ScreenUtil.getDisplayMetrics(this).widthPixels;
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // A missing or empty extra becomes "0", so the page never receives an empty path.
        fromPath = intent.getStringExtra("from_path");
        if(TextUtils.isEmpty(fromPath)) {
            fromPath = "0";
        }
        // The car extra is keyed by the simple class name, so senders must use "Car" as the key.
        car = (Car) intent.getSerializableExtra(Car.class.getSimpleName());
        isAuctionData = intent.getBooleanExtra("isAuctionData", false);
        encryptFlag = intent.getIntExtra("isEncrypt", 0);

        // May be null; it is only used to build login extras when the bid-detail result reports an
        // error.
        pushRouteHandler = (PushRouteHandler) intent.getSerializableExtra(PushRouteHandler.class.getSimpleName());
    }

    @Override
    public void initWebView() {
        super.initWebView();

        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout_web);
        progressDialog = LoadingDialog.create(this);
        initInputLayout();
        // For a non-auction car this sets inAuctionTime to true and pads the container before any
        // request is made.
        checkAuctionTime();
        initToolbar();
        reload();
        // Registered after reload has started, so broadcasts sent before this point are not seen.
        registerStatusReceiver();
    }

    @Override
    public void initRefreshListener() {
        super.initRefreshListener();

        // Both click handlers refuse to act while the page is loading or when the last load status
        // was not 200, showing a toast instead.
        inputLayout.setBidOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if(WebCarDetailActivity.this.loading) {
                    ToastHelper.showToast("页面加载中...", getApplicationContext());
                    return;
                }
                if(WebCarDetailActivity.this.loadStatus != 200) {
                    ToastHelper.showToast("页面加载失败，请重试", getApplicationContext());
                    return;
                }
                // For an Auction car this only constructs the presenter with the special-notes
                // HTML and sets from-type 2; no other call is made here.
                if(car instanceof Auction) {
                    CarDetailPresenter presenter = new CarDetailPresenter(WebCarDetailActivity.this, WebCarDetailActivity.this, isAuctionData, specialHtml, car);
                    presenter.setFromType(2);
                }
            }
        });

        inputLayout.setBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if(WebCarDetailActivity.this.loading) {
                    ToastHelper.showToast("页面加载中...", getApplicationContext());
                    return;
                }
                if(WebCarDetailActivity.this.loadStatus != 200) {
                    ToastHelper.showToast("页面加载失败，请重试", getApplicationContext());
                    return;
                }
                // Unlike the bid listener, this one runs for any car type and hands over the
                // balance checker before triggering the bid click.
                CarDetailPresenter presenter = new CarDetailPresenter(WebCarDetailActivity.this, WebCarDetailActivity.this, balanceChecker, car);
                presenter.onBidClick();
            }
        });

        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // The error view's refresh action repeats the full reload, including the
                // bid-detail request for auction data.
                reload();
            }
        });
    }

    private void reload() {
        requestBidInfo();
    }

    private void requestBidInfo() {
        // Non-auction cars skip the request and load the page directly.
        if (!isAuctionData) {
            loadUrl();
            return;
        }
        BuyerApi.getInstance().getBiddingDetailWithDau(
                this.getClass().getName(), car.getAuctionCarId(), "", "", new RequestCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        progressLayout.showProgress();
                    }

                    @Override
                    public void onError(Throwable err, int errCode, String errMsg) {
                        super.onError(err, errCode, errMsg);
                        ErrorHandler.showError(err, errCode, errMsg);
                        // The progress layout switches to its error state; its refresh listener
                        // calls reload again.
                        progressLayout.showDefaultError(true);
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        handleResult((Result<BidInformation>) obj);
                    }

                    public void handleResult(Result<BidInformation> result) {
                        progressLayout.showContent();
                        // Any non-zero result code skips the merge and leaves the car and page
                        // untouched, delegating to handleResultError.
                        if (result.getResultCode() == 0) {
                            Auction auction = result.getResultData();
                            timestamp = result.getTimestamp();

                            // Ids, environment and accident details are copied from the previous
                            // car onto the fetched auction so they survive the swap below.
                            auction.setAuctionCarId(car.getAuctionCarId());
                            auction.setOrderId(car.getOrderId());
                            auction.setAuctionId(car.getAuctionId());
                            auction.setDetectionId(car.getDetectionId());
                            auction.setCarEnv(car.getCarEnv());
                            auction.setAccidentCar(car.getAccidentCar());
                            auction.setAccidentDes(car.getAccidentDes());

                            // The car is replaced before loadUrl, so the page's later "init" call
                            // reads the fetched auction.
                            car = auction;
                            loadUrl();
                            // When the current user is the seller, isAuctionData becomes false and
                            // updateAuctionViews does nothing; an empty seller id counts as not
                            // the seller.
                            if (!TextUtils.isEmpty(auction.getSellerId()) && auction.getSellerId().equals(AppContext.getInstance().getUserId())) {
                                isAuctionData = false;
                            } else {
                                isAuctionData = true;
                            }
                            updateAuctionViews();
                        } else {
                            AppUtils.handleResultError(result, WebCarDetailActivity.this, true,
                                    pushRouteHandler != null ? pushRouteHandler.buildLoginExtras() : null);
                        }
                    }
                });
    }

    /**
     * Runs only for auction data and casts car to Auction, relying on requestBidInfo having just
     * stored an Auction.
     */
    private void updateAuctionViews() {
        if (isAuctionData) {//竞价数据刷新视图
            clearState();
            updatePriceText(car);
            checkAuctionTime();

            // With quick-sold flag 1 and an end time that is empty or "0", inAuctionTime is forced
            // false after checkAuctionTime, though the padding that check may have applied stays.
            if(((Auction)car).getQuickSoldFlag() == 1) {

                String endTime = ((Auction)car).getEndTime();
                if (TextUtils.isEmpty(endTime) || "0".equals(endTime)) {
                    inAuctionTime = false;
                }
            }
            refreshInputLayout();
        }
    }

    /**
     * Does nothing unless isAuctionData is true, which is why broadcast handlers can call it for
     * any car.
     */
    private void updatePriceText(Ids auction) {
        if (isAuctionData) {
            inputLayout.updatePriceView(auction);
        }
    }

    /**
     * 检测是否在竞价时间内
     */

    private void checkAuctionTime() {
        // Only auction data held as an Auction is checked against its start and end times; every
        // other case counts as in auction time.
        if (isAuctionData && car instanceof Auction) {
            inAuctionTime = AppUtils.isInAuctionTime(((Auction) car).getStartTime(), ((Auction) car).getEndTime(), "");
        } else {
            inAuctionTime = true;
        }
        // Padding is only added here, never removed, so a later false result keeps any padding
        // already set.
        if (inAuctionTime) {
            applyBottomPadding();
        }
    }

    private void refreshInputLayout() {
        inputLayout.updateBidView(inAuctionTime, car);
    }

    private void applyBottomPadding() {
        // Reserves bottom space in the container using the size from getBottomPadding.
        findViewById(R.id.car_detail_container).setPadding(0, 0, 0, AppUtils.getBottomPadding(getResources(), 0));
    }

    @Override
    public String onJsAction(String action, String args) {
        // Statistics and the base handler see every action, including unknown ones, before the
        // switch runs.
        StatService2.dispatch(this, action, args);
        super.onJsAction(action, args);

        switch (action) {
            case "init":
                // "init" is the only action whose result goes back to the page; every other case
                // returns null.
                return buildInitData(args);
            case "goBack":
                goBackOrFinish();
                break;
            case "follow":
                toggleFollow();
                break;
            case "share":
                // Missing carTitle, photo or shareHtml keys throw JSONException, which is caught
                // and logged, so nothing is shown.
                try {
                    JSONObject object = new JSONObject(args);
                    String title = object.getString("carTitle");
                    title = "【示例平台】"+ title;
                    String imgUrl = object.getString("photo");//封面图url
                    String h5Url = object.getString("shareHtml");//分享链接
                    // The id is appended with "&", so shareHtml is expected to already carry a
                    // query string, for example "page?a=1" becomes
                    // "page?a=1&encryptAuctionCarId=<id>".
                    h5Url = h5Url + "&encryptAuctionCarId=" + car.getEncryptAuctionCarId();
                    String des = title + "，很不错的车，快来抢啊！";
                    ShareData shareData = new ShareData(title, "在示例平台看到一辆很不错的车，快来抢啊！", imgUrl, h5Url, des);
                    // A fresh unattached View is passed only as the popup's click source.
                    showShare(new View(this), shareData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "appShare":
                Gson gson = new Gson();
                try {
                    ShareData shareData = gson.fromJson(args, ShareData.class);
                    // Gson returns null for empty input, so an empty args string and malformed
                    // JSON both end in the same toast.
                    if (shareData == null) {
                        ToastHelper.showToast("分享的数据格式不正确", getApplicationContext());
                        break;
                    }
                    showShare(new View(this), shareData);
                } catch (JsonSyntaxException e) {
                    ToastHelper.showToast("分享的数据格式不正确", getApplicationContext());
                }

                break;
            case "viewVideo":
                // The raw args string is used as the video URL.
                CarDetailPresenter presenter = new CarDetailPresenter(this, this);
                DetectionVideos.DectVideoItem videoItem = new DetectionVideos.DectVideoItem();
                videoItem.setUrl(args);
                presenter.playDetectionVideo(videoItem);
                break;
            case "viewVideoAll":
                // The args are parsed as a list of part videos and passed with a fixed tag to the
                // video screen.
                List<DetectionVideos.PartDectVideo> videos = new Gson().fromJson(args, new TypeToken<List<DetectionVideos.PartDectVideo>>() {}.getType());
                String tag = "CarDetailActivityNew";
                DetectionVideoActivity.start(this, videos, tag);
                break;
            case "exitHeaderImages":
                // Entering the page's header-image view hides the bottom bar and leaving it shows
                // the bar again.
                setInputLayoutVisible(true);
                break;
            case "enterHeaderImages":
                setInputLayoutVisible(false);
                break;
            case "viewPhoto":
                openPhotoViewer(args);
                break;
            default:
                // Unknown actions show a toast that includes the action name.
                ToastHelper.showToast("无效的操作" + action, getApplicationContext());
                break;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared after unregistering, so a second call does nothing.
        if(statusReceiver != null) {
            LocalBroadcastHelper.getInstance(this).unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
    }

    /**
     * Reads extra vehicle details from the page, stores them on this activity and on an Auction
     * car, then returns the init payload; a JSON parse failure leaves the stored values unchanged.
     */
    private String buildInitData(String args) {
        try {
            Logger.debug("CarDetailActivity", "args=" + args);
            JSONObject object = new JSONObject(args);
            useType = object.optString("useType");
            // optString yields "" for a missing key, so a missing or empty "useType" falls back to
            // "userType".
            if(TextUtils.isEmpty(useType)) {
                useType = object.optString("userType");
            }
            forceDate = object.optString("forceDate");
            specialHtml = object.optString("specialHtml");
            if(car instanceof Auction) {
                Auction auction = (Auction) car;
                auction.setUseType(useType);
                auction.setForceDate(forceDate);
           }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The user id and token are sent to the page in the init payload.
        String userId = AppContext.getInstance().getUserId();
        String token = AppContext.getInstance().getToken();

        Map<String, Object> initData = new HashMap<>();
        initData.put("carId", car.getCarId());
        initData.put("auctionCarId", car.getEncryptAuctionCarId());
        initData.put("normalAuctionCarId", car.getAuctionCarId());
        initData.put("detectionId", car.getDetectionId());
        initData.put("auctionId", car.getAuctionId());
        initData.put("orderId", car.getOrderId());
        initData.put("userId", userId);
        initData.put("token", token);
        initData.put("client", "3");
        // The follow flag is sent as a string, "1" for followed and "0" otherwise.
        initData.put("hasFollow", car.getHasFollow() + "");//1 关注 0 未关注
        initData.put("city", AppContext.getInstance().getUser().getCity());
        initData.put("version", AppContext.getInstance().getVersionName());
        initData.put("path",fromPath);
        // The outgoing "userType" is the user's kind, unrelated to the useType read from the page
        // above.
        initData.put("userType", AppContext.getInstance().getUser().getKind() + "");
        initData.put("carBrand", car.getCarBrand());
        initData.put("cjh", car.getCjh());
        // Auction timing and service-fee fields are included only when the car is an Auction.
        if(car instanceof Auction) {
            Auction auction = (Auction) car;
            initData.put("auctionType", auction.getAuctionType() + "");
            initData.put("endTime", auction.getEndTime());
            initData.put("dulTime", AppContext.getInstance().getTimeOffset() + "");
            // The device clock is sent with dulTime, the stored offset from AppContext.
            initData.put("currentTime", System.currentTimeMillis() + "");
            initData.put("serviceFeeSwitch", auction.getServiceFeeSwitch() + "");
            initData.put("serviceFeeRate", auction.getServiceFeeRate() + "");
            // Math.round makes the fee a whole number, for example 12.5 is sent as "13".
            initData.put("minServiceFee", Math.round(auction.getMinServiceFee()) + "");
        }

        return new Gson().toJson(initData);
    }

    private void toggleFollow() {
        // Requests the opposite state: a current value of 1 sends "0", any other value sends "1".
        String hasFollow = car.getHasFollow() == 1 ? "0" : "1";
        BuyerApi.getInstance().follow(this.getClass().getName(), hasFollow, car.getAuctionCarId(), new RequestCallback() {

            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onError(Throwable err, int errCode, String errMsg) {
                progressDialog.dismiss();
                ErrorHandler.showError(err, errCode, errMsg);
            }

            @Override
            public void onSuccess(Object obj) {
                handleResult((Result<Object>)obj);
            }

            public void handleResult(Result result) {
                progressDialog.dismiss();
                if(result.getResultCode() == 0) {
                    // The car still holds the pre-toggle value here, so the branch flips it and
                    // tells the page the new state through followCallBack.
                    if (car.getHasFollow() == 1) {
                        ToastHelper.showToast("取消关注成功", getApplicationContext());
                        car.setHasFollow(0);
                        callJavascript("followCallBack", "{\"hasFollow\":0}");
                    } else {
                        ToastHelper.showToast("添加关注成功", getApplicationContext());
                        car.setHasFollow(1);
                        callJavascript("followCallBack", "{\"hasFollow\":1}");
                    }

                    // Other screens receive the new follow state after the local flip.
                    sendFollowBroadcast("e_auction_list_follow", car.getHasFollow());
                } else {
                    // A non-zero result code leaves the follow state unchanged.
                    AppUtils.showResultError(result, getApplicationContext());
                }
            }
        });
    }

    private void showShare(final View view, final ShareData shareData) {
        // runOnUiThread runs at once on the main thread and posts otherwise, so callers on any
        // thread can use this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new SharePopupWindow(WebCarDetailActivity.this, shareData)
                        .onClick(view);
            }
        });


    }

    private void setInputLayoutVisible(final boolean isVisible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inputLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void openPhotoViewer(String args) {
        // The args JSON is mapped to an ImageInfos item for the full-size image screen.
        ImageInfos item = new Gson().fromJson(args, ImageInfos.class);
        BigImageActivity.start(this, item);
    }

    /**
     * 发送关注状态改变广播
     */
    private void sendFollowBroadcast(String action, int hasFollow) {
        // The activity's own launch intent is reused, so its action is overwritten and the
        // broadcast carries all original extras plus has_follow_key.
        Intent intent = getIntent();
        intent.setAction(action);
        intent.putExtra("has_follow_key", hasFollow);
        LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
    }

    private void initInputLayout() {
        inputLayout = (InputLayout) findViewById(R.id.input_price_layout);
    }

    private void clearState() {

    }

    private void registerStatusReceiver() {
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Each branch updates only the car field it names and refreshes just the related
                // view.
                if("auction_already_start".equals(action)) {
                    if (car instanceof Auction) ((Auction) car).setStatus(502);
                    updatePriceText(car);
                } else if ("e_delprebid_success".equals(action)
                        || "e_delbid_success".equals(action)) {
                    // Deleting a bid or pre-bid resets the user's own price to 0 before the price
                    // view is redrawn.
                    if (car instanceof Auction) ((Auction) car).setMyPrice(0);
                    updatePriceText(car);
                } else if ("auction_finish".equals(action)) {
                    // A finished auction hides the bar but still applies the bottom padding.
                    inputLayout.setVisibility(View.GONE);
                    applyBottomPadding();
                } else if("pay_success".equals(action)) {//支付成功
                    int payKind = intent.getIntExtra("payKind", -1);
                    // Only payKind 1 triggers a full reload; a missing extra reads as -1 and is
                    // ignored.
                    if (payKind == 1) reload();
                } else if ("e_bid_success".equals(action)) {
                    double price = intent.getDoubleExtra("bidprice", 0);
                    int action_auction_type = intent.getIntExtra("bid_auction_type", 0);
                    // Only bids for auction type 2 update the current price; other types leave it
                    // alone.
                    if (action_auction_type == 2 && car instanceof Auction) {
                        ((Auction) car).setCurrentPrice(price);
                        updatePriceText(car);
                    }
                } else if("com.rennevel.aldalor.netauction.ming_beat_auto_fresh".equals(action)) {
                    String endTime = intent.getStringExtra("endTime");
                    String startTime = intent.getStringExtra("startTime");
                    // New times are stored without a view refresh; they take effect the next time
                    // checkAuctionTime or the page's init reads them.
                    if(car != null && car instanceof Auction) {
                        Auction auction = (Auction) car;
                        auction.setEndTime(endTime);
                        auction.setStartTime(startTime);
                    }
                } else if("com.rennevel.aldalor.netauction.register_complete".equals(action)) {//更新输入框
                    if(car != null && car instanceof Auction) {
                        Auction auction = (Auction) car;
                        // The payGuide extra is stored as the auction's pay guide together with
                        // the transferNow flag.
                        String currentTime = intent.getStringExtra("payGuide");
                        String transferNow = intent.getStringExtra("transferNow");
                        auction.setPayGuide(currentTime);
                        auction.setTransferNow(transferNow);
                    }
                    // The bar is refreshed for any car type, using the current inAuctionTime.
                    refreshInputLayout();
                }
            }
        };

        // The filter lists exactly the actions the receiver handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("auction_already_start");
        filter.addAction("e_delprebid_success");//删除预竞价
        filter.addAction("e_delbid_success");//删除竞价
        filter.addAction("auction_finish");
        filter.addAction("pay_success");
        filter.addAction("e_bid_success");
        filter.addAction("com.rennevel.aldalor.netauction.ming_beat_auto_fresh");
        filter.addAction("com.rennevel.aldalor.netauction.register_complete");

        // Registered with the local broadcast helper, so it only sees broadcasts sent through that
        // helper inside the app.
        LocalBroadcastHelper.getInstance(this).registerReceiver(statusReceiver, filter);
    }

    private void initToolbar() {
        // The native toolbar is hidden for this screen.
        hideToolbar();
    }

    @Override
    public void onClick(View v) {
        // Clicks routed to the activity itself are only logged.
        StatService2.logViewClick(v);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
