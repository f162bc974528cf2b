/*
 * Binds new-car models into rows grouped by productCt, each group headed by the brand name with
 * that productCt in full-width parentheses. bindItem asks findSeriesRange for the first and last
 * index of the row's group: the first row shows the header, and the last row hides its divider.
 * The series set by setSelectedSeries gets a tick via equals. Groups must be contiguous for the
 * range to be right.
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
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.NewCarModel;

import java.util.List;

public class NewCarSeriesSortAdapter extends BaseRecyclerAdapter<NewCarModel> {
    private Context context;
    private NewCarModel selectedSeries;
    private Brand brand;

    public NewCarSeriesSortAdapter(Context context, List<NewCarModel> list, Brand brand) {
        super(context, list);
        this.context = context;
        this.brand = brand;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position,
                         NewCarModel item) {
        NewCarSeriesHolder h = (NewCarSeriesHolder) holder;

        // An empty productCt becomes "", which matches no item, so such rows get {-1, -1}: no
        // header and a visible divider.
        int[] range = findSeriesRange(getProductCtAt(position));
        if (position == range[0]) {
            h.letterView.setVisibility(View.VISIBLE);
            h.letterView.setText(brand.getName() + "（" + item.getProductCt() + "）");
        } else {
            h.letterView.setVisibility(View.GONE);
        }

        // When a group runs to the end of the list, range[1] stays -1, so the list's last row
        // keeps its divider.
        if (position == range[1]) {
            h.dividerView.setVisibility(View.GONE);
        } else {
            h.dividerView.setVisibility(View.VISIBLE);
        }

        h.titleView.setText(item.getModelName());

        if (item.equals(selectedSeries)) {
            h.tickView.setVisibility(View.VISIBLE);
        } else {
            h.tickView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new NewCarSeriesHolder(LayoutInflater.from(context).inflate(R.layout.item_car_serise_sort, parent, false));
    }

    public class NewCarSeriesHolder extends BaseViewHolder {
        TextView titleView;
        TextView letterView;
        ImageView tickView;
        View dividerView;

        public NewCarSeriesHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(com.qozix.R.id.title);
            letterView = (TextView) itemView.findViewById(com.rennevel.aldalor.R.id.tv_letter);
            tickView = (ImageView) itemView.findViewById(R.id.img_tick);
            dividerView = itemView.findViewById(R.id.v_divider);
        }
    }

    public String getProductCtAt(int position) {
        if (!TextUtils.isEmpty(data.get(position).getProductCt())) {
            return data.get(position).getProductCt();
        }
        return "";
    }

    // returns the first and last position of the group with the given productCt, -1 where not found
    public int[] findSeriesRange(String ct) {
        int[] range = {-1, -1};

        Boolean flag = false;
        // Example: for cts [A, A, B] and ct A, range[0] becomes 0 at i 0, then B at i 2 sets
        // range[1] to 1. With ct B, range[0] is 2 and the loop ends with range[1] still -1. Items
        // with an empty productCt are skipped and do not end a group.
        for (int i = 0; i < getDataCount(); i++) {
            String productCt = data.get(i).getProductCt();
            if (TextUtils.isEmpty(productCt)) {
                continue;
            }

            if (TextUtils.equals(ct, productCt)) {
                if (!flag){
                    range[0] = i;
                    flag = true;
                }
            }

            if (flag && !TextUtils.equals(ct, productCt) ){
                range[1] = i-1;
                break;
            }
        }

        return range;
    }

    /**
     * Only stores the series; ticks change when rows are bound again.
     */
    public void setSelectedSeries(NewCarModel selectedSeries) {
        this.selectedSeries = selectedSeries;
    }
}
