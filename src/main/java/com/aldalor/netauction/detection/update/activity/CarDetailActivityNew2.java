/*
 * Renders the detail page for one auctioned car and lets the buyer follow it, bid, share it and
 * open its reports. onCreate reads the launch extras into the car field, then starts three
 * independent requests: coupons, detect info and bid information. Detect info fills the report
 * sections through bindDetectInfo. Bid information replaces the car with a fresh BidInformation
 * and refreshes price, countdown and bid input through refreshAuctionInfo. Both responses share
 * car, detectInfo, isAuctionData and isAuctionRunning, so views that need both, such as the VIN
 * row, are recomputed after each one; local broadcasts from other screens keep the car current
 * while the page is open.
 */
package com.aldalor.netauction.detection.update.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.activity.TicketsWebActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.BigImageActivity;
import com.aldalor.netauction.core.common.RecommendCarFragment;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.jsbridge.JSBridgeActivity;
import com.aldalor.netauction.core.model.AucsCustomerTargetDto;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.BidInformation;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.DetectInfo;
import com.aldalor.netauction.core.model.DetectInfoAndSelfBak;
import com.aldalor.netauction.core.model.DetectionVideos;
import com.aldalor.netauction.core.model.GetCardTicketsInCarDetail;
import com.aldalor.netauction.core.model.Ids;
import com.aldalor.netauction.core.model.ImageInfos;
import com.aldalor.netauction.core.model.NewCarModel;
import com.aldalor.netauction.core.model.PayMaintenance;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.ShareData;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.core.widget.CustomLineLayoutManager;
import com.aldalor.netauction.core.widget.InputLayout;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.core.widget.TableGridView;
import com.aldalor.netauction.core.widget.TagFlowLayout.TagFlowLayout;
import com.aldalor.netauction.core.widget.TimeCount;
import com.aldalor.netauction.detection.activity.MaintenanceActivity;
import com.aldalor.netauction.detection.activity.WebCarDetailActivity;
import com.aldalor.netauction.detection.video.DetectionVideoActivity;
import com.aldalor.netauction.home.maintenance.activity.ConfirmQueryActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AddPriceDialogs;
import unnamed.ApiUrls;
import unnamed.ApplicationSetup;
import unnamed.AppContext;
import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.AuctionConstants;
import unnamed.AuctionConstants.EmptyMarker;
import unnamed.AuctionPriceChecker;
import unnamed.BalanceChargeChecker;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.CarAuctionHelper;
import unnamed.CarBaseInfoAdapter;
import unnamed.CarDetectAdapter;
import unnamed.CarDetailPresenter;
import unnamed.ErrorHandler;
import unnamed.ImagePagerAdapter4;
import unnamed.ItemSpacingDecoration;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.LocalBroadcastHelper;
import unnamed.PreferenceKeys;
import unnamed.PushRouteHandler;
import unnamed.RequestCallback;
import unnamed.ScreenUtil;
import unnamed.SharePopupWindow;
import unnamed.StatService2;
import unnamed.TaskExecutor;
import unnamed.TicketCardAdapter;
import unnamed.TimingTracker;
import unnamed.ToastHelper;
import unnamed.TrackingKeys;
import unnamed.TrackingKeys.PageNames;
import unnamed.VideoThumbAdapter;

