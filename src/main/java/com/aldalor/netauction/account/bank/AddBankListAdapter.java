/*
 * Binds a list of BankInfo records to card rows. Each row shows the bank logo, name, card-type
 * name, a default marker and chosen slices of the card number. Rows are inflated from
 * bind_bankcard_item, and their views are bound in the holder's constructor. The logo is loaded
 * through one ImageLoader2 created per adapter, with default_item passed for both fallback
 * drawables.
 */
package com.aldalor.netauction.account.bank;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.BankInfo;

import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.ImageLoader2;

public class AddBankListAdapter extends BaseRecyclerAdapter<BankInfo> {

    private final ImageLoader2 imageLoader;

    public AddBankListAdapter(Context context, List<BankInfo> list) {
        super(context, list);
        imageLoader = ImageLoader2.create(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int i, BankInfo item) {
        ViewHolder holder = (ViewHolder) viewHolderBase;
        String cardNum = item.getBankcard();
        // A non-empty number must have at least 4 characters, or the first substring throws. For
        // 6222021234567890123 (19 digits), numPart1 gets 6222 and numPart5 gets 123. A 16-digit
        // number shows its last 4 in numPart4 and hides numPart5. numPart2 and numPart3 are not
        // set here.
        if (!TextUtils.isEmpty(cardNum)) {
            holder.numPart1.setText(cardNum.substring(0, 4));

            if (cardNum.length() >= 19) {
                String s5 = cardNum.substring(cardNum.length() - 3);
                holder.numPart5.setText(s5);
                holder.numPart5.setVisibility(View.VISIBLE);
            } else {
                String s4 = cardNum.substring(cardNum.length() - 4);
                holder.numPart4.setText(s4);
                holder.numPart5.setVisibility(View.GONE);
            }
        }
        // Only a flag value of exactly 1 shows the default marker; any other value hides it.
        holder.defaultIcon.setVisibility(item.getIsDefaultBankcard() == 1 ? View.VISIBLE : View.GONE);
        holder.title.setText(item.getBankName());
        holder.bankType.setText(AppUtils.getCardTypeName(item.getCardType()));
        imageLoader.loadImage(item.getBankLogoUrl(), holder.imageView, R.drawable.default_item, R.drawable.default_item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the row root's layout_ attributes are not applied as
        // layout parameters.
        View inflate = LayoutInflater.from(context).inflate(R.layout.bind_bankcard_item, null);
        return new ViewHolder(inflate);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bank_icon)
        ImageView imageView;
        @BindView(R.id.bank_title)
        TextView title;
        @BindView(R.id.bank_param)
        TextView bankType;
        @BindView(R.id.card_num_part_1)
        TextView numPart1;
        @BindView(R.id.card_num_part_2)
        TextView numPart2;
        @BindView(R.id.card_num_part_3)
        TextView numPart3;
        @BindView(R.id.card_num_part_4)
        TextView numPart4;
        @BindView(R.id.card_num_part_5)
        TextView numPart5;
        @BindView(R.id.default_icon)
        TextView defaultIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
