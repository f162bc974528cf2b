/*
 * Base fragment for screens made of a tab strip over a view pager. initViews finds both views and
 * a shadow view, builds a TabPagerAdapter on the child fragment manager, lets the subclass add its
 * pages in setupPagerAdapter, and then hooks the strip's shadow callback to show or hide the
 * shadow view. onDestroy clears the adapter's tabs before the base teardown.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.widget.PagerSlidingTabStrip;
import com.rennevel.aldalor.widget.imageview.HackyViewPager;

public abstract class TabPagerFragment extends BaseFragment {
    protected PagerSlidingTabStrip tabStrip;
    protected HackyViewPager viewPager;
    protected TabPagerAdapter pagerAdapter;
    private View tabShapeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.base_fragment_viewpage, null);
    }

    @Override
    protected void initViews(View rootView) {
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pager_tabstrip);
        viewPager = (HackyViewPager) rootView.findViewById(R.id.pager);

        tabShapeView = rootView.findViewById(R.id.tab_item_shape);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabStrip, viewPager);
        setupPagerAdapter(pagerAdapter);
        // The listener is set only after tabShapeView is found, so it never sees that field null.
        tabStrip.setShadowListenner(shadowListener);
    }

    private PagerSlidingTabStrip.ShadowListener shadowListener = new PagerSlidingTabStrip.ShadowListener() {
        @Override
        public void onShadowChanged(boolean isLeft) {
            if (isLeft) {
                tabShapeView.setVisibility(View.VISIBLE);
            } else {
                tabShapeView.setVisibility(View.GONE);
            }
        }
    };

    protected abstract void setupPagerAdapter(TabPagerAdapter pagerAdapter);

    @Override
    public void onDestroy() {
        if (pagerAdapter != null) {
            pagerAdapter.clearTabs();
        }
        super.onDestroy();
    }

    /**
     * Matches the tag FragmentPagerAdapter gives its pages, e.g. viewId 7 and id 0 give
     * "android:switcher:7:0", so a subclass can find an existing page fragment by its tag.
     */
    protected static String makeSwitcherTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

}
