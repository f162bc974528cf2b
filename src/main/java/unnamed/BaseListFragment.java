/*
 * Provides a pull-to-refresh RecyclerView list that subclasses fill through createAdapter and
 * their own request code, with a fixed page size of 10. initViews wires the refresh layout, empty
 * view, adapter and progress layout, and initListeners then binds the retry, pull-down and
 * load-more triggers and the page indicator. Each trigger goes through loadPage, which here only
 * records the page and whether the request is a pull request. Request callbacks then drive
 * onLoadingStart, onRefreshResult or onListResult, hideLoading and onLoadError, which read page,
 * pageCount and pullRefreshing to decide which loading and load-more state to show.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

/**
 * 内容列表的通用实现
 * */
public abstract class BaseListFragment extends BaseFragment2 {
    protected PullToRefreshRecycleView refreshLayout;
    protected RecyclerView recyclerView;
    protected View emptyView;
    protected BaseRecyclerAdapter adapter;
    protected boolean loaded;

    /**
     * Total from the last successful result; it is reset to 0 before reading, so a result data
     * type not matched below gives a total of 0.
     */
    protected int totalCount;
    /**
     * Every refresh trigger resets it to 1, while load-more triggers request whatever value it
     * holds, so the subclass callback has to advance it after a successful page, as
     * BaseAuctionListFragment does.
     */
    protected int page = 1; // 当前获取的页码
    /**
     * Stays -1 until a total arrives, so page <= pageCount is false and every hasMore check
     * reports no more data; the page indicator also stays empty while this is not positive.
     */
    protected int pageCount = -1;
    protected String emptyText = "当前没有合适的车辆";

    /** 顶部分页显示控件*/
    protected TextView pageIndicator;
    /**
     * Read only in initListeners, so a subclass must set it before that runs for the scroll
     * listener to be attached or skipped.
     */
    protected boolean indicatorEnabled = true;

    /**
     * Page shown by the indicator, derived from the first fully visible item and clamped to the
     * range 1 to pageCount.
     */
    protected int pageNumber;

    /** 是否禁用空布局视图，即不显示*/
    protected boolean emptyViewDisabled = false;

    /**
     * Gates the refresh layout's auto load-more flag at creation and every finishLoadMore or
     * resetLoadingMore call in this class.
     */
    protected boolean refreshEnabled = true;

    /**
     * True for pull-down and load-more requests, false for refreshData and the retry button; on
     * page 1 it picks between the refresh layout's state and the progress layout's spinner.
     */
    protected boolean pullRefreshing;
    /**
     * Chooses which refresh layout event loads the next page: the second-to-last item becoming
     * visible, or the load-more listener.
     */
    protected boolean useLastSecondItemListener = false;

    protected boolean swipeCallbackEnabled = false;

    protected boolean scrollHandlingEnabled = true;

    protected LoadingDialog loadingDialog;
    protected ProgressLayout progressLayout;


    public BaseListFragment() {
    }

