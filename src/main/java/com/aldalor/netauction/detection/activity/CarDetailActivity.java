/*
 * Shows one car's detail page from the car and flags in the launching intent. It fetches the
 * inspection report, and for auction data also the bid information, whose Auction then replaces
 * the car field. The report drives the web pages, the report screen and the maintenance lookup.
 * The bid information fills the integral text, binds the follow button and sets the bottom price
 * bar. A local broadcast receiver, registered in onCreate and removed in onDestroy, keeps the
 * price bar in step with auction start, bid cancellation and auction end.
 */
package com.aldalor.netauction.detection.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.bid.AuctionActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.BidInformation;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.Category;
import com.aldalor.netauction.core.model.Ids;
import com.aldalor.netauction.core.model.Image;
import com.aldalor.netauction.core.model.PayMaintenance;
import com.aldalor.netauction.core.model.Report;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.io.Serializable;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.AuctionConstants;
import unnamed.BuyerApi;
import unnamed.ErrorHandler;
import unnamed.ImagePagerAdapter2;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.LocalBroadcastHelper;
import unnamed.PushRouteHandler;
import unnamed.RequestCallback;
import unnamed.ScreenUtil;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;
import unnamed.TrackingKeys;

public class CarDetailActivity extends BaseActionBarActivity implements View.OnClickListener {
	
	/**
	 * Read from the "isEncrypt" extra, defaulting to 0, and passed unchanged to the report
	 * request.
	 */
	private int encryptFlag;
	
	private ViewPager viewPager;

    // 图片下标
    private TextView indicatorText;
	
	// 车辆信息报告书
	private Report report;
	private List<Image> images;
	private ImagePagerAdapter2 imagePagerAdapter;

    private boolean isAuctionData;	// 标识数据类型，是否竞拍数据
    private boolean inAuctionTime;	// 当前是否在竞拍时间段
	
	private PushRouteHandler sourceData;	// 用于登录携带参数

    private ProgressLayout progressLayout;
	private View containerView;

    private LinearLayout priceInputLayout;
    private TextView priceText;
    private TextView bidActionText;
	private LoadingDialog progressDialog;
    // 请求返回ResultData
	private Car car;

    private TextView giveIntegralText;
    // 竞拍状态变化-广播
    private BroadcastReceiver statusReceiver;

	/**
	 * Reads the launch extras; when the intent is null it returns before anything is set. When
	 * isAuctionData is true the Car extra must be an Auction, since it is cast to one here and in
	 * every later auction branch.
	 */
	private void initViews() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
        // The Car extra is keyed by the Car class's simple name; the same key is used when
        // forwarding the car to AuctionActivity and ReportActivity.
        car = (Car) intent.getSerializableExtra(Car.class.getSimpleName());
        isAuctionData = intent.getBooleanExtra("isAuctionData", false);

