/*
 * Binds each Auction to a row of the auction-history list. The superclass fills the shared
 * car-list fields first. This class then prefixes the title with a bracketed city and plate, sets
 * the header to the start time and shows the winning price in units of 万. Rows are inflated from
 * item_auction_history into ViewHolder, whose header and price views come from ButterKnife and
 * whose three rebate views come from findViewById, for CarAuctionHelper to fill.
 */
package com.aldalor.netauction.home.tools.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.Auction;

import java.util.List;

import unnamed.AppUtils;
import unnamed.CarAuctionHelper;
import unnamed.CarListAdapter;

public class AuctionHistoryAdapter extends CarListAdapter<Auction> {

    public AuctionHistoryAdapter(Context context, List<Auction> dataList) {
        super(context, dataList);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder genericViewHolder, int itemPosition, Auction auction) {
        super.bindViewHolder(genericViewHolder, itemPosition, auction);
        ViewHolder vh = (ViewHolder) genericViewHolder;

        // getCarCityName() must not be null, or replace throws. The 市 character is removed, so
        // city "X市" with plate "A123" becomes "X A123"; an empty plate leaves just "X".
        String plateCity = auction.getCarCityName().replace("市", "");
        String plateNo = auction.getCarNo();
        if (!TextUtils.isEmpty(plateNo)) {
            plateCity += " " + plateNo;
        }
        // When the inspection city is known and differs from the car's city, the prefix is wrapped
        // in a red font tag, which Html.fromHtml renders as coloured text.
        if (auction.getDetectionCityName() != null && !auction.getDetectionCityName().equals(auction.getCarCityName())) {
            plateCity = "<font color=" + "red" + ">" + plateCity + "</font>";
        }
        String plate = "[" + plateCity + "] ";
        vh.titleText.setText(Html.fromHtml(plate + AppUtils.getAuctionTitle(auction)));

        vh.tvHeader.setText(auction.getStartTime() + " 竞拍");
        // A null or empty win price counts as 0, and a non-numeric one makes Double.valueOf throw.
        // Dividing by 10000 gives 万, so "125000" is passed to formatPrice as 12.5 and followed by
        // 万.
        double bidPrice = TextUtils.isEmpty(auction.getWinPrice()) ? 0 : Double
                .valueOf(auction.getWinPrice());
        String bid = "中标价：" + AppUtils.colorText(AppUtils.formatPrice(bidPrice / 10000) + "万", "#FF9200");
        vh.tvBidPrice.setText(Html.fromHtml(bid));
        CarAuctionHelper.bindActivityRebate(auction, vh.llLogisticsFeeLabels, vh.tvReturnZhijinTip, vh.tvReduceLogisticsFeeTip);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int itemType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_auction_history, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * titleText, used in bindViewHolder, is not declared here, so it comes from CarViewHolder.
     */
    class ViewHolder extends CarViewHolder {

        @BindView(R.id.tv_header)
        TextView tvHeader;

        @BindView(R.id.tv_bid_price)
        TextView tvBidPrice;

        public LinearLayout llLogisticsFeeLabels;

        public TextView tvReturnZhijinTip;

        public TextView tvReduceLogisticsFeeTip;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // findViewById returns null when the layout lacks an id, and these views go to
            // CarAuctionHelper as they are.
            llLogisticsFeeLabels = (LinearLayout) view.findViewById(R.id.ll_zhijin_logistics_fee_labels);
            tvReturnZhijinTip = (TextView) view.findViewById(R.id.tv_return_zhijin_tip);
            tvReduceLogisticsFeeTip = (TextView) view.findViewById(R.id.tv_reduce_logistics_fee_tip);
        }
    }
}
