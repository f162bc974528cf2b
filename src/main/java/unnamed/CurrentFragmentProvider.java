/*
 * Lets a caller ask a paged screen for its visible page.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/**
 * 带分页的页面：返回当前显示的那一页。
 */
public interface CurrentFragmentProvider {

    Fragment getCurrentFragment();
}
