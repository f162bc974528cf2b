/*
 * Shows one car's inspection report and, when the car is opened as auction data, its bidding
 * state: follow toggle, countdown, service fee and bid input. onCreate binds the views, reads
 * launch extras into car, isAuction, auctionType and related flags, then starts two requests.
 * loadCarDetail stores the report and fills the report section through fillReportInfo.
 * loadBidInformation runs only for auction data; it replaces car with the returned Auction and
 * binds price, follow and countdown through bindAuctionInfo. Each response is handled in its own
 * callback and both read and write car, while a local broadcast receiver keeps the Auction's
 * status, prices and times current until onDestroy unregisters it.
 */
package com.aldalor.netauction.detection.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.bid.BidSuccessActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.BidInformation;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.Category;
import com.aldalor.netauction.core.model.DetectionItem;
import com.aldalor.netauction.core.model.DetectionVideos;
import com.aldalor.netauction.core.model.Ids;
import com.aldalor.netauction.core.model.Image;
import com.aldalor.netauction.core.model.PayMaintenance;
import com.aldalor.netauction.core.model.Report;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.ShareData;
import com.aldalor.netauction.core.widget.InputLayout;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.core.widget.TimeCount2;
import com.aldalor.netauction.detection.video.DetectionVideoActivity;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AppConfig;
import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.ApplicationSetup;
import unnamed.AuctionConstants;
import unnamed.BalanceChargeChecker;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.CarDetailPresenter;
import unnamed.ErrorHandler;
import unnamed.ImagePagerAdapter2;
import unnamed.ItemSpacingDecoration;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.LocalBroadcastHelper;
import unnamed.PushRouteHandler;
import unnamed.RequestCallback;
import unnamed.ScreenUtil;
import unnamed.SharePopupWindow;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;
import unnamed.VideoThumbAdapter;

/**
 * 车详情页面：展示车辆检测报告，竞买数据时可关注和出价
 */
public class CarDetailActivityNew extends AppCompatActivity implements OnClickListener {

    /**
     * Set to false in onCreate right after ApplicationSetup.init and not read anywhere else in
     * this class.
     */
    protected boolean firstLaunch = true;
	//车详情
	private Car car;
	//车架号
	private TextView cjhView;
	private LinearLayout cjhLayout;
	//是否竞买数据
	private boolean isAuction;
	/**
	 * Comes from the bid information response and is reset to "0" by the auction_sg_confirm_readed
	 * broadcast; both accident-page click handlers pass it to openAccidentPage.
	 */
	private String viewAccident;
	private PushRouteHandler extraInfo;//推送对象
    /**
     * Sent with the car detail request; loadIntentData sets it to "0" when the extra is missing or
     * empty, so it is never null once loadIntentData has read an intent.
     */
    private String fromPath;
	private TextView interiorView;
	private TextView chassisView;
	private TextView performanceView;
	private TextView gujiaView;
	private ImageView outwardIcon;
	private ImageView cabinIcon;
	private ImageView interiorIcon;
	private ImageView chassisIcon;
	private ImageView performanceIcon;
	private ImageView gujiaIcon;
	private TextView outwardTotalView;
	private TextView cabinTotalView;
	private TextView interiorTotalView;
	private TextView chassisTotalView;
	private TextView performanceTotalView;
	private TextView gujiaTotalView;
	/**
	 * valueViews, iconViews and totalViews are parallel arrays in the same six-slot order; slot i
	 * shows report detection item i, and i is also the index handed to openReport.
	 */
	private TextView[] valueViews;
	private ImageView[] iconViews;
	private TextView[] totalViews;
	protected TextView mWebCenterTitle;
	private TextView useTypeView;
	private TextView carLoanView;
	private TextView sybxView;
	/**
	 * The same list object is held by pagerAdapter, so images are appended to it in place and the
	 * adapter is then notified rather than given a new list.
	 */
	private List<Image> imageList;
	private ImagePagerAdapter2 pagerAdapter;
	private TextView indicatorView;
	private ViewPager viewPager;
	
	/**
	 * The toolbar copies of share and follow start fully transparent and fade in late in the
	 * scroll, while the detail copies over the image pager fade out; see the scroll listener in
	 * bindListeners.
	 */
	protected ImageButton topShareButton;
	protected ImageButton topFollowButton;
	private ImageButton detailBackButton;
	private ImageButton detailShareButton;
	private ImageButton detailFollowButton;
	
	private TextView carEnvView;
	private TextView outwardView;
	private TextView cabinView;
	private TextView videoMoreView;
	private View videoLayout;
	private RecyclerView videoRecycler;

	private View chezhibaoRecLayout;
	private LinearLayout mingBeatFeeLayout;
	private LinearLayout onePriceLayout;
	private LinearLayout r2rTimeLayout;
	private TextView zhifenqiView;
	private LinearLayout zhifenqiLayout;
	private TextView onePriceView;

	private LinearLayout bidBottomLayout;
	private TextView minServiceFeeView;
	private TextView serviceFeeRateView;
	private ImageView webImage;
	private InputLayout priceInputLayout;
	private Toolbar toolbar;
	private ImageButton actionBackButton;

	private TextView feeLabelView;
	private TextView detectTimeView;

	private NestedScrollView scrollView;
	
    /**
     * Started with the remaining milliseconds while the auction is bidding, cancelled in onStop
     * and started again in onResume.
     */
    private TimeCount2 mTimeCount2;
    /**
     * True once the page has scrolled at least one full threshold (pager height minus toolbar
     * height); the follow handler uses it to decide which follow button gets full alpha.
     */
    private boolean isTitleVisible;
    
	private LoadingDialog progressDialog;
	private BalanceChargeChecker balanceChecker;
	private TextView giveIntegralView;
	private ProgressLayout progressLayout;
	private ImageView czbBadge;
	private double buyoutPrice;//一口价
	/**
	 * The value 4 turns on the badge, the one-price and r2r rows, platform "3" in the detail
	 * request, the detect time and the seller self-review text.
	 */
	private int auctionType;
	private int isEncrypt;
	
	//置拍报告
	private Report report;

	/**
	 * Taken from the bid information response and passed to openAccidentPage with viewAccident.
	 */
	private int isShowConfirm;
	
	//接收竞拍状态广播
	private BroadcastReceiver actionReceiver;
	/**
	 * True when the Auction's start-to-end range covers the current time, or whenever the screen
	 * is not showing auction data; it decides the bottom padding, whether the bid bar is shown
	 * after loading, and what updateBidView draws.
	 */
	private boolean isCountingDown;

