/*
 * Renders followed auctions with the parent auction adapter's rows, then adds a buyout-price line
 * for type-4 auctions and turns the follow button into an unfollow action. Holders are built here
 * as FollowViewHolder, so bindViewHolder can cast every holder it receives. An unfollow tap hands
 * the auction's car id and row position to the FollowAction callback given at construction.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Auction;

import java.util.List;

public class AuctionFollowAdapter extends NewAuctionAdapter {

    /**
     * Receives each row's unfollow tap. It is set once in the constructor and dereferenced inside
     * every click listener.
     */
    private FollowAction callback;

    public AuctionFollowAdapter(Context context, List<Auction> auctions,FollowAction callback) {
        super(context, auctions);
        this.callback = callback;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Auction inter) {
        super.bindViewHolder(holder, position, inter);
        FollowViewHolder viewHolder = (FollowViewHolder) holder;
        // Only auction type 4 shows the buyout line. Any other type hides it, which also clears it
        // on a holder recycled from a type-4 row.
        if (inter.getAuctionType() == 4){//一口价
            viewHolder.onePriceLayout.setVisibility(View.VISIBLE);
            //根据价格转换单位
            if (inter.getBuyoutPrice() / 10000.0 >= 1){
                viewHolder.onePriceNum.setText(AppUtils.formatDecimal(inter.getBuyoutPrice()/10000.0,"#.##")+"万元");
            }else{
                viewHolder.onePriceNum.setText(inter.getBuyoutPrice()+"元");
            }

        }else {
            viewHolder.onePriceLayout.setVisibility(View.GONE);
        }
        viewHolder.followText.setText("取消关注");
        viewHolder.followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Position is the adapter position captured when the row was bound. This adapter
                // always passes "0" as the third argument.
                callback.follow(inter.getAuctionCarId(),position,"0");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auction_with_divider, parent, false);
        return new FollowViewHolder(itemView);
    }

    class FollowViewHolder extends NewAuctionViewHolder{

        TextView bidPrice2;
        TextView onePriceNum;
        LinearLayout onePriceLayout;
        ImageView recIcon;
        View divider;

        public FollowViewHolder(View itemView) {
            super(itemView);
            this.bidPrice2 = (TextView) itemView.findViewById(R.id.item_bidprice);
            this.onePriceNum = (TextView) itemView.findViewById(R.id.tv_one_price_num);
            this.onePriceLayout = (LinearLayout) itemView.findViewById(R.id.ll_one_price);
            this.recIcon = (ImageView) itemView.findViewById(R.id.chezhibao_rec);
            this.divider = itemView.findViewById(R.id.view_auction_hall_divider);
            // Hidden once per holder; binding in this class never makes it visible again.
            bidPrice2.setVisibility(View.GONE);
        }
    }
}
