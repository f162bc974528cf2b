package unnamed;

import com.aldalor.netauction.core.model.Screen;

/**
 * Loads the pages of an auction hall list into its view. The two presenters name the same steps
 * differently (AuctionPresenter: loadList/loadListPage/setFilter, AuctionListPresenter:
 * loadAuctionsWithText/loadAuctions/setConfig); each pair forwards to the one a presenter
 * implements.
 */
public interface AuctionLoader {

    /** A page of the list with the recommended cars, for a text search. */
    default void loadList(int page, int size, String text, Screen screen, CarSearchFilter filter, boolean refresh) {
        loadAuctionsWithText(page, size, text, screen, filter, refresh);
    }

    default void loadAuctionsWithText(int page, int size, String text, Screen screen, CarSearchFilter filter, boolean refresh) {
        loadList(page, size, text, screen, filter, refresh);
    }

    default void load(int page, int size, String text, Screen screen, CarSearchFilter filter, boolean refresh) {
        loadList(page, size, text, screen, filter, refresh);
    }

    default void loadAuctions(int page, int size, String text, Screen screen, CarSearchFilter filter, boolean refresh) {
        loadList(page, size, text, screen, filter, refresh);
    }

    /** A page of the screen's list under the filter, sorted by sort. */
    default void loadListPage(int page, int size, CarSearchFilter filter, int sort, Screen screen, String tabVersion) {
        loadAuctions(page, size, filter, sort, screen, tabVersion);
    }

    default void loadAuctions(int page, int size, CarSearchFilter filter, int sort, Screen screen, String tabVersion) {
        loadListPage(page, size, filter, sort, screen, tabVersion);
    }

    default void loadAuctionList(int page, int size, CarSearchFilter filter, int sort, Screen screen, String tabVersion) {
        loadAuctions(page, size, filter, sort, screen, tabVersion);
    }

    /** The hall's screens for the filter. */
    default void loadAuctions(int page, int size, CarSearchFilter filter) {
        loadScreens(page, size, filter);
    }

    default void loadScreens(int page, int size, CarSearchFilter filter) {
        loadAuctions(page, size, filter);
    }

    default void setFilter(CarSearchFilter filter) {
        setConfig(filter);
    }

    default void setConfig(CarSearchFilter filter) {
        setFilter(filter);
    }

    default void applyFilter(CarSearchFilter filter) {
        setFilter(filter);
    }

    default void updateCondition(CarSearchFilter filter) {
        setFilter(filter);
    }

    default void updateHallState(CarSearchFilter filter) {
        setFilter(filter);
    }

    default void cancelRequest(String tag) {
        cancelRequests(tag);
    }

    default void cancelRequests(String tag) {
        cancelRequest(tag);
    }

    default String getTabVersion() {
        return getTabVersion2();
    }

    default String getTabVersion2() {
        return getTabVersion();
    }
}
