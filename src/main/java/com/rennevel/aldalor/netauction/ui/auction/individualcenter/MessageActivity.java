/*
 * Shows the user's messages in a list that can be pulled from either end. Pages are requested
 * through LoanRepository.loadMessages, and the results go to MessageCallback. initViews sends the
 * first request from onCreate. After that, the pull and retry listeners, which are given this
 * activity, can use the static loadMessages and the page getters and setters. On each resume the
 * static lastMaxId is read again from the "setting" preferences under a key built from the current
 * user's name.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.model.Message;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoanRepository;
import unnamed.MessageRecordAdapter;
import unnamed.MessageCallback;
import unnamed.MessageProgressRefreshListener;
import unnamed.MessageRefreshListener;
import unnamed.StatConstants;

public class MessageActivity extends BaseActionBarActivity {
    /**
     * Static, so its value is shared by every instance. onResume reloads it from the preferences,
     * defaulting to 0 when the key is absent.
     */
    public static int lastMaxId = 0;

    private SharedPreferences preferences;

    private PullToRefreshListView listView;
    private List<Message> messages;
    private ProgressLayout progressLayout;
    private int currentPage;

    private MessageRecordAdapter adapter;

    public static List getMessages(MessageActivity activity) {
        return activity.messages;
    }

    public static PullToRefreshListView getListView(MessageActivity activity) {
        return activity.listView;
    }

    public static MessageRecordAdapter getAdapter(MessageActivity activity) {
        return activity.adapter;
    }

    public static ProgressLayout getProgressLayout(MessageActivity activity) {
        return activity.progressLayout;
    }

    public static int getCurrentPage(MessageActivity activity) {
        return activity.currentPage;
    }

    public static void setCurrentPage(MessageActivity activity, int currentPage) {
        activity.currentPage = currentPage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before onResume reads lastMaxId from it.
        preferences = this.getSharedPreferences("setting",Context.MODE_PRIVATE);
        setContentView(R.layout.activity_message);
        setTitleBar("消息", 0, "", 0);
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        // Dereferences PersonalActivity.currentUser, so that user must be set or this throws
        // NullPointerException. Example: user name abc reads key abcmaxid.
        lastMaxId = preferences.getInt(PersonalActivity.currentUser.getUsername()+"maxid",0);
        super.onResume();
        StatService.onPageStart(this, StatConstants.PageId.MESSAGE);
    }

    @Override
    protected void onPause(){
        super.onPause();
        StatService.onPageEnd(this, StatConstants.PageId.MESSAGE);
    }

    private void initViews(){
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        // BOTH lets the list be pulled from the start and from the end, so one refresh listener
        // serves both directions.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        messages = new ArrayList<Message>();
        adapter = new MessageRecordAdapter(messages,this);
        listView.setAdapter(adapter);
        // Page numbering starts at 1, and the first load is sent without the progress display.
        currentPage = 1;
        loadMessages(currentPage,false);
    }

    private void bindListeners() {
        listView.setOnRefreshListener(new MessageRefreshListener(this));
        progressLayout.setOnRefreshListener(new MessageProgressRefreshListener(this));
    }

    public static void loadMessages(MessageActivity activity, int page, boolean showProgress) {
        activity.loadMessages(page, showProgress);
    }

    private void loadMessages(final int page,final boolean showProgress) {
        // The repository gets the field currentPage, while page and showProgress are handed to
        // MessageCallback.
        LoanRepository.getInstance().loadMessages(currentPage,new MessageCallback(this,page,showProgress));
    }
}
