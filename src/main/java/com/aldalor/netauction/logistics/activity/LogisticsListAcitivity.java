/*
 * Hosts a TransactionTabFragment in the content frame and offers two ways to leave. The title
 * bar's action button opens MyLogisticsOrderActivity, and the place-other-order button opens
 * OtherCarSourceOrderActivity with this screen's name as the caller tag. start() is the launcher
 * and takes an Activity.
 */
package com.aldalor.netauction.logistics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.mylogisticsorder.MyLogisticsOrderActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.othercarsource.OtherCarSourceOrderActivity;

import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.TransactionTabFragment;

public class LogisticsListAcitivity extends BaseActionBarActivity {
    /**
     * This id comes from com.qozix.R, not the app's R class, so the layout must declare the
     * container under that id.
     */
    @BindView(com.qozix.R.id.content)
    FrameLayout content;
    @BindView(R.id.btn_place_other_order)
    Button btnPlaceOtherOrder;

    public static void start(Activity activity){
        Intent intent = new Intent(activity,LogisticsListAcitivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this,"onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_logistics_list);
        ButterKnife.bind(this);
        //设置标题
        setTitleBar("我要物流", 0, "物流订单", 0);
        //物流订单
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
               startActivity(new Intent(getContext(),MyLogisticsOrderActivity.class));
            }
        }, null);

        // The fragment is added into the content container bound above, so the container with this
        // id must be in the layout set earlier in onCreate.
        TransactionTabFragment clwMyTransactionFragment = TransactionTabFragment.newInstance(1, 0);

        getSupportFragmentManager().beginTransaction().add(com.qozix.R.id.content, clwMyTransactionFragment).commit();
        TimingTracker.stopActivityTiming(this,"onCreate");
    }

    @OnClick(R.id.btn_place_other_order)
    public void onViewClicked() {
        // The tag passed is this class's name exactly as written, with its spelling.
        OtherCarSourceOrderActivity.start(this,"LogisticsListAcitivity");
    }
}
