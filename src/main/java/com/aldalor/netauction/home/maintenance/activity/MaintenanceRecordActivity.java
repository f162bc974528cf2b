/*
 * Shows the query-record screen, a titled page that adds MaintenanceListFragment built with
 * argument 1 into its container. The inquiry screen shows the same fragment with argument 0. start
 * opens this screen with no extras, so the fragment argument is its only input.
 */
package com.aldalor.netauction.home.maintenance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;

import unnamed.MaintenanceListFragment;
import unnamed.TimingTracker;

public class MaintenanceRecordActivity extends BaseActionBarActivity{
    public static void start(Activity activity){
        Intent intent1 = new Intent(activity,MaintenanceRecordActivity.class);
        activity.startActivity(intent1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_maintance_record);
        setTitleBar("查询记录",0,"",0);
        MaintenanceListFragment listFragment = MaintenanceListFragment.newInstance(1);
        getSupportFragmentManager().beginTransaction().add(com.rennevel.aldalor.R.id.fl_container,listFragment).commit();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }
}
