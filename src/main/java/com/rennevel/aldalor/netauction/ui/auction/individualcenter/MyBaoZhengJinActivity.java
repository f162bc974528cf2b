/*
 * Shows the user's margin balance in a list header and pages through margin records from
 * LoanRepository into a pull-to-refresh list. onCreate reads the starting balance from the
 * launching Intent and the user's pay flag, then builds the views and binds listeners. The
 * activity's fields are shared with separate refresh, retry and load-callback classes through
 * static accessors and loadPage. Those classes call loadPage to fetch a page and setPage to record
 * it. The header's charge button is enabled only when the pay flag allows margin top-up, and a
 * click opens BaoZhengJinChooserActivity.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Baozhengjin;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import unnamed.DefectCategory;
import unnamed.BaozhengjinAdapter;
import unnamed.LoanRepository;
import unnamed.BaozhengjinRefreshListener;
import unnamed.BaozhengjinRetryListener;
import unnamed.BaozhengjinLoadCallback;
import unnamed.StatConstants;
import unnamed.AppSettings;

/**
 * 我的保证金
 * 
 */
public class MyBaoZhengJinActivity extends BaseActionBarActivity implements View.OnClickListener{
	
	/**
	 * Starts at 0 when the Intent lacks the extra, is shown formatted in the header, and is passed
	 * on to the chooser screen.
	 */
	private int currentMargin;//从前页得到的当前保证金
	private ProgressLayout progressLayout;
	/**
	 * One-based page number, set to 1 before the first load; the listener and callback classes
	 * change it through setPage.
	 */
	private int page;
	private PullToRefreshListView listView;
	private BaozhengjinAdapter adapter;
	private List<Baozhengjin> items;
	private TextView headerText;
	private View headerView;
	private int pageSize = 10;
	private Button chargeButton;
	/**
	 * Bitmask parsed from the user's pay flag string and tested bit by bit in updateChargeButton.
	 */
	private Integer payFlag;

	// 供列表刷新、重试及加载回调使用的访问方法
	public static ProgressLayout getProgressLayout(MyBaoZhengJinActivity activity) {
		return activity.progressLayout;
	}

	public static int getPage(MyBaoZhengJinActivity activity) {
		return activity.page;
	}

	public static void setPage(MyBaoZhengJinActivity activity, int page) {
		activity.page = page;
	}

	public static PullToRefreshListView getListView(MyBaoZhengJinActivity activity) {
		return activity.listView;
	}

	public static BaozhengjinAdapter getAdapter(MyBaoZhengJinActivity activity) {
		return activity.adapter;
	}

	public static List getItems(MyBaoZhengJinActivity activity) {
		return activity.items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybaozhengjin);
		setTitleBar("保证金", 0, "", 0);
		// A null Intent and a missing extra both fall back to 0.
		currentMargin = getIntent() != null ? getIntent().getIntExtra("currentMargin", 0) : 0;
		// The flag string is read as base-2 digits, so "101" becomes 5.
		payFlag = Integer.parseInt(AppSettings.getUser(this).getPayFlag(), 2);
		initViews();
		bindListeners();
	}

	public static void start(Context context, int currentMargin){
		Intent intent = new Intent(context, MyBaoZhengJinActivity.class);
		intent.putExtra("currentMargin", currentMargin);
		context.startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause, so each visible stretch is measured once.
		StatService.onPageStart(this, StatConstants.PageId.MY_BAOZHENGJIN);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, StatConstants.PageId.MY_BAOZHENGJIN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		progressLayout = (ProgressLayout) findViewById(R.id.pogressLayout);
		// Inflated with no parent because the header is attached to the list's inner ListView
		// below.
		headerView = LayoutInflater.from(this).inflate(R.layout.item_listview_baozhengjin_header, null);
		chargeButton = (Button) headerView.findViewById(R.id.charge_right_now);
		headerView.findViewById(R.id.charge_right_now).setOnClickListener(this);
		headerText = (TextView) headerView.findViewById(R.id.text_baozhengjin);
		headerText.setText(AppSettings.formatMoney(currentMargin));
		listView = (PullToRefreshListView) findViewById(R.id.listview_history);
		// The (false, true) arguments select only the bottom loading layout, so these labels apply
		// to pull-up loading and not to the top.
		ILoadingLayout footerLoadingLayout = listView.getLoadingLayoutProxy(false, true);
		footerLoadingLayout.setPullLabel("上拉加载更多…");
		footerLoadingLayout.setReleaseLabel("放开加载更多…");
		items = new ArrayList<Baozhengjin>();		
		adapter = new BaozhengjinAdapter (this, items);
		// The header is added before the adapter is set, so the balance row sits above the first
		// record.
		listView.getRefreshableView().addHeaderView(headerView);
		listView.setAdapter(adapter);
		page = 1;
		
		// Must run after payFlag is parsed and chargeButton is found, which onCreate and the lines
		// above guarantee.
		updateChargeButton();
		
		// The first load asks for page 1 with toDismiss false.
		loadData(page, false);
	}

	/**
	 * 当payFlag表明不可以充值保证金时，要禁掉充值button
	 */
	private void updateChargeButton() {
		// A null flag, or a flag without the MARGIN bit, disables the button.
		if (payFlag != null && (payFlag & DefectCategory.PayFlag.MARGIN) != 0) {
			chargeButton.setEnabled(true);
		}else{
			chargeButton.setEnabled(false);
		}
	}

	private void bindListeners() {
		listView.setOnRefreshListener(new BaozhengjinRefreshListener(this));
		progressLayout.setOnRefreshListener(new BaozhengjinRetryListener(this));
	}

	/**
	 * Entry point for the refresh and retry listeners, which cannot call the private loadData
	 * directly.
	 */
	public static void loadPage(MyBaoZhengJinActivity activity, int targetPage, boolean toDismiss) {
		activity.loadData(targetPage, toDismiss);
	}

	private void loadData(int targetPage, boolean toDismiss) {
		// The callback is built with targetPage and toDismiss, so when a result arrives it knows
		// which page it belongs to.
		LoanRepository.getInstance().loadMarginRecords(targetPage, pageSize,
				new BaozhengjinLoadCallback(this, targetPage, toDismiss));
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch(v.getId()){
		case R.id.charge_right_now:
			// For a user whose status is "3", the chooser is started with true and a margin of 0
			// instead of the current balance.
			if("3".equals(AppSettings.getUser(this).getStatus())){
				BaoZhengJinChooserActivity.start(this, true, 0);
			}else{
				BaoZhengJinChooserActivity.start(this, false, currentMargin);
			}
			break;
		}
	}
}
