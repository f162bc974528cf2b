package com.aldalor.netauction.detection.update.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.auctionhall.bid.AuctionActivity;
import com.aldalor.netauction.auctionhall.bid.MingBeatActivity;
import com.aldalor.netauction.core.common.BigImageActivity;
import com.aldalor.netauction.core.model.Car;
import com.aldalor.netauction.detection.activity.CarDetailActivityNew;
import com.aldalor.netauction.detection.activity.ReportActivity;
import com.aldalor.netauction.detection.activity.WebCarDetailActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.detection.video.DetectionVideoActivity;
import com.aldalor.netauction.detection.video.VideoPlayerActivity;
import com.aldalor.netauction.home.maintenance.activity.ConfirmQueryActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** The car detail page, opened as the auction hall opens it, shows the car's detection report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CarDetailActivityNew2Test {
    private static final String LANGYI = "大众 朗逸 2016款 1.6L 自动舒适版";
    private BackendStandIn server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        for (ActivityController<?> page : opened) {
            page.pause().stop().destroy();
        }
        AppContext.getInstance().logout();
        server.stop();
    }

    /** Logs in, opens the hall tab and taps the car's row: the intent the hall starts. */
    private static Intent tapInHall(String title) {
        Intent next = HallRoute.tapCar(HallRoute.hall("13800000001", "abc123"), title);
        assertEquals(CarDetailActivityNew2.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View find(View view, String wanted) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(wanted)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The detail page of 朗逸 with its report loaded and its category list laid out. */
    private CarDetailActivityNew2 langyiReport() throws InterruptedException {
        CarDetailActivityNew2 page = detailPage(HallRoute.hall("13800000001", "abc123"), LANGYI);
        assertEquals("王工", text(page, R.id.tv_testing_engineer_name));
        View detectList = page.findViewById(R.id.rv_Detect);
        detectList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        detectList.layout(0, 0, 1080, detectList.getMeasuredHeight());
        return page;
    }

    /** Taps the detect list's 内饰电器 category and gives the screen it starts. */
    private static Intent tapInterior(CarDetailActivityNew2 page) {
        View row = find(page.findViewById(R.id.rv_Detect), "内饰电器");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    /** The defect list of the report's page shows the text in one of its rows. */
    private static boolean listed(ReportActivity2 report, int page, String wanted) {
        ViewPager pager = report.findViewById(R.id.check_details_vp);
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        ExpandableListView list = fragment.getView().findViewById(R.id.defect_item_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (find(adapter.getGroupView(g, true, null, list), wanted) != null) {
                return true;
            }
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (find(adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, list), wanted) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean shows(View view, String wanted) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(wanted)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), wanted)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void openedFromTheHallShowsTheDetectionReportOfTheCar() throws Exception {
        CarDetailActivityNew2 page = langyiReport();

        assertEquals("车况良好，左前门有轻微划痕。", text(page, R.id.tv_testing_engineer_comment));
        assertEquals("B", text(page, R.id.car_rating));
        assertEquals("86.5", text(page, R.id.tv_score));
        assertEquals("LSVAA2BR0GN000001", text(page, R.id.tv_car_model_num));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_check_report).getVisibility());
        View detectList = page.findViewById(R.id.rv_Detect);
        assertTrue("defect rows of the body part", shows(detectList, "左前门") && shows(detectList, "后保险杠"));
        assertTrue("defect row of the interior", shows(detectList, "主驾座椅"));
        // the photo viewer holds the car's two photos and the two of 左前门's defect
        await(() -> "1/4".equals(text(page, R.id.indicator)));
        assertEquals("1/4", text(page, R.id.indicator));
    }

    @Test
    public void aCategoryTapOpensTheReportOnThatPart() throws Exception {
        CarDetailActivityNew2 page = langyiReport();

        Intent next = tapInterior(page);
        assertEquals(ReportActivity2.class.getName(), next.getComponent().getClassName());
        ReportActivity2 report = Robolectric.buildActivity(ReportActivity2.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = report.findViewById(R.id.check_details_vp);
        assertEquals(next.getIntExtra("index", -1), pager.getCurrentItem());
        assertTrue(listed(report, pager.getCurrentItem(), "磨损"));
    }

    @Test
    public void aFingerOnAnExplainedDefectShowsItsExplanation() throws Exception {
        ReportActivity2 report = open(ReportActivity2.class, tapInterior(langyiReport()));
        ScreenViews.tapGuidesAway(report);
        ScreenViews.fingerTap(report, ScreenViews.withText(report.getWindow().getDecorView(), "磨损"));

        SignedIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_sub_title) != null);
        android.app.Dialog explanation = ShadowDialog.getLatestDialog();
        assertEquals("磨损", ((TextView) explanation.findViewById(R.id.tv_sub_title)).getText().toString());
        assertTrue(((TextView) explanation.findViewById(R.id.tv_des)).getText().toString().startsWith("座椅表皮因长期乘坐摩擦"));
    }

    @Test
    public void aCarWithoutReportShowsTheServersMessage() throws Exception {
        server.stop();
        server = SignedIn.serverWith(seed -> seed.getAsJsonArray("detections").asList()
                .removeIf(d -> "5003".equals(d.getAsJsonObject().get("auctionCarId").getAsString())));
        ApiUrls.apiHost = server.url();
        final CarDetailActivityNew2 page = Robolectric.buildActivity(CarDetailActivityNew2.class,
                tapInHall("本田 思域 2018款 220TURBO CVT")).setup().get();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("该车辆暂无检测报告", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followIsConfirmedByTheServer() throws Exception {
        CarDetailActivityNew2 page = langyiReport();

        View follow = page.findViewById(R.id.fl_action_follow);
        // the button is wired once the bid information arrives, which may come after the report
        await(follow::hasOnClickListeners);
        follow.performClick();
        await(() -> "添加关注成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("添加关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_car_detail_followed,
                shadowOf(page.findViewById(R.id.imgBtn_car_detail_follow).getBackground()).getCreatedFromResId());
    }

    @Test
    public void maintenanceRecordsAskForPaymentFirst() throws Exception {
        CarDetailActivityNew2 page = langyiReport();

        page.findViewById(R.id.ll_maintenance_record).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("查询4S店维保记录需支付30元查询费用，是否继续查看？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    /** A finger on 过户提档政策 shows the 过户 policy of the car's city (北京市) from the stand-in. */
    @Test
    public void transferPolicyOpensThePolicyOfTheCarsCity() throws Exception {
        CarDetailActivityNew2 page = detailPage(HallRoute.hall("13800000001", "abc123"), LANGYI);
        View policy = page.findViewById(R.id.tv_transfer_policy);
        for (int drag = 0; drag < 8 && !ScreenViews.shownWhole(policy); drag++) {
            ScreenViews.fingerDrag(page, 540, 1500, 700);
        }

        // the policy URL of the car's city arrives after the report
        Intent[] started = new Intent[1];
        await(() -> {
            ScreenViews.fingerTap(page, policy);
            return (started[0] = shadowOf(page).getNextStartedActivity()) != null;
        });
        assertEquals("过户提档政策", started[0].getStringExtra("title"));
        WebActivity web = open(WebActivity.class, started[0]);
        String url = shadowOf((android.webkit.WebView) web.findViewById(com.aldalor.framework.R.id.webview)).getLastLoadedUrl();
        assertEquals(server.url() + "/appshow/shift_policy.html?cityId=110100", url);
        String html = ScreenViews.pageAt(url);
        assertTrue(html, html.contains("<h3>北京市过户政策</h3>") && html.contains("北京花乡二手车市场"));
    }

    @Test
    public void aCarWithoutPlatformRecordOffersTheSelfQuery() throws Exception {
        CarDetailActivityNew2 page = corollaReport();
        assertEquals(View.GONE, page.findViewById(R.id.ll_maintenance_record).getVisibility());

        page.findViewById(R.id.goto_query_maintenace).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmQueryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9002", next.getStringExtra("detectionId"));
        assertEquals("2", next.getStringExtra("queryType"));
    }

    @Test
    public void shareOffersTheChannelsAndNeedsWeChatInstalled() throws Exception {
        CarDetailActivityNew2 page = langyiReport();

        page.findViewById(R.id.imgBtn_car_detail_share1).performClick();

        android.widget.PopupWindow popup = shadowOf(page.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.text_shareWX).performClick();
        assertEquals("你的手机还未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(!popup.isShowing());
    }

    /** With WeChat on the phone, fingers on the share icon and 微信 send the car's detection report on the stand-in. */
    @Test
    public void shareSendsTheCarsReportPage() throws Exception {
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        CarDetailActivityNew2 page = detailPage(HallRoute.hall("13800000001", "abc123"), LANGYI);
        await(() -> page.findViewById(R.id.imgBtn_car_detail_share).hasOnClickListeners());
        ScreenViews.fingerTap(page, page.findViewById(R.id.imgBtn_car_detail_share));
        View wx = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_shareWX);
        ScreenViews.assertOnWhite(wx);
        int[] at = new int[2];
        wx.getLocationInWindow(at);
        ScreenViews.fingerTap(wx.getRootView()::dispatchTouchEvent, at[0] + wx.getWidth() / 2f, at[1] + wx.getHeight() / 2f);

        Intent sent = ScreenViews.next(page);
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        String url = sent.getStringExtra("_wxwebpageobject_webpageUrl");
        assertTrue(url, url.startsWith(server.url() + "/appshow/report.html?detectionId=9001&"));
        String html = ScreenViews.pageAt(url);
        assertTrue(html, html.contains("<h1>" + LANGYI + "</h1>") && html.contains("左前门"));
    }

    /** The detail page of 卡罗拉 (a report with an accident and a special item, no 4S record). */
    private CarDetailActivityNew2 corollaReport() throws InterruptedException {
        return detailPage(HallRoute.hall("13800000001", "abc123"), "丰田 卡罗拉 2017款 1.2T CVT GL");
    }

    @Test
    public void accidentAndSpecialItemsAreListedApart() throws Exception {
        // the detection marks the engine's oil seep as an item to watch
        server.stop();
        server = SignedIn.serverWith(seed -> seed.getAsJsonArray("detections").asList().stream()
                .filter(d -> "5002".equals(d.getAsJsonObject().get("auctionCarId").getAsString()))
                .findFirst().get().getAsJsonObject().getAsJsonArray("parts").get(1).getAsJsonObject().getAsJsonArray("defects").get(0).getAsJsonObject()
                .addProperty("isAttention", 1));
        ApiUrls.apiHost = server.url();
        CarDetailActivityNew2 page = corollaReport();

        page.findViewById(R.id.ll_spec_checkitem).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AccidentAndSpecialActivity.class.getName(), next.getComponent().getClassName());
        AccidentAndSpecialActivity items = Robolectric.buildActivity(AccidentAndSpecialActivity.class, next).setup().get();
        assertNotNull(onlyRow(items.findViewById(R.id.rv_accident), "右后翼子板"));
        assertNotNull(onlyRow(items.findViewById(R.id.rv_special), "右后减震"));
        assertNotNull(onlyRow(items.findViewById(R.id.rv_attention), "机油"));
        assertEquals(View.GONE, items.findViewById(R.id.rv_important).getVisibility());
    }

    @Test
    public void accidentItemsAreReadThenConfirmedBeforeTheBidAndNotAskedAgain() throws Exception {
        CarDetailActivityNew2 page = corollaReport();
        // unread: the items report the read as they open, and ask nothing
        AccidentAndSpecialActivity items = itemsFromTheBidReminder(page);
        assertFalse(items.findViewById(R.id.tv_sure).isShown());
        // read: they ask for 确认, which goes on to the bid
        items = itemsFromTheBidReminder(page);
        ScreenViews.fingerTap(items, items.findViewById(R.id.tv_sure));
        assertEquals(AuctionActivity.class.getName(), ScreenViews.next(page).getComponent().getClassName());
        assertTrue(items.isFinishing());
        // confirmed: the bid bar opens the bid screen at once
        ScreenViews.fingerTap(page, bidBar(page));
        assertEquals(AuctionActivity.class.getName(), ScreenViews.next(page).getComponent().getClassName());
    }

    /** A finger on the bid bar, then on the reminder's 查看: the accident and special items it opens. */
    private AccidentAndSpecialActivity itemsFromTheBidReminder(CarDetailActivityNew2 page) {
        ScreenViews.fingerTap(page, bidBar(page));
        SignedIn.await(() -> ScreenViews.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看") != null);
        android.app.Dialog reminder = ShadowDialog.getLatestDialog();
        ScreenViews.fingerTap(reminder, ScreenViews.withText(reminder.getWindow().getDecorView(), "查看"));
        return open(AccidentAndSpecialActivity.class, ScreenViews.next(page));
    }

    private static View bidBar(Activity page) {
        View bar = page.findViewById(R.id.showAction);
        while (!bar.hasOnClickListeners()) {
            bar = (View) bar.getParent();
        }
        return bar;
    }

    /** The list's single row, bound, if it shows the title. */
    private static View onlyRow(androidx.recyclerview.widget.RecyclerView list, String title) {
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return find(holder.itemView, title);
    }

    @Test
    public void factoryConfigurationListsTheCarsGroups() throws Exception {
        CarDetailActivityNew2 page = langyiReport();

        page.findViewById(R.id.tv_plant_configuration).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PlantConfigurationActivity.class.getName(), next.getComponent().getClassName());
        PlantConfigurationActivity configuration = Robolectric.buildActivity(PlantConfigurationActivity.class, next).setup().get();
        androidx.recyclerview.widget.RecyclerView groups = configuration.findViewById(R.id.rv_plant_configuration);
        assertEquals(2, groups.getAdapter().getItemCount());
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = groups.getAdapter().createViewHolder(groups, groups.getAdapter().getItemViewType(0));
        groups.getAdapter().bindViewHolder(holder, 0);
        assertEquals("基本参数", ((TextView) holder.itemView.findViewById(R.id.tv_group_title)).getText().toString());
    }

    @Test
    public void detectionVideosAreGroupedByPartAndAskBeforeUsingMobileData() throws Exception {
        CarDetailActivityNew2 page = langyiReport();

        page.findViewById(R.id.tv_video_more).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DetectionVideoActivity.class.getName(), next.getComponent().getClassName());
        DetectionVideoActivity videos = Robolectric.buildActivity(DetectionVideoActivity.class, next).setup().get();
        androidx.recyclerview.widget.RecyclerView parts = videos.findViewById(R.id.detc_recyclerView);
        assertEquals(2, parts.getAdapter().getItemCount());
        androidx.recyclerview.widget.RecyclerView.ViewHolder part = parts.getAdapter().createViewHolder(parts, parts.getAdapter().getItemViewType(0));
        parts.getAdapter().bindViewHolder(part, 0);
        // part code 1 (骨架) is shown before 2 (外观)
        assertEquals("骨架", ((TextView) part.itemView.findViewById(R.id.tv_video_label_item)).getText().toString());

        androidx.recyclerview.widget.RecyclerView thumbs = part.itemView.findViewById(R.id.recyclerView_video_item);
        androidx.recyclerview.widget.RecyclerView.ViewHolder thumb = thumbs.getAdapter().createViewHolder(thumbs, thumbs.getAdapter().getItemViewType(0));
        thumbs.getAdapter().bindViewHolder(thumb, 0);
        thumb.itemView.performClick();
        // on mobile data the player opens only after the user agrees
        assertEquals(null, shadowOf(videos).getNextStartedActivity());
        com.aldalor.netauction.logistics.StandInSession.tapInLatestDialog("确定");
        Intent player = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getStringExtra("path").endsWith("/video/9001/left_front_rail.mp4"));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        opened.add(page);
        SignedIn.settle();
        return page.get();
    }

    /** Taps the car's row in the hall: its detail page, once the report has loaded. */
    private CarDetailActivityNew2 detailPage(MainActivity hall, String title) throws InterruptedException {
        ScreenViews.tapGuidesAway(hall);
        // a finger on a phone's screen puts it in touch mode: the windows opened next start in it
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        View row = HallRoute.rowOf(HallRoute.carList(hall), title);
        shadowOf(hall).clearNextStartedActivities();
        ScreenViews.fingerTap(hall, row.findViewById(R.id.item_title));
        CarDetailActivityNew2 page = open(CarDetailActivityNew2.class, ScreenViews.next(hall));
        await(() -> text(page, R.id.tv_testing_engineer_name).length() > 0);
        shadowOf(hall).clearNextStartedActivities();
        return page;
    }

    /** Taps the words of the page's bid bar (they take the tap of the bar around them): the bid screen it starts. */
    private static Intent tapBidBar(Activity page) throws InterruptedException {
        View[] bar = {page.findViewById(R.id.showAction)};
        await(() -> {
            while (bar[0] != null && !bar[0].hasOnClickListeners()) {
                bar[0] = bar[0].getParent() instanceof View ? (View) bar[0].getParent() : null;
            }
            return bar[0] != null && bar[0].isShown();
        });
        assertTrue("a tap on the bid bar's words reaches a shown bar", bar[0] != null && bar[0].isShown());
        bar[0].performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void theBidBarOpensTheBidScreenOfTheCarsKindOfAuction() throws Exception {
        MainActivity hall = HallRoute.hall("13800000001", "abc123");

        CarDetailActivityNew2 langyi = detailPage(hall, LANGYI);
        assertFalse("a sealed bid shows no countdown", langyi.findViewById(R.id.timeCount).isShown());
        AuctionActivity sealed = open(AuctionActivity.class, tapBidBar(langyi));
        ((TextView) sealed.findViewById(R.id.input_price_et)).setText("70000");
        HallRoute.press(sealed.findViewById(R.id.submit));
        HallRoute.confirm();
        assertEquals("出价成功，当前价7万元", shadowOf(sealed).getNextStartedActivity().getStringExtra("message"));

        MingBeatActivity open = open(MingBeatActivity.class, tapBidBar(detailPage(hall, "本田 思域 2018款 220TURBO CVT")));
        ((TextView) open.findViewById(R.id.input_price_et)).setText("100000");
        HallRoute.press(open.findViewById(R.id.btn_direct_bid));
        HallRoute.confirm();
        assertEquals("出价成功，当前价10万元", ShadowToast.getTextOfLatestToast());

        HallRoute.selectSession(hall, 1);
        AuctionActivity notStarted = open(AuctionActivity.class, tapBidBar(detailPage(hall, "别克 英朗 2015款 15N 自动")));
        assertEquals("代理出价", text(notStarted, R.id.submit));
    }

    @Test
    public void theReportPagesBidBarsOpenTheBidScreenToo() throws Exception {
        CarDetailActivityNew2 page = langyiReport();
        String bidScreen = AuctionActivity.class.getName();

        ReportActivity2 report2 = open(ReportActivity2.class, tapInterior(page));
        assertEquals(bidScreen, tapBidBar(report2).getComponent().getClassName());

        page.findViewById(R.id.iv_car_detail_web).performClick();
        WebCarDetailActivity web = open(WebCarDetailActivity.class, shadowOf(page).getNextStartedActivity());
        android.webkit.WebView view = HallRoute.find(web.findViewById(com.rennevel.aldalor.R.id.fl_web_content), android.webkit.WebView.class);
        await(() -> shadowOf(view).getLastLoadedUrl() != null);
        shadowOf(view).getWebViewClient().onPageStarted(view, shadowOf(view).getLastLoadedUrl(), null);
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        assertEquals(bidScreen, tapBidBar(web).getComponent().getClassName());

        // the older detail page (nothing opens it) with the hall's car, and its report tabs
        Intent older = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivityNew.class)
                .putExtra(Car.class.getSimpleName(), page.getIntent().getSerializableExtra(Car.class.getSimpleName()))
                .putExtra("isAuctionData", true).putExtra("auctionType", 1);
        CarDetailActivityNew oldPage = open(CarDetailActivityNew.class, older);
        await(() -> text(oldPage, R.id.cartype_tmp).length() > 0);
        ((View) oldPage.findViewById(R.id.tv_interior).getParent()).performClick();
        ReportActivity report = open(ReportActivity.class, shadowOf(oldPage).getNextStartedActivity());
        assertEquals(bidScreen, tapBidBar(report).getComponent().getClassName());
    }

    /** The report turned sideways hides its title bar; its own back shows whole on the window, and a finger on it closes the report. */
    @Test
    public void theReportHeldSidewaysShowsItsBackOnTheWindow() throws Exception {
        ActivityController<ReportActivity2> turned = Robolectric.buildActivity(ReportActivity2.class,
                tapInterior(langyiReport())).setup();
        opened.add(turned);
        SignedIn.settle();

        // turned sideways (1920x1080 px) the report is built again; its new window is then shown
        RuntimeEnvironment.setQualifiers("+land");
        ReportActivity2 report = turned.configurationChange().visible().get();
        SignedIn.settle();

        View back = report.findViewById(R.id.back);
        ScreenViews.assertShownInWindow(back);
        assertTrue("back shows whole", ScreenViews.shownWhole(back));
        ScreenViews.fingerTap(report, back);
        assertTrue(report.isFinishing());
    }

    /** On the phone the base-info grid, scrolled up by finger, shows its last row 抵押贷款 / 无 whole. */
    @Test
    public void theLastBaseInfoRowShowsWholeOnAPhone() throws Exception {
        CarDetailActivityNew2 page = detailPage(HallRoute.hall("13800000001", "abc123"), LANGYI);
        ViewGroup grid = page.findViewById(R.id.tgv_base_info);
        int[] at = new int[2];
        for (int drag = 0; drag < 8; drag++) {
            grid.getChildAt(grid.getChildCount() - 1).getLocationInWindow(at);
            if (at[1] < 960) {
                break;
            }
            ScreenViews.fingerDrag(page, 540, 1500, 600);
        }

        View last = grid.getChildAt(grid.getChildCount() - 1);
        assertEquals(List.of("抵押贷款", "无"), ScreenViews.texts(last).subList(0, 2));
        assertTrue("last row " + last.getTop() + ".." + last.getBottom() + " in a grid " + grid.getHeight() + " high",
                ScreenViews.shownWhole(last) && ScreenViews.shownWhole(ScreenViews.withText(last, "抵押贷款"))
                        && ScreenViews.shownWhole(ScreenViews.withText(last, "无")));
    }

    /**
     * On the phone the page scrolls under its pinned bar: at the top a finger on the share icon seen over the photo
     * opens the share popup; once the photo has been drawn up out of the window the white bar shows 车辆详情 with
     * share and follow; at the page's end a finger on 返回 at the window's top closes the car detail.
     */
    @Test
    public void backClosesThePageScrolledToItsEnd() throws Exception {
        MainActivity hall = HallRoute.hall("13800000001", "abc123");
        ScreenViews.tapGuidesAway(hall);
        ScreenViews.fingerTap(hall, HallRoute.rowOf(HallRoute.carList(hall), LANGYI).findViewById(R.id.item_title));
        CarDetailActivityNew2 page = open(CarDetailActivityNew2.class, ScreenViews.next(hall));
        await(() -> page.findViewById(R.id.imgBtn_car_detail_share1).hasOnClickListeners());

        ScreenViews.fingerTap(page, page.findViewById(R.id.imgBtn_car_detail_share));
        android.widget.PopupWindow share = shadowOf(page.getApplication()).getLatestPopupWindow();
        assertTrue("a finger on the share icon seen opens the share popup", share != null && share.isShowing());
        share.dismiss();

        View scroll = page.findViewById(R.id.car_detail_scrollview);
        View photo = page.findViewById(R.id.viewpager);
        for (int drag = 0; drag < 5 && scroll.getScrollY() < photo.getBottom(); drag++) {
            ScreenViews.fingerDrag(page, 540, 1800, 1500);
        }
        assertTrue("the photo is drawn out of the window", scroll.getScrollY() >= photo.getBottom());
        assertEquals(255, page.findViewById(R.id.toolbar_detail).getBackground().getAlpha());
        TextView title = page.findViewById(R.id.web_center_title);
        assertTrue("the bar's title shows", title.isShown() && title.getAlpha() == 1f && ScreenViews.shownWhole(title));
        assertEquals("车辆详情", title.getText().toString());
        for (int icon : new int[]{R.id.imgBtn_car_detail_share1, R.id.imgBtn_car_detail_follow_1}) {
            View button = page.findViewById(icon);
            assertTrue("the bar's share and follow show", ScreenViews.shownWhole(button) && button.getBackground().getAlpha() == 255);
        }

        for (int drag = 0; drag < 20 && scroll.canScrollVertically(1); drag++) {
            ScreenViews.fingerDrag(page, 540, 1800, 300);
        }
        assertFalse("the page is at its end", scroll.canScrollVertically(1));

        ScreenViews.fingerTap(page, page.findViewById(R.id.fl_action_back));

        assertTrue(page.isFinishing());
    }

    /** On the phone, the detail a finger opens from the hall shows its top, the photo pager, whether the server answers before or after its first layout. */
    @Test
    public void opensAtItsTopWhicheverAnswersFirst() throws Exception {
        MainActivity hall = HallRoute.hall("13800000001", "abc123");
        ScreenViews.tapGuidesAway(hall);
        // a finger on a phone's screen puts it in touch mode: the windows opened next start in it
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        for (boolean answersFirst : new boolean[]{false, true}) {
            ScreenViews.fingerTap(hall, HallRoute.rowOf(HallRoute.carList(hall), LANGYI).findViewById(R.id.item_title));
            ActivityController<CarDetailActivityNew2> detail = Robolectric.buildActivity(CarDetailActivityNew2.class,
                    ScreenViews.next(hall));
            opened.add(detail);
            CarDetailActivityNew2 page = SignedIn.show(detail, server, answersFirst);
            await(() -> text(page, R.id.tv_testing_engineer_name).length() > 0);

            View top = page.findViewById(R.id.viewpager);
            int[] at = new int[2];
            top.getLocationInWindow(at);
            assertEquals("answers first: " + answersFirst, 0, ((View) top.getParent().getParent()).getScrollY());
            assertEquals("answers first: " + answersFirst, 0, at[1]);
        }
    }

    /** On the phone, the photo counter is drawn over the photo clear of 返回, and no shown button lacks its word: 朗逸 shows its 4S record row, 卡罗拉 (no record) its self query whole. */
    @Test
    public void theCounterShowsOverThePhotoAndEveryShownButtonHasItsWord() throws Exception {
        MainActivity hall = HallRoute.hall("13800000001", "abc123");
        CarDetailActivityNew2 page = detailPage(hall, LANGYI);
        await(() -> "1/4".equals(text(page, R.id.indicator)));

        View counter = page.findViewById(R.id.indicator);
        ViewGroup pager = page.findViewById(R.id.fl_car_detail_pager);
        assertTrue("drawn after the photos", pager.indexOfChild(counter) > pager.indexOfChild(page.findViewById(R.id.viewpager)));
        Rect words = new Rect();
        Rect back = new Rect();
        assertTrue(counter.getGlobalVisibleRect(words) && page.findViewById(R.id.fl_action_back).getGlobalVisibleRect(back));
        assertFalse("counter " + words + " under 返回 " + back, Rect.intersects(words, back));
        ScreenViews.assertWordWhole((TextView) counter);
        assertTrue(ScreenViews.withText(page.findViewById(R.id.ll_maintenance_record), "4S店维保记录").isShown());
        assertFalse("no suggested price: its row hides its value", page.findViewById(R.id.text_suggested_retail_price).isShown());
        assertFalse(page.findViewById(R.id.goto_query_maintenace).isShown());

        ScreenViews.fingerTap(hall, HallRoute.rowOf(HallRoute.carList(hall), "丰田 卡罗拉 2017款 1.2T CVT GL").findViewById(R.id.item_title));
        CarDetailActivityNew2 corolla = open(CarDetailActivityNew2.class, ScreenViews.next(hall));
        await(() -> text(corolla, R.id.tv_testing_engineer_name).length() > 0);
        View query = corolla.findViewById(R.id.ll_maintenance_query);
        assertEquals(List.of("未提供，需自查", "去查询"), ScreenViews.texts(query));
        assertTrue(query.isShown() && corolla.findViewById(R.id.goto_query_maintenace).isShown());
    }

    /** The plain 90×160 picture the stand-in serves for a photo it doesn't hold, decoded by the app's loader (Glide scales it, keeping its shape). */
    public static boolean showsServedPicture(View view) {
        return ((ImageView) view).getDrawable() instanceof BitmapDrawable
                && Math.abs(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth() * 160f
                / ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getHeight() - 90) < 1;
    }

    /** The car's photos at the top and its videos' thumbnails show the pictures their addresses answer, not the placeholder. */
    @Test
    public void theTopPhotoAndTheVideoThumbnailsShowTheirPictures() throws Exception {
        MainActivity hall = HallRoute.hall("13800000001", "abc123");
        CarDetailActivityNew2 page = detailPage(hall, LANGYI);
        await(() -> "1/4".equals(text(page, R.id.indicator)));

        ViewPager photos = page.findViewById(R.id.viewpager);
        SignedIn.await(() -> showsServedPicture(HallRoute.find(photos.getChildAt(0), ImageView.class)));
        androidx.recyclerview.widget.RecyclerView videos = page.findViewById(R.id.recyclerView_video);
        SignedIn.await(() -> videos.getChildCount() > 0 && showsServedPicture(videos.getChildAt(0).findViewById(R.id.iv_video_thumbnail)));
    }

    /** A finger on the top photo opens the viewer on the whole photo: its four corners are drawn, not cut round into a pill. */
    @Test
    public void theViewerShowsTheTopPhotoWithSquareCorners() throws Exception {
        CarDetailActivityNew2 page = detailPage(HallRoute.hall("13800000001", "abc123"), LANGYI);

        ScreenViews.fingerTap(page, page.findViewById(R.id.viewpager));
        BigImageActivity viewer = open(BigImageActivity.class, ScreenViews.next(page));
        ViewPager photos = viewer.findViewById(R.id.gesture_imageview);
        SignedIn.await(() -> showsServedPicture(photos.getChildAt(0)));
        Bitmap photo = ((BitmapDrawable) ((ImageView) photos.getChildAt(0)).getDrawable()).getBitmap();
        for (int[] corner : new int[][]{{0, 0}, {89, 0}, {0, 159}, {89, 159}}) {
            assertEquals("alpha at " + corner[0] + "," + corner[1], 255, Color.alpha(photo.getPixel(corner[0], corner[1])));
        }
    }

    /** On the phone, a video's thumbnail fills the 320×180 box the list sizes for it. */
    @Test
    public void theVideoThumbnailFillsItsBox() throws Exception {
        CarDetailActivityNew2 page = detailPage(HallRoute.hall("13800000001", "abc123"), LANGYI);
        androidx.recyclerview.widget.RecyclerView videos = page.findViewById(R.id.recyclerView_video);
        SignedIn.await(() -> videos.getChildCount() > 0 && showsServedPicture(videos.getChildAt(0).findViewById(R.id.iv_video_thumbnail)));

        View box = videos.getChildAt(0).findViewById(R.id.rl_video);
        View thumbnail = videos.getChildAt(0).findViewById(R.id.iv_video_thumbnail);
        int[] boxAt = new int[2];
        int[] thumbnailAt = new int[2];
        box.getLocationInWindow(boxAt);
        thumbnail.getLocationInWindow(thumbnailAt);
        assertEquals("320x180", box.getWidth() + "x" + box.getHeight());
        assertEquals(box.getWidth() + "x" + box.getHeight() + " at " + boxAt[0] + "," + boxAt[1],
                thumbnail.getWidth() + "x" + thumbnail.getHeight() + " at " + thumbnailAt[0] + "," + thumbnailAt[1]);
    }

    /** Drags the detail page up by finger until the view (found anew each time) shows whole. */
    private static View draggedIntoView(Activity page, java.util.function.Supplier<View> view) {
        for (int drag = 0; drag < 10 && !(view.get() != null && ScreenViews.shownWhole(view.get())); drag++) {
            ScreenViews.fingerDrag(page, 540, 1500, 700);
        }
        assertTrue("shows whole with a size", view.get() != null && ScreenViews.shownWhole(view.get()));
        return view.get();
    }

    /** The viewer the finger opened shows 左前门's first 划痕 photo, the third of the car's four. */
    private void assertViewerOnTheScratchsPhoto(Activity from) {
        BigImageActivity viewer = open(BigImageActivity.class, ScreenViews.next(from));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.gesture_imageview)).getCurrentItem());
        assertEquals("3/4", text(viewer, R.id.tv_page));
        assertEquals("左前门 划痕 ≤10cm", text(viewer, R.id.tv_title));
    }

    /** On the phone, the picture icon of 车身外观's defect row shows, and a finger on it opens the viewer on 左前门's photo. */
    @Test
    public void aFingerOnTheDefectRowsPictureOpensItsPhoto() throws Exception {
        CarDetailActivityNew2 page = detailPage(HallRoute.hall("13800000001", "abc123"), LANGYI);
        View icon = draggedIntoView(page, () -> {
            TextView row = ScreenViews.withText(page.findViewById(R.id.rv_Detect), "左前门");
            return row == null ? null : ((View) row.getParent()).findViewById(R.id.iv_car_detail_defect_img);
        });
        ScreenViews.fingerTap(page, icon);
        assertViewerOnTheScratchsPhoto(page);
    }

    /** A finger on the 车身外观 row of the car's detail page: the report it opens, its guides tapped away. */
    private ReportActivity2 bodyReport(MainActivity hall, String title) throws InterruptedException {
        CarDetailActivityNew2 page = detailPage(hall, title);
        ScreenViews.fingerTap(page, draggedIntoView(page, () -> ScreenViews.withText(page.findViewById(R.id.rv_Detect), "车身外观")));
        ReportActivity2 report = open(ReportActivity2.class, ScreenViews.next(page));
        ScreenViews.tapGuidesAway(report);
        return report;
    }

    /** The defect markers of the report page's diagram. */
    private static com.qozix.tileview.TileView diagram(ReportActivity2 report) {
        ViewPager pager = report.findViewById(R.id.check_details_vp);
        return HallRoute.find(((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView(),
                com.qozix.tileview.TileView.class);
    }

    /** The diagram's middle, drawn, shows its part's picture. */
    private static void assertShowsItsPicture(com.qozix.tileview.TileView diagram) {
        Bitmap drawn = Bitmap.createBitmap(diagram.getWidth(), diagram.getHeight(), Bitmap.Config.ARGB_8888);
        diagram.draw(new android.graphics.Canvas(drawn));
        int middle = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
        assertTrue("the diagram's middle shows its picture: " + Integer.toHexString(middle), Color.alpha(middle) == 255 && middle != Color.WHITE);
    }

    /**
     * In the report's 车身外观 page each place's marker sits on it, whole on the phone's window, in its level's colour and
     * numbered by the list: a finger on the 划痕 row's picture icon and one on 左前门's marker each open the viewer on its
     * photo, one on 后保险杠's (no photo) says so; 卡罗拉's 右后翼子板, an accident, is red. Turned to landscape, the
     * report opens at its top. The diagram shows the part's picture under the markers. A finger on the 发动机舱 tab and
     * then the 骨架 tab shows each page's diagram whole with its picture.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theReportsDefectMarkersSitOnTheirPlacesAndOpenTheirPhotos() throws Exception {
        MainActivity hall = HallRoute.hall("13800000001", "abc123");
        ReportActivity2 report = bodyReport(hall, LANGYI);
        com.qozix.tileview.TileView diagram = diagram(report);
        assertNotNull(ScreenViews.withText(report.getWindow().getDecorView(), "2.后保险杠"));
        int[][] places = {{700, 420}, {2200, 640}}; // 左前门, 后保险杠 on the 2560x1280 diagram
        assertEquals(places.length, diagram.getChildCount());
        assertShowsItsPicture(diagram);
        int[] origin = new int[2];
        int[] at = new int[2];
        Rect shown = new Rect();
        diagram.getLocationInWindow(origin);
        for (int i = 0; i < places.length; i++) {
            ImageView marker = (ImageView) diagram.getChildAt(i);
            marker.getLocationInWindow(at);
            assertEquals(origin[0] + diagram.getWidth() * places[i][0] / 2560f, at[0] + marker.getWidth() / 2f, 1);
            assertEquals(origin[1] + diagram.getHeight() * places[i][1] / 1280f, at[1] + marker.getHeight() / 2f, 1);
            assertTrue("marker " + marker.getWidth() + "x" + marker.getHeight() + " at " + at[0] + "," + at[1] + " shows whole",
                    ScreenViews.shownWhole(marker) && marker.getGlobalVisibleRect(shown) && shown.width() == marker.getWidth());
            assertEquals(R.drawable.ic_defect_blue, shadowOf(marker.getDrawable()).getCreatedFromResId());
        }

        View scratch = ScreenViews.withText(report.getWindow().getDecorView(), "划痕 ≤10cm");
        for (View target : new View[]{((View) scratch.getParent()).findViewById(R.id.ex_iv), diagram.getChildAt(0)}) {
            ScreenViews.fingerTap(report, target);
            // the list clicks once its row has shown pressed, the diagram once no second tap has come
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            assertViewerOnTheScratchsPhoto(report);
        }
        ScreenViews.fingerTap(report, diagram.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertEquals("对不起，当前部位暂无图片！", ShadowToast.getTextOfLatestToast());

        // a finger on the 发动机舱 tab, then on the 骨架 one: each page shows its diagram whole, with its picture
        for (String tab : new String[]{"发动机舱", "骨架"}) {
            ScreenViews.fingerTap(report, ScreenViews.withText(report.findViewById(com.rennevel.aldalor.R.id.tabs), tab));
            // the pager slides to the page on the frames of the next second, which Robolectric does not draw
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            ViewPager pager = report.findViewById(R.id.check_details_vp);
            pager.computeScroll();
            pager.computeScroll();
            assertEquals(tab, pager.getAdapter().getPageTitle(pager.getCurrentItem()));
            assertTrue(tab + "'s diagram shows whole", ScreenViews.shownWhole(diagram(report)));
            assertShowsItsPicture(diagram(report));
        }

        ImageView accident = (ImageView) diagram(bodyReport(hall, "丰田 卡罗拉 2017款 1.2T CVT GL")).getChildAt(0);
        assertTrue("the accident's marker shows whole", ScreenViews.shownWhole(accident));
        assertEquals(R.drawable.ic_defect_red, shadowOf(accident.getDrawable()).getCreatedFromResId());

        // turned to landscape, the report (made anew) opens at its top: its back whole above the diagram
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<?> turned = opened.get(opened.size() - 1).configurationChange(
                RuntimeEnvironment.getApplication().getResources().getConfiguration()).visible();
        SignedIn.settle();
        ScreenViews.assertTopDown(((Activity) turned.get()).findViewById(R.id.back), diagram((ReportActivity2) turned.get()));
    }
}
