/*
 * Checks fee adjustment on unpaid deal 9002 from the buyer's side, using a session that is signed
 * in before each test. unpaidDeal looks the deal up in the order lists. A plain Activity stands as
 * the launcher for PriceAdjustActivity.start or PriceAdjustHandleActivity.start, and the intent it
 * started builds the screen. The first test enters a decrease and then reads it back with
 * getFeeChangeInfo. The second test posts a seller increase through feeChange, shows it on the
 * handle screen, rejects it, and then finds nothing pending.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.price;

import static com.aldalor.netauction.logistics.StandInSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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

import static org.robolectric.Shadows.shadowOf;

/** 费用调整 of an unpaid deal: the buyer asks to lower the car price, and answers the seller's increase. */
@RunWith(RobolectricTestRunner.class)
public class PriceAdjustActivityTest {
    /**
     * Created in signIn before each test and closed in signOut; both the screens and the direct
     * calls use its data.
     */
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        Debouncer.reset();
        session = StandInSession.signIn("13800000001", "abc123");
    }

    @After
    public void signOut() {
        session.close();
    }

    /** The unpaid deal as the order list holds it (the row TransactionPresenter hands over). */
    private Transaction unpaidDeal() throws Exception {
        // Searches transaction statuses 0 to 3 in turn and converts the first row with id 9002
        // through Gson; if no list holds it, the test fails.
        for (int status = 0; status <= 3; status++) {
            JsonObject query = new JsonObject();
            query.addProperty("transStatus", status);
            for (JsonElement row : session.call("getTransactionList", query).getAsJsonObject("resultData").getAsJsonArray("list")) {
                if ("9002".equals(row.getAsJsonObject().get("transactionId").getAsString())) {
                    return new Gson().fromJson(row, Transaction.class);
                }
            }
        }
        throw new AssertionError("no unpaid deal");
    }

    /** Taps the row of the showing select dialog that reads this text. */
    private static void pick(String text) {
        // The text must sit inside a RecyclerView row of the dialog; the loop climbs to the item
        // view and taps it.
        View row = StandInSession.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        SignedIn.settle();
    }

    @Test
    public void aBuyersDecreaseIsSentForTheSellerToConfirm() throws Exception {
        Transaction deal = unpaidDeal();
        // started by the order screen's 费用调整 button (TransactionPresenter) from the buyer's tab
        android.app.Activity orders = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The start helper only fires an intent from the given activity; that intent is then used
        // to build the real screen.
        PriceAdjustActivity.start(orders, deal, 0, 0, 0, null);
        Intent started = shadowOf(orders).getNextStartedActivity();
        PriceAdjustActivity adjust = Robolectric.buildActivity(PriceAdjustActivity.class, started).setup().get();
        SignedIn.settle();

        // Submitting before an adjustment method is chosen is refused with a toast.
        adjust.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择费用调整方式", ShadowToast.getTextOfLatestToast());
        SignedIn.settle();

        adjust.findViewById(R.id.ll_select_adjust_method).performClick();
        SignedIn.settle();
        pick("减少");
        adjust.findViewById(R.id.ll_select_adjust_type).performClick();
        SignedIn.settle();
        pick("车款议价");
        // more digits than an int holds: refused like an empty amount, the screen stays
        ((EditText) adjust.findViewById(R.id.et_adjust_money)).setText("99999999999");
        ScreenViews.fingerTap(adjust, adjust.findViewById(R.id.btn_submit));
        assertEquals("请填写有效的调整金额", ShadowToast.getTextOfLatestToast());
        ((EditText) adjust.findViewById(R.id.et_adjust_money)).setText("1000");
        // A decrease of 1000 turns the 61000 settlement price into 60000 in the preview line.
        assertEquals("费用调整|费用调整类型|车款议价|费用调整方式|减少|1000|费用调整后，成交结算价由61000变更为60000|提交|", texts(adjust));
        adjust.findViewById(R.id.btn_submit).performClick();
        SignedIn.await(() -> StandInSession.dialogTexts().contains("提交成功"));
        assertTrue(StandInSession.dialogTexts(), StandInSession.dialogTexts().contains("买家发起的减少费用调整需经过卖家确认，请等待卖家处理。"));
        // Tapping 返回 in the success dialog is what finishes the screen.
        StandInSession.tapInLatestDialog("返回");
        assertTrue(adjust.isFinishing());

        JsonObject ask = new JsonObject();
        ask.addProperty("carId", deal.getCarId());
        ask.addProperty("target", 2);
        JsonObject change = session.call("getFeeChangeInfo", ask).getAsJsonObject("resultData");
        // The stored change matches the choices made: way 2 for 减少, type 3 for 车款议价, and 1000 as
        // the amount.
        assertEquals(2, change.get("feeChangedWay").getAsInt());
        assertEquals(3, change.get("feeChangedType").getAsInt());
        assertEquals(1000, change.get("changedAmount").getAsInt());
    }

    @Test
    public void theSellersIncreaseIsShownToTheBuyerAndRejected() throws Exception {
        Transaction deal = unpaidDeal();
        // The seller's 800 increase is written straight to the session with way 1 and type 3,
        // which the handle screen shows as 增加 and 车款议价.
        JsonObject increase = new JsonObject();
        increase.addProperty("carId", deal.getCarId());
        increase.addProperty("adjustMoney", 800);
        increase.addProperty("feeChangedType", 3);
        increase.addProperty("feeChangedWay", 1);
        increase.addProperty("from", 2);
        assertEquals(0, session.call("feeChange", increase).get("resultCode").getAsInt());

        // 处理费用调整 on the buyer's order screen (TransactionPresenter, btn_fee_adjust_handle)
        android.app.Activity orders = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PriceAdjustHandleActivity.start(orders, deal, 0, 0, 0, null);
        PriceAdjustHandleActivity handle = Robolectric.buildActivity(PriceAdjustHandleActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        // The amount arrives as a decimal, "800.0", and 61000 + 800 gives the 61800 preview.
        SignedIn.await(() -> texts(handle).contains("800.0|"));
        assertTrue(texts(handle), texts(handle).contains("|增加|车款议价|800.0|费用调整后，成交结算价由61000变更为61800|"));

        // Rejecting finishes the screen, and afterwards the buyer's query for this car returns a
        // JSON null result.
        handle.findViewById(R.id.btn_reject).performClick();
        SignedIn.await(handle::isFinishing);
        JsonObject ask = new JsonObject();
        ask.addProperty("carId", deal.getCarId());
        ask.addProperty("target", 1);
        assertTrue(session.call("getFeeChangeInfo", ask).get("resultData").isJsonNull());
    }
}
