/*
 * Runs SyncData.syncBaseData against a BackendStandIn server whose URL is written to
 * AppGlobals.BASE_URL, and collects every step the callback reports. The first sync must report 0
 * first and 2 last, fill the CarBrandBean table with four rows and store the update times under
 * the UpdateTimeBean key. A second sync then reports only 0 and 2. With the server stopped, the
 * sync must end on step -1. The DbManager and AppPrefs singletons are cleared after each test so
 * the next one builds new instances.
 */
package com.rennevel.aldalor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rennevel.aldalor.core.model.CarBrandBean;
import com.rennevel.aldalor.core.model.UpdateTimeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.aldalor.netauction.account.mycenter.SignedIn;

import stubs.server.BackendStandIn;
import unnamed.AppGlobals;
import unnamed.AppPrefs;
import unnamed.DbManager;

/** The detection tool's base-data sync: every table on the first run, then only what the server changed. */
@RunWith(RobolectricTestRunner.class)
public class SyncDataTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        AppGlobals.BASE_URL = server.url();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Nulls each singleton's private static instance field by reflection, so the next test
        // does not get this test's database and preferences objects.
        for (Class<?> singleton : new Class<?>[]{DbManager.class, AppPrefs.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Binds the service as DetectingTabActivity does and runs one sync; returns the steps reported. */
    private static List<Integer> sync() {
        Intent bind = new Intent();
        SyncData service = Robolectric.buildService(SyncData.class, bind).create().get();
        SyncData.LocalBinder binder = (SyncData.LocalBinder) service.onBind(bind);
        // A copy-on-write list, because the callback may add steps from another thread while await
        // keeps calling contains on it.
        List<Integer> steps = new CopyOnWriteArrayList<>();
        binder.getService().syncBaseData((message, step) -> steps.add(step));
        // Blocks until a final step shows up: 2 on success, -1 on failure.
        SignedIn.await(() -> steps.contains(2) || steps.contains(-1));
        return steps;
    }

    @Test
    public void theFirstSyncFillsEveryTableAndStoresTheUpdateTimes() {
        List<Integer> steps = sync();

        assertEquals(Integer.valueOf(0), steps.get(0));
        assertEquals(Integer.valueOf(2), steps.get(steps.size() - 1));
        assertEquals(4, DbManager.getInstance().count(CarBrandBean.class));
        assertNotNull(AppPrefs.getInstance().getString(UpdateTimeBean.class.getSimpleName()));

        List<Integer> again = sync();
        // Exactly the start and end steps. Nothing changed on the server between the two runs, so
        // no table is fetched again.
        assertEquals(List.of(0, 2), again);
        assertTrue(steps.size() > again.size());
    }

    @Test
    public void aServerThatDoesNotAnswerEndsTheSyncAsFailed() {
        // Stopped before the sync starts, so the service finds no server to answer it.
        server.stop();

        List<Integer> steps = sync();

        assertEquals(Integer.valueOf(-1), steps.get(steps.size() - 1));
    }
}
