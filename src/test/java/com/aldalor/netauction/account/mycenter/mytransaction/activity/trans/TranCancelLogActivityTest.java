/*
 * Drives the cancel flow for an unpaid deal against a local backend. The flow opens the order
 * detail and applies for cancellation with a reason and a bond deduction. It then checks the
 * records screen and withdraws the application. Record rows are read through the list's adapter
 * rather than from the views on screen. The server is started, and ApiUrls.apiHost is pointed at
 * it, before each test; the signed-in state is cleared and the server stopped after it.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import static com.aldalor.netauction.logistics.StandInSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.OrderDetailActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/** Cancelling an unpaid deal from its order detail: the application, its records, and withdrawing it. */
@RunWith(RobolectricTestRunner.class)
public class TranCancelLogActivityTest {
    /**
     * Started fresh for each test and stopped in stopServer.
     */
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        butterknife.internal.Debouncer.reset();
        server = BackendStandIn.start(0);
        // Points every app request at this test's server.
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        // Clears the cached personal centre and the login, so the next test starts signed out.
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * Depth-first search that returns the first RecyclerView already holding at least one child,
     * or null. Lists that are still empty are skipped, so an unloaded list is not mistaken for the
     * one wanted.
     */
    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every row of the records list, bound as the list binds it (not only those laid out on screen). */
    private static String records(TranCancelLogActivity log) {
        RecyclerView list = firstList(log.getWindow().getDecorView());
        // Returning an empty string lets a waiting check keep polling until the list has rows.
        if (list == null) {
            return "";
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is created and bound for each position, so rows outside the laid-out area
            // are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.append(texts(holder.itemView));
        }
        return rows.toString();
    }

    /** The unpaid deal's detail, opened from its row in 我的订单. */
    private static OrderDetailActivity openUnpaidDeal() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        MyTransOrderActivity.start(main);
        MyTransOrderActivity orders = SignedIn.open(main, MyTransOrderActivity.class);
        SignedIn.await(() -> texts(orders).contains("雪佛兰 科鲁兹"));
        // Opens the first order row, which is expected to be the unpaid deal found above.
        firstList(orders.getWindow().getDecorView()).getChildAt(0).performClick();
        OrderDetailActivity detail = SignedIn.open(orders, OrderDetailActivity.class);
        SignedIn.await(() -> texts(detail).contains("待付款"));
        return detail;
    }

    @Test
    public void aCancelApplicationIsRecordedAndCanBeWithdrawn() {
        OrderDetailActivity detail = openUnpaidDeal();
        // Clears earlier activity starts, so the next screen opened is the one the cancel button
        // launches.
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.cancel_trans).performClick();
        // The remaining bond shown is 5200 − 610 = 4590.
        TranCancelApplyActivity apply = SignedIn.open(detail, TranCancelApplyActivity.class);
        // 1% of the 61000 final price from the 5200 bond
        assertTrue(texts(apply), texts(apply).contains("|610元|请选择|610元|5200元|4590元|"));
        // With no cause chosen yet, submitting is refused with a toast.
        apply.findViewById(R.id.submitBtn).performClick();
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        SignedIn.settle();

        apply.findViewById(R.id.ll_cause_select).performClick();
        SignedIn.settle();
        // The cause picker appears as a popup window rather than an activity, so it is taken from
        // the application's latest popup.
        PopupWindow causes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ScreenViews.assertOnWhite(causes.getContentView().findViewById(R.id.window_ok));
        // Accepts the picker's preselected cause, which fills the reason the first submit lacked.
        causes.getContentView().findViewById(R.id.window_ok).performClick();
        ((EditText) apply.findViewById(R.id.et_cause_des)).setText("车况与描述差距较大");
        SignedIn.settle();
        apply.findViewById(R.id.submitBtn).performClick();
        // The confirmation dialog repeats the 610 deduction before anything is sent.
        assertTrue(StandInSession.dialogTexts(), StandInSession.dialogTexts().contains("本次取消交易将扣除您610保证金，请您谨慎操作！"));
        StandInSession.tapInLatestDialog("确定");
        TranCancelLogActivity log = SignedIn.open(apply, TranCancelLogActivity.class);
        assertTrue(ShadowToast.showedToast("提交申请成功"));
        // Records load after the screen opens, so the test waits for the submitted entry with its
        // 610 deduction text.
        SignedIn.await(() -> records(log).contains("|已提交申请|取消交易申请已提交，同意后将扣除保证金610元|"));
        // The withdraw button panel is shown while the application is pending.
        assertEquals(View.VISIBLE, log.findViewById(R.id.ll_btn_parent).getVisibility());

        // withdrawing it: confirm, then the records show the withdrawal first
        log.findViewById(R.id.submitBtn).performClick();
        StandInSession.tapInLatestDialog("确定");
        // On timeout, the error is rethrown with the current records and the latest toast, to show
        // what the screen held instead.
        try {
            SignedIn.await(() -> records(log).contains("|已撤销|您已撤销取消交易申请，交易继续进行|"));
        } catch (AssertionError e) {
            throw new AssertionError(records(log) + " / " + ShadowToast.getTextOfLatestToast(), e);
        }
        // The withdrawal is listed before the application, so records run newest first.
        assertTrue(records(log), records(log).indexOf("已撤销") < records(log).indexOf("已提交申请"));
    }
}
