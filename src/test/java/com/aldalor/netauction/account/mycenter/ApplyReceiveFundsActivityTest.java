/*
 * Drives ApplyReceiveFundsActivity under Robolectric against a BackendStandIn server that setup
 * starts, with ApiUrls.apiHost pointed at it. Setup also signs a user in and adds one refund
 * account, and the returned list becomes the "accountList" extra of every screen a test opens.
 * Each test taps submit once before and once after picking the first account from the bottom
 * sheet. It then checks whether the screen finishes, its result code, a toast, or a local
 * broadcast. Teardown clears PersonalCenterManager, logs out and stops the server, so no session
 * or host carries into the next test.
 */
package com.aldalor.netauction.account.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.core.model.AccountListModel;
import com.aldalor.netauction.core.model.RefundList;
import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.LocalBroadcastHelper;
import unnamed.PersonalCenterManager;
import unnamed.RequestCallback;

/** 收款申请 / 申请退款: a car's money asked into an account chosen in the sheet (addPayApply / saveRefundRecord). */
@RunWith(RobolectricTestRunner.class)
public class ApplyReceiveFundsActivityTest {
    private BackendStandIn server;
    /**
     * Filled once per test from the server's answer to addRefundAccount and handed unchanged to
     * every screen open() builds.
     */
    private List<AccountListModel> accounts;

    @Before
    public void startServer() throws Exception {
        // Resets the shared click debouncer so the first click of this test is not dropped as a
        // repeat of an earlier one; the same reset comes before each later submit click.
        Debouncer.reset();
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        // The account is added for the signed-in user, so the login has to come before
        // addRefundAccount.
        SignedIn.login("13800000001", "abc123");
        // the account list as the add-account screen hands it back ("List")
        AtomicReference<Result<RefundList>> answer = new AtomicReference<>();
        // The callback runs off the test's flow; the AtomicReference carries the result back, and
        // SignedIn.await polls until it is set.
        BuyerApi.getInstance().addRefundAccount("test", "中国工商银行", "北京分行", "6222020000000001", "",
                new RequestCallback<Result<RefundList>>() {
                    @Override
                    public void onSuccess(Result<RefundList> result) {
                        answer.set(result);
                    }
                });
        SignedIn.await(() -> answer.get() != null);
        accounts = answer.get().getResultData().getList();
    }

    @After
    public void stopServer() {
        // The session is cleared before the server stops, so logout does not depend on a running
        // server.
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /** The screen as CarFundsAdapter (from 0) / TransactionPresenter (from 2) start it. */
    private ApplyReceiveFundsActivity open(String carId, int from) {
        // The list is cast to Serializable because putExtra needs it; incomeAmount is always
        // "52000", which the receipt test reads back from tv_money, and from picks receipt (0) or
        // refund (2).
        Intent intent = new Intent().putExtra("accountList", (Serializable) accounts)
                .putExtra("incomeAmount", "52000").putExtra("carId", carId).putExtra("from", from);
        // setup() takes the activity through create, start and resume, so its views exist before
        // any click.
        return Robolectric.buildActivity(ApplyReceiveFundsActivity.class, intent).setup().get();
    }

    /**
     * Opens the account sheet, lays its list out so row 0 exists, checks that row's label and
     * clicks it; the label is the bank name plus the last four digits of 6222020000000001, i.e.
     * "(0001)".
     */
    private static void chooseFirstAccount(ApplyReceiveFundsActivity apply) {
        Debouncer.reset();
        apply.findViewById(R.id.ll_select_account).performClick();
        // Advances the main looper 50 ms so the work the click queued runs and the sheet is the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.recyleview);
        // A RecyclerView creates no child rows until it is measured and laid out, so without this
        // getChildAt(0) would be null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        assertEquals("中国工商银行(0001)", ((TextView) rows.getChildAt(0).findViewById(com.qozix.R.id.title)).getText().toString());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs the selection's queued work so tv_select_account is set before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReceiptNeedsAnAccountAndReturnsOk() {
        ApplyReceiveFundsActivity apply = open("1001", 0);
        assertEquals("52000", ((TextView) apply.findViewById(R.id.tv_money)).getText().toString());
        apply.findViewById(R.id.btn_submit).performClick();
        // Submitting without an account must leave the screen open.
        assertFalse(apply.isFinishing());

        chooseFirstAccount(apply);
        // The field shows the full card number, not the masked label of the sheet.
        assertEquals("6222020000000001", ((TextView) apply.findViewById(R.id.tv_select_account)).getText().toString());
        Debouncer.reset();
        apply.findViewById(R.id.btn_submit).performClick();
        // The submit reaches the server asynchronously, so the test polls until the screen
        // finishes rather than asserting at once.
        SignedIn.await(apply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

        // the same car a second time is refused by the server, the screen stays
        ApplyReceiveFundsActivity again = open("1001", 0);
        chooseFirstAccount(again);
        Debouncer.reset();
        again.findViewById(R.id.btn_submit).performClick();
        // The refusal comes back as a toast, so the test waits for that exact text, then checks
        // that the screen did not close.
        SignedIn.await(() -> "该车辆已提交申请".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void aRefundRefreshesTheOrderListWithoutAResult() {
        AtomicInteger refreshed = new AtomicInteger();
        // Counts every refresh broadcast the refund sends.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed.incrementAndGet();
            }
        };
        ApplyReceiveFundsActivity apply = open("1002", 2);
        // Registered on the same LocalBroadcastHelper instance the screen uses, with the exact
        // action the order list listens for.
        LocalBroadcastHelper.getInstance(apply).registerReceiver(receiver,
                new IntentFilter("com.rennevel.aldalor.netauction.order_list_refresh"));
        assertEquals("退款金额", ((TextView) apply.findViewById(R.id.tv_fund_label)).getText().toString());
        apply.findViewById(R.id.btn_submit).performClick();
        // The missing-account toast is checked without waiting, because it appears before any
        // request is made.
        assertEquals("请选择收款账号", ShadowToast.getTextOfLatestToast());

        chooseFirstAccount(apply);
        Debouncer.reset();
        apply.findViewById(R.id.btn_submit).performClick();
        SignedIn.await(apply::isFinishing);
        // Exactly one refresh: a second broadcast would mean the list reloads twice.
        assertEquals(1, refreshed.get());
        // The refund path finishes without RESULT_OK, unlike the receipt path.
        assertTrue(shadowOf(apply).getResultCode() != Activity.RESULT_OK);
        // Unregistered so the counter does not outlive this test.
        LocalBroadcastHelper.getInstance(apply).unregisterReceiver(receiver);
    }
}
