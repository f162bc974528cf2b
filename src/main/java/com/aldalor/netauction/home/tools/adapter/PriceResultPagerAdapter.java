/*
 * Supplies a ViewPager with one inflated page per price-range string, each showing that range and,
 * when set, a shared label. Pages are added to the container when created and removed when
 * destroyed, and page titles come from a parallel list.
 */
package com.aldalor.netauction.home.tools.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;
import unnamed.ImageLoader;

public class PriceResultPagerAdapter extends PagerAdapter {

    private Context context;

    /**
     * Page count follows this list. getPageTitle reads pageTitles at the same position, so titles
     * needs at least as many entries.
     */
    private List<String> priceRanges;
    private List<String> pageTitles;
    /**
     * Shared by every page and read only in instantiateItem, so setting it later leaves pages
     * already built unchanged.
     */
    private String label;
    private ImageLoader helper;

    public PriceResultPagerAdapter(Context context, List<String> priceRanges,
                                   List<String> titles) {
        this.context = context;
        this.priceRanges = priceRanges;
        helper = ImageLoader.newInstance(context);
        pageTitles = titles;
    }

    @Override
    public int getCount() {
        return priceRanges.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_vp_price_result, container, false);
        TextView tvPriceRange = (TextView) view.findViewById(R.id.tv_price_range);
        TextView tvLabel = (TextView) view.findViewById(R.id.tv_label);
        tvPriceRange.setText(priceRanges.get(position));
        // A null or empty label keeps the text the layout already has.
        if (!TextUtils.isEmpty(label)) {
            tvLabel.setText(label);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles.get(position);
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
