/*
 * Binds a list of car models into rows grouped by year, with a year header and a selection tick.
 * bindItem decides the header by asking positionOfYear for the first index holding this row's
 * year. It shows the tick when the row equals the model stored by setSelectedModel. Rows of one
 * year must be adjacent, since only the first occurrence of a year gets a header.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.CarModel;

import java.util.List;

public class CarModelSortAdapter extends BaseRecyclerAdapter<CarModel> {
    private Context context;
    private CarModel selectedModel;

    public CarModelSortAdapter(Context context, List<CarModel> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position,
                         CarModel item) {
        CarModelHolder h = (CarModelHolder) holder;

        // the year header is shown only on the first item of each year
        int section = positionOfYear(getYearAt(position));
        if (position == section) {
            h.letterView.setVisibility(View.VISIBLE);
            h.letterView.setText(item.getYear() + "款");
        } else {
            h.letterView.setVisibility(View.GONE);
        }

        h.titleView.setText(item.getName());

        if (item.equals(selectedModel)) {
            h.tickView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tick's space in the layout for unselected rows.
            h.tickView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CarModelHolder(LayoutInflater.from(context).inflate(R.layout.item_car_models_sort, parent, false));
    }

    public class CarModelHolder extends BaseViewHolder {
        TextView titleView;
        TextView letterView;
        ImageView tickView;

        public CarModelHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(com.qozix.R.id.title);
            letterView = (TextView) itemView.findViewById(com.rennevel.aldalor.R.id.tv_letter);
            tickView = (ImageView) itemView.findViewById(R.id.img_tick);
        }
    }

    public String getYearAt(int position) {
        if (!TextUtils.isEmpty(data.get(position).getYear())) {
            return data.get(position).getYear();
        }
        return "";
    }

    /**
     * Linear scan run once per bind, skipping items with an empty year; returns -1 when no item
     * has the year.
     */
    public int positionOfYear(String year) {

        for (int i = 0; i < getItemCount(); i++) {
            String yearAt = data.get(i).getYear();
            if (TextUtils.isEmpty(yearAt)) {
                continue;
            }

            if (TextUtils.equals(year, yearAt)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Only stores the model; rows change their tick on their next bind, so the caller must refresh
     * the list.
     */
    public void setSelectedModel(CarModel selectedModel) {
        this.selectedModel = selectedModel;
    }
}
