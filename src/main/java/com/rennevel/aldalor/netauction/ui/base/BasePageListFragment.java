/*
 * Base for a fragment that shows a paged list inside a pull-to-refresh list view, which the
 * subclass supplies together with its adapter. bindViews builds the view side: the loading dialog,
 * pager indicator, progress layout, an empty view, the adapter and a hidden footer. initData then
 * attaches refresh, scroll and load-more listener objects built around this fragment. Paging state
 * such as pageIndex, pageSize and hasMorePages lives in public fields that this class itself never
 * reads.
 */
package com.rennevel.aldalor.netauction.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.framework.FinalAdapter;
import com.rennevel.aldalor.netauction.framework.FinalFragmentActivity;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.rennevel.aldalor.netauction.ui.BaseFragment;
import com.aldalor.netauction.core.widget.EmptyView;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.aldalor.netauction.core.widget.ProgressLayout;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import unnamed.LastItemVisibleListener;
import unnamed.ListRefreshListener;
import unnamed.ListScrollListener;
import unnamed.ProgressRefreshListener;

/**
 * Paged list screen. Subclasses must return a non-null view and adapter from the two abstract
 * getters before bindViews and initData run. pageIndex starts at 1.
 */
public abstract class BasePageListFragment extends BaseFragment {

    /**
     * Created in bindViews and dereferenced without a null check by notifyAdapterIfVisible, so
     * onResume relies on bindViews having run first.
     */
    protected EmptyView emptyView;

    public View footerView;

    public int pageIndex = 1;

    public int pageSize;

    public boolean hasMorePages;

    public String emptyText;

    public TextView pagerIndicator;

    public ProgressLayout progressLayout;

    public LoadingDialog loadingDialog;

    public abstract PullToRefreshAdapterViewBase getPullToRefreshView();

    public abstract FinalAdapter getAdapter();

    @Override
    public void onResume() {
        super.onResume();
        notifyAdapterIfVisible();
    }

    @Override
    public void initData() {
        // progressLayout is assigned in bindViews, so bindViews must run before this method or the
        // refresh binding fails.
        bindRefreshListeners();
        bindScrollListener();
        bindLoadMoreListener();
    }

    /**
     * 绑定刷新响应监听
     */
    private void bindRefreshListeners() {
        // The pull gesture and the progress layout's own refresh action each get a separate
        // listener object, and both are constructed with this fragment.
        getPullToRefreshView().setOnRefreshListener(new ListRefreshListener(this));
        progressLayout.setOnRefreshListener(new ProgressRefreshListener(this));
    }

    /**
     * 绑定图片加载滚动监听（避免列表显示图片卡顿）
     */
    private void bindScrollListener() {
        // PauseOnScrollListener from Universal Image Loader pauses the adapter's image loader
        // while the list scrolls and while it flings, since both flags are true. It resumes
        // loading when the list is idle and forwards each scroll event to the wrapped
        // ListScrollListener.
        getPullToRefreshView().setOnScrollListener(new PauseOnScrollListener(getAdapter().getImageLoader(), true, true, new ListScrollListener(this)));
    }

    /**
     * 绑定加载更多监听
     */
    private void bindLoadMoreListener() {
        getPullToRefreshView().setOnLastSecondItemVisibleListener(new LastItemVisibleListener(this));
    }

    @Override
    public void initViews() {
        FinalFragmentActivity.initInjectedView(this, contentView);
    }

    @Override
    public void bindViews(View view) {
        loadingDialog = new LoadingDialog(getActivity(), R.style.CustomProgressDialog, null);
        pagerIndicator = (TextView) view.findViewById(R.id.pagerindiate);
        progressLayout = (ProgressLayout) view.findViewById(R.id.progressLayout);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_layout, null);

        emptyView = new EmptyView(getActivity());
        // emptyText is read only once, here, so subclasses must set it before bindViews runs.
        emptyView.setText(emptyText);

        getPullToRefreshView().setEmptyView(emptyView);
        getPullToRefreshView().setAdapter(getAdapter());

        //设置上拉加载更多的提示文字
        ILoadingLayout internalAbsListViewLoadingLayoutProxy = getPullToRefreshView().getLoadingLayoutProxy(false, true);
        internalAbsListViewLoadingLayoutProxy.setPullLabel("上拉加载更多…");
        internalAbsListViewLoadingLayoutProxy.setReleaseLabel("放开加载更多…");
        ((ListView) getPullToRefreshView().getRefreshableView()).addFooterView(footerView);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // measure(0, 0) passes UNSPECIFIED specs, so the footer reports its natural height before
        // any layout pass. For example, a measured height of 120 px becomes a top padding of -120,
        // which collapses the footer to zero visible height; setting the top padding back to 0
        // reveals it.
        footerView.measure(0, 0);
        //通过负的顶部内边距隐藏底部视图
        footerView.setPadding(0, footerView.getMeasuredHeight() * -1, 0, 0);
    }


    /**
     * Calls notifyDataSetChanged only when an adapter exists and the empty view is currently
     * VISIBLE; with any other visibility the adapter is left untouched.
     */
    public void notifyAdapterIfVisible() {
        if (getAdapter() != null && emptyView.getVisibility() == View.VISIBLE) {
            getAdapter().notifyDataSetChanged();
        }
    }

}
