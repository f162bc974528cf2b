/*
 * Tabbed screen built on BaseActivity and MyFragmentTabHost. Subclasses queue TabInfo entries with
 * addTab, then call setupTabs after setContentView, because it looks up the tab host in the
 * current layout. setupTabs creates one tab per entry in queue order, inflates an indicator from
 * getTabLayoutRes, lets bindTabView fill it, and selects the first tab. onResume replays a tab
 * change that the tab host recorded as pending while its state was lost.
 */
package com.rennevel.aldalor.core.baseui;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.widget.MyFragmentTabHost;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

public abstract class BaseFragmentTabHostActivity extends BaseActivity {

    protected MyFragmentTabHost tabHost;
    /**
     * List order is tab order, and the index is the position passed to bindTabView.
     */
    private List<TabInfo> tabs = new ArrayList<>();

    protected void setupTabs() {
        tabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setActivity(this);
        // Tab fragments are placed in the container_tab view through the support fragment manager.
        tabHost.setup(activity, getSupportFragmentManager(), R.id.container_tab);
        // 0 is LinearLayout.SHOW_DIVIDER_NONE.
        tabHost.getTabWidget().setShowDividers(0);
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo tabInfo = tabs.get(i);
            // The title doubles as the tab tag, so two tabs with the same title share a tag.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabInfo.title);

            View tabIndicator = LayoutInflater.from(getApplicationContext()).inflate(getTabLayoutRes(), null);
            bindTabView(tabIndicator, i, tabInfo);

            tabSpec.setIndicator(tabIndicator);
            // No arguments Bundle is given, so each fragment class is created with null arguments.
            tabHost.addTab(tabSpec, tabInfo.fragmentClass, null);
        }
        tabHost.setCurrentTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before onTabChanged so that the same pending tag is not replayed on
        // a later resume.
        if (tabHost != null && tabHost.stateLost && !TextUtils.isEmpty(tabHost.pendingTabTag)) {
            tabHost.stateLost = false;
            tabHost.onTabChanged(tabHost.pendingTabTag);
            Logger.error(tabHost.pendingTabTag + " 状态丢失恢复");
        }
    }

    public void addTab(TabInfo tabInfo) {
        tabs.add(tabInfo);
    }

    public abstract void bindTabView(View tabIndicatorView, int position, TabInfo tabInfo);

    public abstract int getTabLayoutRes();

    /**
     * Non-static inner class, so instances need an enclosing activity. imageRes is not read here
     * and is left for bindTabView.
     */
    public class TabInfo {
        public String title;
        public int imageRes;
        public Class<? extends Fragment> fragmentClass;

        public TabInfo(String title, int imageRes, Class<? extends Fragment> fragmentClass) {
            this.title = title;
            this.imageRes = imageRes;
            this.fragmentClass = fragmentClass;
        }
    }

}
