/*
 * Binds the auctions the user has bid on, after CarListAdapter has bound the shared car fields.
 * Rows for type 4 auctions show a buyout price, a detection icon and an agree or refund badge.
 * Other rows show the win price and a won badge. The context must be a BiddenActivity: the
 * constructor casts it, and the click handlers use it to open the add-price and reschedule dialogs
 * with the LoadingDialog passed in. Rebate labels and the state of the increase button come from
 * CarAuctionHelper and AddPriceDialogs.
 */
package unnamed;

import com.aldalor.netauction.core.widget.LoadingDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.auctionrecord.BiddenActivity;
import com.aldalor.netauction.core.model.Bidden;

import java.util.List;

/**
 * 已参拍
 */
public class BiddenListAdapter extends CarListAdapter<Bidden> {

    /**
     * Passed through to every dialog this adapter opens.
     */
    private LoadingDialog priceDialogListener;
    /**
     * The same context as the parent's, kept as a LoadingCallback and handed to the dialogs as
     * their callback.
     */
    private LoadingCallback activity;

    public BiddenListAdapter(Context context, List<Bidden> items, LoadingDialog priceDialogListener) {
        super(context, items);
        // Throws ClassCastException if the list is hosted by any other context.
        this.activity = (BiddenActivity) context;
        this.priceDialogListener = priceDialogListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bidlist, parent, false);
        return new BiddenViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, final Bidden bidden) {
        super.bindItem(holder, position, bidden);
        BiddenViewHolder viewHolder = (BiddenViewHolder) holder;
        // A null win price clears the text, so a recycled row never shows an earlier row's price.
        if (bidden.getWinPrice() != null) {
            ((BiddenViewHolder) holder).winPriceView.setText(Html.fromHtml(bidden.getWinPrice()));
        } else {
            ((BiddenViewHolder) holder).winPriceView.setText("");
        }
        // Type 4 rows swap the win price for the buyout layout.
        if (bidden.getAuctionType() == 4) {
            viewHolder.winPriceView.setVisibility(View.GONE);
            viewHolder.buyoutLayout.setVisibility(View.VISIBLE);
            // Only the value 1 shows the detection icon; any other value hides it.
            if (bidden.getIsDetectedByCZB() == 1) {
                viewHolder.detectedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.detectedIcon.setVisibility(View.GONE);
            }
            // Prices of 10000 and up are shown in 万 units, otherwise in 元. For example, 125000
            // becomes 12.5 before the #.## pattern is applied, giving 12.5万元, while 9800 shows as
            // 9800元.
            if (bidden.getBuyoutPrice() / 10000d >= 1) {
                viewHolder.buyoutPriceView.setText(AppUtils.formatDecimal(bidden.getBuyoutPrice() / 10000d, "#.##") + "万元");
            } else {
                viewHolder.buyoutPriceView.setText(bidden.getBuyoutPrice() + "元");
            }
            // "1" shows the agree badge, "0" hides the badge and "2" shows the refund badge. Any
            // other value leaves the badge as it was.
            if (bidden.getIsAgree().equals("1")) {
                viewHolder.statusImage.setVisibility(View.VISIBLE);
                viewHolder.statusImage.setBackgroundResource(R.drawable.pic_agree);
            } else if (bidden.getIsAgree().equals("0")) {
                viewHolder.statusImage.setVisibility(View.GONE);
            } else if (bidden.getIsAgree().equals("2")) {
                viewHolder.statusImage.setVisibility(View.VISIBLE);
                viewHolder.statusImage.setBackgroundResource(R.drawable.pic_refund);
            }
        } else {
            // 0 hides the badge and 1 shows the won badge. Other values leave the badge as it was.
            switch (bidden.getIsWin()) {
                case 0:
                    viewHolder.statusImage.setVisibility(View.GONE);
                    break;
                case 1:
                    viewHolder.statusImage.setVisibility(View.VISIBLE);
                    viewHolder.statusImage.setBackgroundResource(R.drawable.list_item_yizhongbiao);
                    break;
            }
            // Non-buyout rows restore the win price and hide the buyout views, because a holder
            // may have last shown a type 4 row.
            viewHolder.winPriceView.setVisibility(View.VISIBLE);
            viewHolder.buyoutLayout.setVisibility(View.GONE);
            viewHolder.detectedIcon.setVisibility(View.GONE);
        }
        viewHolder.swipeLayout.setSwipeEnabled(false);
        // formatPrice returns HTML, so it is rendered rather than set as plain text.
        viewHolder.myPriceView.setText(Html.fromHtml(AppUtils.formatPrice(bidden.getMyPrice())));
        // Every row except the last gets a divider.
        if (position < items.size() - 1) {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerView.setVisibility(View.GONE);
        }

        // Fills the fee-label layout and the two tip views from the bid's activity rebate data.
        CarAuctionHelper.bindActivityRebate(bidden, viewHolder.feeLabelsLayout, viewHolder.returnTipView, viewHolder.reduceFeeTipView);
        // AddPriceDialogs decides how the increase button and return-place text look; the listener
        // below runs when the button is clicked.
        AddPriceDialogs.bindAddPriceButton(bidden, viewHolder.increaseButton, viewHolder.returnPlaceView, -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Opens the add-price dialog with the host activity's fragment manager and the tag
                // string used for this list.
                AddPriceDialogs.showAddPriceDialog((BiddenActivity) context, ((BiddenActivity) context).getSupportFragmentManager(), priceDialogListener, bidden, activity,
                        "increase_price_dialog_from_bidden_list");
            }
        });

        // The reschedule button is hidden on every bind, but its handler is still attached.
        viewHolder.rescheduleButton.setVisibility(View.GONE);
        viewHolder.rescheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Fetches reschedule info through the same dialog setup as the add-price handler.
                AddPriceDialogs.fetchRescheduleInfo((BiddenActivity) context, ((BiddenActivity) context).getSupportFragmentManager(), priceDialogListener, bidden, activity,
                        "increase_price_dialog_from_bidden_list");
            }
        });
    }

    /**
     * Adds the bid-specific views to the car row views looked up by CarViewHolder.
     */
    class BiddenViewHolder extends CarViewHolder {

        TextView winPriceView;
        TextView myPriceView;
        LinearLayout buyoutLayout;
        TextView buyoutPriceView;
        ImageView detectedIcon;
        LinearLayout priceLayout;
        View dividerView;
        public LinearLayout feeLabelsLayout;
        public TextView returnTipView;
        public TextView reduceFeeTipView;

        Button increaseButton;
        TextView returnPlaceView;
        Button rescheduleButton;

        public BiddenViewHolder(View convertView) {
            super(convertView);
            winPriceView = (TextView) convertView.findViewById(R.id.item_bidprice);
            myPriceView = (TextView) convertView.findViewById(R.id.tv_my_bidprice);
            myPriceView = (TextView) convertView.findViewById(R.id.tv_my_bidprice);
            buyoutPriceView = (TextView) convertView.findViewById(R.id.tv_one_price_num);
            detectedIcon = (ImageView) convertView.findViewById(R.id.chezhibao_rec);
            buyoutLayout = (LinearLayout) convertView.findViewById(R.id.ll_one_price);
            priceLayout = (LinearLayout) convertView.findViewById(R.id.ll_price);
            // The win price starts visible, and the inherited follow text is hidden for this list.
            winPriceView.setVisibility(View.VISIBLE);
            followText.setVisibility(View.GONE);

            feeLabelsLayout = (LinearLayout) convertView.findViewById(R.id.ll_increase_price_zhijin_logistics_fee_labels);
            returnTipView = (TextView) convertView.findViewById(R.id.tv_increase_price_return_zhijin_tip);
            reduceFeeTipView = (TextView) convertView.findViewById(R.id.tv_increase_price_reduce_logistics_fee_tip);
            increaseButton = (Button) convertView.findViewById(R.id.btn_increase_price);
            returnPlaceView = (TextView) convertView.findViewById(R.id.tv_return_place_price);
            rescheduleButton = (Button) convertView.findViewById(R.id.btn_reschedule);
            dividerView = convertView.findViewById(R.id.view_divider);
        }
    }

}
