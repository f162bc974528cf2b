/*
 * Keeps a ViewPager and a PagerSlidingTabStrip in step with one list of TabInfo pages. The
 * constructor sets this adapter on the pager and binds the strip to it. addTab then inflates a tab
 * view for the strip and appends the page in the same order, so strip index and page position
 * match. Fragments are created from the stored class name and arguments when the pager asks for a
 * position, and the one the pager marks as primary is kept for getCurrentFragment.
 */
package unnamed;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

@SuppressLint("Recycle")
public class TabPagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<TabInfo> pages = new ArrayList<TabInfo>();
	private final Context context;
	private final ViewPager viewPager;
	protected PagerSlidingTabStrip tabStrip;
	private Fragment currentFragment;

	public TabPagerAdapter(FragmentManager fm, PagerSlidingTabStrip tabStrip,
			ViewPager viewPager) {
		super(fm);
		// The pager's context is used both to inflate tab views and to create fragments.
		context = viewPager.getContext();
		this.tabStrip = tabStrip;
		this.viewPager = viewPager;
		this.viewPager.setAdapter(this);
		this.tabStrip.setViewPager(this.viewPager);
	}

	/**
	 * 添加一个默认带底部分割线的tab
	 * 
	 * @param title
	 * @param id
	 * @param fragment
	 * @param args
	 */
	public void addTab(String title, String id, Class<?> fragment, Bundle args) {
		addPage(new TabInfo(title, id, fragment, args), true);
	}

	/**
	 * 添加一个带tab
	 * 
	 * @param title
	 * @param id
	 * @param fragment
	 * @param args
	 * @param showDivider
	 */
	public void addTab(String title, String id, Class<?> fragment, Bundle args, boolean showDivider) {
		addPage(new TabInfo(title, id, fragment, args), showDivider);
	}

	private void addPage(TabInfo page, boolean showDivider) {
		// A null page is ignored and adds no tab.
		if (page == null)
			return;
		// 自定义样式
		View tabItem = LayoutInflater.from(context).inflate(
				R.layout.base_fragment_viewpage_tab_item, null, false);
		TextView tab_title = (TextView) tabItem.findViewById(R.id.tab_title);
		tab_title.setText(page.title);

		// Tabs added through the four-argument addTab keep their divider; only showDivider false
		// hides it.
		if (!showDivider) {
			View divider = tabItem.findViewById(R.id.tab_split);
			divider.setVisibility(View.GONE);
		}

		tabStrip.addTabView(tabItem);
		pages.add(page);
		// Tells the pager the page count has grown.
		this.notifyDataSetChanged();
	}

	public void clearTabs() {
		if (pages.isEmpty()) {
			return;
		}
		// The pager is not notified here; it sees the new count at the next addTab.
		tabStrip.removeAllTabs();
		pages.clear();
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it has no fragment stored for the position,
		// and each call builds a new instance from the class name and the stored Bundle.
		TabInfo page = pages.get(position);
		return Fragment.instantiate(context, page.fragmentClass.getName(),
				page.arguments);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pages.get(position).title;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Stays null until the pager first sets a primary item.
		currentFragment = (Fragment) object;
		super.setPrimaryItem(container, position, object);
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager remove and re-add every current item on each
		// notifyDataSetChanged, so positions stay in line after tabs change.
		return PagerAdapter.POSITION_NONE;
	}

}
