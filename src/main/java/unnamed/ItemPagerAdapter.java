/*
 * Pages a list of fragments and lets the whole list be swapped. instantiateItem records the tag
 * FragmentPagerAdapter stores each fragment under. setItems uses those tags to remove the old
 * fragments before installing the new list, and getItemPosition makes every page be rebuilt.
 */
package unnamed;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ItemPagerAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> items;
    private List<String> keys = new ArrayList<String>();
    private FragmentManager host;

    public ItemPagerAdapter(FragmentManager host, List<? extends Fragment> items) {
        super(host);
        this.host = host;
        this.items = items;
    }

    public void setItems(List<? extends Fragment> items) {
        // drop the fragments created so far so the new items are instantiated afresh
        if (null != keys) {
            // Removals are committed and executed at once, so the old fragments are gone before
            // the pager asks for new ones; a leftover fragment under the same tag would be
            // reattached instead of the new item.
            FragmentTransaction transaction = host.beginTransaction();
            for (int i = 0; i < keys.size(); i++) {
                transaction.remove(host.findFragmentByTag(keys.get(i)));
            }
            transaction.commit();
            host.executePendingTransactions();
            keys.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, container id 100 and item id 2 give "android:switcher:100:2". Keys
        // accumulate on every instantiation and are cleared only by setItems.
        keys.add(buildFragmentTag(container.getId(), this.getItemId(position)));
        return (Fragment) super.instantiateItem(container, position);
    }

    private String buildFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as gone on notifyDataSetChanged, so the pager
        // instantiates all pages again from the new list.
        return POSITION_NONE;
    }
}
