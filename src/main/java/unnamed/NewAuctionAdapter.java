/*
 * Binds auction rows for a newer list layout, on top of CarListAdapter's shared car-row binding.
 * Each bind runs fixed steps in order: title and region sub text, swipe reset and follow tap, a
 * countdown that falls back from the end time to the validity time, a status icon, a price line
 * for timed auctions (type 2 or 3), helper-built labels and price text, and finally a top padding
 * for the sub text chosen by how many tips are visible. The short constructor supplies an empty
 * screen and filter and no follow listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.Screen;
import com.aldalor.netauction.core.widget.CountView;
import com.aldalor.netauction.core.widget.TagFlowLayout.TagFlowLayout;

import java.util.List;

public class NewAuctionAdapter extends CarListAdapter<Auction> {


    /**
     * Stays null with the short constructor, so follow taps only log the click and close other
     * rows.
     */
    private FollowAction followListener = null;

    public NewAuctionAdapter(Context context, List<Auction> mData) {
        super(context, mData);
        // Default objects so the region sub text has a non-null filter when no filter is passed
        // in.
        screen = new Screen();
        status = new CarSearchFilter();
    }

    public NewAuctionAdapter(Context context, List<Auction> mData, FollowAction followListener, Screen screen, CarSearchFilter status) {
        super(context, mData);
        this.followListener = followListener;
        this.screen = screen;
        this.status = status;
    }

    protected Screen screen;
    private CarSearchFilter status;
    /**
     * One buffer reused by every bind and emptied before each use.
     */
    private StringBuilder priceText = new StringBuilder();

    /**
     * 绑定数据
     *
     * @param holderBase
     * @param position
     * @param auction
     */
    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holderBase, final int position, final Auction auction) {

        super.bindViewHolder(holderBase, position, auction);
        NewAuctionViewHolder holder = (NewAuctionViewHolder) holderBase;

        // Unlike the older row, the title has no city prefix; the region is shown in the sub text
        // instead.
        holder.titleText.setText(AppUtils.buildCarTitle(auction));

        // 车辆描述
        {
            holder.subText.setText(CarAuctionHelper.buildCarTitleWithRegion(status, auction));
        }

        // 右滑相关
        {
            if (holder.swipeLayout != null) {
                // Resets a recycled row's open state and swipe flag before the timed-auction step
                // may disable it again.
                holder.swipeLayout.close(false, false);
                holder.swipeLayout.setSwipeEnabled(true);
            }

            if (holder.followText != null) {
                holder.followText.setText(auction.getHasFollow() == 0 ? "关注" : "取消关注");
                // The parent of the follow text is the tap target, falling back to the text itself
                // when it has no parent.
                View swipeLy = (View) holder.followText.getParent();
                if (swipeLy == null) {
                    swipeLy = holder.followText;
                }
                // Re-set on each bind so the click uses this row's auction and position; it sends
                // "1" to follow and "0" to unfollow.
                swipeLy.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        swipeManager.closeOthers(null);
                        if (auction.getHasFollow() == 0) {
                            if (followListener != null) {
                                followListener.follow(auction.getAuctionCarId(), position, "1");
                            }
                        } else {
                            if (followListener != null) {
                                followListener.follow(auction.getAuctionCarId(), position, "0");
                            }
                        }

                    }
                });
            }
        }
        // count down
        {

            // An empty end time is written back to the model as "0", so it counts as already
            // ended.
            if (TextUtils.isEmpty(auction.getEndTime())) {
                auction.setEndTime("0");
            }
            long timeOffset = AppContext.getInstance().getTimeOffset();
            // Both times are made relative to the offset-adjusted clock, e.g. end 1,000,000 with
            // clock 990,000 and offset 5,000 leaves 5,000 ms.
            long endTime = AppUtils.parseLong(auction.getEndTime()) - (System.currentTimeMillis() + timeOffset);
            long overdueTime = AppUtils.parseLong(auction.getOverdueTime()) - (System.currentTimeMillis() + timeOffset);
            // The end time takes priority; when it has passed, the validity time is shown instead,
            // and the row hides the countdown only when both have passed.
            if (endTime > 0) {
                holder.countView.setTitle("距结束:");
                holder.countView.start(auction.getEndTime(), timeOffset);
                holder.timeCountLayout.setVisibility(View.VISIBLE);
            } else if (overdueTime > 0) {
                holder.countView.setTitle("有效期:");
                holder.countView.start(auction.getOverdueTime(), timeOffset);
                holder.timeCountLayout.setVisibility(View.VISIBLE);
            } else {
                holder.timeCountLayout.setVisibility(View.GONE);
            }

        }
        // icon image
        {
            // The icon is hidden first so a recycled row does not keep the previous item's icon.
            holder.statusImage.setVisibility(View.GONE);
            if (auction.getMyPrice() > 0d) {
                holder.statusImage.setBackgroundResource(R.drawable.bg_item_auction_car_have_bidden);
                holder.statusImage.setVisibility(View.VISIBLE);
            } else if (auction.getHasFollow() > 0) {
                holder.statusImage.setBackgroundResource(R.drawable.bg_item_auction_car_follow);
                holder.statusImage.setVisibility(View.VISIBLE);
            }
        }
        // 报价
        {
            holder.bidPrice.setVisibility(View.GONE);
            // Only timed auctions show the price line and lose swiping.
            if (isTimedAuction(auction)) {
                // 取消右滑
                if (holder.swipeLayout != null) {
                    holder.swipeLayout.setSwipeEnabled(false);
                }

                priceText.delete(0, priceText.length());
                String pNmae = "";
                // A current price of 0 or less shows the start-price label with customerPrice,
                // otherwise the bid-price label; the amount is divided by 10000 and "万" is
                // appended.
                if (auction.getCurrentPrice() <= 0) {
                    pNmae = "起拍价:";
                    priceText.append(AppUtils.formatPrice(auction.getCustomerPrice() / 10000.0)).append("万");
                } else {
                    pNmae = "竞拍价:";
                    priceText.append(AppUtils.formatPrice(auction.getCurrentPrice() / 10000.0)).append("万");
                }
                // The reference is the higher of current and customer price; a bid at or above it
                // shows the leading icon, lower shows the outbid icon, replacing the bid icon set
                // above.
                double cuPrice = Math.max(auction.getCurrentPrice(), auction.getCustomerPrice());
                if (auction.getMyPrice() > 0d) {
                    if (auction.getMyPrice() >= cuPrice) {
                        holder.statusImage.setBackgroundResource(R.drawable.bg_item_auction_car_now_first);
                    } else {
                        holder.statusImage.setBackgroundResource(R.drawable.bg_item_auction_car_be_surmount);
                    }
                    holder.statusImage.setVisibility(View.VISIBLE);
                }
                String string = priceText.toString();
                priceText.delete(0, priceText.length());

                // The buffer is rebuilt as label plus the amount wrapped in a blue color tag, then
                // rendered as HTML.
                priceText.append(pNmae).append(AppUtils.colorText(string, "#278BDD"));
                holder.bidPrice.setText(Html.fromHtml(priceText.toString()));
                holder.bidPrice.setVisibility(View.VISIBLE);
                holder.bidPrice.setTextColor(adapterContext.getResources().getColor(R.color.text_auction_item_sub));
            }
        }
        // new Resource
        // activity Labels
        CarAuctionHelper.bindActivityLabels((Activity) adapterContext, holder.coverView, holder.newResourceText, holder.activityLabels, auction, this.getClass().getSimpleName());
        // currentPrice and bidder number
        CarAuctionHelper.bindPriceText(holder.bidPriceAndPeople, auction, 16);

        // Adjust the spacing between one row and another
        {
            // This step runs last, so it counts tip visibility as left by all the steps above;
            // moving it earlier would count stale visibility.
            int validTipCount = 0;
            if (holder.tipsLayout != null) {
                for (int i = 0; i < holder.tipsLayout.getChildCount(); i++) {
                    if (holder.tipsLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                        validTipCount++;
                    }
                }
            }
            // No visible tips give the sub text a 22 dp top padding, one or more give 2 dp.
            if (validTipCount == 0) {
                int top = AppUtils.dp2px(adapterContext, 22);
                holder.subText.setPadding(0, top, 0, 0);
            } else {
                int top = AppUtils.dp2px(adapterContext, 2);
                holder.subText.setPadding(0, top, 0, 0);
            }
        }


    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        // Inflated against the parent without attaching, so RecyclerView layout params apply.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auction_new, parent, false);
        return new NewAuctionViewHolder(view);
    }

    /**
     * 是否是定时竞拍
     */
    protected boolean isTimedAuction(Auction auction) {
        // Only auction types 2 and 3 are timed.
        return auction.getAuctionType() == (2) || auction.getAuctionType() == (3);
    }


    /**
     * Adds the countdown, tips, label and price views to the shared CarViewHolder fields used
     * above.
     */
    public class NewAuctionViewHolder extends CarViewHolder {
        public TextView bidPrice;
        public TextView countDesc;
        public LinearLayout timeCountLayout;
        public LinearLayout tipsLayout;
        public CountView countView;
        public TextView newResourceText;
        public TagFlowLayout activityLabels;
        public TextView bidPriceAndPeople;
        public TextView coverView;

        public NewAuctionViewHolder(View view) {
            super(view);
            bidPrice = (TextView) itemView.findViewById(R.id.item_bidprice);
            countDesc = (TextView) itemView.findViewById(R.id.tv_count_desc);
            timeCountLayout = (LinearLayout) itemView.findViewById(R.id.ll_time_count);
            countView = (CountView) itemView.findViewById(R.id.cv_count_down);
            newResourceText = (TextView) itemView.findViewById(R.id.item_text_new_resource);
            activityLabels = (TagFlowLayout) itemView.findViewById(R.id.fl_activity_labels);
            bidPriceAndPeople = (TextView) itemView.findViewById(R.id.tv_now_bid_price_and_people_number);
            tipsLayout = (LinearLayout) itemView.findViewById(R.id.ll_tips);
            coverView = (TextView) itemView.findViewById(R.id.item_text_cover_label);
        }
    }
}
