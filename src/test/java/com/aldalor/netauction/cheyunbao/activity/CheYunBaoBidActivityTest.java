/*
 * Tests the 车云宝 offer screen with a signed-in StandInSession. A listed car's Auction is passed in
 * the intent, a price is typed and submitted, and the outcome is read from toasts, dialogs, the
 * finishing state and broadcasts. A local receiver registered for e_r2r_bid_success collects each
 * broadcast into told, so the success case can check the price and position reported to the list
 * page. Setup signs in, resets Debouncer, registers the receiver and builds the screen; teardown
 * unregisters the receiver and closes the session.
 */
package com.aldalor.netauction.cheyunbao.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static com.aldalor.netauction.logistics.StandInSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import butterknife.internal.Debouncer;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.core.model.Auction;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocalBroadcastHelper;

/** 车云宝: an offer on a listed car, in whole hundreds of yuan, confirmed before it is sent. */
@RunWith(RobolectricTestRunner.class)
public class CheYunBaoBidActivityTest {
    private StandInSession session;
    private CheYunBaoBidActivity screen;
    /**
     * Filled by listPage in arrival order. JUnit creates a new test instance for each method, so
     * the list starts empty in every test.
     */
    private final List<Intent> told = new ArrayList<>();
    private final BroadcastReceiver listPage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            told.add(intent);
        }
    };

    @Before
    public void openTheCar() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        // Resets Debouncer's state so that a click from an earlier test cannot suppress this
        // test's first submit.
        Debouncer.reset();
        LocalBroadcastHelper.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(listPage, new IntentFilter("e_r2r_bid_success"));
        // as the car detail opens it for a 车云宝 car (auctionType 4)
        Auction car = new Auction();
        car.setCarId("7003");
        car.setAuctionCarId("5003");
        car.setBuyoutPrice(110000);
        // The position extra 2 is echoed back in the success broadcast, and the first test checks
        // that it is.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheYunBaoBidActivity.class)
                .putExtra(Car.class.getSimpleName(), car)
                .putExtra("where_from", "detail")
                .putExtra("position", 2);
        screen = Robolectric.buildActivity(CheYunBaoBidActivity.class, intent).setup().get();
    }

    @After
    public void signOut() {
        LocalBroadcastHelper.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(listPage);
        session.close();
    }

    /**
     * Types the price, taps submit, then settles so the toast or dialog is in place before the
     * assertions run.
     */
    private void offer(String price) {
        ((EditText) screen.findViewById(R.id.input_price_et)).setText(price);
        screen.findViewById(R.id.submit).performClick();
        settle();
    }

    @Test
    public void aConfirmedOfferIsSentAndTheListIsTold() {
        offer("95000");
        // Submitting only opens a confirmation dialog; the offer is sent after 确认出价 is tapped, and
        // the screen then finishes.
        StandInSession.tapInLatestDialog("确认出价");
        await(screen::isFinishing);

        assertEquals("出价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, told.size());
        // The typed text 95000 arrives in the broadcast as the double 95000.0.
        assertEquals(95000.0, told.get(0).getDoubleExtra("bidprice", 0), 0.001);
        assertEquals(2, told.get(0).getIntExtra("position", -1));
    }

    @Test
    public void anOfferOutsideWholeHundredsIsRefused() {
        // 95050 % 100 = 50, so the offer is refused with a toast before any confirmation dialog
        // opens, and the screen stays open.
        offer("95050");

        assertEquals("请输入100的整数倍", ShadowToast.getTextOfLatestToast());
        assertTrue(StandInSession.dialogTexts().isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anAgreedOfferTakesNoNewOne() {
        // Replaces the setup screen with one for a car whose 95000 offer is already agreed
        // (isAgree "1").
        Auction car = new Auction();
        car.setAuctionCarId("5003");
        car.setMyPrice(95000);
        car.setIsAgree("1");
        screen = Robolectric.buildActivity(CheYunBaoBidActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CheYunBaoBidActivity.class).putExtra(Car.class.getSimpleName(), car)).setup().get();
        ((EditText) screen.findViewById(R.id.input_price_et)).setText("96000");
        // Even with a new price of 96000 typed, tapping submit opens no dialog.
        ScreenViews.fingerTap(screen, screen.findViewById(R.id.submit));
        settle();

        assertTrue(StandInSession.dialogTexts().isEmpty());
    }
}
