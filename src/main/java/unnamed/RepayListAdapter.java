/*
 * BaseAdapter over a repayment list held by reference; every call reads the list as it is now, so
 * rows reflect changes to it after notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.RepayMent;

import java.util.List;

/**
 * 未还款列表：车型、应还金额、还款日。
 */
public class RepayListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference; a null list makes getCount throw.
     */
    private final List<RepayMent> repayments;

    public RepayListAdapter(Context context, List<RepayMent> repayments) {
        this.context = context;
        this.repayments = repayments;
    }

    @Override
    public int getCount() {
        return repayments.size();
    }

    @Override
    public RepayMent getItem(int position) {
        return repayments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new row is inflated only when convertView is null, otherwise the
        // old row is refilled, so all three fields must be set on every bind to avoid stale text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_repay_order, parent, false);
        }
        // Views are looked up by id on every bind, with no holder, so each row costs three
        // findViewById calls.
        RepayMent repayment = repayments.get(position);
        ((TextView) convertView.findViewById(R.id.text_carType)).setText(repayment.getCartype());
        ((TextView) convertView.findViewById(R.id.text_charge)).setText(AppUtils.formatMoney(repayment.getCharge()));
        ((TextView) convertView.findViewById(R.id.text_repayTime)).setText(repayment.getRepaymentTime());
        return convertView;
    }
}
