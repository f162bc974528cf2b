/*
 * Base activity for a bottom-navigation screen built in code with platform fragments. A vertical
 * layout holds a weighted black content frame above a padded navigation bar. The content frame's
 * id is saved and reused on recreation so that restored fragments go back into the same container.
 * A fragment is added only when that container is empty.
 */
package com.aldalor.framework.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aldalor.framework.R;

import java.util.List;

/**
 * 底部菜单
 */
public abstract class TabActivity extends Activity {


    /**
     * 当前选中的TAB序号
     */
    private int currentPosition;

    /**
     * Tab菜单显示的Fragments
     */
    private List<Fragment> fragments;

    /**
     * 底部导航条容器
     */
    protected LinearLayout navigationBar;

    /**
     * Fragment内容显示容器
     */
    protected FrameLayout contentContainer;

    /**
     * Bundle key for the content container's view id.
     */
    private static final String KEY_CONTAINER_ID = "tab_content_container_id";

    /**
     * 恢复时沿用的内容容器id
     */
    private int containerId = View.NO_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored start reuses the saved container id so restored fragments find their container.
        if (savedInstanceState != null) {
            // With NO_ID as the default, a missing key falls back to a freshly generated id.
            containerId = savedInstanceState.getInt(KEY_CONTAINER_ID, View.NO_ID);
        }
        initLayout();
    }


    protected void initLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setFitsSystemWindows(true);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentContainer = new FrameLayout(this);
        // generateViewId gives an id that does not clash with resource ids; reusing the saved id
        // lets the fragment manager match restored fragments to this frame.
        contentContainer.setId(containerId != View.NO_ID ? containerId : View.generateViewId());
        contentContainer.setBackgroundColor(getResources().getColor(android.R.color.black));
        // Weight 1 lets the content frame fill the height that the navigation bar leaves.
        linearParams.weight = 1;
        contentContainer.setLayoutParams(linearParams);

        // 5dp converted to pixels for the bar's top and bottom padding, for example 10px at
        // density 2.
        int dp5 = dpToPx(5);
        linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        navigationBar = new LinearLayout(this);
        navigationBar.setBackgroundResource(R.drawable.default_navigation_bg);
        navigationBar.setPadding(0, dp5, 0, dp5);
        navigationBar.setLayoutParams(linearParams);

        layout.addView(contentContainer);
        layout.addView(navigationBar);

        initFragments();
        // Only an empty container gets the fragment at currentPosition, so a restored fragment is
        // not joined by a new copy; initFragments must have filled the list first.
        if (getFragmentManager().findFragmentById(contentContainer.getId()) == null) {
            addFragment(fragments.get(currentPosition));
        }

        // The add is committed before setContentView, but commit only schedules it, so the
        // container is attached by the time it runs.
        setContentView(layout);
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id is saved only once the container exists.
        if (contentContainer != null) {
            outState.putInt(KEY_CONTAINER_ID, contentContainer.getId());
        }
    }

    public abstract void initFragments();

    public void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Adds without a tag and without removing what is there, so repeated calls stack fragments
        // in the container.
        transaction.add(contentContainer.getId(), fragment);
        transaction.commit();
    }

}
