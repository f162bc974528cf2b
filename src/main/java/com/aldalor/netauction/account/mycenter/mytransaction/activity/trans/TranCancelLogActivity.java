/*
 * Shows the cancellation records of one transaction in a list, with a header for the cancel reason
 * and note and a button bar shown only while `rpStatus` is 1. `start` passes `transactionId` and
 * `rpStatus` as extras, and `initExtraViews` reads them and builds the cancel helper.
 * `initRecyclerView` then adds the header and makes the first request. A successful response
 * refills the shared `records` list, updates the header and sets the button bar's visibility.
 * Confirming a cancel from the button reloads the list, sets `rpStatus` to 2, sends a local
 * broadcast and hides the buttons.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.ListData;
import com.aldalor.netauction.core.model.PreRpRecord;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.CancelRequestHelper;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.LocalBroadcastHelper;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.TranCancelAdapter;

public class TranCancelLogActivity extends BaseListActivity {
    /**
     * Used only to send the local broadcast after a cancel is confirmed.
     */
    private LocalBroadcastHelper broadcastSender;

    private String transactionId;
    /**
     * Read from the intent with default 0 and set to 2 after a confirmed cancel; any value other
     * than 1 hides the button bar.
     */
    private int rpStatus;
    private TextView cancelCauseText;
    private TextView cancelCauseDescText;
    private Button submitButton;
    private LinearLayout buttonContainer;

    private LoadingDialog loadingDialog2;

    private CancelRequestHelper cancelPresenter;

    /**
     * This same list instance is given to the adapter, so clearing and refilling it and then
     * calling `notifyDataSetChanged` is how new data reaches the screen.
     */
    private List<PreRpRecord> records = new ArrayList<>();

    private View headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tran_cancel_log);
        setTitleBar("交易取消记录", 0, "", 0);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void initExtraViews() {
        emptyText = "对不起，当前无记录";
        Intent intent = getIntent();
        // If the activity was not launched through `start`, `transactionId` can be null and
        // `rpStatus` falls back to 0, so the buttons stay hidden.
        transactionId = intent.getStringExtra("transactionId");
        rpStatus = intent.getIntExtra("rpStatus", 0);

        cancelPresenter = new CancelRequestHelper(this, this, transactionId);
        broadcastSender = LocalBroadcastHelper.getInstance(this);
        super.initExtraViews();
    }

    @Override
    public void initRecyclerView() {
        loadingDialog2 = new LoadingDialog(this, R.style.CustomProgressDialog, null);
        // The request sends no page or size, and the whole record list comes back in one response,
        // so load-more and the page indicator are turned off.
        autoLoadMore = false;
        showPageIndicator = false;
        super.initRecyclerView();

        submitButton = (Button) findViewById(R.id.submitBtn);
        buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_parent);
        // The parent is passed only for layout params; `attachToRoot` is false because the adapter
        // inserts the view as a header row.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_head_list_tranlog, getRefreshView(), false);
        cancelCauseText = (TextView) headerView.findViewById(R.id.tv_cacel_cause);
        cancelCauseDescText = (TextView) headerView.findViewById(R.id.tv_cacel_cause_des);
        adapter.addHeaderView(headerView);

        // The first load runs here, after the header and button views exist, because `showHeader`
        // and `hideLoading` write to them.
        loadPage(1, 10, false);
    }

    public static void start(Activity activity, String transactionId, int rpStatus) {
        Intent intent = new Intent(activity, TranCancelLogActivity.class);
        intent.putExtra("transactionId", transactionId);
        intent.putExtra("rpStatus", rpStatus);
        activity.startActivity(intent);
    }

    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // The adapter is built once and reused, so it always points at the `records` field.
        if (adapter == null) {
            adapter = new TranCancelAdapter(this, records);
        }
        return adapter;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                cancelPresenter.showCancelConfirm(new CancelRequestHelper.CancelCallback() {

                    @Override
                    public void onConfirm() {
                        // The order matters: the reload runs first, then `rpStatus` becomes 2, so
                        // `hideLoading` hides the bar now and again when the reload's `showHeader`
                        // runs.
                        loadPage(1, 10, false);
                        rpStatus = 2;
                        showLoading();

                        hideLoading();
                    }
                });
            }
        });
    }

    private void showLoading() {
        // Sent through the local broadcast helper so receivers registered for this action string
        // can react to the cancel.
        Intent notifyChangedIntent = new Intent("com.aldalor.netauction.cancelapplyok");
        broadcastSender.send(notifyChangedIntent);
    }

    @Override
    public void loadPage(final int page, int pageSize, final boolean showProgress) {
        // Once the base class's `loaded` flag is set, no request is made.
        if (loaded) {
            return;
        }
        if (page == 1) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        currentPage = page;

        // `page` and `pageSize` are not part of the request; only `transactionId` is sent.
        BuyerApi.getInstance().buyerPreRpRecord(getClass().getName(), transactionId, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((Result<ListData<PreRpRecord>>) result);
            }

            @Override
            public void onStart() {
                // The base class's `onLoadSuccess` hook runs when the request starts, not when it
                // finishes.
                onLoadSuccess(showProgress);
            }

            @Override
            public void onError(Throwable throwable, int errorCode, String msg) {
                onLoadError(showProgress, throwable, errorCode, msg);
            }

            public void handleResult(Result<ListData<PreRpRecord>> result) {
                onLoadFinished(showProgress);
                // On result code 0 the list is replaced, not appended. For example, 3 returned
                // records leave `records` at 3 items and move `currentPage` from 1 to 2. An empty
                // list leaves `currentPage` unchanged. A non-zero code goes to the base handler
                // with the requested page.
                if (result.getResultCode() == 0) {
                    records.clear();

                    ListData<PreRpRecord> data = result.getResultData();
                    List<PreRpRecord> list = data.getList();
                    if (list != null && list.size() > 0) {
                        records.addAll(list);
                        currentPage++;
                    }
                    adapter.notifyDataSetChanged();
                    showHeader(data);

                } else {
                    onResultReceived(result, page);
                }
            }
        });
    }

    private void showHeader(ListData<PreRpRecord> data) {
        // With null data the header texts keep their old values, but button visibility is still
        // refreshed.
        if (data != null) {
            cancelCauseText.setText(data.getReason());
            cancelCauseDescText.setText(data.getBak());
        }
        hideLoading();
    }

    // 操作按钮只在 rpStatus 为 1 时显示
    private void hideLoading() {
        // Besides the confirm flow, this also runs after every successful load through
        // `showHeader`.
        buttonContainer.setVisibility(rpStatus == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
