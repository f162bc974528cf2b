package com.aldalor.netauction.account.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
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

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.PersonalCenterManager;
import unnamed.RequestCallback;

/** 申请提现: the car-funds balance, choosing a card, and the checks on the amount before any code is sent. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        Debouncer.reset();
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        // a card bound the way the bank-card screen binds it (SMS code to the phone)
        call(callback -> BuyerApi.getInstance().sendBankBindingMsg("test", "13800000001", callback));
        String code = server.smsCodeSentTo("13800000001");
        call(callback -> BuyerApi.getInstance().addRefundAccountWithCode("test",
                "6222020000000001", code, "13800000001", "中国工商银行", callback));
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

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

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCarFundsBalanceIsShownAndAnAmountAboveItIsRefused() {
        // as the car-funds account's "申请提现" opens it
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        TextView money = withdraw.findViewById(R.id.tv_money);
        SignedIn.await(() -> money.getText().length() > 0);
        assertEquals("20,000.00", money.getText().toString());

        tap(withdraw.findViewById(R.id.tv_withdraw_submit));
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());

        tap(withdraw.findViewById(R.id.rl_account_info));
        Dialog sheet = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView rows = sheet.findViewById(R.id.recyleview);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        sheet.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("中国工商银行", ((TextView) withdraw.findViewById(R.id.tv_account)).getText().toString());

        ((EditText) withdraw.findViewById(R.id.et_money)).setText("20001");
        tap(withdraw.findViewById(R.id.tv_withdraw_submit));
        assertEquals("提现金额不能大于可提现金额", ShadowToast.getTextOfLatestToast());
    }
}
