/*
 * Robolectric tests that walk the older app's personal centre and the screens it opens, against a
 * local server from BackendStandIn that is started before and stopped after each test. startServer
 * points ApiUrls.apiHost and the static AppGlobals.BASE_URL at that server, and stopServer undoes
 * this and clears the signed-in user. Each test reaches the centre through openPersonalCentre,
 * then moves between screens with tap or filter and reads what they render through texts and rows.
 * Server-side state, such as bids and followed cars, is created by calling the server over HTTP
 * with post and bid before the screen that lists it is opened.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import static com.aldalor.netauction.logistics.StandInSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.logistics.StandInSession;
import com.handmark.pulltorefresh.library.extras.swipelistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;
import com.rennevel.aldalor.netauction.ui.common.FilterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppGlobals;

/** The older app's personal centre, opened from its auction screen, and the records its menu opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
    /**
     * Replaced by a new server in every startServer call, so each test talks to its own instance.
     */
    private BackendStandIn server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        // BASE_URL is static, so its value is saved here for stopServer to restore; otherwise
        // later test classes would keep calling a server that has already been stopped.
        baseUrl = AppGlobals.BASE_URL;
        AppGlobals.BASE_URL = server.url();
        new AppGlobals().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // These static user fields outlive a single test method, so both are cleared and
        // AppContext is logged out to keep one test's sign-in from carrying into the next.
        PersonalActivity.currentUser = null;
        new AppGlobals().setCurrentUser(null);
        AppGlobals.BASE_URL = baseUrl;
        AppContext.getInstance().logout();
        // Stopped only after the app state is reset, so nothing is left pointing at a live server
        // that belongs to this test.
        server.stop();
    }

    /** Logs in on the older app's login screen, then presses its auction screen's 个人中心 button. */
    private static PersonalActivity openPersonalCentre() {
        MainAuctionActivity auction = SignedIn.legacyAuctionHall("13800000001", "abc123");
        auction.findViewById(R.id.imageButton_header_right).performClick();
        // Takes the PersonalActivity that the header click asked to start and brings it up as a
        // live screen.
        PersonalActivity centre = SignedIn.open(auction, PersonalActivity.class);
        // The centre fills its account block asynchronously, and "签约" is part of that block, so
        // waiting for it means the user data has arrived.
        SignedIn.await(() -> texts(centre).contains("签约"));
        return centre;
    }

    private static <T extends Activity> T tap(Activity from, int id, Class<T> next) {
        // Clears the queue of started intents so that open picks up the screen started by this
        // click, not one left over from an earlier tap on the same source screen (several tests
        // tap the centre more than once).
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(id).performClick();
        return SignedIn.open(from, next);
    }

    /** The texts of every row the list's adapter holds (header and footer rows included). */
    private static String rows(Activity screen, int listId) {
        // PullToRefreshBase only wraps the list, and getRefreshableView returns the AdapterView
        // inside it that holds the adapter.
        AdapterView<?> list = (AdapterView<?>) ((PullToRefreshBase<?>) screen.findViewById(listId)).getRefreshableView();
        Adapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Calling getView with a null convertView inflates each row fresh, so rows that are
            // not laid out on screen are included; the FrameLayout only gives the inflated row a
            // parent for its layout parameters.
            out.append(texts(adapter.getView(i, null, new FrameLayout(screen))));
        }
        return out.toString();
    }

    @Test
    public void theCentreShowsTheGradeBondZhijinAndBidQuotaAndTheAccountInfo() {
        PersonalActivity centre = openPersonalCentre();
        // texts follows each visible text with "|", so this compares the whole screen in order,
        // including the formatted amounts 10.00 and 5,200.00.
        assertEquals("个人中心|注销|账户信息|签约|张三|13800000001|每日不限出价次数|智金|10.00|保证金|5,200.00|我的贷款|车源设置|竞拍历史|成交记录|我的关注|0辆|系统设置|帮助中心|关于我们|", texts(centre));

        AccountInformationActivity info = tap(centre, R.id.lin_accountInfo, AccountInformationActivity.class);
        // Passing the full text as the assertion message shows what the screen held when the check
        // fails.
        assertTrue(texts(info), texts(info).contains("北京市|修改密码|经销商协议|每日不限出价次数|"));
    }

    @Test
    public void thePasswordIsChangedFromTheAccountInfo() throws Exception {
        PersonalActivity centre = openPersonalCentre();
        AccountInformationActivity info = tap(centre, R.id.lin_accountInfo, AccountInformationActivity.class);
        UpdatePasswordActivity update = tap(info, R.id.lin_modifyPwd, UpdatePasswordActivity.class);
        ((EditText) update.findViewById(R.id.edit_oldPwd)).setText("abc123");
        ((EditText) update.findViewById(R.id.edit_newPwd)).setText("new-pw");
        ((EditText) update.findViewById(R.id.edit_confirmPwd)).setText("new-pw");
        // "new-pw" contains a hyphen, so the client refuses it with the toast below and nothing is
        // sent.
        update.findViewById(R.id.btn_update).performClick();
        assertEquals("密码必须为6-18位字母或数字组成", ShadowToast.getTextOfLatestToast());

        ((EditText) update.findViewById(R.id.edit_newPwd)).setText("newpw456");
        ((EditText) update.findViewById(R.id.edit_confirmPwd)).setText("newpw456");
        // Letters and digits only, so this attempt reaches the server.
        update.findViewById(R.id.btn_update).performClick();
        // The screen finishes only after the server accepts the change, so this waits for that
        // round trip before the toast is read.
        SignedIn.await(update::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // the new password is the one the older login takes now
        SignedIn.legacyAuctionHall("13800000001", "newpw456");
    }

    @Test
    public void theBondRecordsListTheChargeAndTheChargeButtonOpensTheTopUp() {
        PersonalActivity centre = openPersonalCentre();
        MyBaoZhengJinActivity bond = tap(centre, R.id.lin_baozhengjin, MyBaoZhengJinActivity.class);
        // The list loads asynchronously; waiting for the charge row means the header and the
        // records are both filled.
        SignedIn.await(() -> rows(bond, R.id.listview_history).contains("保证金充值"));
        assertTrue(rows(bond, R.id.listview_history), rows(bond, R.id.listview_history).contains("5,200.00|"));
        assertTrue(rows(bond, R.id.listview_history), rows(bond, R.id.listview_history).contains("保证金充值 +5200元，余额5200元"));

        // the buyer's pay flag allows bond charges: 充值 opens the top-up with the current bond
        AdapterView<?> list = (AdapterView<?>) ((PullToRefreshBase<?>) bond.findViewById(R.id.listview_history)).getRefreshableView();
        // Position 0 is the header row, and getView builds a fresh copy of it with its own click
        // listener, which the next lines use.
        android.view.View header = list.getAdapter().getView(0, null, list);
        assertTrue(header.findViewById(R.id.charge_right_now).isEnabled());
        shadowOf(bond).clearNextStartedActivities();
        header.findViewById(R.id.charge_right_now).performClick();
        android.content.Intent topUp = shadowOf(bond).getNextStartedActivity();
        assertEquals(BaoZhengJinChooserActivity.class.getName(), topUp.getComponent().getClassName());
        // The top-up receives the current bond as an int extra: 5200, matching the 5,200.00 shown
        // in the header.
        assertEquals(5200, topUp.getIntExtra("currentMargin", 0));
    }

    @Test
    public void theZhijinRecordsAndTheBidHistoryListTheBuyersOwn() throws Exception {
        PersonalActivity centre = openPersonalCentre();
        MyZhiJinActivity zhijin = tap(centre, R.id.lin_zhijin, MyZhiJinActivity.class);
        // Waits for the zhijin record row that the buyer's account starts with.
        SignedIn.await(() -> rows(zhijin, R.id.listview_history).contains("获得置金 +10|"));

        // a bid placed on the stand-in shows in 出价记录 (its own page, with the older filter bar)
        bid("5001", 68500);
        // The bid history is opened only after the bid, so its first load already contains that
        // bid.
        BiddenActivity bids = tap(centre, R.id.lin_biddenHistory, BiddenActivity.class);
        // A bid of 68500 is shown in units of ten thousand: 68500 / 10000 = 6.85万.
        SignedIn.await(() -> rows(bids, R.id.listview).contains("我的出价：6.85万"));
        assertTrue(rows(bids, R.id.listview), rows(bids, R.id.listview).startsWith("大众 朗逸 2016款 1.6L 自动舒适版|"));
    }

    @Test
    public void theBidHistorysFilterHandsTheCheckedEmissionStandardBackAndListsItsCars() throws Exception {
        PersonalActivity centre = openPersonalCentre();
        // both cars bid on are 国五
        bid("5001", 68500);
        // 85500 is shown as 8.55万.
        bid("5002", 85500);
        BiddenActivity bids = tap(centre, R.id.lin_biddenHistory, BiddenActivity.class);
        // Waiting for the later bid means both bid rows have loaded before filtering.
        SignedIn.await(() -> rows(bids, R.id.listview).contains("我的出价：8.55万"));

        // 国四: none of them
        FilterActivity filter = filter(bids, R.id.env_checkbox2);
        // The filter hands its choice back as the string extra "param_env"; env_checkbox2 gives
        // "4".
        assertEquals("4", shadowOf(filter).getResultIntent().getStringExtra("param_env"));
        // The list reloads with the new filter, and no row with a bid remains.
        SignedIn.await(() -> !rows(bids, R.id.listview).contains("我的出价"));

        // 国五 instead (the filter opens with 国四 checked): both
        filter = filter(bids, R.id.env_checkbox2, R.id.env_checkbox1);
        // Tapping env_checkbox2 again clears the choice the filter reopens with, and env_checkbox1
        // gives "5".
        assertEquals("5", shadowOf(filter).getResultIntent().getStringExtra("param_env"));
        SignedIn.await(() -> rows(bids, R.id.listview).contains("我的出价：6.85万") && rows(bids, R.id.listview).contains("我的出价：8.55万"));
    }

    /** 筛选 opened, its boxes tapped, 确定 pressed and the choice handed back to the list. */
    private static FilterActivity filter(BiddenActivity bids, int... boxes) {
        shadowOf(bids).clearNextStartedActivities();
        bids.findViewById(R.id.radio_filter).performClick();
        FilterActivity filter = SignedIn.open(bids, FilterActivity.class);
        for (int box : boxes) {
            filter.findViewById(box).performClick();
        }
        filter.findViewById(R.id.confirm).performClick();
        assertTrue(filter.isFinishing());
        // Robolectric does not carry a finished screen's result to the screen that started it, so
        // the result code and intent are handed to the bid list here, which runs its
        // onActivityResult.
        shadowOf(bids).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        return filter;
    }

    @Test
    public void theMessagesAndTheSettingsOpenFromTheCentre() {
        PersonalActivity centre = openPersonalCentre();
        // The centre's first action-bar button opens the messages.
        MessageActivity messages = tap(centre, R.id.actionbar_btn1, MessageActivity.class);
        assertTrue(texts(messages), texts(messages).contains("|平台服务费调整公告|"));
        assertTrue(texts(messages), texts(messages).contains("|自下月起服务费按成交价的1%收取。|"));

        // tap clears the centre's started intents first, so the earlier message screen does not
        // get in the way.
        SettingActivity settings = tap(centre, R.id.lin_setting, SettingActivity.class);
        assertEquals("设置|清除缓存|退出登录|版本更新|V1.0|常用城市|异地车源|拍卖推送|订阅推送|新版检测报告|限迁设置|图片质量|通知设置|接收通知|", texts(settings));
    }

    /** 卡罗拉 followed, then 我的关注 tapped: the auction screen below turned to that tab. */
    private ActivityController<MainAuctionActivity> watchList(PersonalActivity centre) throws Exception {
        // The car is followed through the server before the auction screen loads, so the watch
        // list shows it on first load.
        post("addcollect", "{\"auctionCarId\":\"5002\"}");
        // Clicking in the centre only records an intent, so a separately built auction screen
        // stands for the one below and receives that intent through newIntent.
        ActivityController<MainAuctionActivity> auction = Robolectric.buildActivity(MainAuctionActivity.class).setup();
        shadowOf(centre).clearNextStartedActivities();
        centre.findViewById(R.id.lin_attention).performClick();
        auction.newIntent(shadowOf(centre).getNextStartedActivity());
        SignedIn.await(() -> texts(auction.get()).contains("丰田 卡罗拉 2017款 1.2T CVT GL|"));
        return auction;
    }

    /**
     * 我的关注 and 成交记录 turn the auction screen below to its tab (delivered as a new intent: the
     * screen is the older app's task root).
     */
    @Test
    public void theWatchListAndTheDealRecordsAreTabsOfTheAuctionScreen() throws Exception {
        PersonalActivity centre = openPersonalCentre();
        ActivityController<MainAuctionActivity> auction = watchList(centre);
        // The screen's first text is the title of the selected tab.
        assertTrue(texts(auction.get()), texts(auction.get()).startsWith("我的关注|"));
        assertTrue(texts(auction.get()), texts(auction.get()).contains("|暂无出价|结束：2099-12-31 18:00:00|已收藏|"));

        // watchList already took the previous intent off the queue, so the next intent in the
        // queue comes from this click.
        centre.findViewById(R.id.lin_transactionHistory).performClick();
        auction.newIntent(shadowOf(centre).getNextStartedActivity());
        SignedIn.await(() -> texts(auction.get()).contains("|交易记录|"));
        // The tab title appears before the records arrive, so the row is waited for separately.
        SignedIn.await(() -> texts(auction.get()).contains("雪佛兰 科鲁兹 2017款 1.5L 自动先锋天窗版|"));
        assertTrue(texts(auction.get()), texts(auction.get()).contains(
                "雪佛兰 科鲁兹 2017款 1.5L 自动先锋天窗版|2017-04 | 4.4万公里 | 天津市|成交价：6.1万（出价 0 次）|服务费：610元  物流费：0元|待提车|"));
    }

    /** A watch-list row swiped to the left shows 取消关注; its tap unfollows the car. */
    @Test
    public void aSwipedWatchListRowOffersUnfollowing() throws Exception {
        PersonalActivity centre = openPersonalCentre();
        ActivityController<MainAuctionActivity> auction = watchList(centre);
        // The watch list is the fragment added under this tag, and getSwipeListView gives the list
        // inside it.
        MyAttentionFragment watch = (MyAttentionFragment) auction.get().getSupportFragmentManager().findFragmentByTag("TAG_MYATTENTION");
        SwipeMenuListView list = MyAttentionFragment.getSwipeListView(watch);
        // Child indices count header rows, so skipping them reaches the first car row.
        View row = list.getChildAt(list.getHeaderViewsCount());

        // Every touch is at the row's vertical midpoint, so the gesture stays on that one row.
        float y = row.getTop() + row.getHeight() / 2f;
        int w = list.getWidth();
        // A leftward drag from 90 % to 20 % of the list width; with a width of 1000 the touch goes
        // down at 900, moves to 500 and 200, and lifts at 200.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, w * 9 / 10}, {MotionEvent.ACTION_MOVE, w / 2}, {MotionEvent.ACTION_MOVE, w / 5},
                {MotionEvent.ACTION_UP, w / 5}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], move[1], y, 0));
        }
        // The swipe menu opens as a PopupWindow, so the menu is the latest popup the application
        // shows.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View unfollow = StandInSession.withText(menu.getContentView(), "取消关注");
        unfollow.performClick();
        // The unfollow goes to the server, and the toast appears only once it returns.
        SignedIn.await(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(auction.get()), !texts(auction.get()).contains("丰田 卡罗拉"));
    }

    /** A call of the older app's auction services as the signed-in buyer. */
    private void post(String service, String json) throws Exception {
        // Calls the auction service directly over HTTP and sends the signed-in buyer's token as a
        // header, so the server records the action for that buyer without going through any
        // screen.
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/xhttp/auction/" + service).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.setRequestProperty("token", AppGlobals.getCurrentUser().getToken());
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Fails the test unless the response body reports resultCode 0.
        assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"resultCode\":0"));
    }

    /** A bid of the signed-in buyer on the stand-in, as the bid screen sends it. */
    private void bid(String auctionCarId, int price) throws Exception {
        // Builds the JSON by concatenation, with the id as a string and the price as a number;
        // bid("5001", 68500) sends {"auctionCarId":"5001","price":68500}.
        post("bid", "{\"auctionCarId\":\"" + auctionCarId + "\",\"price\":" + price + "}");
    }
}
