/*
 * Checks the deposit screen from end to end against a local backend: the balance and its history,
 * the refund application with its reason, type and card sheets and its confirmation, and the
 * refund-progress screen that the refund button leads to while an application is open, where it
 * can be revoked. A refund needs a bank card on file, so tests bind one through the SMS flow
 * before opening any screen. Helpers share the rule that taps are followed by idling the main
 * looper, and that bottom sheets are laid out by hand before a row is picked.
 */
package com.aldalor.netauction.account.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.PersonalCenterManager;
import unnamed.RequestCallback;

/** 保证金: the balance and its history, applying for a refund of it, and following or revoking the application. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MyBalanceActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /** The deposit screen as the hub's 保证金 row opens it. */
    private static MyBalanceActivity openBalance() {
        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class,
                new Intent().putExtra("userType", 0)).setup().get();
        // The deposit figure is filled only after the server answers; an empty text means the
        // screen has not loaded yet.
        SignedIn.await(() -> text(balance, R.id.text_baozhengjin).length() > 0);
        return balance;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A view of the balance header above the history list. */
    private static <V extends View> V header(MyBalanceActivity balance, int id) {
        // The header views are siblings of the deposit figure, so they are found under its parent
        // rather than at the activity level.
        View deposit = balance.findViewById(R.id.text_baozhengjin);
        return ((View) deposit.getParent()).findViewById(id);
    }

    private static String refundButton(MyBalanceActivity balance) {
        return ((TextView) header(balance, R.id.refund)).getText().toString();
    }

    /** A refund card on file, bound the way the bank-card screen binds one (SMS code to the phone). */
    private void bindRefundCard() {
        // The code is read back from the server for this phone number, so the send must finish
        // before the binding uses it.
        call(callback -> BuyerApi.getInstance().sendBankBindingMsg("test", "13800000001", callback));
        String code = server.smsCodeSentTo("13800000001");
        Result<?> bound = call(callback -> BuyerApi.getInstance().addRefundAccountWithCode("test",
                "6222020000000001", code, "13800000001", "中国工商银行", callback));
        // A result code of 0 is taken as success; any other code stops the test here.
        assertEquals(0, bound.getResultCode());
    }

    /**
     * Only onSuccess sets the answer, so the helper returns only after a success callback has been
     * delivered.
     */
    private static Result<?> call(java.util.function.Consumer<RequestCallback<Result<?>>> request) {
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

    /** A tap; ButterKnife's click listeners take the next one only after the main looper ran. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row i of the bottom sheet shown last. */
    private static void pickInSheet(int i) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Fifty milliseconds of looper time let the sheet finish showing before its rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView rows = sheet.findViewById(R.id.recyleview);
        // the sheet's window gets no layout pass of its own here
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        rows.findViewHolderForAdapterPosition(i).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDepositScreenShowsTheBalanceAndItsHistory() {
        MyBalanceActivity balance = openBalance();
        SignedIn.settle();

        // The balance is shown with a thousands separator and no decimals, while the history line
        // shows 5200 plain.
        assertEquals("5,200", text(balance, R.id.text_baozhengjin));
        assertEquals("申请退款", refundButton(balance));
        // The record link stays invisible, though it keeps its space, until an application exists.
        assertEquals(View.INVISIBLE, header(balance, R.id.refund_record).getVisibility());
        assertTrue(header(balance, R.id.charge_right_now).isEnabled());
        assertEquals("保证金充值 +5200元，余额5200元", text(balance, R.id.textview_paymentDes));
    }

    @Test
    public void aFullRefundIsAppliedForConfirmedAndThenFollowedInsteadOfANewOne() {
        bindRefundCard();
        MyBalanceActivity balance = openBalance();
        header(balance, R.id.refund).performClick();
        ApplilcationBalanceRefundActivity apply = SignedIn.open(balance, ApplilcationBalanceRefundActivity.class);
        Button submit = apply.findViewById(R.id.finish);
        // nothing is sent before a reason, a type and a card are chosen
        tap(submit);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        tap(apply.findViewById(R.id.refund_resaon_ll));
        // Reason row 1 is the one the detail screen later shows as 资金周转.
        pickInSheet(1);
        tap(apply.findViewById(R.id.select_refund_type));
        pickInSheet(0);
        // Choosing refund type 0 raises a dialog, which must be accepted before the card can be
        // picked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(apply.findViewById(R.id.select_refund_account));
        // the title, the cards, 添加银行卡, then 取消 left of 确定 in one row
        Dialog cards = ShadowDialog.getLatestDialog();
        SignedIn.settle();
        ScreenViews.assertTopDown(cards.findViewById(R.id.tv_title), cards.findViewById(R.id.recyleview),
                cards.findViewById(R.id.add_account), cards.findViewById(R.id.tv_cancel));
        ScreenViews.assertLeftToRight(cards.findViewById(R.id.tv_cancel), cards.findViewById(R.id.tv_confirm));
        pickInSheet(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // a full refund is the whole balance, not editable
        assertEquals("5200", text(apply, R.id.select_refund_money));
        assertTrue(submit.isEnabled());

        tap(submit);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确认申请退款5200元保证金？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the confirm dialog sends the application, and the screen finishes with
        // RESULT_OK once the server has answered.
        SignedIn.await(apply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

        // back on the deposit screen: it reloads and now leads to the open application
        balance.onActivityResult(1, Activity.RESULT_OK, null);
        SignedIn.await(() -> refundButton(balance).equals("退款进度"));
        // While an application is open, charging is disabled and the record link appears.
        assertFalse(header(balance, R.id.charge_right_now).isEnabled());
        assertEquals(View.VISIBLE, header(balance, R.id.refund_record).getVisibility());
        header(balance, R.id.refund).performClick();
        RefundDetailActivity detail = SignedIn.open(balance, RefundDetailActivity.class);
        SignedIn.await(() -> text(detail, R.id.refund_money).length() > 0);
        assertEquals("5200元", text(detail, R.id.refund_money));
        assertEquals("资金周转", text(detail, R.id.refund_reason));
    }

    @Test
    public void aPendingApplicationCanBeRevokedAndTheBalanceIsRefundableAgain() {
        bindRefundCard();
        // The application is submitted straight through the API, so the deposit screen opens with
        // one already pending.
        Result<?> applied = call(callback -> BuyerApi.getInstance().refundApplySubmit("test", 1, "", 5200, 2, 1, callback));
        assertEquals(0, applied.getResultCode());
        MyBalanceActivity balance = openBalance();
        SignedIn.await(() -> refundButton(balance).equals("退款进度"));
        header(balance, R.id.refund).performClick();
        RefundDetailActivity detail = SignedIn.open(balance, RefundDetailActivity.class);
        SignedIn.await(() -> text(detail, R.id.refund_money).length() > 0);

        detail.findViewById(R.id.next_button).performClick();
        // The first dialog confirms the revoke; after the server answers, a second dialog whose
        // message begins 感谢您 must be accepted before the detail screen finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("感谢您"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());

        // A freshly opened deposit screen shows the revoke took effect on the server: refund is
        // offered again and charging is enabled.
        MyBalanceActivity again = openBalance();
        SignedIn.settle();
        assertEquals("申请退款", refundButton(again));
        assertTrue(header(again, R.id.charge_right_now).isEnabled());
    }
}
