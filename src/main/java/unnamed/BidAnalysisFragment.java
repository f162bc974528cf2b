/*
 * Shows a buyer's bid history for one of three periods as a pie chart and three percentage lines.
 * The period index comes from the arguments bundle built by newInstance, is replaced by saved
 * state when the fragment is recreated, and is written back in onSaveInstanceState. initViews
 * binds the widgets and then calls refreshData. refreshData queries by day count, and its callback
 * moves progressLayout through the progress, content, empty and error states. showAnalysis turns
 * the counts into slices laid end to end around the circle, and requests tagged with the class
 * name are passed to sendBatch in onDestroy.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.App;
import com.aldalor.netauction.core.model.BidAnalysisModel;
import com.aldalor.netauction.core.model.PieData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.PieChartView;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;

/**
 * 出价分析子页面
 * 
 */
@SuppressLint("ValidFragment")
public class BidAnalysisFragment extends BaseFragment2 {

	private ProgressLayout progressLayout;
	/**
	 * periodLabels and periodDays are both indexed by periodIndex, so it must be 0, 1 or 2.
	 */
	private static final String[] periodLabels = {"近半月出价","近一月出价","近三月出价"};
	/**
	 * resultLabels and pieColors share the slice index that showAnalysis passes to addPieSlice, in
	 * the order max, min, winning and not-winning counts.
	 */
	private static final String[] resultLabels = {"超高无效出价","超低无效出价","中标出价","未中标出价"};
	private static final int[] pieColors = {0xfff75b4f, 0xfff59959,0xff328eeb, 0xff1dc84d};
	private static final int[] periodDays = {15,30,90};
	private int periodIndex;
	/**
	 * Running angle where the next slice begins. addPieSlice advances it, and showAnalysis resets
	 * it before each rebuild.
	 */
	private float sliceStartAngle = 0f;

