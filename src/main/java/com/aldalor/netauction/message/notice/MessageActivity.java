/*
 * Lists notices fetched from the buyer API and records the newest publish time in the
 * personal-center store. initExtraViews reads the user, the return_result flag and the stored max
 * publish time, and initRecyclerView switches off automatic load-more and requests the first page.
 * Each non-empty successful response replaces the whole list. On page 1 it also saves the first
 * message's publish time. Leaving by the system back key or the title-bar back button goes through
 * showLoading, which finishes the activity and sets RESULT_OK when the screen was started for a
 * result.
 */
package com.aldalor.netauction.message.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.model.Message;
import com.aldalor.netauction.core.base.BaseListActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.MessageAdapter;
import unnamed.PersonalCenterManager;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class MessageActivity extends BaseListActivity {

    /**
     * True only when the intent carries return_result, which only startForResult puts in.
     */
    private boolean returnResult;
    private List<Message> messages = new ArrayList<>();
    private User user;
    private PersonalCenterManager messageStore;

    /**
     * Static, so it is shared by all instances. It holds the stored max publish time read in
     * initExtraViews.
     */
    public static long latestPubTime;


    /**
     * Marks the intent so that leaving reports RESULT_OK to the caller under requestCode. A null
     * activity is ignored.
     */
    public static void startForResult(Activity activity, int requestCode) {
        if (activity == null) return;
        Intent intent = new Intent(activity, MessageActivity.class);
        intent.putExtra("return_result", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_pagerlist_layout);
        trackPage = false;
        setTitleBar("消息", 0, "", 0);
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void initExtraViews() {
        super.initExtraViews();
        showPageIndicator = false;
        user = AppUtils.getUser(this);
        Intent intent = getIntent();
        if (intent != null)
            returnResult = intent.getBooleanExtra("return_result", false);
        messageStore = PersonalCenterManager.getInstance(this);

        // Copies the stored value into the shared static field. The page-1 response below saves a
        // newer value to the store but does not update this field.
        latestPubTime = messageStore.getStoredMaxPubTime();

    }

    @Override
    public void initRecyclerView() {
        // Cleared before super.initRecyclerView runs, so that setup happens with automatic
        // load-more off. The first page is then requested once, directly.
        autoLoadMore = false;
        super.initRecyclerView();
        loadPage(currentPage, 1, false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // A title-bar back click is logged and then leaves the screen the same way the back key
        // does.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                showLoading();
            }
        });
    }


    @Override
    public BaseRecyclerAdapter createListAdapter() {
        // Reuses an existing adapter. A new adapter wraps the same messages list, which
        // handleResult changes in place.
        return adapter != null ? adapter : new MessageAdapter(messages, this);
    }

    @Override
    public void loadPage(final int page, int pageSize, final boolean loadMore) {
        // Neither page nor pageSize is sent: the request always passes 20, 2 and 1. page only
        // decides whether the max publish time is saved, and loadMore is only forwarded to the
        // base callbacks.
        BuyerApi.getInstance().notice(this.getClass().getName(), 20, 2, 1, new RequestCallback() {
            @Override
            public void onResponse(Object response) {
                handleResult((Result<List<Message>>) response);
            }

            @Override
            public void onSuccess() {
                onLoadSuccess(loadMore);
            }

            @Override
            public void onFailure(Throwable throwable, int i, String s) {
                onLoadError(loadMore, throwable, i, s, true);
            }

            public void handleResult(Result<List<Message>> result) {
                // Runs before the result code is checked, so it runs for error codes as well as
                // for success.
                onLoadFinished(loadMore);
                if (result.getResultCode() == 0) {
                    List<Message> messages = result.getResultData();
                    // An empty result leaves the shown items and currentPage unchanged.
                    if (messages.size() > 0) {
                        // Clearing and refilling keeps the same list instance that the adapter
                        // holds, so refreshAll sees the new items.
                        MessageActivity.this.messages.clear();
                        MessageActivity.this.messages.addAll(messages);
                        adapter.refreshAll();// 全部刷新数据
                        if (page == 1) {
                            // The first message's pubTime string is parsed as a long, and
                            // Long.valueOf throws NumberFormatException on non-numeric text. The
                            // value is saved both as the stored max publish time and as the new
                            // max message id.
                            long maxPubTime = Long.valueOf(MessageActivity.this.messages.get(0).getPubTime());
                            messageStore.saveMaxPubTime(maxPubTime);
                            messageStore.setNewMaxMsgId(maxPubTime);
                        }
                        // Grows after every non-empty response, so a later call with currentPage
                        // would pass 2 or more and skip saving the publish time.
                        currentPage++;
                    }
                    else {

                    }
                } else {
                    // A non-zero result code is handed to the base class together with the
                    // requested page.
                    onResultReceived(result, page);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // showLoading calls finish and may set the result before the default back handling runs.
        showLoading();
        super.onBackPressed();
    }

    /**
     * Shows nothing. It finishes the activity, first setting RESULT_OK when returnResult is true.
     */
    private void showLoading() {
        if (returnResult) {
            setResult(RESULT_OK);
            finish();
        } else finish();
    }

}
