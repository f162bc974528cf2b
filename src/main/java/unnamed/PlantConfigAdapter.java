/*
 * Binds a list of car configuration entries into a RecyclerView, one row per entry showing its
 * name and value. The base adapter owns the data and calls onCreateItemViewHolder, then
 * onBindItem. onBindItem casts the holder back to PlantConfigViewHolder, so both methods must use
 * that type.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.DetectInfo;

import java.util.List;

public class PlantConfigAdapter extends BaseRecyclerAdapter<DetectInfo.AucsCarConfGroup.CarConf> {


    public PlantConfigAdapter(Context context, List<DetectInfo.AucsCarConfGroup.CarConf> datas) {
        super(context, datas);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position, DetectInfo.AucsCarConfGroup.CarConf item) {
        PlantConfigViewHolder h = (PlantConfigViewHolder) holder;
        h.titleView.setText(item.getConfigName());
        h.contentView.setText(item.getConfigValue());
        // Rows before getLastItemPosition show the divider, and that row and any after it hide it,
        // so the final row has no separator line.
        if (position < getLastItemPosition()) {
            h.dividerView.setVisibility(View.VISIBLE);
        } else {
            h.dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plant_configuration, parent, false);
        return new PlantConfigViewHolder(v);
    }

    public class PlantConfigViewHolder extends BaseViewHolder {

        public View dividerView;
        public TextView titleView;
        public TextView contentView;

        /**
         * Looks up the title, value and divider views once at creation, so each bind only sets
         * text and visibility.
         */
        public PlantConfigViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_plant_configuration_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_plant_configuration_content);
            dividerView = itemView.findViewById(R.id.view_plant_configuration_divider);
        }
    }
}
