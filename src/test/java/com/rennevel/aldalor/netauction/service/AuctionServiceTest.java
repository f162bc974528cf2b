/*
 * Starts AuctionService through Robolectric's ServiceController and counts the
 * "refresh_m_auction_list" broadcasts recorded by the shadow application. It expects at least one
 * after the first start command and more after a second start with a new start id. The waits sleep
 * in real time rather than advancing the looper, and the service is destroyed at the end.
 */
package com.rennevel.aldalor.netauction.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The ticker asks the auction lists to refresh at once and every 5 s, also after a second start. */
@RunWith(RobolectricTestRunner.class)
public class AuctionServiceTest {

    /**
     * The shadow keeps every intent broadcast so far, so this count only grows during a test.
     */
    private static long refreshes(Application app) {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "refresh_m_auction_list".equals(i.getAction())).count();
    }

    /**
     * Polls every 20 ms for up to 100 rounds, about 2 s, stopping once the count passes than; on
     * timeout it returns silently and leaves the failure to the assertion.
     */
    private static void awaitMore(Application app, long than) throws InterruptedException {
        for (int i = 0; i < 100 && refreshes(app) <= than; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void startingBroadcastsARefreshAndRestartingKeepsTicking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // create() only runs onCreate; each startCommand then calls onStartCommand with flags 0
        // and the given start id.
        ServiceController<AuctionService> service = Robolectric.buildService(AuctionService.class, new Intent()).create();

        service.startCommand(0, 1);
        awaitMore(app, 0);
        assertTrue(refreshes(app) >= 1);

        // At most about 2 s of waiting is shorter than a 5 s period, so a rise past this baseline
        // comes from a broadcast soon after the second start.
        long before = refreshes(app);
        service.startCommand(0, 2);
        awaitMore(app, before);
        assertTrue(refreshes(app) > before);
        service.destroy();
    }
}
