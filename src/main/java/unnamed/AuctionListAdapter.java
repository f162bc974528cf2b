/*
 * Adapts the parent auction adapter for a plain list where every row uses a layout with a divider.
 * Rows are inflated by createItemViewHolder. bindViewHolder then lets the parent bind each row
 * first, shows the divider, turns swiping off and hides the countdown area for one auction type.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.Screen;

import java.util.List;

public class AuctionListAdapter extends NewAuctionAdapter {

    public AuctionListAdapter(Context context, List<Auction> list) {
        super(context, list);
    }

    public AuctionListAdapter(Context context, List<Auction> list, FollowAction followListener, Screen screen,
                              CarSearchFilter status) {
        super(context, list, followListener, screen, status);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder ViewHolder, int position, Auction item) {
        // The parent binds first, so the visibility changes below override anything it set on the
        // same views.
        super.bindViewHolder(ViewHolder, position, item);
        // The cast relies on createItemViewHolder returning an AuctionViewHolder for item rows.
        AuctionViewHolder holder = (AuctionViewHolder) ViewHolder;
        holder.divider.setVisibility(View.VISIBLE);
        // The inherited swipe layout can be null, so it is checked before swiping is disabled.
        if (holder.swipeLayout != null) {
            holder.swipeLayout.setSwipeEnabled(false);
        }
        // Only type 4 hides the countdown; other types keep the visibility the parent bind gave
        // them.
        if(item.getAuctionType() == 4){//一口价
            holder.timeCountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int position) {
        return new AuctionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auction_with_divider, parent, false));
    }

    class AuctionViewHolder extends NewAuctionViewHolder {

        View divider;

        public AuctionViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.view_auction_hall_divider);
        }
    }
}
