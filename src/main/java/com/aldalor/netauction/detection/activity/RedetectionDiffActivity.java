/*
 * Shows the differences found when a vehicle was re-inspected and lets the buyer accept them.
 * start puts a Transaction in the intent, and onCreate reads it, builds the adapter and footer,
 * then fetches the difference detail by the transaction's detection id. The response refills
 * diffList for the expandable list, sets the footer remark, shows or hides the inspector phone bar
 * and sets the confirm button's state. Tapping confirm opens a dialog whose confirm action posts
 * the agreement by transaction id and then locks the button. Tapping the phone bar opens the
 * dialer.
 */
package com.aldalor.netauction.detection.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.internal.LinkedTreeMap;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.RedetectionModel;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BuyerApi;
import unnamed.ClickTracker;
import unnamed.AppDialog;
import unnamed.ErrorHandler;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.ReDetectionSummaryAdapter;
import unnamed.ResponseCallback;
import unnamed.TextFormatter;
import unnamed.TimingTracker;
import unnamed.ToastUtils2;

public class RedetectionDiffActivity extends BaseActionBarActivity {
    @BindView(R.id.lv_expand)
    ExpandableListView lvExpand;
    @BindView(R.id.progressLayout)
    ProgressLayout progressLayout;
    @BindView(R.id.ll_bottom)
    View llBottom;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private ReDetectionSummaryAdapter adapter;
    /**
     * Flat list of detail rows passed to the adapter's constructor; each fetch clears and refills
     * this same list object instead of reassigning the field.
     */
    private List<LinkedTreeMap<String, Object>> diffList = new ArrayList<>();
    /**
     * Footer remark view created in getPageKey; the fetch response writes into it, so the footer
     * must exist before the first fetch.
     */
    private TextView tvBak;
    /**
     * Read from the intent in onCreate. Its detection id drives the fetch and its transaction id
     * the confirmation, so a missing extra makes either call throw NullPointerException.
     */
    private Transaction transaction;
    /**
     * Inspector phone from the last successful fetch; when it is empty or null the bottom bar is
     * hidden and taps on it do nothing.
     */
    private String detectPhone;
    private LoadingDialog loadingDialog;

    /**
     * The Transaction travels as a Serializable extra under "transaction", the key onCreate reads
     * back.
     */
    public static void start(Activity activity, Transaction transaction) {
        Intent intent = new Intent(activity, RedetectionDiffActivity.class);
        intent.putExtra("transaction", transaction);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redection_diff);
        ButterKnife.bind(this);
        setTitleBar("复检差异详情", 0, null, 0);

        transaction = (Transaction) getIntent().getSerializableExtra("transaction");

        // applyRedTheme must run before initViews and the fetch: it creates the adapter that the
        // expand listener counts and the footer text view that the response writes into.
        applyRedTheme();
        initViews();

