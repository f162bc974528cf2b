/*
 * Shows a list of VirtualAccountModel.Cash entries in a RecyclerView, one item_car_funds_account
 * row each. The mode given to the constructor chooses the row style. Mode 0 shows only a title
 * from desc and the time. Any other mode shows a withdrawal row with the amount, a colored status
 * and the description. For status 102 that row also shows a re-withdraw link, which opens
 * WithdrawActivity for that entry.
 */
package com.aldalor.netauction.account.mycenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.account.mycenter.activity.WithdrawActivity;
import com.aldalor.netauction.core.model.VirtualAccountModel;

import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.StatService2;

public class CarFundsAccountAdapter extends BaseRecyclerAdapter<VirtualAccountModel.Cash> {
    public static final String TAG = "CarFundsAccountAdapter";

    /**
     * Fixed at construction; 0 selects the plain row, every other value the withdrawal row.
     */
    private int mode;

    public CarFundsAccountAdapter(Context context, int mode, List<VirtualAccountModel.Cash> data) {
        super(context, data);
        this.mode = mode;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, final VirtualAccountModel.Cash item) {
        final ViewHolder holder = (ViewHolder) viewHolder;

        if (mode == 0) {
            // Rows are reused, so each branch sets the visibility of all three optional views
            // instead of relying on the layout defaults.
            holder.tv_status.setVisibility(View.GONE);
            holder.tv_des.setVisibility(View.GONE);
            holder.tv_re_withdraw.setVisibility(View.GONE);
            holder.tvTitle.setText(item.desc);
        } else {
            holder.tv_status.setVisibility(View.VISIBLE);
            holder.tv_des.setVisibility(View.VISIBLE);
            // Hidden first and shown again only for status 102, so a recycled row from a 102 entry
            // does not keep the link.
            holder.tv_re_withdraw.setVisibility(View.GONE);
            if (item.status == 400) {
                holder.tv_status.setTextColor(0xff66777e);  //灰色
            } else if (item.status == 102) {
                holder.tv_status.setTextColor(0xfffd4f5c); //红色
                holder.tv_re_withdraw.setVisibility(View.VISIBLE);
            } else {
                holder.tv_status.setTextColor(0xff0097e0);
            }
            holder.tv_status.setText(item.statusDesc);
            // The amount goes through AppUtils.formatAmount before it is placed in the title text.
            holder.tvTitle.setText(String.format("提现金额：%s元", AppUtils.formatAmount(item.amount)));
            holder.tv_des.setText(item.desc);
            // A new listener is set on every bind so that it captures the current item. It passes
            // id, bankCardNum and amount to WithdrawActivity.startWithDetails, using the base
            // adapter's mContext.
            holder.tv_re_withdraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    WithdrawActivity.startWithDetails(mContext, item.id, item.bankCardNum, item.amount);
                }
            });
        }
        // The time is shown in both modes.
        holder.tvDate.setText(item.time);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_funds_account, parent, false);
        return new ViewHolder(itemView);
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_status)
        TextView tv_status;

        @BindView(R.id.tv_date)
        TextView tvDate;

        @BindView(R.id.tv_re_withdraw)
        TextView tv_re_withdraw;

        @BindView(R.id.tv_des)
        TextView tv_des;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
