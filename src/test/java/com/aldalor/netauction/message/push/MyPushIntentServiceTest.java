/*
 * Sends JSON push messages through PushAgent.deliver and checks that MyPushIntentService is
 * started with the same "body". The test then runs the service's onMessage by hand and reads the
 * notification it posts. tapThrough sends the notification's content PendingIntent, expects a
 * MainActivity start that carries the Ids extra and FLAG_ACTIVITY_NEW_TASK, and builds that
 * activity. It returns the last activity MainActivity starts, which is where the push's "action"
 * leads. Each test runs against a fresh BackendStandIn that is cleared and stopped afterwards.
 */
package com.aldalor.netauction.message.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.model.Ids;
import com.aldalor.netauction.home.maintenance.activity.MaintenanceInquireActivity;
import com.aldalor.netauction.home.tools.activity.RedPacketForBiddingActivity;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/** A push from the Umeng stand-in: the app's service shows it, a tap on it opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class MyPushIntentServiceTest {
    private BackendStandIn server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /** Delivers the message and runs the service the push agent started; the notification it posts, or null. */
    private Notification push(String json) {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels what earlier pushes posted, so an empty list afterwards means this push showed
        // nothing.
        notifications.cancelAll();
        Intent started = PushAgent.getInstance(app).deliver(json);
        // The agent has to have started exactly the push service, carrying the body it was handed.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyPushIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals(started.getStringExtra("body"), service.getStringExtra("body"));
        // Only create() runs; onMessage is then called directly, with the service itself as the
        // Context.
        MyPushIntentService pushService = Robolectric.buildService(MyPushIntentService.class, service).create().get();
        pushService.onMessage(pushService, service);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Returns the most recently posted notification, or null when none was posted.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    private static String message(String action) {
        // The ticker, title and text are fixed, and the extra carries the action with car 7002 and
        // auction car 5002. The action is spliced in without escaping, so it must not contain a
        // quote.
        return "{\"msg_id\":\"m1\",\"body\":{\"ticker\":\"拍卖提醒\",\"title\":\"红包排行\",\"text\":\"今日红包排行已更新\"},"
                + "\"extra\":{\"action\":\"" + action + "\",\"carId\":\"7002\",\"auctionCarId\":\"5002\"}}";
    }

    @Test
    public void aPushBecomesANotificationWhoseTapOpensTheScreenItNames() throws Exception {
        SignedIn.login("13800000001", "abc123");
        // Action "300" routes to RedPacketForBiddingActivity.
        Notification notification = push(message("300"));

        assertEquals("红包排行", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今日红包排行已更新", notification.extras.getString(Notification.EXTRA_TEXT));

        assertEquals(RedPacketForBiddingActivity.class.getName(), tapThrough(notification).getComponent().getClassName());
    }

    /** Taps the notification: the main screen it opens, and the screen that one routes the push to. */
    private Intent tapThrough(Notification notification) throws Exception {
        // Fires the PendingIntent; settle runs the work it posts before the started activity is
        // read.
        notification.contentIntent.send();
        SignedIn.settle();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The push's auctionCarId reaches MainActivity inside the Ids extra.
        assertEquals("5002", ((Ids) main.getSerializableExtra("ids")).getAuctionCarId());
        // The flag is required because the start does not come from an activity.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Pops every later start, so the Intent returned is the last one MainActivity made, the
        // routed screen.
        while (shadowOf(home).peekNextStartedActivity() != null) {
            next = shadowOf(home).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void maintenanceAndWebPagePushesOpenTheirScreens() throws Exception {
        SignedIn.login("13800000001", "abc123");
        assertEquals(MaintenanceInquireActivity.class.getName(),
                tapThrough(push(message("maintenanceQuery"))).getComponent().getClassName());

        String page = server.url() + "/appshow/spring.html";
        // Inserts a "url" field at the end of the extra object; the body's closing brace is
        // followed by a comma, so only the message's final "}}" matches.
        Intent web = tapThrough(push(message("webpage").replace("}}", ",\"url\":\"" + page + "\"}}")));
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The page address is passed to WebActivity under the "URL" extra.
        assertEquals(page, web.getStringExtra("URL"));
    }

    @Test
    public void dismissingAPushOrTappingOneOfAnUnknownKindOpensNothing() throws Exception {
        // Dismissing a notification runs its deleteIntent, which starts no activity.
        Notification known = push(message("1100"));
        known.deleteIntent.send();
        SignedIn.settle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Action "999" is not routed to any screen, so tapping starts no activity.
        Notification unknown = push(message("999"));
        unknown.contentIntent.send();
        SignedIn.settle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPushWithoutABodyShowsNothing() {
        // The service is still started, but with no body it posts no notification, so push returns
        // null.
        assertNull(push("{\"msg_id\":\"m2\",\"extra\":{\"action\":\"1100\"}}"));
    }
}
