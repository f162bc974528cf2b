/*
 * Holds the tabs of one auction hall and one list page per tab, keyed by screen id. requestScreens
 * stores the filter and sends the tab request with this object as the callback. onSuccess fixes
 * the selection, rebuilds tabs and pages through setScreens and then hands the result to the view,
 * while onError only forwards. The selection lives in currentScreenId and currentPosition. The
 * hasChange flag is a static field of the hall's list page class; it is read in onStart and reset
 * on every response.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 拍卖大厅的场次：请求场次标签列表（newScreenTabList），按场次顺序为每个场次准备一个列表页，
 * 记住当前选中的场次。结果交给页面的 onAuctionCarsLoaded，失败交给 onError。
 * 收车大厅（AuctionHallFragment2）的场次页是 AuctionListFragment5，其余大厅是 AuctionListFragment3。
 */
public class ScreenManager extends RequestCallback<Result<AuctionCarList>> {

    /**
     * Fixed hall-type argument sent with every tab request.
     */
    private static final int HALL_TYPE = 2;

    private final SimpleAuctionListView view;
    private final BuyerApi api = BuyerApi.getInstance();
    private final List<Screen> screens = new ArrayList<>();
    /**
     * Insertion-ordered, so iteration follows tab order. A repeated screen id keeps its first
     * place but holds the last page put.
     */
    private final LinkedHashMap<String, BaseListFragment> fragments = new LinkedHashMap<>();
    private CarSearchFilter condition;
    private String tabVersion;
    private String currentScreenId;
    private int currentPosition;

    public ScreenManager(SimpleAuctionListView view) {
        this.view = view;
    }

    /** 请求场次列表，condition 为当前筛选条件 */
    public void requestScreens(int page, int size, CarSearchFilter condition) {
        // Kept for onSuccess, which judges the response against this filter. A newer call replaces
        // it even while an older response is still pending.
        this.condition = condition;
        api.newScreenTabList("AuctionHall", page, size, condition, HALL_TYPE, this);
    }

    @Override
    public void onStart() {
        // 列表有变化（hasChange 为 1）时保留加载中，由列表页自己收起
        if (getHasChange() != 1) {
            view.hideProgress();
        }
    }

    @Override
    protected void onSuccess(Result<AuctionCarList> result) {
        AppContext.getInstance().setServerTime(result.getTimestamp());
        // Reset here and in onError, so a set flag affects only the onStart calls made before the
        // next response.
        clearHasChange();
        // A non-zero code or missing data goes to view.onResult and leaves tabs, pages and
        // selection as they were.
        if (result.getResultCode() != 0 || result.getResultData() == null) {
            view.onResult(result);
            return;
        }
        List<Screen> tabs = result.getResultData().getTabs();
        // 只看我关注的或我出价的车时没有场次，合成一个“合并场次”
        if (tabs == null) {
            tabs = new ArrayList<>();
            // Without a bid or follow filter, a null tab list stays empty, so no selection is made
            // and only the dealer tab, if any, is built.
            if (isMergedSessions()) {
                Screen merged = new Screen();
                merged.setName("合并场次");
                merged.setStartTime(System.currentTimeMillis() + "");
                merged.setEndTime(System.currentTimeMillis() + "");
                merged.setTotal(result.getResultData().getTotal());
                tabs.add(merged);
            }
        }
        tabVersion = result.getResultData().getTabVersion();
        // 有筛选条件时、或还没有选中（选中的场次已不在列表里）时回到第一个场次
        if (!tabs.isEmpty() && (condition != null && condition.hasConditions() || indexOf(tabs, currentScreenId) < 0)) {
            currentScreenId = tabs.get(0).getScreenID();
            currentPosition = 0;
        }
        // tabVersion is set above first because every page is created with it.
        setScreens(tabs);
        view.onAuctionCarsLoaded(result);
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        clearHasChange();
        view.onError(error, code, msg);
    }

