/*
 * Shows one screen's auctions as a list, loaded ten at a time through BuyerApi into the auctions
 * list that the adapter also reads. The screen and index come in as arguments from newInstance and
 * are read in onCreate, which also registers a local broadcast receiver. Tapping a row opens the
 * auction and passes a tag built from this class name and the screen id, together with the row
 * position. Bid, pre-bid, cancel and follow broadcasts that carry the same tag and position update
 * that row in place, from onCreate until onDestroy.
 */
package com.aldalor.netauction.account.mycenter.carsource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseListFragment;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.BuyerApi;
import unnamed.AuctionNavigator;
import unnamed.NewAuctionAdapter;
import unnamed.BaseRecyclerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CarSubListFragment extends BaseListFragment {
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver receiver;
    private Screen screen;
    /**
     * Shared with the adapter built in createAdapter, so rows change only through this list
     * followed by notifyDataSetChanged.
     */
    private List<Auction>auctions = new ArrayList<>();
    private int fragmentIndex;

    /**
     * onCreate dereferences getArguments and reads both keys, so instances need to come from here.
     */
    public static CarSubListFragment newInstance(Screen screen, int fragmentIndex) {
        CarSubListFragment f = new CarSubListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("screen", screen);
        bundle.putSerializable("fragmentIndex", fragmentIndex);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the layout id is already set when the base
        // implementation runs.
        layoutResId = R.layout.auctoin_pagerlist_layout;
        super.onCreate(savedInstanceState);
        screen = (Screen) getArguments().getSerializable("screen");
        // Falls back to -1 when the key is absent.
        fragmentIndex = getArguments().getInt("fragmentIndex",-1);
        registerReceiver();

    }
    /**
     * The receiver stays registered while the fragment is paused and is removed only in onDestroy,
     * so rows can change while the list is off screen.
     */
    private void registerReceiver(){
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent != null){
                    handleBroadcast(intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("e_bid_success");
        filter.addAction("e_prebid_success");
        filter.addAction("e_delprebid_success");
        filter.addAction("e_delbid_success");
        filter.addAction("e_auction_list_follow");
        localBroadcastManager.registerReceiver(receiver, filter);
    }
    /**
     * Finds the target row from the broadcast and patches that auction. position stays -1 unless
     * where_from equals this class's simple name, an underscore and the screen id, for example
     * CarSubListFragment_7 for screen 7. With -1, or a position outside the list, the range check
     * fails and nothing changes. Missing bidprice or remainCancelBidNum extras read as 0.
     */
    public void handleBroadcast(Intent intent) {
        int position = -1;
        if (intent != null) {
            String str = intent.getAction();
            double bidPrice = intent.getDoubleExtra("bidprice", 0);
            int remainCancelBidNum = intent.getIntExtra("remainCancelBidNum", 0);
            String where_from = intent.getStringExtra("where_from");

            if (where_from != null && screen !=null) {

                // the position only refers to this list when the broadcast came from this screen
                if(where_from.equals(CarSubListFragment.class.getSimpleName()+"_"+screen.getId())){
                    position = intent.getIntExtra("position", -1);
                }  if(auctions != null && position >=0 && position < auctions.size()){

                // Bid and bid-cancel always write the new price, while pre-bid and pre-bid-cancel
                // only do so when the screen status is 501.
                if ("e_bid_success".equals(str)) {
                    auctions.get(position).setMyPrice(bidPrice);
                    adapter.notifyDataSetChanged();
                } else if ("e_prebid_success".equals(str)) {
                    if(screen.getStatus() == 501){
                        auctions.get(position).setMyPrice(bidPrice);
                        adapter.notifyDataSetChanged();
                    }
                } else if ("e_delprebid_success".equals(str)) {
                    if(screen.getStatus() == 501){
                    auctions.get(position).setMyPrice(bidPrice);
                    adapter.notifyDataSetChanged();}
                } else if ("e_delbid_success".equals(str)) {
                    auctions.get(position).setMyPrice(bidPrice);
                    // A cancelled bid also carries how many cancellations remain.
                    auctions.get(position).setChanceCancelNum(remainCancelBidNum);
                    adapter.notifyDataSetChanged();
                } else if ("e_auction_list_follow".equals(str)) {
                    // The follow state defaults to 0 when the extra is missing.
                    int hasFollow = intent.getIntExtra("has_follow_key", 0);
                    auctions.get(position).setHasFollow(hasFollow);
                    adapter.notifyDataSetChanged();
                }
            }
            }
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because both fields are set only once registerReceiver has run in onCreate.
        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // Starts the first load, page 1 with ten rows, as soon as the views exist.
        loadPage(1, 10, false);
    }

    @Override
    protected void initListeners() {
        // Set before super.initListeners, so the flag is already in place when the base listeners
        // are installed.
        useLastSecondListener = true;
        super.initListeners();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Auction>() {
            @Override
            public void onItemClick(View view, int position, Auction item) {
                // The tag and position passed here are what handleBroadcast later compares against
                // where_from and uses as the row index.
                AuctionNavigator.navigateToAuction(getActivity(),0,screen.getStatus(),item,CarSubListFragment.class.getSimpleName()+"_"+screen.getId(),position,true,"",0);
            }

            @Override
            public boolean onItemLongClick(View view, int position, Auction item) {
                return false;
            }
        });
    }



    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    protected void loadPage(int page, int pageSize, boolean ui) {
        // A call made while a request is in flight, or after the fragment has left its activity,
        // is dropped.
        if (loading) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        super.loadPage(page, pageSize, ui);

        // A fresh first page scrolls the list back to the top.
        if (page == 1 && refreshView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        // page holds the page being requested. handleResult advances it by one after a successful
        // load so that it names the next page; for example, 1 becomes 2.
        this.page = page;
        BuyerApi.getInstance().requestList(this.getClass().getName(), page, pageSize, screen.getId(), new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResult((Result<ListData<Auction>>) data);
            }

            @Override
            public void onStart() {
                onRequestStart();
            }

            @Override
            public void onError(Throwable t, int errorNo, String strMsg) {
                onLoadError(t, errorNo, strMsg);
            }

            public void handleResult(Result<ListData<Auction>> result) {
                onRequestEnd();
                if (result.getResultCode() == 0) {
                    onDataLoaded(result);
                    // A first page replaces the existing rows, and later pages are appended.
                    if (CarSubListFragment.this.page == 1) {
                        auctions.clear();
                    }
                    if(result.getResultData() != null){
                        // A null list is swapped for an empty one so that addAll receives a
                        // collection.
                        if(result.getResultData().getList() == null){
                            result.getResultData().setList(new ArrayList<Auction>());
                        }
                        auctions.addAll(result.getResultData().getList());
                        // Advanced only when result data is present, so a response without data
                        // leaves the next request on the same page.
                        CarSubListFragment.this.page++;
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-zero result code leaves the list untouched and reports the error.
                    AuctionNavigator.showResultError(result, getActivity());
                }
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Built once over the same auctions list, and later calls return the existing adapter.
        if (adapter == null) {
            adapter = new NewAuctionAdapter(getActivity(),auctions);
        }
        return adapter;
    }

}
