/*
 * Adds a paged pull-to-refresh list to the shared bar activity, with a fixed page size of 10.
 * setContentView builds the list, empty view and adapter, then installs listeners: retry,
 * pull-down and load-more all call the subclass's loadPage. The subclass reports back through
 * onPageLoaded, onListLoaded, onLoadSuccess, onLoadError and onLoadFinished, which toggle
 * load-more and the progress layout. A scroll listener shows a "current / total" page badge while
 * dragging, computed from the last visible row and totalPages. Flags such as showPageIndicator,
 * autoLoadMore, footerEnabled and emptyText must be set before setContentView, which reads them.
 */
package com.aldalor.netauction.core.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.pullrefresh.PullToRefreshBase;
import com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.EmptyView;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.BaseRecyclerAdapter;
import unnamed.ClickTracker;
import unnamed.ErrorHandler;
import unnamed.FooterView;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.TextFormatter;
import unnamed.TimingTracker;

public abstract class BaseListActivity extends BaseActionBarActivity {

    public RecyclerView recyclerView;
    public LoadingDialog loadingDialog;
    public BaseRecyclerAdapter adapter;
    /**
     * One-based page number; retry and pull-down reset it to 1, and nothing in this class advances
     * it.
     */
    public int currentPage = 1;
    protected PullToRefreshRecycleView refreshView;
    protected TextView pageIndicator;
    /**
     * Page count derived in onPageLoaded; it stays 0 until a total arrives.
     */
    protected int totalPages;
    protected boolean showPageIndicator = true;
    protected boolean autoLoadMore = true;
    protected boolean footerEnabled = false;
    protected View emptyView;
    protected String emptyText;
    protected ProgressLayout progressLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void setContentView(int layoutResID) {
        // The base class binds the bar first, and the list setup below needs the inflated layout.
        super.setContentView(layoutResID);
        initExtraViews();
        initRecyclerView();
        initListeners();
    }

    protected void initExtraViews() {
    }