    @Override
    protected void initViews(View container) {
        // Has to run first, because recyclerView is taken from the refresh layout it finds.
        initRefreshView(container);

        recyclerView = refreshLayout.getRefreshableView();
        // A subclass can return its own empty view; otherwise an EmptyView showing emptyText is
        // built, so emptyText has to be set before initViews.
        emptyView = createEmptyView();
        if (emptyView == null) {
            emptyView = new EmptyView(getActivity());

            if (emptyText != null) {
                ((EmptyView) emptyView).setText(emptyText);
            }
        }

        adapter = createAdapter();
        pageIndicator = container.findViewById(R.id.pagerindiate);
        loadingDialog = new LoadingDialog(getActivity(), com.rennevel.aldalor.netauction.R.style.CustomProgressDialog, null);
        progressLayout = container.findViewById(com.rennevel.aldalor.netauction.R.id.progressLayout);

        if (!emptyViewDisabled)
            refreshLayout.setEmptyView(emptyView);
        refreshLayout.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        bindRefreshListeners();
        if (indicatorEnabled) {
            attachScrollListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadIfEmpty();
    }

    /**
     * 加载第一页数据
     * */
    @Override
    public void refreshData() {
        // Not a pull request, so page-1 loading shows the progress layout's spinner rather than
        // the refresh layout's state.
        int limit = 10;
        loadPage(1, limit, false);
    }

    protected void onPageChanged(int page) {
        // override
    }

    /**
     * 空视图可见时通知适配器刷新
     * */
    public void reloadIfEmpty() {
        // Skips the call when initViews has not yet created the adapter; emptyView is always set
        // whenever adapter is.
        if (adapter != null && emptyView.getVisibility() == View.VISIBLE) {
            adapter.notifyDataChanged();
        }
    }

    private void bindRefreshListeners() {
        if (progressLayout != null) {
            // Retry action of the progress layout: it logs the click and reloads page 1 outside
            // pull mode, so the full-screen spinner shows.
            progressLayout.setOnRefreshListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    page = 1;
                    int limit = 10;
                    loadPage(page, limit, false);
                }
            });
        }
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page = 1;
                int limit = 10;
                loadPage(page, limit, true);
            }
        });
        // Both load-more paths pass the current page field, which after a successful page already
        // holds the next page number.
        if (useLastSecondItemListener) {
            refreshLayout.setLastSecondItemVisibleListener(new PullToRefreshRecycleView.LastSecondItemVisibleListener() {
                @Override
                public void onLastSecondItemVisible() {
                    int limit = 10;
                    loadPage(page, limit, true);
                }
            });
        } else {
            refreshLayout.setLoadMoreListener(new PullToRefreshRecycleView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    int limit = 10;
                    loadPage(page, limit, true);
                }
            });
        }
    }

    private void attachScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private String indicatorText = "";
            private int lastPage;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The indicator may come from the parent fragment; with no indicator, or with
                // handling switched off, scroll events are ignored.
                if (resolveIndicator() == null || !scrollHandlingEnabled) return;
                switch (newState) {
                    // Dragging refreshes and shows the page text and closes any open swipe row;
                    // dragging and settling call the footer's onScrollEnd, while idle hides the
                    // text and calls onScrollStart.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        updatePageIndicator();
                        showPageIndicator();
                        refreshSwipeItems();
                        notifyScrollEnd();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        pageIndicator.setVisibility(View.GONE);
                        notifyScrollStart();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        notifyScrollEnd();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (resolveIndicator() == null || !scrollHandlingEnabled) return;
                updatePageIndicator();
            }

            private void updatePageIndicator() {
                if (pageCount > 0) {
                    // Positions are 0-based, so +1 gives a 1-based item number that is turned into
                    // a ceiling page of 10, e.g. position 9 gives item 10 and page 1, and position
                    // 10 gives item 11 and page 2.
                    int adapterPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() + 1;
                    pageNumber = (adapterPos % 10 == 0) ? (adapterPos / 10) : (adapterPos / 10 + 1);

                    // With no fully visible item the position is -1, which gives item 0 and page
                    // 0, and this line raises that to 1.
                    pageNumber = Math.max(1, pageNumber);
                    pageNumber = Math.min(pageNumber, pageCount);

                    indicatorText = pageNumber + " / " + pageCount;
                    // lastPage starts at 0, so the first computed page always updates the text and
                    // calls onPageChanged; after that only changes do.
                    if (pageNumber != lastPage) {
                        pageIndicator.setText(indicatorText); // 只有页数发生变化才能刷新
                        onPageChanged(pageNumber);
                    }
                    lastPage = pageNumber;
                } else {
                    indicatorText = "";
                }
            }

            private void showPageIndicator() {
                if (TextUtils.isEmpty(indicatorText)) return;

                pageIndicator.setVisibility(View.VISIBLE);
                pageIndicator.setText(indicatorText);
            }
        });
    }

    /**
     * No request is made here; the method only stores the page and the mode that the loading
     * callbacks read later.
     */
    protected void loadPage(int page, int limit, boolean pullRefreshing) {
        this.page = page;
        this.pullRefreshing = pullRefreshing;
    }

    private TextView resolveIndicator() {
        // Falls back to the parent AuctionListFragment4's indicator when this layout has none, and
        // keeps it once found.
        if (pageIndicator == null
                && getParentFragment() != null
                && getParentFragment() instanceof AuctionListFragment4) {
            pageIndicator = ((AuctionListFragment4) getParentFragment()).getPagerIndicator();
        }
        return pageIndicator;
    }

    private void refreshSwipeItems() {
        if (adapter != null && adapter instanceof CarListAdapter)
            ((CarListAdapter) adapter).closeSwipe();
    }

    private void notifyScrollEnd() {
        // Exceptions from the footer callback are printed and swallowed, so scroll handling
        // carries on.
        if (swipeCallbackEnabled) {
            try {
                if (getScrollCallback() != null) {
                    getScrollCallback().onScrollEnd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyScrollStart() {
        if (swipeCallbackEnabled) {
            try {
                if (getScrollCallback() != null) {
                    getScrollCallback().onScrollStart();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private FooterView getScrollCallback() {
        if (adapter != null
                && adapter.footerView != null) {
            return adapter.footerView;
        }
        return null;
    }

    private void initRefreshView(View container) {
        // Runs once, and refreshEnabled is read at this point, so changing it later does not
        // change the auto load-more flag.
        if (refreshLayout == null) {
            refreshLayout = (PullToRefreshRecycleView) container.findViewById(com.rennevel.aldalor.netauction.R.id.recycle_view);
            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            refreshLayout.setAutoLoadMoreEnable(refreshEnabled);
        }
    }

    public void autoRefresh() {
        this.refreshLayout.setRefreshing(true, 300L);
    }

    protected void showLoading() {
        loaded = true;
        if (page == 1) {
            if (!pullRefreshing && progressLayout != null) {
                progressLayout.showProgress();
            }
        }

        if (pullRefreshing && page == 1) {
            setRefreshState(true, true);
        }
    }

    public void setRefreshState(boolean success, boolean doScroll) {
        if (refreshEnabled)
            refreshLayout.finishLoadMore(success, doScroll);
    }

    protected void onLoadError(Throwable cause, int statusCode, String errorMsg) {
        // E.g. page 3 with pageCount 5 keeps load-more available; before any total, the pageCount
        // of -1 makes this false.
        boolean hasMore = page <= pageCount;
        onLoadFailed(cause, statusCode, errorMsg, hasMore);
    }

    protected void onLoadFailed(Throwable cause, int statusCode, String errorMsg, boolean hasMore) {
        loaded = false;
        refreshLayout.onRefreshComplete();
        // A failed first page swaps the list for the progress layout's error view; failures on
        // later pages keep the rows, reset load-more and show the error message.
        if (page == 1) {
            if (progressLayout != null) {
                progressLayout.showDefaultError(true);
            }
        } else {
            setRefreshState(hasMore, true);
            ErrorHandler.showError(cause, statusCode, errorMsg);
        }
    }

    protected abstract BaseRecyclerAdapter createAdapter();

    protected void hideLoading() {
        loaded = false;
        // Only pull requests start the refresh header, so only they complete it.
        if (pullRefreshing) {
            refreshLayout.onRefreshComplete();
        }
        if (progressLayout != null) {
            progressLayout.showContent();
        }
    }

    /**
     * 根据结果中的总数计算总页数，并更新是否还有更多数据
     * */
    public void onListResult(Result result) {
        // The total is read from whichever of the three result shapes matches; hasMore is
        // recomputed even for a failed result, using the previous pageCount.
        if (result.getResultCode() == 0) {
            totalCount = 0;
            if (result.getResultData() instanceof ListData) {
                ListData listData = (ListData) result.getResultData();
                totalCount = listData.getTotal();
            } else if (result.getResultData() instanceof AuctionCarList) {
                totalCount = ((AuctionCarList) result.getResultData()).getTotal();
            } else if (result.getResultData() instanceof MaintenanceList) {
                totalCount = ((MaintenanceList) result.getResultData()).getTotal();
            }
            setPageCountFromTotal(totalCount);
        }
        boolean hasMore = page <= pageCount;
        setHasMore(hasMore);
    }

    public void setPageCountFromTotal(int total) {
        // Ceiling division by the page size of 10: a total of 25 gives 3, 30 gives 3, and 0 gives
        // 0.
        int nPage = total % 10 == 0 ? total / 10 : total / 10 + 1;
        this.pageCount = nPage;
    }

    public void setHasMore(boolean hasMore) {
        setRefreshState(hasMore, false);
    }

    public <T>void updateHasMore(List<T> list) {
        // A full page of 10 rows is taken to mean more may follow; null counts as 0 rows.
        int rows = list == null ? 0 : list.size();
        setHasMore(rows == 10);
    }

    protected void onResultError(Result result, int page) {
        if (page > 1) {
            // 获取失败需要显示加载更多
            setRefreshState(true, true);
        }
        AppUtils.handleResult(result, getActivity());
    }

    public void setTotal(int total) {
        totalCount = total;
        setPageCountFromTotal(total);
    }

    /**
     * 刷新状态响应
     * */
    public void onRefreshResult(Result result) {
        // Same total handling as onListResult but without the MaintenanceList case, and it resets
        // the refresh layout's load-more state instead of finishing it.
        if (result.getResultCode() == 0) {
            totalCount = 0;
            if (result.getResultData() instanceof ListData) {
                ListData listData = (ListData) result.getResultData();
                totalCount = listData.getTotal();
            } else if (result.getResultData() instanceof AuctionCarList) {
                totalCount = ((AuctionCarList) result.getResultData()).getTotal();
            }
            setPageCountFromTotal(totalCount);
        }
        boolean hasMore = page <= pageCount;
        if (refreshEnabled)
            refreshLayout.resetLoadingMore(hasMore);
    }

    protected void onLoadingStart() {
        loaded = true;
        // Every request first turns the adapter's load-more state back on; BaseAuctionListFragment
        // turns it off again after a short first page or an empty later page.
        adapter.setHasMore(true);
        if (page == 1) {
            if (!pullRefreshing && progressLayout != null) {
                progressLayout.showProgress();
            }
        }

        if (pullRefreshing && page == 1 && refreshEnabled) {
            refreshLayout.resetLoadingMore(true);
        }
    }

    public void onEvent(CarSearchFilter filter) {

    }

    protected View createEmptyView() {
        return null;
    }

    public <T>void onListLoaded(List<T> list) {
        // Turns load-more back on only when exactly 10 rows arrived, e.g. 7 rows ends loading.
        int rows = list != null ? list.size() : 0;
        if (refreshEnabled)
            refreshLayout.resetLoadingMore(rows == 10);
    }

    @Override
    protected void initData() {

    }
}