	private PieChartView pieChart;
	private TextView noBidText;
	private TextView lowBidText;
	private TextView highBidText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		layoutRes = R.layout.fragment_bid_analysis_layout;
		// Requires the bundle set by newInstance, because getArguments() is dereferenced directly.
		// A saved value read just below takes precedence over it.
		periodIndex = getArguments().getInt("index");
		if (savedInstanceState != null) {
			periodIndex = savedInstanceState.getInt("index");
		}
		super.onCreate(savedInstanceState);
	}

	public static BidAnalysisFragment newInstance(int period) {
		BidAnalysisFragment carHome = new BidAnalysisFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("index", period);
		carHome.setArguments(bundle);
		return carHome;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
		progressLayout.setOnRefreshListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				// The refresh listener on the error view retries the same period query.
				refreshData();
			}

		});
	}

	@Override
	protected void initViews(View view) {
		progressLayout = (ProgressLayout) view.findViewById(R.id.progressLayout);
		pieChart = (PieChartView) view.findViewById(R.id.pie_view);
		noBidText = (TextView) view.findViewById(R.id.tv_none_bid);
		lowBidText = (TextView) view.findViewById(R.id.tv_lower_bid);
		highBidText = (TextView) view.findViewById(R.id.tv_high_bid);
		refreshData();
	}

	@Override
	public void refreshData() {
		// Sends the day count for the period (15, 30 or 90). The class name is the request tag
		// that onDestroy later hands to sendBatch.
		BuyerApi.getInstance().queryBuyerBidHisList(getClass().getName(), periodDays[periodIndex], new RequestCallback() {
			
			@Override
			public void onSuccess(Object data) {
				// Unchecked cast: this callback assumes the data is a Result wrapping a
				// BidAnalysisModel.
				Result<BidAnalysisModel> result = (Result<BidAnalysisModel>) data;
				// Content is shown before the result code is checked, so the progress view is
				// dismissed on both the success and the error-code branch.
				progressLayout.showContent();
				if (result.getResultCode() == 0) {
					BidAnalysisModel analysis = result.getResultData();
					showAnalysis(analysis);
				} else {
					AppUtils.handleResultError(result, App.getApp().getApplicationContext());
				}
			}
			
			@Override
			public void onStart() {
				progressLayout.showProgress();
			}
			
			@Override
			public void onError(Throwable e, int resultCode, String resultMessage) {
				ErrorHandler.showError(e, resultCode, resultMessage);
				// On a failed request the error is reported and the layout shows its error view
				// with a refresh option, which is wired up in initListeners.
				progressLayout.showDefaultError(true);
			}
		});
	}

	private void showAnalysis(BidAnalysisModel bidAnalysis) {
		// A null model or a zero total shows the empty state. This also keeps addPieSlice from
		// dividing by zero.
		if(bidAnalysis==null || bidAnalysis.getTotalCount()==0){
			progressLayout.showEmpty("当前没有数据");
			return;
		}
		// Ratios are scaled by 100 before formatting, so a ratio of 0.25 is formatted from 25 and
		// then gets "%" appended.
		String notTrnStr = AppUtils.formatNumber(bidAnalysis.getNotTrnDouble()*100,"#.#")+"%";
		String minStr = AppUtils.formatNumber(bidAnalysis.getMinDouble()*100,"#.#")+"%";
		String maxStr = AppUtils.formatNumber(bidAnalysis.getMaxDouble()*100,"#.#")+"%";
		// Each format puts the percentage inside a coloured font tag, and Html.fromHtml renders it
		// in that colour.
		String noBidFormat = "未中标出价平均低于中标价<font color=#1DCB4D>%s</font>";
		String lowBidFormat = "超低无效出价平均低于中标价<font color=#F59959>%s</font>";
		String highBidFormat = "超高无效出价平均高于中标价<font color=#F75B4F>%s</font>";
		noBidText.setText(Html.fromHtml(String.format(noBidFormat, notTrnStr)));
		lowBidText.setText(Html.fromHtml(String.format(lowBidFormat, minStr)));
		highBidText.setText(Html.fromHtml(String.format(highBidFormat, maxStr)));
		
		ArrayList<PieData> pieDatas = new ArrayList<PieData>();
		// The start angle is reset so that each new response draws its slices from 0 degrees
		// again.
		sliceStartAngle = 0f;
		int total = bidAnalysis.getTotalCount();
		int maxCount = bidAnalysis.getMaxCount();
		int minCount = bidAnalysis.getMinCount();
		int bidCount = bidAnalysis.getBidCount();
		int notTrnCount = bidAnalysis.getNotTrnCount();
		// This call order sets both the drawing order around the circle and the colour and label
		// index of each slice.
		addPieSlice(pieDatas, total, maxCount, 0);
		addPieSlice(pieDatas, total, minCount, 1);
		addPieSlice(pieDatas, total, bidCount, 2);
		addPieSlice(pieDatas, total, notTrnCount, 3);
		// The chart centre gets the total, such as "12次", together with the label for the current
		// period.
		pieChart.setData(pieDatas, total+"次", periodLabels[periodIndex]);
	}

	/**
	 * Builds one slice, or nothing for a zero count. Skipped slices leave no gap, because only
	 * added slices advance sliceStartAngle, and the explicit index keeps every slice's own colour.
	 */
	private void addPieSlice(ArrayList<PieData> caseFrom, int total,int count,int index){
		if(count==0){
			return;
		} 
		// The share is rounded to one decimal of a percent, and both sweep and advance use that
		// rounded value. For example, count 1 of total 3 gives 33.3, which sweeps 119.88 degrees,
		// so three such slices cover 359.64 degrees rather than 360.
		float percent = (float) (count*1.0/total);
		PieData carSource = new PieData();
		carSource.percent = (float) AppUtils.round(percent*100, 1);
		carSource.color = pieColors[index];
		carSource.title = resultLabels[index];
		carSource.startAngle = sliceStartAngle;
		sliceStartAngle += carSource.percent / 100f * 360f;
		carSource.sweepAngle = carSource.percent / 100f * 360f;
		caseFrom.add(carSource);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the same "index" key that onCreate reads back.
		outState.putInt("index", periodIndex);
	}

	@Override
	public void onDestroy() {
		// The same class-name tag used by refreshData is passed before the fragment is torn down.
		BuyerApi.getInstance().sendBatch(getClass().getName());
		super.onDestroy();
	}
}
