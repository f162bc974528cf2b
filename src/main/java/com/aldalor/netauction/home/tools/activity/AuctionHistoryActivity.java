/*
 * Shows a paged list of past auctions matching search conditions and a city handed over by the
 * launching screen. start packs both into the intent, and initExtraViews unpacks them and
 * normalizes the city. initRecyclerView then requests page 1, and each response is appended to the
 * auctions list that the adapter also reads. Tapping an item opens its auction detail, and
 * loadPage advances currentPage only after a successful page.
 */
package com.aldalor.netauction.home.tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.home.tools.adapter.AuctionHistoryAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.RequestCallback;
import unnamed.TimingTracker;

/**
 * 拍卖历史列表
 */
public class AuctionHistoryActivity extends BaseListActivity {

    /**
     * Backing list shared with the adapter built in createListAdapter; page 1 replaces its
     * contents and later pages append to it.
     */
    private List<Auction> auctions = new ArrayList<>();
    /**
     * Search filters read from the intent extras and passed unchanged to every page request.
     */
    private Map<String, String> conditions;
    private String city;

    /**
     * @param mContext   上下文
     * @param conditions 搜索条件
     * @param city       城市
     */
    public static void start(Activity mContext, Map<String, String> conditions, String city) {
        Intent intent = new Intent(mContext, AuctionHistoryActivity.class);
        // The map travels as a Serializable extra, so the caller must pass a serializable map or
        // this cast throws at runtime.
        intent.putExtra("conditions", (Serializable) conditions);
        intent.putExtra("city", city);
        mContext.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_pagerlist_layout);
        setTitleBar("拍卖历史", 0, "", 0);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    protected void initExtraViews() {
        // This is set before super.initExtraViews() so that the base class sees it while building the
        // view.
        showPageIndicator = false;
        super.initExtraViews();


        conditions = (Map<String, String>) getIntent().getSerializableExtra("conditions");
        city = getIntent().getStringExtra("city");
        // Appends 市 unless the name already ends with it or is the nationwide value 全国: 杭州 becomes
        // 杭州市, while 杭州市 and 全国 stay as they are.
        if (city != null && !city.endsWith("市") && !city.equals("全国"))
            city = city + "市";
    }

    @Override
    protected void initRecyclerView() {
        // This must be assigned before super.initRecyclerView() for the base list to pick it up.
        emptyText = "暂无数据";
        super.initRecyclerView();
        // Requests the first page as soon as the list is set up, as a non-refresh load.
        loadPage(1, 10, false);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        adapter.setOnItemListener(new BaseRecyclerAdapter.AdapterItemListener<Auction>() {

            @Override
            public void onItemClick(View view, int position, Auction model) {
                // Opens the detail screen using the tapped item's own status and its list
                // position.
                AppUtils.openAuctionDetail(AuctionHistoryActivity.this, 0,
                        model.getStatus(), model, "", position, false, "", 0.0);

            }

            @Override
            public boolean onItemLongClick(View view, int position, Auction model) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    protected BaseRecyclerAdapter createListAdapter() {
        // Reuses an existing adapter so repeated calls keep a single adapter bound to auctions.
        if (adapter != null)
            return adapter;
        return new AuctionHistoryAdapter(this, auctions);
    }


    @Override
    public void loadPage(int page, int pageSize, final boolean isRefresh) {
        // Every request asks for 10 rows regardless of pageSize; onFinish reports onLoadSuccess
        // and onError reports onLoadError, both with the same refresh flag.
        BuyerApi.getInstance().getHisWinList(getClass().getName(), conditions, city, page, 10, new RequestCallback<Result<ListData<Auction>>>() {
            @Override
            public void onSuccess(Result<ListData<Auction>> data) {
                handleResult(data);
            }

            @Override
            public void onFinish() {
                onLoadSuccess(isRefresh);
            }

            @Override
            public void onError(Throwable e, int errorCode, String message) {
                onLoadError(isRefresh, e, errorCode, message);
            }

            public void handleResult(Result<ListData<Auction>> result) {
                // Ends the loading state before any checks, so it runs even when the payload is
                // missing.
                onLoadFinished(isRefresh);
                if (result.getResultData() == null)
                    return;
                ListData<Auction> data = result.getResultData();
                if (data == null)
                    return;
                List<Auction> auctionSingleList = data.getList();
                // A missing list is treated as an empty page so the success path below still runs.
                if (auctionSingleList == null)
                    auctionSingleList = new ArrayList<>();

                if (result.getResultCode() == 0) {
                    onListLoaded(auctionSingleList);
                    // Page 1 clears earlier rows so a reload replaces the list instead of
                    // duplicating it: reloading after three pages drops 30 rows, then adds up to
                    // 10.
                    if (page == 1)
                        auctions.clear();
                    auctions.addAll(auctionSingleList);
                    adapter.notifyDataChanged();
                    // A non-zero result code skips this line, so a failed response leaves
                    // currentPage unchanged.
                    currentPage++;
                } else {
                    // 错误信息，服务器错误
                    AppUtils.showError(result, getActivity());
                }

            }
        });
    }


}
