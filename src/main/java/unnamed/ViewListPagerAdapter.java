/*
 * Pages a fixed list of prebuilt Views in a ViewPager. instantiateItem adds the view at a position
 * to the container and returns that view as the page key. isViewFromObject matches by identity,
 * and destroyItem removes the same view, so views are reattached rather than rebuilt.
 */
package unnamed;

import androidx.viewpager.widget.PagerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 适用于ViewPager 放View的Adapter
 */
public class ViewListPagerAdapter extends PagerAdapter {
	private Context context;

	/**
	 * viewpager显示的view视图
	 */
	private List<View> views;

	/**
	 * 构造函数
	 * 
	 * @param views
	 *            显示的视图
	 */
	public ViewListPagerAdapter(Context context, List<View> views) {
		this.context = context;
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is removed by looking up the position in the list, so the list must not be
		// reordered while its pages are attached.
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

}
