/*
 * Runs MainActivity's auction hall on a 360x640dp xxhdpi screen against a BackendStandIn that each
 * test starts and points ApiUrls.apiHost at. HallRoute and ScreenViews open the signed-in hall,
 * find the car list and its rows by title, and deliver finger gestures through the window
 * callback. SignedIn.settle follows each action that starts loading, so the list shows the
 * server's answer before anything is asserted. The tests cover the session tabs, row contents, row
 * taps, following, a pull after another buyer's bid, search, a dealer's add button, a menu shown
 * only with the proxy switch on, and small-screen layouts.
 */
package unnamed;

import static com.aldalor.netauction.auctionhall.HallRoute.anotherBuyerBids;
import static com.aldalor.netauction.auctionhall.HallRoute.carList;
import static com.aldalor.netauction.auctionhall.HallRoute.hall;
import static com.aldalor.netauction.auctionhall.HallRoute.rowOf;
import static com.aldalor.netauction.auctionhall.HallRoute.titles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.auctionhall.filter.EditSearchViewActivity;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.widget.pathmenu.FloatingActionButton;
import com.aldalor.netauction.detection.update.activity.CarDetailActivityNew2;
import com.aldalor.netauction.detection.update.activity.CarDetailActivityNew2Test;
import com.aldalor.framework.view.pullrefresh.PullToRefreshBase;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendStandIn;

