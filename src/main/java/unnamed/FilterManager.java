/*
 * Wraps BuyerApi requests for a hall's screen list and car list; the inner LoadCallback handles
 * both answers. On success it replaces the stored screens when the response has tabs, records the
 * tab version as listKey, and resets the selection to 0 if it no longer fits. It then passes the
 * result to the host fragment. Failures go to host.handleResult or host.onLoadError. The
 * selection, screens and listKey back all the getters, and list fragments stay cached by screen id
 * until clearSession.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.aldalor.netauction.core.base.BaseFilterFragment;
import com.aldalor.netauction.core.base.BaseListFragment;
import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆大厅（拍卖大厅、收车大厅、车云宝）的场次：按筛选条件请求场次列表（newScreenTabList，大厅类型取
 * 页面的 getFilterType），记住选中的场次和各场次的列表页，结果交给页面（LoadListener）。
 */
public class FilterManager {

    /**
     * Request tag used by both loads; the cancel methods take their own tag argument.
     */
    private static final String TAG = "AuctionHall";

    private final BaseFilterFragment host;
    private final BuyerApi api = BuyerApi.getInstance();
    private final List<Screen> screens = new ArrayList<>();
    /**
     * Keyed by screen id; getCurrentFragment looks up by the current id, which is null when there
     * is no screen.
     */
    private final Map<String, BaseListFragment> fragments = new HashMap<>();
    private int currentTab;
    private int currentType;
    private String listKey;

    public FilterManager(BaseFilterFragment host) {
        this.host = host;
    }

    /** 按筛选条件请求第 page 页（每页 size 条）的场次列表。 */
    public void loadPage(int page, int size, AuctionFilter filter) {
        int hallType = host.getFilterType();
        // 收车大厅为 0，车云宝为 1
        currentType = hallType == 2 ? 1 : 0;
        api.newScreenTabList(TAG, page, size, filter, hallType, new LoadCallback());
    }

    /**
     * 按筛选条件直接请求车辆列表（sort 为排序方式，screen 为 null 时不限场次，tabVersion 为上次结果的场次列表版本）。
     */
    public void loadAuctionList(int page, int size, AuctionFilter filter, int sort, Screen screen, String tabVersion) {
        // Does not change currentType; only loadPage sets it.
        api.getListR2R(TAG, page, size, filter, sort, screen, tabVersion, new LoadCallback());
    }

    /** 取消以 tag 发出的请求。 */
    public void cancelRequests(String tag) {
        api.sendBatch(tag);
    }

    private class LoadCallback extends RequestCallback<Result<AuctionCarList>> {
        @Override
        protected void onSuccess(Result<AuctionCarList> result) {
            if (result == null || result.getResultCode() != 0 || result.getResultData() == null) {
                // A null result is dropped with no callback; a non-null failure goes to the host.
                if (result != null) {
                    host.handleResult(result);
                }
                return;
            }
            // A response without tabs keeps the previous screens, so the current selection still
            // refers to the old list.
            if (result.getResultData().getTabs() != null) {
                screens.clear();
                screens.addAll(result.getResultData().getTabs());
            }
            // Overwritten on every successful response, even with null.
            listKey = result.getResultData().getTabVersion();
            // Keeps the selection in range after the list shrinks, e.g. tab 4 selected and 3
            // screens returned resets to 0.
            if (currentTab >= screens.size()) {
                currentTab = 0;
            }
            host.onLoadSuccess(result);
        }

        @Override
        public void onError(Throwable error, int code, String msg) {
            host.onLoadError(error, code, msg);
        }
    }

    public List<Screen> getScreens() {
        return screens;
    }

    public void selectTab(int index) {
        // No range check here; an index past the end makes getCurrentScreen return null until a
        // successful load resets it.
        currentTab = index;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getCurrentTabIndex() {
        return currentTab;
    }

    /** 收车大厅为 0，车云宝为 1（最近一次请求的大厅）。 */
    public int getCurrentType() {
        return currentType;
    }

    /** 当前场次，没有场次时为 null。 */
    public Screen getCurrentScreen() {
        // Bounds are checked here, so callers get null instead of an exception.
        return currentTab >= 0 && currentTab < screens.size() ? screens.get(currentTab) : null;
    }

    public Screen getHallScreen() {
        return getCurrentScreen();
    }

    public String getCurrentScreenId() {
        Screen screen = getCurrentScreen();
        return screen != null ? screen.getScreenID() : null;
    }

    public String getScreenId() {
        return getCurrentScreenId();
    }

    public String getCurrentTabKey() {
        return getCurrentScreenId();
    }

    /** 场次列表的版本，列表页请求车辆时带上。 */
    public String getListKey() {
        return listKey;
    }

    /** 新建列表页时用的会话号：当前场次列表的版本。 */
    public String newSessionId() {
        return listKey;
    }

    public void putFragment(String screenId, BaseListFragment fragment) {
        fragments.put(screenId, fragment);
    }

    public Fragment getCurrentFragment() {
        // Null when no fragment was stored under the current screen id.
        return fragments.get(getCurrentScreenId());
    }

    /** 名称为 name 的场次的位置，没有时为 -1。 */
    public int indexOfScreen(String name) {
        for (int i = 0; i < screens.size(); i++) {
            // The match is exact and case-sensitive, the first match wins, and a null name never
            // matches.
            if (name != null && name.equals(screens.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** 取消以 tag 发出的请求，丢掉各场次的列表页。 */
    public void clearSession(String tag) {
        api.sendBatch(tag);
        // Only the fragment cache is emptied; screens, selection and listKey remain.
        fragments.clear();
    }

    public void clear(String tag) {
        clearSession(tag);
    }
}