        encryptFlag = intent.getIntExtra("isEncrypt", 0);
        sourceData = (PushRouteHandler) intent.getSerializableExtra(PushRouteHandler.class.getSimpleName());
        if (isAuctionData) {
			//判断是否在竞价时间内
			inAuctionTime = AppUtils.isInTimeRange(((Auction) car).getStartTime(), ((Auction) car).getEndTime(), "");
			// A hasFollow of 1 shows the checked icon; any other value shows the unchecked one.
			int favoriteRes = car.getHasFollow() == 1 ? R.drawable.collection_checked : R.drawable.collection_unchecked;
			checkButton.setVisibility(View.VISIBLE);
			checkButton.setImageResource(favoriteRes);
		} else {
			// Non-auction data counts as always inside the time window, so it always gets the
			// bottom padding.
			inAuctionTime = true;
		}
        if (inAuctionTime) {
            applyBottomPadding();
        }
	}

	/**
	 * Order matters here: the layout and title bar exist before initViews sets the follow icon and
	 * padding, and getPageKey finds the views the receiver and callbacks use. Both requests read
	 * the car that initViews loaded. The bid request runs only for auction data, so non-auction
	 * pages never reach updateDetailViews.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		TimingTracker.startActivityTiming(this, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_detail);
        trackPage = false;
        setTitleBar("车辆详情", 0, null, 0);
		initViews();

        getPageKey();
        clearState();
        requestReport();
		if (isAuctionData) {
			requestBidInfo();
		}
        notifyActivityFinished();
		TimingTracker.stopActivityTiming(this, "onCreate");
	}

    // 关注/取消关注按钮
    private void bindFollowButton() {
        // Called after each successful bid-info response; setOnClickListener replaces the previous
        // listener, so repeated calls do not stack handlers.
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // The flag sent is the opposite of the current state: hasFollow 1 sends "0" to
                // unfollow, anything else sends "1".
                String hasFavorite = car.getHasFollow() == 1 ? "0" : "1";
                BuyerApi.getInstance().follow(this.getClass().getName(), hasFavorite, car.getAuctionCarId(), new RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResult((Result) response);
                    }

                    @Override
                    public void onStart() {
						// The dialog shown here is dismissed in both onFailure and handleResult.
						progressDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable t, int s, String errorMsg) {
						progressDialog.dismiss();
                        ErrorHandler.showError(t, s, errorMsg);
                    }

                    public void handleResult(Result result) {
						progressDialog.dismiss();
                        if (result.getResultCode() == 0) {
                            // The toggle uses the state when the response arrives, flipping
                            // hasFollow between 1 and 0 and swapping the icon to match.
                            if (car.getHasFollow() == 1) {
                                ToastHelper.showToast("取消关注成功", getApplicationContext());
                                car.setHasFollow(0);
                                checkButton.setImageDrawable(getResources().getDrawable(R.drawable.collection_unchecked));
                            } else {
                                ToastHelper.showToast("添加关注成功", getApplicationContext());
                                car.setHasFollow(1);
                                checkButton.setImageDrawable(getResources().getDrawable(R.drawable.collection_checked));
                            }
                        } else {
                            AppUtils.showResultError(result, getApplicationContext());
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visible stretch of the page is reported once.
        AppUtils.onPageStart(TrackingKeys.PageNames.CAR_DETAIL_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.onPageEnd(TrackingKeys.PageNames.CAR_DETAIL_PAGE);
    }

    /**
     * Finds and prepares the views and the loading dialog that the callbacks share, then binds the
     * click listeners, which need those views to exist.
     */
    private void getPageKey() {
		progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        
		priceInputLayout = (LinearLayout) findViewById(R.id.input_price_layout);
		priceText = (TextView) findViewById(R.id.showCurrent);
    	bidActionText = (TextView) findViewById(R.id.showAction);

        indicatorText = (TextView) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
		params.width = ScreenUtil.getDisplayMetrics(this).widthPixels;
		// Keeps the pager at 16:9 of the screen width: a 1080-pixel width gives 1080 * 9 / 16 =
		// 607 pixels, with integer division dropping the .5.
		params.height = params.width * 9 / 16;
		viewPager.setLayoutParams(params);
		containerView = findViewById(R.id.cobviewContainer);
		// The adapter holds this same list, so the page indicator's count follows its size.
		images = new ArrayList<Image>();
		imagePagerAdapter = new ImagePagerAdapter2(this, images);
		viewPager.setAdapter(imagePagerAdapter);

		findViewById(R.id.goto_check_details).setOnClickListener(this);

		giveIntegralText = (TextView) findViewById(R.id.tv_return_zhijin);

        bindClickListeners();
    }

    // 注册竞拍状态广播
    private void notifyActivityFinished() {
        statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The instanceof checks guard the Auction casts, so a plain Car ignores the start
                // and cancel events.
                if ("auction_already_start".equals(action) && car instanceof Auction) {
                    ((Auction) car).setStatus(502);
                    updatePriceText(car);
                } else if (("e_delprebid_success".equals(action) || "e_delbid_success".equals(action)) && car instanceof Auction) { // 取消出价成功
                    ((Auction) car).setMyPrice(0.0);
                    updatePriceText(car);
                } else if ("auction_finish".equals(action)) { // 竟拍结束
                    priceInputLayout.setVisibility(View.GONE);
                    applyBottomPadding();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("auction_already_start");
        filter.addAction("e_delprebid_success");
        filter.addAction("e_delbid_success");
        filter.addAction("auction_finish");
        LocalBroadcastHelper.getInstance(this).registerReceiver(statusReceiver, filter);
    }

    /**
     * Sets only the bottom padding of the detail container, 10 dp converted to pixels for this
     * screen; the other three sides become 0.
     */
    private void applyBottomPadding() {
        int paddingBottom = AppUtils.dpToPx(getResources(), 10);
        findViewById(R.id.car_detail_container).setPadding(0, 0, 0, paddingBottom);
    }

    private void clearState() {
    }

    // 取得竞拍详情
    private void requestBidInfo() {
        BuyerApi.getInstance().getBidInformation(this.getClass().getName(), car.getAuctionCarId(), "", "",
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResult((Result) response);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(Throwable t, int s, String errorMsg) {
                        super.onFailure(t, s, errorMsg);
                        ErrorHandler.showError(t, s, errorMsg);
                    }

                    public void handleResult(Result<BidInformation> result) {
                        if (result.getResultCode() != 0) {
                            AppUtils.showResultErrorOrLogin(result, CarDetailActivity.this, true, sourceData != null ? sourceData.buildLoginExtras() : null);
                        } else {
                            // The returned data is cast to Auction and takes over the car field.
                            // The four ids are copied from the old car first, so later requests
                            // and the report screen keep the same car, order, auction and
                            // detection ids.
                            Auction auction = (Auction) result.getResultData();
                            auction.setAuctionCarId(car.getAuctionCarId());
                            auction.setOrderId(car.getOrderId());
                            auction.setAuctionId(car.getAuctionId());
                            auction.setDetectionId(car.getDetectionId());
                            car = auction;
                            updateDetailViews();
                        }
                    }
                });
    }

    // 取得车辆信息报告书
    private void requestReport() {
        // The report's actions (check details, base info, certificate, accident items, maintenance
        // record) do nothing until it arrives.
        BuyerApi.getInstance().requestCarDetail(this.getClass().getName(), car.getAuctionCarId(), car.getDetectionId(), encryptFlag, "0", null,
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResult((Result) response);
                    }

                    public void handleResult(Result<Report> result) {
                        if (result.getResultCode() == 0) {
                            // Only a zero result code stores the report; an error code shows the
                            // message and leaves report null.
                            report = result.getResultData();
                        } else {
                            AppUtils.showResultError(result, CarDetailActivity.this);
                        }
                    }
                });
    }

    // 设置页面相关信息
    private void updateDetailViews() {
        if (isAuctionData) {
            if (!TextUtils.isEmpty(car.getGiveIntegral())) {
                giveIntegralText.setVisibility(View.VISIBLE);
                giveIntegralText.setText(car.getGiveIntegral());
            } else {
                giveIntegralText.setVisibility(View.GONE);
            }
        }

        bindFollowButton();
        updatePriceText(car);
    }

    /**
     * Does nothing for non-auction data; otherwise data must be an Auction. A price of 0 shows the
     * entry prompt, labelled as a proxy bid for status 501 and a plain bid otherwise. A non-zero
     * price shows the user's bid with a cancel label for status 501 or 502; any other status
     * leaves both texts unchanged.
     */
    private void updatePriceText(Ids data) {
		if (isAuctionData) {
			DecimalFormat format = new DecimalFormat();
			// Groups every three digits after rounding to a whole number: 12345.6 rounds to 12346
			// and prints as "12,346".
			format.applyPattern("##,###");

			int status = ((Auction) data).getStatus();

			double price = ((Auction) data).getMyPrice();
			if (price == 0) {
                priceText.setText("输入金额 (单位：元)");
                bidActionText.setText(status == 501 ? "代理出价" : "出价");
            } else if (status == 501) {
                priceText.setText("您当前出价：" + format.format(Math.round(price)) + "元");
                bidActionText.setText("取消代理");
            } else if (status == 502) {
                priceText.setText("您当前出价：" + format.format(Math.round(price)) + "元");
                bidActionText.setText("取消出价");
				// With no cancellations left (a count of 0 or below), the cancel button is greyed
				// and the price bar is disabled.
				if (((Auction) data).getChanceCancelNum() <= 0) {
					// 灰色按钮
					bidActionText.setBackgroundResource(R.drawable.disable_btn_bg);
					bidActionText.setTextColor(getResources().getColor(R.color.white_60_percent_trans));
					priceInputLayout.setEnabled(false);
				}
			}
		}
    }

    /**
     * Each web-page action opens WebActivity with a title and the matching HTML value from the
     * report, stored under URL's simple name as the key.
     */
    private void bindClickListeners() {
        findViewById(R.id.report_carbase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (report != null) {
                    startActivity(new Intent(CarDetailActivity.this, WebActivity.class)
                            .putExtra("title", "基础信息")
                            .putExtra(URL.class.getSimpleName(), report.getCar_html()));
                }
            }
        });

        findViewById(R.id.report_certificate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (report != null) {
                    startActivity(new Intent(CarDetailActivity.this, WebActivity.class)
                            .putExtra("title", "证件信息")
                            .putExtra(URL.class.getSimpleName(), report.getCredentials_html()));

                }
            }
        });

		/**
		 * 轮播滑动事件，修改下标
		 */
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so selecting position 0 of 5 images shows "1/5".
				indicatorText.setText(position + 1 + "/" + images.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
        // 底部价格
		priceInputLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				// 竞拍出价
				if (isAuctionData) {
					// Forwards the launching intent, with its original extras, to AuctionActivity.
					// It first adds the current status and replaces the Car extra with the latest
					// Auction.
					Auction auction = (Auction) car;
					int status = auction.getStatus();
					Intent auctionIntent = getIntent();
					auctionIntent.putExtra(AuctionConstants.AuctionStatus.class.getSimpleName(), auction.getStatus());
					auctionIntent.putExtra(Car.class.getSimpleName(), auction);
					auctionIntent.setClass(CarDetailActivity.this, AuctionActivity.class);
					startActivity(auctionIntent);
				}
			}
		});
        // Retry加载
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                clearState();
                requestBidInfo();
            }
        });
        // 事故项与特定项HTML
        findViewById(R.id.spec_checkitem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                if (report != null) {
                    startActivity(new Intent(CarDetailActivity.this, WebActivity.class)
                            .putExtra("title", "事故项与特定项")
                            .putExtra(URL.class.getSimpleName(), report.getSpecial_html()));

                }
            }
        });
        // 保养记录
        findViewById(R.id.maintain_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Repeated taps inside the fast-double-click window, keyed by this view's id, are
                // dropped so only one maintenance request starts.
                if (AppUtils.isFastDoubleClick(String.valueOf(R.id.maintain_record))) {
                    if (AppConfig.isDebug) {
                        Log.d("CarDetailActivity", "isFastDoubleClick");
                    }
                    return;
				}
                // The first request passes 0; a 20331 reply then asks the user before retrying
                // with 1.
                requestMaintenance(0);
            }
        });
    }

    /**
     * Needs the report, since the car id sent comes from it; without a report the call returns
     * without a request. confirmPayment is 0 on the first try and 1 after the user agrees to pay.
     */
    private void requestMaintenance(final int confirmPayment) {
        if (report == null) {
            return;
        }
        // Concatenating with "" turns the car id into a String for the request.
        BuyerApi.getInstance().getMaintenanceRecords(this.getClass().getName(), confirmPayment, "" + report.getCar().getCarid(),
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResult((Result) response);
                    }

                    @Override
                    public void onStart() {
						progressDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable t, int s, String errorMsg) {
						progressDialog.dismiss();
                        ErrorHandler.showError(t, s, errorMsg);
                    }

                    public void handleResult(Result<PayMaintenance> result) {
						progressDialog.dismiss();
                        if (result.getResultCode() == 0) {
                            // On a zero code, opens MaintenanceActivity with the PayMaintenance
                            // data under its simple class name, which that screen reads back.
                            Intent intent = new Intent(CarDetailActivity.this, MaintenanceActivity.class);
                            intent.putExtra(PayMaintenance.class.getSimpleName(), result.getResultData());
                            startActivity(intent);

                        } else if (result.getResultCode() == 20331) { // 需要支付确认
                            DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Agreeing re-sends with confirmPayment 1; the reply comes
                                    // back through this same handler and opens the records on a
                                    // zero code.
                                    requestMaintenance(1);
                                }
                            };

                            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            };

                            // The dialog text is the result's tooltip; cancelling only closes the
                            // dialog.
                            AppUtils.showConfirmDialog("确认支付",
                                    result.getResultData().getTooltip(),
                                    "继续查看", "取消",
                                    confirmListener, cancelListener, CarDetailActivity.this);
                        } else {
                            AppUtils.showResultError(result, CarDetailActivity.this);
                        }
                    }
                });

    }
    /**
     * Unregisters the receiver and clears the field, so a second call does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (statusReceiver != null) {
            LocalBroadcastHelper.getInstance(this).unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
    }

    // 打开车辆信息报告书
	private void openReport() {
		Intent intent;
		if (report != null) {
			// Reuses the launching intent, so its original extras travel to ReportActivity along
			// with the report category, the current car and the report description flag.
			intent = getIntent();
			intent.setClass(this, ReportActivity.class);
			intent.putExtra(Category.class.getSimpleName(), (Serializable) report.getCategory());
			intent.putExtra(Car.class.getSimpleName(), car);
			intent.putExtra("iReportDescFlag", report.getiReportDescFlag());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		StatService2.logViewClick(v);
		// Both ids lead to the report screen; any other view id is only logged by the click
		// statistics.
		switch (v.getId()) {
		case R.id.cobview:
		case R.id.goto_check_details:
			openReport();
			break;
        }

	}
}
