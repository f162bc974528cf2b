/*
 * Clicks the debug panel's send-message button twice, first with both check boxes clear and then
 * with both ticked. It then reads the two notifications posted. tapTarget unwraps each
 * notification's content PendingIntent into the Intent it was made from. That shows the first push
 * leads to LoginActivity and the second to MainActivity, carrying the "notifyTpye" and Ids extras.
 * The default uncaught-exception handler is restored after the test.
 */
package com.aldalor.netauction.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.aldalor.netauction.account.login.LoginActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import com.aldalor.netauction.core.model.Ids;

/** The debug panel's fake push: a notification whose tap opens login or, when "logged in" is ticked, home. */
@RunWith(RobolectricTestRunner.class)
public class LauncherDebugPanelTest {
    /** The JVM's handler: the crash handler the launcher installs would end the test JVM on a later test's background error. */
    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    private static Intent tapTarget(Notification notification) {
        // Robolectric's getSavedIntent returns the Intent the PendingIntent was created from.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void sendMessagePostsAFakeOrderPushThatOpensLoginOrHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        NotificationManager notifications = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);

        // First click with both boxes clear posts the overdue-order push; the second, with both
        // ticked, posts the arrived-at-store push.
        launcher.findViewById(R.id.btn_send_message).performClick();
        ((CheckBox) launcher.findViewById(R.id.cb_push_logined)).setChecked(true);
        ((CheckBox) launcher.findViewById(R.id.cb_trans_done)).setChecked(true);
        launcher.findViewById(R.id.btn_send_message).performClick();

        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Two notifications means the second push was posted alongside the first rather than
        // replacing it.
        assertEquals(2, shown.size());
        // getNotification takes a notification id, so the first push was posted under id 0 and the
        // second under 1, matching the 0 and 1 in their texts.
        Notification overdue = shadowOf(notifications).getNotification(0);
        assertEquals("交易状态更新", shadowOf(overdue).getContentTitle().toString());
        String text = shadowOf(overdue).getContentText().toString();
        assertEquals(true, text.startsWith("您购买的xxxx（车型车款）0由于订单逾期未支付"));
        Notification arrived = shadowOf(notifications).getNotification(1);
        assertEquals(true, shadowOf(arrived).getContentText().toString().startsWith("您拍中的xxxx（车型车款）1已到达门店"));

        Intent tap = tapTarget(arrived);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // "1" and the order id "123456" are the values the panel puts on the arrived push's tap
        // intent.
        assertEquals("1", tap.getStringExtra("notifyTpye"));
        assertEquals("123456", ((Ids) tap.getSerializableExtra("ids")).getOrderId());
        // The push sent with "logged in" unticked opens login rather than home.
        assertEquals(LoginActivity.class.getName(), tapTarget(overdue).getComponent().getClassName());
    }
}
