package com.rennevel.aldalor.module.detect.detectbegin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.widget.pathmenu.FloatingActionButton;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.android.material.tabs.TabLayout;
import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.CarBrandBean;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;
import com.rennevel.aldalor.module.detect.detectcomplete.DetectReportActivity;
import com.rennevel.aldalor.module.detect.detectcomplete.report.ReviewOtherPictureActivity;
import com.rennevel.aldalor.module.media.CameraActivity;
import com.rennevel.aldalor.service.SyncData;
import com.rennevel.aldalor.widget.SignatureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import stubs.server.BackendStandIn;
import unnamed.ActivityStackManager;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppGlobals;
import unnamed.AppPrefs;
import unnamed.CarInfoPagerFragment;
import unnamed.DbManager;
import unnamed.DetectRecorderFragment;
import unnamed.DetectTabFragment;
import unnamed.DetectOrderRepository;
import unnamed.DfsBeanManager;
import unnamed.ResultDetectReportDao;
import unnamed.ResultImageDao2;
import unnamed.StandardFragment;
import unnamed.TaskExecutor;

/**
 * The self-detection tool, opened as CheYunBao's "新增车辆" opens it: base data synced into the local
 * greenDAO database, then an order of the buyer stored there and read back; photos taken with the
 * tool's camera screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DetectingTabActivityTest.ShootingCamera.class, DetectingTabActivityTest.DeviceTabHost.class,
        DetectingTabActivityTest.DeviceTabSpec.class})
public class DetectingTabActivityTest {
    private BackendStandIn server;

    /** The device's back camera: it answers a shot a moment later with a real JPEG, as a device does. */
    @Implements(Camera.class)
    public static class ShootingCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            ByteArrayOutputStream shot = new ByteArrayOutputStream();
            Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, shot);
            new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(shot.toByteArray(), null));
        }
    }

    /**
     * The platform's TabHost, as a device runs it: the tool's tab indicators stand in its tab bar and a tap on one
     * switches the tab (Robolectric's own TabHost lays them over the content and switches nothing on a tap).
     */
    @Implements(TabHost.class)
    public static class DeviceTabHost extends ShadowViewGroup {
    }

    /** The tab specs of that TabHost, as on a device. */
    @Implements(TabHost.TabSpec.class)
    public static class DeviceTabSpec {
    }

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        AppGlobals.BASE_URL = server.url();
        // a device with 2 GB free on its external storage
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        SignedIn.login("13800000001", "abc123");
        // the system binds the tool's sync service
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, SyncData.class);
        SyncData service = Robolectric.buildService(SyncData.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, SyncData.class), service.onBind(bind));
    }

    @After
    public void stopServer() throws Exception {
        AppContext.getInstance().logout();
        // a sync still running reports to its screen: let it end and its answer arrive in this test
        Field pool = TaskExecutor.class.getDeclaredField("executor");
        pool.setAccessible(true);
        ExecutorService executor = (ExecutorService) pool.get(TaskExecutor.getInstance());
        Field executorInstance = TaskExecutor.class.getDeclaredField("instance");
        executorInstance.setAccessible(true);
        executorInstance.set(null, null);
        executor.shutdown();
        executor.awaitTermination(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        // the database and the tool's prefs belong to this test's application
        for (Class<?> singleton : new Class<?>[]{DbManager.class, AppPrefs.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // the screens this test opened stay on the module's stack
        Field stack = ActivityStackManager.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        stack.set(null, null);
    }

    private static ActivityController<DetectingTabActivity> openNewCar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetectingTabActivity.class);
        intent.putExtra("key_car_type", 0);
        return Robolectric.buildActivity(DetectingTabActivity.class, intent).setup();
    }

    private static DetectingTabActivity newCar() {
        DetectingTabActivity tool = openNewCar().get();
        SignedIn.await(() -> tool.getDetectOrder() != null);
        return tool;
    }

    @Test
    public void newCarStoresTheBuyersOrderAndReadsItBack() {
        DetectingTabActivity tool = newCar();

        DetectOrderBean stored = new DetectOrderRepository().findLatestByBuyer("10001", 0);
        assertNotNull(stored);
        assertEquals(tool.getDetectOrder().getDid(), stored.getDid());
        assertEquals(303, stored.getStatus());
        assertEquals("2", stored.getTemplateId());
        ResultDetectReportDataBean report = new ResultDetectReportDao().findByDid(stored.getDid());
        assertEquals("张三", report.getBuyerName());
        assertEquals(4, DbManager.getInstance().count(CarBrandBean.class));
        TabHost tabs = tool.findViewById(android.R.id.tabhost);
        assertEquals("车辆信息", tabs.getCurrentTabTag());
        assertTrue(tool.getSupportFragmentManager().findFragmentByTag("车辆信息") instanceof CarInfoPagerFragment);
    }

    @Test
    public void comingBackResumesTheOpenOrderInsteadOfANewOne() {
        ActivityController<DetectingTabActivity> first = openNewCar();
        SignedIn.await(() -> first.get().getDetectOrder() != null);
        int did = first.get().getDetectOrder().getDid();
        first.pause().stop().destroy();

        DetectingTabActivity again = newCar();

        assertEquals(did, again.getDetectOrder().getDid());
        assertEquals(1, DbManager.getInstance().count(DetectOrderBean.class));
    }

    /** Leaving while the base data still syncs: the sync's end opens no order on the left screen. */
    @Test
    public void leavingWhileTheBaseDataSyncsOpensNoOrderAfterwards() {
        ActivityController<DetectingTabActivity> tool = openNewCar();
        assertNull(tool.get().getDetectOrder());
        tool.pause().stop().destroy();

        SignedIn.await(() -> !AppPrefs.getInstance().getString("UpdateTimeBean").isEmpty());
        SignedIn.settle();

        assertEquals(0, DbManager.getInstance().count(DetectOrderBean.class));
    }

    @Test
    public void lessThan100MbFreeRefusesToStart() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 20_000, 20_000);

        DetectingTabActivity tool = openNewCar().get();

        assertTrue(tool.isFinishing());
        assertEquals("磁盘空间不足100M，请先清理磁盘再进行检测", ShadowToast.getTextOfLatestToast());
    }

    /** The retry question on a phone: its 确定 and 取消 read so and show whole below the question, 取消 on the left; a finger on 取消 leaves. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFailedSyncOffersARetryAndCancelLeaves() {
        server.stop();

        DetectingTabActivity tool = openNewCar().get();
        // the sync's progress dialog may show first
        SignedIn.await(() -> ShadowDialog.getLatestDialog() != null
                && ScreenViews.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同步基础数据失败,是否重试") != null);

        Dialog retry = ShadowDialog.getLatestDialog();
        View question = ScreenViews.withText(retry.getWindow().getDecorView(), "同步基础数据失败,是否重试");
        assertNotNull(question);
        assertEquals(0, DbManager.getInstance().count(DetectOrderBean.class));
        View ok = ScreenViews.withText(retry.getWindow().getDecorView(), "确定");
        View cancel = ScreenViews.withText(retry.getWindow().getDecorView(), "取消");
        assertNotNull(ok);
        assertNotNull(cancel);
        for (View button : new View[]{ok, cancel}) {
            assertTrue(ScreenViews.shownWhole(button));
            ScreenViews.assertTopDown(question, button);
        }
        // 取消 left of 确定, in one row
        ScreenViews.assertLeftToRight(cancel, ok);
        ScreenViews.fingerTap(retry, cancel);
        assertTrue(tool.isFinishing());
    }

    /** The seed's dealer: 收车 → the 车商车源 session → the add button's 新增车辆. */
    private static DetectingTabActivity toolFromTheHall() {
        MainActivity main = HallRoute.hall("13800000002", "qwe456");
        TabLayout sessions = main.getCurrentFragment().getView().findViewById(com.rennevel.aldalor.netauction.R.id.tabs);
        HallRoute.selectSession(main, sessions.getTabCount() - 1);
        assertEquals("车商车源", sessions.getTabAt(sessions.getSelectedTabPosition()).getText().toString());
        HallRoute.find(main.getWindow().getDecorView(), FloatingActionButton.class).performClick();
        View add = StandInSession.withText(main.getWindow().getDecorView(), "新增车辆");
        while (!add.hasOnClickListeners()) {
            add = (View) add.getParent();
        }
        shadowOf(main).clearNextStartedActivities();
        add.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetectingTabActivity.class.getName(), next.getComponent().getClassName());
        DetectingTabActivity tool = Robolectric.buildActivity(DetectingTabActivity.class, next).setup().get();
        SignedIn.await(() -> tool.getDetectOrder() != null);
        return tool;
    }

    /** The tool's tab, selected as a tap on its indicator selects it. */
    private static void openTab(DetectingTabActivity tool, int tab) {
        ((TabHost) tool.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        SignedIn.settle();
    }

    /** The camera screen the tap opens, its preview surface up and its shutter pressed. */
    private static CameraActivity shoot(Intent intent) {
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        SurfaceView preview = HallRoute.find(camera.getWindow().getDecorView(), SurfaceView.class);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        camera.findViewById(R.id.shutter_btn).performClick();
        SignedIn.settle();
        return camera;
    }

    /** A tap on the photo slot, its shot taken and kept with 确定, and the camera's result handed back to the tool. */
    private static void takeAndKeep(DetectingTabActivity tool, View slot) {
        shadowOf(tool).clearNextStartedActivities();
        slot.performClick();
        Intent intent = shadowOf(tool).getNextStartedActivity();
        CameraActivity camera = shoot(intent);
        // the saved shot refreshes the tool's photo lists
        SignedIn.await(() -> StandInSession.broadcastSent("com.rennevel.aldalor.CarInfoFragment.ImageSaveReceiver"));
        camera.findViewById(R.id.ok_btn).performClick();
        shadowOf(tool).receiveResult(intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        SignedIn.settle();
    }

    /** The report screen that 概况总结's 生成报告 opens once the form holds what a report needs. */
    private static DetectReportActivity reportScreen(DetectingTabActivity tool) {
        DetectOrderBean order = tool.getDetectOrder();
        order.setCarType("2016款 1.6L 自动舒适版");
        order.setRegion(110100);
        order.setRegionName("北京市");
        // leaving the info tabs writes their fields into the form
        openTab(tool, 3);
        ResultDetectReportDataBean form = tool.getReportData();
        form.setModelName(order.getCarType());
        form.setBrandName("大众");
        form.setSeriesName("朗逸");
        form.setCarCode("SVW7167");
        form.setCarNo("京A12345");
        form.setColor("白色");
        form.setEnv("国五");
        form.setMileage("5.2");
        form.setAppointCityName("北京市");
        form.setUsetype(1);
        // no driving licence, registration certificate or compulsory policy at hand; nothing sold with the car
        form.setDrivingLicense(0);
        form.setRegisterCer(0);
        form.setCompulsoryPolicy(0);
        form.setSaleInsurance(0);
        form.setSaleCarNo(0);
        form.setHasLoan(0);
        shadowOf(tool).clearNextStartedActivities();
        HallRoute.press(tool.findViewById(R.id.prd_check_report_btn));
        Intent next = shadowOf(tool).getNextStartedActivity();
        assertEquals(DetectReportActivity.class.getName(), next.getComponent().getClassName());
        DetectReportActivity report = Robolectric.buildActivity(DetectReportActivity.class, next).setup().get();
        SignedIn.settle();
        return report;
    }

    @Test
    public void aStandardPhotoIsTakenStoredShownAndPacked() throws Exception {
        DetectingTabActivity tool = toolFromTheHall();
        int did = tool.getDetectOrder().getDid();
        openTab(tool, 1);
        GridView slots = tool.findViewById(R.id.list_standard);
        takeAndKeep(tool, slots.getAdapter().getView(1, null, slots));

        File photo = new File(AppGlobals.IMAGE_DIR, did + "_10019.jpg");
        byte[] jpeg = Files.readAllBytes(photo.toPath());
        assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        assertEquals(photo.getAbsolutePath(), new ResultImageDao2().findByDidAndValueId(did, 10019).getImgPath());
        View slot = slots.getAdapter().getView(1, null, slots);
        assertEquals(View.VISIBLE, slot.findViewById(R.id.bottom_ly).getVisibility());
        assertEquals("前侧底盘", ((TextView) slot.findViewById(R.id.item_tv)).getText().toString());

        DetectReportActivity report = reportScreen(tool);
        SignatureView pad = HallRoute.find(report.getWindow().getDecorView(), SignatureView.class);
        pad.requestRectangleOnScreen(new Rect(0, 0, pad.getWidth(), pad.getHeight()), true);
        ScreenViews.fingerSwipeLeft(report, pad);
        report.findViewById(R.id.tv_check).performClick();
        HallRoute.press(report.findViewById(R.id.report_finish_btn));
        SignedIn.await(report::isFinishing);
        File packed = new File(AppGlobals.INSPECTION_DIR + new DfsBeanManager().findByDid(did).getFileName());
        try (ZipFile zip = new ZipFile(packed)) {
            assertTrue(zip.getEntry(did + "_10019.jpg").getSize() > 0);
        }
    }

    /** The defect shot's 重拍, 保存, 继续拍照 and 标记图片. */
    private static final int[] DEFECT_CONTROLS = {R.id.redo, R.id.sure_pic, R.id.next_pic, R.id.mark_iamges};

    @Test
    public void aCertificateShotShowsNoDefectControls() {
        DetectingTabActivity tool = toolFromTheHall();
        View row = ((ViewGroup) tool.findViewById(R.id.car_ssz_view)).getChildAt(0);
        assertEquals("行驶证正页正面", ((TextView) row.findViewById(R.id.tx_standard_pic_01)).getText().toString());
        shadowOf(tool).clearNextStartedActivities();
        row.findViewById(R.id.layout_picture_border_01).performClick();
        CameraActivity camera = shoot(shadowOf(tool).getNextStartedActivity());

        for (int control : DEFECT_CONTROLS) {
            assertFalse(camera.findViewById(control).isShown());
        }
        assertFalse(camera.findViewById(R.id.back_camera).isShown());
    }

    @Test
    public void aDefectPhotoIsTakenFromTheConditionTab() {
        DetectingTabActivity tool = toolFromTheHall();
        int did = tool.getDetectOrder().getDid();
        openTab(tool, 2);
        ExpandableListView items = tool.findViewById(R.id.expand_listview);
        View paint = items.getExpandableListAdapter().getChildView(0, 0, false, null, items);
        assertEquals("漆面", ((TextView) paint.findViewById(R.id.child_tv)).getText().toString());
        // 划痕 needs a photo: the photo source list opens
        paint.findViewById(R.id.child_rb1).performClick();
        ListView sources = HallRoute.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        shadowOf(tool).clearNextStartedActivities();
        sources.performItemClick(sources.getAdapter().getView(0, null, sources), 0, 0);
        Intent intent = shadowOf(tool).getNextStartedActivity();
        CameraActivity camera = shoot(intent);
        SignedIn.await(() -> camera.findViewById(R.id.image_mark).getVisibility() == View.VISIBLE);
        String[] words = {"重拍", "保存", "继续拍照", "标记图片"};
        for (int i = 0; i < DEFECT_CONTROLS.length; i++) {
            TextView control = camera.findViewById(DEFECT_CONTROLS[i]);
            assertTrue(control.isShown());
            assertEquals(words[i], control.getText().toString());
        }
        assertTrue(camera.findViewById(R.id.back_camera).isShown());
        // the preview fills the screen below the toolbar, and 标记图片 shows the shot over all of it
        View window = camera.getWindow().getDecorView();
        View preview = camera.findViewById(R.id.layout_camera_preview);
        int[] at = new int[2];
        preview.getLocationInWindow(at);
        assertEquals(window.getWidth(), preview.getWidth());
        assertEquals(window.getHeight(), at[1] + preview.getHeight());
        assertEquals(preview.getHeight(), HallRoute.find(window, SurfaceView.class).getHeight());
        camera.findViewById(R.id.mark_iamges).performClick();
        SignedIn.settle();
        View marking = camera.findViewById(R.id.drwa_zoom_view);
        assertTrue(marking.isShown());
        assertEquals(preview.getWidth(), marking.getWidth());
        assertEquals(preview.getHeight(), marking.getHeight());
        camera.findViewById(R.id.sure_pic).performClick();
        shadowOf(tool).receiveResult(intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        SignedIn.settle();

        String path = shadowOf(camera).getResultIntent().getStringExtra("data");
        assertTrue(path, path.startsWith(AppGlobals.IMAGE_DIR + did + "_10111_"));
        // the 16:9 shot saved at 1920x1080, upright: the camera's slot number turns nothing
        SignedIn.await(() -> BitmapFactory.decodeFile(path) != null);
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(1920, saved.getWidth());
        assertEquals(1080, saved.getHeight());
        assertEquals(path, new ResultImageDao2().findByDidAndValueId(did, 10111).getImgPath());
        View shown = items.getExpandableListAdapter().getChildView(0, 0, false, null, items);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.pic_tv).getVisibility());
    }

    @Test
    public void theReportsCertificatePhotosOpenForReview() {
        DetectReportActivity report = reportScreen(toolFromTheHall());
        shadowOf(report).clearNextStartedActivities();
        report.findViewById(R.id.goto_car_policy_pic).performClick();
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(ReviewOtherPictureActivity.class.getName(), next.getComponent().getClassName());
        ReviewOtherPictureActivity review = Robolectric.buildActivity(ReviewOtherPictureActivity.class, next).setup().get();

        ExpandableListView groups = review.findViewById(R.id.expand_review_list);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        View title = adapter.getGroupView(0, true, null, groups);
        assertEquals("行驶证照片", ((TextView) title.findViewById(R.id.tx_review_group_title)).getText().toString());
        ViewGroup row = adapter.getChildView(0, 0, false, null, groups).findViewById(R.id.layout_review_child);
        assertEquals("行驶证主页正面\n(机动车信息)",
                ((TextView) row.getChildAt(0).findViewById(R.id.tx_review_default_title)).getText().toString());
    }

    /**
     * On a phone, a 行驶证 photo taken and reviewed from the report: its icon shows whole at the photo's corner, and a
     * finger on it offers 删除照片, 重新拍摄照片 and 从相册选择照片.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFingerOnAReviewedPhotosIconOffersItsMenu() {
        DetectingTabActivity tool = toolFromTheHall();
        View row = ((ViewGroup) tool.findViewById(R.id.car_ssz_view)).getChildAt(0);
        takeAndKeep(tool, row.findViewById(R.id.layout_picture_border_01));
        DetectReportActivity report = reportScreen(tool);
        shadowOf(report).clearNextStartedActivities();
        report.findViewById(R.id.goto_car_policy_pic).performClick();
        ReviewOtherPictureActivity review = Robolectric.buildActivity(ReviewOtherPictureActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        SignedIn.settle();

        View icon = review.findViewById(R.id.img_preview_del);
        assertTrue(ScreenViews.shownWhole(icon));
        View photo = ((View) icon.getParent()).findViewById(R.id.img_preview_pic);
        assertTrue(onScreen(photo).contains(onScreen(icon).centerX(), onScreen(icon).centerY()));
        ScreenViews.fingerTap(review, icon);
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String choice : new String[]{"删除照片", "重新拍摄照片", "从相册选择照片"}) {
            assertTrue(choice, ScreenViews.shownWhole(ScreenViews.withText(menu, choice)));
        }
        ScreenViews.assertOnWhite((View) menu.findViewById(R.id.list_bottom).getParent());
    }

    /**
     * 基本信息, 手续信息 and 配置信息: a tap on the page's tab, then a finger drawn up the page until each
     * answer shows whole (plate, VIN and model below the 行驶证 photo; 登记证 无/忘带, 过户记录 有/无, 是否有贷款 是/否; 商业险保单 有/无, both 截止日期, the note).
     */
    @Test
    public void theCarInfoPagesScrollToEachAnswer() {
        DetectingTabActivity tool = toolFromTheHall();
        View window = tool.getWindow().getDecorView();
        String[] pages = {"基本信息", "手续信息", "配置信息"};
        int[][] answers = {
                {R.id.edit_car_no, R.id.edit_car_cjh, R.id.select_carmodel_li},
                {R.id.radio_car_dfz_no, R.id.radio_car_dfz_forget, R.id.radio_car_ghjl_yes, R.id.radio_car_ghjl_no,
                        R.id.radio_car_gcdkwh_yes, R.id.radio_car_gcdkwh_no},
                {R.id.radio_car_syxbd_yes, R.id.radio_car_syxbd_no, R.id.flayout_car_jqxjzrq, R.id.flayout_car_syxjzrq,
                        R.id.bxxxbz}};
        View pager = tool.findViewById(R.id.pager);
        for (int page = 0; page < pages.length; page++) {
            showPage(tool, pages[page]);
            for (int answer : answers[page]) {
                View control = window.findViewById(answer);
                for (int swipe = 0; swipe < 20 && !ScreenViews.shownWhole(control); swipe++) {
                    swipeUp(tool, pager);
                }
                assertTrue(tool.getResources().getResourceEntryName(answer), ScreenViews.shownWhole(control));
            }
        }
    }

    /** The tool's tab bar lies above the page strip, not over it: a finger on 手续信息 opens that page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theTabBarLeavesThePageStripToTheFinger() {
        DetectingTabActivity tool = toolFromTheHall();
        View window = tool.getWindow().getDecorView();
        Rect screen = new Rect(0, 0, window.getWidth(), window.getHeight());
        View bar = ((TabHost) tool.findViewById(android.R.id.tabhost)).getTabWidget();
        View strip = tool.findViewById(R.id.pager_tabstrip);
        assertTrue(bar.getHeight() > 0 && strip.getHeight() > 0);
        assertTrue(screen.contains(onScreen(bar)) && screen.contains(onScreen(strip)));
        assertFalse(Rect.intersects(onScreen(bar), onScreen(strip)));

        ScreenViews.fingerTap(tool, StandInSession.withText(strip, "手续信息"));

        assertEquals(1, ((ViewPager) tool.findViewById(R.id.pager)).getCurrentItem());
    }

    /** On a phone, the tool shows its own bar at the window's top, with no 车拍 bar above it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theToolsOwnBarStandsAtTheWindowsTop() {
        DetectingTabActivity tool = toolFromTheHall();

        assertEquals(0, onScreen(tool.findViewById(R.id.toolbar)).top);
        assertNull(ScreenViews.withText(tool.getWindow().getDecorView(), "车拍"));
    }

    /** A finger on 车辆实景, 车况检测 and 概况总结 in the tool's tab bar opens each in turn. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFingerOnATabOpensIt() {
        DetectingTabActivity tool = toolFromTheHall();
        TabHost host = tool.findViewById(android.R.id.tabhost);
        Class<?>[] shown = {StandardFragment.class, DetectTabFragment.class, DetectRecorderFragment.class};
        for (int tab = 1; tab < DetectingTabActivity.TAB_TITLES.length; tab++) {
            String title = DetectingTabActivity.TAB_TITLES[tab];
            ScreenViews.fingerTap(tool, StandInSession.withText(host.getTabWidget(), title));

            assertEquals(title, host.getCurrentTabTag());
            assertEquals(title, tool.getCurrentTab());
            Fragment page = tool.getSupportFragmentManager().findFragmentByTag(title);
            assertTrue(title, shown[tab - 1].isInstance(page) && page.isVisible());
        }
    }

    /** On a phone, the tool's title shows the current tab's name whole: 车辆信息, then 概况总结 once a finger opens it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theTitleShowsTheCurrentTabsNameWhole() {
        DetectingTabActivity tool = newCar();
        SignedIn.settle();
        ScreenViews.assertWordWhole(ScreenViews.withText(tool.findViewById(R.id.toolbar), "车辆信息"));
        ScreenViews.fingerTap(tool, StandInSession.withText(((TabHost) tool.findViewById(android.R.id.tabhost)).getTabWidget(), "概况总结"));
        ScreenViews.assertWordWhole(ScreenViews.withText(tool.findViewById(R.id.toolbar), "概况总结"));
    }

    /**
     * 配置信息's 交强险、车船税截止日期: a finger on the row opens the date picker; the date picked there shows in the
     * row and, once the tab is left, is kept with the report.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anExpiryDatePickedInItsDialogShowsInItsRowAndIsKept() throws Exception {
        DetectingTabActivity tool = toolFromTheHall();
        int did = tool.getDetectOrder().getDid();
        showPage(tool, "配置信息");
        View row = tool.findViewById(R.id.flayout_car_jqxjzrq);
        for (int swipe = 0; swipe < 20 && !ScreenViews.shownWhole(row); swipe++) {
            swipeUp(tool, tool.findViewById(R.id.pager));
        }
        ScreenViews.fingerTap(tool, row);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.updateDate(2027, 2, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();

        assertEquals("2027-3-31", ((TextView) tool.findViewById(R.id.tx_car_jqxjzrq)).getText().toString());
        openTab(tool, 3);
        // read back in a new database session, not from the tool's cached rows
        Field instance = DbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals("2027-3-31", new ResultDetectReportDao().findByDid(did).getCompulsoryOverTime());
    }

    /** A tap on the page's tab in the strip (基本信息, 手续信息, 配置信息), the pager slid to the page. */
    private static void showPage(DetectingTabActivity tool, String title) {
        View tab = StandInSession.withText(tool.getWindow().getDecorView(), title);
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // the pager slides to the page on the frames of the next second, which Robolectric does not draw
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View pager = tool.findViewById(R.id.pager);
        pager.computeScroll();
        pager.computeScroll();
        SignedIn.settle();
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** A finger drawn slowly up the middle of the pager by a quarter of its height, held, and lifted. */
    private static void swipeUp(DetectingTabActivity tool, View pager) {
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        float x = at[0] + pager.getWidth() / 2f;
        float y = at[1] + pager.getHeight() / 2f;
        ScreenViews.fingerDrag(tool, x, y, y - pager.getHeight() / 4f);
    }
}
