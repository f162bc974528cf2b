/*
 * Pager adapter over a fixed list of fragments that titles each page from a parallel items list
 * and remembers which fragment is currently in front.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import android.content.Context;
import android.view.ViewGroup;

import com.aldalor.netauction.core.model.Screen;

import java.util.List;

public class ScreenPagerAdapter<T> extends ItemPagerAdapter {
    private List<T> items;
    private Fragment currentFragment;
    private Context context;

    public ScreenPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<T> items, Context context) {
        super(fm, fragments);
        this.items = items;
        this.context = context;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Keeps the fragment the pager reports as primary before the base class handles it.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the items at the same index as the page: a Screen gives its name, a
        // String gives itself, and anything else, or an empty list, gives null.
        if (items == null || items.size() == 0) {
            return null;
        }
        T item = items.get(position);
        if (item instanceof Screen) {
            return ((Screen) item).getName();
        } else if (item instanceof String) {
            return (String) item;
        }
        return null;
    }
}
