/*
 * Loads the auction hall's screen tabs through BuyerApi and keeps one list fragment for each
 * screen. loadScreens stores the filter and starts the request with this object as the callback.
 * onSuccess hands the reply to handleResult, which records the server time and tab version, may
 * build a merged placeholder screen, rebuilds screens and fragments through setScreens, and then
 * tells the view. setPageIndex picks the current screen by index, and getScreen, getSubtitle and
 * getState look it up by its ID. The static AuctionListFragment5.hasChange flag is shared with
 * that fragment class and is reset to 0 whenever a reply or an error arrives.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AuctionHallPresenter extends RequestCallback implements AuctionHallContract {

    private List<Screen> screens = new ArrayList<>();
    private List<Auction> auctions = new ArrayList<>();
    /**
     * Maps screen ID to the fragment for that screen. Insertion order follows the tab order, and
     * load can replace an entry.
     */
    private LinkedHashMap<String, BaseListFragment> itemPresenters = new LinkedHashMap<>();
    private CarSearchFilter config;
    private BuyerApi requestManager;

    private String tabVersion;
    private String selectedScreenId;
    private int selectedIndex;
    private SimpleAuctionListView view;

    public AuctionHallPresenter(SimpleAuctionListView view) {
        this.view = view;
        requestManager = BuyerApi.getInstance();
    }

    @Override
    public void onSuccess(Object object) {
        Result<AuctionCarList> data = (Result<AuctionCarList>) object;
        handleResult(data);
    }

    @Override
    public void onStart() {
        // The progress indicator is hidden only when hasChange is not 1. When it is 1, the view's
        // indicator is left as it is.
        if (!isRefreshing()) {
            view.hideProgress();
        }
    }

    private boolean isRefreshing() {
        return AuctionListFragment5.hasChange == 1;
    }

    @Override
    public void onError(Throwable e, int responseCode, String errorMsg) {
        // The flag is cleared on failure as well as on success, so a failed refresh does not leave
        // it set.
        AuctionListFragment5.hasChange = 0;
        view.onError(e, responseCode, errorMsg);
    }

    public void handleResult(Result<AuctionCarList> result) {
        // The server time is recorded before the result code is checked, so replies with a
        // non-zero code update it too.
        AppContext.getInstance().setServerTime(result.getTimestamp());
        AuctionListFragment5.hasChange = 0;
        if (result.getResultCode() != 0) {
            view.onResult(result);
            return;
        }

        result.getResultData().getIsOpenZhiFenQi();


        List<Screen> screens = result.getResultData().getTabs();

        //如果选择的是我关注的或我出价的，则合并场次
        if (screens == null) {
            // With no tabs in the reply, the list starts empty. Only when shouldMergeSessions
            // holds does it get one synthetic screen, whose start and end are the current time in
            // milliseconds as text and whose total comes from the reply.
            screens = new ArrayList<>();
            if (shouldMergeSessions()) {
                screens = new ArrayList<>();
                Screen screen = new Screen();
                screen.setName("合并场次");
                screen.setStartTime(System.currentTimeMillis() + "");
                screen.setEndTime(System.currentTimeMillis() + "");
                if (result.getResultData() != null) {
                    screen.setTotal(result.getResultData().getTotal());
                }
                screens.add(screen);
            }
        }

        this.tabVersion = result.getResultData().getTabVersion();
        // When a filter with conditions is active, the selection jumps to the first screen. An
        // empty list keeps the previous selection.
        if (screens.size() != 0) {
            if (config != null && config.hasConditions()) {
                this.selectedScreenId = screens.get(0).getScreenID();
                this.selectedIndex = 0;
            }
        }
        this.setScreens(screens);
        view.onAuctionCarsLoaded(result);
    }

    private Screen createDealerScreen() {
        Screen screen = new Screen();
        screen.setName("车商车源");
        screen.setStartTime(System.currentTimeMillis() + "");
        screen.setEndTime(System.currentTimeMillis() + "");
        return screen;
    }


    @Override
    public void loadScreens(int page, int pageSize, CarSearchFilter config) {
        this.config = config;
        requestManager.newScreenTabList("AuctionHall", page, pageSize, this.config, 2, this);
    }

    @Override
    public void loadAuctionsWithText(int page, int pageSize, String text, Screen screen, CarSearchFilter config, boolean isHot) {
    }

    @Override
    public void loadAuctions(int page, int pageSize, CarSearchFilter config, int type, Screen screen, String text) {
    }

    public CarSearchFilter getConfig() {
        return config;
    }

    @Override
    public void setConfig(CarSearchFilter config) {
        this.config = config;
    }

    @Override
    public String getTabVersion() {
        return tabVersion;
    }

    @Override
    public int indexOf(String id) {
        return 0;
    }

    @Override
    public String getSubtitle() {
        return selectedScreenId;
    }

    public void setScreens(List<Screen> screens) {
        // Both collections are cleared first, so each call fully replaces the earlier screens and
        // fragments.
        this.screens.clear();
        this.itemPresenters.clear();
        LinkedHashMap<String, BaseListFragment> map = new LinkedHashMap<>();

        for (int i = 0; i < screens.size(); i++) {
            Screen screen = screens.get(i);
            // Each fragment gets the screen's position and the current tabVersion, which is why
            // handleResult assigns tabVersion before calling this method.
            AuctionListFragment5 presenter = AuctionListFragment5.newInstance(screen, i, tabVersion);
            // Screens that share an ID keep only the last fragment in the map, while the screen
            // list keeps every screen.
            map.put(screen.getScreenID(), presenter);
        }
        this.screens.addAll(screens);

        //车商
        if (AppUtils.isDealer()) {
            Screen screen = createDealerScreen();
            this.screens.add(screen);
            BaseListFragment presenter = BaseListFragmentImpl.newInstance(screen, 0, "");
            map.put(screen.getScreenID(), presenter);
        }

        this.itemPresenters.putAll(map);
    }

    @Override
    public List<Screen> getScreens() {
        return screens;
    }

    @Override
    public int getCount() {
        return selectedIndex;
    }

    @Override
    public void setPageIndex(int index) {
        // The index is not range-checked. With screens present, an index outside 0..size-1 throws.
        // With none, the selected ID becomes null while selectedIndex still takes the given value.
        if (screens.size() != 0) {
            selectedScreenId = screens.get(index).getScreenID();
        } else {
            selectedScreenId = null;
        }
        this.selectedIndex = index;
    }

    @Override
    public Screen getScreen() {
        for (Screen screen : screens) {
            // Matches the selected ID against each screen's own ID and returns null when nothing
            // matches, including when no screen has been selected.
            if (screen.getScreenID().equals(selectedScreenId)) {
                return screen;
            }
        }
        return null;
    }

    @Override
    public Fragment getState() {
        // Returns null until a screen is selected, or when the selected ID has no fragment in the
        // map.
        return itemPresenters.get(selectedScreenId);
    }

    @Override
    public void cancelRequests(String label) {
        requestManager.sendBatch(label);
    }

    /**
     * A merge is wanted when the filter's has-bid or has-follow field is the string "1". A null
     * filter means no merge.
     */
    public boolean shouldMergeSessions() {
        return getConfig() != null &&
                ("1".equals(getConfig().getHasBid()) || "1".equals(getConfig().getHasFollow()));
    }

    @Override
    public void load(String id, BaseListFragment fragment) {
        itemPresenters.put(id, fragment);
    }
}
