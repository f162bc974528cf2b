/*
 * Shows one paged list of auctions for a single Screen, fetched ten at a time from BuyerApi by the
 * screen's id. newInstance packs the screen and an index into the arguments, and onCreate reads
 * them back and registers a local broadcast receiver. The receiver patches one row's price, cancel
 * count or follow flag when the broadcast names this screen as its origin. The auctions list is
 * shared by the adapter, the load callback and the receiver, and every change to it is followed by
 * notifyDataSetChanged. The receiver is unregistered in onDestroy.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;

import java.util.ArrayList;
import java.util.List;

public class AuctionListFragment extends BaseListFragment {

    private Screen screen;
    // 当前页面的index
    private int fragmentIndex;
    // 数据的记录
    private List<Auction> auctions = new ArrayList<>();

    public static AuctionListFragment newInstance(Screen screen, int fragmentIndex) {
        AuctionListFragment fragment = new AuctionListFragment();
        Bundle args = new Bundle();
        args.putSerializable("screen", screen);
        // The int is boxed to an Integer, and getInt in onCreate can still read it back because
        // the stored object is an Integer.
        args.putSerializable("fragmentIndex" , fragmentIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any use of layoutRes inside the base onCreate already
        // sees this layout.
        layoutRes = R.layout.auctoin_pagerlist_layout;
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment is built through newInstance; otherwise
        // getArguments returns null and this line throws.
        screen = (Screen) getArguments().getSerializable("screen");
        fragmentIndex = getArguments().getInt("fragmentIndex", -1);
        bindRefreshListeners();
    }

    private LocalBroadcastHelper broadcastManager;
    private BroadcastReceiver receiver;

    /**
     * Listens for five actions covering bid, prebid, their deletions and follow changes, and hands
     * each non-null intent to handleBroadcast.
     */
    private void bindRefreshListeners() {
        broadcastManager = LocalBroadcastHelper.getInstance(getActivity());
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    handleBroadcast(intent);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("e_bid_success");
        intentFilter.addAction("e_prebid_success");
        intentFilter.addAction("e_delprebid_success");
        intentFilter.addAction("e_delbid_success");
        intentFilter.addAction("e_auction_list_follow");
        broadcastManager.registerReceiver(receiver, intentFilter);
    }


    /**
     * A row is updated only when where_from equals the tag passed to openAuctionDetail on item
     * click; any other origin leaves position at -1, and the range check returns. For example,
     * screen id 7 gives the tag CarSubListFragment_7, and position 3 then updates the fourth
     * auction.
     */
    public void handleBroadcast(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Missing extras default to 0, so an intent without a price sets the row's price to 0.
        double bidPrice = intent.getDoubleExtra("bidprice", 0);
        int remainCancelBidNum = intent.getIntExtra("remainCancelBidNum" ,0);
        // 确认过来的那一页
        String wherefrom = intent.getStringExtra("where_from");
        if (wherefrom == null || screen == null) {
            return;
        }
        int position = -1;
        if (wherefrom.equals("CarSubListFragment_" + screen.getId())) {
            position = intent.getIntExtra("position", -1);
        }
        if (auctions == null) {
            return;
        }
        if (position < 0 || position >= auctions.size()) {
            return;
        }
        if ("e_bid_success".equals(action)) {
            auctions.get(position).setMyPrice(bidPrice);
            adapter.notifyDataSetChanged();
        } else if ("e_prebid_success".equals(action)) {
            // Prebid and prebid deletion change the row only when the screen status is 501.
            if (screen.getStatus() == 501) {
                auctions.get(position).setMyPrice(bidPrice);
                adapter.notifyDataSetChanged();
            }
        } else if ("e_delprebid_success".equals(action)) {
            if (screen.getStatus() == 501) {
                auctions.get(position).setMyPrice(bidPrice);
                adapter.notifyDataSetChanged();
            }
        } else if ("e_delbid_success".equals(action)) {
            // A bid deletion also stores the remaining number of cancels the broadcast reports.
            auctions.get(position).setMyPrice(bidPrice);
            auctions.get(position).setChanceCancelNum(remainCancelBidNum);
            adapter.notifyDataSetChanged();
        } else if ("e_auction_list_follow".equals(action)) {
            // A missing follow extra sets the follow flag to 0.
            int has_follow = intent.getIntExtra("has_follow_key", 0);
            auctions.get(position).setHasFollow(has_follow);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields are set together in onCreate, so the check only matters if that registration
        // never ran.
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        // The first page of 10 is requested as soon as the views exist.
        loadPage(1, 10, false);
    }

    @Override
    protected void initListeners() {
        // Set before super.initListeners, so the base setup already sees the flag.
        useLastSecondItemListener = true;
        super.initListeners();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
            // The detail screen gets the CarSubListFragment_ tag with the screen id, plus the row
            // position; its broadcasts must carry both back for handleBroadcast to find the row.
            @Override
            public void onItemClick(View view, int pos, Auction item) {
                // 跳转动作
                AppUtils.openAuctionDetail(getActivity(), 0, screen.getStatus(), item,
                        "CarSubListFragment_" + screen.getId(),
                        pos, true, "", 0);
            }

            @Override
            public boolean onItemLongClick(View view, int pos, Auction item) {
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadPage(int page, int size, boolean refresh) {
        // Nothing loads once loaded is true or when the fragment is not attached to an activity.
        if (loaded||getActivity() == null) {
            return;
        }
        super.loadPage(page, size, refresh);
        // A page 1 load scrolls back to the top. The cast assumes the list uses a
        // LinearLayoutManager.
        if (page == 1 && refreshLayout != null) {
            LinearLayoutManager layoutMamager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutMamager.scrollToPositionWithOffset(0, 0);
        }
        // The callback reads this field to decide whether to clear the list and to advance it
        // afterwards.
        this.page = page;
        BuyerApi.getInstance().subscriptionCarListById(getClass().getName(), page, size, screen.getId(), new RequestCallback<Result<ListData<Auction>>>() {
            @Override
            public void onStart() {
                showLoading();
            }

            // Not an override; onSuccess forwards to it.
            public void handleResult(Result<ListData<Auction>> result) {
                hideLoading();
                if (result.getResultCode() == 0) {
                    onListResult(result);
                    if (AuctionListFragment.this.page == 1) {
                        // A page 1 result replaces the list rather than adding to it.
                        auctions.clear();
                    }
                    if (result.getResultData() != null) {
                        if (result.getResultData().getList() == null) {
                            // A null list becomes empty, so addAll still works and the page still
                            // advances.
                            result.getResultData().setList(new ArrayList<Auction>());
                        }
                        auctions.addAll(result.getResultData().getList());
                        // The page advances only when result data is present: a successful
                        // loadPage(1, ...) leaves page at 2 for the next call.
                        AuctionListFragment.this.page++;
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    AppUtils.handleResultError(result, getActivity());
                }
            }

            @Override
            public void onFailure(Throwable throwable, int code, String eMsg) {
                onLoadError(throwable, code, eMsg);
            }

            @Override
            public void onSuccess(Result<ListData<Auction>> result) {
                handleResult(result);
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The adapter is created once around the shared auctions list, so later changes to that
        // list show after each notify.
        if (adapter == null) {
            adapter = new AuctionListAdapter(getActivity(), auctions);
            return adapter;
        }
        return adapter;
    }
}
