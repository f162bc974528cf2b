/*
 * Shows one paged, pull-to-refresh list of auctions, choosing its status from the fragment tag:
 * 502 for "TAG_AUCTING" and 501 for "TAG_WAITAUCTING". Each page request reads its filters from
 * the host MainAuctionActivity and passes them to LoanRepository. AuctionListCallback and
 * CollectCallback write results back through the public static bridges. A broadcast receiver,
 * registered on the host activity for bid actions that match the status, lives until onDestroy.
 * Swipe menus toggle collection state and report stats events.
 */
package com.rennevel.aldalor.netauction.ui.auction.auctionhall;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuListView;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Auction;
import com.rennevel.aldalor.netauction.bean.Region;
import com.rennevel.aldalor.netauction.framework.FinalFragmentActivity;
import com.rennevel.aldalor.netauction.ui.BaseFragment;
import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;
import com.rennevel.aldalor.netauction.weight.EmptyView;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;
import unnamed.OrderListAdapter;
import unnamed.AuctionListCallback;
import unnamed.BidResultReceiver;
import unnamed.CollectCallback;
import unnamed.GlobalLayoutListener;
import unnamed.ItemClickListener;
import unnamed.LastSecondItemListener;
import unnamed.LoanRepository;
import unnamed.MenuAdapterChangeListener;
import unnamed.MenuCreator;
import unnamed.MenuItemClickListener;
import unnamed.PullRefreshListener;
import unnamed.ProgressRetryListener;
import unnamed.ScrollListener;
import unnamed.StatConstants;
import unnamed.SwipeListener;

public class CommonFragment extends BaseFragment
{

	/** 拍卖列表 **/
	private PullToRefreshSwipeListView refreshListView;
	/**
	 * Public so the listener classes can reach it; it is the inner list taken from refreshListView
	 * in bindViews.
	 */
	public SwipeMenuListView swipeListView;
	private List<Auction> auctions;
	private OrderListAdapter<Auction> auctionAdapter;

	/** 下拉刷新/上拉加载 **/
	public int currentPage = 1;
	private TextView pagerIndicator;
	public View footerView;

	/** 拍卖 碎片 标识 **/
	private int auctionStatus;
	private String fragmentTag;

	private BroadcastReceiver bidReceiver;

	private EmptyView emptyView;

	private ProgressLayout progressLayout;
	
	/**
	 * The second paging value sent to fetchAuctions; bindViews starts it off with 10.
	 */
	public int loadedPageCount;
	
