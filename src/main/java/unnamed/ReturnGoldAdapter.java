/*
 * Shows return-gold records, each with an HTML description, a formatted time and a blue or red
 * message background chosen by kind.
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
import com.aldalor.netauction.account.mycenter.model.ReturnGold;

import java.util.List;

public class ReturnGoldAdapter extends BaseRecyclerAdapter<ReturnGold> {
    public ReturnGoldAdapter(Context context, List<ReturnGold> items) {
        super(context, items);
    }

    /**
     * Overrides the base adapter's item-holder hook, not onCreateViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_zhijin, parent, false);
        return new ReturnGoldViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, ReturnGold returnGold) {
        ((ReturnGoldViewHolder) holder).descView.setText(Html.fromHtml(returnGold.getBak()));
        // The day string must parse as a long, or Long.valueOf throws NumberFormatException.
        String time = DateUtils3.formatDate(Long.valueOf(returnGold.getDay()), "yyyy-MM-dd HH:mm");
        ((ReturnGoldViewHolder) holder).timeView.setText(time);
        // Only kind 1 is blue; for example, 0 or 2 get the red background.
        if (isBlueKind(String.valueOf(returnGold.getKind()))) {
            ((ReturnGoldViewHolder) holder).descView.setBackgroundResource(R.drawable.messagbox_zhijin_blue);
        } else {
            ((ReturnGoldViewHolder) holder).descView.setBackgroundResource(R.drawable.messagbox_zhijin_red);
        }
    }

    private boolean isBlueKind(String kind) {
        return "1".equals(kind);
    }

    class ReturnGoldViewHolder extends RecyclerView.ViewHolder {
        TextView descView;
        TextView timeView;

        public ReturnGoldViewHolder(View view) {
            super(view);
            descView = (TextView) view.findViewById(R.id.textview_paymentDes);
            timeView = (TextView) view.findViewById(R.id.textview_time);
        }
    }
}
