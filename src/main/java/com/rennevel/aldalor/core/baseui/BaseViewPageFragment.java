/*
 * Base class for fragments with a tab strip above a view pager. It inflates a shared layout, joins
 * a TabPagerAdapter to the strip and the pager, and leaves subclasses to add pages in setupPages.
 * BaseFragment calls initViews after initData and before initListener, so tabStrip, viewPager and
 * pagerAdapter are set by the time a subclass's initListener runs. A shadow listener shows or
 * hides a separate view whenever the strip reports a shadow change.
 */
package com.rennevel.aldalor.core.baseui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.widget.PagerSlidingTabStrip;
import unnamed.TabPagerAdapter;
import com.rennevel.aldalor.widget.imageview.HackyViewPager;

/**
 * 顶置tab切换基类
 */
public abstract class BaseViewPageFragment extends BaseFragment {

    protected PagerSlidingTabStrip tabStrip;
    protected HackyViewPager viewPager;
    protected TabPagerAdapter pagerAdapter;

    private View tabItemShape;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View inflateView(LayoutInflater inflater) {
        // Inflated with no parent, since BaseFragment returns this view itself from onCreateView.
        return inflater.inflate(R.layout.base_fragment_viewpage, null);
    }

    @Override
    public void initViews(View view) {
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabstrip);
        viewPager= (HackyViewPager) view.findViewById(R.id.pager);
        tabItemShape=view.findViewById(R.id.tab_item_shape);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabStrip, viewPager);
        // Pages are added only after the adapter has been built with both the strip and the pager.
        setupPages(pagerAdapter);
        tabStrip.setShadowListenner(shadowListener);
    }

    @Override
    public void onDestroy() {
        // Tabs are cleared before the base onDestroy runs.
        if (pagerAdapter != null)
            pagerAdapter.clearTabs();
        super.onDestroy();
    }
    private PagerSlidingTabStrip.ShadowListener shadowListener = new PagerSlidingTabStrip.ShadowListener() {

        @Override
        public void onShadowChanged(boolean tag) {
            if(tag)
                tabItemShape.setVisibility(View.VISIBLE);
            else
                tabItemShape.setVisibility(View.GONE);
        }
    };

    /**
     * 生成Fragment的默认tag，格式为 android:switcher:viewId:index
     */
    protected static String makePageTag(int viewId, long index) {
        // For example, viewId 5 and index 2 give "android:switcher:5:2".
        return "android:switcher:" + viewId + ":" + index;
    }

    protected abstract void setupPages(TabPagerAdapter adapter);

}
