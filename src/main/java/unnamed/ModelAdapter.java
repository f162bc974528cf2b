/*
 * Feeds a list view with car models from a list it shares with its owner, one recycled row per
 * model. Every call reads that list live, so the owner must call notifyDataSetChanged after
 * changing it for the rows to follow.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.CarModel;

import java.util.List;

/**
 * 车型选择列表：车型名称，选中的车型打勾。
 */
public class ModelAdapter extends BaseAdapter {

    /**
     * Held by reference, so the owner's adds, clears and flag changes are what the next redraw
     * shows.
     */
    private final List<CarModel> models;
    private final Context context;

    public ModelAdapter(List<CarModel> models, Context context) {
        this.models = models;
        this.context = context;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public CarModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_model_sort, parent, false);
            // The brand label of the shared row layout is hidden only at inflation, and recycled
            // rows keep it hidden.
            convertView.findViewById(R.id.brandBame).setVisibility(View.GONE);
        }
        // Name and tick are set on every call, reused view or not, so a recycled row never keeps
        // another model's state. INVISIBLE keeps the tick's space in the layout.
        CarModel model = models.get(position);
        ((TextView) convertView.findViewById(R.id.modelName)).setText(model.getModelname());
        ((ImageView) convertView.findViewById(R.id.img_tick)).setVisibility(model.getIsChecked() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
