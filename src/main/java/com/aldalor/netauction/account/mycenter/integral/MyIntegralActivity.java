/*
 * Shows the user's balance and a paged history of balance records in a recycler list driven by
 * BaseListActivity. initRecyclerView inflates a header, which shows the current balance, and a
 * footer, which holds a note with a tappable service phone link. It then adds the header, requests
 * page 1 with ten rows, and passes arguments to the embedded recommendation fragment. loadPage
 * fetches one page and appends its records to integrals, the list the adapter shares. Load-more
 * stays enabled only while pages return records; once the end is reached, the footer is appended.
 */
package com.aldalor.netauction.account.mycenter.integral;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView;
import com.aldalor.netauction.account.mycenter.model.Integral;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.common.RecommendCarFragment;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

import unnamed.MethodTrace;
import unnamed.ResponseCallback;
import unnamed.BaseRecyclerAdapter;
import unnamed.IntegralAdapter;
import unnamed.BuyerApi;
import unnamed.AppUtils;
import unnamed.ClickTracker;

public class MyIntegralActivity extends BaseListActivity implements View.OnClickListener {

    private TextView balanceText;

    /**
     * Shared with the adapter from createListAdapter. It is cleared in place when page 1 arrives,
     * so it must not be reassigned.
     */
    private List<Integral> integrals = new ArrayList<>();

    private View footerView;
    private View headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTrace.begin(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_pagerlist_layout);

        // Load-more starts off and is turned on only after a page with records arrives.
        setLoadMoreEnabled(false);
        setTitleBar("我的置金", 0, "", R.drawable.ic_iou);
        setActionButtonListeners(null, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                WebActivity.startWithTitle(MyIntegralActivity.this, "https://m.carauction.example/appshow/help.html#2-1",
                        "帮助中心");
            }
        });
        MethodTrace.end(this, "onCreate");
    }

    @Override
    public void initExtraViews() {
        super.initExtraViews();
        // Sets the message shown for an empty list and hides the page indicator.
        emptyText = "没有数据";
        showPageIndicator = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadPage(int page, int pageSize, final boolean refreshing) {
        // currentPage is set to the page being requested and moves up by one only after a page of
        // records is appended. For example, after page 1 arrives, the next load-more asks for page
        // 2.
        currentPage = page;
        BuyerApi.getInstance().getIntegralList(this.getClass().getName(), page, pageSize, new ResponseCallback() {
            @Override
            public void onResponse(Object responseData) {
                onResult((Result<ListData<Integral>>) responseData);
            }

            @Override
            public void onStart() {
                // On a refresh, the end-of-list footer is taken off the layout before the request,
                // so it does not stay below the new data.
                if (refreshing)
                    recyclerView.getLayoutManager().removeView(footerView);
                onLoadSuccess(refreshing);
            }

            @Override
            public void onFailure(Throwable error, int statusCode, String text) {
                onLoadError(refreshing, error, statusCode, text, true);
            }

            public void onResult(Result<ListData<Integral>> response) {
                onLoadFinished(refreshing);
                if (response.getResultCode() == 0) {
                    // The first page replaces the list and drops the footer, so a refresh does not
                    // duplicate rows or keep an old end marker.
                    if (page == 1) {
                        integrals.clear();
                        if (footerView != null) {
                            adapter.removeFooter(footerView);
                        }
                    }
                    if (response.getResultData().getList().size() > 0) {
                        if (response.getResultData().getList().size() == 1) {
                            // A single record with no bak value only carries the balance. It is
                            // shown in the header and is not added to the list, and the list is
                            // marked as ended with the footer.
                            if (response.getResultData().getList().get(0).getBak() == null) {
                                setLoadMoreEnabled(false);
                                String currentbalance = response.getResultData().getList()
                                        .get(0).getCurrentbalance();
                                balanceText.setText(currentbalance);
                                adapter.addFooter(footerView);
                            } else {
                                setLoadMoreEnabled(true);
                                String currentbalance = response.getResultData().getList()
                                        .get(0).getCurrentbalance();
                                balanceText.setText(currentbalance);

                                integrals.addAll(response.getResultData().getList());
                                adapter.notifyDataChanged();
                                currentPage++;
                            }
                        } else {
                            setLoadMoreEnabled(true);
                            // The balance is always taken from the first record of the page just
                            // loaded.
                            String currentbalance = response.getResultData().getList().get
                                    (0).getCurrentbalance();
                            balanceText.setText(currentbalance);

                            integrals.addAll(response.getResultData().getList());
                            adapter.notifyDataChanged();
                            currentPage++;
                        }
                    } else {
                        // An empty later page means the end was reached. An empty first page only
                        // makes the header visible again.
                        if (page > 1) {
                            setLoadMoreEnabled(false);
                            adapter.addFooter(footerView);
                        } else {
                            if (headerView != null)
                                adapter.showHeader(headerView);
                        }
                    }
                } else {
                    // Non-zero result codes go to the base class handler along with the page
                    // number.
                    onResultReceived(response, page);
                }
            }

        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();

        footerView = LayoutInflater.from(this).inflate(R.layout.item_listview_zhijin_footer,
                recyclerView, false);
        TextView text_nomoreDes = (TextView) footerView.findViewById(R.id.text_nomoreDes);
        // The footer text is HTML, so the phone number appears coloured and underlined. Tapping
        // anywhere on the text goes to onClick.
        text_nomoreDes.setText(Html.fromHtml("最多可查询3个月内的置金记录，如果还有更多需要，请联系客服<font color=#0069BF><u>400-000-0000</u></font>   "));
        text_nomoreDes.setOnClickListener(this);

        headerView = LayoutInflater.from(this).inflate(R.layout.item_listview_zhijin_header,
                recyclerView, false);
        balanceText = (TextView) headerView.findViewById(R.id.text_zhijin);

        // The header is added before the first load so balanceText exists when the result arrives.
        adapter.addHeader(headerView);
        loadPage(1, 10, false);

        // findFragmentById returns null if the layout has no fragment with this id, and
        // applyArguments would then fail.
        RecommendCarFragment reFragmnet = (RecommendCarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_recommend);
        Bundle args = new Bundle();
        args.putString("auctionCarId", "");
        args.putString("type", "myZhiJin");
        reFragmnet.applyArguments(args);
    }

    @Override
    public PullToRefreshRecycleView getRefreshView() {
        PullToRefreshRecycleView pullToRefreshRecycleView = super.getRefreshView();
        pullToRefreshRecycleView.setIsFixedLoadEnble(true);
        return pullToRefreshRecycleView;
    }

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        return new IntegralAdapter(this, integrals);
    }

    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Only the footer note is handled here; the help icon has its own listener set in
        // onCreate.
        if (v.getId() == R.id.text_nomoreDes) {
            AppUtils.callServicePhone(this);
        }
    }
}
