/*
 * Lists BankData entries as rows, each with a logo and the text from getBankChName. Rows are
 * inflated from supply_bank_item without a parent, and ButterKnife fills each holder's two views.
 */
package com.aldalor.netauction.account.bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.zhichedai.data.BankData;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ImageLoader2;

public class SupplyBankListAdapter extends BaseRecyclerAdapter<BankData> {

    public SupplyBankListAdapter(Context context, List<BankData> data) {
        super(context, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder p1, int position, BankData bank) {
        // The cast holds because onCreateViewHolder only creates this ViewHolder type.
        ViewHolder holder = (ViewHolder) p1;
        holder.textView.setText(bank.getBankChName());
        // A new ImageLoader2 is created on every bind, and 0 is passed for both drawable arguments
        // where the other bank adapters pass icon_default_bank.
        ImageLoader2.create(context).loadImage(bank.getBankLogoUrl(), holder.imageView, 0, 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout params are set after inflating, unlike SelectBankListAdapter, so the row uses
        // whatever defaults the RecyclerView applies.
        View itemView = LayoutInflater.from(context).inflate(R.layout.supply_bank_item, null);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bank_icon)
        ImageView imageView;
        @BindView(R.id.bank_name)
        TextView textView;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
