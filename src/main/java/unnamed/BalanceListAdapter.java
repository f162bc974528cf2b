/*
 * Binds balance records into a list, one row per Balance. Each row shows the record's description
 * rendered as HTML and its day as the time.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.model.Balance;

import java.util.List;

public class BalanceListAdapter  extends BaseRecyclerAdapter<Balance> {

    public BalanceListAdapter(Context context, List<Balance> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder createItem(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_listview_zhijin, parent, false);
        return new BalanceViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Balance item) {
        BalanceViewHolder viewHolder = (BalanceViewHolder)holder;
        // getBak is passed through Html.fromHtml, so markup in the description shows as styled
        // text instead of raw tags.
        viewHolder.paymentDesc.setText(Html.fromHtml(item.getBak()));
        viewHolder.timeText.setText(item.getDay());
    }


    /**
     * Finds both text views once per inflated row, so binding only has to set their text.
     */
    class BalanceViewHolder extends RecyclerView.ViewHolder {

        TextView paymentDesc;

        TextView timeText;

        public BalanceViewHolder(View itemView) {
            super(itemView);
            paymentDesc = (TextView) itemView.findViewById(R.id.textview_paymentDes);
            timeText = (TextView) itemView.findViewById(R.id.textview_time);

        }

    }

}
