/*
 * Fills the rows of the deposit-record list from a list of Baozhengjin records. Each row shows the
 * record's description, its creation time and its amount formatted by AppUtils.formatMoney.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Baozhengjin;

import java.util.List;

/**
 * 保证金记录：说明、时间、金额。
 */
public class BaozhengjinAdapter extends BaseAdapter {

    private final Context context;
    private final List<Baozhengjin> items;

    public BaozhengjinAdapter(Context context, List<Baozhengjin> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list is used as given, so a null list makes this throw.
        return items.size();
    }

    @Override
    public Baozhengjin getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is no recycled view. Passing parent with false
            // takes layout params from the list but leaves attaching to the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_zhijin, parent, false);
        }
        // Reads the list on every call, so records added by the load callback show after
        // notifyDataSetChanged.
        Baozhengjin item = items.get(position);
        ((TextView) convertView.findViewById(R.id.text_des)).setText(item.getDes());
        ((TextView) convertView.findViewById(R.id.text_time)).setText(item.getCreateTime());
        ((TextView) convertView.findViewById(R.id.text_amount)).setText(AppUtils.formatMoney(item.getAmount()));
        return convertView;
    }
}
