/*
 * Extends FilterView with paging over a list of Screen tabs: counting them, finding an index by
 * key, selecting a page, and loading a key into a BaseListFragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import com.aldalor.netauction.core.model.Screen;

import java.util.List;

public interface ScreenTabs extends FilterView {

    String getSubtitle();

    Screen getScreen();

    int getCount();

    Fragment getState();

    List<Screen> getScreens();

    int indexOf(String key);

    void load(String filterKey, BaseListFragment curFrag);

    void setPageIndex(int index);
}
