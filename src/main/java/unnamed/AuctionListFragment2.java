/*
 * Shows a list of recommended auctions that are fetched page by page through BuyerApi.suggestList.
 * Each page is added to the auctions list, which the AuctionDividerAdapter also holds. An empty
 * page 1 shows a placeholder with a button, and a footer link is always added; both switch a
 * parent HomeFragment to its auction tab. Opening an auction passes this class's simple name as
 * the source tag. A local broadcast receiver then uses that same tag to find bid results for this
 * list and update the price on the matching row. Scrolling to rest reports the visible items for
 * tracking.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.pullrefresh.PullToRefreshBase;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.home.HomeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuctionListFragment2 extends BaseListFragment{

    /**
     * Backs the adapter rows; the bid receiver indexes into it by position, so positions sent with
     * an auction must still match this list.
     */
    private List<Auction> auctions = new ArrayList<>();
    /**
     * Inflated once per view creation; the adapter shows it only when the first page comes back
     * empty.
     */
    private View recommendEmptyView;

    private View addRecommendButton;
    /**
     * Registered in bindRefreshListeners and unregistered in onDestroyView; null means it was
     * never registered.
     */
    private BroadcastReceiver bidReceiver;
    private View footerView;
    private View findMoreView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutRes = R.layout.common_fragment_pagerlist_layout;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();

        bindRefreshListeners();
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        // Inflated against recyclerView for layout params but not attached; the adapter decides
        // when it appears.
        recommendEmptyView = getLayoutInflater().inflate(R.layout.home_list_recomend_empty, recyclerView, false);
        addRecommendButton = recommendEmptyView.findViewById(R.id.btn_add_recommend);

        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_follow, recyclerView, false);
        findMoreView = footerView.findViewById(R.id.tv_find_more);
        // Pull gestures are off, so new data arrives only through loadPage calls.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        createAdapter().addFooterView(footerView);

        // The page size of 10 matches the fixed threshold that handleResult uses to detect the
        // last page.
        loadPage(1, 10, false);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Reuses the adapter field once set, so repeated calls, such as the footer setup, do not
        // build a second adapter.
        return adapter == null? new AuctionDividerAdapter(getActivity(), auctions): adapter;
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
            @Override
            public void onItemClick(final View view, int position, Auction auction) {
                AppUtils.recordAuctionClick(getActivity(), position, auction, 0);
                if (getParentFragment() instanceof HomeFragment) {
                    Map<String, String> target = new HashMap<>();
                    // Index 0 of the result goes under the page key and index 1 under the
                    // page-range key of the tracking map.
                    String[] s = AppUtils.getPagePosition(position);
                    target.put("车辆所在页范围", s[1]);
                    target.put("车辆所在页", s[0]);
                    AppUtils.trackEvent(PreferenceKeys.Event.HOME_CAR_CLICK, target);
                }

                // The source tag is the simple class name; bidReceiver accepts only broadcasts
                // whose where_from equals it, and position lets it find the row again.
                AppUtils.openAuction(getActivity(), 0, auction.getStatus(), auction,
                        AuctionListFragment2.class.getSimpleName(), position, true, "5");

            }

            @Override
            public boolean onItemLongClick(View view, int position, Auction auction) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        // Only acts when the parent is a HomeFragment; elsewhere the tap is logged but nothing
        // else happens.
        addRecommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                Fragment parent = getParentFragment();
                if (parent instanceof HomeFragment) {
                    ((HomeFragment) parent).goToAuctionTab();
                }
            }
        });
        // Same handler as the empty-view button, so the footer link and the placeholder lead to
        // the same tab.
        findMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                Fragment parent = getParentFragment();
                if (parent instanceof HomeFragment) {
                    ((HomeFragment) parent).goToAuctionTab();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Qualified with the outer this because the callback parameter named
                        // recyclerView hides the field.
                        AppUtils.trackVisibleItems(AuctionListFragment2.this.recyclerView, auctions, "首页",
                                null, null, 0, null);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void loadPage(int pageNum, int pageSize, boolean clearing) {
        // Skips the request when a load is already marked done or the fragment is detached, since
        // the callbacks need an activity.
        if (loaded || getActivity() == null) {
            return;
        }

        super.loadPage(pageNum, pageSize, clearing);

        if (pageNum == 1){
            //第一页自动滚动到顶
            LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
            // The cast requires the list to use a LinearLayoutManager; any other manager throws
            // ClassCastException here.
            layoutManager.scrollToPositionWithOffset(0, 0);
        }

        // The callback reads this field, not pageNum, both to decide whether to clear and to
        // advance to the next page.
        page = pageNum;

        BuyerApi.getInstance().suggestList(getClass().getName(), pageNum, pageSize, new RequestCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        // The unchecked cast expects the API to deliver Result<ListData<Auction>>;
                        // any other type fails with ClassCastException.
                        handleResult((Result<ListData<Auction>>) data);
                    }

                    @Override
                    public void onStart() {
                        onLoadingStart();
                    }

                    @Override
                    public void onError(Throwable error, int code, String msg) {
                        onLoadError(error, code, msg);
                    }

                    public void handleResult(Result<ListData<Auction>> result) {
                        hideLoading();
                        // A result code of 0 means success; any other code is passed to
                        // onResultError together with the current page.
                        if (result.getResultCode() == 0) {

                            setPageCountFromTotal(result.getResultData().getTotal());
                            onListLoaded(result.getResultData().getList());
                            // Clearing on page 1 makes a reload replace the rows rather than
                            // append them.
                            if (page == 1) {
                                auctions.clear();
                            }
                            List<Auction> list = result.getResultData().getList();
                            if (list != null && list.size() > 0) {
                                adapter.hideEmptyView(recommendEmptyView);
                                auctions.addAll(list);

                                // A page shorter than 10 is taken as the last one, so load-more is
                                // switched off; for example, a page of 4 items ends paging.
                                if (list.size() < 10) {
                                    adapter.setLoadMoreEnabled(false);

                                    if (page == 1) {
                                        refreshLayout.onRefreshComplete();
                                    }
                                    adapter.notifyDataChanged();
                                } else {
                                    refreshLayout.onRefreshComplete();
                                    adapter.notifyDataChanged();

                                }
                                // Advances only after a non-empty page: 10 items on page 1 move
                                // page to 2 for the next load-more.
                                page++;
                            } else {
                                // An empty first page shows the placeholder; an empty later page
                                // only stops load-more.
                                if (page == 1) {
                                    refreshLayout.onRefreshComplete();
                                    adapter.showEmptyView(recommendEmptyView);
                                } else {
                                    adapter.setLoadMoreEnabled(false);
                                    adapter.notifyDataChanged();
                                }
                            }


                        } else {
                            onResultError(result, page);

                        }
                    }

                });
    }

    protected void bindRefreshListeners() {
        // Updates the row whose position came with the broadcast, but only for auctions opened
        // from this list.
        bidReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // Delete actions may carry no bidprice; the default of 0 then becomes the row's
                // price.
                double bidPrice = intent.getDoubleExtra("bidprice", 0);
                int position = -1;
                String where_from = intent.getStringExtra("where_from");
                // A missing or different where_from means the bid came from another screen, so the
                // broadcast is ignored.
                if (where_from != null && where_from.equals(AuctionListFragment2.class.getSimpleName())) {
                    position = intent.getIntExtra("position", -1);
                } else {
                    return;
                }
                // Rejects positions outside the current list, for example after a reload has
                // shrunk it.
                if (auctions == null || position < 0 || position >= auctions.size()) {
                    return;
                }

                // All four actions make the same change: set the row's own price from the
                // broadcast and redraw.
                if ("e_bid_success".equals(action)) {
                    auctions.get(position).setMyPrice(bidPrice);
                    adapter.notifyDataChanged();
                } else if ("e_prebid_success".equals(action)) {
                    auctions.get(position).setMyPrice(bidPrice);
                    adapter.notifyDataChanged();
                } else if ("e_delprebid_success".equals(action) || "e_delbid_success".equals(action)) {
                    auctions.get(position).setMyPrice(bidPrice);
                    adapter.notifyDataChanged();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("e_bid_success");
        intentFilter.addAction("e_prebid_success");
        intentFilter.addAction("e_delprebid_success");
        intentFilter.addAction("e_delbid_success");

        // Registered with the activity's LocalBroadcastHelper, so only broadcasts sent through
        // that helper reach it.
        LocalBroadcastHelper.getInstance(getActivity()).registerReceiver(bidReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bidReceiver != null) {
            // Unregisters on the same helper instance, looked up from the activity, so the
            // receiver stops once the view is gone.
            LocalBroadcastHelper.getInstance(getActivity()).unregisterReceiver(bidReceiver);
        }
    }

}
