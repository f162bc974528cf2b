/*
 * Shows the user's pickup addresses in a RecyclerView through MyAddressAdapter and returns the
 * chosen one to the caller. onCreate reads an optional positive addressId. applyRedTheme then
 * builds the progress layout and adapter and starts the first load, and initViews registers a
 * local broadcast receiver for reloads. loadAddresses fetches the my-store and all-store lists
 * through BuyerApi and passes them to the adapter. The ActionListener callback onResult finishes
 * with result 104, carrying the chosen store name, detail address and id.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.MentionAddress;
import com.aldalor.netauction.core.model.MentionAddressList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.TimingTracker;
import unnamed.ResponseCallback;
import unnamed.ActionListener;
import unnamed.MyAddressAdapter;
import unnamed.BuyerApi;
import unnamed.TextFormatter;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.ClickTracker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MentionAddressActivity extends BaseActionBarActivity
        implements View.OnClickListener, ActionListener {
    public static final String mentionAddressTag = "MentionAddressActivity";
    /**
     * Request code used for every load after the first one.
     */
    private final int reloadRequestCode = 101;
    private RecyclerView addressRecyclerView;
    private TextView addAddressView;
    private MyAddressAdapter addressAdapter;
    private ProgressLayout  progressLayout;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver refreshReceiver;
    /**
     * Both lists start empty and are handed to the adapter in applyRedTheme; loaded data reaches
     * the adapter through setAddressLists.
     */
    private final List<MentionAddress> myStoreList;
    private List<MentionAddress> allStoreList;
    public LoadingDialog progressDialog;
    private int addressId;
    public MentionAddressActivity() {
        myStoreList = new ArrayList<>();
        allStoreList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        if(getIntent().getExtras()!=null) {
            // Only a positive addressId is kept; otherwise it stays 0.
            if (getIntent().getExtras().getInt("addressId") > 0) {
                addressId = getIntent().getExtras().getInt("addressId");
            }
        }
        setContentView(R.layout.activity_mention_address);
        setTitleBar(getString(R.string.title_mention_address), 0,"",0,true);
        // applyRedTheme runs first because it creates progressLayout and addressAdapter, which the
        // load callbacks and the receiver use.
        applyRedTheme();
        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onClick(View v) {
        ClickTracker.logViewClick(v);
        switch (v.getId()) {
            case R.id.tv_add_new_address:
                break;
            default:
                break;
        }
    }

    private void initViews() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Reloads the list whenever the "action_reload_address_list_not_finish" broadcast arrives,
        // without closing this screen.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    final String action = intent.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        switch (action) {
                            case "action_reload_address_list_not_finish":
                                loadAddresses(reloadRequestCode);
                                break;
                        }

                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("action_reload_address_list_not_finish");
        // Registered through LocalBroadcastManager, so only broadcasts sent through that manager
        // reach it; onDestroy removes it.
        localBroadcastManager.registerReceiver(refreshReceiver, intentFilter);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 103 for request 102 reloads the list; MaintainAddressActivity sets result 103
        // after a successful save.
        switch (resultCode){
            case 103:
                if (102 == requestCode) {
                    loadAddresses(reloadRequestCode);
                }
                break;
            default:
                break;
        }
    }

    private void loadAddresses(int requestCode){

        // The request code goes to getAddressListByBuyerId along with the tag; the first load
        // passes addressId, and later loads pass 101.
        BuyerApi.getInstance().getAddressListByBuyerId(mentionAddressTag, requestCode,
                new ResponseCallback<Result<MentionAddressList>>() {
                    @Override
                    public void onStart() {
                        progressLayout.showProgress();
                    }

                    @Override
                    public void onError(Throwable e, int status, String msg) {
                        super.onError(e, status, msg);
                        progressLayout.showDefaultError(true);
                    }

                    @Override
                    public void onResult(Result<MentionAddressList> object) {
                        // Every result goes through onSuccess, which shows the content and then
                        // either fills the adapter on code 0 or shows the server error.
                        onSuccess(object);
                    }

                    public void onSuccess(Result<MentionAddressList> object) {
                        progressLayout.showContent();
                        switch (object.getResultCode()) {
                            case 0:
                                addressAdapter.setAddressLists(object.getResultData().getMyStoreList(), object.getResultData().getAllStoreList(), null);
                                addressAdapter.filterDisplayList(true);
                                addressAdapter.refresh();
                                break;
                            default:
                                TextFormatter.showResultError(object, MentionAddressActivity.this.getApplicationContext());
                                break;
                        }
                    }
                });

    }

    @Override
    public void onResult(String storeName, String detailAddress,int addressId){
        Intent intent = new Intent();
        intent.putExtra("storeName",storeName);
        intent.putExtra("detailAddress", detailAddress);
        intent.putExtra("addressId",addressId);
        setResult(104,intent);
        finish();

    }

    private void applyRedTheme(){
        progressDialog = new LoadingDialog(this,R.style.CustomProgressDialog,null);

        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        // The retry action of the error state reloads with request code 101.
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                loadAddresses(reloadRequestCode);
            }
        });
        addressRecyclerView = (RecyclerView) findViewById(R.id.rv_mention_address);

        addAddressView = (TextView) findViewById(R.id.tv_add_new_address);
        addAddressView.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        addressRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the two shared lists, the loading dialog and this activity as its
        // listener.
        addressAdapter = new MyAddressAdapter(this, myStoreList, allStoreList, progressDialog,this);
        addressRecyclerView.setAdapter(addressAdapter);
        // The first load uses addressId as its request code, which is 0 when no positive id was
        // passed.
        loadAddresses(addressId);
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
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before initViews registered the receiver.
        if (refreshReceiver != null) {
            localBroadcastManager.unregisterReceiver(refreshReceiver);
        }
    }
}
