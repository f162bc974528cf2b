/*
 * Confirms the purchase of a maintenance query coupon and hands payment to the pay method screen.
 * onCreate binds the views. initViews then registers for pay result broadcasts and reads the
 * QueryMaintenanceRecordByCard from the launch bundle. applyRedTheme fills the price texts from
 * that record, so it must run after initViews. Tapping pay sends the shown total with the record's
 * order and rule ids, and a later pay_success or pay_fail broadcast opens the result page;
 * onDestroy unregisters the receiver.
 */
package com.aldalor.netauction.home.maintenance.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.PayOrderRequest;
import com.aldalor.netauction.core.model.QueryMaintenanceRecordByCard;
import com.aldalor.netauction.pay.activity.PayMethodActivity;

import unnamed.AppUtils;
import unnamed.LocalBroadcastHelper;
import unnamed.TimingTracker;

/**
 * 购买维保查询页
 * 1.发起付款
 * 2.跳转到支付方式页
 */
public class ConfirmBuyActivity extends BaseActionBarActivity {
    public static final String TAG = ConfirmBuyActivity.class.getSimpleName();

    enum ExtraKey {
        bundle, tickets, activityCardId, maintenanceFee, maintenanceTip, discount, ruleId, brand, engineNumber, frameNumber, detectionId, queryType
    }

    @BindView(R.id.tv_query_money)
    TextView tvQueryMoney;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_maintenance_query_money)
    TextView tvMaintenanceQueryMoney;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_pay)
    TextView tvPay;

    private String price;
    private QueryMaintenanceRecordByCard queryRecord;
    /**
     * Registered in initViews and unregistered in onDestroy, both through LocalBroadcastHelper.
     */
    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            switch (intent.getAction()) {
                case "pay_success":
                case "pay_fail":
                    // Both outcomes open the same result page, passing the action string, an empty
                    // second value and this screen's TAG.
                    PayMaintenanceQueryResultActivity.start(getActivity(), PayMaintenanceQueryResultActivity.buildBundle(intent.getAction(), "", TAG));
                    break;
            }

        }
    };

    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, ConfirmBuyActivity.class);
        // ExtraKey.bundle.toString() gives "bundle", the same key initViews reads.
        intent.putExtra(ExtraKey.bundle.toString(), bundle);
        activity.startActivity(intent);
    }

    public static Bundle buildBundle(QueryMaintenanceRecordByCard queryRecord) {
        final Bundle bundle = new Bundle();
        // The key must match the one initViews uses to read the record back.
        bundle.putSerializable("queryMaintenanceRecordByCard", queryRecord);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_buy);
        ButterKnife.bind(this);
        setTitleBar("确认购买", 0, "", 0);

        initViews();
        applyRedTheme();

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastHelper.getInstance(getContext()).unregisterReceiver(payResultReceiver);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //监听支付结果
        IntentFilter intent = new IntentFilter();
        // Only these two actions reach payResultReceiver.
        intent.addAction("pay_success");
        intent.addAction("pay_fail");
        LocalBroadcastHelper.getInstance(getContext()).registerReceiver(payResultReceiver, intent);

        Intent intent1 = getIntent();
        if (intent1 != null) {
            Bundle bundle = intent1.getBundleExtra(ExtraKey.bundle.toString());
            if (bundle != null) {
                // queryRecord stays null if the intent or bundle is missing; applyRedTheme then
                // shows nothing, and the pay request carries no ids.
                queryRecord = (QueryMaintenanceRecordByCard) bundle.getSerializable("queryMaintenanceRecordByCard");
            }
        }
    }

    /**
     * 展示价格信息
     */
    private void applyRedTheme() {
        if (queryRecord != null) {
            price = queryRecord.getPrice();
            // For example, a price of "9.9" and a use count of 3 show as "￥9.9" above "3".
            tvQueryMoney.setText("￥" + price + "\n" + queryRecord.getUseCount());
            // The total holds the plain price because onViewClicked parses it back into the amount
            // to pay.
            tvTotalMoney.setText(price);
            tvMaintenanceQueryMoney.setText(queryRecord.getExtinfo());
        }
    }

    @OnClick(R.id.tv_pay)
    public void onViewClicked() {
        //发起支付
        double price = AppUtils.parseDouble(tvTotalMoney.getText().toString());
        PayOrderRequest request = new PayOrderRequest();
        request.payFundType = "24";//购买维保查询券
        if (queryRecord != null) {
            request.orderId = queryRecord.getMaintenanceActivityOrderId();
            request.ruleId = queryRecord.getRuleId();
        }
        PayMethodActivity.startPayFundType(getContext(), price, "支付维保查询", "购买维保查询优惠券", request);
    }
}