    /** 重建场次和各场次的列表页；车商另有一个“车商车源”场次 */
    private void setScreens(List<Screen> newScreens) {
        // Both collections are replaced wholesale, so pages stored earlier through putFragment are
        // dropped.
        screens.clear();
        fragments.clear();
        for (int i = 0; i < newScreens.size(); i++) {
            Screen screen = newScreens.get(i);
            // i is the tab's index in the server list; the dealer tab below is created with 0 and
            // an empty version.
            fragments.put(screen.getScreenID(), isReceiveCarHall()
                    ? AuctionListFragment5.newInstance(screen, i, tabVersion)
                    : AuctionListFragment3.newInstance(screen, i, tabVersion));
        }
        screens.addAll(newScreens);
        if (AppUtils.isDealer()) {
            Screen dealer = new Screen();
            dealer.setName("车商车源");
            dealer.setStartTime(System.currentTimeMillis() + "");
            dealer.setEndTime(System.currentTimeMillis() + "");
            screens.add(dealer);
            fragments.put(dealer.getScreenID(), BaseListFragmentImpl.newInstance(dealer, 0, ""));
        }
    }

    private boolean isReceiveCarHall() {
        return view instanceof AuctionHallFragment2;
    }

    /** 列表页记下的“场次有变化”标记（1 为有变化） */
    private int getHasChange() {
        return isReceiveCarHall() ? AuctionListFragment5.hasChange : AuctionListFragment3.hasChange;
    }

    private void clearHasChange() {
        if (isReceiveCarHall()) {
            AuctionListFragment5.hasChange = 0;
        } else {
            AuctionListFragment3.hasChange = 0;
        }
    }

    private static int indexOf(List<Screen> tabs, String screenId) {
        for (int i = 0; i < tabs.size(); i++) {
            // Null ids never match, so a null screenId always gives -1.
            if (tabs.get(i).getScreenID() != null && tabs.get(i).getScreenID().equals(screenId)) {
                return i;
            }
        }
        return -1;
    }

    /** 筛选了“我出价的”或“我关注的” */
    private boolean isMergedSessions() {
        return condition != null && ("1".equals(condition.getHasBid()) || "1".equals(condition.getHasFollow()));
    }

    public List<Screen> getScreens() {
        return screens;
    }

    /** 选中第 position 个场次 */
    public void setCurrentPosition(int position) {
        // position must lie within screens. With an empty list the id becomes null, but position
        // is still stored.
        currentScreenId = screens.isEmpty() ? null : screens.get(position).getScreenID();
        currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getCurrentIndex() {
        return currentPosition;
    }

    public String getCurrentScreenId() {
        return currentScreenId;
    }

    public String getCurrentKey() {
        return currentScreenId;
    }

    /** 当前场次，没有选中或已不在列表里时为 null */
    public Screen getCurrentScreen() {
        for (Screen screen : screens) {
            if (screen.getScreenID() != null && screen.getScreenID().equals(currentScreenId)) {
                return screen;
            }
        }
        return null;
    }

    /** 当前场次的列表页，没有时为 null */
    public Fragment getCurrentFragment() {
        return fragments.get(currentScreenId);
    }

    /** 记下（或替换）某场次的列表页 */
    public void putFragment(String screenId, BaseListFragment fragment) {
        fragments.put(screenId, fragment);
    }

    /** 场次 id 在列表中的位置，没有时为 -1 */
    public int indexOfScreen(String screenId) {
        for (int i = 0; i < screens.size(); i++) {
            if (screens.get(i).getScreenID() != null && screens.get(i).getScreenID().equals(screenId)) {
                return i;
            }
        }
        return -1;
    }

    /** 场次列表的版本，列表页请求车辆时带上 */
    public String getSearchKey() {
        return tabVersion;
    }

    /** 取消以 tag 发出的请求 */
    public void detach(String tag) {
        api.sendBatch(tag);
    }
}
