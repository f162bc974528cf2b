/*
 * Shows each configuration group's name as a tappable entry, working as a table of contents for
 * PlantConfigurationActivity. Tapping an entry logs the click and asks the activity to scroll to
 * that entry's position. A touch listener gives the entry a selected frame and highlight color
 * while the finger is down, and restores the plain look on release or cancel.
 */
package com.aldalor.netauction.detection.update.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.DetectInfo;
import com.aldalor.netauction.detection.update.activity.PlantConfigurationActivity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.StatService2;

public class PlantConfigurationContentsAdapter extends BaseRecyclerAdapter<DetectInfo.AucsCarConfGroup> {
    private PlantConfigurationActivity activity;

    public PlantConfigurationContentsAdapter(Activity activity, List<DetectInfo.AucsCarConfGroup> list) {
        super(activity, list);
        // activity stays null when the adapter is built with any other Activity, and then clicks
        // only log without scrolling.
        if (activity instanceof PlantConfigurationActivity) {
            this.activity = (PlantConfigurationActivity) activity;
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position, DetectInfo.AucsCarConfGroup item) {
        // Both listeners are reassigned on every bind, replacing the ones left by the item this
        // recycled row showed before.
        final ContentsViewHolder holder = (ContentsViewHolder) viewHolder;
        holder.tvContent.setText(item.getGroupName());

        //item点击事件处理
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                if (null != activity) {
                    // position is the value captured when this row was bound, passed straight to
                    // the activity as the scroll target.
                    activity.scrollToPosition(position);
                }
            }
        });
        holder.tvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // finger touch
                        holder.tvContent.setBackgroundResource(R.drawable.bg_plant_configuration_content_selected_frame);
                        holder.tvContent.setTextColor(Color.parseColor("#00A7EA"));
                        break;
                    case MotionEvent.ACTION_UP:
                    // Cancel is handled like up, so the highlight is cleared even when the gesture
                    // is taken away from the view, for example by the list scrolling.
                    case MotionEvent.ACTION_CANCEL:
                        holder.tvContent.setBackgroundResource(R.drawable.bg_plant_configuration_content_unselected_frame);
                        holder.tvContent.setTextColor(Color.parseColor("#333333"));
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs and the OnClickListener above fires on release.
                return false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plant_configuration_contents, parent, false);
        ContentsViewHolder viewHolder = new ContentsViewHolder(view);
        return viewHolder;
    }

    public class ContentsViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;


        public ContentsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
