/*
 * Runs a paged, pull-to-refresh list screen on top of a refresh view, adapter and loader that the
 * subclass supplies. Retry taps, pull-down and load-more all go through requestPage, which records
 * the page and refresh mode and then calls loadData. The subclass reports back through beginLoad,
 * then onDataLoaded or handleLoadError. These read the shared page, pullRefresh and loading fields
 * to choose between the full-screen progress or error view and the pull or footer state.
 * onDataLoaded replaces the list on page 1, appends on later pages, then advances page.
 */
package com.rennevel.aldalor.core.baseui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.widget.EmptyView;
import com.rennevel.aldalor.core.widget.ProgressLayout;
import com.aldalor.framework.view.pullrefresh.PullToRefreshBase;
import com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ErrorHandler;
import unnamed.ProgressDialog2;
import unnamed.StatService2;

public abstract class BaseListActivity<T> extends BaseActivity {

    /**
     * onDataLoaded clears this only when page 1 arrives; later pages are appended.
     */
    protected List<T> dataList = new ArrayList<T>();

    /**
     * Page to request next: after page 1 loads it holds 2, so load-more asks for page 2.
     */
    protected int page = 1;

    /**
     * Tells beginLoad and handleLoadError whether to drive the pull indicator or the full-screen
     * progress layout.
     */
    private boolean pullRefresh;

    /**
     * Set in beginLoad and cleared in endLoad or handleLoadError, so the guard in requestPage only
     * works once the subclass calls beginLoad.
     */
    private boolean loading;

    /**
     * 空视图的文本描述
     */
    private String emptyText = "当前没有数据";

    /**
     * 是否自动加载
     */
    protected boolean autoLoadMore = true;

    /**
     * 是否倒数第二项可见时加载数据
     */
    protected boolean lastSecondLoad = false;

    private RecyclerView recyclerView;

    private BaseRecyclerAdapter adapter;

    private PullToRefreshRecycleView refreshView;

    private View emptyView;

    private ProgressLayout progressLayout;

    private ProgressDialog2 progressDialog;

    @Override
    protected void initListeners() {

        // Needs initViews to have run first, because refreshView and emptyView are created there
        // and dereferenced while binding.
        bindListeners();
    }

    /**
     * Called once from initViews; the result is put in PULL_FROM_START mode and supplies the
     * RecyclerView.
     */
    protected abstract PullToRefreshRecycleView createRefreshView();

    protected abstract BaseRecyclerAdapter createAdapter();

    /**
     * Returning null makes initViews build a default EmptyView that shows emptyText.
     */
    protected View createEmptyView() {

        return null;
    }

