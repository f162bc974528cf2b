/*
 * Holds the container, rank, name, number and money views of one red-packet ranking row, looked up
 * once when the row is inflated.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;

public class RedPacketRankViewHolder extends RecyclerView.ViewHolder {

	public LinearLayout container;
	public TextView rankText;
	public TextView nameText;
	public TextView numberText;
	public TextView moneyText;

	public RedPacketRankViewHolder(View view) {
		super(view);
		container = (LinearLayout)view.findViewById(R.id.ll_red_packet_item);
		rankText = (TextView)view.findViewById(R.id.tv_item_rank);
		nameText = (TextView)view.findViewById(R.id.tv_item_name);
		numberText = (TextView)view.findViewById(R.id.tv_item_number);
		moneyText = (TextView)view.findViewById(R.id.tv_item_money);

	}

}
