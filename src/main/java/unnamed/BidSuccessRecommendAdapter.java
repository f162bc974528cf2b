/*
 * Binds recommended-car rows in a vertical list shown after a bid. The parent binding runs first;
 * then the title is recolored, a countdown appears only while the auction is open, and a divider
 * separates every row except the last. No follow callback is wired, and each adapter gets its own
 * new screen and filter.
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

public class BidSuccessRecommendAdapter extends NewAuctionAdapter {

    public BidSuccessRecommendAdapter(Context context, List<Auction> items) {
        super(context, items, null, new Screen(), new CarSearchFilter());
    }

    @Override
    public int getItemType(int position) {
        return super.getItemType(position);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder _holder, int position, Auction item) {
        super.bindViewHolder(_holder, position, item);
        BidRecommendViewHolder holder = (BidRecommendViewHolder) _holder;

        //车辆名称
        holder.titleText.setTextColor(context.getResources().getColor(R.color.text_car_title));

        //拍卖状态，倒计时
        long offset = AppContext.getInstance().getTimeOffset();
        // The end time string must parse as epoch milliseconds, and the local clock is shifted by
        // the app's time offset before the comparison.
        long msLeft = Long.valueOf(item.getEndTime()) - (System.currentTimeMillis() + offset);

        //倒计时
        if (msLeft > 0) {
            holder.countView.setTitle("距结束:");
            holder.countView.start(item.getEndTime(), offset);
            holder.timeCountLayout.setVisibility(View.VISIBLE);
        } else {
            holder.timeCountLayout.setVisibility(View.GONE);
        }
        // With three rows, dividers show under rows 0 and 1 only.
        if (items.size() > 0 && position < items.size() - 1)
            holder.divider.setVisibility(View.VISIBLE);
        else
            holder.divider.setVisibility(View.GONE);
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bid_success_remmend_car, parent, false);
        return new BidRecommendViewHolder(view);
    }

    /**
     * Adds only the divider view to the parent holder.
     */
    class BidRecommendViewHolder extends NewAuctionViewHolder {
        View divider;

        public BidRecommendViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.view_bid_success_recommend_divider);
        }
    }
}
