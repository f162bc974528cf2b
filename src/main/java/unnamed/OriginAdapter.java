/*
 * Adapter that shows each Origin of the given list as a centered TextView, using the list index as
 * the item id. Checked origins are marked selected and drawn in the highlight color. The list is
 * read live, so changes to it appear after notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.bean.Origin;

import java.util.List;

/**
 * 车源订阅页的产地格子：产地名称，选中的产地高亮。
 */
public class OriginAdapter extends BaseAdapter {

    private final Context context;
    private final List<Origin> origins;

    public OriginAdapter(Context context, List<Origin> origins) {
        this.context = context;
        this.origins = origins;
    }

    @Override
    public int getCount() {
        return origins.size();
    }

    @Override
    public Origin getItem(int position) {
        return origins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        // Only a newly created view gets the gravity and the 8dp top and bottom padding; a
        // recycled view already has them.
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            int padding = AppUtils.dpToPx(context.getResources(), 8);
            view.setPadding(0, padding, 0, padding);
        }
        Origin origin = origins.get(position);
        // Text, selection and color are set on every bind because a recycled view still carries
        // the previous item's state.
        view.setText(origin.getName());
        view.setSelected(origin.isChecked());
        view.setTextColor(origin.isChecked() ? Color.parseColor("#0069BF") : Color.DKGRAY);
        return view;
    }
}
