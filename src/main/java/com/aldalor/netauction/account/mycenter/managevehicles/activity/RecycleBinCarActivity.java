/*
 * Hosts a ManageVehiclesListFragment, created with arguments 6 and 2, under a recycle-bin title,
 * and exposes that fragment through ListProvider.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;

import unnamed.ListProvider;
import unnamed.ManageVehiclesListFragment;
import unnamed.TimingTracker;

public class RecycleBinCarActivity extends BaseActionBarActivity implements ListProvider {
    private ManageVehiclesListFragment recycleBinFragment;

    /**
     * Does nothing for a null activity; otherwise starts this screen with no extras.
     */
    public static void start(Activity context) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, RecycleBinCarActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_common_container_layout);
        setTitleBar("车辆回收站", 0, "", 0);
        // getProvider returns null until this assignment runs in onCreate.
        recycleBinFragment = ManageVehiclesListFragment.newInstance(6, 2);
        getSupportFragmentManager().beginTransaction().add(com.qozix.R.id.content, recycleBinFragment).commit();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public ManageVehiclesListFragment getProvider() {
        return recycleBinFragment;
    }
}
