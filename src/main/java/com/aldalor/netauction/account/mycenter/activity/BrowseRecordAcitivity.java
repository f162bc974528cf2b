/*
 * Shows a titled screen whose whole body is one FollowedAuctionFragment. The fragment comes from
 * FollowedAuctionFragment.bindRefreshListeners() and is added into the content container of the
 * shared layout.
 */
package com.aldalor.netauction.account.mycenter.activity;

import android.os.Bundle;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;

import unnamed.FollowedAuctionFragment;
import unnamed.TimingTracker;

public class BrowseRecordAcitivity extends BaseActionBarActivity {

    private FollowedAuctionFragment recordFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The start and stop timing calls bracket all of onCreate. The recorded span therefore
        // includes layout inflation and the fragment transaction.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_common_content_layout);
        setTitleBar("浏览记录", 0, "", 0);
        recordFragment = FollowedAuctionFragment.bindRefreshListeners();
        getSupportFragmentManager().beginTransaction().add(com.qozix.R.id.content, recordFragment).commit();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

}
