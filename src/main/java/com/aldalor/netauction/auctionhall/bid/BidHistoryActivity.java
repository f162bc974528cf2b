/*
 * Loads the bid price history for one auction car, named by the "auctionCarId" extra, and shows it
 * as a line chart with detail rows for the chosen record. onCreate looks up the views before it
 * wires the refresh listener, and then sends the request. The same request method runs on first
 * load and each time the progress layout's refresh is clicked. The first record fills the details
 * at once, and picking a chart point shows the details of the matching record.
 */
package com.aldalor.netauction.auctionhall.bid;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.BidHistoryModel;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.LineChartView;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.AddPriceDialogs;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.ClickTracker;
import unnamed.ErrorHandler;
import unnamed.RequestCallback;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

/**
 * 拍卖记录
 **/
public class BidHistoryActivity extends BaseActionBarActivity {
    private ProgressLayout progressLayout;
    private TextView carTitleView;
    private TextView carRegistView;
    private TextView bidTimeView;
    private TextView yourBidPriceView;
    private TextView bidDiffView;
    private LineChartView lineChartView;
    private List<BidHistoryModel> bidHistoryList;
    /**
     * Sent as it is in the request; it is null when the launch intent has no such extra.
     */
    private String auctionCarId;
    /**
     * Holds one value per history record at the same index, so a chart position maps straight to a
     * bidHistoryList position.
     */
    private float[] chartValues;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_bid_history_layout);
        auctionCarId = getIntent().getStringExtra("auctionCarId");
        setTitleBar("出价历史", 0, null, 0);
        // Must run before initViews, because initViews dereferences progressLayout, which is
        // assigned here.
        applyRedTheme();
        initViews();
        getPageKey();

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        // Clicking refresh on the progress layout sends the history request again.
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                notifyActivityFinished();
            }
        });
    }

    private void applyRedTheme() {
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        carTitleView = (TextView) findViewById(R.id.tv_title);
        carRegistView = (TextView) findViewById(R.id.tv_carregist);
        bidTimeView = (TextView) findViewById(R.id.tv_bid_time);
        yourBidPriceView = (TextView) findViewById(R.id.tv_your_bid_price);
        bidDiffView = (TextView) findViewById(R.id.tv_bid_diff);
        lineChartView = (LineChartView) findViewById(R.id.lineView);
    }

    private void getPageKey() {
        notifyActivityFinished();
    }

    /**
     * The class name is passed as the request tag. onStart shows the progress view and onError
     * shows the default error view.
     */
    private void notifyActivityFinished() {
        BuyerApi.getInstance().biddPriceHistory(getClass()
                .getName(), auctionCarId, new RequestCallback<Result<ListData<BidHistoryModel>>>() {
            @Override
            public void onResult(Result<ListData<BidHistoryModel>> result) {
                // The content view is shown before the result code is checked, so a failed result
                // code also leaves the content view showing.
                progressLayout.showContent();
                if (0 == result.getResultCode()) {
                    if (null != result.getResultData()) {
                        bidHistoryList = result.getResultData().getList();
                        // A null or empty list returns early; no chart is drawn and the detail
                        // views keep their layout text.
                        if (null == bidHistoryList || bidHistoryList.isEmpty()) {
                            return;
                        }

                        BidHistoryModel history = bidHistoryList.get(0);
                        showBidInfo(history);

                        // Maps each percent to a chart value with the sign flipped. Negative
                        // values are capped at -1 and become 0 to 100, and other values are capped
                        // at 0.5 and become 0 to -50. Examples: -0.2 gives 20, -1.5 gives 100, 0.3
                        // gives -30 and 0.8 gives -50.
                        int size = bidHistoryList.size();
                        chartValues = new float[size];
                        for (int i = 0; i < size; i++) {
                            double percent = bidHistoryList.get(i).getPercent();
                            if (percent < 0) {
                                if (percent < -1) {
                                    percent = -1;
                                }
                                percent = Math.abs(percent) * 100;
                            } else {
                                if (percent > 0.5) {
                                    percent = 0.5;
                                }
                                percent = -percent * 100;
                            }
                            chartValues[i] = (float) percent;
                        }

                        showChart(chartValues);
                    } else {
                        ToastHelper.showToast("数据返回为空", getApplicationContext());
                    }
                } else {
                    AppUtils.handleResultError(result, getApplicationContext());
                }
            }

            @Override
            public void onError(Throwable error, int code, String info) {
                ErrorHandler.showError(error, code, info);

                progressLayout.showDefaultError(true);
            }

            @Override
            public void onStart() {
                progressLayout.showProgress();
            }
        });
    }

    private void showChart(float[] values) {
        lineChartView.setDatas(values);
        // Selects the first point, which matches the record already shown by showBidInfo.
        lineChartView.setPostion(0);
        lineChartView.setOnPositionSelectedListener(new LineChartView.OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(int position) {
                if (null == bidHistoryList || bidHistoryList.isEmpty()) {
                    return;
                }

                // Positions outside the list are ignored.
                if (position >= 0 && position < bidHistoryList.size()) {
                    BidHistoryModel model = bidHistoryList.get(position);
                    showBidInfo(model);
                }
            }
        });
        lineChartView.setOnItemClickListener(new LineChartView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
    }

    /**
     * The bid price is divided by 10000.0 and shown in units of 万, so 123456 becomes 12.3456
     * before it is formatted to two places. The percent is multiplied by 100 before the "#.#"
     * format, so -0.1234 becomes -12.34.
     */
    private void showBidInfo(BidHistoryModel model) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");

        //出价时间
        Date bidDate = new Date(model.getBidTime());
        // SimpleDateFormat uses the device's default time zone, so the shown day depends on the
        // device.
        String bidTime = df.format(bidDate);
        bidTimeView.setText(bidTime);

        df.applyPattern("yyyy年MM月dd日");

        //重要或次重要事故车情况
        String accident = AddPriceDialogs.bindAccidentLabel(null, model.getAccidentCar(), model.getAccidentDes(), false);
        // An empty label adds nothing to the line; otherwise it is added after a slash, inside a
        // red font tag.
        if (!TextUtils.isEmpty(accident)) {
            accident = "/<font color=red>" + accident + "</font>";
        }

        //上牌时间
        Date carRegistDate = new Date(Long.valueOf(model.getCarRegist()));
        // getCarRegist must hold epoch milliseconds as a string; any text that is not a number
        // makes Long.valueOf throw NumberFormatException.
        String carRegist = df.format(carRegistDate);

        //车况等级
        String rating = model.getCarRating();
        // Html.fromHtml is needed so that the font tag around the accident label is drawn in red
        // rather than shown as text.
        carRegistView.setText(Html.fromHtml(carRegist + "上牌/" + rating + accident));

        //标题车型
        carTitleView.setText(AppUtils.formatTitle(model));

        //你的出价
        yourBidPriceView.setText(AppUtils.formatPrice(model.getBidPrice() / 10000.0, 2) + "万");

        //出价差异百分比
        bidDiffView.setText(AppUtils.formatNumber(model.getPercent() * 100, "#.#") + "%");
    }
}
