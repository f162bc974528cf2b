/*
 * Runs the bid screen for one auction, read as an OrderBase from the launching Intent and cast to
 * Auction throughout. onCreate finds the views, sets up the bid state and then wires listeners, in
 * that order. The first bid-info request is sent while the progress layout shows progress.
 * onResume starts a countdown from the auction's corrected remaining time and onStop halts it.
 * Separate listener and callback classes reach the private order, bid submission, refresh and
 * confirm dialog through the public static bridges.
 */
package com.rennevel.aldalor.netauction.ui.auction.auctionhall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.App;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Auction;
import com.rennevel.aldalor.netauction.bean.BidInformation;
import com.aldalor.netauction.core.model.Logistics;
import com.rennevel.aldalor.netauction.bean.OrderBase;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.ui.report.CarDetailActivity;
import com.rennevel.aldalor.netauction.ui.report.ReportActivity;
import com.rennevel.aldalor.netauction.weight.CustomDialog;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.rennevel.aldalor.netauction.weight.TimeCount;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;
import unnamed.AuctionEndedDismissListener;
import unnamed.AuctionEndedFinishListener;
import unnamed.AuctionRetryListener;
import unnamed.BidInfoCallback;
import unnamed.BidSubmitCallback;
import unnamed.CancelClickListener;
import unnamed.ConfirmBidClickListener;
import unnamed.CountdownFinishListener;
import unnamed.LogisticsAdapter;
import unnamed.LoanRepository;
import unnamed.StatConstants;
import unnamed.SubmitClickListener;

public class AuctionActivity extends BaseActionBarActivity
{

	/** 出价 **/
	private Button submitButton;

	/** 输入价格 **/
	private EditText priceInput;

	/** 订单实体 **/
	private OrderBase order;

	/** 物流列表 **/
	private android.widget.AdapterView<android.widget.ListAdapter> logisticsList;
	/**
	 * Backing list owned here and handed to logisticsAdapter, which is created over this same
	 * instance in initBidState.
	 */
	private List<Logistics> logisticsItems;
	private LogisticsAdapter logisticsAdapter;

	/** 显示当前金额 **/
	private DecimalFormat priceFormat;

	/**
	 * 参拍计时器
	 */
	private TimeCount countDownTimer;

	/**
	 * Copied from the "where_from" Intent extra; null when the launcher did not supply it.
	 */
	private String whereFrom;

	/**
	 * 输入法 manger
	 */
	private InputMethodManager imm;

	/**
	 * 拍卖所在 pagerFragment 位置
	 */
	private int position;
	
	private BidInformation bidInformation;
	
	private TextView integralView;

	private TextView auctionDescView;

	private ProgressLayout progressLayout;

