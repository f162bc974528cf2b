/*
 * Covers the logistics screens that are reached other than from the order list. These are the pay
 * success page, the order detail opened by car alone, its tracking page and map link, the photo
 * viewer, the logistics hub, and the finger-driven paths from the main screen. All of them are
 * signed in as the second buyer, whose order for car 7001 is under way. `order()` reads that order
 * back from the server, so expected ids and titles come from the same data the screens load.
 * Picture checks wait until each image view shows a picture from the server, rather than a
 * placeholder or nothing.
 */
package com.aldalor.netauction.logistics.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static com.aldalor.netauction.logistics.StandInSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Debouncer;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.mylogisticsorder.MyLogisticsOrderActivity;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.detection.update.activity.CarDetailActivityNew2Test;
import com.aldalor.netauction.logistics.StandInSession;
import com.aldalor.netauction.logistics.slidepictures.SlidePicturesViewPagerActivity;
import com.aldalor.netauction.othercarsource.CarInfoActivity;
import com.aldalor.netauction.othercarsource.OtherCarSourceOrderActivity;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The logistics screens reached without the order list: after paying, by car, the photos, 我要物流. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LogisticsFollowUpTest {
    /**
     * Replaced inside `theFinishedOrdersRowShowsItsCarsPicture`; the field is what `signOut`
     * closes, so it has to hold the session that is open.
     */
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        // the second buyer's seeded order of car 7001 is under way (运输中)
        session = StandInSession.signIn("13800000002", "qwe456");
        // Clears ButterKnife's click debouncing, so the first tap of a test is not dropped as a
        // repeat of a tap from an earlier test.
        Debouncer.reset();
    }

    @After
    public void signOut() {
        session.close();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject order() throws Exception {
        JsonObject car = new JsonObject();
        car.addProperty("carId", "7001");
        // Looks the order up by car alone and returns its `resultData` object, which holds fields
        // such as `carSourceId` and `carArray`.
        return session.call("getLogisticsOrderInfo", car).getAsJsonObject("resultData");
    }

    @Test
    public void afterPayingMyOrderOpensThatOrder() throws Exception {
        String id = order().get("carSourceId").getAsString();
        // The success page needs both the car id and the order id it is given after paying.
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), LogisticsPaySuccessActivity.class)
                .putExtra("carId", "7001").putExtra("carSourceId", id);
        LogisticsPaySuccessActivity success = Robolectric.buildActivity(LogisticsPaySuccessActivity.class, paid).setup().get();

        success.findViewById(R.id.tv_my_order).performClick();
        // The detail opened from the success page is the same order, still under way.
        LogisticsOrderDetailActivity detail = StandInSession.open(success, LogisticsOrderDetailActivity.class);
        await(() -> text(detail, R.id.tv_order_status).length() > 0);
        assertEquals("运输中", text(detail, R.id.tv_order_status));

        success.findViewById(R.id.tv_return_hall).performClick();
        // Returning to the hall finishes the success page rather than leaving it on the stack.
        assertTrue(success.isFinishing());
    }

    @Test
    public void theOrderOpenedForItsCarShowsItsTrack() throws Exception {
        // as my transactions and the payment screen open it: the car only, no order of the list
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsOrderDetailActivity.class)
                .putExtra("carId", "7001");
        LogisticsOrderDetailActivity detail = Robolectric.buildActivity(LogisticsOrderDetailActivity.class, intent).setup().get();
        // The first button reads 查看物流 only after the order has loaded, so this waits for that
        // load.
        await(() -> "查看物流".equals(text(detail, R.id.btn_operate1)));

        detail.findViewById(R.id.btn_operate1).performClick();
        MyLogisticsActivity track = StandInSession.open(detail, MyLogisticsActivity.class);
        await(() -> StandInSession.texts(track).contains("车辆已由顺达物流发出"));

        String shown = StandInSession.texts(track);
        // one car: the header is the car's own, as from the list
        String title = order().getAsJsonArray("carArray").get(0).getAsJsonObject().get("carTitle").getAsString();
        assertTrue(shown, shown.contains(title));
        // The '|' after 顺达 shows that the provider line holds nothing more.
        assertTrue(shown, shown.contains("物流提供方：顺达|"));
    }

    @Test
    public void theDriversPositionOpensOnTheMap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsOrderDetailActivity.class)
                .putExtra("carId", "7001");
        LogisticsOrderDetailActivity detail = Robolectric.buildActivity(LogisticsOrderDetailActivity.class, intent).setup().get();
        await(() -> "查看物流".equals(text(detail, R.id.btn_operate1)));
        detail.findViewById(R.id.btn_operate1).performClick();
        MyLogisticsActivity track = StandInSession.open(detail, MyLogisticsActivity.class);
        await(() -> StandInSession.texts(track).contains("车辆已由顺达物流发出"));

        // the newest step's link 查看司机定位
        TextView step = (TextView) textContaining(track.getWindow().getDecorView(), "车辆已由顺达物流发出");
        // Only the newest step ends with the driver link.
        assertTrue(step.getText().toString(), step.getText().toString().endsWith("查看司机定位"));
        android.text.Spanned spanned = (android.text.Spanned) step.getText();
        // Calling the first ClickableSpan's onClick directly does what tapping the link text does.
        spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class)[0].onClick(step);

        Intent map = shadowOf(track).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The position reaches the map screen as one string, with its two parts joined by a colon.
        assertEquals("38.52:117.05", map.getStringExtra("location"));
        MapActivity shown = Robolectric.buildActivity(MapActivity.class, map).setup().get();
        // The map view must be on screen once the map screen is set up with that intent.
        assertTrue(shown.findViewById(R.id.bmapView).isShown());
    }

    /**
     * Depth-first search, checking the view itself before its children in child order; returns the
     * first TextView whose text contains `part`, or null if none does.
     */
    private static android.view.View textContaining(android.view.View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = textContaining(((android.view.ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePhotosOpenAtTheTappedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlidePicturesViewPagerActivity.class)
                .putStringArrayListExtra("urlList", new ArrayList<>(Arrays.asList("/car.jpg", "/licence.jpg")))
                .putExtra("smallPictureClickedPosition", 1);
        // The two URLs make two pages, and position 1 opens the second one.
        SlidePicturesViewPagerActivity photos = Robolectric.buildActivity(SlidePicturesViewPagerActivity.class, intent).setup().get();

        ViewPager pager = photos.findViewById(R.id.vp_pictures);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theLogisticsHubOpensMyOrdersAndTheOtherCarOrder() {
        // The hub is built without extras; `settle` lets its start work finish before its views
        // are searched.
        LogisticsListAcitivity hub = Robolectric.buildActivity(LogisticsListAcitivity.class).setup().get();
        settle();

        StandInSession.withText(hub.getWindow().getDecorView(), "物流订单").performClick();
        MyLogisticsOrderActivity orders = StandInSession.open(hub, MyLogisticsOrderActivity.class);
        // 待收车: the order under way with the arrival date the server estimates
        ((ViewPager) orders.findViewById(R.id.vp)).setCurrentItem(3);
        await(() -> StandInSession.texts(orders).contains("|到达时间 "));
        // The arrival date must be a full YYYY-MM-DD between the '|' separators, for example
        // "|到达时间 2024-05-01|".
        assertTrue(StandInSession.texts(orders), StandInSession.texts(orders).matches(".*\\|到达时间 \\d{4}-\\d{2}-\\d{2}\\|.*"));
        hub.findViewById(R.id.btn_place_other_order).performClick();
        assertEquals(OtherCarSourceOrderActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    /** 我的 → 我的物流 → 已完成, by finger: the 其他车源 order's row shows the picture its defaultImg answers. */
    @Test
    public void theFinishedOrdersRowShowsItsCarsPicture() throws Exception {
        // Closes the setup session and signs the same buyer in again through `signInForUploads`
        // before the main screen is built.
        session.close();
        session = StandInSession.signInForUploads("13800000002", "qwe456");
        MainActivity main = SignedIn.mainScreen("13800000002", "qwe456");
        View hub = ScreenViews.myTab(main);
        ScreenViews.tapGuidesAway(main);
        View logistics = ScreenViews.rowOf(ScreenViews.withText(hub, "我的物流"));
        ScreenViews.fingerTap(main, logistics);
        MyLogisticsOrderActivity orders = StandInSession.open(main, MyLogisticsOrderActivity.class);
        // The 已完成 tab is tapped by finger on the tab strip, not set on the pager, so it follows
        // the path a user takes.
        ScreenViews.fingerTap(orders, ScreenViews.withText(orders.findViewById(R.id.tab), "已完成"));
        String wuling = "五菱 宏光S 2019款 1.5L 手动舒适型";
        await(() -> ScreenViews.withText(orders.findViewById(R.id.vp), wuling) != null);
        View row = ScreenViews.rowOf(ScreenViews.withText(orders.findViewById(R.id.vp), wuling));
        // Passes once the row's car picture shows the image that the order's `defaultImg` answers.
        await(() -> CarDetailActivityNew2Test.showsServedPicture(row.findViewById(R.id.iv_vehicles_picture)));
    }

    /**
     * 首页 → 物流 → 已完成 → 五菱 宏光S, by finger: the detail's photos and the viewer its photo opens, its car's 左前45度 and
     * 行驶证, and 重约物流's car row and car show the pictures the stand-in serves, not the placeholder or nothing.
     */
    @Test
    public void theOtherSourceCarsPicturesShowOnItsDetailAndItsReorder() {
        MainActivity main = SignedIn.mainScreen("13800000002", "qwe456");
        ScreenViews.tapGuidesAway(main);
        View grid = main.findTabFragment(0).getView().findViewById(R.id.recyleview_module);
        await(() -> ScreenViews.withText(grid, "物流") != null);
        View tool = ScreenViews.rowOf(ScreenViews.withText(grid, "物流"));
        // Drags at most six times until the 物流 tool is whole on screen, so the tap lands inside
        // it.
        for (int i = 0; i < 6 && !ScreenViews.shownWhole(tool); i++) {
            ScreenViews.fingerDrag(main, 540, 1500, 500);
        }
        // Clears the activities started so far, so the next one picked up is the orders screen
        // that the tap starts.
        shadowOf(main).clearNextStartedActivities();
        ScreenViews.fingerTap(main, tool);
        MyLogisticsOrderActivity orders = StandInSession.open(main, MyLogisticsOrderActivity.class);
        ScreenViews.fingerTap(orders, ScreenViews.withText(orders.findViewById(R.id.tab), "已完成"));
        // the pager slides to the page on the frames of the next second, which Robolectric does not draw
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Runs the pager's scroll step by hand after the second of idling, so the 已完成 page becomes
        // the current one.
        orders.findViewById(R.id.vp).computeScroll();
        String wuling = "五菱 宏光S 2019款 1.5L 手动舒适型";
        await(() -> ScreenViews.withText(orders.findViewById(R.id.vp), wuling) != null);
        ScreenViews.fingerTap(orders, ScreenViews.withText(orders.findViewById(R.id.vp), wuling));
        LogisticsOrderDetailActivity detail = StandInSession.open(orders, LogisticsOrderDetailActivity.class);
        // Both pictures on the detail must load before the tests go on to the viewer and the car
        // screen.
        await(() -> CarDetailActivityNew2Test.showsServedPicture(detail.findViewById(R.id.iv_vehicles_picture))
                && CarDetailActivityNew2Test.showsServedPicture(detail.findViewById(R.id.iv_drive_license)));

        ScreenViews.fingerTap(detail, detail.findViewById(R.id.iv_vehicles_picture));
        SlidePicturesViewPagerActivity photos = StandInSession.open(detail, SlidePicturesViewPagerActivity.class);
        // Checks the first ImageView found in the viewer's pager.
        await(() -> CarDetailActivityNew2Test.showsServedPicture(HallRoute.find(photos.findViewById(R.id.vp_pictures), ImageView.class)));

        // Tapping the car's title on the detail opens the car screen, which must show both its
        // photos.
        ScreenViews.fingerTap(detail, ScreenViews.withText(detail.getWindow().getDecorView(), wuling));
        CarInfoActivity car = StandInSession.open(detail, CarInfoActivity.class);
        await(() -> CarDetailActivityNew2Test.showsServedPicture(car.findViewById(R.id.iv_leftimg)) && CarDetailActivityNew2Test.showsServedPicture(car.findViewById(R.id.iv_creimg)));

        // 重约物流 opens the other-car-source order screen; its car image leads on to the same car
        // screen, which must also show both photos.
        ScreenViews.fingerTap(detail, ScreenViews.withText(detail.getWindow().getDecorView(), "重约物流"));
        OtherCarSourceOrderActivity reorder = StandInSession.open(detail, OtherCarSourceOrderActivity.class);
        await(() -> CarDetailActivityNew2Test.showsServedPicture(reorder.findViewById(R.id.item_image)));
        ScreenViews.fingerTap(reorder, reorder.findViewById(R.id.item_image));
        CarInfoActivity reordered = StandInSession.open(reorder, CarInfoActivity.class);
        await(() -> CarDetailActivityNew2Test.showsServedPicture(reordered.findViewById(R.id.iv_leftimg)) && CarDetailActivityNew2Test.showsServedPicture(reordered.findViewById(R.id.iv_creimg)));
    }
}
