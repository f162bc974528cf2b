/*
 * Binds Transaction rows to the older list layout and recycles row views through a ViewHolder
 * cached in each view's tag. Price, fee and mileage go into labelled strings. category matters
 * only when the server sends no pickup status.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Transaction;
import com.rennevel.aldalor.netauction.framework.FinalAdapter;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.ItemTransactionFragment;

import java.util.List;

/**
 * 旧版交易记录（ListView）：车型、年份/里程/城市、成交价、服务费和物流费、提车状态和成交时间。
 * category 0 为未提车的成交，1 为已提车的成交。
 */
public class TransactionRecordAdapter extends FinalAdapter<Transaction> {

    /**
     * Read only when cartookstatus is empty: 0 yields the pending label, and any other value
     * yields the picked-up label.
     */
    private final int category;

    public TransactionRecordAdapter(Context context, ItemTransactionFragment fragment, List<Transaction> items, int category) {
        super(items, context);
        this.category = category;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its six TextViews in the tag. Recycled rows
        // reuse the holder and skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_transaction, parent, false);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.text_carmodel);
            holder.infoText = (TextView) convertView.findViewById(R.id.text_carinfo);
            holder.priceText = (TextView) convertView.findViewById(R.id.text_settlementprice);
            holder.feeText = (TextView) convertView.findViewById(R.id.text_fee);
            holder.statusText = (TextView) convertView.findViewById(R.id.text_status);
            holder.timeText = (TextView) convertView.findViewById(R.id.text_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Transaction item = getItem(position);
        holder.titleText.setText(item.getCarmodel());
        StringBuilder info = new StringBuilder();
        // Year, mileage with its unit and city are joined, and empty parts are skipped. For
        // example, year and city with a null mileage give "year | city". A null mileage stays null
        // rather than becoming text that reads "null".
        for (String part : new String[]{item.getYm(), item.getMileage() == null ? null : item.getMileage() + "万公里", item.getCity()}) {
            if (!TextUtils.isEmpty(part)) {
                // The separator goes only before the second and later parts, so the line never
                // starts with a bar.
                info.append(info.length() > 0 ? " | " : "").append(part);
            }
        }
        holder.infoText.setText(info);
        // The price in 万 is followed by the valid bid count; number formatting is left to
        // AppUtils.formatPrice.
        holder.priceText.setText("成交价：" + AppUtils.formatPrice(item.getSettlementprice()) + "万（出价 " + item.getValidbidcount() + " 次）");
        holder.feeText.setText("服务费：" + AppUtils.formatPrice(item.getServicefee()) + "元  物流费：" + AppUtils.formatPrice(item.getLogisticfee()) + "元");
        // The server's status text wins; the category label is only a fallback.
        holder.statusText.setText(TextUtils.isEmpty(item.getCartookstatus()) ? (category == 0 ? "待提车" : "已提车") : item.getCartookstatus());
        // Without this check, a null end time would print as "null".
        holder.timeText.setText("成交时间：" + (item.getEndtime() == null ? "" : item.getEndtime()));
        return convertView;
    }

    static class ViewHolder {
        TextView titleText;
        TextView infoText;
        TextView priceText;
        TextView feeText;
        TextView statusText;
        TextView timeText;
    }
}
