/*
 * Shows the user's rebate gold total in a list header above paged rebate records, with a footer
 * note that appears once no more records can load. The total first comes from the
 * "currentReturnGold" extra and is replaced by the server's buyerGold on each successful load.
 * loadPage fetches records from BuyerApi. Page 1 clears the list and the footer and later pages
 * append, while an empty later page or missing data disables load-more and adds the footer.
 * Tapping the footer note dials the service phone through onClick.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.model.ReturnGold;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.RequestCallback;
import unnamed.ReturnGoldAdapter;
import unnamed.StatService2;
import unnamed.TimingTracker;

/**
 * 返点金
 */
public class MyReturnGoldActivity extends BaseListActivity implements View.OnClickListener {

    /**
     * Backing list shared with ReturnGoldAdapter; it is cleared on page 1 and appended to on later
     * pages.
     */
    private List<ReturnGold> goldList;

    /**
     * Inflated once in initRecyclerView and then added or removed as the end-of-list marker; it is
     * not attached until a load finds no more data.
     */
    private View footerView;
    private View headerView;

    private TextView goldView;
    /**
     * Read from the intent extra with a default of 0, and shown only until the first successful
     * response replaces it.
     */
    private int currentReturnGold;

    public MyReturnGoldActivity() {
        goldList = new ArrayList<ReturnGold>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_pagerlist_layout);

        trackPage = false;

        setTitleBar("返点金", 0, "", R.drawable.ic_iou);

        setActionButtonListeners(null, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                WebActivity.startWithTitle(MyReturnGoldActivity.this, "http://m.to1.netbid.example/app/help.htm#2-2", "帮助中心");
            }
        });

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void initExtraViews() {
        super.initExtraViews();

        showPageIndicator = false;

        if (getIntent() != null) {
            currentReturnGold = getIntent().getIntExtra("currentReturnGold", 0);
        } else {
            currentReturnGold = 0;
        }
    }

    /**
     * @param cxt            启动该页面的会话
     * @param currentReturnGold 可用返点金
     */
    public static void start(Context cxt, int currentReturnGold) {
        Intent starter = new Intent(cxt, MyReturnGoldActivity.class);
        starter.putExtra("currentReturnGold", currentReturnGold);
        cxt.startActivity(starter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Returns the existing adapter if set, otherwise a new one wrapping goldList.
        return adapter != null ? adapter : new ReturnGoldAdapter(this, goldList);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();

        footerView = LayoutInflater.from(MyReturnGoldActivity.this).inflate(R.layout.item_listview_zhijin_footer, recyclerView, false);
        TextView mDesTextView = (TextView) footerView.findViewById(R.id.text_nomoreDes);
        // The text is HTML-styled, and the click listener routes taps to onClick, which dials the
        // service phone.
        mDesTextView.setText(Html.fromHtml("最多可查询3个月内的返点金记录，如您需要查询更多，请联系：<font color=#0069BF><u>400-0000-000</u></font>"));
        mDesTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mDesTextView.setOnClickListener(this);


        headerView = LayoutInflater.from(MyReturnGoldActivity.this).inflate(R.layout.item_listview_returngold_header, getRefreshView(), false);
        goldView = (TextView) headerView.findViewById(R.id.text_returngold);
        // Shows the passed-in amount at once, so the header is filled before the first response.
        goldView.setText(AppUtils.formatMoney((long) currentReturnGold));
        adapter.addHeaderView(headerView);

        // The first load runs after the header and footer exist, since the callbacks update
        // goldView and the footer.
        loadPage(1, 10, false);
    }

    @Override
    public void loadPage(int page, int pageSize, final boolean refresh) {
        currentPage = page;

        BuyerApi.getInstance().getReturnGoldList(getClass().getName(),
                page, pageSize, new RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        onResult((Result<ListData<ReturnGold>>) data);
                    }

                    @Override
                    public void onStart() {
                        if (refresh) {
                            // On refresh the footer is detached from the layout manager before the
                            // reload starts.
                            recyclerView.getLayoutManager().removeView(footerView);
                        }
                        onLoadSuccess(refresh);
                    }

                    @Override
                    public void onError(Throwable t, int errorCode, String msg) {
                        // Passes an extra true argument to onLoadError that the other list screens
                        // do not pass.
                        onLoadError(refresh, t, errorCode, msg, true);
                    }

                    public void onResult(Result<ListData<ReturnGold>> result) {
                        onLoadFinished(refresh);

                        if (result.getResultCode() == 0) {
                            // 刷新或第一次加载时清除数据
                            if (page == 1) {
                                goldList.clear();
                                // Removing the footer on page 1 keeps an old end marker from
                                // staying when a reload finds records again.
                                if (footerView != null) {
                                    adapter.removeFooterView(footerView);
                                }
                            }

                            ListData<ReturnGold> zhijinListData = result.getResultData();
                            // Null data or a null list is treated as the end of data: load-more is
                            // disabled, the total shows 0 and the footer is added.
                            if (zhijinListData == null || zhijinListData.getList() == null) {
                                setLoadMoreEnabled(false);
                                goldView.setText(AppUtils.formatMoney(0L));
                                adapter.addFooterView(footerView);
                                return;
                            }

                            // The server total replaces the value taken from the intent.
                            goldView.setText(AppUtils.formatMoney(zhijinListData.getBuyerGold()));
                            // Example: page 2 with 10 records appends them and moves currentPage
                            // to 3, while page 2 with none disables load-more and adds the footer.
                            if (zhijinListData.getList().size() > 0) {
                                setLoadMoreEnabled(true);
                                goldList.addAll(zhijinListData.getList());
                                adapter.notifyDataChanged();
                                currentPage++;

                            } else if (page > 1) {
                                // Reached only for an empty later page; an empty page 1 falls
                                // through with no footer and load-more left as it was.
                                setLoadMoreEnabled(false);
                                adapter.addFooterView(footerView);
                            }
                        } else {
                            // A nonzero result code goes to onResultReceived with the page number,
                            // and neither the list nor the total changes.
                            onResultReceived(result, page);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);

        // Only the footer note has this listener, so other ids are ignored.
        if (v.getId() == R.id.text_nomoreDes) {
            AppUtils.dialServicePhone(this);
        }
    }
}
