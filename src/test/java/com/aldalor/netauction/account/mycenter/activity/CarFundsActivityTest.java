/*
 * Checks the receivable car-funds screen against a local backend: the header's received total and
 * car count, one row per car, and the intent a row's 申请收款 button starts. Setup signs in and first
 * binds a refund account through the API, so that account travels in the intent as accountList.
 * One test re-seeds the server without a car's model to check the fallback title. Another first
 * applies for one car's money, then checks that the total drops, the row shows 申请中 with no button,
 * and the action bar leads to a history screen listing the application.
 */
package com.aldalor.netauction.account.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ApplyReceiveFundsActivity;
import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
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

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.PersonalCenterManager;
import unnamed.RequestCallback;

/** 待收款车款: receivable total and cars; a row's 申请收款 opens the receive-funds screen with the accounts. */
@RunWith(RobolectricTestRunner.class)
public class CarFundsActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        // Resets the click debouncer so a click left over from an earlier test does not swallow
        // the first click here.
        Debouncer.reset();
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        // The account is added through the API before any screen opens, and the wait blocks until
        // the success callback has fired, so the row's click below always finds one account to
        // pass along.
        AtomicReference<Result<RefundList>> answer = new AtomicReference<>();
        BuyerApi.getInstance().addRefundAccount("test", "中国工商银行", "北京分行", "6222020000000001", "",
                new RequestCallback<Result<RefundList>>() {
                    @Override
                    public void onSuccess(Result<RefundList> result) {
                        answer.set(result);
                    }
                });
        SignedIn.await(() -> answer.get() != null);
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void receivablesAreListedAndARowAppliesForItsMoney() {
        // the hub row is forced GONE, so the screen is opened by its manifest intent (start() has no extras)
        CarFundsActivity funds = Robolectric.buildActivity(CarFundsActivity.class).setup().get();
        // Three rows are expected: the totals header at position 0, then the two receivable cars
        // at 1 and 2.
        RecyclerView rows = ScreenViews.rows(funds, 3);
        View header = rows.getChildAt(0);
        // The total is shown with two decimals, while the count of cars is a plain integer.
        assertEquals("120000.00", ((TextView) header.findViewById(R.id.text_received_amount)).getText().toString());
        assertEquals("2", ((TextView) header.findViewById(R.id.text_car_balance)).getText().toString());

        View row = rows.getChildAt(1);
        List<String> texts = ScreenViews.texts(row);
        assertTrue(texts.toString(), texts.contains("大众朗逸 1.6L 自动舒适版"));
        assertTrue(texts.toString(), texts.contains("车款：52000元"));
        row.findViewById(R.id.btn_operate).performClick();

        Intent next = ScreenViews.next(funds);
        assertEquals(ApplyReceiveFundsActivity.class.getName(), next.getComponent().getClassName());
        // Both the car id and the amount travel as strings, not numbers.
        assertEquals("1001", next.getStringExtra("carId"));
        assertEquals("52000", next.getStringExtra("incomeAmount"));
        // The unchecked cast is why the method suppresses warnings; the first account must be the
        // one bound in setup.
        List<AccountListModel> accounts = (List<AccountListModel>) next.getSerializableExtra("accountList");
        assertEquals("6222020000000001", accounts.get(0).getBankCardNumber());
    }

    @Test
    public void aCarWithoutItsModelIsTitledByBrandAndType() throws Exception {
        // The default server is replaced by one whose seed has carModel removed from the second
        // receivable; login is repeated because the session belongs to the old server.
        server.stop();
        server = SignedIn.serverWith(seed -> seed.getAsJsonArray("receivables").get(1).getAsJsonObject().remove("carModel"));
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        CarFundsActivity funds = Robolectric.buildActivity(CarFundsActivity.class).setup().get();
        List<String> texts = ScreenViews.texts(ScreenViews.rows(funds, 3).getChildAt(2));
        // With no model, the title joins the brand and the type with no space between them.
        assertTrue(texts.toString(), texts.contains("丰田1.2T 先锋版"));
    }

    @Test
    public void anAppliedCarLeavesTheTotalAndShowsInTheHistory() {
        AtomicReference<Result<?>> applied = new AtomicReference<>();
        // Applies for car 1001's 52000 through the API, so the screen opens already showing the
        // application.
        BuyerApi.getInstance().addPayApply("test", "52000", "1001", "6222020000000001", "张三",
                new RequestCallback<Result<?>>() {
                    @Override
                    public void onSuccess(Result<?> result) {
                        applied.set(result);
                    }
                });
        SignedIn.await(() -> applied.get() != null);

        CarFundsActivity funds = Robolectric.buildActivity(CarFundsActivity.class).setup().get();
        RecyclerView rows = ScreenViews.rows(funds, 3);
        // The header total drops by the applied car's amount: 120000.00 − 52000 = 68000.00.
        assertEquals("68000.00", ((TextView) rows.getChildAt(0).findViewById(R.id.text_received_amount)).getText().toString());
        assertTrue(ScreenViews.texts(rows.getChildAt(1)).contains("申请中"));
        // An applied row keeps its place in the list but loses its apply button, so it cannot be
        // applied for twice.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.btn_operate).getVisibility());

        funds.findViewById(R.id.actionbar_btn2).performClick();
        Intent next = ScreenViews.next(funds);
        assertEquals(CarFundsDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The history screen is built from the captured intent, so it receives whatever extras the
        // funds screen put in it.
        CarFundsDetailsActivity history = Robolectric.buildActivity(CarFundsDetailsActivity.class, next).setup().get();
        RecyclerView historyRows = ScreenViews.rows(history, 1);
        List<String> texts = ScreenViews.texts(historyRows.getChildAt(0));
        assertTrue(texts.toString(), texts.contains("申请中"));
        assertTrue(texts.toString(), texts.contains("车款：52000元"));
    }
}
