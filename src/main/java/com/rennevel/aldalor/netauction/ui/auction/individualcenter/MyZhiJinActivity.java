/*
 * Lists the user's ZhiJin records, fetched page by page from LoanRepository, in a pull-to-refresh
 * list with a header row. Separate refresh, retry and load-callback classes share the list,
 * adapter, page counter, header text and footer view through static accessors and drive paging
 * through loadPage. A footer view carries a customer-service note, and clicking that note calls
 * AppSettings.callService. onCreate must build the progress layout and list before bindListeners
 * attaches listeners to them.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Zhijin;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import unnamed.ZhijinAdapter;
import unnamed.LoanRepository;
import unnamed.ZhijinRefreshListener;
import unnamed.ZhijinRetryListener;
import unnamed.ZhijinLoadCallback;
import unnamed.StatConstants;
import unnamed.AppSettings;

/**
 * 我的置金
 * 
 */
public class MyZhiJinActivity extends BaseActionBarActivity implements View.OnClickListener{
	
	private ProgressLayout progressLayout;
	private int page;
	private PullToRefreshListView listView;
	private ZhijinAdapter adapter;
	private List<Zhijin> items;
	private TextView headerText;
	private View headerView;
	/**
	 * Built in initListView and handed out through getFooterView instead of being attached to the
	 * list in this class.
	 */
	private View footerView;
	private int pageSize = 10;

	// 供列表刷新、重试及加载回调使用的访问方法
	public static ProgressLayout getProgressLayout(MyZhiJinActivity activity) {
		return activity.progressLayout;
	}

	public static int getPage(MyZhiJinActivity activity) {
		return activity.page;
	}

	public static void setPage(MyZhiJinActivity activity, int page) {
		activity.page = page;
	}

	public static TextView getHeaderText(MyZhiJinActivity activity) {
		return activity.headerText;
	}

	public static PullToRefreshListView getListView(MyZhiJinActivity activity) {
		return activity.listView;
	}

	public static ZhijinAdapter getAdapter(MyZhiJinActivity activity) {
		return activity.adapter;
	}

	public static List getItems(MyZhiJinActivity activity) {
		return activity.items;
	}

	public static View getFooterView(MyZhiJinActivity activity) {
		return activity.footerView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myzhijin);
		setTitleBar("我的置金", 0, "", 0);
		
		// The order matters because bindListeners uses both progressLayout and listView, which the
		// two earlier calls assign.
		initViews();
		initListView();
		bindListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, StatConstants.PageId.MY_ZHIJIN);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, StatConstants.PageId.MY_ZHIJIN);
	}

	private void initViews() {
		progressLayout = (ProgressLayout) findViewById(R.id.pogressLayout);
	}

	private void initListView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		headerView = inflater.inflate(R.layout.item_listview_zhijin_header, null);
		// Left empty here; other code can fill it through getHeaderText.
		headerText = (TextView) headerView.findViewById(R.id.text_zhijin);
		
		footerView = inflater.inflate(R.layout.item_listview_zhijin_footer, null);
		TextView noMoreText = (TextView) footerView.findViewById(R.id.text_nomoreDes);
		// Html.fromHtml turns the font and underline tags into styled spans, so the number shows
		// blue and underlined inside plain text.
		noMoreText.setText(Html.fromHtml(
				"最多可查询3个月内的置金记录，如果还有更多需要，请联系客服"
				+ "<font color=#0069BF><u>400-0000-000</u></font>"+
				 "   "));
				// The footer text shares this activity's onClick, which matches it by id.
				noMoreText.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.listview_history);
		// The (false, true) arguments pick only the bottom loading layout, so the labels describe
		// pulling up to load more.
		ILoadingLayout footerLoadingLayout = listView.getLoadingLayoutProxy(false, true);
		footerLoadingLayout.setPullLabel("上拉加载更多…");
		footerLoadingLayout.setReleaseLabel("放开加载更多…");
		items = new ArrayList<Zhijin>();		
		adapter = new ZhijinAdapter (this, items);
		listView.setAdapter(adapter);
		listView.getRefreshableView().addHeaderView(headerView);
		// Paging restarts at 1 each time the list is built.
		page = 1;
		// The first request uses toDismiss false, the same as the margin screen's first load.
		loadData(page, false);
	}

	private void bindListeners() {
		listView.setOnRefreshListener(new ZhijinRefreshListener(this));
		progressLayout.setOnRefreshListener(new ZhijinRetryListener(this));
	}

	/**
	 * Static bridge that lets the refresh and retry listeners start a load, since loadData is
	 * private.
	 */
	public static void loadPage(MyZhiJinActivity activity, int targetPage, boolean toDismiss) {
		activity.loadData(targetPage, toDismiss);
	}

	private void loadData(int targetPage, boolean toDismiss) {
		// Page size is fixed at 10; the callback receives targetPage and toDismiss so it can place
		// the result.
		LoanRepository.getInstance().loadZhijinRecords(targetPage, pageSize,
				new ZhijinLoadCallback(this, targetPage, toDismiss));
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch(v.getId()){
		case R.id.text_nomoreDes:
			AppSettings.callService(this);
			break;
		}
	}
}