    protected void initRecyclerView() {
        refreshView = getRefreshView();
        recyclerView = refreshView.getRefreshableView();
        // A view from createEmptyView takes precedence; otherwise a default EmptyView is built,
        // and it takes emptyText only when one was set.
        emptyView = createEmptyView();
        if (emptyView == null) {
            emptyView = new EmptyView(this);
            if (emptyText != null) {
                ((EmptyView) emptyView).setText(emptyText);
            }
        }

        adapter = createListAdapter();
        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog,  null);
        // The page badge view is looked up only when the badge is wanted, so pageIndicator stays
        // null otherwise.
        if (showPageIndicator) {
            pageIndicator = (TextView) findViewById(R.id.pagerindiate);
        }
        // progressLayout may be absent from the layout; only the retry wiring checks it for null.
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);

        refreshView.setEmptyView(emptyView);
        refreshView.setAdapter(adapter);
    }

    protected abstract BaseRecyclerAdapter createListAdapter();

    protected View createEmptyView() {
        return null;
    }

    /**
     * showLoading installs the retry, pull-down and load-more listeners, and hideLoading installs
     * the page badge scroll listener.
     */
    protected void initListeners() {
        showLoading();
        hideLoading();
    }

    protected PullToRefreshRecycleView getRefreshView() {
        // Looked up and configured only once: pulling works from the top only, and automatic
        // load-more follows autoLoadMore.
        if (refreshView == null) {
            refreshView = (PullToRefreshRecycleView) findViewById(R.id.recycle_view);
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            refreshView.setAutoLoadMoreEnable(autoLoadMore);
        }

        return refreshView;
    }

    private void showLoading() {
        if (progressLayout != null) {
            progressLayout.setOnRefreshListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.logViewClick(view);
                    // Retry from the error screen and pull-down both restart at page 1; retry
                    // passes false as the last argument and pull-down passes true.
                    currentPage = 1;
                    loadPage(currentPage, 10, false);
                }
            });
        }
        //下拉加载的listener
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> baseRefreshableView) {
                currentPage = 1;
                loadPage(currentPage, 10, true);
            }
        });

        // Load-more requests currentPage as it stands, without changing it.
        refreshView.setLoadMoreListener(new PullToRefreshRecycleView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage(currentPage, 10, true);
            }
        });
    }


    private void hideLoading() {
        // Idle hides the badge and stops the footer spinner; dragging refreshes and shows the
        // badge and closes any open swipe row; settling only starts the footer spinner.
        if (showPageIndicator) {
            //滑动时的回调
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                String pageText = "";
                int lastPageNumber;
                int currentPageNumber;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (pageIndicator == null) {
                        return;
                    }
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            //隐藏页码
                            pageIndicator.setVisibility(View.GONE);
                            //关闭加载更多中。。。
                            hideFooterLoading();
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            //更改页码
                            updatePageIndicator();
                            //显示页码
                            showPageIndicatorText();
                            //close swipe
                            notifyAdapterVisible();
                            //加载中。。。
                            showFooterLoading();
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            //加载中。。。
                            showFooterLoading();
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (pageIndicator == null) {
                        return;
                    }
                    updatePageIndicator();
                }


                // Rounds the rows up to the last visible one into pages of 10, and the cast
                // requires a LinearLayoutManager. For example, last visible index 14 gives 15
                // rows, 15 % 10 = 5, so the page is 15 / 10 + 1 = 2. An empty list reports index
                // -1, which gives 0 rows and page 0, and max lifts that to 1; the result is then
                // capped at totalPages.
                private void updatePageIndicator() {
                    // update page indicator
                    LinearLayoutManager layoutManager =
                            (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastPosition = layoutManager.findLastVisibleItemPosition() + 1;
                    currentPageNumber = lastPosition % 10 == 0 ? lastPosition / 10 : lastPosition / 10 + 1;
                    currentPageNumber = Math.max(1, currentPageNumber);
                    currentPageNumber = Math.min(currentPageNumber, totalPages);

                    pageText = currentPageNumber + " / " + totalPages;
                    // The text is set only when the page changes, but pageText is kept so
                    // showPageIndicatorText can show it again on the next drag.
                    if (currentPageNumber != lastPageNumber) {
                        pageIndicator.setText(pageText);
                    }
                    lastPageNumber = currentPageNumber;
                }

                private void showPageIndicatorText() {
                    pageIndicator.setVisibility(View.VISIBLE);
                    pageIndicator.setText(pageText);
                }
            });
        }
    }

    private void notifyAdapterVisible() {
        // Only a BaseListAdapter supports closeSwipe; other adapters are left alone.
        if (adapter != null && adapter instanceof BaseListAdapter) {
            ((BaseListAdapter) adapter).closeSwipe();
        }
    }

    private void showFooterLoading() {
        if (footerEnabled) {
            // Footer errors are printed and swallowed, so a scroll callback does not throw from
            // here.
            try {
                if (getFooter() != null) {
                    getFooter().startLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void hideFooterLoading() {
        if (footerEnabled) {
            try {
                if (getFooter() != null) {
                    getFooter().stopLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private FooterView getFooter() {
        if (adapter == null) {
            return null;
        }
        if (adapter.footerView == null) {
            return null;
        }
        return adapter.footerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfVisible();
    }

    public void refreshIfVisible() {
        // Reloads on resume only while the empty view is visible; it reads emptyView, which exists
        // only after setContentView has run.
        if (adapter != null && emptyView.getVisibility() == View.VISIBLE) {
            adapter.refresh();
        }
    }

    protected abstract void loadPage(int pageNumber, int pageSize, boolean toSave);

    public <T> void onPageLoaded(Result<ListData<T>> result) {
        int code = result.getResultCode();
        if (code == 0) {
            ListData<T> listData = result.getResultData();
            int total = listData.getTotal();
            // Ceiling division by the page size: a total of 25 gives 25 / 10 + 1 = 3 pages, and a
            // total of 30 gives exactly 3. A nonzero result code keeps the previous totalPages.
            totalPages = total % 10 == 0 ? total / 10 : total / 10 + 1;
        }
        // Load-more stays on while currentPage has not passed the last page.
        setLoadMoreEnabled(currentPage <= totalPages);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setLoadMoreEnabled(enabled, false);
    }

    public void setLoadMoreEnabled(boolean enabled, boolean toTop) {
        // With autoLoadMore off, this method and the one-argument overload do nothing.
        if (!autoLoadMore) {
            return;
        }
        refreshView.finishLoadMore(enabled, toTop);
    }

    public <T> void onListLoaded(List<T> datas) {
        int size = datas != null ? datas.size() : 0;
        // A full page of 10 items leaves load-more on; any shorter list, including null, turns it
        // off.
        setLoadMoreEnabled(size == 10);
    }

    public void onLoadSuccess(boolean hasData) {
        loaded = true;
        // On the first page, no data shows the progress state, while data re-enables load-more
        // with toTop set to true.
        if (currentPage == 1 && !hasData) {
            progressLayout.showProgress();
        }
        if (hasData && currentPage == 1) {
            setLoadMoreEnabled(true, true);
        }
    }

    public void onLoadError(boolean isClearInfo, Throwable e, int code, String msg) {
        // The default for categoryExists is whether currentPage is still within totalPages.
        onLoadError(isClearInfo, e, code, msg, currentPage <= totalPages);
    }

    public void onLoadError(boolean isClearInfo, Throwable e, int code, String msg, boolean categoryExists) {
        loaded = false;
        refreshView.onRefreshComplete();
        // A first-page failure shows the default error view, whose retry click reloads page 1;
        // later pages keep their rows, set load-more according to categoryExists and report the
        // error.
        if (currentPage == 1) {
            progressLayout.showDefaultError(true);
        } else {
            setLoadMoreEnabled(categoryExists, true);
            ErrorHandler.showError(e, code, msg);
        }
    }

    public void onLoadFinished(boolean hasData) {
        // Ends the pull-down spinner and shows the content; hasData is not read.
        loaded = false;
        refreshView.onRefreshComplete();
        progressLayout.showContent();
    }

    public void onResultReceived(Result result, int typeValue) {
        // A type above 1 re-enables load-more before the result is handed to TextFormatter.
        if (typeValue > 1) {
            setLoadMoreEnabled(true, true);
        }
        TextFormatter.handleResult(result, this);
    }
}
