/*
 * Entry screen that offers two ways to add a vehicle: creating one or importing one. On creation
 * it reads the "fromWhichPage" extra, which stays null when there is no intent, and forwards it to
 * AddCarActivity. The import path sends this class's TAG instead.
 */
package com.aldalor.netauction.account.mycenter.managevehicles.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;

import unnamed.TimingTracker;

public class AddCarEntranceActivity extends BaseActionBarActivity {
    /**
     * Sent as the "from" extra to ImportCarActivity, which compares it to decide whether to show
     * its tip and which tab to open.
     */
    public static final String TAG = "AddCarEntranceActivity";

    @BindView(R.id.ll_add_vehicles)
    LinearLayout llAddVehicles;
    @BindView(R.id.ll_import_vehicles)
    LinearLayout llImportVehicles;

    private String fromPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vechicles_entrance);
        ButterKnife.bind(this);
        setTitleBar("\u6dfb\u52a0\u8f66\u8f86", 0, "", 0);
        if (getIntent() != null) {
            fromPage = getIntent().getStringExtra("fromWhichPage");
        }

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @OnClick(R.id.ll_add_vehicles)
    public void onLlAddVehiclesClicked() {
        // fromPage may be null here when the launching intent carried no such extra.
        AddCarActivity.start(getActivity(), fromPage);
    }

    @OnClick(R.id.ll_import_vehicles)
    public void onLlImportVehiclesClicked() {
        ImportCarActivity.start(getActivity(), null, TAG);
    }
}
