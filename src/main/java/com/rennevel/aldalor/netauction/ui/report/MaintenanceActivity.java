/*
 * Shows a vehicle's maintenance history from a PayMaintenance passed in the launching intent, one
 * list row per Maintenance entry. onCreate sets the layout and title and then calls loadData.
 * loadData reads the record, binds the views, lets updateFooter add either an empty-state view or
 * a provider footer, turns off pull-to-refresh, and attaches the inner adapter. The footer is
 * added before the adapter is set, which older ListView versions require for footers to show.
 */
package com.rennevel.aldalor.netauction.ui.report;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Maintenance;
import com.rennevel.aldalor.netauction.bean.PayMaintenance;
import com.rennevel.aldalor.netauction.framework.FinalAdapter;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.weight.EmptyView;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;

public class MaintenanceActivity extends BaseActionBarActivity {

    private ProgressLayout progressLayout;
    private PullToRefreshListView listView;
    private MaintenanceAdapter adapter;
    /**
     * Starts as an empty list so there is a usable list when the intent carries no record; a
     * record replaces it with its own list, which may be null.
     */
    private List<Maintenance> maintenances = new ArrayList<Maintenance>();
    /**
     * Stays empty unless a record supplies a time, in which case the footer shows only the
     * provider text with no date.
     */
    private String reportTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_layout);
        setTitleBar("保养记录", 0, null, 0);
        loadData();

    }

    private void loadData() {
        // All view binding and adapter setup happens inside this check.
        if (getIntent() != null) {
            // The extra is looked up under the simple class name, "PayMaintenance", so the caller
            // must store it under the same key.
            PayMaintenance record = (PayMaintenance) getIntent().getSerializableExtra(PayMaintenance.class.getSimpleName());
            if (record != null) {
                maintenances = record.getMaintain();
                reportTime = record.getReportTime();
            }
            progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
            progressLayout.showContent();
            listView = (PullToRefreshListView) findViewById(R.id.listview);
            // Runs before setAdapter so any footer is in place before the list gets its adapter.
            updateFooter();
            // Pull gestures are off because the list is fixed data from the intent and has nothing
            // to refresh.
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            adapter = new MaintenanceAdapter(maintenances, this);
            listView.setAdapter(adapter);
        }
    }

    private void updateFooter() {
        // A null or empty list gets an empty view reading "no maintenance records" instead of the
        // footer.
        if (maintenances == null || maintenances.size() <= 0) {
            EmptyView emptyView = new EmptyView(this);
            emptyView.setText("没有保养记录");
            listView.setEmptyView(emptyView);
        } else {
            // Adds the date label only when a time exists: reportTime "X" becomes " 获取日期：X", so
            // the footer reads "报告由车鉴定提供 获取日期：X". The field itself is overwritten.
            if (!TextUtils.isEmpty(reportTime)) reportTime = " 获取日期：" + reportTime;
            TextView footView = new TextView(this);
            footView.setText("报告由车鉴定提供" + reportTime);
            footView.setTextColor(getResources().getColor(R.color.text_maintenance_date));
            // Converts 10 dp to pixels and uses the result on all four sides.
            int padding = AppSettings.dpToPx(getResources(), 10);
            footView.setPadding(padding, padding, padding, padding);
            // Footer views sit in a ListView, so they take AbsListView.LayoutParams, spanning the
            // full width at their natural height.
            footView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            // getRefreshableView returns the ListView wrapped by the pull-to-refresh widget, and
            // the footer has to be added to that.
            listView.getRefreshableView().addFooterView(footView);
        }
    }

    /**
     * Keeps its own reference to the list it was built with, and getView indexes that list
     * directly.
     */
    class MaintenanceAdapter extends FinalAdapter<Maintenance> {

        private List<Maintenance> maintenances;
        private Context context;

        public MaintenanceAdapter(List<Maintenance> list, Context ctx) {
            super(list, ctx);
            maintenances = list;
            context = ctx;
        }

        class ViewHolder {

            TextView dateText;
            TextView mileageText;
            TextView typeText;
            TextView contentText;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // View-holder pattern: look the child views up once per new row and reuse them through
            // the tag when a row is recycled.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate
                        (R.layout.item_maintenance_layout, null);
                holder.dateText = (TextView) convertView.findViewById(R.id.maintence_date);
                holder.mileageText = (TextView) convertView.findViewById(R.id.maintence_mileage);
                holder.typeText = (TextView) convertView.findViewById(R.id.maintence_type);
                holder.contentText = (TextView) convertView.findViewById(R.id.maintence_content);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reads from the list given to the constructor, so position must be within that list's
            // size.
            Maintenance maintenance = maintenances.get(position);
            holder.dateText.setText("日期：" + maintenance.getServicetime());
            holder.contentText.setText(maintenance.getContent());
            // Concatenating with "" turns the mileage into a String, so setText shows it as text.
            holder.mileageText.setText(maintenance.getMileage() + "");
            holder.typeText.setText(maintenance.getType());
            return convertView;
        }
    }
}
