/*
 * Binds a list of series beans to item_car_series rows. The list goes to the base adapter, and
 * these two overrides create the row holder and set its single name field from each bean.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.core.model.CarModeBean;
import com.rennevel.aldalor.netauction.R;

import java.util.List;

/**
 * 车系列表
 */
public class CarSeriesAdapter extends BaseRecyclerAdapter<CarModeBean> {

    public CarSeriesAdapter(Context context, List<CarModeBean> series) {
        super(context, series);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_series, parent, false);
        return new SeriesViewHolder(view);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position, CarModeBean series) {
        ((SeriesViewHolder) holder).nameText.setText(series.getName());
    }

    class SeriesViewHolder extends BaseViewHolder {
        TextView nameText;

        /**
         * The name view is looked up once, when the holder is created, so binding only sets text.
         */
        SeriesViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_name);
        }
    }
}