        // First load; the same call is reused below as the retry action of the progress layout.
        notifyActivityFinished();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        // Keeps at most one group open: expanding group 2 of four collapses groups 0, 1 and 3.
        lvExpand.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        lvExpand.collapseGroup(i);
                    }
                }

            }
        });

        // A retry from the error state repeats the full fetch, including the progress display.
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                notifyActivityFinished();
            }
        });
    }

    private void applyRedTheme() {
        adapter = new ReDetectionSummaryAdapter(this, diffList);
        lvExpand.setAdapter(adapter);

        loadingDialog = LoadingDialog.create(this);

        getPageKey();
    }

    /**
     * Inflates the remark footer and keeps its text view in tvBak; each call adds another footer,
     * so it runs once, from applyRedTheme.
     */
    private void getPageKey() {
        View v = View.inflate(this, R.layout.footer_re_detection_summary, null);
        tvBak = (TextView) v.findViewById(R.id.tv_bak);
        lvExpand.addFooterView(v);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call; nothing
     * happens when TextFormatter.isIntentAvailable returns false.
     */
    public void dialPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        if (TextFormatter.isIntentAvailable(this, intent)) {
            startActivity(intent);
        }
    }
    private void notifyActivityFinished() {
        // onStart shows progress, onFailure shows the error state with its retry, and onSuccess
        // fills the screen.
        BuyerApi.getInstance().getReCheckDiffDetail(getClass().getSimpleName(), transaction.getDetectionId(), new ResponseCallback<Result<RedetectionModel>>() {
            @Override
            public void onStart() {
                progressLayout.showProgress();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                progressLayout.showDefaultError(true);
                ErrorHandler.showError(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Result<RedetectionModel> result) {
                // Content is shown before the result code is checked, so a nonzero code leaves the
                // current content on screen and only reports the error.
                progressLayout.showContent();
                if (result.getResultCode() == 0) {
                    RedetectionModel redetectionModel = result.getResultData();
                    // A null model or list returns early and keeps the previous rows, button state
                    // and phone unchanged.
                    if (redetectionModel == null || redetectionModel.getList() == null) {
                        return;
                    }

                    List<RedetectionModel.ListBean> list = redetectionModel.getList();
                    detectPhone = redetectionModel.getDetectPhone();

                    final int copIsAgreeReCheckDiff = redetectionModel.getIsAgreeReCheckDiff();
                    // 0 hides the button, 1 shows it enabled, and every other value shows it
                    // disabled as already confirmed.
                    switch (copIsAgreeReCheckDiff) {
                        case 0://不需要显示
                            tvConfirm.setVisibility(View.GONE);
                            break;
                        case 1://可以确认提车
                            tvConfirm.setVisibility(View.VISIBLE);
                            tvConfirm.setText("确认提车");
                            tvConfirm.setEnabled(true);
                            tvConfirm.setBackgroundResource(R.drawable.can_not_click_blue_button);
                            // This call runs last, so its text, enabled flag and background are
                            // the ones that remain.
                            updateConfirmButton(true);
                            break;
                        default://已确认提车
                            tvConfirm.setVisibility(View.VISIBLE);
                            updateConfirmButton(false);
                            break;
                    }

                    if (!TextUtils.isEmpty(detectPhone)) {
                        llBottom.setVisibility(View.VISIBLE);
                    } else {
                        llBottom.setVisibility(View.GONE);
                    }

                    // Rows from the previous fetch are dropped first, so a refresh never
                    // duplicates them.
                    diffList.clear();
                    for (RedetectionModel.ListBean listBean : list) {
                        String name = listBean.getName();
                        Object object = listBean.getVal();//可以是String或LinkedTreeMap列表
                        if (object instanceof  ArrayList) {
                            ArrayList<LinkedTreeMap<String, Object>> detailsList = (ArrayList<LinkedTreeMap<String, Object>>) object;
                            if (detailsList.size() > 0) {
                                // Only the first row of each item is tagged with the item's name.
                                // For example, values of 3 rows and 2 rows give diffList 5
                                // entries, with entries 0 and 3 carrying groupTips. An empty list
                                // adds nothing, and when several values are Strings the last one
                                // becomes the remark.
                                detailsList.get(0).put("groupTips", name);
                            }
                            diffList.addAll(detailsList);
                        } else if (object instanceof String) {
                            tvBak.setText((String) object);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    TextFormatter.handleResultError(result, getContext());
                }
            }
        });
    }
    /**
     * Holds the two button looks: true gives the enabled confirm state, false the disabled
     * confirmed state.
     */
    private void updateConfirmButton(boolean clickable) {
        tvConfirm.setText(clickable ? "确认提车" : "已确认");
        tvConfirm.setEnabled(clickable);
        tvConfirm.setBackgroundResource(clickable ? R.drawable.bg_bid_analysis_modify_frame : R.drawable.can_not_click_blue_button);
    }

    /**
     * The generated binding wires both views to this method, and the switch routes by view id.
     */
    @OnClick({R.id.tv_confirm, R.id.ll_bottom})
    public void onViewClicked(View view) {
        ClickTracker.logViewClick(view);
        switch (view.getId()) {
            case R.id.ll_bottom:
                if (!TextUtils.isEmpty(detectPhone)) {
                    dialPhone(detectPhone);
                }
                break;
            case R.id.tv_confirm:
                showConfirmDialog();
                break;
        }
    }

    private void showConfirmDialog() {
        // The listener passed here runs submitConfirm; the other listener argument is null.
        AppDialog.showRightCloseDialog(this, "温馨提醒", "您已仔细了解并接受车况复检差异，确认如约提车？", null, "取消", "确认",null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                submitConfirm();
            }
        }, false, true);
    }

    private void submitConfirm() {
        // Posts the agreement by transaction id, unlike the fetch, which uses the detection id;
        // the loading dialog is dismissed on both outcomes.
        BuyerApi.getInstance().agreeReCheckDiff(getClass().getSimpleName(), transaction.getTransactionId(), new ResponseCallback<Result<RedetectionModel>>() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                loadingDialog.dismiss();
                ErrorHandler.showError(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Result<RedetectionModel> result) {
                loadingDialog.dismiss();
                if (result.getResultCode() == 0) {
                    ToastUtils2.showToast("确认提车成功");
                    // On success only the button is switched locally; the difference list is not
                    // fetched again.
                    updateConfirmButton(false);
                } else {
                    TextFormatter.handleResultError(result, getContext());
                }
            }
        });
    }
}
