/*
 * Builds one tab view per TabItem for a pager, showing the item's title and a count badge.
 * instantiateItem inflates the view, fills it, adds it to the container and returns the view
 * itself as the page key. getPageTitle returns an empty string when the list is null or empty or
 * the item is null.
 */
package unnamed;

import androidx.viewpager.widget.PagerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.TabItem;

import java.util.List;

public class TabItemPagerAdapter extends PagerAdapter {

    private List<TabItem> tabItems;
    private Context context;

    public TabItemPagerAdapter(List<TabItem> tabItems, Context context) {
        this.tabItems = tabItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return tabItems == null ? 0 : tabItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the very view it added to the container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_tablayout_tabitem, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_tab_title);
        TextView tvFlag = (TextView) view.findViewById(R.id.iv_activity_new);

        tvTitle.setText(getPageTitle(position));

        TabItem item = tabItems.get(position);
        if(item.count > 0) {
            // Counts above 99 are capped: 150 shows 99+, 5 shows 5, and zero or a negative count
            // hides the badge.
            tvFlag.setText(item.count > 99 ? "99+" : String.valueOf(item.count));
            tvFlag.setVisibility(View.VISIBLE);
        } else {
            tvFlag.setVisibility(View.GONE);
        }

        // The view must be added here, since the pager only displays what its container holds.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(tabItems == null || tabItems.size() == 0) {
            return "";
        } else {
            return getTabTitle(tabItems.get(position));
        }
    }

    private String getTabTitle(TabItem item) {
        if(item != null)
            return item.title;
        return "";
    }

    /**
     * Only replaces the list; the pager sees the change after notifyDataSetChanged is called.
     */
    public void setTabItems(List<TabItem> tabItems) {
        this.tabItems = tabItems;
    }
}
