/*
 * Pages list data ten items at a time into a pull-to-refresh RecyclerView, with page, total and
 * pageCount shared by all of its callbacks. loadPage here only records the page and refresh flag,
 * so an override must issue the request. That request reports back through onRequestStart or
 * onLoadMoreStart, then onDataLoaded, onAuctionDataLoaded, onListLoaded or the error methods,
 * which set pageCount and update the refresh view's load-more state. A scroll listener works out
 * the visible page from the last visible item and shows it in an indicator. That indicator may
 * come from a BaseFilterFragment parent.
 */
package com.aldalor.netauction.core.base;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.aldalor.framework.view.pullrefresh.PullToRefreshBase;
import com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView;
import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.MaintenanceList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.EmptyView;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.List;

import unnamed.AuctionFilter;
import unnamed.AuctionNavigator;
import unnamed.ClickTracker;
import unnamed.ErrorHandler;
import unnamed.ExceptionLogger;
import unnamed.BaseRecyclerAdapter;
import unnamed.LoadStateAdapter;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.ScrollCallback;

public abstract class BaseListFragment extends BaseFragment {

	protected PullToRefreshRecycleView refreshView;
	protected RecyclerView recyclerView;
	protected View emptyView;
	protected TextView pageIndicator;
	protected BaseRecyclerAdapter adapter;
    protected LoadingDialog progressDialog;
    protected ProgressLayout progressLayout;
    
    
	/**
	 * Next page to request, starting at 1; pull-to-refresh and the retry on the progress layout
	 * reset it to 1, while load-more requests reuse its current value.
	 */
	protected int page = 1;
	protected int total;
	protected int currentPage;
	/**
	 * Stays -1 until a successful result sets it, so until then the page indicator is cleared and
	 * page <= pageCount is false.
	 */
	protected int pageCount = -1;
	protected boolean loading;
	protected boolean isRefresh;
	protected String emptyText = "当前没有合适的车辆";
	/**
	 * pagerEnabled, emptyViewDisabled, useLastSecondListener and the first use of autoLoadMore are
	 * read while views and listeners are first set up, so they must be set before the first
	 * onCreateView; scrollCallbackEnabled and indicatorEnabled are read on each scroll event.
	 */
	protected boolean pagerEnabled = true;
	protected boolean emptyViewDisabled = false;
	protected boolean autoLoadMore = true;
	protected boolean useLastSecondListener = false;
	protected boolean scrollCallbackEnabled = false;
	protected boolean indicatorEnabled = true;

	@Override
	protected void initData() {

	}

	@Override
	protected void bindViews(View view) {
		initRefreshView(view);
		recyclerView = refreshView.getRefreshableView();

		// createEmptyView returns null unless overridden, so the default is an EmptyView that
		// shows emptyText.
		emptyView = createEmptyView();
		if (emptyView == null) {
			emptyView = new EmptyView(getActivity());
			if (emptyText != null) {
				((EmptyView) emptyView).setText(emptyText);
			}
		}
		adapter = createAdapter();
		
		// May be null when the layout lacks this view; getIndicatorView then tries the parent
		// fragment's indicator.
		pageIndicator = (TextView) view.findViewById(R.id.pagerindiate);
        progressDialog = new LoadingDialog(getActivity(), com.rennevel.aldalor.netauction.R.style.CustomProgressDialog, null);
        progressLayout = (ProgressLayout) view.findViewById(com.rennevel.aldalor.netauction.R.id.progressLayout);

        if (!emptyViewDisabled) {
			refreshView.setEmptyView(emptyView);
		}
		refreshView.setAdapter(adapter);
	}

