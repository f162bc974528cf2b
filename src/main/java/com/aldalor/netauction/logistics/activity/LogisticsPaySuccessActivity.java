/*
 * Shows the screen that follows a successful logistics payment. onCreate reads the car id and car
 * source id from the launching intent. Two buttons then lead on: one opens the order detail for
 * the car source, and the other closes the confirm, order-detail and car-source-order screens
 * together with this one.
 */
package com.aldalor.netauction.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.othercarsource.OtherCarSourceOrderActivity;

import unnamed.AppUtils;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class LogisticsPaySuccessActivity extends BaseActionBarActivity {
    @BindView(R.id.tv_my_order)
    TextView tvMyOrder;
    @BindView(R.id.tv_return_hall)
    TextView tvReturnHall;

    private String carId;
    private String carSourceId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_pay_successs);
        setTitleBar("付款成功", 0, "", 0, false);
        // Binding has to come after setContentView, because the bound views only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
        initViews();
        applyRedTheme();
        getPageKey();
        TimingTracker.stopActivityTiming(this, "onCreate");

    }


    private void initViews() {
        Intent intent = getIntent();
        // getStringExtra returns null when the caller left out the extra, so both fields may be
        // null.
        carId = intent.getStringExtra("carId");
        carSourceId = intent.getStringExtra("carSourceId");
    }

    private void applyRedTheme() {

    }

    private void getPageKey() {

    }

    @OnClick({R.id.tv_my_order, R.id.tv_return_hall})
    public void onViewClicked(View view) {
        StatService2.logViewClick(view);
        switch (view.getId()) {
            case R.id.tv_return_hall:
                // Each earlier screen of the payment flow is finished by class before this one
                // closes, so the user does not land back on them.
                AppUtils.finishActivity(LogisticsConfirmActivity.class);
                AppUtils.finishActivity(LogisticsOrderDetailActivity.class);
                AppUtils.finishActivity(OtherCarSourceOrderActivity.class);
                finish();
                break;
            case R.id.tv_my_order:
                // The first two arguments are null, so only carSourceId identifies the order; it
                // may be null if the launching intent lacked it.
                LogisticsOrderDetailActivity.start(this, null, null, carSourceId);
                break;
        }
    }
}
