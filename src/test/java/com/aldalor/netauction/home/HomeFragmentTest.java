/*
 * Drives the first tab of MainActivity through Robolectric against a BackendStandIn server: what
 * it shows after loading, where its shortcuts and search lead, and the dialogs it pops up. Each
 * test gets a fresh server and a reset Debouncer. Most tests sign in through home(), which waits
 * until the bid text is filled and then drains the screens started so far, so later checks see
 * only what the test caused. Tests that need other data stop the default server, start one from
 * SignedIn.serverWith with an edited seed, and repoint ApiUrls.apiHost. Phone-sized tests use the
 * w360dp-h640dp-xxhdpi qualifiers and ScreenViews for drags, taps and visual checks.
 */
package com.aldalor.netauction.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.activity.MyFollowAcitivity;
import com.aldalor.netauction.account.mycenter.carsource.CarSubscriptionListActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.auctionhall.bid.BidSuccessAnalysisActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.RuleBean;
import com.aldalor.netauction.auctionhall.filter.EditSearchViewActivity;
import com.aldalor.netauction.detection.update.activity.CarDetailActivityNew2Test;
import com.aldalor.netauction.home.maintenance.activity.MaintenanceInquireActivity;
import com.aldalor.netauction.logistics.StandInSession;
import com.aldalor.netauction.logistics.activity.LogisticsConfirmActivity;
import com.aldalor.netauction.message.notice.MessageActivity;
import com.aldalor.netauction.zhichedai.activity.ProtocolSignTipsActivity;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.FilterOption;
import unnamed.LocalBroadcastHelper;
import unnamed.PersonalCenterManager;
import unnamed.PreferenceStore;