	@Override
	protected void initListeners() {
		setupRefreshListeners();

		// With pagerEnabled off no scroll listener is added, so there is no page indicator and the
		// scroll callbacks are not called.
		if (pagerEnabled) {
			setupScrollListener();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshEmptyState();
	}

	@Override
	public void loadData() {
		// First page without the refresh flag, so onRequestStart shows the full progress layout
		// rather than the pull-to-refresh state.
		loadPage(1, 10, false);
	}

	public void refreshEmptyState() {
		// Refreshes the adapter's loading item only while the empty view is showing; emptyView is
		// non-null once bindViews has run.
		if (adapter != null && emptyView.getVisibility() == View.VISIBLE) {
			adapter.refreshLoadingItem();
		}
	}

	private void setupRefreshListeners() {
		if(progressLayout != null){
            progressLayout.setOnRefreshListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    // Retry restarts from page 1 as a plain load, so the progress layout's
                    // progress shows again.
                    page = 1;
                    loadPage(page, 10, false);
                }
            });
        }

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
			@Override
			public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				page = 1;
				loadPage(page, 10, true);
			}
		});

		// Either trigger loads the current page with refresh set to true, so onRequestStart never
		// shows the full progress layout for a load-more.
		if (useLastSecondListener) {
			refreshView.setLastSecondItemVisibleListener(new PullToRefreshRecycleView.LastSecondItemVisibleListener() {
				@Override
				public void onLastSecondItemVisible() {
					loadPage(page, 10, true);
				}
			});
		} else {
			refreshView.setLoadMoreListener(new PullToRefreshRecycleView.LoadMoreListener() {
				@Override
				public void onLoadMore() {
					loadPage(page, 10, true);
				}
			});
		}
	}

	private void setupScrollListener() {
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// Kept in the listener across scroll events; lastPage lets updatePageIndicator skip
			// setText and onPageChanged when the page has not changed.
			String indicatorText = "";
			int lastPage;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Returning here also skips notifyScrollIdle and notifyScrollMoving, so scroll
				// callbacks fire only when an indicator exists and is enabled.
				if (getIndicatorView() == null || !indicatorEnabled) {
					return;
				}

				switch (newState) {
					case RecyclerView.SCROLL_STATE_IDLE:
						pageIndicator.setVisibility(View.GONE);
						notifyScrollIdle();
						break;
					case RecyclerView.SCROLL_STATE_DRAGGING:
						// The page is recomputed before showIndicator so the shown text matches
						// the current position.
						updatePageIndicator();
						showIndicator();
						notifyLoadingState();
						notifyScrollMoving();
						break;
					case RecyclerView.SCROLL_STATE_SETTLING:
						notifyScrollMoving();
						break;

				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (getIndicatorView() == null || !indicatorEnabled) {
					return;
				}

				updatePageIndicator();
			}

			private void updatePageIndicator() {
				// With no page count yet, or a total of 0, the text is cleared, so showIndicator
				// leaves the indicator hidden.
				if (pageCount > 0) {
					// With n = findLastVisibleItemPosition() + 1, the page is n / 10 rounded up. For example, n = 25 gives 3
					// and n = 20 gives 2. The result is then clamped to 1..pageCount.
					int pageTotal = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
					currentPage = pageTotal % 10 == 0 ? pageTotal / 10 : pageTotal / 10 + 1;
					// On an empty list findLastVisibleItemPosition returns -1, so n = 0 and the
					// page is 0, which is raised to 1; with pageCount 3 and n = 31 the page 4 is
					// lowered to 3.
					currentPage = Math.max(1, currentPage);
					currentPage = Math.min(currentPage, pageCount);
					indicatorText = currentPage + " / " + pageCount;

					if (currentPage != lastPage) {
						pageIndicator.setText(indicatorText);
						onPageChanged(currentPage);
					}
					lastPage = currentPage;
				} else {
					indicatorText = "";
				}
			}

			private void showIndicator() {
				if (!TextUtils.isEmpty(indicatorText)) {
					pageIndicator.setVisibility(View.VISIBLE);
					pageIndicator.setText(indicatorText);
				}
			}
		});
	}

	/** 加载列表数据 */
	@SuppressWarnings("unused")
	protected void loadPage(int page, int pageSize, boolean refresh) {
		this.page = page;
		isRefresh = refresh;
	}

	private TextView getIndicatorView() {
		// The parent's indicator is taken only once; it is kept in pageIndicator after that.
		if (pageIndicator == null && getParentFragment() != null && getParentFragment() instanceof BaseFilterFragment) {
			pageIndicator = ((BaseFilterFragment) getParentFragment()).getIndicatorText();
		}
		return pageIndicator;
	}

	private void notifyLoadingState() {
		if (adapter != null && adapter instanceof LoadStateAdapter) {
			((LoadStateAdapter) adapter).onLoadingStateChanged();
		}
	}

	private void notifyScrollMoving() {
		if (scrollCallbackEnabled) {
			// An exception from the callback is logged and not rethrown, so scroll handling goes
			// on.
			try {
				if (getScrollCallback() != null) {
					getScrollCallback().onScrollMoving();
				}
			} catch (Exception e1) {
				ExceptionLogger.logException(e1);
			}
		}
	}

	private void notifyScrollIdle() {
		if (scrollCallbackEnabled) {
			try {
				if (getScrollCallback() != null) {
					getScrollCallback().onScrollIdle();
				}
			} catch (Exception e1) {
				ExceptionLogger.logException(e1);
			}
		}
	}

	protected void onPageChanged(int currentPage) {
	}

	private ScrollCallback getScrollCallback() {
		return adapter != null && adapter.scrollCallback != null ? adapter.scrollCallback : null;
	}

	/** 初始化刷新View */
	private void initRefreshView(View view) {
		// An existing refreshView is reused, so its mode and auto load-more setting are applied
		// only on the first call.
		if(refreshView == null){
			refreshView = (PullToRefreshRecycleView) view.findViewById(com.rennevel.aldalor.netauction.R.id.recycle_view);
			refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			refreshView.setAutoLoadMoreEnable(autoLoadMore);
		}
	}

	/** 开始数据加载 */
	protected void showRefreshing() {
		refreshView.setRefreshing(true, 300L);
	}

	protected void onRequestStart() {
		loading = true;
		// The full progress shows only for a plain load of page 1; a pull refresh of page 1
		// instead resets load-more through startRefresh.
		if (page == 1 && !isRefresh && progressLayout != null) {
			progressLayout.showProgress();
		}
		if (isRefresh) {
			if (page == 1) {
				startRefresh(true, true);
			}
		}
	}

	protected void onLoadError(Throwable throwable, int errorNo, String strMsg) {
		// For example, page 2 with pageCount 3 gives true and page 4 gives false; before any
		// success pageCount is -1, which gives false.
		boolean hasMore = page <= pageCount;
		handleError(throwable, errorNo, strMsg, hasMore);
	}

	protected void handleError(Throwable throwable, int errorNo, String strMsg, boolean hasMore) {
		loading = false;
		refreshView.onRefreshComplete();
		// A page 1 error shows the progress layout's error view, whose retry was wired in
		// setupRefreshListeners; a later page keeps the content, resets load-more and passes the
		// error to ErrorHandler.
		if (page == 1) {
            if (progressLayout != null) {
                progressLayout.showDefaultError(true);
            }
		} else {
			startRefresh(hasMore, true);
			ErrorHandler.handleError(throwable, errorNo, strMsg);
		}
	}

	protected void onRequestEnd() {
		loading = false;
		if (isRefresh) {
			// Only refresh requests end the refresh view's refresh state here; both kinds switch
			// the progress layout back to content.
			refreshView.onRefreshComplete();
		}
        if (progressLayout != null) {
            progressLayout.showContent();
        }
    }

	@SuppressWarnings("unchecked")
	public void onDataLoaded(Result result) {
		// A result code of 0 means the total is read; total is reset first, so an unknown data
		// type gives a total of 0 and a pageCount of 0.
		if (result.getResultCode() == 0) {
			total = 0;
			if (result.getResultData() instanceof ListData) {
				total = ((ListData<?>) result.getResultData()).getTotal();
			} else if (result.getResultData() instanceof AuctionCarList) {
				total = ((AuctionCarList) result.getResultData()).getTotal();
			} else if (result.getResultData() instanceof MaintenanceList) {
				total = ((MaintenanceList) result.getResultData()).getTotal();
			}
			computePageCount(total);
		}
		boolean hasMore = page <= pageCount;
		finishLoadMore(hasMore);
	}

	public void computePageCount(int total) {
		// Rounds up: total 25 gives 3, total 30 gives 3, total 0 gives 0.
		pageCount = total % 10 == 0 ? total / 10 : total / 10 + 1;
	}

	public void finishLoadMore(boolean hasMore) {
		startRefresh(hasMore, false);
	}

	public <T> void onListLoaded(List<T> data) {
		int size = data != null ? data.size() : 0;
		// Only a full page of exactly 10 counts as having more; a null or shorter list ends
		// paging.
		boolean hasMore = size == 10;
		finishLoadMore(hasMore);
	}

	protected void handleResultError(Result result, int page) {
		// A failed later page resets load-more so the user can trigger it again; the result goes
		// to AuctionNavigator for every page.
		if (page > 1) {
			startRefresh(true, true);
		}
		AuctionNavigator.navigate(result, getActivity());
	}

	public void setTotal(int total) {
		// Lets a subclass supply the total directly, with pageCount recomputed to match.
		this.total = total;
		computePageCount(total);
	}

	public void onEventReceived(AuctionFilter filter) {
	}

	public void onAuctionDataLoaded(Result result) {
		// Like onDataLoaded without the MaintenanceList case, but it resets load-more through
		// resetLoadingMore rather than finishLoadMore.
		if (result.getResultCode() == 0) {
			total = 0;
			if (result.getResultData() instanceof ListData) {
				total = ((ListData<?>) result.getResultData()).getTotal();
			} else if (result.getResultData() instanceof AuctionCarList) {
				total = ((AuctionCarList) result.getResultData()).getTotal();
			}
			computePageCount(total);
		}
		if (autoLoadMore) {
			refreshView.resetLoadingMore(page <= pageCount);
		}
	}

	public <T> void finishPageLoad(List<T> data) {
		int size = data != null ? data.size() : 0;
		if (autoLoadMore) {
			refreshView.resetLoadingMore(size == 10);
		}
	}

	protected void onLoadMoreStart() {
		loading = true;
		// The adapter's loading item is shown for every request, including page 1.
		adapter.setLoadingVisible(true);
		if (page == 1 && !isRefresh && progressLayout != null) {
			progressLayout.showProgress();
		}

		// A pull refresh of page 1 turns load-more back on, since the list is about to start over.
		if (isRefresh && page == 1 && autoLoadMore) {
			refreshView.resetLoadingMore(true);
		}
	}

	protected View createEmptyView() {
		return null;
	}

	protected abstract BaseRecyclerAdapter createAdapter();

	/**
	 * Does nothing when autoLoadMore is off; otherwise passes hasMore and checkVisibility to the
	 * refresh view's finishLoadMore.
	 */
	public void startRefresh(boolean hasMore, boolean checkVisibility) {
		if (autoLoadMore) {
			refreshView.finishLoadMore(hasMore, checkVisibility);
		}
	}

}
