/*
 * Shows the auctions returned by BuyerApi.getListFootPrint, ten at a time, with its own empty view
 * and a footer after the last row. It serves as the FollowView for a FollowPresenter, which drives
 * the loading dialog and reports row removals through setFollowState. A local broadcast receiver
 * is registered in onCreate and removed in onDestroy. It patches a row's price when the broadcast
 * names this class as its origin, and reloads the list on a follow change. Rows open the detail
 * screen only when their status is 502, passing the class's simple name as the origin tag.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.widget.SwipeFrameLayout;

public class FollowedAuctionFragment extends BaseAuctionListFragment implements FollowView {

    private View followEmptyView;
    private TextView addRecommendButton;
    private BroadcastReceiver receiver;
    private SwipeFrameLayout swipeLayout;
    private FollowAction presenter;
    private View footerView;

    /**
     * Creates the fragment with an empty argument bundle; this factory registers nothing itself.
     */
    public static FollowedAuctionFragment bindRefreshListeners() {
        FollowedAuctionFragment fragment = new FollowedAuctionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate, so the base setup already sees them.
        useLastSecondItemListener = true;
        indicatorEnabled = false;
        layoutRes = R.layout.common_fragment_pagerlist_layout;
        super.onCreate(savedInstanceState);
        attachScrollListener();
        presenter = new FollowPresenter(this);
        fragmentTag = TrackingKeys.PageNames.BROWSE_HISTORY_PAGE;
    }

    /**
     * Registers the broadcast receiver for the five bid and follow actions. Only broadcasts whose
     * where_from equals this class's simple name carry a usable position; all others fall to -1
     * and are ignored.
     */
    protected void attachScrollListener() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                double bidPrice = intent.getDoubleExtra("bidprice", 0);
                String from = intent.getStringExtra("where_from");
                if (from != null) {
                    int position = from.equals(FollowedAuctionFragment.class.getSimpleName()) ? intent
                            .getIntExtra("position", -1) : -1;//-1 不处理正常列表的拍卖状态
                    // A null list or an out-of-range position drops the broadcast, so a stale
                    // index cannot touch the wrong row.
                    if (auctions == null || position < 0 || position >= auctions.size()) {
                        return;
                    }
                    Auction auction = auctions.get(position);
                    if ("e_bid_success".equals(action)) {
                        auction.setMyPrice(bidPrice);
                        adapter.notifyDataSetChanged();
                    } else if ("e_prebid_success".equals(action)) {
                        auction.setMyPrice(bidPrice);
                        adapter.notifyDataSetChanged();
                    } else if ("e_delprebid_success".equals(action)
                            || "e_delbid_success".equals(action)) {
                        // Both deletion actions write the broadcast price back onto the row.
                        auction.setMyPrice(bidPrice);
                        adapter.notifyDataSetChanged();
                    } else if ("e_auction_list_follow".equals(action)) {
                        // A follow change reloads from page 1 instead of patching a single row.
                        refreshData();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("e_bid_success");
        intentFilter.addAction("e_prebid_success");
        intentFilter.addAction("e_delprebid_success");
        intentFilter.addAction("e_delbid_success");
        intentFilter.addAction("e_auction_list_follow");
        LocalBroadcastHelper.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void showLoading(boolean pId) {
        // True shows the loading dialog and false dismisses it.
        if (pId)
            loadingDialog.show();
        else
            loadingDialog.dismiss();
    }

    @Override
    public void setFollowState(int pId) {
        // An id of -1 clears every row; any other value is taken as a list index, and an index out
        // of range throws.
        if (pId == -1) {
            auctions.clear();
            adapter.notifyDataSetChanged();
        } else {
            auctions.remove(pId);
            if (auctions.size() == 0) {
                adapter.notifyDataSetChanged();
            }
        }
        int total = auctions.size();
        // This is the ceiling of total / 10: 20 rows give 2 pages, 21 give 3, and 0 gives 0.
        pageCount = total % 10 == 0 ? total / 10 : total / 10 + 1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, using the same fragmentTag.
        StatService.onPageEnd(getActivity(), fragmentTag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver that onCreate registered through attachScrollListener.
        LocalBroadcastHelper.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews(View raw) {
        // The empty view is built before super.initViews, so createEmptyView already has a view if
        // the base asks for one during setup.
        followEmptyView = getLayoutInflater().inflate(
                R.layout.home_list_myfollow_empty, recyclerView, false);
        addRecommendButton = (TextView) followEmptyView.findViewById(R.id.btn_add_recommend);
        TextView tvAdd = (TextView) followEmptyView.findViewById(R.id.tv_empty_des);
        tvAdd.setText("暂无浏览记录");
        addRecommendButton.setText("逛逛收车页面");
        super.initViews(raw);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_loadmore_finish, recyclerView, false);
        // The footer is added after super.initViews has prepared the list.
        createAdapter().addFooterView(footerView);
        swipeLayout = (SwipeFrameLayout) raw.findViewById(R.id.swipe_fl);

        // The first page of 10 is requested once the views exist.
        loadPage(1, 10, false);

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
            @Override
            public void onItemClick(View view, int pos, Auction item) {
                // Rows with any status other than 502 ignore clicks.
                if (item.getStatus() != 502) {
                    return;
                }
                AppUtils.openAuctionDetail(getActivity(), 0, item.getStatus(), item,
                        FollowedAuctionFragment.class.getSimpleName(), pos, true, "32", item.getBuyoutPrice());
            }

            @Override
            public boolean onItemLongClick(View view, int pos, Auction item) {
                return false;
            }
        });
        // The cast requires the adapter from createAdapter to implement SwipeItemView.
        swipeLayout.setSwipeMenuDismiss((SwipeItemView) adapter);
        addRecommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                StatService2.logViewClick(arg0);
                // Opens an in-app page through UrlRouter after logging the click.
                UrlRouter.getInstance().navigate(getActivity(), "aldalor://native?aPage=com.aldalor.netauction.auctionhall.MainActivity&page=1");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), fragmentTag);
    }

    @Override
    public void refreshData() {
        loadPage(1, 10, false);
    }

    @Override
    protected void loadPage(int page, int size, boolean refresh) {
        // The base loadPage runs first; the request is then skipped once loaded is true, and
        // results go to AuctionListCallback.
        super.loadPage(page, size, refresh);
        if (!loaded) {
            BuyerApi.getInstance().getListFootPrint("", page, size, new AuctionListCallback());
        }
    }

    @Override
    public View createEmptyView() {
        return followEmptyView;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // When no adapter exists yet, builds an AuctionSortAdapter over the shared auctions list
        // with the presenter as its follow action.
        return adapter == null ? new AuctionSortAdapter(getActivity(), auctions, presenter) : adapter;
    }
}
