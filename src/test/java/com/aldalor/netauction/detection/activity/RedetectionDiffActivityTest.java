/*
 * Covers the re-inspection difference screen for a deal. The screen is started through
 * RedetectionDiffActivity.start from a blank host and built from the intent that start produced.
 * One test waits for the confirm button and checks the difference list, the remark and the bottom
 * bar. It then confirms the pickup through a dialog and reopens the deal to see the confirmed
 * state come back from the server. The other test checks the toast for a detection without
 * differences.
 */
package com.aldalor.netauction.detection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 复检差异: the deal's re-inspection differences, and the buyer's confirmation of the pickup. */
@RunWith(RobolectricTestRunner.class)
public class RedetectionDiffActivityTest {
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
    }

    @After
    public void close() {
        session.close();
    }

    /** The transaction row's 复检差异 button: RedetectionDiffActivity.start with the deal. */
    private static RedetectionDiffActivity open(String transactionId, String detectionId) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Transaction deal = new Transaction();
        deal.setTransactionId(transactionId);
        deal.setDetectionId(detectionId);
        RedetectionDiffActivity.start(list, deal);
        Intent next = shadowOf(list).getNextStartedActivity();
        RedetectionDiffActivity page = Robolectric.buildActivity(RedetectionDiffActivity.class, next).setup().get();
        // Lets the screen's first requests and their answers run.
        StandInSession.settle();
        return page;
    }

    private static TextView confirm(Activity page) {
        return page.findViewById(R.id.tv_confirm);
    }

    @Test
    public void showsTheDifferencesAndConfirmsThePickupOnce() {
        RedetectionDiffActivity page = open("9001", "9001");
        // The confirm button turns visible only after the deal's data has arrived, so it marks the
        // end of loading.
        StandInSession.await(() -> confirm(page).getVisibility() == View.VISIBLE);

        ExpandableListView list = page.findViewById(R.id.lv_expand);
        // Exactly one part differs, and its group header contains 左前门.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertNotNull(StandInSession.withText(list.getExpandableListAdapter().getGroupView(0, true, null, list), "左前门"));
        assertEquals("复检仅左前门划痕与初检不同，其余一致。", ((TextView) page.findViewById(R.id.tv_bak)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("确认提车", confirm(page).getText().toString());

        // The click only opens a dialog. The request goes out once 确认 is tapped, and the success
        // toast marks its answer.
        confirm(page).performClick();
        StandInSession.tapInLatestDialog("确认");
        StandInSession.await(() -> "确认提车成功".equals(ShadowToast.getTextOfLatestToast()));
        // After success the button changes to 已确认 and is disabled, so this screen cannot send a
        // second confirmation.
        assertEquals("已确认", confirm(page).getText().toString());
        assertFalse(confirm(page).isEnabled());

        // the server keeps it: opened again, the deal shows as confirmed
        RedetectionDiffActivity again = open("9001", "9001");
        // A new screen instance shows 已确认 only if the server returns the confirmed state.
        StandInSession.await(() -> confirm(again).getVisibility() == View.VISIBLE);
        assertEquals("已确认", confirm(again).getText().toString());
    }

    @Test
    public void aDetectionWithoutDifferencesShowsTheServersMessage() {
        // Deal 9002 has no re-inspection differences.
        open("9002", "9002");
        // The request answers asynchronously, so the test waits for any toast first.
        StandInSession.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("该车辆暂无复检差异", ShadowToast.getTextOfLatestToast());
    }
}
