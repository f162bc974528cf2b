/*
 * Base adapter for a list grouped by first letter. Subclasses supply a letter, name, image URL,
 * price and category string for each position. onBindViewHolder uses these strings to fill one
 * shared item layout, showing a letter header only on the first row of each group. displayMode
 * chooses which extra views each row shows.
 */
package com.aldalor.netauction.othercarsource.selectcarbase;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ImageLoader2;

/**
 * @ClassName: BaseLetterSortAdapter
 * @Description: 首字母排序适配器基类
 */
public abstract class BaseLetterSortAdapter<T> extends BaseRecyclerAdapter<T> {
    private final ImageLoader2 imageLoader;

    public BaseLetterSortAdapter(Context context, List<T> items) {
        super(context, items);
        imageLoader = ImageLoader2.create(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_brand_sort2, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, T t) {
        final ViewHolder vHolder = (ViewHolder) holder;

        // 绑定首字母布局
        if (position == getPositionForLetter(getSectionLetter(position))) {
            vHolder.tvLetter.setVisibility(View.VISIBLE);
            if (displayMode == 2) {
                String cate = getCategory(position);//类型
                // When the category contains 进口 the header shows the letter followed by the
                // category in parentheses; for example, letter B and category 进口 give B(进口).
                if (cate.contains("进口")) {
                    vHolder.tvLetter.setText(getItemLetter(position) + "(" + cate + ")");
                } else {
                    vHolder.tvLetter.setText(getItemLetter(position));
                }
            } else {
                vHolder.tvLetter.setText(getItemLetter(position));
            }
        } else {
            vHolder.tvLetter.setVisibility(View.GONE);
        }

        // 绑定数据布局
        Log.e("ZQT", getItemName(position));
        vHolder.tvName.setText(getItemName(position));//品牌名称
        vHolder.tvName.setVisibility(View.VISIBLE);
        // Mode 1 shows the brand image, mode 2 shows the name only, and mode 3 shows the price.
        // Any other value sets only the name, so the image and price visibility stay as the
        // recycled row last had them.
        if (displayMode == 1) {
            vHolder.imgBrandPic.setVisibility(View.VISIBLE);
            vHolder.tvPrice.setVisibility(View.GONE);
            // default_brand is passed for both drawable arguments of loadImage.
            imageLoader.loadImage(getImageUrl(position), vHolder.imgBrandPic,
                    R.drawable.default_brand, R.drawable.default_brand);//品牌图标
        } else if (displayMode == 2) {
            vHolder.imgBrandPic.setVisibility(View.GONE);
            vHolder.tvPrice.setVisibility(View.GONE);
        } else if (displayMode == 3) {
            vHolder.imgBrandPic.setVisibility(View.GONE);
            vHolder.tvPrice.setVisibility(View.VISIBLE);
            vHolder.tvPrice.setText(getItemPrice(position));//价格
        }
    }

    /**
     * Public and starts at 1; writing the field directly skips the notifyDataSetChanged done in
     * setDisplayMode, so rows already bound keep the old layout until they are bound again.
     */
    public int displayMode = 1;

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        notifyDataSetChanged();
    }

    protected abstract String getItemName(int position);

    protected abstract String getImageUrl(int position);

    protected abstract String getItemPrice(int position);

    protected abstract String getCategory(int position);

    /**
     * 获得该位置所在组（AZ）的首字母
     */
    public String getSectionLetter(int position) {
        return getItemLetter(position);
    }

    protected abstract String getItemLetter(int position);

    /**
     * 获得此Key在整个列表中第一次出现的位置，找不到时返回-2
     */
    public int getPositionForLetter(String section) {
        // Scans from row 0 up to getCount() on every call, and onBindViewHolder calls it once for
        // each bound row; rows with an empty or null letter are skipped.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getItemLetter(i);
            if (TextUtils.isEmpty(sortStr)) {
                continue;
            }
            if (TextUtils.equals(section, sortStr)) {
                return i;
            }
        }
        return -2;
    }

    static class ViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        @BindView(com.rennevel.aldalor.R.id.tv_letter)
        TextView tvLetter;
        @BindView(R.id.img_brand_pic)
        ImageView imgBrandPic;
        @BindView(com.rennevel.aldalor.R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
