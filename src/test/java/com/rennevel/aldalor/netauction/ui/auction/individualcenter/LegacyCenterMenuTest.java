/*
 * Tests the older personal centre's rows: a default subscription, password change and its
 * validation, platform messages, quiet hours and the help page. Each test logs in with
 * SignedIn.legacyAuctionHall and reaches the centre from the hall's right header button. Each
 * screen after that is opened by a tap helper that clears earlier recorded starts. A rows helper
 * renders every adapter row of a pull-to-refresh list to read its text. Teardown resets
 * PersonalActivity.currentUser, BASE_URL and the login before it stops the server.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import static com.aldalor.netauction.logistics.StandInSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppGlobals;

/** The older personal centre's other rows: car-source subscriptions, password change, messages. */
@RunWith(RobolectricTestRunner.class)
public class LegacyCenterMenuTest {
    private BackendStandIn server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        baseUrl = AppGlobals.BASE_URL;
        AppGlobals.BASE_URL = server.url();
        new AppGlobals().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        PersonalActivity.currentUser = null;
        AppGlobals.BASE_URL = baseUrl;
        AppContext.getInstance().logout();
        server.stop();
    }

    /** Logs in on the older app's login screen; returns the screen it opens next. */
    private static MainAuctionActivity login(String password) {
        // The password is a parameter so the password test can log in again with the new one.
        return SignedIn.legacyAuctionHall("13800000001", password);
    }

    private static PersonalActivity centre() {
        MainAuctionActivity auction = login("abc123");
        auction.findViewById(R.id.imageButton_header_right).performClick();
        return SignedIn.open(auction, PersonalActivity.class);
    }

    /**
     * Clears the recorded starts before the click, so SignedIn.open sees only the screen this tap
     * starts.
     */
    private static <T extends Activity> T tap(Activity from, int id, Class<T> next) {
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(id).performClick();
        return SignedIn.open(from, next);
    }

    /**
     * Renders every adapter position through getView with a fresh FrameLayout parent and joins the
     * rows' texts. Rows are therefore read whether or not they are laid out on screen. The adapter
     * must be set before this is called.
     */
    private static String rows(Activity screen, int listId) {
        AdapterView<?> list = (AdapterView<?>) ((PullToRefreshBase<?>) screen.findViewById(listId)).getRefreshableView();
        Adapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.append(texts(adapter.getView(i, null, new FrameLayout(screen))));
        }
        return out.toString();
    }

    @Test
    public void aSubscriptionOrderedWithTheDefaultsIsListed() {
        PersonalActivity centre = centre();
        CarSourceSettingListActivity rules = tap(centre, R.id.lin_carSourceSetting, CarSourceSettingListActivity.class);
        CarSourceSettingActivity form = tap(rules, R.id.actionbar_btn2, CarSourceSettingActivity.class);

        // The form is ordered untouched, so the rule carries its defaults.
        form.findViewById(R.id.btn_order).performClick();
        SignedIn.settle();
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        CarSourceSettingListActivity again = tap(centre, R.id.lin_carSourceSetting, CarSourceSettingListActivity.class);
        // The default rule shows 不限品牌 as its brand.
        SignedIn.await(() -> rows(again, R.id.listview).contains("不限品牌"));
    }

    @Test
    public void aNewPasswordIsSavedAndTheNextLoginNeedsIt() {
        PersonalActivity centre = centre();
        AccountInformationActivity info = tap(centre, R.id.lin_accountInfo, AccountInformationActivity.class);
        UpdatePasswordActivity update = tap(info, R.id.lin_modifyPwd, UpdatePasswordActivity.class);
        ((EditText) update.findViewById(R.id.edit_oldPwd)).setText("abc123");
        ((EditText) update.findViewById(R.id.edit_newPwd)).setText("xyz789");
        ((EditText) update.findViewById(R.id.edit_confirmPwd)).setText("xyz789");

        update.findViewById(R.id.btn_update).performClick();
        // Settling lets the password request answer before the toast and finish are checked.
        SignedIn.settle();

        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(update.isFinishing());
        // Logging in again with the new password is the check itself; the test asserts nothing
        // after it.
        login("xyz789");
    }

    @Test
    public void aNewPasswordMustMatchItsConfirmationAndBe6To18LettersOrDigits() {
        UpdatePasswordActivity update = tap(tap(centre(), R.id.lin_accountInfo, AccountInformationActivity.class),
                R.id.lin_modifyPwd, UpdatePasswordActivity.class);
        ((EditText) update.findViewById(R.id.edit_oldPwd)).setText("abc123");
        ((EditText) update.findViewById(R.id.edit_newPwd)).setText("xyz789");
        ((EditText) update.findViewById(R.id.edit_confirmPwd)).setText("xyz780");
        // No settle follows the click, so the mismatch toast is expected straight from the tap.
        update.findViewById(R.id.btn_update).performClick();
        assertEquals("两次输入密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());

        ((EditText) update.findViewById(R.id.edit_newPwd)).setText("xyz");
        ((EditText) update.findViewById(R.id.edit_confirmPwd)).setText("xyz");
        // A matching but 3-character password must fail the 6 to 18 character rule.
        update.findViewById(R.id.btn_update).performClick();
        assertEquals("密码必须为6-18位字母或数字组成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMessageButtonListsThePlatformNotices() {
        MessageActivity messages = tap(centre(), R.id.actionbar_btn1, MessageActivity.class);
        SignedIn.await(() -> texts(messages).contains("平台服务费调整公告|"));
        assertTrue(texts(messages), texts(messages).contains("自下月起服务费按成交价的1%收取。"));
    }

    @Test
    public void aQuietHourEndChosenOnTheWheelShowsInTheNotificationSettings() {
        SettingActivity settings = tap(centre(), R.id.lin_setting, SettingActivity.class);
        NotificationActivity notification = tap(settings, R.id.lin_notification, NotificationActivity.class);
        // The screen opens with quiet hours from 22:00 to 07:00.
        assertEquals("22:00", ((android.widget.TextView) notification.findViewById(R.id.text_timeFrom)).getText().toString());
        assertEquals("07:00", ((android.widget.TextView) notification.findViewById(R.id.text_timeTo)).getText().toString());
        NotificationTimeActivity time = tap(notification, R.id.lin_seleteTime, NotificationTimeActivity.class);

        ((android.widget.RadioButton) time.findViewById(R.id.radiobutton_to)).setChecked(true);
        ((com.rennevel.aldalor.netauction.weight.wheelview.WheelView) time.findViewById(R.id.wv_hour)).setCurrentItem(6);
        assertEquals("至06:00", ((android.widget.TextView) time.findViewById(R.id.radiobutton_to)).getText().toString());

        // A freshly built settings screen shows 06:00 with no confirm tap on the time screen, so
        // the change is stored as soon as it is made. The start time keeps 22:00.
        NotificationActivity back = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals("06:00", ((android.widget.TextView) back.findViewById(R.id.text_timeTo)).getText().toString());
        assertEquals("22:00", ((android.widget.TextView) back.findViewById(R.id.text_timeFrom)).getText().toString());
    }

    @Test
    public void theHelpCentreRowShowsTheServersHelpPage() {
        com.rennevel.aldalor.netauction.ui.common.WebActivity help =
                tap(centre(), R.id.lin_helpCenter, com.rennevel.aldalor.netauction.ui.common.WebActivity.class);
        android.webkit.WebView web = help.findViewById(R.id.webview);
        // The page arrives through loadDataWithBaseURL, so the test waits for that call before
        // reading its data.
        SignedIn.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);

        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>帮助中心</h3>"));
        // The heading must also appear among the screen's visible texts.
        assertTrue(texts(help), texts(help).contains("帮助中心"));
    }
}
