package com.rennevel.aldalor.module.detect.detectbegin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.CarBrandBean;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;
import com.rennevel.aldalor.service.SyncData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppGlobals;
import unnamed.AppPrefs;
import unnamed.CarInfoPagerFragment;
import unnamed.DbManager;
import unnamed.DetectOrderRepository;
import unnamed.ResultDetectReportDao;
import unnamed.TaskExecutor;

/**
 * The self-detection tool, opened as CheYunBao's "新增车辆" opens it: base data synced into the local
 * greenDAO database, then an order of the buyer stored there and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectingTabActivityTest {
    private BackendStandIn server;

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

    @Test
    public void lessThan100MbFreeRefusesToStart() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 20_000, 20_000);

        DetectingTabActivity tool = openNewCar().get();

        assertTrue(tool.isFinishing());
        assertEquals("磁盘空间不足100M，请先清理磁盘再进行检测", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSyncOffersARetryAndCancelLeaves() {
        server.stop();

        DetectingTabActivity tool = openNewCar().get();
        // the sync's progress dialog may show first
        SignedIn.await(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同步基础数据失败,是否重试"));

        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(shows(retry.getWindow().getDecorView(), "同步基础数据失败,是否重试"));
        assertEquals(0, DbManager.getInstance().count(DetectOrderBean.class));
        retry.findViewById(R.id.cancle_btn).performClick();
        assertTrue(tool.isFinishing());
    }

    private static boolean shows(View view, String wanted) {
        if (view instanceof TextView && wanted.equals(((TextView) view).getText().toString())) {
            return true;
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
}
