/*
 * Loads the auction hall's screen tabs through BuyerApi and turns each response into a list of
 * screens, one AuctionListFragment3 per screen, and a selected screen. loadAuctions stores the
 * filter and sends the request with this object as callback. handleResult then rebuilds the
 * screens and fragments and hands the result to the view. The selection is held as both screenId
 * and tabIndex, which handleResult, selectScreen and setPageIndex keep in step. getScreen and
 * getState read it back, so they are only meaningful after a successful load.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AuctionHallPresenter2 extends RequestCallback implements AuctionHallLoader {
    private SimpleAuctionListView view;
    /**
     * Only cleared and refilled, never replaced, so a list obtained earlier from getScreens
     * reflects later loads.
     */
    private List<Screen> screens = new ArrayList<>();
    private List<Auction> auctions = new ArrayList<>();
    private BuyerApi dataManager;

    /**
     * Taken from the last successful response, passed to every fragment that updateScreens
     * creates, and returned by getTabVersion2.
     */
    private String tabVersion;
    /**
     * Screen ID to fragment, in the same order as screens; rebuilt by updateScreens, and load()
     * adds or replaces single entries.
     */
    private LinkedHashMap<String, AuctionListFragment3> tabDataMap = new LinkedHashMap<>();

    private String screenId;
    /**
     * Position of screenId within screens; getCount returns this index, not the number of screens.
     */
    private int tabIndex;

    /**
     * Set by loadAuctions or setFilter and read by isMerged to decide whether a merged screen is
     * built.
     */
    private CarSearchFilter filter;

    @Override
    public void onSuccess(Object resultData) {
        // The cast assumes this callback is only used for requests that answer with
        // Result<AuctionCarList>; any other type throws ClassCastException here.
        handleResult((Result<AuctionCarList>) resultData);
    }

    public AuctionHallPresenter2(SimpleAuctionListView view) {
        this.view = view;
        dataManager = BuyerApi.getInstance();
    }

    @Override
    public void onLoadStart() {
        // The static AuctionListFragment3.hasChange flag is shared with the fragments; while it is
        // 1 the loading indicator is not shown.
        if (!isLoading()) {
            view.showLoading();
        }
    }

    private boolean isLoading() {
        return AuctionListFragment3.hasChange == 1;
    }

    @Override
    public void onError(Throwable e, int code, String msg) {
        // Cleared on failure as well as on success, so the next load shows the loading indicator
        // again.
        AuctionListFragment3.hasChange = 0;
        view.showError(e, code, msg);
    }

    public void handleResult(Result<AuctionCarList> result) {
        // Server time is recorded before the result code is checked, so failed responses update it
        // too.
        AppContext.getInstance().setServerTime(result.getTimestamp());
        AuctionListFragment3.hasChange = 0;
        if (result.getResultCode() == 0) {
            result.getResultData().getIsOpenZhiFenQi();

            List<Screen> newScreens = result.getResultData().getTabs();

            // Without tabs, a bid or follow filter shows one merged screen
            if (newScreens == null && isMerged()) {
                newScreens = new ArrayList<>();
                Screen screen = new Screen();
                screen.setName("合并场次");
                // Start and end are both the current time in milliseconds, written as decimal
                // text.
                screen.setStartTime(""+System.currentTimeMillis());
                screen.setEndTime(""+System.currentTimeMillis());
                if (result.getResultData() != null) {
                    screen.setTotal(result.getResultData().getTotal());
                }
                newScreens.add(screen);
            }

            if (newScreens == null) {
                // From here on newScreens is never null, which the size check and updateScreens
                // depend on.
                newScreens = new ArrayList<>();
            }

            tabVersion = result.getResultData().getTabVersion();

            if (newScreens.size() != 0){
                // The previous selection is kept when its ID is still in the new list, and
                // selectScreen moves tabIndex to its new position. Example: selected "B" and new
                // IDs [A,B,C] give tabIndex 1; new IDs [A,C] fall back to A with tabIndex 0. An
                // empty list leaves screenId and tabIndex unchanged.
                if(TextUtils.isEmpty(screenId) || !selectScreen(newScreens,screenId)){
                    screenId = newScreens.get(0).getScreenID();
                    tabIndex = 0;
                }
            }

            // Screens and fragments are replaced before the view gets the result, so the view
            // reads the new tabs.
            updateScreens(newScreens);



            view.showResult(result);

        } else {
            view.showFailure(result);
        }

    }

    /**
     * Returns true on the first screen whose ID equals screenId and sets tabIndex to its position
     * as a side effect. Each screen in the list must have a non-null ID, or the equals call
     * throws.
     */
    private boolean selectScreen(List<Screen> screens,String screenId){
        if(screens == null || screens.size() <=0 || TextUtils.isEmpty(screenId))
            return false;
        for(int i = 0; i <screens.size();i++){
            if(screens.get(i).getScreenID().equals(screenId)) {
                tabIndex = i;
                return true;
            }
        }
        return false;

    }

    @Override
    public void loadAuctions(int page, int size, CarSearchFilter filter) {
        this.filter =  filter;
        dataManager.newScreenTabList("AuctionHall", page, size,
                this.filter, 1, this);
    }
    public CarSearchFilter getFilter(){
        return this.filter;
    }

    @Override
    public void setFilter(CarSearchFilter filter) {
        this.filter = filter;
    }

    @Override
    public String getTabVersion2() {
        return tabVersion;
    }

    @Override
    public String getSubtitle() {
        return screenId;
    }


    /**
     * Builds a new fragment for every screen, passing its position and the current tabVersion, so
     * handleResult must set tabVersion first. Old fragments, including those added through load(),
     * are dropped. If two screens share an ID, the later fragment replaces the earlier one in the
     * map, while screens keeps both entries.
     */
    public void updateScreens(List<Screen> newScreens) {
        LinkedHashMap<String, AuctionListFragment3> newDataMap = new LinkedHashMap<>();

        for (int i = 0; i < newScreens.size(); i++) {
            Screen screen = newScreens.get(i);
            String key = screen.getScreenID();
            AuctionListFragment3 frag;
            frag = AuctionListFragment3.newInstance(screen, i, tabVersion);
            newDataMap.put(key, frag);
        }

        screens.clear();
        screens.addAll(newScreens);

        this.tabDataMap.clear();
        this.tabDataMap.putAll(newDataMap);
    }

    @Override
    public List<Screen> getScreens() {
        return screens;
    }

    @Override
    public int getCount() {
        return tabIndex;
    }


    @Override
    public void setPageIndex(int position) {
        if(screens.size()!=0) {
            this.screenId = screens.get(position).getScreenID();
        }else{
            this.screenId = null;
        }
        this.tabIndex = position;
    }

    @Override
    public Screen getScreen() {
        // Linear search by ID; returns null when screenId is null or no longer among the screens.
        for (Screen screen : screens) {
            if (screen.getScreenID().equals(screenId)) {
                return screen;
            }
        }
        return null;
    }

    @Override
    public Fragment getState() {
        // Null when nothing is selected or no fragment is registered under the selected ID.
        return tabDataMap.get(screenId);
    }

    @Override
    public void loadListPage(int position, int page, CarSearchFilter searchFilter,
                               int sortIndex, Screen screen, String ranges) {

    }

    @Override
    public void loadList(int position, int page, String ranges, Screen screen, CarSearchFilter filter, boolean reload) {

    }

    public boolean isMerged(){
        // True only when a filter is set and either its bid flag or its follow flag is exactly
        // "1".
        return getFilter()!=null && ("1".equals(getFilter().getHasBid())|| "1".equals(getFilter().getHasFollow()));
    }

    @Override
    public void load(String tag, BaseListFragment frag) {
        // The cast requires an AuctionListFragment3; an existing entry under the same tag is
        // replaced.
        tabDataMap.put(tag, (AuctionListFragment3) frag);
    }

    @Override
    public int indexOf(String name) {
        // Matches by display name, not ID, and returns the first match. Returns -1 for an empty
        // name, an empty screen list or no match.
        if (AppUtils.isNotEmpty(this.screens) && !TextUtils.isEmpty(name)) {
            for(int i=0; i<this.screens.size(); i++) {
                if(TextUtils.equals(this.screens.get(i).getName(), name)) {
                    return i;
                }
            }
        }
        return -1;
    }
    @Override
    public void cancelRequest(String tag) {
        dataManager.sendBatch(tag);
    }

}
