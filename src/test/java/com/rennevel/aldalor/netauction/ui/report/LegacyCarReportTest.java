package com.rennevel.aldalor.netauction.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.qozix.tileview.TileView;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Auction;
import com.rennevel.aldalor.netauction.bean.OrderBase;
import com.rennevel.aldalor.netauction.ui.common.BrowseImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppGlobals;

/**
 * D18: the older app's car detail (no screen opens it: started from its manifest entry with the order) shows the
 * stand-in's detection report; its 检测详情 row opens the older report tabs, a defect marker there the photo popup,
 * a car photo the older photo browser (D11), and its 4S record row asks for the paid query.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyCarReportTest {
    private BackendStandIn server;
    private String baseUrl;
    private String apiHost;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        baseUrl = AppGlobals.BASE_URL;
        apiHost = ApiUrls.apiHost;
        AppGlobals.BASE_URL = server.url();
        ApiUrls.apiHost = server.url();
        new AppGlobals().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        AppGlobals.BASE_URL = baseUrl;
        ApiUrls.apiHost = apiHost;
        AppContext.getInstance().logout();
        server.stop();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The running 朗逸 (detection 9001) as the order extra the screen reads. */
    private static CarDetailActivity langyi() {
        return langyi(0);
    }

    /** The same, with the user's bid on it (0: none yet). */
    private static CarDetailActivity langyi(double bidprice) {
        Auction car = new Auction();
        car.setAuctioncarid("5001");
        car.setDetectionid(9001);
        car.setCartype("大众 朗逸 2016款 1.6L 自动舒适版");
        car.setStatus(502);
        car.setBidprice(bidprice);
        car.setStarttime("2024-01-01 09:00:00");
        car.setEndtime("2099-12-31 18:00:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class)
                .putExtra(OrderBase.class.getSimpleName(), car);
        CarDetailActivity screen = Robolectric.buildActivity(CarDetailActivity.class, intent).setup().get();
        SignedIn.await(() -> "B".equals(text(screen, R.id.grade)));
        return screen;
    }

    @Test
    public void theOrdersCarShowsItsDetectionReportWithAScorePerPart() {
        CarDetailActivity screen = langyi();

        assertEquals("5.2万公里", text(screen, R.id.mileage));
        assertEquals("白色", text(screen, R.id.color));
        assertEquals("2016-05", text(screen, R.id.dj));
        assertEquals("86.5", text(screen, R.id.score));
        // 车身外观: 38 normal of 40 items, 发动机舱 none wrong
        assertEquals("95分", text(screen, R.id.pf1));
        assertEquals("100分", text(screen, R.id.pf2));
        assertEquals("车况良好，左前门有轻微划痕。", text(screen, R.id.otherbak));
        assertEquals("暂无备注信息", text(screen, R.id.carbak));
        assertEquals("无过户记录", text(screen, R.id.last_transfer));
        // the car's two photos in the pager
        assertEquals("1/2", text(screen, R.id.indicator));
        // the detection has a 4S record: its row is offered
        assertEquals(View.VISIBLE, screen.findViewById(R.id.maintain_record).getVisibility());
    }

    @Test
    public void theDetailRowOpensTheReportTabsWithTheFirstPartsDefects() {
        CarDetailActivity detail = langyi();

        detail.findViewById(R.id.check_detail).performClick();
        ReportActivity report = SignedIn.open(detail, ReportActivity.class);

        ViewPager pages = report.findViewById(R.id.check_details_vp);
        assertEquals(6, pages.getAdapter().getCount());
        android.widget.ExpandableListView defects = report.findViewById(R.id.defect_item_list);
        SignedIn.await(() -> defects.getExpandableListAdapter() != null && defects.isGroupExpanded(0));
        assertEquals(2, defects.getExpandableListAdapter().getGroupCount());
        // the bidding is open: the bid bar shows
        assertEquals(View.VISIBLE, report.findViewById(R.id.bid_layout).getVisibility());
    }

    @Test
    public void theBidBarTakesNoClicksOnceTheBidIsPlaced() {
        CarDetailActivity detail = langyi(30000);
        detail.findViewById(R.id.check_detail).performClick();
        ReportActivity report = SignedIn.open(detail, ReportActivity.class);
        assertEquals("您当前出价：30,000元", text(report, R.id.showCurrentPrice));

        // the bid is placed (502): the greyed bar takes no more clicks (a finger on it lands on
        // the bar's own scroll view, so its state is read)
        assertFalse(report.findViewById(R.id.bid_layout).isClickable());
    }

    @Test
    public void aCarPhotoTapOpensTheOlderPhotoBrowserOnThatPhoto() {
        CarDetailActivity detail = langyi();
        ViewPager photos = detail.findViewById(R.id.viewpager);

        photos.getChildAt(1).performClick();
        BrowseImageActivity browser = SignedIn.open(detail, BrowseImageActivity.class);

        assertEquals(1, ((ViewPager) browser.findViewById(R.id.gesture_imageview)).getCurrentItem());
        assertEquals("正后方", text(browser, R.id.title));
    }

    @Test
    public void aDefectMarkerTapShowsItsPhotosInThePopup() {
        CarDetailActivity detail = langyi();
        detail.findViewById(R.id.check_detail).performClick();
        ReportActivity report = SignedIn.open(detail, ReportActivity.class);

        // 车身外观's page: the tile view's markers, 左前门 (two photos) first
        TileView tiles = (TileView) ((ViewGroup) report.findViewById(R.id.tile_layout)).getChildAt(0);
        View marker = tiles.getChildAt(0);
        Rect hit = new Rect();
        marker.getHitRect(hit);
        long now = SystemClock.uptimeMillis();
        float x = hit.exactCenterX() - tiles.getScrollX();
        float y = hit.exactCenterY() - tiles.getScrollY();
        tiles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        tiles.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // past the double-tap wait

        View popup = shadowOf(report.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, ((ViewPager) popup.findViewById(R.id.window_vp)).getAdapter().getCount());
        assertEquals("划痕 ≤10cm", ((TextView) popup.findViewById(R.id.defect_desc)).getText().toString());
        ScreenViews.assertOnWhite(popup.findViewById(R.id.defect_desc));
    }

    @Test
    public void theFourSRecordRowAsksForThePaidQuery() {
        SignedIn.legacyAuctionHall("13800000001", "abc123");
        CarDetailActivity detail = langyi();

        detail.findViewById(R.id.maintain_record).performClick();
        SignedIn.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("查询4S店维保记录需支付30元，支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }
}
