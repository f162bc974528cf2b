/*
 * Shows a pie chart of four bid counts for one of three look-back periods, plus three coloured
 * percentage lines. The period index comes from newInstance arguments and survives recreation
 * through saved state; it selects both the day count sent to the server and the period label. Once
 * views are bound, loadData requests the analysis and its callback drives the progress layout. A
 * successful result goes to showAnalysis, which adds one slice per non-zero count through
 * addPieEntry.
 */
package com.aldalor.netauction.auctionhall.bid;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.App;
import com.aldalor.netauction.core.base.BaseFragment;
import com.aldalor.netauction.core.model.BidAnalysisModel;
import com.aldalor.netauction.core.model.PieData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.PieChartView;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;

import unnamed.ApiCallback;
import unnamed.ErrorHandler;
import unnamed.BuyerApi;
import unnamed.AuctionNavigator;
import unnamed.ClickTracker;

/**
 * 竞价扇形图分析
 */

@SuppressLint("ValidFragment")
public class BidAnalysisFragment extends BaseFragment {
    private PieChartView pieChart;
    private TextView noneBidText, lowerBidText, highBidText;
    /**
     * Index 0 to 2 into both dayRanges and timeRangeLabels; for example 1 requests 30 days and
     * shows the second label.
     */
    private int selectedIndex;
    private ProgressLayout progressLayout;
    // 时间维度
    private final static String[] timeRangeLabels = {"\u8fd1\u534a\u6708\u51fa\u4ef7", "\u8fd1\u4e00\u6708\u51fa\u4ef7", "\u8fd1\u4e09\u6708\u51fa\u4ef7"};
    // 饼状图标签
    private final static String[] invalidTypeLabels = {"\u8d85\u9ad8\u65e0\u6548\u51fa\u4ef7", "\u8d85\u4f4e\u65e0\u6548\u51fa\u4ef7", "\u4e2d\u6807\u51fa\u4ef7", "\u672a\u4e2d\u6807\u51fa\u4ef7"};
    // 饼状图颜色
    private final static int[] PER_COLORS = new int[]{
            0xFFF75B4F, 0xFFF59959, 0xFF328EEB, 0xFF1DC84D // 紅，橙，藍，綠
    };
    /**
     * Angle where the next slice begins; addPieEntry advances it by each slice's sweep, so slices
     * sit end to end around the circle.
     */
    private float startAngle = 0;
    private final static int[] dayRanges = new int[]{15, 30, 90};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout id is assigned before the base onCreate runs. The argument from newInstance
        // is read first, and after recreation the index saved in onSaveInstanceState replaces it.
        layoutResId = R.layout.fragment_bid_analysis_layout;
        Bundle bundle = getArguments();
        selectedIndex = bundle.getInt("index");
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("index");
        }
        super.onCreate(savedInstanceState);
    }

    public static BidAnalysisFragment newInstance(int index) {
        BidAnalysisFragment fragment = new BidAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initListeners() {
        // The retry action repeats the same request for the current period.
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                loadData();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindViews(View rootView) {
        progressLayout = (ProgressLayout) rootView.findViewById(R.id.progressLayout);
        pieChart = (PieChartView) rootView.findViewById(R.id.pie_view);
        noneBidText = (TextView) rootView.findViewById(R.id.tv_none_bid);
        lowerBidText = (TextView) rootView.findViewById(R.id.tv_lower_bid);
        highBidText = (TextView) rootView.findViewById(R.id.tv_high_bid);
        // Loading starts here, after the chart and text views that the callback writes to are
        // bound.
        loadData();
    }

    @Override
    public void loadData() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object model) {
                handleResult((Result<BidAnalysisModel>) model);
            }

            public void handleResult(Result<BidAnalysisModel> result) {
                // Content is shown before the result code is checked, so a non-zero code keeps the
                // content view while the error is passed to the navigator helper.
                progressLayout.showContent();
                if (result.getResultCode() == 0) {
                    BidAnalysisModel model = result.getResultData();
                    showAnalysis(model);
                } else {
                    AuctionNavigator.handleResultError(result, App.getApp().getApplicationContext());
                }
            }

            @Override
            public void onStart() {
                progressLayout.showProgress();
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String msg) {
                ErrorHandler.handleError(error, statusCode, msg);
                progressLayout.showDefaultError(true);
            }
        };
        // The class name tags the request, and onDestroy flushes the batch under the same tag.
        BuyerApi.getInstance().getBidAnalysis(this.getClass().getName(), dayRanges[selectedIndex], callback);
    }

    private void showAnalysis(BidAnalysisModel model) {
        // A null model or a zero total shows the empty state instead, which also keeps addPieEntry
        // from dividing by zero.
        if (model != null && model.getTotalCount() != 0) {
            // Ratios become one-decimal percentages, e.g. 0.1234 gives 12.34, formatted as 12.3
            // and shown as 12.3%.
            String percentNotTrn = String.format("%s%%", AuctionNavigator.formatNumber(model.getNotTrnDouble() * 100, "#.#"));
            String percentMin = String.format("%s%%", AuctionNavigator.formatNumber(model.getMinDouble() * 100, "#.#"));
            String percentMax = String.format("%s%%", AuctionNavigator.formatNumber(model.getMaxDouble() * 100, "#.#"));
            String noneBidText = String.format("\u672a\u4e2d\u6807\u51fa\u4ef7\u5e73\u5747\u4f4e\u4e8e\u4e2d\u6807\u4ef7<font color=#1DCB4D>%s</font>", percentNotTrn);
            String lowerBidText = String.format("\u8d85\u4f4e\u65e0\u6548\u51fa\u4ef7\u5e73\u5747\u4f4e\u4e8e\u4e2d\u6807\u4ef7<font color=#F59959>%s</font>", percentMin);
            String HighBidText = String.format("\u8d85\u9ad8\u65e0\u6548\u51fa\u4ef7\u5e73\u5747\u9ad8\u4e8e\u4e2d\u6807\u4ef7<font color=#F75B4F>%s</font>", percentMax);
            // Html.fromHtml applies the font tags so only the percentage is coloured.
            this.noneBidText.setText(Html.fromHtml(noneBidText));
            this.lowerBidText.setText(Html.fromHtml(lowerBidText));
            this.highBidText.setText(Html.fromHtml(HighBidText));
            ArrayList<PieData> datas = new ArrayList<PieData>();
            int totalCount = model.getTotalCount();
            int maxCount = model.getMaxCount();
            int minCount = model.getMinCount();
            int bidCount = model.getBidCount();
            int notTrnCount = model.getNotTrnCount();
            // The last argument picks the colour and label at the same position in PER_COLORS and
            // invalidTypeLabels, so this call order fixes which colour each count gets.
            addPieEntry(datas, totalCount, maxCount, 0);
            addPieEntry(datas, totalCount, minCount, 1);
            addPieEntry(datas, totalCount, bidCount, 2);
            addPieEntry(datas, totalCount, notTrnCount, 3);
            // The centre text is the total with a unit suffix, plus the label of the selected
            // period.
            pieChart.setData(datas, totalCount + "\u6b21", timeRangeLabels[selectedIndex]);
        } else {
            progressLayout.showEmpty("\u5f53\u524d\u6ca1\u6709\u6570\u636e");
        }
    }

    private void addPieEntry(ArrayList<PieData> datas, int totalCount, int maxCount, int position) {
        // A zero count adds no slice, so the chart may hold fewer than four entries.
        if (maxCount != 0) {
            PieData pieData = new PieData();
            // Example: 10 of 40 gives 0.25, rounded to 25.0 percent, a 90 degree sweep, and the
            // next slice starting 90 degrees further on.
            double maxPercent = (float)  (maxCount * 1.0 / totalCount);
            float maxPercentage = ((float) AuctionNavigator.round((float) maxPercent * 100, 1));
            pieData.percent = maxPercentage;//百分比
            pieData.color = PER_COLORS[position];//扇形区域颜色
            pieData.title = invalidTypeLabels[position];//类型
            pieData.startAngle = startAngle;//起始角度
            startAngle += ((maxPercentage / 100) * 360);
            pieData.sweepAngle = (maxPercentage / 100) * 360;//经过角度
            datas.add(pieData);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisted so onCreate can restore the period after the fragment is recreated.
        outState.putInt("index", selectedIndex);
    }

    @Override
    public void onDestroy() {
        BuyerApi.getInstance().sendBatch(this.getClass().getName());
        super.onDestroy();
    }
}
