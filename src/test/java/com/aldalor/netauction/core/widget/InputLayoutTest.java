/*
 * Checks which prompt and action InputLayout's bid bar offers, building a fresh bar for each case
 * with updateBidView(false, car). The User set into AppContext before each test and the car's
 * BidInformation together decide the texts. They also decide which of the two click listeners,
 * logging "bid" or "button", a tap reaches. Each car is a timed auction of type 2 with a chosen
 * status and the buyer's own price, and the user is signed out after every test.
 */
package com.aldalor.netauction.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldalor.netauction.account.register.RegisterCompleteActivity;
import com.aldalor.netauction.core.model.BidInformation;
import com.aldalor.netauction.core.model.User;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;

/** The bid bar at the bottom of a car's detail screen: which action it offers the signed-in buyer. */
@RunWith(RobolectricTestRunner.class)
public class InputLayoutTest {
    private static final long MINUTE = 60 * 1000L;

    private Activity activity;
    private User user;
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void signIn() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        user = new User();
        user.setUserId("10001");
        AppContext.getInstance().setUser(user);
    }

    @After
    public void signOut() {
        AppContext.getInstance().logout();
    }

    private InputLayout bar(BidInformation car) {
        // An empty attribute set is enough to build the bar.
        InputLayout bar = new InputLayout(activity, Robolectric.buildAttributeSet().build());
        bar.setBidOnClickListener(v -> clicks.add("bid"));
        bar.setBtnOnClickListener(v -> clicks.add("button"));
        bar.updateBidView(false, car);
        return bar;
    }

    /** A timed auction (type 2) in the given status. */
    private static BidInformation car(int status, double myPrice) {
        BidInformation car = new BidInformation();
        car.setAuctionType(2);
        car.setStatus(status);
        car.setMyPrice(myPrice);
        return car;
    }

    private static String text(InputLayout bar, int id) {
        return ((TextView) bar.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutABidTheBarAsksForAnAmountAndATapBids() {
        // Status 502 with no price of the buyer's own asks for an amount and offers to bid, and a
        // tap on the row reaches the bid listener; status 501 gives a different action label.
        InputLayout bar = bar(car(502, 0));

        assertEquals("请输入金额 (单位：元)", text(bar, R.id.showCurrent));
        assertEquals("出价", text(bar, R.id.showAction));
        bar.findViewById(R.id.ll_bid_bottom).performClick();
        assertEquals("[bid]", clicks.toString());

        assertEquals("代理出价", text(bar(car(501, 0)), R.id.showAction));
    }

    @Test
    public void cancellingABidIsLockedNearTheEndAndWhenNoCancelsAreLeft() {
        // An own price of 123456 shows in units of ten thousand rounded to two places, 12.35;
        // cancelling stays open while the end is further off than cancelTimeLimit (40 min against
        // 30) and cancels remain.
        BidInformation early = car(502, 123456);
        early.setChanceCancelNum(2);
        early.setCancelTimeLimit(30);
        early.setEndTime(String.valueOf(System.currentTimeMillis() + 40 * MINUTE));
        InputLayout open = bar(early);
        assertEquals("您的出价为：12.35万元", text(open, R.id.showCurrent));
        assertEquals("取消出价", text(open, R.id.showAction));
        assertEquals("您还有2次取消出价的机会", text(open, R.id.tv_mingbeat_baozhengjin));
        assertTrue(open.findViewById(R.id.ll_bid_bottom).isEnabled());

        BidInformation late = car(502, 123456);
        late.setChanceCancelNum(2);
        late.setCancelTimeLimit(30);
        // 20 minutes left is inside the 30-minute limit, so the row is disabled under the lock
        // notice.
        late.setEndTime(String.valueOf(System.currentTimeMillis() + 20 * MINUTE));
        InputLayout locked = bar(late);
        assertEquals("离竞拍结束半小时内，不允许取消出价", text(locked, R.id.tv_mingbeat_baozhengjin));
        assertFalse(locked.findViewById(R.id.ll_bid_bottom).isEnabled());
        // Updating the same bar with the early car enables the row again, so the earlier lock does
        // not persist.
        locked.updateBidView(false, early);
        assertTrue(locked.findViewById(R.id.ll_bid_bottom).isEnabled());

        BidInformation usedUp = car(502, 123456);
        // chanceCancelNum is left unset; with 40 minutes still left, the row is disabled for
        // having no cancels.
        usedUp.setCancelTimeLimit(30);
        usedUp.setEndTime(String.valueOf(System.currentTimeMillis() + 40 * MINUTE));
        InputLayout none = bar(usedUp);
        assertEquals("您的取消出价次数已经用完，不允许取消出价", text(none, R.id.tv_mingbeat_baozhengjin));
        assertFalse(none.findViewById(R.id.ll_bid_bottom).isEnabled());
    }

    @Test
    public void aFrozenAccountIsSentToTheChannelManagerOrToTopUp() {
        BidInformation frozen = car(502, 0);
        // frozenType 5 swaps the bid row for the charge row, whose button points to the channel
        // manager; its tap reaches the button listener, not the bid one.
        frozen.setFrozenType(5);
        frozen.setPayGuide("账户已冻结，请联系渠道经理");
        InputLayout manager = bar(frozen);
        assertEquals(View.VISIBLE, manager.findViewById(R.id.ll_charge_bottom).getVisibility());
        assertEquals(View.GONE, manager.findViewById(R.id.ll_bid_bottom).getVisibility());
        assertEquals("联系渠道经理", text(manager, R.id.chargeBtn));
        manager.findViewById(R.id.chargeBtn).performClick();
        assertEquals("[button]", clicks.toString());

        BidInformation broke = car(502, 0);
        // With no frozen type set, the payGuide text shows as given beside a top-up button.
        broke.setPayGuide("保证金不足，请充值");
        InputLayout topUp = bar(broke);
        assertEquals("保证金不足，请充值", text(topUp, R.id.showTv));
        assertEquals("立即充值", text(topUp, R.id.chargeBtn));
    }

    @Test
    public void anUnverifiedBuyerIsAskedToVerifyAndOneUnderReviewCannotBid() {
        // infoHasCompleted 1 turns the bar into a verification prompt, and its action starts
        // RegisterCompleteActivity from the bar's activity.
        user.setInfoHasCompleted(1);
        InputLayout verify = bar(car(502, 0));
        assertEquals("完成实名认证后即可参与竞拍", text(verify, R.id.showCurrent));
        assertEquals("实名认证", text(verify, R.id.showAction));
        verify.findViewById(R.id.showAction).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterCompleteActivity.class.getName(), next.getComponent().getClassName());

        // With infoHasCompleted 2 and user status 103, the bar shows the review notice and a tap
        // on the row reaches no listener.
        user.setInfoHasCompleted(2);
        user.setStatus(103);
        InputLayout review = bar(car(502, 0));
        assertEquals("您的信息正在审核中，请耐心等待", text(review, R.id.showCurrent));
        review.findViewById(R.id.ll_bid_bottom).performClick();
        assertTrue(clicks.isEmpty());
    }
}
