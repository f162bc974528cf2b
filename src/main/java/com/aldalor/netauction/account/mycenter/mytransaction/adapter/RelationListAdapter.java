/*
 * Shows a list of TransferUploadResult.RelationInfo entries as single text rows and marks at most
 * one row as selected. The base adapter passes each position and item to bindItem. bindItem writes
 * the item's text and sets the selected state by comparing the position with selectedPosition.
 * setSelectedPosition changes that index and redraws the whole list.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.TransferUploadResult;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class RelationListAdapter extends BaseRecyclerAdapter<TransferUploadResult.RelationInfo> {

    /**
     * -1 matches no row, so nothing is selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public RelationListAdapter(Context context, List<TransferUploadResult.RelationInfo> datas) {
        super(context, datas);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, TransferUploadResult.RelationInfo relationInfo) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvName.setText(relationInfo.text);
        viewHolder.tvName.setSelected(selectedPosition == position);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_relation_list, parent, false);
        return new ViewHolder(rootView);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh rebinds every visible row, which clears the old selection and applies the
        // new one in a single pass.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.rennevel.aldalor.R.id.tv_name)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
