/*
 * Runs the maintenance-record inquiry screen. The user types or scans a 17-character VIN, and
 * sometimes an engine number, and the screen queries the backend and decides what the start button
 * does next. Text edits, IME actions, keyboard hiding, scan results and local broadcasts all lead
 * into queryInquiry. Its callback stores the reply in checkResult and sets needRequery and the
 * button state. A click on start then reads that shared state and either opens the confirm page
 * directly or shows a requery dialog first. The receiver is registered in initViews and
 * unregistered in onDestroy, so the three broadcast actions can reset the form or re-run the query
 * only while the screen exists.
 */
package com.aldalor.netauction.home.maintenance.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.rennevel.aldalor.R;
import com.aldalor.framework.view.pullrefresh.PullToRefreshBase;
import com.aldalor.framework.view.pullrefresh.PullToRefreshCoordinatorLayout;
import com.aldalor.netauction.account.mycenter.activity.TicketsWebActivity;
import com.aldalor.netauction.account.mycenter.activity.VipWebActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.CheckVinModel;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.ClearEditText;
import com.aldalor.netauction.core.widget.RatioImageView;
import com.aldalor.netauction.othercarsource.RecognitionActivity;
import com.aldalor.netauction.othercarsource.model.DiscountCouponModel;

import java.util.List;

import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppDialog;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.DensityUtils;
import unnamed.ErrorHandler;
import unnamed.KeyboardVisibilityListener;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.LocalBroadcastHelper;
import unnamed.MaintenanceListFragment;
import unnamed.PreferenceKeys;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;

public class MaintenanceInquireActivity extends BaseActionBarActivity {

    @BindView(com.rennevel.aldalor.netauction.R.id.pull_to_refresh_view)
    PullToRefreshCoordinatorLayout pullToRefreshCoordinatorLayout;
    @BindView(com.rennevel.aldalor.netauction.R.id.iv_header)
    RatioImageView ivHeader;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(com.rennevel.aldalor.netauction.R.id.et_vin)
    ClearEditText etVin;
    @BindView(com.rennevel.aldalor.netauction.R.id.tv_hint_msg)
    TextView tvHintMsg;
    @BindView(com.rennevel.aldalor.netauction.R.id.btn_start_inquire)
    Button btnStartInquire;
    @BindView(com.rennevel.aldalor.netauction.R.id.btn_purchase)
    Button btnPurchase;
    @BindView(com.rennevel.aldalor.netauction.R.id.tv_look_more)
    TextView tvLookMore;
    @BindView(com.rennevel.aldalor.netauction.R.id.et_engine_number)
    ClearEditText etEngineNumber;
    @BindView(com.rennevel.aldalor.netauction.R.id.iv_purchase_tips)
    ImageView ivPurchaseTips;

    /**
     * Set when a code-2 reply arrives without showToast, which makes the start button open the
     * requery dialog instead of the confirm page; every query clears it when it starts.
     */
    private boolean needRequery;//是否需要重新查询
    /**
     * Data of the latest successful query. It is null while a query is pending, after a failure,
     * or when the reply carried no data. The dialog, the confirm step and the purchase broadcast
     * all read it.
     */
    private CheckVinModel checkResult;//查询结果
    /**
     * The VIN and engine number last sent to the backend, not the live field text; the confirm
     * page receives these.
     */
    private String vin, engineNumber;//VIN和发动机号
    /**
     * Last complete VIN seen by onVinTextChanged. It starts null, so the first 17-character entry
     * always counts as a change and clears the engine number.
     */
    private String lastVin;
    private LoadingDialog loadingDialog;
    private MaintenanceListFragment couponListFragment;

