/*
 * Signs in, finds deal 9001 in the transaction list and opens the refund progress screen with it,
 * the way the order screen would. The test then checks the refunded and confirmed totals and the
 * state of the first refund item. A session is opened before the test and closed after it.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.trans;

import static com.aldalor.netauction.logistics.StandInSession.texts;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 退款进度 of a finished deal: what is refunded, what is confirmed, and each item's state. */
@RunWith(RobolectricTestRunner.class)
public class RefundProgressActivityTest {
    /**
     * Opened in signIn and closed in signOut, so each test gets its own signed-in session.
     */
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        butterknife.internal.Debouncer.reset();
        session = StandInSession.signIn("13800000001", "abc123");
    }

    @After
    public void signOut() {
        session.close();
    }

    @Test
    public void theRefundItemsOfADealAreListedWithTheirState() throws Exception {
        Transaction deal = null;
        // Queries list statuses 0 to 3 in turn and stops after the first status whose list holds
        // the deal. If no list has it, deal stays null and the activity is started with a null
        // "trans" extra.
        for (int status = 0; status <= 3 && deal == null; status++) {
            JsonObject query = new JsonObject();
            query.addProperty("transStatus", status);
            for (JsonElement row : session.call("getTransactionList", query).getAsJsonObject("resultData").getAsJsonArray("list")) {
                // The id is compared as a string, so a numeric 9001 in the JSON still matches
                // through getAsString.
                if ("9001".equals(row.getAsJsonObject().get("transactionId").getAsString())) {
                    deal = new Gson().fromJson(row, Transaction.class);
                }
            }
        }
        // the order's 退款进度 button (TransactionPresenter) passes the deal as "trans"
        RefundProgressActivity progress = Robolectric.buildActivity(RefundProgressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RefundProgressActivity.class).putExtra("trans", deal)).setup().get();
        // The refund data loads asynchronously, so the test waits for the total to appear before
        // checking the whole text.
        SignedIn.await(() -> texts(progress).contains("2600元"));
        // texts joins the screen's texts with "|". The expected prefix is the title, the two
        // totals, then the first item's type, time and state, and the full text is printed if the
        // check fails.
        assertTrue(texts(progress), texts(progress).startsWith("退款进度|2600元|2000元|保证金退还|2024-01-05 10:00:00|已退款|"));
    }
}
