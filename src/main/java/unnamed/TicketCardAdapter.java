/*
 * Shows a list of plain strings, one per row, each in the single text view of a card item layout.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;

import java.util.List;

public class TicketCardAdapter extends BaseRecyclerAdapter<String> {

    public TicketCardAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so RecyclerView adds the view itself.
        return new TicketCardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_car_detail_card_tickets, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, String item) {
        TicketCardViewHolder viewHolder = (TicketCardViewHolder) holder;
        // A null or empty string clears the text view.
        if (!TextUtils.isEmpty(item)) {
            viewHolder.textView.setText(item);
        } else {
            viewHolder.textView.setText("");
        }
    }

    /**
     * Caches the row's text view so that binding only sets its text.
     */
    public class TicketCardViewHolder extends BaseRecyclerAdapter<String>.BaseAdapterItem {
        TextView textView;

        public TicketCardViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_content);
        }
    }
}
