/*
 * Binds BankInfo items to rows that show a bank name, a logo and a section title. A row shows its
 * title only when it is the first item carrying that label, found by scanning from the top. The
 * extra header view is shown only at position 0. Labels come from BankInfo.getLetter, so items
 * with the same label must sit next to each other for their group to get a single title above it.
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

import com.rennevel.aldalor.R;
import com.aldalor.netauction.core.model.BankInfo;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ImageLoader2;

/**
 * @Description 普通的显示下载的银行列表 Adapter
 */
public class TransferBankListAdapter extends BaseRecyclerAdapter<BankInfo> {

    private final ImageLoader2 imageLoader;

    public TransferBankListAdapter(Context context, List<BankInfo> items) {
        super(context, items);
        // One image loader serves every row of this adapter.
        imageLoader = ImageLoader2.create(context);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position, BankInfo bankInfo) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.bankName.setText(bankInfo.getBankName());
        // The default bank icon is passed for both fallback image arguments, covering a missing or
        // failed logo.
        imageLoader.loadImage(bankInfo.getBankLogo(), viewHolder.bankIcon, R.drawable.icon_default_bank, R.drawable.icon_default_bank);
        String currentLetter = getLetterAt(position);
        // 获取该分组第一次出现的位置
        int lastIndex = indexOfLetter(currentLetter);
        // Example: with labels H,H,O,O,O, position 3 gets index 2, so its title is hidden, while
        // position 2 matches and shows it. An empty label never matches, because the scan skips
        // empty labels, so its index is -1 and no title shows.
        if (position == lastIndex) {
            // 分组的第一项显示分组标题
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(getItemLetter(position));

        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        viewHolder.tvHeader.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

    }

    public String getLetterAt(int position) {
        return getItemLetter(position);
    }

    private String getItemLetter(int position) {
        return items.get(position).getLetter();
    }

    public int indexOfLetter(String letter) {
        // A linear scan over all items, so each bind costs time in proportion to the list length.
        for (int i = 0; i < getItemCount(); i++) {
            String itemLetter = getItemLetter(i);
            if (TextUtils.isEmpty(itemLetter)) {
                continue;
            }
            if (TextUtils.equals(letter, itemLetter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemView(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row root's layout attributes are not resolved
        // against the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(com.rennevel.aldalor.netauction.R.layout.item_list_transfer_bank, null);
        return new ViewHolder(itemView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.rennevel.aldalor.netauction.R.id.tv_header)
        TextView tvHeader;

        @BindView(R.id.tv_letter)
        TextView tvLetter;

        @BindView(com.rennevel.aldalor.netauction.R.id.bank_icon)
        ImageView bankIcon;

        @BindView(com.rennevel.aldalor.netauction.R.id.bank_name)
        TextView bankName;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields through the generated
            // TransferBankListAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);

        }
    }
}