/**
 * 车辆详情页
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CarDetailActivityNew2 extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Passed as the request tag to every BuyerApi call made from this page.
     */
    public static final String TAG = CarDetailActivityNew2.class.getSimpleName();

    /**
     * Launches the page from a routed source. The auction type is read from the car itself.
     * where_from and position are not set, so the page later sees a null source string and
     * position -1.
     */
    public static void start(Context context, Car car, boolean isAuctionData, PushRouteHandler pageSourceInfo, int isEncrypt,String fromPath) {
        Intent intent = new Intent(context, CarDetailActivityNew2.class);
        intent.putExtra(Car.class.getSimpleName(), car);
        intent.putExtra("isAuctionData", isAuctionData);
        intent.putExtra("isEncrypt", isEncrypt);
        intent.putExtra("auctionType", car.getAuctionType());
        intent.putExtra("from_path", fromPath);
        intent.putExtra(PushRouteHandler.class.getSimpleName(), pageSourceInfo);
        context.startActivity(intent);
    }

    /**
     * 跳转入口，可携带来源页面、列表位置和拍卖类型
     *
     * @param whereFrom 来自哪里
     */
    public static void start(Context context, int isEncrypt, int auctionMarks, Car car, String whereFrom, int position, boolean isAuctionData, String fromPath,
                             String className, int auctionType,double onePrice) {
        // Each key written here must match the key read back in applyRedTheme; the car travels as
        // a Serializable under its simple class name. This variant carries no PushRouteHandler, so
        // error handling later passes null login extras.
        Intent intent = new Intent(context, CarDetailActivityNew2.class);
        intent.putExtra("isEncrypt", isEncrypt);
        intent.putExtra(EmptyMarker.class.getSimpleName(), auctionMarks);
        intent.putExtra(Car.class.getSimpleName(), car);
        intent.putExtra("where_from", whereFrom);
        intent.putExtra("position", position);
        intent.putExtra("isAuctionData", isAuctionData);
        intent.putExtra("from_path", fromPath);
        intent.putExtra(AuctionConstants.urlClassName, className);
        intent.putExtra("auctionType", auctionType);
        intent.putExtra("onePrice",onePrice);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        immersive = true;
        trackPage = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail_new2);
        // The order of these calls matters. initToolbar sets detailToolbar. setTitleBar finds the title
        // and the top share and follow buttons, which findViews then makes transparent.
        // bindClickListeners attaches to views found in findViews. initViews reads the car from
        // the intent, and the load calls below need that car.
        initToolbar();
        ApplicationSetup.init(this);
        setTitleBar("车辆详情", 0, 0);
        findViews();
        bindClickListeners();
        initViews();

        registerReceiver();
        loadCardTickets();
        loadDetectInfo();
        loadBidInformation();
        // The recommendation fragment receives the car's auction id, or an empty string when no
        // car came in the intent.
        addRecommendFragment();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    /**
     * Shown only when the detect-info response carries a non-empty rating-explanation URL. The
     * single action button opens that URL in a web page and logs an event.
     */
    private void showRatingNotice(final String ratingUrl) {
        AppDialog.showRightCloseDialog(this,
                "温馨提示",
                "车况等级说明已更新，请仔细查看并确认",
                null,
                "去查看",
                null,

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        WebActivity.startWithUrl(CarDetailActivityNew2.this, ratingUrl);
                        AppUtils.trackEvent(PreferenceKeys.Event.CAR_RATING_NOTICE);
                    }
                }, null, false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver added in registerReceiver; setting it to null makes any later
        // pass through this block a no-op.
        if (actionReceiver != null) {
            LocalBroadcastHelper.getInstance(this).unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so page-time tracking covers only the period the
        // page is in front.
        AppUtils.onPageEnd(TrackingKeys.PageNames.CAR_DETAIL_PAGE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop cancels the countdown, so each return to the page restarts it with the time left
        // against the server-corrected clock. A result of 0, which also covers missing or
        // unparseable times, leaves the timer stopped.
        if (this.car instanceof Auction) {
            Auction auction = (Auction) this.car;
            if (AppUtils.isTimedAuction(auction)) {
                long countdownMillis = getCountdownMillis(auction);
                if (countdownMillis != 0) {
                    countDownTimer.start(countdownMillis, 1000);
                }
            }
        }
        AppUtils.onPageStart(PageNames.CAR_DETAIL_PAGE);
    }

    /**
     * Returns milliseconds until the auction starts when status is 501, otherwise until it ends,
     * measured from the device clock plus the server time offset. Example: status 501, start
     * 1000000, device 900000, offset 20000 gives 1000000 − 920000 = 80000 ms. Times already passed
     * give a negative value; a null auction, null times or non-numeric times give 0.
     */
    private long getCountdownMillis(Auction auction) {
        long servertime = 0;
        try {
            if (auction != null && auction.getStartTime() != null && auction.getEndTime() != null) {
                long startTime = Long.valueOf(auction.getStartTime());
                long endTime = Long.valueOf(auction.getEndTime());
                servertime = System.currentTimeMillis() + AppContext.getInstance().getTimeOffset();

                if (auction.getStatus() == 501) {
                    return startTime - servertime;
                } else {
                    return endTime - servertime;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only timed auctions start the countdown in onResume and refreshAuctionInfo, so only they
        // need it cancelled here.
        if (car instanceof Auction && AppUtils.isTimedAuction((Auction) car)) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // Every click is logged first, then dispatched on the view id.
        StatService2.logViewClick(view);
        switch (view.getId()) {
            case R.id.fl_action_back:
                finish();
                break;
            case R.id.ll_car_detail_zhifenqi:
                TextView textView = AppDialog.createContentTextView(this, 10, 0, 10, 10);
                textView.setText(getString(R.string.tip_fail_republish_car));
                textView.setText("置分期是为优拍网签约车商定制开发的二手车新零售金融解决方案");
                AppDialog.showViewDialog(this, false, "置分期", textView,
                        "我知道了", null);
                break;
            case R.id.iv_car_detail_web:
                // Swaps this page for the full web report. A copy of the launch intent keeps every
                // launch extra; the report URL with "?os=android" appended goes under the
                // class-name key, the choice is sent to the server with submitDetectedFlag(true),
                // and this page finishes. With no report URL only a toast appears.
                if (car != null && !TextUtils.isEmpty(car.getStaticReport())) {
                    Intent intent = new Intent(getIntent());
                    String url = car.getStaticReport() + "?os=android";
                    intent.putExtra(AuctionConstants.urlClassName, url);
                    intent.setClass(this, WebCarDetailActivity.class);
                    startActivity(intent);
                    submitDetectedFlag(true);
                    finish();
                } else {
                    ToastHelper.showToast("没有详版", getApplicationContext());
                }
                break;

            case R.id.text_guidePrice:
                AppDialog.showTextDialog(getActivity(),
                        false,
                        "新车优惠参考价",
                        "此价格是根据网络获取的您所在地区的新车优惠折后价格，仅供参考！",
                        "知道了", null).show();
                break;
            case R.id.text_suggested_retail_price:
                AppDialog.showTextDialog(getActivity(),
                        false,
                        "当地二手车建议零售价",
                        "此价格根据网络获取,仅供参考！",
                        "知道了", null).show();
                break;
            case R.id.ll_spec_checkitem:
                // Accident and special items open only after detect info has loaded. viewAccident
                // and isShowConfirm come from the latest bid-info response, and viewAccident is
                // reset to "0" by the confirm-read broadcast.
                if (detectInfo != null) {
                    AppUtils.trackCarModule(this, car, "事故项与特定项");
                    CarDetailPresenter presenter = new CarDetailPresenter(this, this, isAuctionData, "", car);
                    presenter.setDetectType(1);
                    presenter.setSpecialItem(detectInfo.getAucsSpecialItemVo());
                    presenter.openAccidentPage(viewAccident, isShowConfirm, 0);
                }
                break;

            case R.id.ll_maintenance_record:
                AppUtils.trackCarModule(this, car, "4S店维保记录");
                queryMaintenanceRecord();
                AppUtils.trackEvent(PreferenceKeys.Event.MAINTENANCE_RECORD);
                break;
            case R.id.goto_query_maintenace: {
                DetectInfo.AucsMaintainVoBean aucsMaintainVo = detectInfo.getAucsMaintainVo();
                if (aucsMaintainVo == null) {
                    return;
                }
                // 未查询并且不是自己查询的，去查询
                if (aucsMaintainVo.getHasMaintain() == 0 && aucsMaintainVo.getIsMyself() == 0) {
                    ConfirmQueryActivity.start(getActivity(), ConfirmQueryActivity.buildArguments("", "", "", "", car.getDetectionId(), "2"));
                    AppUtils.trackEvent(PreferenceKeys.Event.MAINTENANCE_QUERY);
                } else if (aucsMaintainVo.getHasMaintain() == 1 && aucsMaintainVo.getIsMyself() == 1) {
                    AppUtils.trackCarModule(getContext(), car, "4S店维保记录");
                    String url = AppUtils.appendUrlParam(ApiUrls.maintenanceSearchUrl, "isHeader", "2");
                    url = AppUtils.appendUrlParam(url, "maintenanceId", aucsMaintainVo.getMaintainBuyId());
                    TicketsWebActivity.start(this, url, true);
                    AppUtils.trackEvent(PreferenceKeys.Event.MAINTENANCE_RECORD);
                }
            }
            break;

            case R.id.ll_risk_record:
                // The report URL gets the current user's id appended as userId. The row is made
                // visible only when the insurance block reports hasInsurance "1".
                WebActivity.startWithTitle(getContext(), AppUtils.appendUrlParam(detectInfo.getAucsInsuranceVo().getReportUrl(), "userId", AppContext.getInstance().getUser().getUserId()), "出险记录");

                break;

            case R.id.tv_video_more:
                if (detectInfo != null && detectInfo.getAucsVideoVo() != null) {
                    // The more button passes the full video list, while the strip built in
                    // bindVideoList shows only the first list.
                    DetectionVideoActivity.start(this, detectInfo.getAucsVideoVo().all, CarDetailActivityNew2.class.getSimpleName());
                    AppUtils.trackEvent(PreferenceKeys.Event.VIDEO_MORE);
                }
                break;

            case R.id.tv_plant_configuration:
                if (detectInfo != null) {
                    // Configuration groups open with the car name built from detect info; the
                    // event is logged even when detect info has not loaded.
                    PlantConfigurationActivity.start(getActivity(), detectInfo.getAucsCarConfGroupList(), AppUtils.getCarName(detectInfo));
                }
                AppUtils.trackEvent(PreferenceKeys.Event.PLANT_CONFIGURATION);
                break;

            case R.id.tv_transfer_policy:
                if (detectInfo == null || detectInfo.getAucsCarInfoVo() == null) {
                    return;
                }
                AppUtils.trackCarModule(this, car, "过户提档政策");
                // transferPolicyUrl is set only by loadTransferPolicy; while it is empty a click
                // logs events but opens nothing.
                if (!TextUtils.isEmpty(transferPolicyUrl)) {
                    WebActivity.startWithTitle(this, transferPolicyUrl, "过户提档政策");
                }
                AppUtils.trackEvent(PreferenceKeys.Event.TRANSFER_POLICY);
                break;

            case R.id.tv_score:
                AppDialog.showTextDialog(getActivity(),
                        false,
                        "分值说明",
                        "评分分值是对整体车况的直观体现，不受车龄、里程数影响。",
                        "我知道了", null);
                break;
            case R.id.iv_to_main:
                MainActivity.setTranslucentStatus(this);
                break;

            case R.id.tv_history_bid_price:
                // Accounts whose bid information has frozen type 5 get a notice instead of the
                // price query; its second button dials the account manager through getPageKey. The
                // event is logged in both cases.
                if (notifyActivityFinished()) {
                    AppDialog.showRightCloseDialog(this,
                            "温馨提醒",
                            "您的账户无法查询，该账户存在业务违规操作已被冻结，可联系渠道经理申诉。",
                            null,
                            "取消",
                            "联系渠道经理",
                            null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    StatService2.logViewClick(view);
                                    getPageKey();
                                }
                            }, true, true);
                } else {
                    queryHistoryPrice();
                }
                AppUtils.trackEvent(PreferenceKeys.Event.HISTORY_BID_PRICE);
                break;

            case R.id.insurance_banner_layout:
                // Opens the insurance page on the business host with pageType=1 through the JS
                // bridge activity.
                JSBridgeActivity.startWithTransaction(this, ApiUrls.businessHost + "/index?pageType=1", "", false, null);
                AppUtils.trackEvent(PreferenceKeys.Event.INSURANCE_BANNER);
                break;
            case R.id.car_rating:
                // The score explanation page opens with the URL from the car info block, passed
                // under the URL class's simple name.
                if (detectInfo != null && detectInfo.getAucsCarInfoVo() != null) {
                    startActivity(new Intent(this, WebActivity.class)
                            .putExtra("title", "车况等级说明")
                            .putExtra(URL.class.getSimpleName(), detectInfo.getAucsCarInfoVo().getScoreTotalUrl()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dials the phone number stored on the logged-in user. No user does nothing; an empty number
     * shows a toast instead.
     */
    private void getPageKey() {
        User user = AppContext.getInstance().getUser();
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(user.getFzrmobile())) {
            ToastHelper.showToast("电话号码为空");
            return;
        }
        AppUtils.callPhone(getActivity(), user.getFzrmobile());
    }

    /**
     * True only once the car has been replaced by a BidInformation from loadBidInformation and its
     * frozen type is 5; a plain car from the intent gives false.
     */
    private boolean notifyActivityFinished() {
        if (car != null && car instanceof BidInformation) {
            BidInformation bidInformation = (BidInformation) car;
            if (bidInformation.getFrozenType() == 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wires the fixed views to onClick. The installment row is wired in findViews, the follow
     * button in initFollowButton and the top share button in bindDetectInfo.
     */
    private void bindClickListeners() {
        findViewById(R.id.ll_spec_checkitem).setOnClickListener(this);
        findViewById(R.id.ll_maintenance_record).setOnClickListener(this);
        findViewById(R.id.ll_risk_record).setOnClickListener(this);
        findViewById(R.id.text_suggested_retail_price).setOnClickListener(this);
        findViewById(R.id.text_guidePrice).setOnClickListener(this);
        findViewById(R.id.car_rating).setOnClickListener(this);
        findViewById(R.id.iv_car_detail_web).setOnClickListener(this);
        findViewById(R.id.tv_plant_configuration).setOnClickListener(this);
        findViewById(R.id.tv_transfer_policy).setOnClickListener(this);
        findViewById(R.id.fl_action_back).setOnClickListener(this);
        findViewById(R.id.tv_video_more).setOnClickListener(this);
        findViewById(R.id.tv_score).setOnClickListener(this);
        findViewById(R.id.iv_to_main).setOnClickListener(this);
        findViewById(R.id.tv_history_bid_price).setOnClickListener(this);

        findViewById(R.id.insurance_banner_layout).setOnClickListener(this);
        findViewById(R.id.goto_query_maintenace).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: twelve images with the third page selected shows "3/12". imageList is
                // filled on a worker thread by loadImageList, which resets this text to "1/size".
                indicatorText.setText((position + 1) + "/" + imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        inputLayout.setBidOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);

                // Both bid listeners first copy use type, scrap time and scrap mileage from detect
                // info onto the car, so the bid flow sees values that only the detect-info
                // response carries.
                if (car != null && detectInfo != null && detectInfo.getAucsBaseInfoVo() != null) {
                    car.setUseType(detectInfo.getAucsBaseInfoVo().getUseType());
                }
                if (car != null && detectInfo!=null && detectInfo.getAucsCertificateInfoVo()!=null){
                    car.setScrapTime(detectInfo.getAucsCertificateInfoVo().getScrapTime());
                    car.setScrapMileage(detectInfo.getAucsCertificateInfoVo().getScrapMileage());
                }

                if (car instanceof Auction && detectInfo != null) {
                    CarDetailPresenter presenter = new CarDetailPresenter(getContext(), getActivity(), isAuctionData, "",
                            car);
                    presenter.setDetectType(1);
                    presenter.setSpecialItem(detectInfo.getAucsSpecialItemVo());
                    presenter.setFromType(0);
                    AppUtils.trackEvent(PreferenceKeys.Event.BID_INPUT);
                }
            }
        });

        inputLayout.setBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                if (car != null && detectInfo != null && detectInfo.getAucsBaseInfoVo() != null) {
                    car.setUseType(detectInfo.getAucsBaseInfoVo().getUseType());
                }
                if (car != null && detectInfo!=null && detectInfo.getAucsCertificateInfoVo()!=null){
                    car.setScrapTime(detectInfo.getAucsCertificateInfoVo().getScrapTime());
                    car.setScrapMileage(detectInfo.getAucsCertificateInfoVo().getScrapMileage());
                }

                // onBidClick runs with the balance checker created in findViews.
                if (car != null) {
                    new CarDetailPresenter(getContext(), getActivity(),
                            auctionHelper, car).onBidClick();
                    AppUtils.trackEvent(PreferenceKeys.Event.BID_BUTTON);
                }
            }
        });

        // The retry action reloads detect info and bid info only; coupons are not requested again.
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                loadDetectInfo();
                loadBidInformation();
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // threshold is the scroll distance over which the bar goes from clear to opaque:
                // pager height less toolbar height. Example: pager 607 px, toolbar 168 px gives
                // 439; scrollY 220 gives alpha (int)(255 × 0.501) = 127. Values of 20 or less snap
                // to 0, so the bar stays fully clear near the top.
                float threshold = viewPager.getHeight() - detailToolbar.getHeight();
                int alpha = (int) (255 * (scrollY / threshold));
                if (alpha >= 255) alpha = 255;
                if (alpha <= 20) alpha = 0;
                detailToolbar.getBackground().mutate().setAlpha(alpha);
                titleText.setAlpha(alpha / 255.0f);

                // The floating buttons over the image fade out across the first three quarters of
                // the alpha range: alpha 127 gives 255 − 127/0.75 = 85.7, clamped to 85; from
                // alpha 191.25 upward they are 0.
                float titleBtnAlpha = 255 - alpha / 0.75f;
                int btnAlpha = Math.max(Math.min((int) titleBtnAlpha, 255), 0);
                backBtn.getBackground().mutate().setAlpha(btnAlpha);
                shareBtn.getBackground().mutate().setAlpha(btnAlpha);
                followBtn.getBackground().mutate().setAlpha(btnAlpha);

                // The toolbar's own buttons stay at 0 until alpha passes 191.25 (0.75 × 255), then
                // fade in over the last quarter: alpha 127 gives a negative value clamped to 0,
                // alpha 255 gives 255. With the step above, the two button sets are never both
                // above 0.
                float toolbarBtnAlpha = (alpha - 255 * 0.75f) / 0.25f;
                int topBtnAlpha = Math.max(Math.min((int) toolbarBtnAlpha, 255), 0);
                backButton.getBackground().mutate().setAlpha(topBtnAlpha);
                topShareBtn.getBackground().mutate().setAlpha(topBtnAlpha);
                topFollowBtn.getBackground().mutate().setAlpha(topBtnAlpha);

                // Stays true while scrolled at or past threshold; the follow callback reads it to
                // decide which follow icon gets full alpha after a toggle.
                isTitleBarOpaque = scrollY * 1.0 / threshold >= 1;
            }
        });

        getDetectAdapter().setListener(new CarDetectAdapter.OnDefectClickListener() {

            @Override
            public void onClassifyClick(int position, DetectInfo.CarDetailDetectRecyclerData item) {
                // Opens the full report at the tapped category with the current image list and
                // special items. The tracking map records whether that category has any defect.
                ReportActivity2.start(getActivity(), detectInfo.getAucsDetectResVo().getAucsDetectItemList(), car, 0,
                        position, detectInfo.getAucsSpecialItemVo(), imageList);
                AppUtils.trackCarModule(CarDetailActivityNew2.this, car, "检测报告");
                Map<String, String> map = new HashMap<>();
                map.put("是否存在缺陷", item.getDefectCount() > 0 ? "存在" : "不存在");
                AppUtils.trackEvent(PreferenceKeys.Event.DETECT_CLASSIFY, detectAdapter.getClassifyTitle(item.getClassify()), map);
            }

            @Override
            public void onImageClick(int type, String url, String label) {
                // The image viewer opens at the image's offset inside its own type group, not its
                // index in the whole list; see findImageIndex.
                ImageInfos imageInfos = new ImageInfos();
                imageInfos.type = type;
                imageInfos.index = findImageIndex(url, imageInfos.type);
                imageInfos.list = imageList;
                BigImageActivity.start(CarDetailActivityNew2.this, imageInfos);
                AppUtils.trackEvent(PreferenceKeys.Event.DETECT_IMAGE, label);
            }
        });
    }

    /**
     * Returns the offset of targetUrl among images of the given type. Example: types [1,1,2,2,2]
     * with the target being the third type-2 image at i = 4; the first type-2 index is 2, so the
     * result is 2. No match returns 0, the first image of that group.
     */
    private int findImageIndex(String targetUrl, int type) {
        int index = -1;
        for (int i = 0; i < imageList.size(); i++) {
            ImageInfos.ImageInfo imageInfo = imageList.get(i);
            if (imageInfo.type == type) {
                if (index == -1) index = i;
                if (TextUtils.equals(imageInfo.link, targetUrl)) {
                    return i - index;
                }
            }
        }
        return 0;
    }

    /**
     * Found in setTitleBar, not findViews; findViews then sets their starting alpha, so
     * setTitleBar must run first.
     */
    protected TextView titleText;
    protected ImageButton topShareBtn;
    protected ImageButton topFollowBtn;

    private ProgressLayout progressLayout;
    private NestedScrollView scrollView;

    private LinearLayout mingBeatFeeLayout, r2rDeteTimeLayout;
    private InputLayout inputLayout;
    /**
     * Started in refreshAuctionInfo and onResume and cancelled in onStop, only for timed auctions.
     */
    private TimeCount countDownTimer;
    private ImageButton backBtn, shareBtn, followBtn;
    private TextView historyBidPriceText;
    private TextView minServiceFeeText, serviceFeeRateText;
    private LinearLayout installmentLayout;
    private TextView checkTimeText, cjhText, nowBidPriceText, queryStateText, carModelNumText, engineNumText, lastTransferDateText;
    private ImageView authIcon, webDetailIcon;
    private Button maintenanceQueryBtn;
    private TextView indicatorText;
    private TextView promotionText;
    private ViewPager viewPager;
    private ImagePagerAdapter4 imagePagerAdapter;
    private TextView activityTipText;
    private RecyclerView presentList, canUseList;
    private RecyclerView detectRecycler;
    private CarDetectAdapter detectAdapter;
    private TableGridView baseInfoGrid;
    private LoadingDialog progressDialog;
    private LinearLayout bidBottomLayout;
    private LinearLayout cjhLayout, zhijinLogisticsLayout;
    private View promotionLayout, videoLayout, maintenanceRecordLayout, maintenanceQueryLayout, carModelNumLayout, engineNumLayout,
            lastTransferLayout;
    private RecyclerView videoRecycler;
    private TextView toMainText, logisticZeroText;

    private PushRouteHandler pageSourceInfo;

    private ImageButton backButton;
    private Toolbar detailToolbar;

    /**
     * Backing lists for the two coupon adapters. Each holds either the first coupon alone or all
     * of them, depending on the toggle state kept on cardTickets.
     */
    private List<String> presentTickets = new ArrayList<>();
    private List<String> canUseTickets = new ArrayList<>();

    private AucsCustomerTargetDto customerTarget;
    /**
     * 是否显示历史成交价入口
     */
    private boolean hasEvaluateSwitch;

    private TagFlowLayout carInfoLabels;

    private TextView presentBtn, canUseBtn;

    private TicketCardAdapter presentAdapter, canUseAdapter;
    /**
     * Also holds the expanded or collapsed flag for each coupon list, flipped by the toggle
     * buttons.
     */
    private GetCardTicketsInCarDetail cardTickets;

    /**
     * 标题栏是否已完全不透明
     */
    private boolean isTitleBarOpaque;

    private String whereFrom;
    private String fromPath;
    private int position;
    private DetectInfo detectInfo;
    /**
     * Created once in findViews and handed to the pager adapter; the same instance goes to the
     * report and image viewer pages, and loadImageList replaces only its contents.
     */
    private List<ImageInfos.ImageInfo> imageList;

    /**
     * Decides the bottom padding, whether showContent includes the bid bar, and the state passed
     * to updateBidInput. Set in applyRedTheme and recomputed after each bid-info response.
     */
    private boolean isAuctionRunning;

    private int auctionType;
    /**
     * Starts from the launch extra; loadBidInformation sets it false when the viewer is the
     * seller. It gates all price and bid views.
     */
    private boolean isAuctionData;
    /**
     * Starts as the launch extra and is replaced by the BidInformation of every successful
     * bid-info response.
     */
    private Car car;

    /**
     * Both values are taken from the bid-info response and passed to the accident page; the
     * confirm-read broadcast sets viewAccident to "0".
     */
    private String viewAccident;
    private int isShowConfirm;
    private String transferPolicyUrl;

    private BroadcastReceiver actionReceiver;

    /**
     * Created in findViews and handed to the presenter when the bid button is pressed.
     */
    private BalanceChargeChecker auctionHelper;


    private AuctionPriceChecker historyPriceHelper;

    /**
     * Reads the launch extras into fields. It must run after findViews because it sets the follow
     * buttons. An empty from_path becomes "0". Non-auction data counts as running, so the bottom
     * padding is applied at once. For auction data the flag comes from the start and end times and
     * is recomputed after bid info loads.
     */
    private void applyRedTheme() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        this.fromPath = getIntent().getStringExtra("from_path");
        this.fromPath = TextUtils.isEmpty(this.fromPath) ? "0" : this.fromPath;
        this.whereFrom = getIntent().getStringExtra("where_from");
        this.position = getIntent().getIntExtra("position", -1);
        this.car = (Car) intent.getSerializableExtra(Car.class.getSimpleName());
        isAuctionData = intent.getBooleanExtra("isAuctionData", false);
        this.auctionType = intent.getIntExtra("auctionType", 0);
        pageSourceInfo = (PushRouteHandler) intent.getSerializableExtra(PushRouteHandler.class.getSimpleName());
        // Only auction data shows the follow button here. setTitleBar hid the top follow button,
        // so it is made visible before its icon is chosen from hasFollow.
        if (isAuctionData && car instanceof Auction) {
            this.isAuctionRunning = AppUtils.isInAuctionTime(((Auction) car).getStartTime(), ((Auction) car).getEndTime(), "");
            int drawId = car.getHasFollow() == 1 ? R.drawable.collection_checked : R.drawable.collection_unchecked;
            this.topFollowBtn.setVisibility(View.VISIBLE);
            this.topFollowBtn.setBackgroundResource(drawId);
            drawId = car.getHasFollow() == 1 ? R.drawable.icon_car_detail_followed : R.drawable.icon_car_detail_follow;
            this.followBtn.setBackgroundResource(drawId);
        } else {
            this.isAuctionRunning = true;
        }


        if (this.isAuctionRunning) {
            setBottomPadding();
        }
    }

    private void initViews() {
        // The history-price helper must exist before any click can reach queryHistoryPrice.
        this.historyPriceHelper = new AuctionPriceChecker(getContext(), getActivity());
        applyRedTheme();
    }

    /**
     * Hides the follow button for timed auctions and when opened from the managed-car list;
     * otherwise it installs a toggle listener. It runs after every successful bid-info response,
     * replacing the earlier listener each time.
     */
    private void initFollowButton() {
        View fl_action_follow = findViewById(R.id.fl_action_follow);
        if (car instanceof Auction && (AppUtils.isTimedAuction((Auction) car) || isManageCarFragment())) {
            fl_action_follow.setVisibility(View.GONE);
        } else {
            fl_action_follow.setVisibility(View.VISIBLE);
            fl_action_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    AppUtils.trackEvent(PreferenceKeys.Event.FOLLOW);
                    // "0" asks the server to unfollow and "1" to follow, chosen from the follow
                    // state the car held when the button was pressed.
                    final String flag = car.getHasFollow() == 1 ? "0" : "1";
                    AppUtils.trackEvent(PreferenceKeys.Event.FOLLOW, car.getHasFollow() == 1 ? "取消关注" : "关注");
                    BuyerApi.getInstance().follow(TAG, flag, car.getAuctionCarId(), new RequestCallback<Result>() {

                        @Override
                        public void onStart() {
                            progressDialog.show();
                        }

                        @Override
                        public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                            progressDialog.dismiss();
                            ErrorHandler.showError(throwable, errorNo, strMsg);
                        }

                        @Override
                        public void onSuccess(Result result) {
                            progressDialog.dismiss();
                            if (result.getResultCode() == 0) {
                                // The icon and flag flip from the car's state at response time, so
                                // both follow buttons always show the same state.
                                if (car.getHasFollow() == 1) {
                                    ToastHelper.showToast("取消关注成功", getApplicationContext());
                                    car.setHasFollow(0);
                                    topFollowBtn.setBackgroundResource(R.drawable.collection_unchecked);
                                    followBtn.setBackgroundResource(R.drawable.icon_car_detail_follow);
                                } else {
                                    ToastHelper.showToast("添加关注成功", getApplicationContext());
                                    car.setHasFollow(1);
                                    topFollowBtn.setBackgroundResource(R.drawable.collection_checked);
                                    followBtn.setBackgroundResource(R.drawable.icon_car_detail_followed);
                                }

                                // Keeps the new icons in step with the scroll fade: the toolbar
                                // icon is fully shown only when the bar is opaque, the floating
                                // icon only when it is not.
                                if (isTitleBarOpaque) {
                                    topFollowBtn.getBackground().mutate().setAlpha(0xff);
                                    followBtn.getBackground().mutate().setAlpha(0x00);
                                } else {
                                    topFollowBtn.getBackground().mutate().setAlpha(0x00);
                                    followBtn.getBackground().mutate().setAlpha(0xff);
                                }

                                // Tells other screens the new follow state; see sendLocalBroadcast
                                // for what the intent carries.
                                sendLocalBroadcast("e_auction_list_follow", car.getHasFollow());
                            } else {
                                AppUtils.handleResultError(result, getApplicationContext());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * A drawable id of 0 hides that button. onCreate passes 0 for both, so the top follow button
     * stays hidden until applyRedTheme or refreshAuctionInfo shows it, and the top share button
     * until bindDetectInfo does.
     */
    public void setTitleBar(String title, int shareBtnId, int followBtnId) {
        titleText = (TextView) findViewById(R.id.web_center_title);
        topShareBtn = (ImageButton) findViewById(R.id.imgBtn_car_detail_share1);
        topFollowBtn = (ImageButton) findViewById(R.id.imgBtn_car_detail_follow_1);

        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }

        if (shareBtnId != 0) {
            topShareBtn.setVisibility(View.VISIBLE);
            topShareBtn.setBackgroundResource(shareBtnId);
        } else {
            topShareBtn.setVisibility(View.GONE);
        }

        if (followBtnId != 0) {
            topFollowBtn.setVisibility(View.VISIBLE);
            topFollowBtn.setBackgroundResource(followBtnId);
        } else {
            topFollowBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Makes this page's own toolbar the action bar and starts its background at alpha 0, the
     * starting point for the scroll fade. The promotion check swaps in a red background first;
     * mutate keeps the alpha change on this view's drawable only.
     */
    private void initToolbar() {
        toolbarLayout.setVisibility(View.GONE);
        detailToolbar = (Toolbar) findViewById(R.id.toolbar_detail);
        if (CarAuctionHelper.isInPromotionPeriod()) {
            detailToolbar.setBackgroundResource(com.rennevel.aldalor.R.drawable.bg_nav_red);
        }
        detailToolbar.setTitle("");
        detailToolbar.setSubtitle("");
        setSupportActionBar(detailToolbar);
        detailToolbar.getBackground().mutate().setAlpha(0);
    }

    private void findViews() {
        // Hides the base toolbar and shadow in favor of the detail toolbar set in initToolbar.
        toolbar.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);
        backButton = (ImageButton) findViewById(R.id.action_back);
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        carInfoLabels = (TagFlowLayout) findViewById(R.id.fl_car_info_labels);
        carInfoLabels.setVisibility(View.GONE);
        countDownTimer = (TimeCount) findViewById(R.id.timeCount);
        installmentLayout = (LinearLayout) findViewById(R.id.ll_car_detail_zhifenqi);
        installmentLayout.setOnClickListener(this);
        mingBeatFeeLayout = (LinearLayout) findViewById(R.id.ll_ming_beat_fee);
        serviceFeeRateText = (TextView) findViewById(R.id.tv_serviceFeeRate);
        r2rDeteTimeLayout = (LinearLayout) findViewById(R.id.ll_r2r_dete_time);
        minServiceFeeText = (TextView) findViewById(R.id.tv_tvMinServiceFee);
        historyBidPriceText = (TextView) findViewById(R.id.tv_history_bid_price);
        checkTimeText = (TextView) findViewById(R.id.tv_check_time);

        authIcon = (ImageView) findViewById(R.id.iv_chezhibao_authentication);

        // The balance checker is created here so the bid button listener from bindClickListeners
        // can pass it to the presenter.
        auctionHelper = new BalanceChargeChecker(this, this);


        bidBottomLayout = (LinearLayout) findViewById(R.id.ll_bid_bottom);
        indicatorText = (TextView) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        nowBidPriceText = (TextView) findViewById(R.id.tv_now_bid_price_and_people_number);
        promotionLayout = findViewById(R.id.ll_cuxiao);
        promotionText = (TextView) findViewById(R.id.text_cuxiao);
        presentList = (RecyclerView) findViewById(R.id.rv_present_list);
        presentList.setLayoutManager(new LinearLayoutManager(getContext()));
        presentAdapter = new TicketCardAdapter(getContext(), presentTickets);
        presentList.setAdapter(presentAdapter);
        canUseList = (RecyclerView) findViewById(R.id.rv_can_use_list);
        canUseList.setLayoutManager(new LinearLayoutManager(getContext()));
        canUseAdapter = new TicketCardAdapter(getContext(), canUseTickets);
        canUseList.setAdapter(canUseAdapter);
        presentBtn = (TextView) findViewById(R.id.tv_present_btn);
        canUseBtn = (TextView) findViewById(R.id.tv_can_use_btn);

        zhijinLogisticsLayout = (LinearLayout) findViewById(R.id.ll_zhijin_logistics_activity);

        activityTipText = (TextView) findViewById(R.id.tv_activity_tip);
        queryStateText = (TextView) findViewById(R.id.query_state);
        maintenanceQueryBtn = (Button) findViewById(R.id.goto_query_maintenace);
        maintenanceQueryLayout = findViewById(R.id.ll_maintenance_query);
        maintenanceRecordLayout = findViewById(R.id.ll_maintenance_record);
        carModelNumLayout = findViewById(R.id.ll_car_model_num);
        carModelNumText = (TextView) findViewById(R.id.tv_car_model_num);
        engineNumLayout = findViewById(R.id.ll_car_engine_num);
        engineNumText = (TextView) findViewById(R.id.tv_car_engine_num);
        lastTransferLayout = findViewById(R.id.ll_last_transfer_date);
        lastTransferDateText = (TextView) findViewById(R.id.tv_last_transfer_date);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        DisplayMetrics displayMetrics = ScreenUtil.getDisplayMetrics(this);
        layoutParams.width = displayMetrics.widthPixels;
        // Sets the pager to a 16:9 strip across the full screen width. Example: 1080 px wide gives
        // 1080 × 9 / 16 = 607 px in integer math. This height also sets the scroll fade threshold.
        layoutParams.height = displayMetrics.widthPixels * 9 / 16;
        viewPager.setLayoutParams(layoutParams);

        imageList = new ArrayList<>();
        imagePagerAdapter = new ImagePagerAdapter4(this, imageList);
        viewPager.setAdapter(imagePagerAdapter);

        baseInfoGrid = (TableGridView) findViewById(R.id.tgv_base_info);

        scrollView = (NestedScrollView) findViewById(R.id.car_detail_scrollview);
        backBtn = (ImageButton) findViewById(R.id.imgBtn_car_detail_back);
        shareBtn = (ImageButton) findViewById(R.id.imgBtn_car_detail_share);
        followBtn = (ImageButton) findViewById(R.id.imgBtn_car_detail_follow);

        detectRecycler = (RecyclerView) findViewById(R.id.rv_Detect);
        CustomLineLayoutManager layoutManager = new CustomLineLayoutManager(this);
        layoutManager.setScrollEnabled(false);
        detectRecycler.setLayoutManager(layoutManager);
        // The first call to getDetectAdapter happens here, before detect info exists, so the
        // recycler starts with an empty adapter.
        detectRecycler.setAdapter(getDetectAdapter());

        inputLayout = (InputLayout) findViewById(R.id.input_price_layout);
        cjhLayout = (LinearLayout) findViewById(R.id.ll_cjh);
        cjhText = (TextView) findViewById(R.id.tv_cjh);
        // Starts the toolbar buttons and title fully clear; the scroll listener raises them later.
        backButton.getBackground().mutate().setAlpha(0);
        this.topShareBtn.getBackground().mutate().setAlpha(0);
        this.topFollowBtn.getBackground().mutate().setAlpha(0);
        titleText.setAlpha(0);
        videoLayout = findViewById(R.id.ll_video);
        videoRecycler = (RecyclerView) findViewById(R.id.recyclerView_video);

        webDetailIcon = (ImageView) findViewById(R.id.iv_car_detail_web);

        webDetailIcon.setVisibility(View.GONE);

        toMainText = (TextView) findViewById(R.id.iv_to_main);
        logisticZeroText = (TextView) findViewById(R.id.tv_logistic_zero);
        insuranceBannerLayout = findViewById(R.id.insurance_banner_layout);
        insuranceBannerLayout.setVisibility(View.VISIBLE);
    }

    private boolean isManageCarFragment() {
        // Exact, case-sensitive match on the where_from extra; a null source gives false.
        return "ManageCarFragment".equals(whereFrom);
    }

    private void addRecommendFragment() {
        RecommendCarFragment fragment = RecommendCarFragment.newInstance(car != null ? car.getAuctionCarId() : "",
                "detectionReport");
        // commitAllowingStateLoss lets the add go through even if the activity has already saved
        // its state.
        getSupportFragmentManager().beginTransaction().add(com.rennevel.aldalor.R.id.fl_container, fragment).commitAllowingStateLoss();
    }

    private void registerReceiver() {
        // 监听竞价相关事件
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The start notice moves the auction to status 502 and refreshes the price view.
                if ("auction_already_start".equals(action)) {
                    if (car instanceof Auction) {
                        ((Auction) car).setStatus(502);
                        updatePrice((Ids) car);
                    }
                } else if ("e_delprebid_success".equals(action) || "e_delbid_success".equals(action)) {

                    // A withdrawn bid clears my price to 0. In the quick-sale flow, a buyout price
                    // carried by the broadcast is also written to the car and the price text is
                    // rebuilt.
                    if (car instanceof Auction) {
                        ((Auction) car).setMyPrice(0d);
                        updatePrice((Ids) car);
                    }
                    String buyoutPriceJM = intent.getStringExtra("buyoutPriceJM");
                    if (AppUtils.matchesText(whereFrom, "急卖") && !TextUtils.isEmpty(buyoutPriceJM)) {
                        Auction newAuction = (Auction) car;
                        newAuction.setBuyoutPriceJM(buyoutPriceJM);
                        CarAuctionHelper.bindPriceText(nowBidPriceText, newAuction, 18);
                    }

                } else if ("auction_finish".equals(action)) {
                    // Ending the auction hides the bid bar and adds the bottom padding that
                    // setBottomPadding applies.
                    bidBottomLayout.setVisibility(View.GONE);
                    setBottomPadding();
                } else if ("pay_success".equals(action)) {
                    int paykind = intent.getIntExtra("payKind", -1);
                    // Only payKind 1 reloads bid information; other payments are ignored.
                    if (paykind == 1) {
                        loadBidInformation();
                    }
                } else if ("e_bid_success".equals(action)) {
                    double bidPrice = intent.getDoubleExtra("bidprice", 0D);
                    int bidAuctionType = intent.getIntExtra("bid_auction_type", 0);
                    // Only bid_auction_type 2 copies the bid price onto the car as the current
                    // price; other types leave it unchanged.
                    if (bidAuctionType == 2) {
                        ((Auction) car).setCurrentPrice(bidPrice);
                        updatePrice((Ids) car);
                    }
                } else if ("auction_sg_confirm_readed".equals(action)) {
                    viewAccident = "0";
                } else if ("com.rennevel.aldalor.netauction.ming_beat_auto_fresh".equals(action)) {
                    // Only overwrites the stored times. The countdown picks them up on the next
                    // refreshAuctionInfo or onResume.
                    String endTime = intent.getStringExtra("endTime");
                    String startTime = intent.getStringExtra("startTime");
                    if (car != null && car instanceof Auction) {
                        Auction auction = (Auction) car;
                        auction.setEndTime(endTime);
                        auction.setStartTime(startTime);
                    }
                } else if ("com.rennevel.aldalor.netauction.register_complete".equals(action)) {
                    if (car != null && car instanceof Auction) {
                        Auction auction = (Auction) car;
                        String payGuide = intent.getStringExtra("payGuide");
                        String transferNow = intent.getStringExtra("transferNow");
                        auction.setPayGuide(payGuide);
                        auction.setTransferNow(transferNow);
                    }
                    // Updates the pay guide and transfer flags, then rebuilds the bid input from
                    // the current car.
                    updateBidInput();

                } else if ("auction_delbid_success".equals(action)) {
                    loadBidInformation();
                } else if ("auction_cardetil_bid_refresh".equals(action)) {
                    loadBidInformation();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("auction_already_start");
        filter.addAction("e_delprebid_success");
        filter.addAction("e_delbid_success");
        filter.addAction("auction_finish");
        filter.addAction("e_bid_success");
        filter.addAction("auction_sg_confirm_readed");
        filter.addAction("com.rennevel.aldalor.netauction.ming_beat_auto_fresh");
        filter.addAction("com.rennevel.aldalor.netauction.register_complete");
        filter.addAction("auction_delbid_success");
        filter.addAction("pay_success");
        filter.addAction("auction_cardetil_bid_refresh");

        LocalBroadcastHelper.getInstance(this).registerReceiver(actionReceiver, filter);
    }

    private void setBottomPadding() {
        // Adds 10 dp of bottom padding to the content container; it is applied only when the
        // auction is running or has finished.
        this.findViewById(R.id.car_detail_container).setPadding(0, 0, 0, AppUtils.dp2px(getResources(), 10));
    }

    private void sendLocalBroadcast(String action, int hasFollow) {
        // Reuses the activity's own launch intent, so receivers get every launch extra along with
        // has_follow_key. This also changes that intent's action, which later getIntent callers
        // see.
        Intent intent = getIntent();
        intent.setAction(action);
        intent.putExtra("has_follow_key", hasFollow);
        LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
    }

    private void loadDetectInfo() {
        if (this.car == null) {
            return;
        }
        // detectType is "3" for auction type 4 and "1" otherwise. Auction cars also send their tab
        // name and feed size, together with the source path and list position.
        String detectType = auctionType == 4 ? "3" : "1";
        String tab = null;
        int currentNum = 0;
        if (this.car instanceof Auction) {
            Auction auction = (Auction) this.car;
            tab = auction.getTabName();
            currentNum = auction.getFeedLoadTotalSize();
        }

        BuyerApi.getInstance().getDetectInfoAndSelfBak(TAG,
                detectType, this.car.getDetectionId(),
                this.fromPath, this.car.getAuctionCarId(), this.position, tab, currentNum,
                new RequestCallback<Result<DetectInfoAndSelfBak>>() {
                    @Override
                    public void onStart() {
                        progressLayout.showProgress(Arrays.asList(
                                R.id.iv_car_detail_web,
                                bidBottomLayout.getId(), R.id.iv_to_main));
                    }

                    @Override
                    public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                        progressLayout.showDefaultError(true);
                    }

                    @Override
                    public void onSuccess(Result<DetectInfoAndSelfBak> result) {
                        // A non-zero result code goes to error handling, but the content is shown
                        // below in every success callback, so the page never stays on the progress
                        // view.
                        if (result.getResultCode() == 0) {
                            if (result.getResultData() != null) {
                                detectInfo = result.getResultData().getAucsDetectInfoVo();
                                customerTarget = result.getResultData().getAucsCustomerTargetDto();
                                bindDetectInfo();

                                if (!TextUtils.isEmpty(result.getResultData().getCarConditionRatingUrl())){
                                    showRatingNotice(result.getResultData().getCarConditionRatingUrl());
                                }
                            }
                        } else {
                            AppUtils.handleResultError(result, CarDetailActivityNew2.this, true,
                                    pageSourceInfo != null ? pageSourceInfo.buildLoginExtras() : null);
                        }


                        // The bid bar id is included only while the auction is running. The flag
                        // at this point comes from applyRedTheme or from a bid-info response,
                        // whichever finished last.
                        if (isAuctionRunning) {
                            progressLayout.showContent(Arrays.asList(
                                    R.id.iv_car_detail_web,
                                    bidBottomLayout.getId(), R.id.iv_to_main));
                        } else {
                            progressLayout.showContent(Arrays.asList(
                                    R.id.iv_car_detail_web,
                                    R.id.iv_to_main));
                        }
                    }
                });
    }

    private void loadBidInformation() {
        if (car == null) {
            return;
        }
        BuyerApi.getInstance().getBiddingDetailWithDau(TAG, car.getAuctionCarId(), "", car.getDAUID(),
                new RequestCallback<Result<BidInformation>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                        super.onFailure(throwable, errorNo, strMsg);
                        ErrorHandler.showError(throwable, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(Result<BidInformation> result) {
                        if (result.getResultCode() == 0) {
                            // The response object is a BidInformation, which is an Auction. The
                            // fields below are carried over from the current car, overwriting
                            // whatever the response held, before it becomes the new car.
                            Auction auction = result.getResultData();
                            auction.setAuctionCarId(car.getAuctionCarId());
                            auction.setOrderId(car.getOrderId());
                            auction.setAuctionId(car.getAuctionId());
                            auction.setCarEnv(car.getCarEnv());
                            auction.setDetectionId(car.getDetectionId());
                            auction.setAccidentCar(car.getAccidentCar());
                            auction.setAccidentDes(car.getAccidentDes());
                            auction.setStaticReport(car.getStaticReport());
                            auction.setIsZhiFenQi(car.getIsZhiFenQi());
                            auction.setTabName(car.getTabName());
                            auction.setAllAuctionCarIds(car.getAllAuctionCarIds());
                            auction.setBidId(car.getBidId());
                            auction.setTitleColor(car.getTitleColor());
                            viewAccident = auction.getViewAccident();
                            isShowConfirm = auction.getIsShowConfim();
                            // From here on the car is a BidInformation; isSpecialScreenType,
                            // notifyActivityFinished and refreshAuctionInfo rely on that.
                            CarDetailActivityNew2.this.car = auction;

                            if (auctionType == 4) {
                                updateAuthIcon(auction.getIsDetectedByCZB());
                            }
                            // A seller viewing their own car gets isAuctionData false, which skips
                            // all price and bid views in refreshAuctionInfo and updatePrice.
                            if (!TextUtils.isEmpty(auction.getSellerId()) && auction.getSellerId().equals(AppContext.getInstance().getUserId())) {
                                isAuctionData = false;
                            } else {
                                isAuctionData = true;
                            }

                            refreshAuctionInfo();
                            // VIN visibility needs the screen type from this response and the VIN
                            // and brand from detect info, so it is checked again after whichever
                            // response arrives second.
                            updateVinLayout();

                        } else {
                            AppUtils.handleResultError(result, CarDetailActivityNew2.this, false,
                                    pageSourceInfo != null ? pageSourceInfo.buildLoginExtras() : null);
                        }
                    }
                });
    }

    /**
     * 刷新竞价信息
     */
    private void refreshAuctionInfo() {
        if (isAuctionData) {
            // Both casts in this branch rely on the car having been replaced by the BidInformation
            // from loadBidInformation.
            Auction auction = (Auction) car;
            CarAuctionHelper.bindPriceText(nowBidPriceText, auction, 18);
            if (!TextUtils.isEmpty(auction.getExtraNotes())) {
                logisticZeroText.setText(auction.getExtraNotes());
                logisticZeroText.setVisibility(View.VISIBLE);
            } else {
                logisticZeroText.setVisibility(View.GONE);
            }
            CarAuctionHelper.bindBidRebate(getContext(), auction, zhijinLogisticsLayout,
                    activityTipText);
            CarAuctionHelper.bindActivityLabels(getActivity(), null, null, carInfoLabels, car, CarDetailActivityNew2.class.getSimpleName());

            if (AppUtils.isTimedAuction(auction)) {
                countDownTimer.start(getCountdownMillis((Auction) car), 1000);
                ((ViewGroup) countDownTimer.getParent()).setVisibility(View.VISIBLE);
                if (auction.getServiceFeeSwitch() == 1) {
                    mingBeatFeeLayout.setVisibility(View.VISIBLE);
                    // A rate of 0 or less shows the free-fee text. Otherwise, for example, rate
                    // 0.025 becomes 2.5 formatted with "#.#", shown as "2.5%", and a minimum fee
                    // of 199.6 rounds to 200.
                    if (auction.getServiceFeeRate() <= 0) {
                        minServiceFeeText.setVisibility(View.GONE);
                        serviceFeeRateText.setText("限时促销，免收服务费");
                    } else {
                        minServiceFeeText.setVisibility(View.VISIBLE);
                        String serviceFeeRate = AppUtils.formatDecimal(auction.getServiceFeeRate() * 100, "#.#") + "%";
                        serviceFeeRateText.setText("中标价" + serviceFeeRate);
                        minServiceFeeText.setText(String.format("最低%d元，四舍五入取整到元", Math.round(auction.getMinServiceFee())));
                    }
                } else {
                    mingBeatFeeLayout.setVisibility(View.GONE);
                }
            }
            BidInformation bidInformation = (BidInformation) auction;
            if (bidInformation.getParams() != null) {
                // The switch is compared as text, so only a value printing as "1" enables the
                // history-price entry.
                hasEvaluateSwitch = TextUtils.equals("1", bidInformation.getParams().auctionEvaluateSwitch + "");
            }
            updateHistoryPriceLayout();
            initFollowButton();
            updatePrice((Ids) car);
            // Recomputed from the fresh start and end times. A quick-sale car with an empty or "0"
            // end time is then forced to not running.
            this.isAuctionRunning = AppUtils.isInAuctionTime(((Auction) car).getStartTime(),
                    ((Auction) car).getEndTime(), "");

            // 快卖车源的endTime为空或为0时，视为不在竞拍中
            if (((Auction) car).getQuickSoldFlag() == 1) {
                String endTime = ((Auction) car).getEndTime();
                if (TextUtils.isEmpty(endTime) || "0".equals(endTime)) {
                    this.isAuctionRunning = false;
                }
            }
            // Follow icons are set again from the fresh hasFollow value, and the top follow button
            // is shown even though initFollowButton may hide the follow row.
            int drawId = car.getHasFollow() == 1 ? R.drawable.collection_checked
                    : R.drawable.collection_unchecked;
            int buttonDrawId = car.getHasFollow() == 1 ? R.drawable.icon_car_detail_followed
                    : R.drawable.icon_car_detail_follow;
            followBtn.setBackgroundResource(buttonDrawId);
            topFollowBtn.setVisibility(View.VISIBLE);
            topFollowBtn.setBackgroundResource(drawId);
            updateBidInput();
            if (isAuctionRunning) {
                setBottomPadding();
            }
            if (TextUtils.isEmpty(auction.getEventDesc())) {
                promotionLayout.setVisibility(View.GONE);
            } else {
                promotionLayout.setVisibility(View.VISIBLE);
                promotionText.setText(auction.getEventDesc());
            }
        }
        // The home shortcut is shown only when other activities are in the stack.
        if (AppUtils.getActivityCount(this) > 1) {
            toMainText.setVisibility(View.VISIBLE);
        } else {
            toMainText.setVisibility(View.GONE);
        }
    }

    /**
     * The history-price text gets a 20 dp left margin only when the guide price is shown, so it
     * sits next to it. bindDetectInfo and refreshAuctionInfo both call this, because each sets one
     * of the two flags.
     */
    private void updateHistoryPriceLayout() {
        historyBidPriceText.setVisibility(hasEvaluateSwitch ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (hasGuidePrice) {
            lp.setMargins(AppUtils.dp2px(getResources(), 20), 0, 0, 0);
        } else {
            lp.setMargins(0, 0, 0, 0);
        }
        historyBidPriceText.setLayoutParams(lp);
    }

    private void updateBidInput() {
        // The bid view's state comes from the running flag and the current car.
        this.inputLayout.updateBidView(this.isAuctionRunning, this.car);
    }

    private void updatePrice(Ids auction) {
        // Price views change only for buyers; for the seller's own car the call does nothing.
        if (isAuctionData) {
            inputLayout.updatePriceView(auction);
        }
    }

    /**
     * Set in bindDetectInfo from the new-car price; read by updateHistoryPriceLayout.
     */
    private boolean hasGuidePrice;

    private void bindDetectInfo() {
        // The toolbar becomes visible even when the response held no detect info.
        detailToolbar.setVisibility(View.VISIBLE);
        if (detectInfo == null) {
            return;
        }
        // The image list is built on a worker thread; loadImageList posts the finished list back
        // to the UI thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadImageList();
            }
        });

        TextView carTitle = (TextView) findViewById(R.id.tv_car_title);
        carTitle.setText(Html.fromHtml(AppUtils.buildTitleHtml(car.getTitleColor(), detectInfo)));

        SpannableStringBuilder spannable = new SpannableStringBuilder("1.本报告仅对车辆基本车况进行测评,不构成对车况所作的担保，交易车辆实际情况以您提取车辆时确认为准。此报告的检测标准与第三方企业或检测机构的标准不存在任何关联和比较性,仅作为您出价的参考。\n2.本报告的知识产权归优拍网所有,未经许可,您不得将本报告相关信息内容用于参考出价外的其他用途,否则优拍网有权追究您的法律责任。");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#151515"));
        // Colors characters 30 to 49 dark gray; the note view is then hidden.
        spannable.setSpan(span, 30, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView carDetailNewNote = (TextView) findViewById(R.id.tv_car_detail_new_note);
        carDetailNewNote.setText(spannable);
        carDetailNewNote.setVisibility(View.GONE);

        if (car.getIsZhiFenQi() == 0) {
            installmentLayout.setVisibility(View.GONE);
        } else {
            installmentLayout.setVisibility(View.VISIBLE);
        }

        if (detectInfo.getAucsCarInfoVo() != null) {
            ((TextView) findViewById(R.id.tv_sub_tmp))
                    .setText(detectInfo.getAucsCarInfoVo().getRegisteTime() + " | "
                            + detectInfo.getAucsCarInfoVo().getMileage());
            ((TextView) findViewById(R.id.car_rating))
                    .setText(detectInfo.getAucsCarInfoVo().getLevel());
            // The transfer policy is requested for the car's region id as text; the button's
            // visibility follows the response.
            loadTransferPolicy(detectInfo.getAucsCarInfoVo().getRegionId() + "");

            // Auction types 2 and 3 show the end-time and service-fee rows; other types hide them.
            if (auctionType == 2
                    || auctionType == 3) {
                findViewById(R.id.ll_auction_end).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_ming_beat_fee).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_auction_end).setVisibility(View.GONE);
                findViewById(R.id.ll_ming_beat_fee).setVisibility(View.GONE);
            }
            if (auctionType == 4) {
                r2rDeteTimeLayout.setVisibility(View.VISIBLE);
                checkTimeText.setText(detectInfo.getAucsCarInfoVo().getDetectTime());
                checkTimeText.setVisibility(View.VISIBLE);
                updateAuthIcon(car.getIsDetectedByCZB());

            } else {
                r2rDeteTimeLayout.setVisibility(View.GONE);
            }
            ((TextView) findViewById(R.id.tv_cjh))
                    .setText(detectInfo.getAucsCarInfoVo().getVin());
            updateVinLayout();
            ((TextView) findViewById(R.id.tv_score))
                    .setText(detectInfo.getAucsCarInfoVo().getScoreTotal() + "");
            // A score match of "0" colors the score orange and keeps its drawables; any other
            // value removes the drawables.
            if (!TextUtils.equals(detectInfo.getAucsCarInfoVo().getScoreMatch(), "0")) {
                ((TextView) findViewById(R.id.tv_score))
                        .setCompoundDrawables(null, null, null, null);
            } else {
                ((TextView) findViewById(R.id.tv_score))
                        .setTextColor(Color.parseColor("#FF9200"));
            }

            if (!TextUtils.isEmpty(detectInfo.getAucsCarInfoVo().getNewCarSuggestedPrice())) {
                hasGuidePrice = true;
                ((TextView) findViewById(R.id.text_guidePrice))
                        .setText(detectInfo.getAucsCarInfoVo().getNewCarSuggestedPrice());
                findViewById(R.id.tv_tile_guidePrice).setVisibility(View.VISIBLE);
                findViewById(R.id.text_guidePrice).setVisibility(View.VISIBLE);
            } else {
                hasGuidePrice = false;
                findViewById(R.id.tv_tile_guidePrice).setVisibility(View.GONE);
                findViewById(R.id.text_guidePrice).setVisibility(View.GONE);
            }
            updateHistoryPriceLayout();
            // The placeholder range "0.00~0.00万" is treated like an empty value, and the whole
            // suggested-price title row is hidden.
            if (!TextUtils.equals(detectInfo.getAucsCarInfoVo().getLocalSuggestedPrice(),
                    "0.00~0.00万")
                    && !TextUtils.isEmpty(detectInfo.getAucsCarInfoVo().getLocalSuggestedPrice())) {
                ((TextView) findViewById(R.id.text_suggested_retail_price))
                        .setText(detectInfo.getAucsCarInfoVo().getLocalSuggestedPrice());
            } else {
                findViewById(R.id.rl_suggested_retail_price_title).setVisibility(View.GONE);
            }
        }

        if (detectInfo.getAucsBaseInfoVo() != null) {
            // The accident flag from detect info is copied onto the car, which later bid and
            // report pages read.
            car.setAccidentCar(detectInfo.getAucsBaseInfoVo().getIsAccident());
            bindBaseInfo(detectInfo.getAucsBaseInfoVo(), detectInfo.getAucsCertificateInfoVo());
            ((TextView) findViewById(R.id.tv_car_info_note))
                    .setText(TextUtils.isEmpty(detectInfo.getAucsBaseInfoVo().getCarBak()) ? "暂无备注信息"
                            : detectInfo.getAucsBaseInfoVo().getCarBak());

            //最后过户时间
            String lastTransferDate = null;
            //车型编码
            String carModelNum = detectInfo.getAucsBaseInfoVo().getCarCode();
            //发动机编号
            String enginNum = detectInfo.getAucsBaseInfoVo().getEngineModel();

            if (detectInfo.getAucsBaseInfoVo().getLastTradeTime() != null) {
                lastTransferDate = detectInfo.getAucsBaseInfoVo().getLastTradeTime();
            }

            if (!TextUtils.isEmpty(carModelNum)) {
                carModelNumLayout.setVisibility(View.VISIBLE);
                carModelNumText.setText(carModelNum);
                findViewById(R.id.divider_car_model_num).setVisibility(View.VISIBLE);
            } else {
                carModelNumLayout.setVisibility(View.GONE);
                findViewById(R.id.divider_car_model_num).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(enginNum)) {
                engineNumLayout.setVisibility(View.VISIBLE);
                engineNumText.setText(enginNum);
                findViewById(R.id.divider_car_engine_num).setVisibility(View.VISIBLE);
            } else {
                engineNumLayout.setVisibility(View.GONE);
                findViewById(R.id.divider_car_engine_num).setVisibility(View.GONE);
            }

            // A missing last transfer time or the value "无" hides the row and its divider.
            if (TextUtils.isEmpty(lastTransferDate) || "无".equals(lastTransferDate)) {
                lastTransferLayout.setVisibility(View.GONE);
                findViewById(R.id.divider_last_transfer_date).setVisibility(View.GONE);
            } else {
                lastTransferLayout.setVisibility(View.VISIBLE);
                lastTransferDateText.setText(lastTransferDate);
                findViewById(R.id.divider_last_transfer_date).setVisibility(View.VISIBLE);
            }
        }

        if (detectInfo.getAucsCertificateInfoVo() != null) {
            // These certificate rows are only ever made visible here, never hidden.
            if (!TextUtils.isEmpty(detectInfo.getAucsCertificateInfoVo().getInspectionOverTime())) {
                ((TextView) findViewById(R.id.tv_annual_trial_time))
                        .setText(detectInfo.getAucsCertificateInfoVo().getInspectionOverTime());
                findViewById(R.id.ll_annual_trial_time).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_annual_trial_time).setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(detectInfo.getAucsCertificateInfoVo().getVehicleTaxOverTime())) {
                ((TextView) findViewById(R.id.tv_tax_effective_time))
                        .setText(detectInfo.getAucsCertificateInfoVo().getVehicleTaxOverTime());
                findViewById(R.id.ll_tax_effective_time).setVisibility(View.VISIBLE);
                findViewById(R.id.divider_tax_effective_time).setVisibility(View.VISIBLE);
            }

            // Commercial insurance dates are shown only when the insurance is marked "是" and a
            // date is present.
            if (TextUtils.equals(detectInfo.getAucsCertificateInfoVo().getSaleInsurance(), "是")
                    && !TextUtils.isEmpty(detectInfo.getAucsCertificateInfoVo().getCommercialOverTime())) {
                ((TextView) findViewById(R.id.tv_commercial_insurance_effective_time))
                        .setText(detectInfo.getAucsCertificateInfoVo().getCommercialOverTime());
                findViewById(R.id.ll_commercial_insurance_effective_time).setVisibility(View.VISIBLE);
                findViewById(R.id.view_commercial_insurance_effective_time_divider).setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(detectInfo.getAucsCertificateInfoVo().getCompulsoryOverTime())) {
                ((TextView) findViewById(R.id.tv_strong_insurance_effective_time))
                        .setText(detectInfo.getAucsCertificateInfoVo().getCompulsoryOverTime());
                findViewById(R.id.ll_strong_insurance_effective_time).setVisibility(View.VISIBLE);
                findViewById(R.id.view_strong_insurance_effective_time_divider).setVisibility(View.VISIBLE);
            }

            ((TextView) findViewById(R.id.tv_info_note))
                    .setText(TextUtils.isEmpty(detectInfo.getAucsCertificateInfoVo().getBak()) ? "暂无备注信息"
                            : detectInfo.getAucsCertificateInfoVo().getBak());
        }

        if (customerTarget != null && !TextUtils.isEmpty(customerTarget.getTargetInfo())
                && auctionType != 4) {
            // Sex "1" picks the male icon and title, any other value the female ones. Only the
            // first character of the name is shown, followed by the title.
            int carOwnerGender = TextUtils.equals("1", customerTarget.getSex()) ? R.drawable.image_male_car_owner
                    : R.drawable.image_female_car_owner;
            findViewById(R.id.iv_car_owner).setBackgroundResource(carOwnerGender);

            String userName = customerTarget.getName();
            userName = "车主" + (TextUtils.isEmpty(userName) ? "" : userName.substring(0, 1))
                    + (TextUtils.equals("1", customerTarget.getSex()) ? "先生" : "女士");
            ((TextView) findViewById(R.id.tv_car_owner_name)).setText(userName);

            ((TextView) findViewById(R.id.tv_car_owner_comment))
                    .setText(customerTarget.getTargetInfo());
        } else {
            findViewById(R.id.ll_car_owner).setVisibility(View.GONE);
        }

        if (detectInfo.getAucsEngineerEvaluateVo() != null) {
            // For auction type 4, detect types 1 and 2 show the engineer's name and title, and
            // types 3 and 4 relabel the block as a seller self-assessment and hide the engineer
            // header. Other values leave the block as laid out. Other auction types always show
            // the engineer.
            if (auctionType == 4) {
                if (detectInfo.getAucsCarInfoVo() != null) {
                    switch (detectInfo.getAucsCarInfoVo().getDetectType()) {
                        case 1:
                        case 2:
                            ((TextView) findViewById(R.id.tv_testing_engineer_name))
                                    .setText(detectInfo.getAucsEngineerEvaluateVo().getEngineerName());
                            ((TextView) findViewById(R.id.tv_testing_engineer_title))
                                    .setText(detectInfo.getAucsEngineerEvaluateVo().getEngineerTitle());

                            ((TextView) findViewById(R.id.tv_testing_engineer_comment))
                                    .setText(TextUtils.isEmpty(detectInfo.getAucsEngineerEvaluateVo().getTechniqueBak())
                                            ? "无" : detectInfo.getAucsEngineerEvaluateVo().getTechniqueBak());
                            break;
                        case 3:
                        case 4:
                            ((TextView) findViewById(R.id.tv_testing_engineer)).setText("卖家自评");
                            findViewById(R.id.ll_testing_engineer_top).setVisibility(View.GONE);
                            ((TextView) findViewById(R.id.tv_testing_engineer_comment))
                                    .setText(TextUtils.isEmpty(detectInfo.getAucsEngineerEvaluateVo().getTechniqueBak())
                                            ? "无" : detectInfo.getAucsEngineerEvaluateVo().getTechniqueBak());
                            break;
                        default:
                            break;
                    }
                }
            } else {
                ((TextView) findViewById(R.id.tv_testing_engineer_name))
                        .setText(detectInfo.getAucsEngineerEvaluateVo().getEngineerName());
                ((TextView) findViewById(R.id.tv_testing_engineer_title))
                        .setText(detectInfo.getAucsEngineerEvaluateVo().getEngineerTitle());

                ((TextView) findViewById(R.id.tv_testing_engineer_comment))
                        .setText(TextUtils.isEmpty(detectInfo.getAucsEngineerEvaluateVo().getTechniqueBak())
                                ? "无" : detectInfo.getAucsEngineerEvaluateVo().getTechniqueBak());
            }
        } else {
            findViewById(R.id.ll_testing_engineer).setVisibility(View.GONE);
        }

        // The accident and special item row appears only when at least one of its four lists has
        // entries.
        if (detectInfo.getAucsSpecialItemVo() != null && !isSpecialItemEmpty(detectInfo.getAucsSpecialItemVo())) {
            findViewById(R.id.ll_spec_checkitem).setVisibility(View.VISIBLE);
            findViewById(R.id.divider_spec_checkitem).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_spec_checkitem).setVisibility(View.GONE);
            findViewById(R.id.divider_spec_checkitem).setVisibility(View.GONE);
        }

        updateMaintenanceState();

        if (detectInfo.getAucsInsuranceVo() != null
                && TextUtils.equals(detectInfo.getAucsInsuranceVo().getHasInsurance(), "1")) {
            findViewById(R.id.ll_risk_record).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_risk_record).setVisibility(View.GONE);
        }

        bindVideoList();

        if (detectInfo.getAucsDetectResVo() != null) {
            // With the outer null check, this holds only when the item list is non-null and
            // non-empty; the adapter is then rebuilt from that list.
            if ((detectInfo.getAucsDetectResVo() == null || detectInfo.getAucsDetectResVo().getAucsDetectItemList() != null)
                    && (detectInfo.getAucsDetectResVo() == null || detectInfo.getAucsDetectResVo().getAucsDetectItemList() == null
                    || detectInfo.getAucsDetectResVo().getAucsDetectItemList().size() != 0)) {
                findViewById(R.id.rl_check_report).setVisibility(View.VISIBLE);
                findViewById(R.id.view_check_report_divider).setVisibility(View.VISIBLE);
                getDetectAdapter().rebuildItems(detectInfo.getAucsDetectResVo().getAucsDetectItemList());
                getDetectAdapter().notifyDataSetChanged();
            } else {
                findViewById(R.id.rl_check_report).setVisibility(View.GONE);
                findViewById(R.id.view_check_report_divider).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.rl_check_report).setVisibility(View.GONE);
            findViewById(R.id.view_check_report_divider).setVisibility(View.GONE);
        }

        // The share listener is installed only after detect info loads, because title, image and
        // URL come from it. The extra parameters are joined with "&", so the share URL from the
        // server is expected to carry a query already.
        this.topShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                String title = "【优拍网】" + AppUtils.getCarName(detectInfo);
                String content = title + "，很不错的车，快来抢啊！";
                String imgUrl = detectInfo.getAucsCarInfoVo().getShareImg();
                String url = detectInfo.getAucsCarInfoVo().getShareUrl() + "&encryptAuctionCarId=" + car.getEncryptAuctionCarId() + "&auctionType=" + auctionType + "&auctionCarId=" + car.getAuctionCarId();

                ShareData shareData = new ShareData(title, "在优拍网看到一辆很不错的车，快来抢啊！", imgUrl, url, content);

                SharePopupWindow popupWindow = new SharePopupWindow(CarDetailActivityNew2.this, shareData);
                popupWindow.onClick(v);
            }
        });
        this.topShareBtn.setVisibility(View.VISIBLE);
    }

    private void updateVinLayout() {
        // Shows the VIN only when one exists and either the car is an Audi viewed by a kind-3
        // user, or the auction's screen type is 8.
        if (hasVin() && (isAudiDealer() || isSpecialScreenType())) {
            findViewById(R.id.ll_cjh).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_cjh).setVisibility(View.GONE);
        }
    }

    private boolean hasVin() {
        if (detectInfo == null || detectInfo.getAucsCarInfoVo() == null
                || TextUtils.isEmpty(detectInfo.getAucsCarInfoVo().getVin())) {
            return false;
        }
        return true;
    }

    private boolean isSpecialScreenType() {
        if (car instanceof BidInformation) {
            BidInformation auction = (BidInformation) car;
            // True only for a BidInformation whose params report screen type 8.
            if (auction.getParams() != null && auction.getParams().auctionScreendType == 8) {
                return true;
            }
        }
        return false;
    }

    private boolean isAudiBrand() {
        // Brand match is a substring test on the brand name for "奥迪".
        if (detectInfo == null || detectInfo.getAucsCarInfoVo() == null
                || detectInfo.getAucsCarInfoVo().getBrandName() == null
                || !detectInfo.getAucsCarInfoVo().getBrandName().contains("奥迪")) {
            return false;
        }
        return true;
    }

    private boolean isAudiDealer() {

        // Requires a logged-in user; the brand check runs first.
        return isAudiBrand() && AppContext.getInstance().getUser().getKind() == 3;
    }

    private void updateMaintenanceState() {
        // Four (hasMaintain, isMyself) combinations are handled: (0,0) offers a query, (0,1)
        // reports one in progress with the button hidden, (1,1) offers to view the user's own
        // result, and (1,0) shows the record row. Any other values hide both rows.
        DetectInfo.AucsMaintainVoBean aucsMaintainVo = detectInfo.getAucsMaintainVo();
        if (aucsMaintainVo == null) {
            return;
        }
        if (aucsMaintainVo.getHasMaintain() == 0 && aucsMaintainVo.getIsMyself() == 0) {
            queryStateText.setText("未提供，需自查");
            maintenanceQueryBtn.setText("去查询");
            maintenanceQueryLayout.setVisibility(View.VISIBLE);
            maintenanceRecordLayout.setVisibility(View.GONE);

        } else if (aucsMaintainVo.getHasMaintain() == 0 && aucsMaintainVo.getIsMyself() == 1) {
            maintenanceQueryLayout.setVisibility(View.VISIBLE);
            maintenanceRecordLayout.setVisibility(View.GONE);

            queryStateText.setText("查询中，请稍后查看");
            maintenanceQueryBtn.setVisibility(View.GONE);
        } else if (aucsMaintainVo.getHasMaintain() == 1 && aucsMaintainVo.getIsMyself() == 1) {
            queryStateText.setText("您已自查");
            maintenanceQueryBtn.setText("去查看");
            maintenanceQueryLayout.setVisibility(View.VISIBLE);
            maintenanceRecordLayout.setVisibility(View.GONE);

        } else if (aucsMaintainVo.getHasMaintain() == 1 && aucsMaintainVo.getIsMyself() == 0) {
            maintenanceQueryLayout.setVisibility(View.GONE);
            maintenanceRecordLayout.setVisibility(View.VISIBLE);

        } else {
            maintenanceQueryLayout.setVisibility(View.GONE);
            maintenanceRecordLayout.setVisibility(View.GONE);
        }

    }

    /**
     * A null item counts as empty, and so does every list that is null or size 0; one non-empty
     * list makes the result false.
     */
    private boolean isSpecialItemEmpty(DetectInfo.AucsSpecialItemVoBean specialItemVo) {
        boolean isEmpty = true;
        if (specialItemVo != null) {
            if (specialItemVo.getAccidentList() != null && specialItemVo.getAccidentList().size() != 0)
                isEmpty = false;
            if (specialItemVo.getImportantList() != null && specialItemVo.getImportantList().size() != 0)
                isEmpty = false;
            if (specialItemVo.getAttentionList() != null && specialItemVo.getAttentionList().size() != 0)
                isEmpty = false;
            if (specialItemVo.getSpecialList() != null && specialItemVo.getSpecialList().size() != 0)
                isEmpty = false;
        }
        return isEmpty;
    }

    private void playVideo(DetectionVideos.DectVideoItem video) {
        // Playback is handed to the presenter built with only the context and activity.
        new CarDetailPresenter(this, this).playDetectionVideo(video);
    }

    // 查询维保记录
    private void queryMaintenanceRecord() {
        // idType follows the same rule as detectType in loadDetectInfo: "3" for auction type 4,
        // "1" otherwise.
        String idType = auctionType == 4 ? "3" : "1";
        if (this.car == null || detectInfo == null || detectInfo.getAucsMaintainVo() == null) {
            return;
        }
        BuyerApi.getInstance().getMaintainInfo(TAG, idType, this.car.getDetectionId(), detectInfo.getAucsMaintainVo().getMaintainId() + "",
                new RequestCallback<Result<PayMaintenance>>() {

                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                        progressDialog.dismiss();
                        ErrorHandler.showError(throwable, errorNo, strMsg);
                    }

                    @Override
                    public void onSuccess(Result<PayMaintenance> result) {
                        progressDialog.dismiss();
                        if (result.getResultCode() == 0) {
                            Intent payIntent = new Intent(CarDetailActivityNew2.this, MaintenanceActivity.class);
                            payIntent.putExtra(PayMaintenance.class.getSimpleName(), result.getResultData());
                            startActivity(payIntent);
                        } else if (result.getResultCode() == 20331) {
                            AppUtils.showConfirmDialog("确认支付", result.getResultData().getTooltip(), "继续查看", "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            queryMaintenanceRecord();
                                        }
                                    }
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, CarDetailActivityNew2.this);

                        } else {
                            AppUtils.handleResultError(result, CarDetailActivityNew2.this);
                        }
                    }
                });
    }

    /**
     * Values 1, 4 and 3 each pick an icon and show it; any other value leaves the icon as it was.
     */
    private void updateAuthIcon(int isDetectedByCZB) {
        if (isDetectedByCZB == 1) {
            authIcon.setVisibility(View.VISIBLE);
            authIcon.setBackgroundResource(com.rennevel.aldalor.R.drawable.czbrenzheng_detail);
        } else if (isDetectedByCZB == 4) {
            authIcon.setVisibility(View.VISIBLE);
            authIcon.setBackgroundResource(com.rennevel.aldalor.R.drawable.wzrenzheng_detail);
        } else if (isDetectedByCZB == 3) {
            authIcon.setVisibility(View.VISIBLE);
            authIcon.setBackgroundResource(com.rennevel.aldalor.R.drawable.zijian_detail);
        }
    }

    private void loadTransferPolicy(String areaId) {

        // Failures and empty URLs use INVISIBLE rather than GONE, so the button keeps its space in
        // the layout.
        BuyerApi.getInstance().getShiftPolicy(TAG, areaId, new RequestCallback<Result<String>>() {
            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                findViewById(R.id.tv_transfer_policy).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(Result<String> result) {
                if (result.getResultCode() == 0) {
                    transferPolicyUrl = result.getResultData();
                    if (TextUtils.isEmpty(transferPolicyUrl)) {
                        findViewById(R.id.tv_transfer_policy).setVisibility(View.INVISIBLE);
                    } else {
                        findViewById(R.id.tv_transfer_policy).setVisibility(View.VISIBLE);
                    }
                } else {
                    findViewById(R.id.tv_transfer_policy).setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void submitDetectedFlag(final boolean detected) {
        // The choice is sent as "1" or "0" and stored locally only after the server accepts it.
        String h5ReportSwitch = detected ? "1" : "0";
        BuyerApi.getInstance().h5ReportSwitch(TAG, h5ReportSwitch, new RequestCallback<Result<Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                ErrorHandler.showError(throwable, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Result<Object> result) {
                if (result.getResultCode() == 0) {
                    AppUtils.saveH5ReportSwitch(getApplicationContext(), detected);
                } else {
                    AppUtils.handleResultError(result, getApplicationContext());
                }
            }
        });
    }

    private View insuranceBannerLayout;

    /**
     * Creates the adapter once; later calls return the same instance whatever detectInfo holds.
     * The first call comes from findViews, before any detect info exists, so the adapter starts
     * empty and is filled through rebuildItems.
     */
    private CarDetectAdapter getDetectAdapter() {
        if (detectInfo != null && detectInfo.getAucsDetectResVo() != null
                && detectInfo.getAucsDetectResVo().getAucsDetectItemList() != null) {
            if (detectAdapter == null) {
                detectAdapter = new CarDetectAdapter(this,
                        detectInfo.getAucsDetectResVo().getAucsDetectItemList(), new ArrayList<>());
            }
            return detectAdapter;
        } else {
            if (detectAdapter == null) {
                detectAdapter = new CarDetectAdapter(this, new ArrayList<>(),
                        new ArrayList<>());
            }
            return detectAdapter;
        }
    }

    /**
     * Indexed by classify − 1 for kind-2 images. mapImageClassify drops kind-2 images whose
     * classify is outside 1 to 6, so the index stays in range.
     */
    private static final String[] categoryNames = new String[]{"外观", "机舱", "内饰", "底盘", "性能", "骨架"};

    /**
     * Builds the display order in seven passes, c = 0 to 6, each scanning every image group for
     * those mapped to c. Every image gets its classify as type, plus a category name: a named
     * category for kind 2 and "基本" otherwise. It reads detectInfo on the worker thread and fills a
     * local list, touching imageList only on the UI thread.
     */
    private void loadImageList() {
        List<DetectInfo.AucsImgListBean> aucsImgListBeans = detectInfo.getAucsImgList();
        List<ImageInfos.ImageInfo> tmp = new ArrayList<>();
        if (aucsImgListBeans != null && aucsImgListBeans.size() > 0) {
            for (int c = 0; c < 7; c++) {
                for (DetectInfo.AucsImgListBean aucsImgListBean : aucsImgListBeans) {
                    int classify = aucsImgListBean.getClassify();
                    int kind = aucsImgListBean.getKind();
                    if (c != mapImageClassify(kind, classify)) {
                        continue;
                    }
                    for (ImageInfos.ImageInfo imageInfo : aucsImgListBean.getAucsImgClassifyList()) {
                        imageInfo.type = classify;
                        if (2 == kind) {
                            imageInfo.category = categoryNames[classify - 1];
                        } else {
                            imageInfo.category = "基本";
                        }
                        tmp.add(imageInfo);
                    }
                }
            }
        }
        // Swapping contents on the UI thread keeps the pager adapter from seeing a half-filled
        // list; the indicator restarts at page 1.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageList.clear();
                imageList.addAll(tmp);
                imagePagerAdapter.notifyDataSetChanged();
                indicatorText.setText("1/" + imageList.size());
            }
        });
    }

    /**
     * 把图片分类映射为显示顺序
     */
    private int mapImageClassify(int kind, int classify) {
        // Kind 1 always maps to group 0. Other kinds map classify 6, 2, 1, 5, 3, 4 to groups 1
        // through 6; anything else gives −1, which no pass matches, so that image is dropped.
        int index;
        if (1 == kind) {
            index = 0;
        } else {
            switch (classify) {
                case 1:
                    index = 3;
                    break;
                case 2:
                    index = 2;
                    break;
                case 3:
                    index = 5;
                    break;
                case 4:
                    index = 6;
                    break;
                case 5:
                    index = 4;
                    break;
                case 6:
                    index = 1;
                    break;
                default:
                    index = -1;
                    break;
            }
        }
        return index;
    }

    private void bindVideoList() {
        DetectionVideos aucsVideoVo = detectInfo.getAucsVideoVo();
        // With no first-page videos, the video section and its divider are hidden.
        if (aucsVideoVo == null || aucsVideoVo.first == null || aucsVideoVo.first.isEmpty()) {
            videoLayout.setVisibility(View.GONE);
            findViewById(R.id.divider_ll_video).setVisibility(View.GONE);
            return;
        } else {
            videoRecycler.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            videoRecycler.addItemDecoration(new ItemSpacingDecoration(AppUtils.dp2px(this.getResources(), 5)));
            videoRecycler.setLayoutManager(layoutManager);
            // The strip shows only the first list; the more button passes the full list.
            VideoThumbAdapter videoAdapter = new VideoThumbAdapter(this, aucsVideoVo.first, CarDetailActivityNew2.class.getSimpleName());
            videoRecycler.setAdapter(videoAdapter);
            videoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<DetectionVideos.DectVideoItem>() {
                @Override
                public void onItemClick(View itemView, int position, DetectionVideos.DectVideoItem video) {
                    playVideo(video);
                    AppUtils.trackEvent(PreferenceKeys.Event.VIDEO_PLAY, video.getName());
                }

                @Override
                public boolean onItemLongClick(View itemView, int position, DetectionVideos.DectVideoItem video) {
                    return false;
                }
            });
        }
    }

    private void queryHistoryPrice() {
        if (detectInfo == null) {
            return;
        }
        // This local car is the car-info block and hides the field; this.car below is the page's
        // car.
        DetectInfo.AucsCarInfoVoBean car = detectInfo.getAucsCarInfoVo();
        if (car == null || this.car == null) {
            return;
        }
        Brand brand = new Brand();
        brand.setId(car.getBrandId() + "");
        brand.setName(car.getBrandName());
        brand.setCtyline(car.getCtyLine());
        NewCarModel newCarModel = new NewCarModel();
        newCarModel.setModelName(car.getSeriesName());
        newCarModel.setModelId(car.getSeriesId() + "");
        newCarModel.setProductCt(car.getProductCt());
        CarModel carModel = new CarModel();
        carModel.setId(car.getModelId());
        carModel.setName(car.getModelName());
        carModel.setYear(car.getYear());

        // The request is built from the car-info block: brand, series and model objects, region,
        // mileage, color, use type and registration month. The car rating is stored on the car as
        // the level followed by "车况".
        this.car.setCarRating(detectInfo.getAucsCarInfoVo().getLevel() + "车况");
        double mileage = car.getMileageNum();
        // Mileage is sent in units of ten thousand km. Example: 56000 becomes 5.6 before
        // formatting and the "万公里" suffix.
        String kilometre = AppUtils.formatDouble(mileage / 10000) + "万公里";
        historyPriceHelper.requestPrice(brand, newCarModel, carModel, car.getRegionText(), car.getRegionId() + "",
                kilometre, "", this.car.getColor(), this.car.getUseType(), car.getRegisteTime().replace("年", "-").replace("月", ""), this.car);
        AppUtils.trackCarModule(this, this.car, "查历史价");
    }

    private void bindBaseInfo(DetectInfo.AucsBaseInfoVoBean baseInfoVo, DetectInfo.AucsCertificateInfoVoBean certificateInfoVo) {
        // Each row is a label and value; the transfer-count row carries the last trade time as a
        // third entry. Without a transfer count, a separate last-transfer row is added when that
        // time is present.
        List<String[]> list = new ArrayList<>();
        if (baseInfoVo != null) {
            list.add(new String[]{"车辆所在地", baseInfoVo.getAppointCityText()});

            String time = baseInfoVo.getFactoryMonth();
            if (!TextUtils.isEmpty(time)) {
                // The factory month is reshaped by replacing "年" with "_" and removing "月".
                time = time.replace("年", "_").replace("月", "");
            }
            list.add(new String[]{"出厂日期", time});
            // The label reads as an accident grade when the car is marked accident 1, otherwise as
            // a yes or no question.
            list.add(new String[]{baseInfoVo.getIsAccident() == 1 ? "事故等级" : "是否事故车",
                    AddPriceDialogs.bindAccidentLabel(null, baseInfoVo.getIsAccident(), baseInfoVo.getAccidentDes(), true)});
            if (TextUtils.isEmpty(baseInfoVo.getTradeNum())) {
                if (baseInfoVo.getLastTradeTime() != null) {
                    list.add(new String[]{"最后过户时间", baseInfoVo.getLastTradeTime()});
                }
            } else {
                list.add(new String[]{"过户次数", baseInfoVo.getTradeNum(), baseInfoVo.getLastTradeTime()});
            }
            list.add(new String[]{"环保标准", baseInfoVo.getEnv()});
            list.add(new String[]{"使用性质", baseInfoVo.getUseType()});
            list.add(new String[]{"所有人类型", baseInfoVo.getOwnerType()});
            if (!TextUtils.isEmpty(baseInfoVo.getMortgageNum())) {
                list.add(new String[]{"抵押次数", baseInfoVo.getMortgageNum()});
            }
            list.add(new String[]{"车身颜色", baseInfoVo.getColor()});
            list.add(new String[]{"抵押贷款", baseInfoVo.getHasLoan() == 1 ? "有" : "无"});
        }
        if (certificateInfoVo != null) {
            list.add(new String[]{"车辆购置税", certificateInfoVo.getPurchaseTax()});
            list.add(new String[]{"商业险随车卖", certificateInfoVo.getSaleInsurance()});
        }

        this.baseInfoGrid.setAdapter(new CarBaseInfoAdapter(this, this, detectInfo, list));
        this.baseInfoGrid.setFocusable(false);
    }

    private void loadCardTickets() {
        // Coupons load independently of the other two requests; when the response is accepted and
        // holds data the section becomes visible, and each list it contains shows its first
        // coupon.
        BuyerApi.getInstance().queryCouponActivity(TAG, car.getAuctionCarId() + "", car.getCarId(), new RequestCallback<Result<GetCardTicketsInCarDetail>>() {

            @Override
            public void onLoading(long bytesWritten, long totalSize) {
                super.onLoading(bytesWritten, totalSize);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Result<GetCardTicketsInCarDetail> result) {
                if (result.getResultCode() == 0) {
                    cardTickets = result.getResultData();

                    if (cardTickets != null) {
                        findViewById(R.id.ll_card_tickets).setVisibility(View.VISIBLE);

                        if (AppUtils.isNotEmpty(cardTickets.getGrant())) {
                            // The list starts collapsed with only the first granted coupon. The
                            // button toggles between that one and the full list, tracking the
                            // state on cardTickets and flipping the arrow icon.
                            presentTickets.add(cardTickets.getGrant().get(0));
                            presentAdapter.notifyDataSetChanged();
                            findViewById(R.id.ll_present).setVisibility(View.VISIBLE);
                            presentBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StatService2.logViewClick(v);
                                    if (cardTickets.isGrantIsVisible()) {
                                        presentTickets.clear();
                                        presentTickets.add(cardTickets.getGrant().get(0));
                                        presentAdapter.notifyDataSetChanged();
                                        cardTickets.setGrantIsVisible(false);
                                        presentBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.car_detail_card_tickets_down, 0);
                                    } else {
                                        presentTickets.clear();
                                        presentTickets.addAll(cardTickets.getGrant());
                                        presentAdapter.notifyDataSetChanged();
                                        cardTickets.setGrantIsVisible(true);
                                        presentBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.car_detail_card_tickets_up, 0);
                                    }
                                }
                            });
                        } else {
                            findViewById(R.id.ll_present).setVisibility(View.GONE);
                        }

                        if (AppUtils.isNotEmpty(cardTickets.getAvailable())) {
                            // Same collapse and expand pattern as the granted list, applied to the
                            // usable coupons.
                            canUseTickets.add(cardTickets.getAvailable().get(0));
                            canUseAdapter.notifyDataSetChanged();
                            findViewById(R.id.ll_can_use).setVisibility(View.VISIBLE);
                            canUseBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StatService2.logViewClick(v);
                                    if (cardTickets.isAvailableIsVisible()) {
                                        canUseTickets.clear();
                                        canUseTickets.add(cardTickets.getAvailable().get(0));
                                        canUseAdapter.notifyDataSetChanged();
                                        cardTickets.setAvailableIsVisible(false);
                                        canUseBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.car_detail_card_tickets_down, 0);
                                    } else {
                                        canUseTickets.clear();
                                        canUseTickets.addAll(cardTickets.getAvailable());
                                        canUseAdapter.notifyDataSetChanged();
                                        cardTickets.setAvailableIsVisible(true);
                                        canUseBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.car_detail_card_tickets_up, 0);
                                    }
                                }
                            });
                        } else {
                            findViewById(R.id.ll_can_use).setVisibility(View.GONE);
                        }
                    }
                } else {
                    AppUtils.handleResultError(result, getContext());
                }
            }
        });
    }
}
