/*
 * Exercises the maintenance-query records screen against a local backend started for each test.
 * Setup points the API host at that server, signs in and places one coupon-paid query for a fixed
 * VIN, so the records list has exactly that query to show. The test reaches the records screen
 * through the inquiry screen, checks the row's VIN and month label, and follows the row's report
 * link into the web page. It then drives two of the page's JavaScript calls and finally uses the
 * row's re-query button.
 */
package com.aldalor.netauction.home.maintenance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.activity.TicketsWebActivity;
import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.RequestCallback;
import com.aldalor.netauction.core.model.Result;

/** 查询记录: the user's maintenance queries by month, each report and its re-query. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceRecordActivityTest {
    private static final String VW_VIN = "LSVAA4180G2000001";
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        // The server's URL becomes the API host before login, so the sign-in and the order below
        // both go to this server.
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        // Debouncer.reset is static, so its state can outlive a test; resetting it here keeps a
        // click from an earlier test from holding back the first click below.
        Debouncer.reset();
        SignedIn.login("13800000001", "abc123");
        // a query paid with the user's coupon, as ConfirmQueryActivity places it
        Result<?>[] done = new Result<?>[1];
        BuyerApi.getInstance().submitMaintenanceQueryOrder("test", "MC1", "", "", "", VW_VIN, "0", "0",
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        done[0] = (Result<?>) o;
                    }
                });
        // Only onSuccess is overridden, so a request that fails never fills done[0] and this wait
        // is where setup stops.
        SignedIn.await(() -> done[0] != null);
        // Result code 0 is taken as success; the server's result message becomes the assertion
        // text if it is not.
        assertEquals(done[0].getResultMessage(), 0, done[0].getResultCode());
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    @Test
    public void theRecordsListTheReportByMonthAndOpenItOrQueryAgain() {
        // The records screen is reached the way a user reaches it, from the settled inquiry
        // screen's tv_look_more button, and SignedIn.open takes up the intent that click started.
        MaintenanceInquireActivity inquire = Robolectric.buildActivity(MaintenanceInquireActivity.class).setup().get();
        SignedIn.settle();
        inquire.findViewById(R.id.tv_look_more).performClick();
        MaintenanceRecordActivity records = SignedIn.open(inquire, MaintenanceRecordActivity.class);
        // the list starts with a pull-to-refresh 300 ms after it is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // If the row never shows up, the rethrow carries every text on the screen, so the failure
        // shows what was listed instead.
        try {
            SignedIn.await(() -> StandInSession.withText(records.getWindow().getDecorView(), "车架号：" + VW_VIN) != null);
        } catch (AssertionError e) {
            throw new AssertionError(StandInSession.texts(records), e);
        }
        View row = StandInSession.withText(records.getWindow().getDecorView(), "车架号：" + VW_VIN);
        // The VIN text sits somewhere inside a list item; climbing parents until the parent is the
        // RecyclerView yields the whole item view, which holds the other row widgets used below.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals("车架号：" + VW_VIN, ((TextView) row.findViewById(R.id.tv_car_vin)).getText().toString());
        // tv_letter comes from the library module's R, not the app's; for this row it must be
        // visible and non-empty.
        TextView month = row.findViewById(com.rennevel.aldalor.R.id.tv_letter);
        assertEquals(View.VISIBLE, month.getVisibility());
        assertTrue(month.getText().toString(), month.getText().length() > 0);

        row.findViewById(R.id.tv_look_report).performClick();
        Intent report = shadowOf(records).getNextStartedActivity();
        assertEquals(TicketsWebActivity.class.getName(), report.getComponent().getClassName());
        String url = report.getStringExtra("URL");
        // A URL that lacks isHeader=2 or a maintenanceId beginning with M fails here, with the URL
        // as the message.
        assertTrue(url, url.contains("isHeader=2") && url.contains("maintenanceId=M"));
        // the report's 重新查询 hands the VIN and engine number over as plain strings
        TicketsWebActivity page = Robolectric.buildActivity(TicketsWebActivity.class, report).setup().get();
        // handleJsCall is called directly with the bridge call's name and a JSON payload, as the
        // web content would send it.
        page.handleJsCall("requeryMaintenance", "{\"frameNumber\":\"" + VW_VIN + "\",\"engineNumber\":\"EA211\"}");
        Intent requery = StandInSession.open(page, ConfirmQueryActivity.class).getIntent();
        assertEquals(VW_VIN, requery.getStringExtra("frameNumber"));
        assertEquals("EA211", requery.getStringExtra("engineNumber"));
        // a share without data is refused with a word, not a crash
        page.handleJsCall("shareMaintenanceDetail", "");
        assertEquals("分享的数据格式不正确", ShadowToast.getTextOfLatestToast());

        // The row is still bound after the report and page steps, so its re-query button can be
        // clicked without finding it again.
        row.findViewById(R.id.tv_reinquire).performClick();
        Intent again = shadowOf(records).getNextStartedActivity();
        assertEquals(ConfirmQueryActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(VW_VIN, again.getStringExtra("frameNumber"));
        // Re-querying also finishes the records screen, not only starting the confirm screen.
        assertTrue(records.isFinishing());
    }
}