    /**
     * Opens this screen with no extras, so all state starts empty.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MaintenanceInquireActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(com.rennevel.aldalor.netauction.R.layout.acitvity_maintenance_inquire);
        // Views are bound right after the layout is set because every later step in onCreate uses
        // the bound fields.
        ButterKnife.bind(this);

        setTitleBar("维修保养查询", 0, "我的卡券", 0);

        // Argument 0 selects this screen's list; the record screen builds the same fragment with
        // 1.
        couponListFragment = MaintenanceListFragment.newInstance(0);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, couponListFragment).commit();

        initViews();
        applyRedTheme();
        getPageKey();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so the receiver does not stay registered after
        // the activity is gone.
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    private void initViews() {
        loadingDialog = LoadingDialog.create(this);

        // Listens for the three local actions handled in broadcastReceiver: refill and requery,
        // reset after a confirmed query, and requery after a purchase.
        IntentFilter filter = new IntentFilter("AUCTION_MAINTANCE_REQUERY");
        filter.addAction("ConfirmQuerySuccess");
        filter.addAction("ConfirmBuySuccess");
        LocalBroadcastHelper.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    private void applyRedTheme() {
        // The hint line stays hidden until the user starts typing a VIN.
        tvHintMsg.setVisibility(View.GONE);
        startTipAnimation();
    }

    private void getPageKey() {

        // Only the middle listener is set; it opens the coupon-center web page of the logged-in
        // user.
        setActionButtonListeners(null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        VipWebActivity.startWithWebTitle(getContext(), AppContext.getInstance().getUser().getCouponCenterUrl(), "我的卡券", true);
                    }
                }, null);

        pullToRefreshCoordinatorLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<CoordinatorLayout>() {
            @Override
            public void onRefresh(PullToRefreshBase<CoordinatorLayout> refreshView) {
                // A pull only passes the refresh layout to couponListFragment through
                // bindRefreshLayout; nothing else on this screen reloads.
                couponListFragment.bindRefreshLayout(pullToRefreshCoordinatorLayout);
            }
        });

        etVin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit runs the VIN check, including the setText calls made by the receiver
                // and by the scan result.
                onVinTextChanged(s.toString());
            }
        });

        AppUtils.setOnEditorActionListener(etVin, new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done or a hardware Enter key-down re-runs the VIN check. Returning false
                // leaves the event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {

                    onVinTextChanged(v.getText().toString());
                }
                return false;
            }
        });

        AppUtils.setOnEditorActionListener(etEngineNumber, new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The engine number is submitted only together with a VIN of exactly 17
                    // characters, and only when the engine number is not empty.
                    if (etVin.getText().toString().length() == 17) {
                        if (!TextUtils.isEmpty(etEngineNumber.getText().toString())) {
                            queryInquiry(etVin.getText().toString(), etEngineNumber.getText().toString(), false);
                        }
                    }
                }
                return false;
            }
        });

        //监听软键盘显示与隐藏
        KeyboardVisibilityListener keyboardVisibilityListener = new KeyboardVisibilityListener(pullToRefreshCoordinatorLayout);
        keyboardVisibilityListener.addListener(new KeyboardVisibilityListener.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                // Hiding the keyboard acts like pressing Done in the engine field, so the query
                // fires even if the user never presses an action key. The empty check stops a
                // query when the engine field was cleared or hidden.
                if (etVin.getText().toString().length() == 17) {
                    if (!TextUtils.isEmpty(etEngineNumber.getText().toString())) {
                        queryInquiry(etVin.getText().toString(), etEngineNumber.getText().toString(), false);
                    }
                }
            }

            @Override
            public void onKeyboardShown(int height) {
            }
        });
    }

    /**
     * Drives the hint line and the automatic query from the VIN text. With 12 characters, remain
     * is 5: the hint reads 12 entered and 5 missing, and start is disabled. At exactly 17 the hint
     * is hidden and a query runs. It sends an empty engine number while that field is hidden, or
     * the field's text once the backend has asked for it and the user filled it in. Text longer
     * than 17 makes remain negative and changes nothing.
     */
    private void onVinTextChanged(String text) {
        if (!TextUtils.isEmpty(text)) {
            int remain = 17 - text.length();
            if (remain > 0) {
                tvHintMsg.setText(String.format("已输入%d位，还差%d位", text.length(), remain));
                tvHintMsg.setVisibility(View.VISIBLE);
                btnStartInquire.setEnabled(false);
            } else if (remain == 0) {
                tvHintMsg.setVisibility(View.INVISIBLE);
                boolean isChanged = !text.equals(lastVin);//文本是否发生了变化
                if (isChanged) {//VIN发送改变时，恢复初始状态
                    etEngineNumber.setText("");
                    etEngineNumber.setVisibility(View.GONE);
                    lastVin = text;
                }
                //发起查询
                if (etEngineNumber.getVisibility() == View.GONE) {
                    queryInquiry(text, "", false);
                } else if (!TextUtils.isEmpty(etEngineNumber.getText().toString())) {
                    queryInquiry(text, etEngineNumber.getText().toString(), false);
                }
            }
        } else {
            tvHintMsg.setVisibility(View.GONE);
            btnStartInquire.setEnabled(false);
        }
    }