/** The hall tab: session tabs, the car rows of a session, a row's tap, follow and refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AuctionHallFragmentTest {
    /**
     * Titles of the three cars in 今日场, in the order the hall lists them.
     */
    private static final String LANGYI = "大众 朗逸 2016款 1.6L 自动舒适版";
    private static final String COROLLA = "丰田 卡罗拉 2017款 1.2T CVT GL";
    private static final String CIVIC = "本田 思域 2018款 220TURBO CVT";
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        // The static API host is set before any hall is built, so every request goes to this
        // test's server.
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        // AppContext is a shared singleton, so the session is ended here; otherwise it would carry
        // into the next test.
        AppContext.getInstance().logout();
        server.stop();
    }

    private static MainActivity signedInHall() {
        // Most tests start from this account's signed-in hall.
        return hall("13800000001", "abc123");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Pulls the list down: the same reload a finger's pull starts. */
    private static void pull(MainActivity main) {
        // The recycle_view id belongs to the PullToRefreshBase wrapper, not to the inner
        // RecyclerView.
        PullToRefreshBase<?> refresh = main.getCurrentFragment().getView().findViewById(R.id.recycle_view);
        refresh.setRefreshing(true);
        // Advancing the main looper by one second runs the refresh's delayed work; settle then
        // lets the reload finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignedIn.settle();
    }

    @Test
    public void theHallListsTheCarsOfTheRunningSessionWithTheirCountdowns() {
        MainActivity main = signedInHall();

        TabLayout tabs = main.getCurrentFragment().getView().findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("今日场", text(tabs.getTabAt(0).getCustomView(), R.id.tv_tab_title));
        assertEquals("明日场", text(tabs.getTabAt(1).getCustomView(), R.id.tv_tab_title));
        assertArrayEquals(new String[]{LANGYI, COROLLA, CIVIC}, titles(carList(main)));
        View civic = rowOf(carList(main), CIVIC);
        // No bid has been made on this car yet, so the row shows its starting price, 起拍价, in units
        // of 万.
        assertEquals("起拍价:10万", text(civic, R.id.item_bidprice));
        assertEquals("2018-03/2.1万公里/国六", text(civic, R.id.item_sub));
        // Only the prefix is checked because the remaining time depends on the clock.
        assertEquals(true, text(civic, R.id.cv_count_down).startsWith("距结束:"));
    }

    @Test
    public void theSecondSessionTabListsItsOwnCars() {
        MainActivity main = signedInHall();
        TabLayout tabs = main.getCurrentFragment().getView().findViewById(R.id.tabs);

        tabs.getTabAt(1).select();
        // Selecting the second tab loads that session's own list, which settle waits for.
        SignedIn.settle();

        assertArrayEquals(new String[]{"别克 英朗 2015款 15N 自动"}, titles(carList(main)));
    }

    /**
     * A dealer's 车商车源 tab shows one add button, again after a visit to another session and after the
     * sessions are asked for anew (as a filter's change asks), which gives the tab a new list page.
     */
    @Test
    public void theDealersTabShowsOneAddButtonAfterVisitsAndReloads() {
        // A different account whose hall ends with the 车商车源 tab.
        MainActivity main = hall("13800000002", "qwe456");
        AuctionListFragment4 hall = (AuctionListFragment4) main.getCurrentFragment();
        TabLayout tabs = hall.getView().findViewById(R.id.tabs);
        ViewGroup content = main.findViewById(android.R.id.content);
        // Visits 0 and 1 select the last tab and return to the first. Before visit 2 the sessions
        // are requested again with the current condition. Every visit must find exactly one
        // visible FloatingActionButton, so buttons must not pile up or vanish.
        for (int visit = 0; visit < 3; visit++) {
            if (visit == 2) {
                hall.dispatchRequest(hall.getCurrentCondition());
                SignedIn.settle();
            }
            tabs.getTabAt(tabs.getTabCount() - 1).select();
            SignedIn.settle();
            List<View> buttons = new ArrayList<>();
            // Only direct children of android.R.id.content are counted, which is where the add
            // button is expected.
            for (int i = 0; i < content.getChildCount(); i++) {
                if (content.getChildAt(i) instanceof FloatingActionButton) {
                    buttons.add(content.getChildAt(i));
                }
            }
            assertEquals(1, buttons.size());
            assertEquals(View.VISIBLE, buttons.get(0).getVisibility());
            tabs.getTabAt(0).select();
            SignedIn.settle();
        }
    }

    /** Each car's row of 今日场 and 明日场 shows its picture as the stand-in serves it (朗逸's, its detection's first photo): not the placeholder. */
    @Test
    public void eachRowShowsItsCarsPicture() {
        MainActivity main = signedInHall();
        // Both sessions are walked; SignedIn.await polls each row because pictures load
        // asynchronously.
        for (int session = 0; session < 2; session++) {
            HallRoute.selectSession(main, session);
            for (String title : titles(carList(main))) {
                View row = rowOf(carList(main), title);
                SignedIn.await(() -> CarDetailActivityNew2Test.showsServedPicture(row.findViewById(R.id.item_image)));
            }
        }
    }

    @Test
    public void tappingARowOpensTheDetailPageOfThatCar() {
        MainActivity main = signedInHall();

        Intent detail = HallRoute.tapCar(main, COROLLA);

        assertEquals(CarDetailActivityNew2.class.getName(), detail.getComponent().getClassName());
        // 卡罗拉's car id is 5002. Position 1 is the second row, counting from 0, and where_from
        // carries the session tab's word.
        assertEquals("5002", ((Auction) detail.getSerializableExtra("Car")).getAuctionCarId());
        assertEquals("今日场", detail.getStringExtra("where_from"));
        assertEquals(1, detail.getIntExtra("position", -1));
    }

    @Test
    public void aPullAfterAnotherBuyersBidShowsTheNewPrice() throws Exception {
        MainActivity main = signedInHall();

        // Car 5003 is the 思域 row. A bid of 101000 shows as 101000 / 10000 = 10.1万, and the label
        // switches from 起拍价 to 竞拍价.
        anotherBuyerBids(server, "5003", 101000);
        pull(main);

        assertEquals("竞拍价:10.1万", text(rowOf(carList(main), CIVIC), R.id.item_bidprice));
    }

    @Test
    public void theRowsMenuFollowsTheCarAndAgainUnfollowsIt() {
        MainActivity main = signedInHall();

        // The swipe menu toggles following. The item_status mark changes only after a pull reloads
        // the list.
        rowOf(carList(main), COROLLA).findViewById(R.id.ll_swipe_menu).performClick();
        SignedIn.settle();
        assertEquals("添加关注成功", ShadowToast.getTextOfLatestToast());
        pull(main);
        View row = rowOf(carList(main), COROLLA);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_status).getVisibility());

        row.findViewById(R.id.ll_swipe_menu).performClick();
        SignedIn.settle();
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        pull(main);
        assertEquals(View.GONE, rowOf(carList(main), COROLLA).findViewById(R.id.item_status).getVisibility());
    }

    /** The laid-out row of a list showing the text somewhere. */
    private static View rowWithText(RecyclerView list, String wanted) {
        // A RecyclerView makes no child rows until it is laid out, so it is measured at 1080 px
        // wide and at most 2000 px tall, then laid out by hand. Each row is matched on the first
        // TextView that HallRoute.find returns inside it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (HallRoute.find(list.getChildAt(i), TextView.class) != null
                    && wanted.equals(HallRoute.find(list.getChildAt(i), TextView.class).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + wanted);
    }

    @Test
    public void aHotSearchWordCutsTheListToTheCarsNamingIt() {
        MainActivity main = signedInHall();
        main.getCurrentFragment().getView().findViewById(R.id.edit_ll).performClick();
        // Tapping edit_ll starts the search screen for a result, which the test reads back here.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EditSearchViewActivity.class.getName(), request.intent.getComponent().getClassName());

        EditSearchViewActivity search = Robolectric.buildActivity(EditSearchViewActivity.class, request.intent).setup().get();
        SignedIn.settle();
        RecyclerView hot = search.findViewById(R.id.rv_hot_search);
        rowWithText(hot, "丰田").performClick();
        assertEquals(true, search.isFinishing());
        // The search screen's result code and intent are handed back to the hall as the framework
        // would deliver them.
        shadowOf(main).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        SignedIn.settle();

        // Only 卡罗拉's title contains 丰田, so the list shrinks to that one car.
        assertArrayEquals(new String[]{COROLLA}, titles(carList(main)));
    }

    /** The hall with the first visit's guides tapped away. */
    private static MainActivity hallWithoutGuides() {
        MainActivity main = signedInHall();
        ScreenViews.tapGuidesAway(main);
        return main;
    }

    /** A finger drawn up the list by the height of the bars above it, held before it lifts. */
    private static RecyclerView dragBarsAway(MainActivity main) {
        RecyclerView cars = carList(main);
        // bars is the app bar's height; a drag of that length should scroll the bars fully away.
        int bars = main.getCurrentFragment().getView().findViewById(R.id.appbar_layout).getHeight();
        Rect shown = new Rect();
        cars.getGlobalVisibleRect(shown);
        float x = shown.centerX();
        // The drag starts one pixel above the list's visible bottom so the touch lands inside the
        // list.
        float y = shown.bottom - 1;
        ScreenViews.fingerDrag(main.getWindow().getCallback(), x, y, y - bars);
        return cars;
    }

    /** A finger on the first car's title opens its detail page; returns the detail's car id. */
    private static String fingerOnFirstCar(MainActivity main, RecyclerView cars, String title) {
        View first = cars.getChildAt(0).findViewById(R.id.item_title);
        assertEquals(title, ((TextView) first).getText().toString());
        assertTrue("the first car's title whole", ScreenViews.shownWhole(first));
        // Earlier starts are cleared so the next started activity is the one this tap opens.
        shadowOf(main).clearNextStartedActivities();
        ScreenViews.fingerTap(main.getWindow().getCallback(), first);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CarDetailActivityNew2.class.getName(), detail.getComponent().getClassName());
        return ((Auction) detail.getSerializableExtra("Car")).getAuctionCarId();
    }

    /**
     * With the proxy switch on (AppConfig.enableProxy, which no screen of the app sets), a finger on a row's delete
     * icon opens the 在库 / 地区 / 车型 menu: each word has room, and a finger on 地区 picks it.
     */
    @Test
    public void aRowsDeleteIconOpensTheMenuWithItsWordsWholeAndAFingerPicksOne() {
        // The static switch is set for this test only and is reset in finally, so a failed
        // assertion cannot leave it on for later tests.
        AppConfig.enableProxy = true;
        try {
            MainActivity main = hallWithoutGuides();
            // 思域's row is the third: a finger draws the list up until its icon shows
            View delete = rowOf(carList(main), CIVIC).findViewById(R.id.iv_del);
            // At most five drags, each 400 px from y 1400 to y 1000, stopping as soon as the
            // delete icon is shown whole.
            for (int drag = 0; drag < 5 && !ScreenViews.shownWhole(delete); drag++) {
                ScreenViews.fingerDrag(main.getWindow().getCallback(), 540, 1400, 1000);
            }
            ScreenViews.fingerTap(main.getWindow().getCallback(), delete);
            PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
            for (String word : new String[]{"在库", "地区", "车型"}) {
                TextView entry = ScreenViews.withText(menu.getContentView(), word);
                assertTrue(word, ScreenViews.shownWhole(entry));
                ScreenViews.assertRoomFor(entry, word);
            }
            TextView area = ScreenViews.withText(menu.getContentView(), "地区");
            int[] at = new int[2];
            area.getLocationInWindow(at);
            // The popup has its own window, so the tap goes to the popup's root view at the
            // entry's centre, computed from its window location.
            ScreenViews.fingerTap(area.getRootView()::dispatchTouchEvent, at[0] + area.getWidth() / 2f, at[1] + area.getHeight() / 2f);
            // Picking an entry shows its word as a toast and dismisses the menu.
            assertEquals("地区", ShadowToast.getTextOfLatestToast());
            assertFalse(menu.isShowing());
        } finally {
            AppConfig.enableProxy = false;
        }
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void onASmallPhoneTheFilterBarIsOneRowAndTheBarsScrollAwayForTheFirstCar() {
        MainActivity main = hallWithoutGuides();
        // On the 320x470dp screen the filter choices must fit in one row.
        HallRoute.assertChoicesInOneRow(main.getCurrentFragment().getView().findViewById(R.id.fragment_condition));

        RecyclerView cars = dragBarsAway(main);

        assertEquals("5001", fingerOnFirstCar(main, cars, LANGYI));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void onASmallPhoneASearchWordsChipLeavesSearchAndResetWholeAndTheCarWithinReach() {
        MainActivity main = hallWithoutGuides();
        View hall = main.getCurrentFragment().getView();
        assertTrue("搜索 whole", ScreenViews.shownWhole(ScreenViews.withText(hall, "搜索")));
        ScreenViews.fingerTap(main.getWindow().getCallback(), ScreenViews.withText(hall, "搜索"));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        EditSearchViewActivity search = Robolectric.buildActivity(EditSearchViewActivity.class, request.intent).setup().get();
        SignedIn.settle();
        ScreenViews.fingerTap(search.getWindow().getCallback(), ScreenViews.withText(search.findViewById(R.id.rv_hot_search), "丰田"));
        shadowOf(main).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        SignedIn.settle();

        // flowlayoutbg holds the chosen search word's chip, so it becomes visible once the word
        // applies.
        assertEquals(View.VISIBLE, hall.findViewById(R.id.flowlayoutbg).getVisibility());
        assertTrue("搜索 whole beside the chip", ScreenViews.shownWhole(ScreenViews.withText(hall, "搜索")));
        assertTrue("重置 whole", ScreenViews.shownWhole(hall.findViewById(R.id.auction_btn_reset)));
        RecyclerView cars = dragBarsAway(main);
        assertEquals("5002", fingerOnFirstCar(main, cars, COROLLA));
    }

    /** The colour of the nearest background drawn behind the view. */
    private static int colourBehind(View view) {
        // Walks up the parents until one has a ColorDrawable or MaterialShapeDrawable background,
        // then returns that colour, or the shape's default fill colour.
        while (!(view.getBackground() instanceof ColorDrawable || view.getBackground() instanceof MaterialShapeDrawable)) {
            view = (View) view.getParent();
        }
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor()
                : ((MaterialShapeDrawable) view.getBackground()).getFillColor().getDefaultColor();
    }

    @Test
    public void theChosenSessionsWordShowsAndAFingerOnTheOtherSessionSwitchesTheList() {
        MainActivity main = hallWithoutGuides();
        TabLayout tabs = main.getCurrentFragment().getView().findViewById(R.id.tabs);
        TextView chosen = tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_title);
        assertEquals("今日场", chosen.getText().toString());
        // The chosen tab's word must differ in colour from what is drawn behind it, so it is
        // legible.
        assertNotEquals(colourBehind(chosen), chosen.getCurrentTextColor());

        // each session tab is 240dp wide, so the middle of 明日场's tab lies past the window's edge: the finger goes on its word
        TextView other = ScreenViews.withText(tabs, "明日场");
        int[] at = new int[2];
        other.getLocationInWindow(at);
        // x is the word's middle: the view's left edge in the window, plus its left compound
        // padding, plus half the word's measured width.
        float x = at[0] + other.getCompoundPaddingLeft() + other.getPaint().measureText("明日场") / 2;
        float y = at[1] + other.getHeight() / 2f;
        ScreenViews.fingerTap(main.getWindow().getCallback()::dispatchTouchEvent, x, y);

        assertArrayEquals(new String[]{"别克 英朗 2015款 15N 自动"}, titles(carList(main)));
    }
}
