package unnamed;

import androidx.fragment.app.Fragment;

import com.aldalor.netauction.core.model.Screen;

import java.util.List;

/**
 * Presenter of an auction hall: loads the hall's screens (tabs) and keeps one list fragment per
 * screen, besides loading the lists (AuctionLoader).
 */
public interface AuctionHallLoader extends AuctionLoader {

    List<Screen> getScreens();

    int getCount();

    /** Index of the screen with this id/name, -1 if none. */
    int indexOf(String id);

    Screen getScreen();

    void setPageIndex(int index);

    /** Subtitle of the hall (its screens' summary). */
    String getSubtitle();

    /** The list fragment of the current screen. */
    Fragment getState();

    /** Keeps the list fragment of the screen with this id. */
    void load(String id, BaseListFragment fragment);
}
