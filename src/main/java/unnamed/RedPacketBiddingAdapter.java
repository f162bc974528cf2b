/*
 * Binds red-packet ranking rows. The top three ranks show a medal icon instead of a number, unless
 * hideRank is set, in which case every row shows its rank as text. Each row also shows a display
 * name, a mobile number and a total balance.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.RedPacketForBidding;

import java.util.List;

public class RedPacketBiddingAdapter extends BaseRecyclerAdapter<RedPacketForBidding.ListBean> {

	/**
	 * Fixed at construction; when true, the icon switch is skipped and every row shows plain rank
	 * text.
	 */
	private boolean hideRank;

	public RedPacketBiddingAdapter(Context context, List<RedPacketForBidding.ListBean> beans, boolean hideRank) {
		super(context, beans);
		this.hideRank = hideRank;
	}

	@Override
	public void bindItem(RecyclerView.ViewHolder holder, int position,
			RedPacketForBidding.ListBean bean) {
		RedPacketRankViewHolder viewHolder = (RedPacketRankViewHolder)holder;
		int drawableRes;
		if (!hideRank) {
			// The rank string is converted to an int; 1, 2 and 3 choose a medal, and any other
			// value falls back to text.
			switch (AppUtils.toInt(bean.getOrderNum())) {
				case 1:
					drawableRes = R.drawable.icon_buy_car_zhijin_charts_top1;
					break;
				case 2:
					drawableRes = R.drawable.icon_buy_car_zhijin_charts_top2;
					break;
				case 3:
					drawableRes = R.drawable.icon_buy_car_zhijin_charts_top3;
					break;
				default:
					drawableRes = 0;
					break;
			}
		} else {
			drawableRes = 0;
		}

		// 0 means no medal. Clearing the compound drawables keeps a recycled row from keeping a
		// medal from an earlier top-three item.
		if (drawableRes == 0) {
			viewHolder.rankText.setText(bean.getOrderNum());
			viewHolder.rankText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			// The text is emptied when a medal is shown, so the icon alone marks the rank.
			viewHolder.rankText.setText("");
			viewHolder.rankText.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
		}
		viewHolder.nameText.setText(bean.getRankViewName());
		viewHolder.numberText.setText(bean.getMobile());
		viewHolder.moneyText.setText(bean.getTotalBalance());
	}

	@Override
	public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
		return new RedPacketRankViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_red_packet_for_bidding_recyclerview, parent, false));
	}

}
