/*
 * Turns a list of ModuleEntry items into a grid of home entry tiles, each with an icon, a title,
 * an optional hot label and an un-open mask. onBindViewHolder decides for each entry whether it is
 * active. It then picks either a remote image or a bundled drawable from the static name table. It
 * also places the mask using the screen width and the column count set through setSpanCount, so
 * setSpanCount needs to run before binding. View holders are inflated from one layout and bound
 * through ButterKnife.
 */
package com.aldalor.netauction.home.adpter;

import android.content.Context;
import android.graphics.Color;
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

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.ModuleEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseRecyclerAdapter;
import unnamed.CarAuctionHelper;
import unnamed.DensityUtils;
import unnamed.ImageLoader2;

public class ModuleGridAdapter extends BaseRecyclerAdapter<ModuleEntry> {
    private final ImageLoader2 imageLoader;
    /**
     * Maps an entry name to its drawable. Inactive entries are looked up under the name plus
     * "_gray", so only names with such a key get a greyed icon.
     */
    static Map<String, Integer> iconResByName = new HashMap<>();

    static {
        iconResByName.put("finance", R.drawable.icon_entry_zhichedai);
        iconResByName.put("weibao", R.drawable.icon_maintace);
        iconResByName.put("auctionEvaluate", R.drawable.icon_home_query);
        iconResByName.put("buyerRank", R.drawable.icon_home_list);
        iconResByName.put("shift", R.drawable.icon_guohu);
        iconResByName.put("xianqian", R.drawable.icon_xianqian);
        iconResByName.put("tutorial", R.drawable.icon_guide);
        iconResByName.put("logistics", R.drawable.icon_entry_logistics);
        iconResByName.put("weizhang", R.drawable.icon_weizhang);
        iconResByName.put("hongbao", R.drawable.icon_11_11_redpacket);//双11活动图标
        iconResByName.put("insurance", R.drawable.homepage_yanbao_icon);
        iconResByName.put("weizhang_gray", R.drawable.icon_weizhang_gray);
        iconResByName.put("weibao_gray", R.drawable.icon_maintace_gray);
    }

    public ModuleGridAdapter(Context context, List<ModuleEntry> list) {
        super(context, list);
        imageLoader = ImageLoader2.create(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position, ModuleEntry data) {
        ViewHolder holder = (ViewHolder) holder2;

        if (CarAuctionHelper.isInPromotionPeriod()) {
            holder.tvEntryModule.setTextColor(Color.parseColor("#FDEBBF"));
            holder.iv_un_open.setBackgroundResource(R.drawable.bg_unopen_new_year);
        }

        holder.tvEntryModule.setText(data.title);
        // The label starts hidden on every bind and is shown only for an active entry with a
        // non-empty hotFlag.
        holder.tv_label.setVisibility(View.INVISIBLE);

        Integer res = null;
        // An entry counts as active if it has a link or is one of the names in isSpecialEntry;
        // active entries hide the mask.
        if (!TextUtils.isEmpty(data.linkUrl) || isSpecialEntry(data)) {//判断是不是有效的图标
            res = iconResByName.get(data.name);
            holder.iv_un_open.setVisibility(View.INVISIBLE);

            if (!TextUtils.isEmpty(data.hotFlag)) {
                holder.tv_label.setVisibility(View.VISIBLE);
                holder.tv_label.setText(data.hotFlag);
            }
        } else {
            // For example, an inactive "weizhang" looks up "weizhang_gray" and gets the grey icon,
            // while an inactive "shift" finds no key and res stays null.
            res = iconResByName.get(data.name + "_gray");
            holder.iv_un_open.setVisibility(View.VISIBLE);
        }
        // A remote imgUrl takes precedence over the bundled drawable; with neither, no image is
        // set here.
        if (!TextUtils.isEmpty(data.imgUrl)) {
            imageLoader.loadImage(data.imgUrl, holder.ivEntryModule, 0, 0);
        } else if (res != null) {
            holder.ivEntryModule.setImageResource(res);
        }

        //动态调整蒙版图片位置
        int marginPx = (int) (DensityUtils.getScreenWidth(context) / spanCount / 2.0F);//计算得出大概居中
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.iv_un_open.getLayoutParams();
        params.leftMargin = marginPx;
    }

    /**
     * 判断是不是有效的按钮
     *
     * @return true为有效
     */
    private boolean isSpecialEntry(ModuleEntry data) {
        // Eight names count as active without a link. "auctionHouse" and "waitAddPrice" have no
        // table entry, so they show an icon only through imgUrl.
        return "logistics".equals(data.name) || "auctionEvaluate".equals(data.name)
                || "hongbao".equals(data.name) || "buyerRank".equals(data.name)
                || "auctionHouse".equals(data.name) || "waitAddPrice".equals(data.name)
                || "insurance".equals(data.name) || "weibao".equals(data.name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_module_grid, parent, false);

        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_entry_module)
        public LinearLayout llEntryModule;
        @BindView(R.id.iv_entry_module)
        public ImageView ivEntryModule;
        @BindView(R.id.tv_entry_module)
        public TextView tvEntryModule;
        @BindView(R.id.tv_label)
        public TextView tv_label;
        @BindView(R.id.iv_un_open)
        public ImageView iv_un_open;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Number of grid columns, used only for the mask margin; it stays 0 until setSpanCount is
     * called.
     */
    private int spanCount;

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }
}