	private LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Assigned before super.onCreate, so the layout id is in place before any base-class setup
		// runs.
		layoutId = R.layout.fragment_auctioning_listview;
		super.onCreate(savedInstanceState);
		// Any tag other than the two checked leaves auctionStatus at 0.
		fragmentTag = getTag();
		if (fragmentTag.equals("TAG_AUCTING"))
		{
			auctionStatus = 502;
		}
		if (fragmentTag.equals("TAG_WAITAUCTING"))
		{
			auctionStatus = 501;
		} 
	}

	@Override
	public void onResume()
	{
		super.onResume();
		refreshAdapter();
		// The page id chosen here must match the one ended in onPause, or the stats pairs break.
		if (auctionStatus == 501)
		{
			StatService.onPageStart(getActivity(), StatConstants.PageId.WAIT_AUCTION_LIST);
		} else
		{
			StatService.onPageStart(getActivity(), StatConstants.PageId.AUCTIONING_LIST);
		}
	}
	
	@Override
	public void onPause()
    {
		super.onPause();
    	if(auctionStatus == 501)
        {
        	StatService.onPageEnd(getActivity(), StatConstants.PageId.WAIT_AUCTION_LIST);
        } else
        {
        	StatService.onPageEnd(getActivity(), StatConstants.PageId.AUCTIONING_LIST);
        }
    }

	@Override
	protected void initViews()
	{
		FinalFragmentActivity.initInjectedView(this, contentView);
		auctions = new ArrayList<Auction>();
		// The adapter shares the auctions list by reference, so callbacks that fill the list must
		// notify it.
		auctionAdapter = new OrderListAdapter<Auction>(getActivity(), auctions,
				auctionStatus);

		bidReceiver = new BidResultReceiver(this);
		IntentFilter filter = new IntentFilter();
		// The waiting list (501) listens for the two pre-bid actions and the live list (502) for
		// bid success only; a status of 0 takes the pre-bid branch.
		if (auctionStatus == 502)
		{
			filter.addAction("e_bid_success");
		} else
		{
			filter.addAction("e_prebid_success");
			filter.addAction("e_delprebid_success");
		}
		// Registered on the host activity and unregistered in onDestroy(). The field is then nulled so a
		// repeat call skips unregistering.
		getActivity().registerReceiver(bidReceiver, filter);

	}

	@Override
	protected void bindViews(View view)
	{
		loadingDialog = new LoadingDialog(getActivity(), R.style.CustomProgressDialog, null);
		loadingDialog.setMessage("请稍后...");
		pagerIndicator = (TextView) view.findViewById(R.id.pagerindiate);
		progressLayout = (ProgressLayout) view
				.findViewById(R.id.progressLayout);
		refreshListView = (PullToRefreshSwipeListView) view
				.findViewById(R.id.auction_listview);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		swipeListView = refreshListView.getRefreshableView();
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.footer_layout, null);
		emptyView = new EmptyView(getActivity());
		emptyView.setText("对不起，当前没有合适的车辆");
		refreshListView.setEmptyView(emptyView);
		// The adapter must already exist, so initViews has to run before this method.
		refreshListView.setAdapter(auctionAdapter);
		initMenu();
		// Sets the pull labels of the end-side loading layout only; the start-side labels are left
		// as they are.
		ILoadingLayout endLabels = refreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多…");
		endLabels.setReleaseLabel("放开加载更多…");
		// Triggers the first fetch: page 1 with a count of 10 and the firstRefresh flag false.
		onStateChanged(1, 10, false);
	}

	private void initMenu()
	{
		MenuCreator creator = new MenuCreator(this);
		swipeListView.setMenuCreator(creator);
	}

	/**
	 * 尝试刷新 ListView
	 */
	public void refreshAdapter()
	{
		// A visibility of 0 is View.VISIBLE, so the list is redrawn only while the empty view is
		// showing.
		if (auctionAdapter != null && emptyView.getVisibility() == 0)
			auctionAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initData()
	{
		refreshListView.setOnRefreshListener(new PullRefreshListener(this));
		refreshListView.setOnScrollListener(new ScrollListener(this));
		refreshListView.setOnLastSecondItemVisibleListener(new LastSecondItemListener(this));
		refreshListView.setOnItemClickListener(new ItemClickListener(this));
		progressLayout.setOnRefreshListener(new ProgressRetryListener(this));
		swipeListView.setOnMenuAdapterChange(new MenuAdapterChangeListener(this));
		swipeListView.setOnMenuItemClickListener(new MenuItemClickListener(this));
		swipeListView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
		// swipe listener
		swipeListView.setOnSwipeListener(new SwipeListener(this));
	}

	@Override
	public void onStateChanged(int currentPage, int loadedPageCount,  boolean firstRefresh)
	{
		// Does nothing once lazyLoaded is true, so later calls cannot refetch.
		if (!lazyLoaded)
		{
			if (currentPage == 1)
			{
				swipeListView.smoothScrollToPosition(0);
			}
			this.currentPage = currentPage;
			// Assumes the host is MainAuctionActivity; any other host fails this cast.
			MainAuctionActivity activity = (MainAuctionActivity) getActivity();
			Region region = activity.getCurrentRegion();
			int sortCode = activity.getSortCode();
			int brandId = activity.getBrandId();
			int mileageLow = activity.getMileageLow();
			int mileageHigh = activity.getMileageHigh();
			int yearLow = activity.getYearLow();
			int yearHigh = activity.getYearHigh();
			String grade = activity.getGrade();
			String env = activity.getEnv();
			String fetchId;
			if (region != null)
				fetchId = region.getId();
			else
				fetchId = null;
			// Cities are joined into a single string by AppSettings before being sent with the
			// other filters.
			String selectedCities = AppSettings.joinCities(activity.getCurrentCities());

			LoanRepository.getInstance().fetchAuctions(
					currentPage, loadedPageCount, auctionStatus, selectedCities, sortCode, brandId, mileageLow,
					mileageHigh, yearLow, yearHigh, grade, env, new AuctionListCallback(this, firstRefresh));
		}
	}

	// Bridges for AuctionListCallback
	public static List<Auction> getAuctions(CommonFragment fragment)
	{
		return fragment.auctions;
	}

	public static OrderListAdapter<Auction> getAdapter(CommonFragment fragment)
	{
		return fragment.auctionAdapter;
	}

	public static PullToRefreshSwipeListView getRefreshListView(CommonFragment fragment)
	{
		return fragment.refreshListView;
	}

	public static ProgressLayout getProgressLayout(CommonFragment fragment)
	{
		return fragment.progressLayout;
	}

	// Bridges for CollectCallback
	public static LoadingDialog getLoadingDialog(CommonFragment fragment)
	{
		return fragment.loadingDialog;
	}

	public static void setCollected(CommonFragment fragment, int position, int iscollection)
	{
		// Updates the cached item and redraws; the position must still index the same item it had
		// when the request was sent.
		fragment.auctions.get(position).setIscollection(iscollection);
		fragment.auctionAdapter.notifyDataSetChanged();
	}

	/**
	 * 收藏
	 * 
	 * @param position
	 */
	public void toggleCollection(int position)
	{
		// 0 means not collected, so the call adds a collection; any other value removes one, and
		// the matching stats event is sent.
		int isCollect = auctions.get(position).getIscollection();
		String auctioncarid = auctions.get(position)
				.getAuctioncarid();
		String strCallMethod = "auction.buyer.addcollect";
		if (isCollect != 0)
			strCallMethod = "auction.buyer.delcollect";
		if (isCollect == 0)
			StatService
					.onEvent(getActivity(), "main_clicked",
							StatConstants.EventId.ADD_COLLECTION);
		else
			StatService
					.onEvent(getActivity(), "main_clicked",
							StatConstants.EventId.DEL_COLLECTION);

		// The old state and the position go to CollectCallback, which can then write the new state
		// back through setCollected.
		LoanRepository.getInstance().toggleCollect(strCallMethod, auctioncarid, new CollectCallback(this, position, isCollect));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The null check and reset make a second call skip unregistering, since unregistering a
		// receiver that is not registered throws.
		if (bidReceiver != null)
		{
			getActivity().unregisterReceiver(bidReceiver);
			bidReceiver = null;
		}

	}
}
