/*
 * Shows a paged list of recommended auction vehicles and keeps each item's own bid price current
 * from local broadcasts. initExtraViews sets the empty-list text and registers the bid receiver,
 * initRecyclerView starts the first load, and onDestroy unregisters the receiver. Item taps open
 * the auction detail with this class's simple name and the item position. The receiver applies a
 * broadcast only when its where_from equals that name and its position falls inside auctionList.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.AuctionDividerAdapter;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.LocalBroadcastHelper;
import unnamed.MyFollowFragment;
import unnamed.RequestCallback;
import unnamed.TimingTracker;

/**
 * 车辆推荐页面
 */

public class RecommendCarActivity extends BaseListActivity {

    /**
     * Created in registerBidReceiver and kept registered with the local broadcast helper until
     * onDestroy.
     */
    private BroadcastReceiver bidReceiver;
    /**
     * Backing list shared with the adapter; it is cleared on page 1 and indexed by the broadcast
     * position.
     */
    private List<Auction> auctionList;

    public RecommendCarActivity() {
        auctionList = new ArrayList<Auction>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_pagerlist_layout);
        setTitleBar("好车推荐", 0, "", 0);

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void initExtraViews() {
        // Assigned before the super call, so it is already set when the base view setup runs.
        emptyText = "对不起，当前没有合适的车辆";

        super.initExtraViews();
        registerBidReceiver();
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        loadPage(1, 10, false);
    }

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // The new adapter is stored in the field, so later calls return the same instance.
        if (adapter == null) {
            adapter = new AuctionDividerAdapter(this, auctionList);
        }

        return adapter;
    }

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, RecommendCarActivity.class));
    }

    @Override
    public void initListeners() {
        super.initListeners();

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
            @Override
            public void onItemClick(View item, int position, Auction data) {
                // The simple name and position passed here match what the receiver checks:
                // where_from is compared with this class's simple name and position indexes
                // auctionList.
                AppUtils.openAuctionDetail(RecommendCarActivity.this, 0, data.getStatus(),
                        data, RecommendCarActivity.class.getSimpleName(), position, true, "", 0.0);
            }

            @Override
            public boolean onItemLongClick(View item, int position, Auction data) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    @Override
    public void loadPage(int page, int pageSize, final boolean refresh) {

        // When the base class's loaded flag is set, the call does nothing and no request is sent.
        if (loaded) {
            return;
        }

        // Page 1 first scrolls back to the top so a reload starts at the first item; the cast
        // requires a LinearLayoutManager.
        if (page == 1) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }

        // currentPage then advances by one for each non-empty result, so page 1 with items leaves
        // it at 2.
        currentPage = page;

        BuyerApi.getInstance().getRecommendCarList(getClass().getName(),
                page, pageSize, new RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        onResult((Result<ListData<Auction>>) data);
                    }

                    @Override
                    public void onStart() {
                        onLoadSuccess(refresh);
                    }

                    @Override
                    public void onError(Throwable t, int errorCode, String msg) {
                        onLoadError(refresh, t, errorCode, msg);
                    }

                    public void onResult(Result<ListData<Auction>> result) {
                        onLoadFinished(refresh);

                        if (result.getResultCode() == 0) {
                            // Called only for a zero result code, before the list is changed.
                            onPageLoaded(result);

                            if (page == 1) {
                                auctionList.clear();
                            }

                            // A null or empty list adds nothing and leaves currentPage unchanged,
                            // though page 1 has already cleared the old items.
                            List<Auction> varityCarRecommendList = result.getResultData().getList();

                            if (varityCarRecommendList != null && varityCarRecommendList.size() > 0) {

                                auctionList.addAll(varityCarRecommendList);
                                adapter.notifyDataChanged();
                                currentPage++;
                            }
                        } else {
                            onResultReceived(result, page);
                        }
                    }
                });
    }

    /**
     * 注册竞价广播信息接收器
     */
    protected void registerBidReceiver() {

        // All four filtered actions do the same thing: set the item's myPrice to the bidprice
        // extra and refresh the adapter.
        bidReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                // bidprice defaults to 0.0, so a matching broadcast without it sets the item's
                // price to 0.0.
                double bidPrice = intent.getDoubleExtra("bidprice", 0.0);

                String fromWhere = intent.getStringExtra("where_from");

                // Broadcasts without where_from are ignored. Only a sender named RecommendCarActivity
                // yields a position. Any other sender keeps -1 and is dropped by the range check.
                if (fromWhere != null) {
                    int position = -1;

                    if (fromWhere.equals(RecommendCarActivity.class.getSimpleName())) {
                        position = intent.getIntExtra("position", -1);
                    }

                    // Example: with 10 items, position 10 is dropped and position 2 updates the
                    // third item.
                    if (auctionList == null || position < 0 || position >= auctionList.size()) {
                        return;
                    }

                    if ("e_bid_success".equals(action)) {
                        auctionList.get(position).setMyPrice(bidPrice);
                        adapter.notifyDataChanged();
                    } else if ("e_prebid_success".equals(action)) {
                        auctionList.get(position).setMyPrice(bidPrice);
                        adapter.notifyDataChanged();
                    } else if ("e_delprebid_success".equals(action)) { //撤销预申请返回
                        auctionList.get(position).setMyPrice(bidPrice);
                        adapter.notifyDataChanged();
                    } else if ("e_delbid_success".equals(action)) { //撤销申请回调
                        auctionList.get(position).setMyPrice(bidPrice);
                        adapter.notifyDataChanged();
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("e_bid_success");
        filter.addAction("e_prebid_success");
        filter.addAction("e_delprebid_success");
        filter.addAction("e_delbid_success");
        // Registered on the local broadcast helper and paired with the unregister call in
        // onDestroy.
        LocalBroadcastHelper.getInstance(this).registerReceiver(bidReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver so bid broadcasts no longer touch this activity's list after it is
        // destroyed.
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(bidReceiver);
    }
}
