/*
 * Renders bank cards as fixed-width rows showing a logo, a holder name, a bank name, a segmented
 * card number and a selection toggle. Each holder captures the layout's default text of the fourth
 * number segment when it is created, so that text can be restored when a recycled row shows a long
 * card number. Row width is computed from the screen width whenever a view is created, and logos
 * load through one ImageLoader2 created with the adapter.
 */
package com.aldalor.netauction.account.bank;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.R;
import com.aldalor.netauction.core.model.BankInfo;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils;
import unnamed.ImageLoader2;

public class SelectBankListAdapter extends BaseRecyclerAdapter<BankInfo> {

    /**
     * Created once in the constructor and reused for every bound row.
     */
    private final ImageLoader2 imageLoader;

    public SelectBankListAdapter(Context context, List<BankInfo> data) {
        super(context, data);
        imageLoader = ImageLoader2.create(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder p1, int pos, BankInfo vo) {
        // The cast holds because onCreateViewHolder only ever returns this ViewHolder type.
        ViewHolder holder = (ViewHolder) p1;
        String cardNo = vo.getBankcard();
        // A null or empty card number blanks the first and fourth segments and hides the fifth.
        if(!TextUtils.isEmpty(cardNo)){
            holder.cardNumPart1.setText(cardNo.substring(0,4));
            // For 19 or more characters, "6222021234567890123" shows "6222", the layout default in
            // part 4, and "123" in part 5. Shorter numbers put the last four in part 4 and hide
            // part 5, so "6222021234567890" shows "6222" and "7890".
            if(cardNo.length()>=19){
                // The default text has to be put back because a recycled holder may still show the
                // last four digits of a shorter card.
                holder.cardNumPart4.setText(holder.cardNumPart4Default);
                holder.cardNumPart5.setText(cardNo.substring(cardNo.length()-3));
                holder.cardNumPart5.setVisibility(View.VISIBLE);
            }else {
                holder.cardNumPart4.setText(cardNo.substring(cardNo.length() - 4));
                holder.cardNumPart5.setVisibility(View.GONE);
            }
        }else {
            holder.cardNumPart1.setText("");
            holder.cardNumPart4.setText("");
            holder.cardNumPart5.setVisibility(View.GONE);
        }
        holder.tv_name.setText(vo.getName());
        holder.bankTitle.setText(vo.getBankName());
        // The item's selected flag drives the selected state of the toggle image.
        holder.toggle_select.setSelected(vo.isSelected());
        // The default bank icon serves as both the placeholder and the error image.
        imageLoader.loadImage(vo.getBankLogoUrl(), holder.bankIcon, R.drawable.icon_default_bank, R.drawable.icon_default_bank);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(com.rennevel.aldalor.netauction.R.layout.item_list_bankinfo_upload, null);

        // Row width is the screen width minus 55dp; for example, a 1080px screen at density 3
        // gives 1080 - 165 = 915px.
        int width = DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 55.0F);


        // The computed width replaces whatever width the layout root declares, because the row was
        // inflated without a parent.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        itemView.setLayoutParams(layoutParams);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.rennevel.aldalor.netauction.R.id.bank_icon)
        ImageView bankIcon;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(com.rennevel.aldalor.netauction.R.id.bank_title)
        TextView bankTitle;
        @BindView(com.rennevel.aldalor.netauction.R.id.card_num_part_1)
        TextView cardNumPart1;
        @BindView(com.rennevel.aldalor.netauction.R.id.card_num_part_2)
        TextView cardNumPart2;
        @BindView(com.rennevel.aldalor.netauction.R.id.card_num_part_3)
        TextView cardNumPart3;
        @BindView(com.rennevel.aldalor.netauction.R.id.card_num_part_4)
        TextView cardNumPart4;
        @BindView(com.rennevel.aldalor.netauction.R.id.card_num_part_5)
        TextView cardNumPart5;
        @BindView(com.rennevel.aldalor.netauction.R.id.card_num_layout)
        LinearLayout cardNumLayout;
        @BindView(com.rennevel.aldalor.netauction.R.id.toggle_select)
        ImageView toggle_select;
        /**
         * The text the layout gives part 4 before any bind overwrites it; onBindViewHolder
         * restores it for long card numbers.
         */
        final CharSequence cardNumPart4Default;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This has to follow ButterKnife.bind, because cardNumPart4 is null until binding
            // runs.
            cardNumPart4Default = cardNumPart4.getText();
        }
    }
}
