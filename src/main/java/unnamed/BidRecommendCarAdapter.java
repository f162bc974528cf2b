/*
 * Binds a compact recommended-car card for the bid analysis page. It runs the parent binding, then
 * recolors the title, shows a countdown only while the auction is still open, and hides the status
 * badge. Each card is sized so that two fit side by side across the screen.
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

/**
 * 出价分析页面 推荐车辆Adpdter
 */
public class BidRecommendCarAdapter extends AuctionAdapter {

    public BidRecommendCarAdapter(Context context, List<Auction> items) {
        // No follow callback is wired; each adapter gets a fresh screen and filter.
        super(context, items, null, new Screen(), new CarSearchFilter());
    }

    @Override
    public int getItemType(int position) {
        return super.getItemType(position);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder _holder, int position, Auction item) {
        super.bindViewHolder(_holder, position, item);
        AuctionViewHolder holder = (AuctionViewHolder) _holder;

        //车辆名称
        holder.titleText.setTextColor(context.getResources().getColor(R.color.text_car_title));
        //拍卖状态，倒计时
        long offset = AppContext.getInstance().getTimeOffset();
        // The end time string must parse as epoch milliseconds. It is compared with the local
        // clock shifted by the app's time offset, and a positive result means the auction is still
        // running.
        long msLeft = Long.valueOf(item.getEndTime()) - (System.currentTimeMillis() + offset);
        if (msLeft > 0) {
            holder.timeCountLayout.setVisibility(View.VISIBLE);
            holder.countDesc.setText("距结束:");
            holder.countView.start(item.getEndTime(), offset);
        } else {
            holder.timeCountLayout.setVisibility(View.GONE);
        }
        holder.statusImage.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bid_analysis_recommend_car, parent, false);
        // Card width is half of the screen minus 30dp. For example, a 1080px screen at density 3
        // gives (1080 - 90) / 2 = 495px.
        view.getLayoutParams().width = (int) ((DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 30.0f)) / 2.0f);
        return new AuctionViewHolder(view);
    }

}
