/*
 * Feeds a fixed list of fragments to a pager through FragmentPagerAdapter, one page per list
 * entry, and supplies optional tab titles from a parallel list whose entries may be Screen objects
 * or strings. The pager's setPrimaryItem calls keep currentFragment pointing at the page now
 * shown.
 */
package unnamed;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import android.content.Context;
import android.view.ViewGroup;

import com.aldalor.netauction.core.model.Screen;

import java.util.List;

public class FragmentListPagerAdapter<T> extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<T> titles;
    private Context context;
    private Fragment currentFragment;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
        this(fragmentManager, fragments, null, null);
    }

    public FragmentListPagerAdapter(FragmentManager fragmentManager,
                                    List<? extends Fragment> fragments,
                                    List<T> titles, Context context) {
        super(fragmentManager);
        // The caller's list is kept by reference, not copied, so later changes to it show up in
        // getItem and getCount.
        this.fragments = (List<Fragment>) fragments;
        this.titles = titles;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every page gets a null title; otherwise titles must have an entry at each
        // page position, and an entry that is neither a Screen nor a String also yields null.
        if(titles == null || titles.size() == 0) {
            return null;
        } else {
            T item = titles.get(position);
            if(item instanceof Screen) {
                return ((Screen) item).getName();
            } else if(item instanceof String) {
                return (String) item;
            }
            return null;
        }
    }
}
