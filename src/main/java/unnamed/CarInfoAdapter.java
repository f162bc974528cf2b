/*
 * Shows a list of strings, one row per entry, each in an item_cheyunbao_carinfo layout.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;

import java.util.ArrayList;
import java.util.List;

public class CarInfoAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<String> infos = new ArrayList<>();

    public CarInfoAdapter(Context context, List<String> infos) {
        super(context, infos);
        this.context = context;
        // The field is replaced by the caller's list, so later changes to that list show up after
        // a rebind.
        this.infos = infos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's XML layout params are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cheyunbao_carinfo, parent, false);
        return new CarInfoViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object o) {
        CarInfoViewHolder carInfoViewHolder = (CarInfoViewHolder) holder;
        // Both text views show the same string, read from infos by position; the bound object o is
        // not used.
        carInfoViewHolder.carInfo.setText(infos.get(position));
        carInfoViewHolder.yesOrNo.setText(infos.get(position));
    }

    static class CarInfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView carInfo;
        private final TextView yesOrNo;

        CarInfoViewHolder(View itemView) {
            super(itemView);
            carInfo = (TextView) itemView.findViewById(R.id.car_info);
            yesOrNo = (TextView) itemView.findViewById(R.id.yes_or_no);
        }
    }
}
