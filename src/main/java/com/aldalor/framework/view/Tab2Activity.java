/*
 * Base activity for a bottom-menu tab screen built on support fragments. Subclasses register tabs
 * in initContent through addTab, which builds a text-and-icon view in the bottom menu and stores
 * the tab's fragment under its tab id. A tab click goes through selectTab, setCurrentTab,
 * switchFragment and updateTabSelection. Fragments are hidden and shown by tags made from the
 * class name and the tab id. currentTab is state shared by the fragment switch and the selection
 * highlight, and it is carried across recreation in the saved instance state.
 */
package com.aldalor.framework.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.aldalor.framework.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.StatService2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * 底部菜单
 */
public abstract class Tab2Activity extends AppCompatActivity {

    protected ViewGroup rootView;
    protected FrameLayout container;
    protected LinearLayout bottomMenu;
    /**
     * Id of the selected tab; it starts at 0, which onCreate treats as the first tab.
     */
    protected int currentTab;
    /**
     * Fragments by tab id, filled by addTab; switchFragment adds from here when no fragment with
     * the tab's tag exists yet.
     */
    private Map<Integer, Fragment> fragments = new HashMap<>();
    /**
     * Bottom menu views by tab id, used to move the selected state between tabs.
     */
    private Map<Integer, View> tabViews = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framework_layout);
        setTranslucentStatus(this);
        // initViews must run before the fragment is placed: it binds the container and the bottom
        // menu and calls initContent, which fills fragments.
        initViews();
        // On a fresh start the fragment registered under tab id 0 goes into the container; after
        // recreation the fragment manager restores fragments itself, so nothing is added.
        if (savedInstanceState == null) {
            replaceFragment(fragments.get(0), getFragmentTag(0));
        }
    }

    @TargetApi(19)
    private static void setTranslucentStatus(Activity activity) {
        // API 21 and up lays content out under a transparent status bar that the app draws behind;
        // API 19 and 20 use the translucent-status flag instead; older versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    protected void initViews() {
        rootView = (ViewGroup) findViewById(R.id.root);
        container = (FrameLayout) findViewById(R.id.container);
        bottomMenu = (LinearLayout) findViewById(R.id.bottomMenu);
        initContent();
    }

    public void replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragments sit in the container before adding this one under the
        // tag.
        transaction.replace(container.getId(), fragment, tag);
        transaction.commit();
    }

    public abstract void initContent();

    protected String getFragmentTag(int tabItemId) {
        // The tag is the concrete class's simple name plus the tab id, so HomeActivity with tab 2
        // gives HomeActivity2.
        return this.getClass().getSimpleName() + tabItemId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read in onRestoreInstanceState.
        outState.putInt("mCurrentTab", currentTab);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved tab is shown again by hiding and showing the same tag. The selected state then
        // moves from the first menu child to the saved tab's view; these views exist again because
        // onCreate rebuilt them through initContent.
        currentTab = savedInstanceState.getInt("mCurrentTab");
        switchFragment(currentTab, currentTab, new Bundle());
        bottomMenu.getChildAt(0).setSelected(false);
        getTabView(currentTab).setSelected(true);
        onTabSelected(currentTab);
    }

    /**
     * 切换Fragment
     *
     * @param turnTo
     * @param switchFrom
     * @param bundle
     */
    public void switchFragment(int turnTo, int switchFrom, Bundle bundle) {
        // Nothing happens unless the fragment being left is found by its tag. The target is shown
        // if it was added before; otherwise its registered fragment is added with its tag on first
        // visit. commitAllowingStateLoss lets the switch run even after state has been saved.
        Fragment targetFragment = findTabFragment(turnTo);
        Fragment currentFragment = findTabFragment(switchFrom);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (null != currentFragment) {
            transaction.hide(currentFragment);
            if (null != targetFragment) {
                transaction.show(targetFragment);
            } else {
                Fragment fragment = fragments.get(turnTo);
                transaction.add(R.id.container, fragment, getFragmentTag(turnTo));
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Null when no tab was added with this id.
     */
    private View getTabView(int position) {
        View view = tabViews.get(position);
        return view;
    }

    public void onTabSelected(int position) {

    }

    public Fragment findTabFragment(int position) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag(position));
        return fragment;
    }

    /**
     * The tab view is built first so its selected state follows currentTab; the fragment is only
     * stored here and is added to the container the first time it is switched to.
     */
    public void addTab(TabItem2 item2, int appearance, int textColor, Fragment fragment) {
        createTabView(item2, appearance, textColor);
        fragments.put(item2.tabId, fragment);
    }

    private void createTabView(TabItem2 item2, int appearance, int textColor) {
        final TextView tabView = new TextView(this);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Equal weights share the bottom menu width between the tabs.
        lparams.weight = 1;
        tabView.setGravity(Gravity.CENTER_HORIZONTAL);
        tabView.setText(item2.title);
        // Zero skips the text appearance or the colour and keeps the TextView defaults; textColor
        // must name a colour state list so that the selected state can change the colour.
        if (appearance != 0) {
            tabView.setTextAppearance(this, appearance);
        }
        if (textColor != 0) {
            tabView.setTextColor(getResources().getColorStateList(textColor));
        }
        tabView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(item2.iconRes), null, null);
        final int tabId = item2.tabId;
        // The tab id is kept as the view tag and read back on click.
        tabView.setTag(tabId);
        // A tab whose id equals currentTab starts selected, so tab 0 is highlighted at first.
        if (tabId == currentTab) {
            tabView.setSelected(true);
        }

        tabView.setLayoutParams(lparams);
        bottomMenu.addView(tabView);

        bottomMenu.setClickable(true);

        tabViews.put(tabId, tabView);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the tab switch.
                StatService2.logViewClick(v);
                int curentTab = (int) tabView.getTag();
                selectTab(curentTab);
            }
        });
    }

    public void selectTab(int tabId) {
        setCurrentTab(tabId, null);
    }

    public void setCurrentTab(final int tabItemId, final Bundle arg) {
        // Order matters: switchFragment needs the old currentTab to find the fragment to hide, and
        // updateTabSelection then changes currentTab, so onTabSelected receives the new id.
        if (currentTab != tabItemId) {
            switchFragment(tabItemId, currentTab, arg);
            updateTabSelection(tabItemId);

            onTabSelected(currentTab);
            resetMenuTranslation();
        } else {
            // Clicking the tab already shown calls onTabReselected instead of switching.
            onTabReselected(tabItemId, arg);
        }
    }

    public abstract void onTabReselected(int tabId, Bundle bundle);

    public void resetMenuTranslation() {
        // Puts the bottom menu back at its laid-out position if something has moved it vertically.
        if (bottomMenu.getTranslationY() != 0) {
            bottomMenu.setTranslationY(0);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void updateTabSelection(int tabId) {
        // Both the new and the current tab ids need views here; the selected state moves from the
        // old view to the new one before currentTab changes.
        if (currentTab != tabId) {
            View view = getTabView(tabId);
            view.setSelected(true);
            View prevView = getTabView(currentTab);
            prevView.setSelected(false);
            currentTab = tabId;
        }
    }

    public int getCurrentTabIndex() {
        return currentTab;
    }

    public void setTabIcon(int tabId, int iconId) {
        TextView tabView = (TextView) getTabView(tabId);
        // Tab ids with no view are ignored.
        if (tabView == null) {
            return;
        }
        tabView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(iconId), null, null);
    }

    //获取当前显示的Fragment
    public Fragment getCurrentFragment() {
        // Null if the current tab's fragment has not been added under its tag.
        return getSupportFragmentManager().findFragmentByTag(getFragmentTag(currentTab));
    }

    @Override
    public void onBackPressed() {
        // Any exception from the default back handling ends the activity instead of crashing it.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Title, icon drawable resource and id for one tab; the id keys both maps and the fragment
     * tag.
     */
    public static class TabItem2 {

        private String title;
        private int iconRes;
        private int tabId;

        public TabItem2(String title, int iconRes, int tabId) {
            this.title = title;
            this.iconRes = iconRes;
            this.tabId = tabId;
        }
    }
}
