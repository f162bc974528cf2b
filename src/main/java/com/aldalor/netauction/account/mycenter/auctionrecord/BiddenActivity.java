/*
 * Shows the user's bid records in one paged list, with two tabs for auction bids and cloud bids
 * when cloud bidding is enabled. Requests go through BuyerApi.bidlog with type 1 for tab 0 and
 * type 2 for tab 1, and each one reads its filter from the embedded condition fragment. Results
 * are appended to the shared biddens list, and currentPage moves forward after every non-empty
 * page. Switching tabs, changing the filter and the LoadingCallback methods all restart from page
 * 1. An empty page after the first shows a footer that links to the auction hall.
 */
package com.aldalor.netauction.account.mycenter.auctionrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.auctionhall.filter.FilterActivity;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.Bidden;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BiddenListAdapter;
import unnamed.BuyerApi;
import unnamed.CarFilterParams;
import unnamed.CarSearchFilter;
import unnamed.AppUtils;
import unnamed.ErrorHandler;
import unnamed.LoadingCallback;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

/**
 * 出价记录页面，分竞拍出价和车云宝出价两个列表
 */

public class BiddenActivity extends BaseListActivity implements View.OnClickListener,
		LoadingCallback {
	/**
	 * Looked up in notifyAdapterVisible. Its getFilter() supplies the filter for every bidlog
	 * request, so it must be set before any load runs.
	 */
	private ConditionFragmentBidRecord conditionFragment;
	/**
	 * Shared with the adapter built in createListAdapter. It is only cleared and appended to,
	 * never reassigned.
	 */
	private List<Bidden> biddens = new ArrayList<>();
	/**
	 * 0 selects the auction-bid records (bidlog type 1) and 1 the cloud records (type 2). It also
	 * tells the car-detail screen which kind an item is.
	 */
	private int currentTab = 0;
	private TabLayout tabLayout;
	/**
	 * Tab index taken from the "page" intent extra. It is forced to 0 when the tabs are hidden.
	 */
	private int initialPage;

	/**
	 * Inflated in showFooterLoading, so it stays null until initRecyclerView runs.
	 */
	private View footerView;
	/**
	 * Does nothing when activity is null.
	 */
	public static void start(Activity activity) {
		if (null == activity) return;
		activity.startActivity(new Intent(activity, BiddenActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TimingTracker.startActivityTiming(this, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bidden);
		// A missing extra defaults to tab 0.
		initialPage = getIntent().getIntExtra("page", 0);
		this.trackPage = false;
		this.setTitleBar("出价记录", 0, "", 0, true);
		TimingTracker.stopActivityTiming(this, "onCreate");
	}

	@Override
	public void initExtraViews() {
		emptyText = "对不起，当前没有合适的车辆";
		super.initExtraViews();
	}

	@Override
	public void initRecyclerView() {
		super.initRecyclerView();
		// These two calls must come before loadPage below: the fragment lookup supplies the filter
		// for the request, and the footer must exist before any handler adds it.
		notifyAdapterVisible();
		showFooterLoading();
		tabLayout = (TabLayout) findViewById(com.rennevel.aldalor.R.id.tabs);
		// With cloud bidding off no tabs are added and the bar is hidden, so currentTab never
		// leaves 0.
		if (AppUtils.isCloudBidEnabled()) {
			tabLayout.addTab(tabLayout.newTab().setText("竞拍出价"));
			tabLayout.addTab(tabLayout.newTab().setText("车云宝出价"));
			tabLayout.setVisibility(View.VISIBLE);
		} else {
			tabLayout.setVisibility(View.GONE);
			initialPage = 0;
		}
		// The first load asks for page 1 with size 10. It is always the tab-0 list, because
		// currentTab starts at 0.
		this.loadPage(1, 10, false);
		tabLayout.setScrollPosition(initialPage, 0, true);
	}


	@Override
	public void initListeners() {
		super.initListeners();
		// Selecting a tab clears the list and reloads from page 1. Tab 1 sets currentPage here
		// because loadCloudRecords does not set it, while loadPage does.
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				if (tab.getPosition() == 0) {//竞拍出价
					currentTab = 0;
					biddens.clear();
					loadPage(1, 10, false);
					// Notifying straight after the clear blanks the list on screen before the
					// request returns.
					adapter.notifyDataSetChanged();
				} else {//车云宝出价
					currentTab = 1;
					biddens.clear();
					BiddenActivity.this.currentPage = 1;
					loadCloudRecords(1);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Bidden>() {
			@Override
			public void onItemClick(View view, int whichViewId, Bidden item) {
				// currentTab == 1 marks the item as a cloud record for the detail screen, and the
				// item's buyout price is passed along with it.
				AppUtils.startCarDetail(BiddenActivity.this, 0, 0, item, BiddenActivity.class.getSimpleName(), -1,
						currentTab == 1, "", item.getBuyoutPrice());
			}

			@Override
			public boolean onItemLongClick(View view, int whichViewId, Bidden item) {
				return false;
			}
		});
	}

	/**
	 * The parameter shadows the field, so the field only advances inside handleResult. Unlike
	 * loadPage, this path has no loaded check and does not scroll to the top.
	 */
	private void loadCloudRecords(final int currentPage) {
		BuyerApi.getInstance().bidlog(getClass().getName(), currentPage, 0, 2, conditionFragment.getFilter(), new RequestCallback() {
			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(Object object) {
				handleResult((Result<ListData<Bidden>>) object);
			}

			@Override
			public void onError(Throwable ex, int errorCode, String errorMessage) {
				BiddenActivity.this.onLoadFinished(false);
				ErrorHandler.showError(ex, errorCode, errorMessage);
			}

			// With result code 0, a first page replaces the list and removes the footer, and a
			// non-empty page is appended and increments currentPage. For example, a request for
			// page 3 that returns no items leaves currentPage at 3 and adds the footer. Any other
			// code goes to onResultReceived.
			public void handleResult(Result<ListData<Bidden>> result) {
				BiddenActivity.this.onLoadFinished(false);
				if (result.getResultCode() == 0) {
					BiddenActivity.this.onPageLoaded(result);
					if (currentPage == 1) {
						biddens.clear();
						if (footerView != null) {
							adapter.removeFooterView(footerView);
						}
					}
					List<Bidden> beans = result.getResultData().getList();
					if (beans != null && beans.size() > 0) {
						biddens.addAll(beans);
						adapter.notifyDataSetChanged();
						BiddenActivity.this.currentPage++;
					} else {
						if (currentPage > 1) {
							adapter.addFooterView(footerView);
						}
					}
				} else {
					BiddenActivity.this.onResultReceived(result, currentPage);
				}
			}

		});
	}

	@Override
	public PullToRefreshRecycleView getRefreshView() {
		PullToRefreshRecycleView a = super.getRefreshView();
		a.setIsFixedLoadEnble(true);
		return a;
	}

	@Override
	public BaseRecyclerAdapter createListAdapter() {
		// Builds the adapter over biddens once and returns the same instance on later calls.
		if (adapter == null) {
			adapter = new BiddenListAdapter(this, biddens, loadingDialog);
		}
		return adapter;
	}


	@Override
	public void loadPage(final int currentPage, final int pageSize, final boolean pullToRefresh) {
		// Returns at once, with no request, while the inherited loaded flag is set.
		if (loaded) return;

        // Requesting page 1 scrolls the list back to the top.
        if (currentPage == 1) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        // The field holds the page being requested. After a non-empty result it becomes the next
        // page to fetch.
        this.currentPage = currentPage;
        if (currentTab == 0) {
            BuyerApi.getInstance().bidlog(getClass().getName(), currentPage, 0, 1, conditionFragment.getFilter(), new RequestCallback() {
                @Override
                public void onStart() {
                    // On pull-to-refresh the footer is removed through the layout manager before
                    // the base class handles the start.
                    if (pullToRefresh) {
                        recyclerView.getLayoutManager().removeView(footerView);
                    }
                    BiddenActivity.this.onLoadSuccess(pullToRefresh);
                }

                @Override
                public void onSuccess(Object object) {
                    handleResult((Result<ListData<Bidden>>) object);
                }

                @Override
                public void onError(Throwable ex, int errorCode, String errorMessage) {
                    BiddenActivity.this.onLoadError(pullToRefresh, ex, errorCode, errorMessage);
                }

                public void handleResult(Result<ListData<Bidden>> result) {
                    // Follows the same paging rules as the cloud handler, except that
                    // pullToRefresh is passed on to onLoadFinished.
                    BiddenActivity.this.onLoadFinished(pullToRefresh);
                    if (result.getResultCode() == 0) {
                        BiddenActivity.this.onPageLoaded(result);
                        if (currentPage == 1) {
                            biddens.clear();
                            if (footerView != null) {
                                adapter.removeFooterView(footerView);
                            }
                        }
                        List<Bidden> beans = result.getResultData().getList();
                        if (beans != null && beans.size() > 0) {
                            biddens.addAll(beans);
                            adapter.notifyDataSetChanged();
                            BiddenActivity.this.currentPage++;
                        } else {
                            if (currentPage > 1) {
                                adapter.addFooterView(footerView);
                            }
                        }

                    } else {
                        BiddenActivity.this.onResultReceived(result, currentPage);
                    }
                }
            });

        } else {
            // For tab 1, pageSize and pullToRefresh are ignored and the current field value is
            // used.
            loadCloudRecords(this.currentPage);
        }

    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	/**
	 * Registers on the fragment. A filter change resets to page 1, re-enables load-more and
	 * reloads the current tab. The old items stay until the page-1 handler clears them.
	 */
	private void notifyAdapterVisible() {
		this.conditionFragment = (ConditionFragmentBidRecord) getSupportFragmentManager().
				findFragmentById(com.rennevel.aldalor.R.id.fragment_condition);
		this.conditionFragment.setConditionListener
				(new ConditionFragmentBidRecord.OnConditionChangedListener() {
					@Override
					public void onConditionChanged(CarFilterParams filter) {
						BiddenActivity.this.currentPage = 1;
						BiddenActivity.this.setLoadMoreEnabled(true, true);
						if (currentTab == 0)

                            loadPage(BiddenActivity.this.currentPage, 10, false);
                        else
                            loadCloudRecords(BiddenActivity.this.currentPage);
                    }

                });
		// Opens FilterActivity with the current filter and the fragment's tag. It is started from
		// the fragment, so the result arrives in the fragment's onActivityResult, which then fires
		// onConditionChanged.
		this.conditionFragment.setFilterListener(new ConditionFragmentBidRecord.OnFilterClickListener() {
			@Override
			public void onFilterClick(CarFilterParams filter) {
				Intent filterIntent = new Intent(BiddenActivity.this, FilterActivity.class);
				filterIntent.putExtra(CarSearchFilter.class.getSimpleName(), filter);
				filterIntent.putExtra("tag", conditionFragment.getTag());
				if (currentTab == 0)
					filterIntent.putExtra("isR2R", 0);
				else
					filterIntent.putExtra("isR2R", 0);
				conditionFragment.startActivityForResult(filterIntent, 1);
			}
		});
	}

	/**
	 * Inflated once. Its text is HTML from a string resource, and taps on it go to onClick.
	 */
	private void showFooterLoading() {
		footerView = LayoutInflater.from(this).inflate(R.layout.item_listview_bidden_footer, recyclerView, false);
		footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView footviewText = (TextView) footerView.findViewById(R.id.text_nomoreDes);
		footviewText.setText(Html.fromHtml(getResources().getString(R.string.bidden_footer_text)));
		footviewText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		StatService2.logViewClick(v);
		// Only the footer text is handled, and it opens the auction hall.
		switch (v.getId()) {
			case R.id.text_nomoreDes:
				//去竞拍大厅
				AppUtils.startAuctionHall(this);
				break;

		}
	}

	@Override
	public void showLoading() {
		// Both LoadingCallback methods reload page 1 of the current tab.
		loadPage(1, 10, false);
	}

	@Override
	public void hideLoading() {
		loadPage(1, 10, false);
	}


}
