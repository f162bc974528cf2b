/*
 * Checks, under Robolectric, that a signed-in buyer's saved subscription shows its matching cars
 * in the subscription list screen. Before each test a BackendStandIn server is started and
 * ApiUrls.apiHost is pointed at it. After each test the session is logged out and the server
 * stopped. The test signs in, posts a subscription rule straight to the server over
 * HttpURLConnection, and opens CarSubscriptionListActivity. It then polls until that screen's
 * RecyclerView has rows before comparing their titles.
 */
package unnamed;

import static com.aldalor.netauction.auctionhall.HallRoute.titles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.carsource.CarSubscriptionListActivity;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.auctionhall.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.BackendStandIn;

/** 我的订阅: a subscription's tab lists the running cars matching it (the list of one subscription). */
@RunWith(RobolectricTestRunner.class)
public class AuctionListFragmentTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, so its address is only known afterwards
        // through server.url().
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        // Logging out before stopping keeps the session that mainScreen opened in the shared
        // AppContext from carrying into the next test.
        AppContext.getInstance().logout();
        server.stop();
    }

    /** A 丰田 subscription of the signed-in buyer, saved the way the subscription editor saves it. */
    private void subscribeToToyota() throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/xhttp/auction/subscribeCarSource").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        // The token is read from the current user set by SignedIn.mainScreen, so this helper only
        // works after sign-in.
        http.setRequestProperty("token", AppGlobals.getCurrentUser().getToken());
        // The rule is JSON carried as a string inside the body's rule field, so its quotes are
        // escaped once more for the body: the bytes sent are
        // {"rule":"{\"brandModels\":[{\"brandName\":\"丰田\"}]}"}.
        String rule = "{\\\"brandModels\\\":[{\\\"brandName\\\":\\\"丰田\\\"}]}";
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"rule\":\"" + rule + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request; asserting 200 makes a failed save stop the
        // test here instead of showing up later as an empty list.
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void theSubscriptionsTabListsTheCarsOfItsBrand() throws Exception {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        subscribeToToyota();

        CarSubscriptionListActivity subscriptions = Robolectric.buildActivity(CarSubscriptionListActivity.class).setup().get();
        // The list loads asynchronously, so the test waits until the adapter exists and has at
        // least one row before reading any titles.
        SignedIn.await(() -> {
            RecyclerView list = HallRoute.find(subscriptions.getWindow().getDecorView(), RecyclerView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });

        RecyclerView list = HallRoute.find(subscriptions.getWindow().getDecorView(), RecyclerView.class);
        assertArrayEquals(new String[]{"丰田 卡罗拉 2017款 1.2T CVT GL"}, titles(list));
    }
}
