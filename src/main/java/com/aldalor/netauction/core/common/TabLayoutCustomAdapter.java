/*
 * Builds tab header views from TabItem entries. Each header shows the item's title and a count
 * badge that is hidden when the count is not positive.
 */
package com.aldalor.netauction.core.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.TabItem;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

public class TabLayoutCustomAdapter extends PagerAdapter {
    private List<TabItem> items;
    private Context context;

    public TabLayoutCustomAdapter(List<TabItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tablayout_tabitem, null);
        TextView tv_tab_title = (TextView) view.findViewById(R.id.tv_tab_title);
        // The badge is a TextView that reuses the iv_activity_new id from the layout.
        TextView tvCount = (TextView) view.findViewById(R.id.iv_activity_new);



        tv_tab_title.setText(getPageTitle(position));
        TabItem tabItem = items.get(position);
        // Counts of zero or below hide the badge.
        if (tabItem.count > 0) {
            // Caps the label at three characters: 5 shows "5", 150 shows "99+".
            tvCount.setText(tabItem.count > 99 ? "99+" : String.valueOf(tabItem.count));
            tvCount.setVisibility(View.VISIBLE);

        } else {
            tvCount.setVisibility(View.GONE);

        }


        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return false;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An empty or null list yields an empty title; otherwise it is the item's title field.
        if (items == null || items.size() == 0)
            return "";
        return getItemTitle(items.get(position));
    }

    private String getItemTitle(TabItem item) {
        if (item == null) return "";
        String builder = item.title;
        return builder;
    }

    /**
     * Replaces the list only; notifyDataSetChanged must follow for the pager to update.
     */
    public void setItems(List<TabItem> items) {
        this.items = items;
    }

}
