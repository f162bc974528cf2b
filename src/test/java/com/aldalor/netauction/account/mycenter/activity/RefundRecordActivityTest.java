/*
 * Exercises the refund-application list with one pending application created before each test.
 * Setup logs in, reads the SMS bank-binding code from the server, binds a card and submits a 5200
 * refund, each through call, which waits for the async result. The first test reaches the list
 * from MyBalanceActivity's header and checks the pending row. It revokes the application through
 * two alert dialogs and expects the list screen to finish and the balance header to offer 申请退款
 * again. The second test opens the list directly and follows a row into RefundDetailActivity to
 * read the amount.
 */
package com.aldalor.netauction.account.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.PersonalCenterManager;
import unnamed.RequestCallback;

/** 退款申请记录: the user's refund applications, and revoking a pending one from the list. */
@RunWith(RobolectricTestRunner.class)
public class RefundRecordActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        // a refund card bound the way the bank-card screen binds it, then a full refund applied for
        call(callback -> BuyerApi.getInstance().sendBankBindingMsg("test", "13800000001", callback));
        String code = server.smsCodeSentTo("13800000001");
        call(callback -> BuyerApi.getInstance().addRefundAccountWithCode("test",
                "6222020000000001", code, "13800000001", "中国工商银行", callback));
        // A non-zero result code fails setup before either test runs; the amount 5200 is what the
        // rows show as 5200元.
        assertEquals(0, call(callback -> BuyerApi.getInstance().refundApplySubmit("test", 1, "", 5200, 2, 1, callback))
                .getResultCode());
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * Turns a callback-style BuyerApi request into a return value: the consumer gets a callback
     * that stores the result, and SignedIn.await holds the test until it is stored. Only onSuccess
     * is overridden, so a request that never succeeds leaves answer null.
     */
    private static Result<?> call(Consumer<RequestCallback<Result<?>>> request) {
        AtomicReference<Result<?>> answer = new AtomicReference<>();
        request.accept(new RequestCallback<Result<?>>() {
            @Override
            public void onSuccess(Result<?> result) {
                answer.set(result);
            }
        });
        SignedIn.await(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * Opens the balance screen with userType 0 and waits until text_baozhengjin has text, which
     * marks the header's data as loaded.
     */
    private static MyBalanceActivity openBalance() {
        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class,
                new Intent().putExtra("userType", 0)).setup().get();
        SignedIn.await(() -> ((TextView) balance.findViewById(R.id.text_baozhengjin)).getText().length() > 0);
        return balance;
    }

    /** A view of the balance header above the history list. */
    private static <V extends View> V header(MyBalanceActivity balance, int id) {
        // Searches only under the parent of text_baozhengjin, so an id also used in the history
        // rows is found in the header.
        return ((View) balance.findViewById(R.id.text_baozhengjin).getParent()).findViewById(id);
    }

    @Test
    public void thePendingApplicationIsListedAndRevokedFromItsRow() {
        MyBalanceActivity balance = openBalance();
        // Waits until the refund label reads 退款进度, the state with an application pending, before
        // opening the records.
        SignedIn.await(() -> ((TextView) header(balance, R.id.refund)).getText().toString().equals("退款进度"));
        header(balance, R.id.refund_record).performClick();
        RefundRecordActivity records = SignedIn.open(balance, RefundRecordActivity.class);

        RecyclerView list = ScreenViews.rows(records, 1);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        List<String> texts = ScreenViews.texts(row);
        assertTrue(texts.toString(), texts.containsAll(List.of("5200元", "审核中", "中国工商银行(0001)")));
        View repeal = row.findViewById(R.id.repeal);
        assertEquals(View.VISIBLE, repeal.getVisibility());

        repeal.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认撤销退款申请？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The thanks dialog replaces the confirm dialog as the latest one; waiting for that change
        // means the revoke request has answered.
        SignedIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(thanks).getMessage().toString().startsWith("感谢您仍然选择"));
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs what the thanks button posted, so isFinishing reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(records.isFinishing());

        // the deposit can be refunded again
        MyBalanceActivity again = openBalance();
        // settle lets the new balance screen finish loading, so the label is read after the revoke
        // is known to the server.
        SignedIn.settle();
        assertEquals("申请退款", ((TextView) header(again, R.id.refund)).getText().toString());
    }

    @Test
    public void aRowOpensTheApplicationsProgress() {
        RefundRecordActivity records = Robolectric.buildActivity(RefundRecordActivity.class).setup().get();
        // The row is clicked on the first adapter position, which holds the application made in
        // setup.
        ScreenViews.rows(records, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        RefundDetailActivity detail = SignedIn.open(records, RefundDetailActivity.class);
        TextView money = detail.findViewById(R.id.refund_money);
        SignedIn.await(() -> money.getText().length() > 0);
        assertEquals("5200元", money.getText().toString());
    }
}