    //发起查询
    private void queryInquiry(final String vin, final String engineNumber, final boolean showToast) {
        // Stores what was sent, so the confirm page and the requery dialog use the queried VIN and
        // engine number. It then clears checkResult and needRequery so a stale result cannot steer
        // the start button while this request is pending.
        this.vin = vin;
        this.engineNumber = engineNumber;
        checkResult = null;
        needRequery = false;
        BuyerApi.getInstance().sendBatch("checkFrameNumberNew");
        BuyerApi.getInstance().queryCarDetection("checkFrameNumberNew", vin, engineNumber,
                new RequestCallback<Result<CheckVinModel>>() {
                    @Override
                    public void onSuccess(Result<CheckVinModel> cr) {
                        // The dialog shown in onStart is dismissed before any branch runs,
                        // including the early return on null data.
                        loadingDialog.dismiss();
                        if (cr.getResultCode() == 0) {
                            checkResult = cr.getResultData();
                            // A success without data leaves checkResult null and the start button
                            // unchanged.
                            if (checkResult == null) {
                                return;
                            }
                            int code = checkResult.getCode();
                            String msg = checkResult.getMessage();
                            tvHintMsg.setVisibility(View.GONE);
                            // Code 0 only enables the start button; a click then goes straight to
                            // the confirm page because needRequery is false.
                            if (code == 0) {
                                btnStartInquire.setEnabled(true);
                            } else if (code == 1) {    //错误提示
                                // With showToast true the message appears in the hint line,
                                // otherwise as a toast; code 3 uses the same split.
                                if (showToast) {
                                    tvHintMsg.setText(msg);
                                    tvHintMsg.setVisibility(View.VISIBLE);
                                } else {
                                    ToastHelper.showToast(msg);
                                }
                            } else if (code == 2) {
                                // Code 2 also enables start, then one of three paths runs. A
                                // requery broadcast or a showToast query announces the price, and
                                // when availableCount is zero or less it opens the confirm page at
                                // once. A plain query sets needRequery so that start shows the
                                // requery dialog.
                                btnStartInquire.setEnabled(true);
                                if (fromRequeryBroadcast) {
                                    // The flag is consumed here, so only the first code-2 reply
                                    // after the broadcast takes this path.
                                    fromRequeryBroadcast = false;
                                    if (checkResult.getAvailableCount() > 0) {
                                        ToastHelper.showToast(String.format("本次查询%s元，您有券可用，用后更优惠。", checkResult.getPrice()));
                                    } else {
                                        ToastHelper.showToast(String.format("本次查询%s元，用券查询更划算，建议立即购券。", checkResult.getPrice()));
                                        goToConfirmQuery();
                                    }
                                } else {
                                    if (showToast) {
                                        if (checkResult.getAvailableCount() > 0) {
                                            ToastHelper.showToast(String.format("本次查询%s元，您有券可用，用后更优惠。", checkResult.getPrice()));
                                        } else {
                                            ToastHelper.showToast(String.format("本次查询%s元，用券查询更划算，建议立即购券。", checkResult.getPrice()));
                                            goToConfirmQuery();
                                        }
                                    } else {
                                        needRequery = true;//需要去重新查询
                                    }
                                }
                            } else if (code == 3) { //发动机号
                                // Code 3 reveals an empty engine field. The next query runs once
                                // that field is filled and submitted or the keyboard closes.
                                etEngineNumber.setText("");
                                etEngineNumber.setVisibility(View.VISIBLE);
                                if (showToast) {
                                    tvHintMsg.setText(msg);
                                    tvHintMsg.setVisibility(View.VISIBLE);
                                } else {
                                    ToastHelper.showToast(msg);
                                }
                            }
                        } else {
                            // A non-zero result code goes to the shared error handler.
                            AppUtils.handleResultError(cr, MaintenanceInquireActivity.this);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                    }

                    @Override
                    public void onFailure(Throwable error, int statuCode, String msg) {
                        super.onFailure(error, statuCode, msg);
                        // A network failure shows an error and closes the loading dialog.
                        // checkResult stays null, so a click on start does nothing, because both
                        // start paths return early on a null result.
                        ErrorHandler.showError(error, statuCode, msg);
                        loadingDialog.dismiss();
                    }
                });
    }

    @OnClick({com.rennevel.aldalor.netauction.R.id.btn_start_inquire, com.rennevel.aldalor.netauction.R.id.btn_purchase,
            com.rennevel.aldalor.netauction.R.id.tv_look_more, com.rennevel.aldalor.netauction.R.id.iv_vin_recognition})
    public void onViewClicked(View view) {
        StatService2.logViewClick(view);
        // All four bound clicks arrive here and are told apart by view id.
        switch (view.getId()) {
            case com.rennevel.aldalor.netauction.R.id.btn_start_inquire:
                if (needRequery) {//重新查询
                    // Shows the requery dialog built from the last code-2 result.
                    notifyActivityFinished();
                } else {
                    goToConfirmQuery();
                }
                AppUtils.onEvent(PreferenceKeys.Event.CLICK_START_INQUIRE);
                break;
            case com.rennevel.aldalor.netauction.R.id.btn_purchase:
                BuyMaintenanceQueryTicketsActivity.start(getActivity(), BuyMaintenanceQueryTicketsActivity.buildBundle(0));
                AppUtils.onEvent(PreferenceKeys.Event.CLICK_BUY_TICKETS);
                break;
            case com.rennevel.aldalor.netauction.R.id.tv_look_more:
                MaintenanceRecordActivity.start(this);
                break;
            case com.rennevel.aldalor.netauction.R.id.iv_vin_recognition:
                Intent intent = new Intent(MaintenanceInquireActivity.this, RecognitionActivity.class);
                // Request code 1 is matched in onActivityResult to read the scanned VIN.
                startActivityForResult(intent, 1);
                AppUtils.onEvent(PreferenceKeys.Event.CLICK_VIN_RECOGNITION);
                break;
        }
    }

    /**
     * Shows a two-button dialog for a VIN that was queried before, naming the purchase day taken
     * from buyTime.
     */
    private void notifyActivityFinished() {
        if (checkResult == null) return;

        // The result is copied to a final local so both buttons use the result shown in the
        // dialog, even if a later query replaces checkResult. vin and engineNumber are still read
        // from the fields at click time.
        final CheckVinModel result = checkResult;
        String dateStr = checkResult.getBuyTime();
        if (!TextUtils.isEmpty(dateStr)) {
            // Keeps only the text before the first space, so a value like "D T" becomes "D". A
            // null buyTime leaves dateStr null, and the message then gets an empty string.
            dateStr = dateStr.split(" ")[0];
        }
        AppDialog.showRightCloseDialog(this,
                "温馨提示",
                String.format("您输入的车架号%s查询过，您是否需要重新查询？", dateStr == null ? "" : dateStr),
                null,
                "重新查询",
                "立即查看",
                new View.OnClickListener() { //重新查询
                    @Override
                    public void onClick(View view) {
                        StatService2.logViewClick(view);
                        ConfirmQueryActivity.start(MaintenanceInquireActivity.this,
                                ConfirmQueryActivity.buildArguments(result.getPrice(),
                                        result.getBrand(), engineNumber, vin, "", "1"));
                    }
                },
                new View.OnClickListener() { //查看
                    @Override
                    public void onClick(View view) {
                        StatService2.logViewClick(view);
                        // Builds the record page URL with isHeader=2 and the maintenance order id,
                        // or an empty id when the result has no maintenance info.
                        String productBaseUrl = ApiUrls.maintenanceSearchUrl;
                        String seeUrl = AppUtils.appendUrlParam(productBaseUrl, "isHeader", "2");
                        seeUrl = AppUtils.appendUrlParam(seeUrl, "maintenanceId",
                                result.getMaintenanceInfo() == null ? "" : result.getMaintenanceInfo().getMaintenanceOrderId());
                        TicketsWebActivity.start(getContext(), seeUrl, true);
                    }
                }, false, false);
    }

    /**
     * Opens the confirm page with the last result's price and brand and the last queried engine
     * number and VIN; it does nothing when no result is stored.
     */
    private void goToConfirmQuery() {
        if (checkResult == null) return;

        //维修保养的券businessType都指定为8
        List<DiscountCouponModel.CouponsBean> couponsBeens = checkResult.getCouponsBeans();
        // Coupons are changed in place inside checkResult, so repeated calls leave them the same;
        // an empty list is skipped.
        if (AppUtils.isNotEmpty(couponsBeens)) {
            for (DiscountCouponModel.CouponsBean bean : couponsBeens) {
                bean.setBusinessType("8");
            }
        }
        ConfirmQueryActivity.start(this, ConfirmQueryActivity.buildArguments(checkResult.getPrice(), checkResult.getBrand(), engineNumber, vin, "", "1"));
    }

    /**
     * Set by the requery broadcast before the VIN is filled in, and cleared by the next code-2
     * reply, which then announces the price even though showToast is false.
     */
    private boolean fromRequeryBroadcast;

    // 自定义广播接收器
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            String action = intent.getAction();
            switch (action) {
                case "AUCTION_MAINTANCE_REQUERY":
                    String vin = intent.getStringExtra("vin");
                    String engineNumber = intent.getStringExtra("engineNumber");

                    // Set before setText because setText fires the text watcher at once, and any
                    // query it starts must see the flag. The VIN goes in first, so that query sees
                    // the engine field as it was at that moment; an engine number filled in below
                    // is used by later submissions.
                    fromRequeryBroadcast = true;
                    etVin.setText(vin);
                    etVin.setSelection(vin.length());
                    if (!TextUtils.isEmpty(engineNumber)) {
                        etEngineNumber.setText(engineNumber);
                        etEngineNumber.setSelection(engineNumber.length());
                        etEngineNumber.setVisibility(View.VISIBLE);
                    }
                    break;
                case "ConfirmQuerySuccess":
                    // Resets the form after a confirmed query. Clearing the VIN also runs
                    // onVinTextChanged with empty text, which hides the hint and disables start.
                    etEngineNumber.setText("");
                    etEngineNumber.setVisibility(View.GONE);
                    etVin.setText(null);
                    tvHintMsg.setVisibility(View.GONE);
                    btnStartInquire.setEnabled(false);
                    break;
                case "ConfirmBuySuccess":
                    // Re-runs the last query with showToast true, but only when the stored result
                    // had code 2 or 5. The engine number is sent only while its field is visible.
                    if (checkResult != null
                            && (checkResult.getCode() == 2 || checkResult.getCode() == 5)) {
                        queryInquiry(etVin.getText().toString(),
                                etEngineNumber.getVisibility() == View.VISIBLE ? etEngineNumber.getText().toString() : "",
                                true);
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the VIN recognition launch. Setting the text runs the watcher,
        // so a full 17-character VIN is queried immediately.
        if (requestCode == 1 && data != null) {
            String vin = data.getStringExtra("VIN");
            etVin.setText(vin);
        }
    }

    /**
     * Applies the given scroll flags to the app bar's first child. The params are set back on the
     * child so the layout picks up the change.
     */
    public void setAppBarScrollFlags(int flag) {
        View child = appbarLayout.getChildAt(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) child.getLayoutParams();
        params.setScrollFlags(flag);
        child.setLayoutParams(params);
    }

    private void startTipAnimation() {
        // The negative offset moves the tip image up by 20dp, converted to pixels for this screen.
        float translateY = -DensityUtils.dp2px(this, 20);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivPurchaseTips, "TranslationY", 0, translateY, 0).setDuration(3000);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ivPurchaseTips, "TranslationY", 0, translateY).setDuration(2000);
        AnimatorSet animatorSet = new AnimatorSet();
        // The tip bounces up and back over 3 s, then rises again over 2 s, and is hidden when the
        // set ends.
        animatorSet.playSequentially(animator1, animator2);
        animatorSet.start();
        // The listener is added after start but still catches the end, since the set runs for 5 s.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ivPurchaseTips.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
