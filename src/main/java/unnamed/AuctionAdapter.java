/*
 * Binds auction rows of a car list into recycled views, on top of the shared car-row binding from
 * CarListAdapter. bindViewHolder builds a bracketed city and plate prefix for the title, picks a
 * bid or follow status icon, wires the follow tap to the FollowAction listener and starts a
 * countdown against the server-adjusted clock. Timed auctions (auction type 2 or 3) also get a
 * start or current price line, a first-place or outbid icon and swiping turned off. The screen and
 * filter given to the constructor only change the countdown caption, and one StringBuilder is
 * reused by every bind.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.Screen;
import com.aldalor.netauction.core.widget.CountView;

import java.util.List;

public class AuctionAdapter extends CarListAdapter<Auction> {


    /**
     * May be null; the follow tap then does nothing beyond closing other swiped rows and logging
     * the click.
     */
    private FollowAction followListener;

    public AuctionAdapter(Context context, List<Auction> mData, FollowAction followListener, Screen screen, CarSearchFilter status) {
        super(context, mData);
        this.followListener = followListener;
        this.screen = screen;
        this.status = status;
    }

    protected Screen screen;
    private CarSearchFilter status;
    /**
     * A single buffer shared by all binds; it is emptied before each use, so text from the
     * previous row never carries over.
     */
    StringBuilder priceText = new StringBuilder();

    /**
     * 绑定数据
     *
     * @param holderBase
     * @param position
     * @param auction
     */
    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holderBase, final int position, final Auction auction) {

        // Runs the base car-row binding first; the holder fields below are set after it.
        super.bindViewHolder(holderBase, position, auction);
        AuctionViewHolder holder = (AuctionViewHolder) holderBase;

        // generate number text
        String stringIdText = auction.getCarCityName().replace("市", "");
        // Prefix is the city name with every 市 removed, then the plate when it is non-empty,
        // wrapped as "[city plate] ", e.g. city "X市" and plate "A1" give "[X A1] ". getCarCityName
        // must not be null here.
        String carNo = auction.getCarNo();
        if (!TextUtils.isEmpty(carNo)) {
            stringIdText = stringIdText + " " + carNo;
        }
        stringIdText = "[" + stringIdText + "] ";
        // The prefix is wrapped in a red font tag only when the detection city is known and
        // differs from the car city.
        if (auction.getDetectionCityName() != null && !auction.getDetectionCityName().equals(auction.getCarCityName())) {
            stringIdText = "<font color=red>" + stringIdText + "</font>";
        }
        // The prefix and title go through Html.fromHtml together, so any markup inside the built
        // title is also interpreted.
        holder.titleText.setText(Html.fromHtml(stringIdText+AppUtils.buildCarTitle(auction)));
        // 出价icon显示
        if (auction.getMyPrice() > 0) {
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setBackgroundResource(R.drawable.list_item_yichujia);
        } else if (auction.getHasFollow() > 0) {
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setBackgroundResource(R.drawable.list_item_yiguanzhu);
        } else {
            holder.statusImage.setVisibility(View.GONE);
        }


        // swipe
        if (holder.followText != null) {
            // The label follows hasFollow: one text when it is 0, the other for any other value.
            holder.followText.setText(auction.getHasFollow() == 0 ? "关注" : "取消关注");
            // The parent of the follow text is the tap target so the whole swipe panel responds;
            // with no parent the text view itself is used.
            View swipeLy = (View) holder.followText.getParent();
            if (swipeLy == null) {
                swipeLy = holder.followText;
            }
            // The listener is set again on every bind so it captures this row's auction and
            // position, not those of the item the holder showed before.
            swipeLy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    swipeManager.closeOthers(null);
                    // Sends "1" when the car is not followed and "0" when it is, together with the
                    // car id and the bound position.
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
        // The return image depends only on giveIntegral being non-empty.
        if (!TextUtils.isEmpty(auction.getGiveIntegral())) {
            holder.returnImage.setVisibility(View.VISIBLE);
        } else {
            holder.returnImage.setVisibility(View.GONE);
        }

        if (holder.swipeLayout != null) {
            // Resets a recycled row that may still be open or have swiping disabled from its
            // previous item; timed auctions disable it again below.
            holder.swipeLayout.close(false, false);
            holder.swipeLayout.setSwipeEnabled(true);
        }
        // The app-wide offset is added to the device clock before it is compared with the end
        // time.
        long timeOffset = AppContext.getInstance().getTimeOffset();

        // An empty end time is written back to the model as "0" so Long.valueOf can parse it; "0"
        // yields a negative remaining time and no countdown. Other values must be numeric strings.
        if (TextUtils.isEmpty(auction.getEndTime())) {
            auction.setEndTime("0");
        }

        // Both views start hidden on each bind; the branches below only ever make them visible.
        holder.timeCountLayout.setVisibility(View.GONE);
        holder.bidPrice.setVisibility(View.GONE);
        long end2 = Long.valueOf(auction.getEndTime());
        // Remaining milliseconds, e.g. end 1,000,000, device clock 990,000 and offset 5,000 give
        // 5,000, so the countdown is shown.
        long endTime = end2 - (System.currentTimeMillis() + timeOffset);
        // Branch order matters: a timed auction wins over the screen type, which wins over the
        // filter conditions. Every branch starts the same countdown and only the caption differs.
        if (isTimedAuction(auction)) {
            if (endTime > 0) {
                holder.timeCountLayout.setVisibility(View.VISIBLE);
                holder.countDesc.setText("距离结束:");
                holder.countView.start(auction.getEndTime(), timeOffset);
            }
            // 取消右滑
            if (holder.swipeLayout != null) {
                // Timed-auction rows cannot be swiped open, so the follow action is unreachable
                // for them.
                holder.swipeLayout.setSwipeEnabled(false);
            }

            priceText.delete(0, priceText.length());
            String pNmae = "";
            // A current price of 0 or less shows the start-price label with customerPrice,
            // otherwise the bid-price label with currentPrice; the value is divided by 10000 and
            // "万" is appended, e.g. 85000 is passed as 8.5.
            if (auction.getCurrentPrice() <= 0) {
                pNmae = "起拍价:";
                priceText.append(AppUtils.formatPrice(auction.getCustomerPrice() / 10000.0)).append("万");
            } else {
                pNmae = "竞拍价:";
                priceText.append(AppUtils.formatPrice(auction.getCurrentPrice() / 10000.0)).append("万");
            }
            // The reference price is the higher of the two, e.g. current 0 and customer 50000 give
            // 50000; a bid of 52000 then gets the first-place icon and 48000 the outbid icon.
            double cuPrice = Math.max(auction.getCurrentPrice(), auction.getCustomerPrice());
            if (auction.getMyPrice() > 0d) {
                holder.statusImage.setVisibility(View.VISIBLE);
                if (auction.getMyPrice() >= cuPrice) {
                    holder.statusImage.setBackgroundResource(R.drawable.list_item_first);
                } else {
                    holder.statusImage.setBackgroundResource(R.drawable.list_item_exceed);
                }
            }
            // The formatted amount is copied out so the buffer can be rebuilt as label plus the
            // amount colored blue.
            String string = priceText.toString();
            priceText.delete(0, priceText.length());

            priceText.append(pNmae).append(AppUtils.colorText(string, "#278BDD"));

            holder.bidPrice.setText(Html.fromHtml(priceText.toString()));

            holder.bidPrice.setVisibility(View.VISIBLE);
            holder.bidPrice.setTextColor(adapterContext.getResources().getColor(R.color.text_auction_item_sub));
        } else if (screen.getAuctionType() == 999) {
            if (endTime > 0) {
                holder.timeCountLayout.setVisibility(View.VISIBLE);
                holder.countDesc.setText("距离结束:");
                holder.countView.start(auction.getEndTime(), timeOffset);
            }

        } else if (screen.getAuctionType() == 1000) {
            if (endTime > 0) {
                holder.timeCountLayout.setVisibility(View.VISIBLE);
                holder.countDesc.setText("竞拍结束:");
                holder.countView.start(auction.getEndTime(), timeOffset);
            }

        } else if (status != null && status.hasConditions()) {
            if (endTime > 0) {
                holder.timeCountLayout.setVisibility(View.VISIBLE);
                holder.countDesc.setText("距离结束:");
                holder.countView.start(auction.getEndTime(), timeOffset);
            }
        } else {
            if (endTime > 0) {
                holder.timeCountLayout.setVisibility(View.VISIBLE);
                holder.countDesc.setText("距离结束");
                holder.countView.start(auction.getEndTime(), timeOffset);
            }
        }

        // Registration and mileage are joined with " | "; a null value shows as "null".
        String string = (auction.getCarRegist() + " | " + auction.getCarMileage());
        holder.subText.setText(string);

        // The image is shown only when isNew is exactly 1.
        if (auction.getIsNew() == 1) {
            holder.zhifenqiImage.setVisibility(View.VISIBLE);
        } else {
            holder.zhifenqiImage.setVisibility(View.GONE);
        }


        // 降价
        if (auction.getPriceOffFlag() == 1) {
            holder.priceReduction.setVisibility(View.VISIBLE);
        } else {
            holder.priceReduction.setVisibility(View.GONE);
        }

        // 是否有活动
        if (holder.promotionImage != null) {
            // Skipped when the inflated row has no promotion image; otherwise shown only for a
            // non-empty activity name.
            if (TextUtils.isEmpty(auction.getActivityName())) {
                holder.promotionImage.setVisibility(View.GONE);
            } else {
                holder.promotionImage.setVisibility(View.VISIBLE);
            }
        }
        // 是否有独家车源
        if (holder.exclusiveSource != null) {
            // The exclusive label shows the exclusive name itself and is hidden when that name is
            // empty.
            if (!TextUtils.isEmpty(auction.getExclusiveName())) {
                holder.exclusiveSource.setText(auction.getExclusiveName());
                holder.exclusiveSource.setVisibility(View.VISIBLE);
            } else {
                holder.exclusiveSource.setVisibility(View.GONE);
            }
        }

        // The rebate, return and fee tip views are filled by the shared helper from the auction.
        CarAuctionHelper.bindActivityRebate(auction, holder.logisticsFeeLayout, holder.returnTipText, holder.reduceFeeTip);

        CarAuctionHelper.bindPriceText(holder.bidPriceAndPeople, auction, 16 );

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
        // Inflated against the parent without attaching, so the row gets layout params from the
        // RecyclerView.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auction, parent, false);
        return new AuctionViewHolder(view);
    }

    /**
     * 是否是定时竞拍
     */
    protected boolean isTimedAuction(Auction auction) {
        // Only types 2 and 3 count as timed; every other value takes the non-timed branches.
        return auction.getAuctionType() == (2) || auction.getAuctionType() == (3);
    }


    /**
     * The title, sub text, status, follow, swipe and return views used above come from
     * CarViewHolder; this class adds the auction-specific views.
     */
    public class AuctionViewHolder extends CarViewHolder {
        public TextView bidPrice;
        public TextView countDesc;
        public LinearLayout timeCountLayout;
        public CountView countView;
        public ImageView zhifenqiImage;
        public TextView priceReduction, exclusiveSource;
        public LinearLayout logisticsFeeLayout;
        public TextView returnTipText;
        public TextView reduceFeeTip;
        public ImageView promotionImage;
        public TextView bidPriceAndPeople;

        public AuctionViewHolder(View view) {
            super(view);
            bidPrice = (TextView) itemView.findViewById(R.id.item_bidprice);
            // The price line starts hidden and is shown only by the timed-auction branch.
            bidPrice.setVisibility(View.GONE);
            countDesc = (TextView) itemView.findViewById(R.id.tv_count_desc);
            timeCountLayout = (LinearLayout) itemView.findViewById(R.id.ll_time_count);
            countView = (CountView) itemView.findViewById(R.id.cv_count_down);
            zhifenqiImage = (ImageView) itemView.findViewById(R.id.item_image_zhifenqi);
            priceReduction = (TextView) itemView.findViewById(R.id.item_seller_price_reduction);
            exclusiveSource = (TextView) itemView.findViewById(R.id.item_exclusive_vehicle_source);
            logisticsFeeLayout = (LinearLayout) itemView.findViewById(R.id.ll_zhijin_logistics_fee_labels);
            returnTipText = (TextView) itemView.findViewById(R.id.tv_return_zhijin_tip);
            reduceFeeTip = (TextView) itemView.findViewById(R.id.tv_reduce_logistics_fee_tip);
            promotionImage = (ImageView) itemView.findViewById(R.id.item_image_cuxiao);
            bidPriceAndPeople = (TextView) itemView.findViewById(R.id.tv_now_bid_price_and_people_number);
        }
    }
}
