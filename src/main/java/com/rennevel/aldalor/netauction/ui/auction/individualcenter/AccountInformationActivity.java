/*
 * Shows the signed-in user's account details from AppSettings.getUser (city, market and service
 * end date) plus a bid-limit line worked out from the "bargincount" intent extra. Tapping the
 * modify-password row opens UpdatePasswordActivity. onCreate inflates the layout, sets the title
 * and fills the views once. onResume and onPause bracket the page for StatService timing under one
 * page id.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.User;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import unnamed.AppSettings;
import unnamed.StatConstants;

/**
 * 帐户信息Activity
 */
public class AccountInformationActivity extends BaseActionBarActivity implements View.OnClickListener {
    private TextView areaText;
    private TextView marketText;
    private TextView validDateText;
    private TextView maxBidTimeText;
    private LinearLayout modifyPwdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_information);

        setTitleBar("帐户信息", 0, "", 0);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page id, so the statistics service can
        // match the start and end of each visit.
        StatService.onPageStart(this, StatConstants.PageId.ACCOUNT_INFORMATION);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, StatConstants.PageId.ACCOUNT_INFORMATION);
    }


    private void initViews() {

        // A missing extra defaults to 0, which falls into the cannot-bid branch below.
        int agreeCount = getIntent().getIntExtra("bargincount", 0);

        // The text fields below read from user directly, so a stored user is expected before this
        // screen opens.
        User user = AppSettings.getUser(this);
        areaText = (TextView) findViewById(R.id.text_area);
        marketText = (TextView) findViewById(R.id.text_market);
        validDateText = (TextView) findViewById(R.id.text_validDate);
        maxBidTimeText = (TextView) findViewById(R.id.text_maxBidTime);
        modifyPwdLayout = (LinearLayout) findViewById(R.id.lin_modifyPwd);
        modifyPwdLayout.setOnClickListener(this);

        areaText.setText(user.getCityName());
        marketText.setText(user.getMarket());
        validDateText.setText(user.getEndServiceDate());

        String agreeText = "";
        // There are three bands: 0 or less shows the no-bidding text, 1 to 40 shows the count with
        // 次 (12 gives "12次"), and anything above 40 shows unlimited daily bids.
        if (agreeCount <= 0)
            agreeText = "您不可参与出价";
        else if (agreeCount <= 40) {
            agreeText = agreeCount + "次";
        } else
            agreeText = "每日不限出价次数";

        maxBidTimeText.setText(agreeText);
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the NBSEventTrace instrumentation before the id switch handles it.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.lin_modifyPwd:
                Intent intent = new Intent(this,UpdatePasswordActivity.class);
                startActivity(intent);
                break;
        }
    }
}
