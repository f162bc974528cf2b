/*
 * Tests of the page that opens after a sealed bid. afterBid signs in, bids 70000 on the 朗逸,
 * confirms, and builds BidSuccessActivity from the intent the bid screen started, so each test
 * begins on that page. The tests read the server's message and the recommended cars, and change
 * the price through et_price and tv_modify_price. Refusals and success both come back as toasts.
 */
package com.aldalor.netauction.auctionhall.bid;

import static com.aldalor.netauction.auctionhall.HallRoute.bidScreen;
import static com.aldalor.netauction.auctionhall.HallRoute.confirm;
import static com.aldalor.netauction.auctionhall.HallRoute.press;
import static com.aldalor.netauction.auctionhall.HallRoute.titles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.Car;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** The page after a sealed bid: the server's message, cars like it, and changing the price. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BidSuccessActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    /** Bids 70000 on the 朗逸 from the hall and opens the success page the bid screen starts. */
    private static BidSuccessActivity afterBid() {
        AuctionActivity screen = bidScreen(AuctionActivity.class, "13800000001", "abc123", "大众 朗逸 2016款 1.6L 自动舒适版");
        ((TextView) screen.findViewById(R.id.input_price_et)).setText("70000");
        press(screen.findViewById(R.id.submit));
        confirm();
        // Built from the started intent, which carries the price and message extras set by the bid
        // screen.
        BidSuccessActivity page = Robolectric.buildActivity(BidSuccessActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        SignedIn.settle();
        return page;
    }

    private static String message(BidSuccessActivity page) {
        return ((TextView) page.findViewById(R.id.tv_no_bid_small_tip)).getText().toString();
    }

    /**
     * Enters the price and presses the modify button; the outcome is read from the latest toast
     * and the page's fields.
     */
    private static void changePrice(BidSuccessActivity page, String price) {
        ((EditText) page.findViewById(R.id.et_price)).setText(price);
        press(page.findViewById(R.id.tv_modify_price));
    }

    @Test
    public void theSuccessPageShowsTheServersMessageAndOtherRunningCars() {
        BidSuccessActivity page = afterBid();

        assertEquals("出价成功，当前价7万元", message(page));
        // Before any change, the hint offers 3 changes.
        assertEquals("还可修改3次", String.valueOf(((EditText) page.findViewById(R.id.et_price)).getHint()));
        RecyclerView recommended = page.findViewById(R.id.rv_recommend_car);
        // The recommendations are the 卡罗拉 and the 思域 in that order; the 朗逸 just bid on is not
        // among them.
        assertArrayEquals(new String[]{"丰田 卡罗拉 2017款 1.2T CVT GL", "本田 思域 2018款 220TURBO CVT"},
                titles(recommended));
    }

    @Test
    public void aRecommendedCarOpensItsDetailPageOnce() {
        BidSuccessActivity page = afterBid();
        RecyclerView recommended = page.findViewById(R.id.rv_recommend_car);
        // Laid out at 1080 px, which is 360dp at xxhdpi, and up to 2000 px tall so the rows exist
        // for getChildAt.
        recommended.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        recommended.layout(0, 0, 1080, recommended.getMeasuredHeight());
        // Clears intents started so far, so only the click's starts are counted. The final
        // assertNull then shows that one click starts exactly one activity.
        shadowOf(page).clearNextStartedActivities();

        // The click goes to ll_swipe_surface inside the first row, not to the row view itself.
        recommended.getChildAt(0).findViewById(R.id.ll_swipe_surface).performClick();
        Car car = (Car) shadowOf(page).getNextStartedActivity().getSerializableExtra(Car.class.getSimpleName());
        assertEquals("5002", car.getAuctionCarId());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aChangedPriceMustBeAStepAboveMyBid() {
        BidSuccessActivity page = afterBid();

        // 70250 fails the multiple-of-100 check. 70000 fails because the minimum is my 70000 plus
        // 500, which is 7.05万.
        changePrice(page, "70250");
        assertEquals("请输入100的整数倍", ShadowToast.getTextOfLatestToast());
        changePrice(page, "70000");
        assertEquals("出价不得低于7.05万元", ShadowToast.getTextOfLatestToast());

        // 71000 clears both checks; the message changes to the new price and the hint drops from 3
        // changes to 2.
        changePrice(page, "71000");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("改价成功，当前价7.1万元", message(page));
        assertEquals("还可修改2次", String.valueOf(((EditText) page.findViewById(R.id.et_price)).getHint()));
    }
}