    /**
     * 绑定Listeners
     */
    private void bindListeners() {
        // 出错重新加载
        if (progressLayout != null) {
            // Retry after an error reloads page 1 with refresh false, so beginLoad shows the
            // full-screen progress.
            progressLayout.setOnRefreshListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    StatService2.logViewClick(v);

                    page = 1;
                    requestPage(page, 10, false);
                }
            });
        }

        // 下拉刷新事件
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // With refresh true, a page-1 failure only ends the pull animation instead of
                // showing the error screen.
                page = 1;
                requestPage(page, 10, true);
            }
        });

        // Read at bind time, so a subclass must set it beforehand; only one of the two load-more
        // triggers is installed.
        if (lastSecondLoad) {
            refreshView.setLastSecondItemVisibleListener(new PullToRefreshRecycleView.LastSecondItemVisibleListener() {
                @Override
                public void onLastSecondItemVisible() {
                    requestPage(page, 10, true);
                }
            });
        } else {
            refreshView
                    .setLoadMoreListener(new PullToRefreshRecycleView.LoadMoreListener() {

                        @Override
                        public void onLoadMore() {
                            // Asks for the current page, which onDataLoaded has already moved past
                            // the last page loaded.
                            requestPage(page, 10, false);
                        }
                    });
        }

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatService2.logViewClick(v);

                page = 1;
                requestPage(page, 10, false);
            }
        });
    }

    /**
     * 加载更多项
     *
     * @param refresh  是否下拉刷新
     */
    private void requestPage(int nextpage, int pageSize, boolean refresh) {

        // 正在加载中
        if (loading) {
            // A request made during a load is dropped, not queued.
            return;
        }

        // Stored before loadData so beginLoad and the result callbacks see the page being fetched.
        page = nextpage;
        pullRefresh = refresh;

        loadData(nextpage, pageSize, refresh);
    }

    /**
     * 加载数据
     */
    protected abstract void loadData(int nextpage, int pageSize, boolean refresh);

    @Override
    protected void initViews() {

        refreshView = createRefreshView();

        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // autoLoadMore is read here, so it must be set before initViews; setRefreshState checks it
        // again.
        refreshView.setAutoLoadMoreEnable(autoLoadMore);

        recyclerView = refreshView.getRefreshableView();
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        // 空视图
        this.emptyView = createEmptyView();
        // Falls back to the default empty view when the subclass supplies none.
        if (emptyView == null) {
            emptyView = new EmptyView(this);
            if (emptyText != null) {
                ((EmptyView) emptyView).setText(emptyText);
            }
        }

        adapter = createAdapter();
        // Item taps are forwarded to onItemClick; long clicks return false, so they are not
        // consumed.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {

                BaseListActivity.this.onItemClick(view, position, data);
            }

            @Override
            public boolean onItemLongClick(View v, int postion, Object data) {

                return false;
            }
        });

        progressDialog = new ProgressDialog2(this, R.style.CustomProgressDialog, null);

        // May be null if the layout has no such id; bindListeners and endLoad check for this.
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        refreshView.setEmptyView(emptyView);
        refreshView.setAdapter(adapter);
    }

    @Override
    public void onResume() {

        super.onResume();

        refreshEmptyView();
    }

    /**
     * 刷新空视图
     */
    public void refreshEmptyView() {
        // Re-notifies the adapter only while the empty view is showing.
        if (adapter != null && emptyView.getVisibility() == View.VISIBLE) {
            adapter.notifyDataChanged();
        }
    }

    /**
     * 设置底部view
     */
    public void setRefreshState(boolean hasData, boolean isNoNextData) {

        // The footer is touched only when auto load-more is enabled.
        if (autoLoadMore) {
            refreshView.finishLoadMore(hasData, isNoNextData);
        }
    }

    /**
     * 子类点击事件
     */
    protected void onItemClick(View view, int position, Object data) {
    }

    /**
     * 加载开始
     */
    protected void beginLoad() {

        loading = true;

        // Only the first page shows a loading indicator here.
        if (page == 1) {
            if (pullRefresh) {
                setRefreshState(true, true);
            } else {
                progressLayout.showProgress();
            }
        }
    }

    /**
     * 加载出错
     */
    protected void handleLoadError(Throwable t, int errorCode, String detailMessage) {

        // Assumes data is present and passes hasData as true.
        handleLoadError(t, errorCode, detailMessage, true);
    }

    /**
     * 加载出错
     */
    protected void handleLoadError(Throwable t, int errorCode, String detailMessage, boolean hasData) {

        loading = false;

        if (page == 1) {

            if (pullRefresh) {
                refreshView.onRefreshComplete();
            } else {
                // The progress layout's refresh listener, set in bindListeners, retries page 1
                // from this error state.
                progressLayout.showError(true);
            }
        } else {
            // 加载更多出错
            setRefreshState(hasData, true);
            // Past page 1 the current list stays and the error goes to ErrorHandler.
            ErrorHandler.handleError(t, errorCode, detailMessage);
        }
    }

    /**
     * 加载结束
     */
    protected void endLoad() {

        loading = false;

        // Stops the pull animation and restores the content whichever one started the load.
        refreshView.onRefreshComplete();

        if (progressLayout != null) {
            progressLayout.showContent();
        }
    }

    /**
     * 加载数据回调
     */
    protected void onDataLoaded(List<T> resultList) {

        // Clears loading first, so the next request can start once this result is in.
        endLoad();

        if (page == 1) {
            dataList.clear();
        }

        // 添加项
        dataList.addAll(resultList);

        // 刷新列表
        adapter.notifyDataChanged();

        // Advances even on an empty result: after pages 1 and 2 have loaded, page is 3.
        page++;
    }
}
