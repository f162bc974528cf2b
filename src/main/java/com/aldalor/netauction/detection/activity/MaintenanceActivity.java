/*
 * Lists a car's maintenance records, passed in by the detail screen as a PayMaintenance extra,
 * with the report sign text as a footer after the last record. The data arrives ready, so the
 * progress layout goes straight to content and no request is made. An empty list shows the "no
 * maintenance records" empty view. MaintenanceAdapter binds each record into one inflated row
 * through its view holder.
 */
package com.aldalor.netauction.detection.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Maintenance;
import com.aldalor.netauction.core.model.PayMaintenance;
import com.aldalor.netauction.core.widget.EmptyView;
import com.aldalor.netauction.core.widget.ExRecyclerView.RecyclerViewEmptySupport;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.TimingTracker;

/**
 * 车辆保养记录
 */
public class MaintenanceActivity extends BaseActionBarActivity {
    private ProgressLayout progressLayout;
    private RecyclerViewEmptySupport recyclerView;

    private EmptyView emptyView;
    private MaintenanceAdapter adapter;
    /**
     * Starts empty, so the adapter still has a list when the extra is missing.
     */
    private List<Maintenance> maintenances = new ArrayList<Maintenance>();
	/**
	 * Defaults to an empty string, so the footer still builds without the extra.
	 */
	private String reportSign = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_layout);
        setTitleBar("保养记录", 0, null, 0);
        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        Intent intent = getIntent();
        // Without the extra, both fields keep their defaults.
        PayMaintenance maintenance = (PayMaintenance) intent.getSerializableExtra(PayMaintenance.class.getSimpleName());
        if (maintenance != null) {
            maintenances = maintenance.getMaintain();
			reportSign = maintenance.getReportSign();
        }
		progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
		progressLayout.showContent();

        emptyView = new EmptyView(this);
        emptyView.setText("没有保养记录");
        
        recyclerView = (RecyclerViewEmptySupport) findViewById(R.id.recyleview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llManager);
        recyclerView.setEmptyView(emptyView);
        adapter = new MaintenanceAdapter(this, maintenances);
        // Built after reportSign is read, since the footer copies its text only once, at creation.
        View footer = createFooterView();
        adapter.addFooterView(footer);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Creates a full-width, wrap-height text footer with 10 dp padding on every side. The view
     * gets RecyclerView layout params because it sits inside the list.
     */
    private View createFooterView() {
        TextView footer = new TextView(this);
        footer.setText(reportSign);
        footer.setTextColor(getResources().getColor(R.color.text_maintenance_date));
        int padding = AppUtils.dpToPx(getResources(), 10);
        footer.setPadding(padding, padding, padding, padding);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footer.setLayoutParams(lp);
        return footer;
    }

    class MaintenanceAdapter extends BaseRecyclerAdapter<Maintenance> {
        public MaintenanceAdapter(Context context, List<Maintenance> data) {
            super(context, data);
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, int position, Maintenance data) {
            if (holder instanceof  MaintenanceViewHolder) {
                MaintenanceViewHolder maintenanceViewHolder = (MaintenanceViewHolder) holder;
                maintenanceViewHolder.dateText.setText("日期：" + data.getServicetime());
                maintenanceViewHolder.contentText.setText(data.getContent());
                // Appending "" turns the mileage into a String, so setText receives text.
                maintenanceViewHolder.mileageText.setText(data.getMileage() + "");
                maintenanceViewHolder.typeText.setText(data.getType());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params, while RecyclerView adds the row itself.
            View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maintenance_layout, parent, false);
            return new MaintenanceViewHolder(view);
        }

        /**
         * Looks up the four row texts once per inflated row, so binding only has to set text.
         */
        class MaintenanceViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
            TextView dateText;
            TextView contentText;
            TextView mileageText;
            TextView typeText;

            public MaintenanceViewHolder(View view) {
                super(view);
                dateText = (TextView) view.findViewById(R.id.maintence_date);
                mileageText =(TextView) view.findViewById(R.id.maintence_mileage);
                typeText =(TextView) view.findViewById(R.id.maintence_type);
                contentText = (TextView) view.findViewById(R.id.maintence_content);
            }
        }
    }
}