/** The home tab: what it loads from the server, its shortcuts and its pop-ups. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Fragment tags under which the maintenance promo and the ranking dialog are looked up in the
     * main screen's support fragment manager.
     */
    private static final String PROMO = "HomeFragment6thDialog";
    private static final String RANKING = "HomeFragmentRedPacketForBidding";

    /**
     * Some tests replace it with a differently seeded server. stopServer stops whichever instance
     * is current.
     */
    private BackendStandIn server;
    /**
     * Set by home(), signInForNotice or the test itself. startedScreens, dialog and the preference
     * helpers all read it, so they only work after one of those has run.
     */
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        // Resets ButterKnife's click debouncing before each test, so clicks start from a known
        // state.
        Debouncer.reset();
    }

    @After
    public void stopServer() {
        // Clears the PersonalCenterManager instance, so the next test doesn't start with this
        // test's instance.
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    private View home() {
        // Signs in as 13800000001 and opens the main screen. The home is tab 0.
        main = SignedIn.mainScreen("13800000001", "abc123");
        View view = main.findTabFragment(0).getView();
        // tv_bid_des is filled once the home's data is in, so non-empty text is taken as the sign
        // that loading finished.
        SignedIn.await(() -> ((TextView) view.findViewById(R.id.tv_bid_des)).getText().length() > 0);
        // Drains the screens started during sign-in and load, so a caller's later startedScreens
        // holds only what its own taps started.
        startedScreens();
        return view;
    }

    /** A tap; ButterKnife's listeners take the next one only after the main looper ran. */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        SignedIn.settle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screens started since the last call, oldest first. */
    private List<String> startedScreens() {
        List<String> names = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            // Each intent goes to the front, reversing the order in which the shadow returns them.
            // Two calls to the shadow that yield B and then A give [A, B] here.
            names.add(0, next.getComponent().getClassName());
        }
        return names;
    }

    private DialogFragment dialog(String tag) {
        // Null when no fragment carries the tag. Tests use this to tell a dismissed or never-shown
        // dialog.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private List<String> promoCounter() {
        // The preference file name carries 10001, so the counter read here belongs to that user.
        PreferenceStore store = new PreferenceStore(main, "10001sp_name_home_page");
        // Entry 0 holds the number of times shown, as a string. setPromoCounter also writes entry
        // 1, the last show time in milliseconds.
        return store.get("sp_key_dialog_maintenance_query", List.class);
    }

    @Test
    public void theHomeShowsTodaysAuctionsNoticesToolsAndRecommendedCars() {
        View home = home();

        assertEquals("3", text(home, R.id.tv_auction_num));
        assertEquals("今日暂无出价", text(home, R.id.tv_bid_des));
        assertEquals("前往参拍提车", text(home, R.id.tv_look_bid_detail));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_include_bidding_analysis).getVisibility());
        // findText walks the whole subtree for an exact TextView match, so these checks pass
        // wherever the adapters place their rows.
        assertTrue(findText(home.findViewById(R.id.marqueeView), "平台服务费调整公告"));
        assertTrue(findText(home.findViewById(R.id.recyleview_module), "维保查询"));
        assertTrue(findText(home.findViewById(R.id.vp), "大众 朗逸 2016款 1.6L 自动舒适版"));
        assertTrue(findText(home.findViewById(R.id.recyclerView_hotcar), "丰田"));
    }

    /**
     * On a phone a finger has touched (a device's windows then open in touch mode; Robolectric's don't by themselves),
     * 首页 opens at its top once its lists are in: the first row whole at the window's top, no 车拍 bar above it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theFirstRowShowsWholeAtTheWindowsTop() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        View home = home();
        // home() only waits for the bid text. The pager's car must also be in before the position
        // is measured.
        SignedIn.await(() -> findText(home.findViewById(R.id.vp), "大众 朗逸 2016款 1.6L 自动舒适版"));
        SignedIn.settle();
        ScreenViews.tapGuidesAway(main);
        View row = home.findViewById(R.id.tv_thismonth);
        int[] at = new int[2];
        row.getLocationInWindow(at);

        // Zero scroll plus a row top of 0 in window coordinates means nothing sits above the row.
        assertEquals(0, home.getScrollY());
        assertEquals(0, at[1]);
        assertTrue(ScreenViews.shownWhole(row));
        assertNull(ScreenViews.withText(main.getWindow().getDecorView(), "车拍"));
    }

    /** On a phone the banner shows its picture from the stand-in, and a finger on it its page, 新春拍卖季. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aBannerTapOpensItsPage() throws Exception {
        View home = home();
        ScreenViews.tapGuidesAway(main);
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        View shown = null;
        // Drags at most ten times, stopping after the first drag that leaves some page of the
        // banner's pager shown whole. If none is whole after ten drags, shown stays null.
        for (int drag = 0; drag < 10 && shown == null; drag++) {
            ScreenViews.fingerDrag(main, 540, 1500, 700);
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Keeps the last child found whole in this pass, or the earlier value if none is.
                shown = ScreenViews.shownWhole(pager.getChildAt(i)) ? pager.getChildAt(i) : shown;
            }
        }
        // Copied into an effectively final local so the lambda below can use it.
        View banner = shown;
        SignedIn.await(() -> CarDetailActivityNew2Test.showsServedPicture(banner));
        ScreenViews.fingerTap(main, shown);

        // Entry 1 of pageLoaded is the page's h3 title.
        assertEquals("新春拍卖季", pageLoaded(SignedIn.open(main, WebActivity.class)).get(1));
    }

    /** On a phone a finger on 首页's 汽车金融 shows the 汽车金融 page from the stand-in. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theFinanceToolShowsTheFinancePage() throws Exception {
        View home = home();
        ScreenViews.tapGuidesAway(main);
        TextView finance = ScreenViews.withText(home.findViewById(R.id.recyleview_module), "汽车金融");
        // Drags at most five times, until the finance tool shows whole. The tap goes ahead either
        // way.
        for (int drag = 0; drag < 5 && !ScreenViews.shownWhole(finance); drag++) {
            ScreenViews.fingerDrag(main, 540, 1500, 700);
        }
        ScreenViews.fingerTap(main, finance);

        List<String> page = pageLoaded(SignedIn.open(main, WebActivity.class));
        assertEquals("汽车金融", page.get(1));
        // The page is passed as the message, so a failure prints what was fetched.
        assertTrue(page.get(0), page.get(0).contains("<p>张三：尚未开通置车贷额度</p>"));
    }

    /** The page the web screen loaded, on the stand-in's host, as fetched, and the title it shows. */
    private List<String> pageLoaded(WebActivity screen) throws Exception {
        String url = shadowOf((android.webkit.WebView) screen.findViewById(com.aldalor.framework.R.id.webview)).getLastLoadedUrl();
        // The URL must point at this test's server under /appshow/. The page text is then fetched
        // from that URL instead of being read from the WebView.
        assertTrue(url, url != null && url.startsWith(server.url() + "/appshow/"));
        String html = ScreenViews.pageAt(url);
        // The greedy leading .* makes the group capture the last h3 on the page, and (?s) lets the
        // match cross lines. For example, <body><h3>汽车金融</h3><p>…</p> gives 汽车金融. With no h3 the
        // pattern does not match, and the whole page comes back unchanged.
        return Arrays.asList(html, html.replaceAll("(?s).*<h3>(.*?)</h3>.*", "$1"));
    }

    @Test
    public void theServersToolsTheMonthsDealsAndTheSubscribedCarsShow() throws Exception {
        // Replaces the default server with one whose first deal has endTime set to the current
        // time. The 1台 assertion below relies on that deal.
        server.stop();
        server = SignedIn.serverWith(seed -> seed.getAsJsonArray("deals").get(0).getAsJsonObject()
                .addProperty("endTime", String.valueOf(System.currentTimeMillis())));
        // Repointed because the new server has its own URL.
        ApiUrls.apiHost = server.url();
        // Signs in first so the subscription below is made under this account. home() then signs
        // in again.
        SignedIn.login("13800000001", "abc123");
        // A one-slot array, because the callback can change an array element but not a local
        // variable.
        boolean[] subscribed = new boolean[1];
        unnamed.BuyerApi.getInstance().addBuyerSubscription("test", new RuleBean(), new unnamed.RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                subscribed[0] = true;
            }
        });
        // Waits for the callback, so the subscription exists before the home loads.
        // iv_home_sub_red is checked against it.
        SignedIn.await(() -> subscribed[0]);
        View home = home();
        // Also waits for tv_auction_num, because home() only waits for tv_bid_des.
        SignedIn.await(() -> text(home, R.id.tv_auction_num).length() > 0);

        assertTrue(findText(home.findViewById(R.id.recyleview_module), "汽车金融"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_home_sub_red).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_zhijin).getVisibility());
        assertEquals("1台", text(home, R.id.tv_thismonth));
    }

    /** 王五's deal 9061 closed as the stand-in started: the month's panel shows, its 活动规则 loads the rules with his deals. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aBuyerWithADealClosedThisMonthOpensTheActivityRules() throws Exception {
        // Signed in without home(), so the screens started during sign-in are not drained here.
        main = SignedIn.mainScreen("13800000003", "zxc789");
        ScreenViews.tapGuidesAway(main);
        View home = main.findTabFragment(0).getView();
        SignedIn.await(() -> home.findViewById(R.id.ll_zhijin).getVisibility() == View.VISIBLE);
        // The balance dialog for this account is found and closed first, so the drags below reach
        // the home.
        Dialog balance = shownDialogWith(R.id.iv_close_balance);
        ScreenViews.assertOnWhite(balance.findViewById(R.id.tv_to_auction));
        ScreenViews.fingerTap(balance, balance.findViewById(R.id.iv_close_balance));

        View rule = home.findViewById(R.id.iv_zhijin_rule);
        int height = main.getWindow().getDecorView().getHeight();
        // Drags from three quarters to one quarter of the window height, at most ten times, until
        // the rule icon shows whole. On a window 1920 px tall, each drag runs from 1440 to 480.
        for (int i = 0; i < 10 && !ScreenViews.shownWhole(rule); i++) {
            ScreenViews.fingerDrag(main, 100, height * 3 / 4f, height / 4f);
        }
        ScreenViews.fingerTap(main, rule);
        WebActivity rules = SignedIn.open(main, WebActivity.class);
        android.webkit.WebView web = rules.findViewById(com.aldalor.framework.R.id.webview);
        // The WebView may load after the activity starts, so the URL is awaited before fetching.
        SignedIn.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page = ScreenViews.pageAt(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("活动规则") && page.contains("王五") && page.contains("本月成交：1台"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aLeadingBidShowsInTheBidPanelAndOffersLogisticsForTheCar() {
        SignedIn.login("13800000001", "abc123");
        // The bid of 85500 on car 5002 is placed through the API before the home loads, so the bid
        // panel counts it as one car, leading.
        placeBid("5002", "85500");
        View home = home();

        assertEquals("您已出价1台车，领先1台", text(home, R.id.tv_bid_des));
        assertEquals("1", text(home, R.id.tv_bided_num));
        assertEquals("查看详细分析", text(home, R.id.tv_look_bid_detail));
        home.findViewById(R.id.tv_look_bid_detail).performClick();
        assertEquals(BidSuccessAnalysisActivity.class.getName(), startedScreens().get(0));

        // The logistics offer is a dialog, found among the shown dialogs by its btnGo id.
        Dialog offer = shownDialogWith(R.id.btnGo);
        String des = text(offer.findViewById(R.id.tvDes).getRootView(), R.id.tvDes);
        assertTrue(des, des.startsWith("您拍下的丰田 卡罗拉 2017款 1.2T CVT GL,车主已交付上海闵行提车点。"));
        assertTrue(des, des.contains("上海市-北京市仅需"));
        // the close icon at the top end, the title, the offer, then 立即体验
        View close = offer.findViewById(R.id.ivClose), go = offer.findViewById(R.id.btnGo);
        ScreenViews.assertTopDown(close, offer.findViewById(R.id.tvTitle), offer.findViewById(R.id.tvDes), go);
        // Equal right edges put the close icon in line with the end of the button.
        assertEquals(ScreenViews.inWindow(go).right, ScreenViews.inWindow(close).right);
        TextView title = offer.findViewById(R.id.tvTitle);
        assertEquals("置车物流", title.getText().toString());
        ScreenViews.assertWordWhole(title);
        ScreenViews.assertOnWhite(title);
        ScreenViews.fingerTap(offer, go);
        assertEquals(LogisticsConfirmActivity.class.getName(), startedScreens().get(0));
        // The single tap both starts LogisticsConfirmActivity and closes the offer.
        assertFalse(offer.isShowing());
    }

    private static Dialog shownDialogWith(int id) {
        // Returns the first dialog that Robolectric recorded as shown, is still showing and holds
        // the view id. Otherwise it throws, and the failure message names the id.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    private void placeBid(String auctionCarId, String price) {
        com.aldalor.netauction.core.model.Auction car = new com.aldalor.netauction.core.model.Auction();
        car.setAuctionCarId(auctionCarId);
        boolean[] done = new boolean[1];
        // The callback only sets done on success, so a failed bid leaves done false and the await
        // below never sees it true.
        unnamed.BuyerApi.getInstance().bid("test", car, price, "/xhttp/auction/publicBidding", "",
                new unnamed.RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        done[0] = true;
                    }
                });
        SignedIn.await(() -> done[0]);
    }

    @Test
    public void theShortcutsOpenTheAuctionTabAndTheirScreens() {
        View home = home();

        click(home, R.id.btn_to_auction);
        // This button switches tabs inside main instead of starting a screen, so the check is the
        // current tab index, 1.
        assertEquals(1, main.getCurrentTab());

        click(home, R.id.ll_marqueeView);
        click(home, R.id.rl_entry_follow);
        click(home, R.id.rl_entry_sub);
        // The three screens, in the order they were tapped.
        assertEquals(List.of(MessageActivity.class.getName(), MyFollowAcitivity.class.getName(),
                CarSubscriptionListActivity.class.getName()), startedScreens());

        click(home, R.id.rl_want_sellcar);
        // Selling goes through a new MainActivity intent. Robolectric only records it, so it is
        // handed to onNewIntent by hand so that main can switch to tab 2.
        Intent sell = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), sell.getComponent().getClassName());
        main.onNewIntent(sell);
        SignedIn.settle();
        assertEquals(2, main.getCurrentTab());
    }

    @Test
    public void aSearchOpensTheAuctionTabAndHandsItTheFilter() {
        View home = home();
        click(home, R.id.fl_head_search);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(EditSearchViewActivity.class.getName(), search.getComponent().getClassName());
        // The search box passes type 0 and the voice search type 1.
        assertEquals(0, search.getIntExtra("type", -1));
        click(home, R.id.et_home_voice_search);
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));

        List<Intent> refreshes = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshes.add(intent);
            }
        };
        LocalBroadcastHelper.getInstance(main).registerReceiver(receiver,
                new IntentFilter("com.aldalor.netauction.auction_list_refresh"));
        try {
            FilterOption brand = new FilterOption("丰田", "2", 13);
            // Fakes the search screen's result by calling the fragment directly, with request code
            // 55 and a FilterOption under search_content.
            main.findTabFragment(0).onActivityResult(55, Activity.RESULT_OK, new Intent().putExtra("search_content", brand));
            assertEquals(1, main.getCurrentTab());
            // The tab switches at once, but the refresh broadcast goes out later. Running the
            // looper for 200 ms lets it arrive, and exactly one must.
            assertTrue(refreshes.isEmpty());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(1, refreshes.size());
            assertEquals("丰田", ((FilterOption) refreshes.get(0).getSerializableExtra("search_content")).getName());
        } finally {
            // Unregistered in finally, so the receiver doesn't outlive a failed assertion.
            LocalBroadcastHelper.getInstance(main).unregisterReceiver(receiver);
        }
    }

    @Test
    public void theMaintenancePromoShowsAtMostThreeTimesADayApart() {
        home();
        DialogFragment promo = dialog(PROMO);
        // The first show stores 1 as the count.
        assertEquals("1", promoCounter().get(0));
        promo.getDialog().findViewById(R.id.iv_content).performClick();
        SignedIn.settle();
        assertEquals(MaintenanceInquireActivity.class.getName(), startedScreens().get(0));
        // Tapping the picture opens the maintenance inquiry and removes the dialog fragment.
        assertNull(dialog(PROMO));

        reloadHome();
        // A reload straight after shows nothing, because the stored time is only moments old.
        assertNull(dialog(PROMO));

        // Two shows with the last one 25 hours ago: the promo returns and the count becomes 3.
        setPromoCounter(2, Duration.ofHours(25));
        reloadHome();
        assertNotNull(dialog(PROMO));
        assertEquals("3", promoCounter().get(0));
        dialog(PROMO).dismiss();
        SignedIn.settle();

        // Three shows keep it away even 25 hours later, so three is the cap.
        setPromoCounter(3, Duration.ofHours(25));
        reloadHome();
        assertNull(dialog(PROMO));
    }

    /** As if the promo had been shown that many times, the last time that long ago. */
    private void setPromoCounter(int shown, Duration ago) {
        new PreferenceStore(main, "10001sp_name_home_page").put("sp_key_dialog_maintenance_query",
                Arrays.asList(String.valueOf(shown), String.valueOf(System.currentTimeMillis() - ago.toMillis())));
    }

    /** Tapping 首页 again reloads it. */
    private void reloadHome() {
        ((LinearLayout) main.findViewById(R.id.bottomMenu)).getChildAt(0).performClick();
        SignedIn.settle();
    }

    @Test
    public void aNewCreditLineIsAnnouncedInTenThousandYuan() throws Exception {
        server.stop();
        // The seeded 13800000001 gets creditLimit 80000. The dialog must show it as 8万元, since
        // 80000 / 10000 = 8.
        server = SignedIn.serverWith(seed -> SignedIn.seedUser(seed, "13800000001").addProperty("creditLimit", 80000));
        ApiUrls.apiHost = server.url();
        main = SignedIn.mainScreen("13800000001", "abc123");
        // with a new notice the messages open first, and the credit line is loaded when they close
        SignedIn.await(() -> StandInSession.dialogTexts().contains("信用额度") || shadowOf(main).peekNextStartedActivityForResult() != null);
        if (!StandInSession.dialogTexts().contains("信用额度")) {
            ShadowActivity.IntentForResult messages = shadowOf(main).getNextStartedActivityForResult();
            // The messages screen must be started with request code 1001. Answering RESULT_OK lets
            // the home go on to load the credit line.
            assertEquals(1001, messages.requestCode);
            shadowOf(main).receiveResult(messages.intent, Activity.RESULT_OK, null);
            SignedIn.await(() -> StandInSession.dialogTexts().contains("信用额度"));
        }

        String shown = StandInSession.dialogTexts();
        assertTrue(shown, shown.contains("恭喜您获得8万元信用额度"));
    }

    @Test
    public void theRankingPopUpShowsTheUsersOwnRank() {
        home();
        View ranking = dialog(RANKING).getDialog().findViewById(R.id.ll_my_rank);
        assertEquals(View.VISIBLE, ranking.getVisibility());
        assertEquals("1", text(ranking.getRootView(), R.id.tv_my_rank));
        // Rank 1 and 5200 are what the seed gives this user.
        assertEquals("5200", text(ranking.getRootView(), R.id.tv_my_money));
        RecyclerView list = ranking.getRootView().findViewById(R.id.rv_red_packet);
        assertEquals(5, list.getAdapter().getItemCount()); // every seed user
    }

    /** The ranking pop-up on the phone: its words whole, and a finger on its close icon closes it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theRankingPopUpClosesByItsCloseIcon() {
        home();
        Dialog ranking = dialog(RANKING).getDialog();
        TextView mine = ScreenViews.withText(ranking.getWindow().getDecorView(), "我的排名");
        ScreenViews.assertWordWhole(mine);
        ScreenViews.assertRoomFor(mine, "我的排名");
        ScreenViews.assertOnWhite(mine);
        View close = ranking.findViewById(R.id.iv_red_packet_home_dialog);
        assertTrue(ScreenViews.shownWhole(close));
        ScreenViews.fingerTap(ranking, close);
        assertFalse(ranking.isShowing());
    }

    /** 13800000002's loan on a platform car waits for its contract: 立即签署, whole on the phone, opens the loan's contract page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theLoanContractNoticeOpensTheContractToSign() {
        Dialog notice = contractNotice();
        // The notice names the car between << and >>.
        assertTrue(text(notice.getWindow().getDecorView(), R.id.upgrade_content).contains("<< 马自达 阿特兹 2017款 2.0L 蓝天豪华版 >>"));
        // the notice's words on its own white, not on 首页 beneath
        ScreenViews.assertOnWhite(notice.findViewById(R.id.upgrade_content));
        TextView sign = ScreenViews.withText(notice.getWindow().getDecorView(), "立即签署");
        ScreenViews.assertWordWhole(sign);
        ScreenViews.assertRoomFor(sign, "立即签署");
        ScreenViews.fingerTap(notice, notice.findViewById(R.id.dianrong_agree));

        Intent page = started(WebActivity.class);
        assertEquals("签署合同", page.getStringExtra("title"));
        // The contract page lives on this test's server, with loanApplyId E1001 taken from the
        // seeded loan.
        assertEquals(server.url() + "/appshow/contract.html?contractName=loanContract&loanApplyId=E1001", page.getStringExtra("URL"));
    }

    /** 13800000001 signs in; when the messages close, 首页 asks for the location: its words on the notice's own white. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theLocationNoticeShowsOnItsOwnGround() {
        main = SignedIn.mainScreen("13800000001", "abc123");
        // The messages screen opens first for this user. Answering it lets the home go on to the
        // location notice.
        ShadowActivity.IntentForResult messages = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(messages.intent, Activity.RESULT_OK, null);
        String words = "请允许开启定位访问权限，便于为您推荐车辆";
        View[] location = new View[1];
        // Each poll scans the decor view of every shown, still-showing dialog for the words. The
        // match is kept in a one-slot array for use after the wait.
        SignedIn.await(() -> (location[0] = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .map(shown -> shown.getWindow().getDecorView())
                .filter(shown -> ScreenViews.withText(shown, words) != null).findFirst().orElse(null)) != null);

        ScreenViews.assertOnWhite(ScreenViews.withText(location[0], words));
    }

    /** On an outside car's loan (platform "2") 立即签署 opens the signing tips, whose 去签署 opens the contract page. */
    @Test
    public void anOutsideCarsLoanContractIsSignedThroughTheTips() throws Exception {
        server.stop();
        // Sets platform type 2 on loan E1001 in the seed and leaves every other loan as it was.
        server = SignedIn.serverWith(seed -> seed.getAsJsonArray("loans").forEach(loan -> {
            if ("E1001".equals(loan.getAsJsonObject().get("loanId").getAsString())) {
                loan.getAsJsonObject().addProperty("platformType", "2");
            }
        }));
        ApiUrls.apiHost = server.url();
        Dialog notice = contractNotice();
        ScreenViews.fingerTap(notice, notice.findViewById(R.id.dianrong_agree));
        // Robolectric doesn't start the tips screen, so it is built from the recorded intent to
        // keep that intent's extras.
        ProtocolSignTipsActivity tips = Robolectric.buildActivity(ProtocolSignTipsActivity.class,
                started(ProtocolSignTipsActivity.class)).setup().get();
        ScreenViews.fingerTap(tips, tips.findViewById(R.id.btn_go_sign));

        // Here the contract page is started by the tips screen, not by main.
        Intent page = ScreenViews.next(tips);
        assertEquals("签署合同", page.getStringExtra("title"));
        assertEquals(server.url() + "/appshow/contract.html?contractName=loanContract&loanApplyId=E1001", page.getStringExtra("URL"));
    }

    /** A closed notice doesn't come back at the next start. */
    @Test
    public void aClosedLoanContractNoticeStaysClosed() {
        Dialog notice = contractNotice();
        ScreenViews.fingerTap(notice, notice.findViewById(R.id.img_close));
        assertFalse(notice.isShowing());

        // Signing in again finds no notice, which shows that closing it was stored.
        assertNull(signInForNotice());
    }

    /** 13800000002 signs in; 首页's 贷款合同签署提醒 shows. */
    private Dialog contractNotice() {
        Dialog notice = signInForNotice();
        assertNotNull(notice);
        return notice;
    }

    /**
     * 13800000002 signs in (with a new notice the messages open first, and 首页 loads its credit status and loan notice
     * when they close) and the 贷款合同签署提醒 shown once the home has loaded, or null.
     */
    private Dialog signInForNotice() {
        main = SignedIn.mainScreen("13800000002", "qwe456");
        // Waits until either the notice shows or a messages screen has been started for result.
        SignedIn.await(() -> shownNotice() != null || shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult messages = shadowOf(main).getNextStartedActivityForResult();
        // Null when the notice came with no messages screen before it.
        if (messages != null) {
            shadowOf(main).receiveResult(messages.intent, Activity.RESULT_OK, null);
            // When nothing shows, the await's AssertionError is swallowed, so the method can
            // return null for aClosedLoanContractNoticeStaysClosed.
            try {
                SignedIn.await(() -> shownNotice() != null);
            } catch (AssertionError none) {
                // nothing shows
            }
        }
        return shownNotice();
    }

    private static Dialog shownNotice() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs no longer showing are skipped, and the title must match exactly.
            TextView title = dialog.isShowing() ? dialog.findViewById(R.id.upgrade_title) : null;
            if (title != null && "贷款合同签署提醒".equals(title.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    /** The screen of this class the main screen starts, waiting for answers in flight. */
    private Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        SignedIn.await(() -> {
            Intent next;
            // Screens of other types are consumed and dropped while searching. A match ends the
            // loop, and the await repeats the scan until a match turns up.
            while (found[0] == null && (next = shadowOf(main).getNextStartedActivity()) != null) {
                found[0] = type.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean findText(View view, String text) {
        // A depth-first search for a TextView whose whole text equals the given text. Partial
        // matches don't count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
