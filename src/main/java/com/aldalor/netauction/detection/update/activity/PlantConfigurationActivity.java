/*
 * Shows a vehicle's factory configuration as a list of configuration groups, with a dialog of
 * group headings for jumping to a group. The start method passes the groups and the car name as
 * extras. onCreate binds the views, sets up the list and fills it from those extras. Tapping the
 * contents label opens a three-column grid dialog over the same groups. scrollToPosition closes
 * that dialog and scrolls the main list to a given position.
 */
package com.aldalor.netauction.detection.update.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.DetectInfo;
import com.aldalor.netauction.detection.update.adapter.PlantConfigurationCarConfGroupAdapter;
import com.aldalor.netauction.detection.update.adapter.PlantConfigurationContentsAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ClickTracker;
import unnamed.SimpleDialogFragment;
import unnamed.SpaceItemDecoration;
import unnamed.TimingTracker;

public class PlantConfigurationActivity extends BaseActionBarActivity {
    public static final String TAG = "PlantConfigurationActivity";
    @BindView(R.id.tv_car_name)
    TextView tvCarName;
    @BindView(R.id.rv_plant_configuration)
    RecyclerView rvPlantConfiguration;
    @BindView(R.id.tv_contents)
    TextView tvContents;
    private List<DetectInfo.AucsCarConfGroup> carConfGroups = new ArrayList<>();
    private SimpleDialogFragment contentsDialog;
    private String carName;

    private PlantConfigurationCarConfGroupAdapter carConfGroupAdapter;


    public static void start(Activity activity, List<DetectInfo.AucsCarConfGroup> carConfGroups, String carName) {
        Intent intent = new Intent(activity, PlantConfigurationActivity.class);
        // The list passed in must itself be Serializable, as ArrayList is, or this cast fails.
        intent.putExtra("aucsCarConfGroupList", (Serializable) carConfGroups);
        intent.putExtra("carName", carName);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_configuration);
        // Binding has to come before initViews, because initViews sets a listener on the bound
        // tvContents.
        ButterKnife.bind(this);
        setTitleBar("原厂配置", 0, null, 0);
        initViews();
        applyRedTheme();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        rvPlantConfiguration = (RecyclerView) findViewById(R.id.rv_plant_configuration);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvPlantConfiguration.setLayoutManager(manager);
        rvPlantConfiguration.setFocusable(false);
        tvContents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTracker.track(view);
                getPageKey();
            }
        });
    }

    private void applyRedTheme() {
        Intent intent = getIntent();
        if (intent != null) {
            // Replaces the empty starting list with the one from the intent. When the list is null
            // or empty, no adapter is set and the list stays blank.
            carConfGroups = (List<DetectInfo.AucsCarConfGroup>) intent.getSerializableExtra("aucsCarConfGroupList");
            if (AppUtils.isNotEmpty(carConfGroups)) {
                rvPlantConfiguration.setAdapter(notifyActivityFinished());
            }
            carName = intent.getStringExtra("carName");
            tvCarName.setText(carName);
        }
    }

    private void getPageKey() {
        // Opens nothing when there are no groups.
        if (!AppUtils.isNotEmpty(carConfGroups)) {
            return;
        }
        // A dialog that is still showing is dismissed before a new one is built, so no two
        // contents dialogs are on screen at once.
        if (contentsDialog != null && contentsDialog.isVisible()) {
            contentsDialog.dismiss();
        }
        contentsDialog = SimpleDialogFragment.newInstance(getActivity(), new SimpleDialogFragment.ContentFactory() {

            @Override
            public View createContentView(Context context) {
                // The dialog's grid uses three columns with 10dp spacing, and lists the same
                // carConfGroups as the main list.
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_plant_configuration_contents, null);
                RecyclerView rvContents = (RecyclerView) contentView.findViewById(R.id.rv_contents);
                rvContents.setLayoutManager(new GridLayoutManager(getContext(), 3));
                rvContents.addItemDecoration(new SpaceItemDecoration(0, AppUtils.dpToPx(getResources(), 10), 0));
                rvContents.setAdapter(new PlantConfigurationContentsAdapter(getActivity(), carConfGroups));
                return contentView;
            }
        }, true);
        contentsDialog.show(TAG + "ContentsDialog");
    }

    /**
     * Creates the group adapter on first use and then returns that same instance, so repeated
     * calls never put a second adapter on the list.
     */
    private PlantConfigurationCarConfGroupAdapter notifyActivityFinished() {
        if (carConfGroupAdapter == null) {
            carConfGroupAdapter = new PlantConfigurationCarConfGroupAdapter(this, carConfGroups);
        }
        return carConfGroupAdapter;
    }

    /**
     * Closes the contents dialog if one was created, and then scrolls the main list so the item at
     * headPosition sits at the top edge with zero offset.
     */
    public void scrollToPosition(int headPosition) {
        if (contentsDialog != null) {
            contentsDialog.dismiss();
        }
        if (rvPlantConfiguration != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvPlantConfiguration.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(headPosition, 0);
            }
        }
    }
}
