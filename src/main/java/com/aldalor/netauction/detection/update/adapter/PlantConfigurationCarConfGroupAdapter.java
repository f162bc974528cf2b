/*
 * Lists configuration groups, one row per DetectInfo.AucsCarConfGroup, each showing the group name
 * above a nested vertical list of that group's items. onCreateViewHolder inflates the row and
 * builds a holder whose nested RecyclerView gets its layout manager once. onBindViewHolder then
 * sets the title and puts a fresh PlantConfigAdapter into that nested list on each bind.
 */
package com.aldalor.netauction.detection.update.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.DetectInfo;

import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.PlantConfigAdapter;

public class PlantConfigurationCarConfGroupAdapter extends BaseRecyclerAdapter<DetectInfo.AucsCarConfGroup> {

    public PlantConfigurationCarConfGroupAdapter(Context context, List<DetectInfo.AucsCarConfGroup> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, DetectInfo.AucsCarConfGroup item) {
        CarConfGroupViewHolder holder = (CarConfGroupViewHolder) viewHolder;
        holder.tvGroupTitle.setText(item.getGroupName());
        // When the group has no items, the adapter is set to null, so a recycled row does not keep
        // showing the list of the group it was last bound to.
        if (AppUtils.isNotEmpty(item.getCarConfList())) {
            PlantConfigAdapter adapter = new PlantConfigAdapter(context, item.getCarConfList());
            holder.rvCarConfGroup.setAdapter(adapter);
        } else {
            holder.rvCarConfGroup.setAdapter(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plant_configuration_group, parent, false);
        CarConfGroupViewHolder viewHolder = new CarConfGroupViewHolder(view);
        return viewHolder;
    }

    public class CarConfGroupViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_group_title)
        TextView tvGroupTitle;
        @BindView(R.id.rv_car_conf_group)
        RecyclerView rvCarConfGroup;

        public CarConfGroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The layout manager is set here once per holder, so each bind only needs to replace
            // the adapter. It uses the adapter's context field.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            rvCarConfGroup.setLayoutManager(layoutManager);
        }
    }

}
