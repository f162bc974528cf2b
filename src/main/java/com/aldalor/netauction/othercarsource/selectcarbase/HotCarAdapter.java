/*
 * Shows CarBrand items as rows of the item_hot_car layout, each with the brand name and a picture.
 */
package com.aldalor.netauction.othercarsource.selectcarbase;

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
import com.aldalor.netauction.othercarsource.model.CarBrand;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ImageLoader2;

public class HotCarAdapter extends BaseRecyclerAdapter<CarBrand> {

    private ImageLoader2 imageLoader;

    public HotCarAdapter(Context context, List<CarBrand> items) {
        super(context, items);
        imageLoader = ImageLoader2.create(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_hot_car, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, CarBrand carBrand) {
        // The cast holds because onCreateViewHolder only ever returns this class's ViewHolder.
        ViewHolder vHolder = (ViewHolder) holder;
        vHolder.tvItemName.setText(carBrand.getName());
        // The picture comes from a local drawable id supplied by CarBrand, so no image is loaded
        // by URL here.
        vHolder.ivItemImage.setImageResource(carBrand.getResId());
    }

    static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(R.id.iv_item_image)
        ImageView ivItemImage;
        @BindView(R.id.tv_item_name)
        TextView tvItemName;

        /**
         * ButterKnife.bind fills ivItemImage and tvItemName before onBindViewHolder reads them.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
