package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.Screen;

import java.util.List;

/**
 * Car rows of a hall list. While the hall's filter is in a default status (-1, -2 or 0, cars in
 * auction) the rows count down to their end; for other statuses (finished cars) the countdown is
 * hidden.
 */
public class AuctionCarAdapter extends AuctionAdapter {

    private boolean defaultStatus = true;

    public AuctionCarAdapter(Context context, List<Auction> items, FollowAction followListener, Screen screen,
                             CarSearchFilter filter) {
        super(context, items, followListener, screen, filter);
    }

    public void setDefaultStatus(boolean defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    public void setEmpty(boolean defaultStatus) {
        setDefaultStatus(defaultStatus);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Auction item) {
        super.bindViewHolder(holder, position, item);
        if (!defaultStatus && holder instanceof AuctionViewHolder) {
            ((AuctionViewHolder) holder).timeCountLayout.setVisibility(View.GONE);
        }
    }
}
