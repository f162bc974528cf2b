/*
 * Shows the result screen after a bid: it reads the bid details from the launching Intent, shows a
 * price-change box and an optional red-packet dialog, lists recommended cars, and lets the user
 * submit a new price. onCreate must read the extras first (initViews), then bind and fill the
 * views (applyRedTheme, which calls updateBidViews and loadRecommendCars), then attach listeners
 * (getPageKey). A successful price change overwrites the bid fields from the server reply and
 * reruns the same view refresh and recommendation load. recommendAuctions is one list shared by
 * the adapter, the exposure reports and the id string handed to detail pages.
 */
package com.aldalor.netauction.auctionhall.bid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.RecommendCarFragment;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.BidRet;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.detection.update.activity.CarDetailActivityNew2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BidSuccessRecommendAdapter;
import unnamed.BuyerApi;
import unnamed.CarAuctionHelper;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.MyFollowFragment;
import unnamed.PreferenceKeys;
import unnamed.TrackingKeys;
import unnamed.RequestCallback;
import unnamed.SimpleDialogFragment;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

public class BidSuccessActivity extends BaseActionBarActivity {

    public static final String TAG = BidSuccessActivity.class.getSimpleName();
    private Handler handler = new Handler();
    private TextView nowPriceText, smallTipText, bigTipText;
    private TextView modifyPriceText, likeTipText, noBidTipText;
    private EditText priceInput;
    private LinearLayout likeLayout;
    private LinearLayout canBidLayout, noBidLayout;
    private View dividerView;
    private RecyclerView recommendList;
    private String auctionCarId;
    /**
     * -1 when the Intent has no "position" extra; passed unchanged to postConsignRequest.
     */
    private int listPosition = -1;
    /**
     * Created once in initViews and only changed in place (clear/addAll), because the adapter
     * keeps this same list object.
     */
    private List<Auction> recommendAuctions;
    private Car car;
    private String bidPrice;
    private String bidMessage;
    private String bidPath;
    /**
     * 1 loads similar cars, 2 loads guess-like cars, and any other value hides the recommendation
     * section; 2 is also required for the price-change box to appear.
     */
    private int recommendType = -1;
    private int logistics;
    //当前可修改次数
    private int bidChanceNum;
    private String carId;
    private BidSuccessRecommendAdapter recommendAdapter;
    private String whereFrom;
    /**
     * Bound in applyRedTheme but not read or changed anywhere in this class.
     */
    private View winRateLayout;
    private TextView winRateText;
    private int winRate;
    private int isFirstBuyer;
    private int firstBid;
    private SimpleDialogFragment redPacketDialog;
    private String rankText;
    private String rankUrl;
    private String endTime;
    private LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_success);
        setTitleBar("", 0, "", 0);
        initViews();
        applyRedTheme();
        getPageKey();
        // Called again after each successful price change with the updated bidPrice.
        CarAuctionHelper.postConsignRequest(handler, getContext(), auctionCarId, whereFrom, listPosition, bidPrice, true);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        // Missing int extras default to -1 (position, logistics, bidChanceNum, recommendType) or 0
        // (winRate, isFirstBuyer, firstBid); missing strings stay null.
        listPosition = getIntent().getIntExtra("position", -1);
        car = (Car) getIntent().getSerializableExtra("car");
        bidPrice = getIntent().getStringExtra("price");
        bidPath = getIntent().getStringExtra("path");
        logistics = getIntent().getIntExtra("logistics", -1);
        bidMessage = getIntent().getStringExtra("message");
        bidChanceNum = getIntent().getIntExtra("bidChanceNum", -1);
        auctionCarId = getIntent().getStringExtra("auctionCarId");
        carId = getIntent().getStringExtra("carId");
        recommendType = getIntent().getIntExtra("recommendType", -1);

        winRate = getIntent().getIntExtra("winRate", 0);
        isFirstBuyer = getIntent().getIntExtra("isFirstBuyer", 0);
        firstBid = getIntent().getIntExtra("firstBid", 0);
        rankText = getIntent().getStringExtra("rankText");
        rankUrl = getIntent().getStringExtra("rankUrl");
        endTime = getIntent().getStringExtra("endTime");
        whereFrom = getIntent().getStringExtra("where_from");
        // Must exist before getRecommendAdapter wraps it and before any recommendation request
        // fills it.
        recommendAuctions = new ArrayList<>();
    }

    private void applyRedTheme() {
        // Shown while a price change is being sent and dismissed on success or error.
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        dividerView = findViewById(R.id.view_bid_success_divider);
        likeLayout = (LinearLayout) findViewById(R.id.ll_like);
        likeTipText = (TextView) findViewById(R.id.tv_car_like_tip);
        recommendList = (RecyclerView) findViewById(R.id.rv_recommend_car);
        // The global-layout listener in getPageKey casts the layout manager back to
        // LinearLayoutManager, so it must stay one.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recommendList.setLayoutManager(manager);

        nowPriceText = (TextView) findViewById(R.id.tv_now_price);
        smallTipText = (TextView) findViewById(R.id.tv_small_tip);
        noBidTipText = (TextView) findViewById(R.id.tv_no_bid_small_tip);
        bigTipText = (TextView) findViewById(R.id.tv_big_tip);
        winRateLayout = findViewById(R.id.ll_bid_winrate);
        winRateText = (TextView) findViewById(R.id.tv_bid_wintate);
        canBidLayout = (LinearLayout) findViewById(R.id.ll_can_bid);
        noBidLayout = (LinearLayout) findViewById(R.id.ll_no_bid);

        priceInput = (EditText) findViewById(R.id.et_price);
        modifyPriceText = (TextView) findViewById(R.id.tv_modify_price); //修改出价
        // Both steps use the views bound just above and the Intent fields from initViews, so they
        // must run last.
        updateBidViews();
        loadRecommendCars();
    }


    private void getPageKey() {
        // The title-bar back button and the hardware back key both go through goBackToSource.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                goBackToSource();
            }
        });
        modifyPriceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                AppUtils.trackEvent(PreferenceKeys.Event.MODIFY_PRICE_EVENT);
                String text = priceInput.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastHelper.showToast("请输入您的出价！", getApplicationContext());
                } else {
                    // The input is rounded to a whole number first, e.g. "1999.6" becomes "2000"
                    // and passes, while "1549.6" becomes "1550" and is rejected because 1550 % 100
                    // is 50.
                    text = String.valueOf(Math.round(AppUtils.parseDouble(text)));
                    double priceModify = AppUtils.parseDouble(text);
                    // Zero is rejected as well, even though 0 % 100 == 0.
                    if (priceModify % 100 == 0 && priceModify != 0.0d) {
                        submitPriceModify(text);
                    } else {
                        ToastHelper.showToast("请输入100的整数倍", getApplicationContext());
                    }
                }
            }
        });
        // On a tap, the clicked auction gets every recommended id plus this bid's id, a detail
        // page and an auction page are opened for it, and the click is logged with its page
        // position.
        getRecommendAdapter().setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
            @Override
            public void onItemClick(View view, int position, Auction auction) {
                //拼接参数
                auction.setAllAuctionCarIds(notifyActivityFinished());
                // The id of the auction that was just bid on is stored as the bid id.
                auction.setBidId(auctionCarId);
                AppUtils.openCarDetail(getContext(), -1, auction, recommendType);
                // The last argument is "4" when recommendType is 2 and "10" otherwise.
                AppUtils.openAuctionPage(BidSuccessActivity.this, 0, auction.getStatus(), auction, BidSuccessActivity.class.getSimpleName(),
                                         -1, true, recommendType == 2 ? "4" : "10");
                // Index 0 of the returned array goes to the page key and index 1 to the page-range
                // key.
                final String[] indexs = AppUtils.getPageRange(position);
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("车辆所在页范围", indexs[1]);
                //车辆所在页
                eventParams.put("车辆所在页", indexs[0]);
                AppUtils.trackEventWithParams(PreferenceKeys.Event.RECOMMEND_CLICK_EVENT, eventParams);
            }

            @Override
            public boolean onItemLongClick(View view, int position, Auction data) {
                return false;
            }
        });
        recommendList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Exposure is reported each time scrolling comes to rest, for whatever items
                    // are visible then.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        AppUtils.reportRecommendExposure(recyclerView, recommendAuctions, "出价成功页面",
                                null, null, recommendType, auctionCarId);
                        break;
                    default:
                        break;
                }
            }
        });

        recommendList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recommendList.getLayoutManager();
                // Both positions are -1 (RecyclerView.NO_POSITION) while the list has no laid-out
                // items.
                final int lastPosition = layoutManager.findLastVisibleItemPosition();
                final int firstPosition = layoutManager.findFirstVisibleItemPosition();
                //第一个可见和最后一个可见都不为负数，即加载成功时
                if (firstPosition >= 0 && lastPosition >= 0) {
                    // The listener removes itself after the first layout that shows items, so this
                    // first exposure report is sent only once, however many layouts follow.
                    recommendList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    AppUtils.reportRecommendExposure(recommendList, recommendAuctions, "出价成功页面",
                            null, null, recommendType, auctionCarId);
                }
            }
        });

    }


    /**
     * Joins the auction ids of recommendAuctions in list order, e.g. ids A, B, C give "[A,B,C]"
     * and an empty list gives "[]".
     */
    private String notifyActivityFinished() {
        StringBuilder ids = new StringBuilder();
        ids.append("[");
        for (int j = 0; j < recommendAuctions.size(); j++) {
            ids.append(recommendAuctions.get(j).getAuctionCarId());
            if (j != recommendAuctions.size() - 1) {
                ids.append(",");
            }
        }
        return ids.append("]").toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page-time record that onResume starts, using the same page name.
        AppUtils.trackPageEnd(TrackingKeys.PageNames.BID_SUCCESS_PAGE);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.trackPageStart(TrackingKeys.PageNames.BID_SUCCESS_PAGE); //Page Start
    }

    private void updateBidViews() {
        // The server message is always written here, whether or not the price-change box is shown.
        noBidTipText.setText(bidMessage);
        // The box appears only for guess-like recommendations with changes left, e.g. bidChanceNum
        // 3 gives the hint "还可修改3次"; a value of 0 or the default -1 hides it.
        if (recommendType == 2 && bidChanceNum > 0) {
            // The previous input is cleared so the same price is not resubmitted by mistake.
            priceInput.getText().clear();
            priceInput.setHint("还可修改" + bidChanceNum + "次");
            findViewById(R.id.ll_modify_frame).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_modify_frame).setVisibility(View.GONE);
        }
        // Runs on every call, so a price change whose reply again carries firstBid 1 shows the red
        // packet again.
        if (firstBid == 1) {
            showRedPacketDialog();
        }
    }

    private void loadRecommendCars() {
        switch (recommendType) {
            // 推荐相似
            case 1:
                loadRecommendByCar(auctionCarId);
                break;
            // 推荐猜你喜欢
            case 2:
                loadRecommendByBid(auctionCarId);
                break;
            default:
                // No request is made here; the section and its divider simply stay hidden.
                likeLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                break;
        }
    }

    private void submitPriceModify(String priceRecommend) {
        AppUtils.checkLogin(this);
        // Sends the new price together with the car, logistics and path from the earlier bid;
        // bidPath is then replaced by the path in the reply.
        BuyerApi.getInstance().reBidding(TAG, car, priceRecommend, logistics, bidPath, new RequestCallback<Result<BidRet>>() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(final Result<BidRet> result) {
                progressDialog.dismiss();
                if (result.getResultCode() == 0) {
                    ToastHelper.showToast("修改成功", getContext());
                    // Updated before postConsignRequest below, so that call uses the new price.
                    bidPrice = priceRecommend;
                    BidRet bidRet = result.getResultData();
                    // With no reply data, the old fields are kept, but the views and
                    // recommendations are still refreshed.
                    if (bidRet != null) {
                        bidPath = bidRet.getPath();
                        bidMessage = bidRet.getMessage();
                        bidChanceNum = bidRet.getBidChanceNum();
                        recommendType = bidRet.getRecommendType();
                        winRate = bidRet.getWinRate();
                        isFirstBuyer = bidRet.getIsFirstBuyer();
                        firstBid = bidRet.getFirstBid();
                        rankText = bidRet.getRankText();
                        rankUrl = bidRet.getRankUrl();
                    }
                    //update UIts
                    updateBidViews();
                    //loadRecomendList
                    loadRecommendCars();
                    CarAuctionHelper.postConsignRequest(handler, getContext(), auctionCarId, whereFrom, listPosition, bidPrice, true);
                } else {
                    // A non-zero result code leaves every bid field unchanged.
                    AppUtils.showResultError(result, BidSuccessActivity.this);
                }
            }

            @Override
            public void onError(final Throwable ex, final int errCode, final String errMsg) {
                super.onError(ex, errCode, errMsg);
                progressDialog.dismiss();
                ErrorHandler.showError(ex, errCode, errMsg);
            }
        });
    }

    /**
     * Created once on first use and reused, so the click listener set in getPageKey stays on the
     * adapter that the request callbacks attach later.
     */
    private BidSuccessRecommendAdapter getRecommendAdapter() {
        if (recommendAdapter == null) {
            recommendAdapter = new BidSuccessRecommendAdapter(this, recommendAuctions);
        }
        return recommendAdapter;
    }

    /**
     * 推荐车辆，猜你喜欢
     */
    private void loadRecommendByBid(String bidId) {
        BuyerApi.getInstance().guessLike(TAG, bidId, new RequestCallback<Result<ListData<Auction>>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final Result<ListData<Auction>> listDataResult) {
                if (listDataResult.getResultCode() == 0) {
                    // The list is refilled in place so the shared adapter sees the new items.
                    recommendAuctions.clear();
                    recommendAuctions.addAll(listDataResult.getResultData().getList());
                    // An empty reply hides the section; a non-zero result code changes nothing, so
                    // an earlier list stays on screen.
                    if (recommendAuctions == null || recommendAuctions.isEmpty()) {
                        likeLayout.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                    } else {
                        dividerView.setVisibility(View.VISIBLE);
                        likeLayout.setVisibility(View.VISIBLE);
                        // The adapter is attached only once data has arrived.
                        recommendList.setAdapter(getRecommendAdapter());
                        getRecommendAdapter().notifyDataChanged();
                    }
                }
            }

            @Override
            public void onError(final Throwable ex, final int errCode, final String errMsg) {
                super.onError(ex, errCode, errMsg);
                // A failed request hides the section even if earlier results were showing.
                likeLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 推荐车辆，只推荐相似车
     *
     * @param bidId 标的id
     */

    private void loadRecommendByCar(String bidId) {
        // Same flow as loadRecommendByBid, except it calls recommendCar instead of guessLike.
        BuyerApi.getInstance().recommendCar(TAG, bidId, new RequestCallback<Result<ListData<Auction>>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final Result<ListData<Auction>> listDataResult) {
                if (listDataResult.getResultCode() == 0) {
                    recommendAuctions.clear();
                    recommendAuctions.addAll(listDataResult.getResultData().getList());
                    if (recommendAuctions == null || recommendAuctions.isEmpty()) {
                        likeLayout.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                    } else {
                        dividerView.setVisibility(View.VISIBLE);
                        likeLayout.setVisibility(View.VISIBLE);
                        recommendList.setAdapter(getRecommendAdapter());
                        getRecommendAdapter().notifyDataChanged();
                    }
                }
            }

            @Override
            public void onError(final Throwable ex, final int errCode, final String errMsg) {
                super.onError(ex, errCode, errMsg);
                likeLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this screen is closed only by goBackToSource.
        goBackToSource();
    }

    private void goBackToSource() {
        // Coming from a list, the auction and car-detail screens are closed together with this
        // one, so the user returns to the list; from anywhere else, MainActivity is started with a
        // "from" extra.
        if (isFromBidList()) {
            AppUtils.closeActivity(AuctionActivity.class);
            AppUtils.closeActivity(CarDetailActivityNew2.class);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("from", "BidSuccessActivity");
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private boolean isFromBidList() {
        // A null whereFrom matches none of these tests and leads to MainActivity; any value that
        // starts with "CarSubListFragment" counts as a list source.
        return TextUtils.equals(whereFrom, BidSuccessAnalysisActivity.class.getSimpleName())
                || (whereFrom != null && whereFrom.startsWith("CarSubListFragment"))
                || MyFollowFragment.class.getSimpleName().equals(whereFrom)
                || RecommendCarFragment.class.getSimpleName().equals(whereFrom);
    }

    /**
     * 显示红包
     */
    private void showRedPacketDialog() {
        // The dialog opens on the unopened view; tapping it shows the opened view, both rule links
        // open rankUrl titled "活动规则", and the close icon dismisses it.
        redPacketDialog = SimpleDialogFragment.newInstance(getActivity(), new SimpleDialogFragment.ContentFactory() {
            @Override
            public View createContentView(Context ctx) {
                // 弹出红包
                View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_bid_success_red_packet, null);
                RelativeLayout rl_not_open = (RelativeLayout) view.findViewById(R.id.rl_not_open);
                RelativeLayout rl_is_open = (RelativeLayout) view.findViewById(R.id.rl_is_open);
                TextView tvPacketNotOpenRule = (TextView) view.findViewById(R.id.tv_packet_not_open_rule);
                TextView tvPacketIsOpenRule = (TextView) view.findViewById(R.id.tv_packet_is_open_rule);
                ImageView tvCloseRedPacketDialog = (ImageView) view.findViewById(R.id.tv_close_red_packet_dialog);
                TextView tv_is_open_tip = (TextView) view.findViewById(R.id.tv_is_open_tip);
                // rankText is read when the content view is built; a null value is passed to
                // setText unchanged.
                tv_is_open_tip.setText(rankText);
                //- - - - - - - - - -  设置监听,
                rl_not_open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        StatService2.logViewClick(view);
                        rl_not_open.setVisibility(View.GONE);
                        rl_is_open.setVisibility(View.VISIBLE);
                    }
                });

                tvPacketNotOpenRule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        StatService2.logViewClick(v);
                        WebActivity.startWithTitle(getContext(), rankUrl, "活动规则");

                    }
                });

                tvPacketIsOpenRule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        StatService2.logViewClick(v);
                        WebActivity.startWithTitle(getContext(), rankUrl, "活动规则");

                    }
                });

                tvCloseRedPacketDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        StatService2.logViewClick(v);
                        // The field is assigned only after newInstance returns, so it is checked
                        // before dismissing.
                        if (redPacketDialog != null) {
                            redPacketDialog.dismiss();
                        }
                    }
                });

                return view;
            }
        }, true);
        redPacketDialog.show(TAG + "RedPacketForBidSuccess");
    }
}