	private LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitvity_auction_layout);
		// The extra key is the simple class name of OrderBase; the later casts to Auction fail
		// unless the sender put an Auction there.
		order = (OrderBase) getIntent().getSerializableExtra(
				OrderBase.class.getSimpleName());
		whereFrom = getIntent().getStringExtra("where_from");
		position = getIntent().getIntExtra("position", -1);
		priceFormat = new DecimalFormat();
		// Groups thousands with commas and drops decimals, so 12345 formats as "12,345".
		priceFormat.applyPattern("##,###");
		setTitleBar("出价", 0, null, 0);
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Views must be found before initBidState and bindListeners, which dereference them.
		initViews();
		initBidState();
		bindListeners();
	}

	private void initViews()
	{
		progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
		countDownTimer = (TimeCount) findViewById(R.id.timeCount);
		logisticsList = (android.widget.AdapterView<android.widget.ListAdapter>) findViewById(R.id.logistics_list);
		integralView = (TextView) findViewById(R.id.intergral);
		auctionDescView = (TextView) findViewById(R.id.auctionDesc);
		priceInput = (EditText) findViewById(R.id.input_price_et);
		submitButton = (Button) findViewById(R.id.submit);
	}

	/**
	 * 初始化竞拍信息
	 */
	private void initBidState()
	{
		progressLayout.showProgress();
		loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog, null);
		loadingDialog.setMessage("正在出价请稍后...");
		logisticsItems = new ArrayList<Logistics>();
		logisticsAdapter = new LogisticsAdapter(logisticsItems, this);
		logisticsList.setAdapter(logisticsAdapter);
		// Picks the button mode from status and any saved bid price; a status other than 501 or
		// 502 keeps the layout's default text and visibility.
		if (((Auction) order).getStatus() == 501 && ((Auction) order).getBidprice() == 0)
		{
			submitButton.setText("代理出价");
		}
		else if (((Auction) order).getStatus() == 501 && ((Auction) order).getBidprice() != 0)
		{
			submitButton.setText("取消代理");
			// Math.round turns a saved price such as 12345.6 into 12346, so the field shows a
			// whole number.
			priceInput.setText(Math.round(((Auction) order).getBidprice()) + "");
		}
		else if (((Auction) order).getStatus() == 502)
		{
			submitButton.setText("出价");
			auctionDescView.setVisibility(View.GONE);
		}
		// Passes true on this first load; refreshBidInfo passes false. BidInfoCallback receives
		// the flag.
		requestBidInfo(true);
	}

	private void bindListeners()
	{
		countDownTimer.setOnFinishListener(new CountdownFinishListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
		progressLayout.setOnRefreshListener(new AuctionRetryListener(this));
	}

	/** 加载出价信息 **/
	private void requestBidInfo(boolean bool)
	{
		// Sends the car id and current status; the result goes to BidInfoCallback, which holds
		// this activity.
		LoanRepository.getInstance().fetchBidInfo(
				order.getAuctioncarid(), ((Auction) order).getStatus(),
				new BidInfoCallback(this, bool));
	}
	
	
	private void showAuctionEnded(BidInformation info)
	{
		if (isFinishing() || bidInformation == null)
			return;
		String message;
		if (info.getBidprice() == 0.0D)
			message = "当前车辆竞拍已结束，请稍后前往个人中心的出价记录中查看竞拍结果！";
		else
			message = "当前车辆竞拍已结束，请稍后前往个人中心的出价记录中查看竞拍结果！";
		final String msg = message;
		if (info.getBidprice() == 0.0D)
			AppSettings.showDialog("提示",msg, "确定", null, new AuctionEndedDismissListener(this), null, this);
		else
			AppSettings.showDialog("提示", msg, "确定", null, new AuctionEndedFinishListener(this), null, this);			
	}

	private void submitBid(String auctionCarId, OrderBase orderBase,
			String priceInput, Integer firstFlag, Integer secondFlag)
	{
		// Hands the typed price and car id to BidSubmitCallback as well, so the callback can use
		// the values that were submitted.
		LoanRepository.getInstance().placeBid(
				auctionCarId, orderBase, priceInput, firstFlag,
				secondFlag, new BidSubmitCallback(this, priceInput, auctionCarId));

	}
	
	
	// Bridges for the listener classes
	public static OrderBase getOrder(AuctionActivity activity)
	{
		return activity.order;
	}

	public static void submitBid(AuctionActivity activity, String auctionCarId, String bidPrice,
			Integer firstFlag, Integer secondFlag)
	{
		// Always submits against this activity's own order and ignores any other order.
		activity.submitBid(auctionCarId, activity.order, bidPrice, firstFlag, secondFlag);
	}

	public static void refreshBidInfo(AuctionActivity activity)
	{
		// Reloads bid info with the flag set to false, unlike the true used on first load.
		activity.requestBidInfo(false);
	}

	public static void showConfirmDialog(AuctionActivity activity, String auctionCarId, String title,
			String message, String bidPrice, int bidFlag)
	{
		activity.showConfirmDialog(auctionCarId, title, message, bidPrice, bidFlag);
	}

	private void showConfirmDialog(String auctionCarId, String title,
			String message, String bidPrice, int bidFlag)
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setNegativeButton("取消", new CancelClickListener(this));
		// The confirm listener carries the car id, price and flag, and uses them to submit when
		// the user confirms.
		builder.setPositiveButton("确认出价", new ConfirmBidClickListener(this,
				auctionCarId, bidPrice, bidFlag));
		builder.create().show();
	}

	
	private void sendPriceBroadcast(String action, double bidPrice)
	{
		Intent intent = new Intent(action);
		intent.putExtra("where_from", whereFrom);
		intent.putExtra("position", this.position);
		intent.putExtra("bidprice", bidPrice);
		sendBroadcast(intent);
	}

	/**
	 * 待拍时返回距开拍的时间，否则返回距结束的时间
	 */
	private long getRemainingTime(Auction auction)
	{
		long remaining = 0L;
		// Start and end times must match this pattern; a parse failure is only printed and leaves
		// the result at 0.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			long endTime = dateFormat.parse(auction.getEndtime()).getTime();
			long startTime = dateFormat.parse(auction.getStarttime()).getTime();
			long now = System.currentTimeMillis() + App.getInstance().getTimeOffset(auction.getCurrenttime());
			if (auction.getStatus() == 501)
				remaining = startTime - now;
			else
				remaining = endTime - now;
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return remaining;
	}

	@Override
	public void finish()
	{
		super.finish();
		// Hides the soft keyboard using the price field's window token so it does not stay open
		// after the screen closes.
		this.imm.hideSoftInputFromWindow(this.priceInput.getWindowToken(), 0);
	}

	private void closeRelatedPages()
	{
		AppSettings.finishActivity(CarDetailActivity.class);
		AppSettings.finishActivity(ReportActivity.class);
		finish();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Recomputed on each resume, so the countdown restarts from the clock rather than from
		// where onStop halted it.
		long remainingTime = getRemainingTime((Auction) order);
		// A result of 0, including a parse failure, leaves the timer off; a negative value for a
		// time already passed still reaches start.
		if (remainingTime != 0L)
			countDownTimer.start(remainingTime, 1000L);
		StatService.onPageStart(this, StatConstants.PageId.AUCTION_BID);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		StatService.onPageEnd(this, StatConstants.PageId.AUCTION_BID);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		countDownTimer.stop();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

}
