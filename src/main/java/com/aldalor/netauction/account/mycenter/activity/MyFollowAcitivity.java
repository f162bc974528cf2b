/*
 * Hosts the follow list fragment under a titled bar with a text action, and forwards taps on that
 * action to the fragment's resolveIndicator.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseWhiteThemeActivity;

import unnamed.AppUtils;
import unnamed.MyFollowFragment;
import unnamed.StatService2;
import unnamed.TimingTracker;

/**
 * 我的关注
 */
public class MyFollowAcitivity extends BaseWhiteThemeActivity {

    private MyFollowFragment followFragment;

    public static void start(Activity act) {
        Intent starter = new Intent(act, MyFollowAcitivity.class);
        act.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_common_content_layout);

        setTitleBar("我的关注", 0, "清除关注", 0);
        followFragment = MyFollowFragment.newInstance();
        // The fragment is created and added to the content container on each onCreate call.
        getSupportFragmentManager().beginTransaction().add(com.qozix.R.id.content, followFragment).commit();

        // Only the second listener slot is filled; a tap logs the click and then hands control to
        // the fragment.
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                followFragment.resolveIndicator();
            }
        }, null);

        // Shows a guide image keyed by this class's simple name.
        AppUtils.showGuide(this, MyFollowAcitivity.class.getSimpleName(), R.drawable.bg_guide_follow);

        TimingTracker.stopActivityTiming(this, "onCreate");
    }
}