	// 读取启动参数
	private void loadIntentData() {
		// With no intent nothing below runs, so car and every flag keep their defaults.
		Intent data = getIntent();
		if (data == null) {
			return;
		}
		
		// Read through getIntent() again; it is the same object as data.
		fromPath = getIntent().getStringExtra("from_path");
		if (TextUtils.isEmpty(fromPath)) {
			fromPath = "0";
		}
		
		// Keyed by the simple class name of Car; later code in this method and both requests
		// dereference car, so the launch intent must carry it.
		car = (Car) data.getSerializableExtra(Car.class.getSimpleName());
		isAuction = data.getBooleanExtra("isAuctionData",false);
		isEncrypt = data.getIntExtra("isEncrypt", 0);
		auctionType = data.getIntExtra("auctionType", 0);
		buyoutPrice = data.getDoubleExtra("onePrice", 0);
		// 推送数据
		extraInfo = (PushRouteHandler) data.getSerializableExtra(PushRouteHandler.class.getSimpleName());
		
		// Hidden first so the badge only appears when setCertBadge finds a known type.
		czbBadge.setVisibility(View.GONE);
		// Only auctionType 4 shows the badge, the r2r time row and the rec layout; every other
		// type hides all three plus the one-price row.
		if (auctionType == 4) {
			setCertBadge(car.getIsDetectedByCZB());
			
			onePriceLayout.setVisibility(View.VISIBLE);
			chezhibaoRecLayout.setVisibility(View.VISIBLE);
			hideOnePriceLayout();
			
			r2rTimeLayout.setVisibility(View.VISIBLE);
		} else {
			r2rTimeLayout.setVisibility(View.GONE);
			onePriceLayout.setVisibility(View.GONE);
			chezhibaoRecLayout.setVisibility(View.GONE);
		}
		
		// Follow icons come from hasFollow (1 means followed) on the car passed in;
		// bindAuctionInfo redraws them from the fresher Auction when bid information arrives.
		if (isAuction && car instanceof Auction) {
		    
	        // Counting down here means the current time lies between the start and end times, as
	        // decided by isInTimeRange.
	        isCountingDown = AppUtils.isInTimeRange(((Auction) car).getStartTime(), ((Auction) car).getEndTime(), "");
	        int topFollowButtonId = car.getHasFollow() == 1 ?
	                R.drawable.collection_checked : R.drawable.collection_unchecked;
	        
	        topFollowButton.setVisibility(View.VISIBLE);
	        topFollowButton.setBackgroundResource(topFollowButtonId);

	        int detailFollowButtonId = car.getHasFollow() == 1 ?
	                R.drawable.icon_car_detail_followed : R.drawable.icon_car_detail_follow;
	        
	        detailFollowButton.setBackgroundResource(detailFollowButtonId);
	        
		} else {
		    // Non-auction data is treated as counting down, which gives the content its bottom
		    // padding and lets the bottom bar show once the detail loads.
		    isCountingDown = true;
		}
		
		if (isCountingDown) {
			adjustContentPadding();
		}
		
		// Any nonzero value shows the zhifenqi row; tapping it opens the dialog handled in
		// onClick.
		if (car.getIsZhiFenQi() == 0 ) {
			zhifenqiLayout.setVisibility(View.GONE);
		} else {
			zhifenqiLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Types 1, 4 and 3 each pick a badge image; any other value leaves the badge visibility as it
	 * was, which after loadIntentData is GONE.
	 */
	private void setCertBadge(int type) {
		if (type == 1) {
			czbBadge.setVisibility(View.VISIBLE);
			czbBadge.setBackgroundResource(com.rennevel.aldalor.R.drawable.czbrenzheng_detail);
		} else if (type == 4) {
			czbBadge.setVisibility(View.VISIBLE);
			czbBadge.setBackgroundResource(com.rennevel.aldalor.R.drawable.wzrenzheng_detail);
		} else if (type == 3) {
			czbBadge.setVisibility(View.VISIBLE);
			czbBadge.setBackgroundResource(com.rennevel.aldalor.R.drawable.zijian_detail);
		}
	}

	private void hideOnePriceLayout() {
		onePriceLayout.setVisibility(View.GONE);
	}

	/**
	 * Order matters here: setTitleAndButtons looks up the top buttons before initViews sets their
	 * alpha, initViews binds czbBadge and the layouts before loadIntentData touches them, and
	 * loadIntentData sets car, auctionType and isAuction before the two requests read them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		TimingTracker.startActivityTiming(this, "onCreate");

		super.onCreate(savedInstanceState);
		// Registered by simple class name; onDestroy removes the same key.
		AccountManager.getInstance().addActivity(getClass().getSimpleName(), this);
		setContentView(R.layout.activity_car_detail_new);
		
		setupToolbar();

		ApplicationSetup.init(this);
		firstLaunch = false;

		// Zero resources hide both top buttons at first; loadIntentData and fillReportInfo make
		// them visible again.
		setTitleAndButtons("车辆详情",0,0);
		initViews();
		loadIntentData();
		loadCarDetail();
		loadBidInformation();
		
		registerActionReceiver();
		
		TimingTracker.stopActivityTiming(this, "onCreate");
	}
	
	@Override
	public void onStop() {
	    super.onStop();
  		// The countdown is cancelled only while the auction is bidding; onResume restarts it from
  		// a freshly computed remaining time.
  		if (car instanceof Auction && AppUtils.isBidding((Auction)car)) {
  			mTimeCount2.cancel();
  		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		AccountManager.getInstance().removeActivity(getClass().getSimpleName());
        // Passes the same class-name tag that the detail, bid and follow requests here are issued
        // with.
        BuyerApi.getInstance().sendBatch(getClass().getName());
        
        // The field is cleared after unregistering so a second pass does not unregister the
        // receiver twice.
        if (actionReceiver != null) {
        	LocalBroadcastHelper.getInstance(this).unregisterReceiver(actionReceiver);
        	actionReceiver = null;
        }
	}
	
	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar_detail);
		toolbar.setTitle("");
		toolbar.setSubtitle("");
		setSupportActionBar(toolbar);
		
		// The toolbar starts transparent over the image pager; mutate gives this view its own
		// drawable state so the alpha change does not spread to other users of the same drawable.
		toolbar.getBackground().mutate().setAlpha(0);
	}
	
	
    /**
     * Looks the header views up on every call and stores them in the fields; an empty title or a
     * zero resource id hides that element instead of showing it.
     */
    public void setTitleAndButtons(String title, int showShareButtonBgResource, int showFollowButtonBgResource) {
    	//detail activity top header
        mWebCenterTitle = (TextView) findViewById(R.id.web_center_title);
        topShareButton = (ImageButton) findViewById(R.id.imgBtn_car_detail_share1);
        topFollowButton = (ImageButton) findViewById(R.id.imgBtn_car_detail_follow_1);

        if (!TextUtils.isEmpty(title)) {
            mWebCenterTitle.setText(title);
            mWebCenterTitle.setVisibility(View.VISIBLE);
        } else {
            mWebCenterTitle.setVisibility(View.GONE);
        }
        
        if (showShareButtonBgResource != 0) {
            topShareButton.setVisibility(View.VISIBLE);
            topShareButton.setBackgroundResource(showShareButtonBgResource);
        } else {
        	topShareButton.setVisibility(View.GONE);
        }

        if (showFollowButtonBgResource != 0) {
            topFollowButton.setVisibility(View.VISIBLE);
            topFollowButton.setBackgroundResource(showFollowButtonBgResource);
        } else {
        	topFollowButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * The follow button is live when the car is not an Auction or the Auction is not bidding;
     * during bidding it becomes INVISIBLE, keeping its layout space.
     */
    private void bindFollowButton() {
		View followButton = findViewById(R.id.fl_action_follow);
		if (!(car instanceof Auction) || !AppUtils.isBidding((Auction)car)) {
		  //关注
			followButton.setVisibility(View.VISIBLE);
			followButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				    StatService2.logViewClick(v);
					// Sends the opposite of the current state: followed (1) sends "0", anything
					// else sends "1".
					final String state = (car.getHasFollow() == 1) ? "0" : "1";
					BuyerApi.getInstance().setFollow(getClass().getName(), state, car.getAuctionCarId(), new RequestCallback() {
						@Override
						public void onStart() {
							progressDialog.show();
						}		
						@Override
						public void onSuccess(Object object) {
							handleResult((Result)object);
						}
						@Override
						public void onFailure(Throwable e, int httpCode, String content) {
						    progressDialog.dismiss();
							ErrorHandler.showError(e, httpCode, content);
						}
						public void handleResult(Result result) {
							progressDialog.dismiss();
							
							// On success both the model flag and both follow icons flip together,
							// so later clicks send the right toggle.
							if (result.getResultCode() == 0) {
								if (car.getHasFollow() == 1) {
									ToastHelper.showToast("取消关注成功",getApplicationContext());
									car.setHasFollow(0);
	    							topFollowButton.setBackgroundResource(R.drawable.collection_unchecked);
	    							detailFollowButton.setBackgroundResource(R.drawable.icon_car_detail_follow);
								} else {
									ToastHelper.showToast("添加关注成功",getApplicationContext());
									car.setHasFollow(1);
	    							topFollowButton.setBackgroundResource(R.drawable.collection_checked);
	    							detailFollowButton.setBackgroundResource(R.drawable.icon_car_detail_followed);
								}
								// A newly set background starts opaque, so the scroll-based alpha
								// is reapplied: only the copy that matches the current header
								// state stays visible.
								if (isTitleVisible) {
								    topFollowButton.getBackground().mutate().setAlpha(255);
								    detailFollowButton.getBackground().mutate().setAlpha(0);
								} else {
								    topFollowButton.getBackground().mutate().setAlpha(0);
								    detailFollowButton.getBackground().mutate().setAlpha(255);
								}
								//通知关注状态变化
								sendFollowBroadcast("e_auction_list_follow", car.getHasFollow());
								
							} else {	
								// A nonzero result code leaves hasFollow and the icons unchanged.
								AppUtils.showResultError(result, getApplicationContext());
							}
						}
					});
				}
			});
		} else {
			followButton.setVisibility(View.INVISIBLE);
		}
	}
    
    /**
     * Reuses the activity's own launch intent, so the broadcast carries every launch extra plus
     * has_follow_key, and the launch intent's action is overwritten with the given action.
     */
    private void sendFollowBroadcast(String action, int hasFollow) {
    	Intent intent = getIntent();
		intent.setAction(action);
		intent.putExtra("has_follow_key", hasFollow);
		LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
    }
    
	@Override
	public void onPause() {
		super.onPause();
		BidSuccessActivity.class.getSimpleName().equals(getIntent().getStringExtra("where_from"));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (car instanceof Auction) {
			Auction auction = (Auction) car;

			if (AppUtils.isBidding(auction)) {
				long millsDiff = calcRemainingTime(auction);
				// Only zero is skipped; zero is returned both when the times are missing or
				// unparseable and when the target time is exactly now.
				if(millsDiff != 0){
					mTimeCount2.start(millsDiff,1000);
				}
			}
		}
		
		BidSuccessActivity.class.getSimpleName().equals(getIntent().getStringExtra("where_from"));
	}
	
	/**
	 * Parses start and end as epoch milliseconds and compares them with local time shifted by the
	 * account's server offset. Status 501 counts down to the start, any other status to the end.
	 * Example: start 1000000, end 5000000, server time 2000000, status 502 gives 5000000 - 2000000
	 * = 3000000 ms. A parse failure is caught and yields 0.
	 */
	private long calcRemainingTime(Auction auction) {
		long milliseconds = 0;
		try {
			if (auction != null && auction.getStartTime() != null && auction.getEndTime() != null) {
				long beginTime = Long.valueOf(auction.getStartTime());
				long endTime = Long.valueOf(auction.getEndTime());
				long serverTime = System.currentTimeMillis() + AccountManager.getInstance().getTimeOffset();
				if (auction.getStatus() == 501) {
					milliseconds = beginTime - serverTime;
				} else{
					milliseconds = endTime - serverTime;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return milliseconds;
	}
	
	
	private void initViews() {
		// The same loading dialog is shown and dismissed by the follow and maintenance requests.
		progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
		
		progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
		mTimeCount2 = (TimeCount2)findViewById(R.id.timeCount);
		zhifenqiLayout = (LinearLayout)findViewById(R.id.car_detail_zhifenqi);
		zhifenqiLayout.setOnClickListener(this);
		mingBeatFeeLayout = (LinearLayout)findViewById(R.id.ll_ming_beat_fee);
		serviceFeeRateView = (TextView)findViewById(R.id.tv_serviceFeeRate);
		zhifenqiView  = (TextView)findViewById(R.id.tv_zhifenqi);
		czbBadge = (ImageView)findViewById(R.id.car_detail_chezhibao_rec);
		onePriceView  = (TextView)findViewById(R.id.car_detail_one_price);
		onePriceLayout = (LinearLayout)findViewById(R.id.car_detail_one_price_ll);

		r2rTimeLayout = (LinearLayout)findViewById(R.id.ll_r2r_dete_time);
		minServiceFeeView  = (TextView)findViewById(R.id.tv_tvMinServiceFee);
		detectTimeView = (TextView)findViewById(R.id.dete_time);
		feeLabelView = (TextView)findViewById(R.id.tv_fee_label);
		
		// Handed to the presenter built by the bid button in bindListeners.
		balanceChecker = new BalanceChargeChecker(this, this);
		
		bidBottomLayout = (LinearLayout) findViewById(R.id.ll_bid_bottom);
		
		indicatorView = (TextView) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		//推荐标识
		chezhibaoRecLayout = findViewById(R.id.rl_detail_chezhibao_rec);
		//图片展示区域宽高比16:9
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)viewPager.getLayoutParams();
		// Keeps the pager at 16:9 of the screen width with integer division, e.g. width 1080 gives
		// 1080 * 9 / 16 = 607 pixels high.
		layoutParams.width = ScreenUtil.getDisplayMetrics(this).widthPixels;
		layoutParams.height = layoutParams.width * 9 / 16;
		viewPager.setLayoutParams(layoutParams);
		
		// Starts empty; fillReportInfo appends car images and then detection images.
		imageList = new ArrayList<Image>();
		pagerAdapter = new ImagePagerAdapter2(this, imageList);
		viewPager.setAdapter(pagerAdapter);
		giveIntegralView = (TextView)findViewById(R.id.tv_return_zhijin);

		scrollView = (NestedScrollView) findViewById(R.id.car_detail_scrollview);
		detailBackButton = (ImageButton) findViewById(R.id.imgBtn_car_detail_back);
		detailShareButton = (ImageButton) findViewById(R.id.imgBtn_car_detail_share);
		detailFollowButton = (ImageButton) findViewById(R.id.imgBtn_car_detail_follow);
		actionBackButton = (ImageButton) findViewById(com.rennevel.aldalor.R.id.ib_action_back);

		useTypeView = (TextView)findViewById(R.id.clyt_tv);
		carLoanView = (TextView)findViewById(R.id.gcdk_tv);
		sybxView = (TextView)findViewById(R.id.syx_tv);

		outwardView = (TextView)findViewById(R.id.tv_outward);
		outwardTotalView = (TextView)findViewById(R.id.tv_outward_total);
		outwardIcon = (ImageView)findViewById(R.id.iv_outward);
		cabinView = (TextView)findViewById(R.id.tv_cabin);
		cabinTotalView = (TextView)findViewById(R.id.tv_cabin_total);
		cabinIcon = (ImageView)findViewById(R.id.iv_cabin);
		interiorView = (TextView)findViewById(R.id.tv_interior);
		interiorTotalView = (TextView)findViewById(R.id.tv_interior_total);
		interiorIcon = (ImageView)findViewById(R.id.iv_interior);
		chassisView = (TextView)findViewById(R.id.tv_chassis);
		chassisTotalView = (TextView)findViewById(R.id.tv_chassis_total);
		chassisIcon = (ImageView)findViewById(R.id.iv_chassis);
		performanceView = (TextView)findViewById(R.id.tv_performance);
		performanceTotalView = (TextView)findViewById(R.id.tv_performance_total);
		performanceIcon = (ImageView)findViewById(R.id.iv_performance);
		gujiaView = (TextView)findViewById(R.id.tv_gujia);
		gujiaTotalView = (TextView)findViewById(R.id.tv_gujia_total);
		gujiaIcon = (ImageView)findViewById(R.id.iv_gujia);
		// The order here (outward, cabin, interior, chassis, performance, gujia) must match the
		// order of report detection items and the index the report screen expects.
		valueViews = new TextView[] {
				outwardView,
				cabinView,
				interiorView,
				chassisView,
				performanceView,
				gujiaView
		};
		iconViews = new ImageView[]{
				outwardIcon,
				cabinIcon,
				interiorIcon,
				chassisIcon,
				performanceIcon,
				gujiaIcon
		};
		totalViews = new TextView[]{
				outwardTotalView,
				cabinTotalView,
				interiorTotalView,
				chassisTotalView,
				performanceTotalView,
				gujiaTotalView
		};
		
		carEnvView = (TextView)findViewById(R.id.tv_car_env);
		priceInputLayout = (InputLayout)findViewById(R.id.input_price_layout);

		cjhLayout = (LinearLayout) findViewById(R.id.ll_cjh);
		cjhView = (TextView) findViewById(R.id.tv_cjh);
		
		//set title alpha
		actionBackButton.getBackground().mutate().setAlpha(0);
		// These three buttons and the title are found in setTitleAndButtons, which onCreate runs
		// before initViews, so they are non-null here.
		topShareButton.getBackground().mutate().setAlpha(0);
		topFollowButton.getBackground().mutate().setAlpha(0);
		mWebCenterTitle.setAlpha(0);
		
		videoMoreView = findViewById(R.id.tv_video_more);
		videoLayout = findViewById(R.id.ll_video);
		videoRecycler = (RecyclerView) findViewById(R.id.recyclerView_video);
		
		webImage = (ImageView) findViewById(R.id.iv_car_detail_web);
		// Hidden at start, though its click listener is still attached in bindListeners.
		webImage.setVisibility(View.GONE);
		
		// Runs last because the listeners need every view found above.
		bindListeners();
	}
	
	/**
	 * Every branch reads or writes the shared car field; branches that touch Auction state act on
	 * whichever Auction object car holds at the time, including one swapped in by
	 * loadBidInformation.
	 */
	private void registerActionReceiver() {
		actionReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// These branches act only when the car is an Auction.
				if ("auction_already_start".equals(action) && car instanceof Auction) {
					((Auction)car).setStatus(502);
					// Status 502 is the value calcRemainingTime treats as counting toward the end
					// time rather than the start.
					refreshPrice(car);
				} else if (("e_delprebid_success".equals(action)
	    				|| "e_delbid_success".equals(action)) && car instanceof Auction) {
					((Auction)car).setMyPrice(0);
					refreshPrice(car);
				} else if ("auction_finish".equals(action)) {
					
					// Hides the bid bar regardless of the car type and applies the content bottom
					// padding.
					bidBottomLayout.setVisibility(View.GONE);
					adjustContentPadding();
				} else if ("pay_success".equals(action)) {
					// Only payKind 1 reloads bid information; a missing extra reads as -1 and does
					// nothing.
					if (intent.getIntExtra("payKind", -1) ==1 ) {
						loadBidInformation();
					}
					
				} else if ("e_bid_success".equals(action)) {
					//刷新auctionCar价格
					double curPrice = intent.getDoubleExtra("bidprice", 0);
					// Only bid_auction_type 2 copies the broadcast price into the Auction; a
					// missing bidprice reads as 0.
					if (intent.getIntExtra("bid_auction_type", 0) == 2) {
						((Auction)car).setCurrentPrice(curPrice);
						refreshPrice(car);
					}
				} else if ("auction_sg_confirm_readed".equals(action)) {
					viewAccident = "0";
				} else if ("com.rennevel.aldalor.netauction.ming_beat_auto_fresh".equals(action)) {
					// The new times are stored but the running countdown is not restarted here;
					// the new values take effect the next time calcRemainingTime runs.
					String endTime = intent.getStringExtra("endTime");
					String startTime = intent.getStringExtra("startTime");
					if (car != null && car instanceof Auction) {
						Auction auction = (Auction) car;
						auction.setEndTime(endTime);
						auction.setStartTime(startTime);
					}
				} else if ("com.rennevel.aldalor.netauction.register_complete".equals(action)) {
					if (null != car && car instanceof Auction) {
						Auction auction = (Auction) car;
						// payGuide and transferNow are copied onto the Auction before the input
						// layout redraws; the redraw runs whatever the car type.
						String payGuide = intent.getStringExtra("payGuide");
						String transferNow = intent.getStringExtra("transferNow");
						auction.setPayGuide(payGuide);
						auction.setTransferNow(transferNow);
					}

                    refreshInputLayout();
				}
			}
		};
		// Each action handled in onReceive must be added here, or that branch will never run.
		IntentFilter filter = new IntentFilter();
		filter.addAction("auction_already_start");
		filter.addAction("e_delprebid_success");
		filter.addAction("e_delbid_success");
		filter.addAction("auction_finish");
		filter.addAction("pay_success");
		filter.addAction("e_bid_success");
		filter.addAction("auction_sg_confirm_readed");
		filter.addAction("com.rennevel.aldalor.netauction.ming_beat_auto_fresh");
		filter.addAction("com.rennevel.aldalor.netauction.register_complete");
		LocalBroadcastHelper.getInstance(this).registerReceiver(actionReceiver, filter);
	}
	
	private void adjustContentPadding() {
		// Sets a 10 dp bottom padding and resets the other three sides to 0.
		findViewById(R.id.car_detail_container).setPadding(0, 0,0, AppUtils.dp2px(getResources(), 10));
	}

	private void loadCarDetail() {
		// Stays null for every auctionType other than 4.
		String platform = null;
		if (auctionType == 4) {
			platform = "3";
		}
		// car must already be set by loadIntentData, since its ids are read here.
		BuyerApi.getInstance().requestCarDetail(getClass().getName(), car.getAuctionCarId(), car.getDetectionId(),isEncrypt,fromPath,platform, new RequestCallback() {
			@Override
			public void onSuccess(Object object) {
				handleResult((Result<Report>) object);
			}
			
			@Override
			public void onStart() {
				// The same id list is passed to showProgress here and to showContent below: the
				// web image and the bid bar.
				progressLayout.showProgress(Arrays.asList(R.id.iv_car_detail_web, bidBottomLayout.getId()));
			}
			
			@Override
			public void onFailure(Throwable e, int httpCode, String content) {
				// Shows the default error view; its refresh listener in bindListeners reloads both
				// requests.
				progressLayout.showDefaultError(true);
			}
			
			public void handleResult(Result<Report> result) {
				// Only result code 0 fills the report; any other code goes to handleResultError,
				// with login extras built from the push data when there is any.
				if (result.getResultCode() == 0) {
					report = result.getResultData();
					fillReportInfo();
				} else {
					AppUtils.handleResultError(result, CarDetailActivityNew.this,true, extraInfo != null ?extraInfo.buildLoginExtras():null);
				}
				
				// The bid bar id is included only while counting down, so outside the bidding
				// window the bar is not passed to showContent.
				if (isCountingDown) {
					progressLayout.showContent(Arrays.asList(R.id.iv_car_detail_web, bidBottomLayout.getId()));
				} else {
					progressLayout.showContent(Arrays.asList(R.id.iv_car_detail_web));
				}
			}
		});
	}
	
	private void loadBidInformation() {
		//非竞买数据时不请求
		if (!isAuction) {
			return;
		}
		
		BuyerApi.getInstance().requestBidInformation(getClass().getName(), car, "", new RequestCallback() {
			@Override
			public void onSuccess(Object object) {
				 handleResult((Result<BidInformation>) object);
			}
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onFailure(Throwable e, int httpCode, String content) {
				super.onFailure(e, httpCode, content);
				ErrorHandler.showError(e, httpCode, content);
			}
			
	    	public void handleResult(Result<BidInformation> result) {
				if (result.getResultCode() == 0) {
					// The result is used as an Auction; identifiers and report-derived fields are
					// copied over from the current car so the replacement keeps them.
					Auction auctionCar = (Auction) result.getResultData();
					auctionCar.setAuctionCarId(car.getAuctionCarId());
					auctionCar.setOrderId(car.getOrderId());
					auctionCar.setAuctionId(car.getAuctionId());
					auctionCar.setDetectionId(car.getDetectionId());
					auctionCar.setCarEnv(car.getCarEnv());
					auctionCar.setAccidentCar(car.getAccidentCar());
					auctionCar.setAccidentDes(car.getAccidentDes());
					auctionCar.setStaticReport(car.getStaticReport());
                    
                    viewAccident = auctionCar.getViewAccident();
                    isShowConfirm = auctionCar.getIsShowConfim();

					// From here on every click, broadcast and refresh acts on this new Auction
					// object.
					car = auctionCar;
					// The badge is drawn again from the fresh Auction's value, which may differ
					// from the launch data.
					if (auctionType == 4) {
						setCertBadge(auctionCar.getIsDetectedByCZB());
					}
					
					// When the seller is the current user, isAuction becomes false, so
					// bindAuctionInfo skips the bidding section and refreshPrice does nothing.
					if (!TextUtils.isEmpty(auctionCar.getSellerId()) && auctionCar.getSellerId().equals(AccountManager.getInstance().getUserId())) {
						isAuction = false;
					} else {
						isAuction = true;
					}
					bindAuctionInfo();
				} else {
					AppUtils.handleResultError(result, CarDetailActivityNew.this, true, extraInfo != null ?extraInfo.buildLoginExtras():null);
				}
			}
		});
	}
	
	//判断奥迪
	private boolean isAudi() {
		// Matches when the brand text contains the fixed string, so a null brand or a null car
		// gives false.
		if (car != null && car.getCarBrand() != null && car.getCarBrand().contains("奥迪")) {
			return true;
		}
		return false;
	}
	
	//设置价格或车辆状态
	private void bindAuctionInfo() {
		// Everything up to the end of this block needs car to be an Auction; the cjh row below
		// runs in every case.
		if (isAuction) {
			if (!TextUtils.isEmpty(car.getGiveIntegral())) {
				giveIntegralView.setVisibility(View.VISIBLE);
				giveIntegralView.setText(car.getGiveIntegral());
			} else {
				giveIntegralView.setVisibility(View.GONE);
			}
			Auction auction = (Auction) car;
			// Overwrites the launch-time value from the freshly loaded Auction.
			buyoutPrice = auction.getBuyoutPrice();

			hideOnePriceLayout();
			//竞价中时显示倒计时
			if (AppUtils.isBidding(auction)) {
				mTimeCount2.start(calcRemainingTime((Auction)car), 1000);
				((ViewGroup)mTimeCount2.getParent()).setVisibility(View.VISIBLE);
				//服务费显示
				if (auction.getServiceFeeSwitch() == 1) {
					mingBeatFeeLayout.setVisibility(View.VISIBLE);
					// A rate of zero or less shows the promotion text and hides the minimum-fee
					// line.
					if (auction.getServiceFeeRate() <= 0) {
						minServiceFeeView.setVisibility(View.GONE);
						serviceFeeRateView.setText("限时促销，免收服务费");
					} else {
						String percent = "";
						minServiceFeeView.setVisibility(View.VISIBLE);
						// The rate is scaled to a percent with at most one decimal, e.g. 0.035
						// gives "3.5%" and 0.02 gives "2%"; the minimum fee is rounded to whole
						// units, e.g. 299.6 gives 300.
						percent = AppUtils.formatDecimal(auction.getServiceFeeRate()*100, "#.#") + "%";
						serviceFeeRateView.setText("中标价" + percent);
						minServiceFeeView.setText(String.format("最低%d元，四舍五入取整到元", Math.round(auction.getMinServiceFee())));
					}
				} else {
					mingBeatFeeLayout.setVisibility(View.GONE);
				}
			}

			bindFollowButton();
			refreshPrice(car);
		    // Recomputed from the fresh start and end times; a quick-sold Auction with an empty or
		    // "0" end time is not treated as counting down.
		    isCountingDown = AppUtils.isInTimeRange(((Auction) car).getStartTime(), ((Auction) car).getEndTime(), "");
		    if (((Auction)car).getQuickSoldFlag() == 1) {
		    	String endTime = ((Auction)car).getEndTime();
		    	if (TextUtils.isEmpty(endTime) || "0".equals(endTime)) {
		    		isCountingDown = false;
		    	}
		    }

            int topFollowButtonId = car.getHasFollow() == 1 ?
                    R.drawable.collection_checked : R.drawable.collection_unchecked;
            
            int detailFollowButtonId = car.getHasFollow() == 1 ?
			              R.drawable.icon_car_detail_followed : R.drawable.icon_car_detail_follow;
            
            detailFollowButton.setBackgroundResource(detailFollowButtonId);

            topFollowButton.setVisibility(View.VISIBLE);
            topFollowButton.setBackgroundResource(topFollowButtonId);
		        
          	// Must follow the isCountingDown update above, since updateBidView reads the flag.
          	refreshInputLayout();
			if (isCountingDown) {
				adjustContentPadding();
			}
		}
		// Hidden by default and shown only for user kind 3 with a matching brand and a non-empty
		// cjh.
		cjhLayout.setVisibility(View.GONE);
		final int userType = AccountManager.getInstance().getUser().getKind();
		if (userType == 3 && isAudi() && !TextUtils.isEmpty(car.getCjh())) {
			cjhLayout.setVisibility(View.VISIBLE);
			cjhView.setText(car.getCjh());
		}

	}

	private void refreshInputLayout() {
	    priceInputLayout.updateBidView(isCountingDown, car);
	}
	
	/**
	 * The parameter shadows the field; the price view is drawn only for auction data.
	 */
	private void refreshPrice(Ids car) {
		if(isAuction) {
			priceInputLayout.updatePriceView(car);
		}
	}

	// 填充置拍报告
	private void fillReportInfo() {
	        // Reads report.getCar(), getCertificate(), getDetection() and getCar_survey() without
	        // null checks, so the report must carry all four.
	        toolbar.setVisibility(View.VISIBLE);

		((TextView) findViewById(R.id.cartype_tmp)).setText(report.getCar().getCartype());
		((TextView) findViewById(R.id.sub_tmp)).setText(report.getCar().getYm()
				+ " | " + report.getCar().getMileage() + " | "
				+ report.getCar().getRegion());


        LinearLayout sale_info = (LinearLayout)findViewById(R.id.sale_info);

        // Only auctionType 4 keeps the sale_info block and fills the detect time; every other type
        // hides the block.
        if (auctionType == 4) {
            detectTimeView.setText(report.getDetectTime());
        } else {
            sale_info.setVisibility(View.GONE);
        }
        // Sale level and buyer name are filled only when sale info is present; otherwise the
        // layout's own text stays.
        if (report.getSaleInfo() != null) {
            ((TextView) findViewById(R.id.show_account_level)).setText(report.getSaleInfo().getLevel());
            ((TextView) findViewById(R.id.sale_name)).setText(report.getSaleInfo().getBuyerName());
        }

        View carisssg = findViewById(R.id.car_issg);
        // The accident flag on car is overwritten from the report, so the car and the report
        // agree.
        car.setAccidentCar(report.getDetection().getAccidentCar()); // 车是否出过事故
        if (isAccidentCar()) {
            carisssg.setVisibility(View.VISIBLE);
        } else {
            carisssg.setVisibility(View.GONE);
        }

		String region = report.getCar().getRegion();
		String carno = report.getCar().getCarno();
		// A plate is put in front of the region in brackets, e.g. carno "A1" and region "X" give
		// "(A1)X".
		if (!TextUtils.isEmpty(carno)) {
			region = "(" + carno + ")" + region;
		}
		((TextView) findViewById(R.id.region)).setText(region);

		// 车辆归属地
		String orderCityName = report.getCar().getDetectionCityName();
		TextView tv_orderCity = (TextView) findViewById(R.id.orderCity);

		// A null city shows as an empty string.
		String orderCityText = orderCityName == null ? "" : orderCityName;

		// 归属地与车源地不相同提示
		if (orderCityName != null && !orderCityName.equals(report.getCar().getRegion())) {
			orderCityText = "<font color=red>" + orderCityName + "</font>";

			tv_orderCity.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				    
				    StatService2.logViewClick(v);
					showTipDialog("车辆归属地与车辆所在地不同", "车辆所在地说明");
				}
			});
		} else {
			tv_orderCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

        tv_orderCity.setText(Html.fromHtml(orderCityText));
		((TextView) findViewById(R.id.color)).setText(report.getCar().getColor());
		((TextView) findViewById(R.id.text_guidePrice)).setText(report.getCar().getGuideprice()); // 指导价
		((TextView) findViewById(R.id.exfactorymonth)).setText(report.getCertificate().getExfactorymonth()); // 生产日期

		TextView tv_dj = ((TextView) findViewById(R.id.dj));
        tv_dj.setText(report.getCertificate().getYm());
		// 是否显示上牌日期与出厂日期有差异的红色警告
		if (isFirstRegistrationGap()) {
			tv_dj.setTextColor(getResources().getColor(com.rennevel.aldalor.R.color.red));
			tv_dj.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_car_status_qustion, 0);
			tv_dj.setCompoundDrawablePadding(AppUtils.dp2px(getResources(), 5));
			tv_dj.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				    
				    StatService2.logViewClick(v);
					showTipDialog("首次上牌日期与出厂日期相差一年以上", "上牌日期说明");
				}
			});
		}

		((TextView) findViewById(R.id.ns)).setText(report.getCertificate().getNs());
		((TextView) findViewById(R.id.jqxrq)).setText(report.getCertificate().getJqx());

		((TextView) findViewById(R.id.ccsrq)).setText(report.getCertificate().getCcsrq());
		((TextView) findViewById(R.id.car_rating)).setText(report.getDetection().getScorerating()); // 车评等级
		((TextView) findViewById(R.id.score)).setText("" + report.getDetection().getPf());

		// Each survey note below falls back to placeholder text when it is empty.
		String carbak = report.getCar_survey().getCar_bak();
		String bxjl = report.getCar_survey().getCxjl();
		String zjbak = report.getCar_survey().getBxzjbzk();
		String pzgzbak = report.getCar_survey().getZypzjcsxx();
		String issg = report.getCar_survey().getIssg();
		String otherbak = report.getCar_survey().getJsjdxxbak();// 其他注释
		String ownerbak = report.getCar_survey().getOwnerbak();// 车主自评
		String lastTransfer = report.getCar_survey().getGhjl();// 最后一次过户

		((TextView) findViewById(R.id.carbak)).setText(TextUtils.isEmpty(carbak) ? "暂无备注信息" : carbak);
		((TextView) findViewById(R.id.bxjl)).setText(TextUtils.isEmpty(bxjl) ? "暂无记录信息" : bxjl);
		((TextView) findViewById(R.id.zjbak)).setText(TextUtils.isEmpty(zjbak) ? "暂无备注信息" : zjbak);
		((TextView) findViewById(R.id.pzgzbak)).setText(TextUtils.isEmpty(pzgzbak) ? "暂无备注信息" : pzgzbak);

		// 车辆是否重大事故车
		ImageView issgImageView = (ImageView) findViewById(R.id.iv_car_issg);
		TextView tv_issg = (TextView) findViewById(R.id.issg);
		// Captured before any change so the non-accident branch can put back the layout's own
		// color.
		int defaultColor = tv_issg.getCurrentTextColor();
		tv_issg.setText(issg);
		if (isAccidentCar()) {
			tv_issg.setTextColor(Color.RED);
			issgImageView.setImageResource(R.drawable.icon_car_sg);
		} else {
			tv_issg.setTextColor(defaultColor);
			issgImageView.setImageResource(R.drawable.icon_car_sg_normal);
		}

		carEnvView.setText(car.getCarEnv());
		ImageView carEnvImageView = (ImageView) findViewById(R.id.iv_car_car_env);
		setCarEnvIcon(carEnvImageView);
		
		// For auctionType 4 without badge type 1, the heading switches to seller self-review and
		// the owner note replaces the other note shown beneath it.
		if (auctionType == 4) {
			if (car.getIsDetectedByCZB() == 1) {
				((TextView) findViewById(R.id.self_or_czb)).setText("检测工程师简评");
			} else {
				((TextView) findViewById(R.id.self_or_czb)).setText("卖家自评");
				otherbak = ownerbak;
			}
		} else {
			((TextView) findViewById(R.id.self_or_czb)).setText("检测工程师简评");
		}

		((TextView) findViewById(R.id.otherbak)).setText(TextUtils.isEmpty(otherbak) ? "暂无备注信息" : otherbak);

		// 最后一次过户日期
		ImageView transferRecordImageView = (ImageView) findViewById(R.id.iv_transfer_record);
		TextView last_transfer = (TextView) findViewById(R.id.last_transfer);
		// Text split on "-" keeps its first two parts joined by "/" plus the transfer suffix; text
		// that is empty or has no "-" shows as no transfer record.
		if (TextUtils.isEmpty(lastTransfer) || !lastTransfer.contains("-")) {
			last_transfer.setText("无过户记录");
			transferRecordImageView.setImageResource(R.drawable.icon_transfer_record_no);
		} else {
			String[] gh = lastTransfer.split("-");
			String tmp = gh[0] + "/" + gh[1] + "过户";
			last_transfer.setText(tmp);
			transferRecordImageView.setImageResource(R.drawable.icon_transfer_record);
		}

		// 车详情图片
		if (report.getCar_img() == null) {
			report.setCar_img(new ArrayList<Image>());
		}
		imageList.addAll(report.getCar_img());

		if (report.getDatection_img() == null) {
			report.setDatection_img(new ArrayList<Image>());
		}
		imageList.addAll(report.getDatection_img());
		pagerAdapter.notifyDataSetChanged();
		// The indicator starts on page 1 of the total; the page listener updates it as pages
		// change.
		indicatorView.setText("1/" + imageList.size());

		// 保养记录
		if (report.getCar() != null && report.getCar().getCjd() == 1) {
			findViewById(R.id.maintain_record).setVisibility(View.VISIBLE);
			findViewById(R.id.divider_maintain_record).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.maintain_record).setVisibility(View.GONE);
			findViewById(R.id.divider_maintain_record).setVisibility(View.GONE);
		}

		// The special-condition row and its divider show only when special_html has text.
		if (TextUtils.isEmpty(report.getSpecial_html())) {
			// 没有车况说明时，不显示车况提示
			findViewById(R.id.spec_checkitem).setVisibility(View.GONE);
			findViewById(R.id.divider_spec_checkitem).setVisibility(View.GONE);
		} else {
			findViewById(R.id.spec_checkitem).setVisibility(View.VISIBLE);
			findViewById(R.id.divider_spec_checkitem).setVisibility(View.VISIBLE);
		}

		// 分享
		topShareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    
			    StatService2.logViewClick(v);
				String title = "【优驰拍】" + report.getCar().getCartype() + " " + report.getCar().getEnv();
				String wx_content = title + "，很不错的车，快来抢啊！";
				ShareData sd = new ShareData(title, "在优驰拍看到一辆很不错的车，快来抢啊！", report.getCar()
						.getMinphoto(), report.getShare_html() + "&encryptAuctionCarId=" + car.getEncryptAuctionCarId() + "&auctionType=" + auctionType, wx_content);
				new SharePopupWindow(CarDetailActivityNew.this, sd).onClick(v);
			}
		});
		topShareButton.setVisibility(View.VISIBLE);

		// 检测项
		List<DetectionItem> detectionItems = report.getDetectionItem();
		// Items beyond the six slots are ignored; fewer items leave the later slots as the layout
		// drew them.
		if (detectionItems != null) {
			for (int i = 0; i < detectionItems.size(); ++i) {
				DetectionItem item = detectionItems.get(i);
				if (i < valueViews.length) {
					bindDetectionItem(item, valueViews[i], iconViews[i], i);
				}
			}
		}
		//车辆用途、车辆贷款、商业险日期
		final String useType = report.getCertificate().getUseType();

		useTypeView.setText(useType);
		// A null or any non-family value also turns the use type red.
		if (isNotFamilyUse(useType)) {
			useTypeView.setTextColor(Color.RED);
		}
		
		final String carLoan = report.getCertificate().getCarLoan();
		carLoanView.setText(carLoan);
		// The loan text turns red only for an exact match.
		if ("有".equals(carLoan)) {
			carLoanView.setTextColor(Color.RED);
		}
		
		sybxView.setText(report.getCertificate().getSybxrq());
		
		setupVideos();
	}
	
	private void setupVideos() {
		// The first list feeds the inline strip; the "more" view opens the full list instead.
		DetectionVideos detection_videos = report.getDetection_videos();

		// The section is hidden when the first list is missing or empty.
		if(detection_videos == null || detection_videos.first == null || detection_videos.first.isEmpty()){
			videoLayout.setVisibility(View.GONE);
			return;
		}

		videoRecycler.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// Items are spaced 10 dp apart in a horizontal list.
		videoRecycler.addItemDecoration(new ItemSpacingDecoration(AppUtils.dp2px(getResources(),10)));
		videoRecycler.setLayoutManager(layoutManager);
		VideoThumbAdapter adapter = new VideoThumbAdapter(this, detection_videos.first, "CarDetailActivityNew");
		videoRecycler.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<DetectionVideos.DectVideoItem>() {
            @Override
            public void onItemClick(View view, int viewType, DetectionVideos.DectVideoItem item) {
                openVideoDetail(item);
            }

            @Override
            public boolean onItemLongClick(View view, int viewType, DetectionVideos.DectVideoItem data) {
                return false;
            }
        });
	}
	
	private void openVideoDetail(DetectionVideos.DectVideoItem item) {
		new CarDetailPresenter(this,this).playDetectionVideo(item);
	}
	
	private boolean isAccidentCar() {
		// Reads the report, so it must only be called after loadCarDetail has stored one.
		return report.getDetection().getAccidentCar() == 1;
	}
	
	/**
	 * The env text is matched by prefix against five standards; any other text leaves the icon as
	 * the layout set it.
	 */
	private void setCarEnvIcon(ImageView iconImageView) {
		if (car != null && !TextUtils.isEmpty(car.getCarEnv())) {
			if (car.getCarEnv().startsWith("国Ⅰ")) {
				iconImageView.setImageResource(R.drawable.icon_car_env_1);
			} else if (car.getCarEnv().startsWith("国Ⅱ")) {
				iconImageView.setImageResource(R.drawable.icon_car_env_2);
			} else if (car.getCarEnv().startsWith("国Ⅲ")) {
				iconImageView.setImageResource(R.drawable.icon_car_env_3);
			} else if (car.getCarEnv().startsWith("国Ⅳ")) {
				iconImageView.setImageResource(R.drawable.icon_car_env_4);
			} else if (car.getCarEnv().startsWith("国Ⅴ")) {
				iconImageView.setImageResource(R.drawable.icon_car_env_5);
			}
		}
	}
	
	/**
	 * Any value other than the exact family-use text, null included, counts as not family use.
	 */
	private boolean isNotFamilyUse(String useType) {
        return !"家庭用车".equals(useType);
    }
	
	/**
	 * The color is chosen by priority: accidents (red), then special (orange), then light (blue),
	 * then normal. For example accidentNum 0 and specialNum 2 show the detected count in orange. A
	 * normal item makes its value text INVISIBLE, keeping its space.
	 */
	private void bindDetectionItem(DetectionItem item, TextView valueView, ImageView iconView, int itemCategory) {
		final int total = item.getTotalPart();
		final int detect = item.getDetectPartNum();
	    final int abnormalCount = item.getAccidentNum();
	    final int specialCount = item.getSpecialNum();
	    final int lightCount = item.getNormalNum();
	    
	    if (abnormalCount > 0) {
            valueView.setText(detect+"项");
            valueView.setTextColor(getResources().getColor(R.color.red_car_detect_sg));
            valueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_defect_red, 0);
        
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.arrow_car_gray);
        }  else if (specialCount > 0) {
        	valueView.setText(detect+"项");
            valueView.setTextColor(getResources().getColor(R.color.orange_car_detect_special));
            valueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_defect_orange, 0);
            
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.arrow_car_gray);
        } else if (lightCount > 0) {
        	valueView.setText(detect+"项");
        	valueView.setTextColor(getResources().getColor(R.color.blue_car_detect_common));
        	valueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_defect_blue, 0);
            
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.arrow_car_gray);
        } else {
        	valueView.setText("正常");
        	valueView.setTextColor(getResources().getColor(R.color.black_car_detect_normal));
        	valueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_car_status_normal, 0);
        
            valueView.setVisibility(View.INVISIBLE);
            iconView.setVisibility(View.VISIBLE);
        }
        
	    ((ViewGroup)valueView.getParent()).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    StatService2.logViewClick(v);
				openReport(itemCategory);
			}
		});
	    
	    // Shows parts left after the detected ones, e.g. total 20 and detect 15 give "5项"; zero or
	    // fewer hides the count.
	    TextView totalView = totalViews[itemCategory];
	    final int others = total - detect;
	    if (others > 0) {
	    	totalView.setText(String.valueOf(others) + "项");
	    	totalView.setVisibility(View.VISIBLE);
	    } else {
	    	totalView.setVisibility(View.GONE);
	    }
	}
	
	//首次上牌时间与出厂时间相差一年以上提示
	private boolean isFirstRegistrationGap() {
		// A factory value of four characters or fewer is read as a year and becomes January 1; a
		// longer one is read as year-month and becomes day 1. The registration date keeps its
		// first seven characters. A missing date stays 0, so a missing factory date with a present
		// registration date gives a large gap. The threshold 365 * 24 * 3600 * 1000l is computed
		// as a long, 31,536,000,000 ms.
		long exfactorymonth = 0l;
		String ymDate;//生产日期
		String ym = report.getCertificate().getExfactorymonth();
		if (ym != null) {
			if (report.getCertificate().getExfactorymonth().length() <= 4) {
				ymDate = report.getCertificate().getExfactorymonth() + "-01-01 00:00:00";
			} else {
				ymDate = report.getCertificate().getExfactorymonth() + "-01 00:00:00";
			}
			exfactorymonth = AppUtils.parseDateTime(ymDate);
		}

		long ymMonth = 0l;
		String ympailiang = report.getCertificate().getYm();//上牌日期
		if (ympailiang != null) {
			ymDate = report.getCertificate().getYm().substring(0, 7) + "-01 00:00:00";
			ymMonth = AppUtils.parseDateTime(ymDate);
		}
		if ((ymMonth - exfactorymonth) >= 365 * 24 * 3600 * 1000l) {
			return true;
		}

		return false;
	}
	
	private void bindListeners() {
		webImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    
			    StatService2.logViewClick(v);
				// With no static report URL only a toast shows; otherwise the web report opens
				// from a copy of the launch intent, the H5 report switch is turned on, and this
				// screen closes.
				if (car == null || TextUtils.isEmpty(car.getStaticReport())) {
					ToastHelper.showToast("没有详版", getApplicationContext());
					return;
				}
				
				Intent intent = new Intent(getIntent());
				String url = car.getStaticReport() + "?os=android";
				intent.putExtra(AuctionConstants.urlClassName, url);
				intent.setClass(CarDetailActivityNew.this, WebCarDetailActivity.class);
				startActivity(intent);
				updateH5ReportSwitch(true);
				finish();
			}
		});
		
		findViewById(R.id.more_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    
			    StatService2.logViewClick(v);
				// The more-parameters page needs a loaded report with an arguments URL.
				if (report == null || TextUtils.isEmpty(report.getArguments_html())) {
					ToastHelper.showToast("返回url为空", CarDetailActivityNew.this.getApplicationContext());
					return ;
				}
				if (report != null) {
					startActivity(new Intent(CarDetailActivityNew.this, WebActivity.class).
							putExtra("title", "更多参数").
							putExtra(URL.class.getSimpleName(), report.getArguments_html()));
				}
			}
		});
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				// Pages are zero-based, so the indicator shows pos + 1 of the list size.
				indicatorView.setText((pos + 1) + "/" + imageList.size());
			}

			@Override
			public void onPageScrolled(int pageIndex, float percent, int offset) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		
		//出价
		priceInputLayout.setBidOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    
			    StatService2.logViewClick(v);
			    //赋值使用车属性和报废日期
				if (car != null && report != null && report.getCar() != null) {
					car.setUseType(report.getCar().getUseType());
					car.setScrapTime(report.getCar().getForceDate());
				}
				if (car instanceof Auction && report != null) {
					new CarDetailPresenter(CarDetailActivityNew.this, CarDetailActivityNew.this, isAuction,
							report.getSpecial_html(), car).setFromType(0);
				}
			}
		});
		
		priceInputLayout.setBtnOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    
			    StatService2.logViewClick(v);
			    //赋值使用车属性和报废日期
			    if (car != null && report != null && report.getCar() != null) {
					car.setUseType(report.getCar().getUseType());
					car.setForceDate(report.getCar().getForceDate());
				}
				if (car != null) {
					new CarDetailPresenter(CarDetailActivityNew.this, CarDetailActivityNew.this, balanceChecker, car).onBidClick();
				}
				
			}
		});
		
		// A retry from the error view reloads both the report and the bid information.
		progressLayout.setOnRefreshListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    
			    StatService2.logViewClick(v);
				loadCarDetail();
				loadBidInformation();
			}
		});

		findViewById(R.id.spec_checkitem).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    
			    StatService2.logViewClick(v);
			    if (report != null) {
					new CarDetailPresenter(CarDetailActivityNew.this, CarDetailActivityNew.this,
							isAuction, report == null ? null : report.getSpecial_html(),car).openAccidentPage(viewAccident, isShowConfirm, 0);
				}
			}
		});
		findViewById(R.id.ll_car_isssg).setOnClickListener(new OnClickListener() {//重大事故车
			@Override
			public void onClick(View v) {
                StatService2.logViewClick(v);
                if (report != null) {
					new CarDetailPresenter(CarDetailActivityNew.this, CarDetailActivityNew.this,
							isAuction, report == null ? null : report.getSpecial_html(),car).openAccidentPage(viewAccident, isShowConfirm, 0);
				}
			}
		});

		findViewById(R.id.maintain_record).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    
			    StatService2.logViewClick(v);
			    // A repeat tap inside the double-click window, keyed by this view's id, is
			    // ignored.
			    if (AppUtils.isFastDoubleClick(String.valueOf(R.id.maintain_record))) {
					if (AppConfig.isDebug) {
						Log.d("CarDetailActivity", "isFastDoubleClick");
					}
					//快速双击时不处理
					return;
				}
			    
				// Type 0 is the first query; a 20331 reply asks for confirmation and retries with
				// type 1.
				requestMaintenance(0);
			}
		});
		
		//nsv滑动
		scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX,
					int scrollY, int oldScrollX, int oldScrollY) {
				// The fade runs over the distance where the pager slides under the toolbar. alpha
				// = scrollY / threshold * 255, capped at 255, with 20 or less snapped to 0; e.g.
				// threshold 500 and scrollY 250 give 127. The detail buttons use 255 - alpha /
				// 0.75, which is 85 at alpha 127 and 0 from alpha 191.25. The top buttons use
				// (alpha - 191.25) / 0.25, which is 0 until 191.25 and 127 at alpha 223, so the
				// two sets cross-fade without overlap.
				float threshold = (viewPager.getHeight() - toolbar.getHeight());
				int alpha = (int) ((scrollY / threshold) * 255);
				if (alpha >= 255) {
					alpha = 255;
				}
				
				if (alpha <= 20) {
					alpha = 0;
				}
	            toolbar.getBackground().mutate().setAlpha(alpha);
	            mWebCenterTitle.setAlpha(alpha/255.0f);
	            
	            int restValue = Math.max(Math.min((int) ((255 - alpha / 0.75f)), 255), 0);
	            detailBackButton.getBackground().mutate().setAlpha(restValue);
	            detailShareButton.getBackground().mutate().setAlpha(restValue);
	            detailFollowButton.getBackground().mutate().setAlpha(restValue);
	            
	            int actionBarValue = Math.max(Math.min((int) ((alpha - 191.25f) / 0.25f), 255), 0);
	            actionBackButton.getBackground().mutate().setAlpha(actionBarValue);
	            topShareButton.getBackground().mutate().setAlpha(actionBarValue);
	            topFollowButton.getBackground().mutate().setAlpha(actionBarValue);
	            
	            // Uses the unclamped ratio, so it is true from one full threshold of scroll
	            // onward.
	            isTitleVisible = scrollY*1.0 / threshold >= 1;	
			}
		});

		findViewById(R.id.fl_action_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    StatService2.logViewClick(v);
				finish();
			}
		});
		
		videoMoreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    
			    StatService2.logViewClick(v);
				// Opens the full video list; nothing happens before the report loads or when it
				// has no videos.
				if (report == null || report.getDetection_videos() == null) {
					return;
				}
				DetectionVideoActivity.start(CarDetailActivityNew.this, report.getDetection_videos().all, "CarDetailActivityNew");
			}
		});
		
		setupEnvHelp();
	}
	
	private void setupEnvHelp() {
		// The help icon is always shown; the dialog needs the report's certificate, so taps before
		// loading do nothing.
		findViewById(R.id.iv_env_help).setVisibility(View.VISIBLE);
		((ViewGroup)carEnvView.getParent()).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    StatService2.logViewClick(v);
				if (report == null || report.getCertificate() == null) {
					return;
				}
				
				showEnvStandardDialog(report.getCertificate().getVehiModel(), report.getCertificate().getEngineModel());
			}
		});
	}
	
	/**
	 * Shows the loading dialog for the request, and a reply with code 20331 can lead to a second
	 * call with type 1 through the confirm dialog.
	 */
	private void requestMaintenance(final int maintenanceType) {
		if (report == null || report.getCar() == null) {
			return;
		}
		
		// The car id is turned into a string by concatenation.
		BuyerApi.getInstance().queryMaintenance(getClass().getName(), maintenanceType, report.getCar().getCarid() + "", new RequestCallback() {
			@Override
			public void onStart() {
				progressDialog.show();
			}
			
			@Override
	        public void onFailure(Throwable e, int httpCode, String content) {
	            progressDialog.dismiss();
	            ErrorHandler.showError(e, httpCode, content);
	        }

			@Override
			public void onSuccess(Object object) {
	            handleResult((Result<PayMaintenance>)object);
			}
			
			public void handleResult(Result<PayMaintenance> result) {
	            progressDialog.dismiss();
	            // Code 0 opens the maintenance screen with the returned data; 20331 shows its
	            // tooltip in a confirm dialog; any other code shows the result error.
	            if (result.getResultCode() == 0) {
	                Intent intent = new Intent(CarDetailActivityNew.this, MaintenanceActivity.class);
	                intent.putExtra(PayMaintenance.class.getSimpleName(), result.getResultData());

	                startActivity(intent);
	            } else if (result.getResultCode() == 20331) {
	                AppUtils.showConfirmDialog("确认支付", result.getResultData().getTooltip(), "继续查看", "取消", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss();
	                        // Confirming sends type 1; cancelling only closes the dialog.
	                        requestMaintenance(1);
	                    }
	                }, new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss();
	                    }
	                }, CarDetailActivityNew.this);
	            } else {
	                AppUtils.showResultError(result, CarDetailActivityNew.this);
	            }
	        }
		});
	}
	
	//查看置拍报告
	private void openReport(int itemCategory) {
		// Reuses and retargets the launch intent, adding the category list, the current car
		// (possibly the Auction swapped in by loadBidInformation), the slot index and the
		// description flag.
		if (report != null) {
			Intent intent = getIntent();
			intent.setClass(this, ReportActivity.class);

			intent.putExtra(Category.class.getSimpleName(), (Serializable) report.getCategory());
			intent.putExtra(Car.class.getSimpleName(), car);
			intent.putExtra("index", itemCategory);
			intent.putExtra("iReportDescFlag",report.getiReportDescFlag());
			intent.putExtra("specialHtml", report.getSpecial_html());
			startActivity(intent);
		}
	}
	
	//展示Dialog
	public void showTipDialog(String info, String title) {
		// The info text is parsed as HTML before it is shown.
		TextView contentView = AppDialog.createContentTextView(this, 10, 0, 10, 10);
		contentView.setText(Html.fromHtml(info));
		AppDialog.showViewDialog(this, false, title, contentView, "我知道了", null);
	}

	//0关闭，1开启
	private void updateH5ReportSwitch(final boolean isShow) {
		// true sends "1" and false sends "0"; the local switch is saved only when the server
		// returns code 0.
		final String toggle = isShow ? "1" : "0";
		BuyerApi.getInstance().modifyH5ReportSwitch("midifyH5ReportSwitch", toggle, new RequestCallback() {

			@Override
			public void onSuccess(Object object) {
                // Called after this activity has finished, so the result handlers use the
                // application context.
                handleResult((Result<Object>)object);
			}

			@Override
			public void onFailure(Throwable e, int httpCode, String content) {
                ErrorHandler.showError(e, httpCode, content);
			}

            public void handleResult(Result<Object> result) {
                if (result.getResultCode() == 0) {
                    AppUtils.saveH5ReportSwitch(getApplicationContext(), isShow);
                } else {
                    AppUtils.showResultError(result, getApplicationContext());
                }
            }

			@Override
			public void onStart() {}
		});
	}
	
	private void showEnvStandardDialog(String vehiModel, String engineModel) {
	    View view = LayoutInflater.from(this).inflate(R.layout.layout_env_stand_des, null);
	    TextView vehiModelView = (TextView) view.findViewById(R.id.tv_car_model);
	    TextView engineModelView = (TextView) view.findViewById(R.id.tv_engine_model);
	    
	    // An empty value hides its own row; when both are empty the container of both rows is
	    // hidden too, yet the dialog still opens with only its title.
	    if (!TextUtils.isEmpty(vehiModel)) {
	    	vehiModelView.setText(vehiModel);
	    } else {
	    	((ViewGroup)vehiModelView.getParent()).setVisibility(View.GONE);
	    }
	    
	    if (!TextUtils.isEmpty(engineModel)) {
	    	engineModelView.setText(engineModel);
	    } else {
	    	((ViewGroup)engineModelView.getParent()).setVisibility(View.GONE);
	    }
	    
	    if (TextUtils.isEmpty(vehiModel) && TextUtils.isEmpty(engineModel)) {
	    	((ViewGroup)engineModelView.getParent().getParent()).setVisibility(View.GONE);
	    }
	    
	    AppDialog.showViewDialog(this, false, "环保标准说明", view, "确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
                StatService2.logViewClick(v);
			}
		});
	}

	@Override
	public void onClick(View v) {
		StatService2.logViewClick(v);
		// Only the zhifenqi row is registered with this listener, in initViews.
		switch(v.getId()) {
            case R.id.car_detail_zhifenqi:
                TextView contentView = AppDialog.createContentTextView(this, 10, 0, 10, 10);
				contentView.setText(getString(R.string.tip_fail_republish_car));
                // The dialog shows this fixed explanation text.
                contentView.setText("置分期是为优驰拍签约车商定制开发的二手车新零售金融解决方案");
                AppDialog.showViewDialog(this, false, "置分期", contentView, "我知道了", null);
                break;
        }

	}
}
