/*
 * Adds a PersonalFragment by hand over a signed-in MainActivity's content and waits for its
 * account figures. It then checks the phone and tv_baozhengjin text and the screens started by two
 * of its rows. Intents started while loading are cleared first, so getNextStartedActivity yields
 * only the rows' intents, in click order.
 */
package com.aldalor.netauction.account.mycenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.carsource.CarSubscriptionEidtActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/**
 * The older personal centre. MainActivity creates PersonalFragment2 for its "我的" tab and nothing
 * creates PersonalFragment, so it is put on the main screen it was written for (it sets that
 * screen's tab icons).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        // Resets the click debouncer so the row clicks below are not dropped as repeats from an
        // earlier test.
        Debouncer.reset();
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theOlderHubShowsTheAccountAndOpensItsExtraEntries() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        PersonalFragment hub = new PersonalFragment();
        // commitNow attaches the fragment synchronously, so getView() on the next line is not
        // null.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hub).commitNow();
        View view = hub.getView();
        // The figures come from the server asynchronously; non-empty tv_baozhengjin means they are
        // in.
        SignedIn.await(() -> text(view, R.id.tv_baozhengjin).length() > 0);
        SignedIn.settle();

        assertEquals("13800000001", text(view, R.id.tv_phone));
        assertEquals("5,200", text(view, R.id.tv_baozhengjin));
        shadowOf(main).clearNextStartedActivities();

        // 延保 opens the business site's extended-warranty page
        view.findViewById(R.id.ll_personal_yan_bao).performClick();
        Intent yanBao = shadowOf(main).getNextStartedActivity();
        assertEquals(com.aldalor.netauction.core.jsbridge.JSBridgeActivity.class.getName(), yanBao.getComponent().getClassName());
        // The URL is built from ApiUrls.businessHost, so the check holds whatever host is set.
        assertEquals(ApiUrls.businessHost + "/index?pageType=3", yanBao.getStringExtra("URL"));

        // 车源订阅 is an entry v2 does not have
        view.findViewById(R.id.ll_carSubscribe).performClick();
        // The previous intent was already taken from the queue, so this reads the one the
        // ll_carSubscribe click started.
        Intent rules = shadowOf(main).getNextStartedActivity();
        assertEquals(CarSubscriptionEidtActivity.class.getName(), rules.getComponent().getClassName());
    }
}
