/*
 * Serves a fixed list of fragments to a ViewPager and takes optional titles that may be Screen
 * objects or Strings. It remembers which fragment the pager last made primary, so callers can
 * reach the visible page through getPrimaryFragment.
 */
package com.aldalor.netauction.core.common;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.aldalor.netauction.core.model.Screen;

import java.util.List;

import androidx.fragment.app.FragmentManager;

public class ViewPageAdapter<T> extends FragmentPagerAdapter {
    private Context context;
    private List<Fragment> fragments;
    private List<T> titles;
    /**
     * Set on every setPrimaryItem call; null until the pager first reports a primary item.
     */
    private Fragment primaryFragment;

    public ViewPageAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        this(fm, fragments, null, null);
    }

    public ViewPageAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<T> titles, Context context) {
        super(fm);
        // Unchecked cast of the wildcard list; the adapter only reads from it.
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
        // Captured before delegating so getPrimaryFragment reflects the page the pager now shows.
        primaryFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No titles gives null rather than an empty string.
        if (this.titles == null || this.titles.size() == 0)
            return null;
        T t = this.titles.get(position);
        String title = null;
        // A Screen yields its name and a String itself; any other type gives a null title.
        if (t instanceof Screen) {
            Screen screen = (Screen) t;
            title = screen.getName();
        } else if (t instanceof String)
            title = (String) t;
        return title;
    }

    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }

}
