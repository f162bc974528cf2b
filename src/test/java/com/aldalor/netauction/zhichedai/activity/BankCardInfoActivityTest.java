/*
 * Tests the bank card step of the loan application. openTheStep saves the five steps before it,
 * waits until the hub enables the bank entry, and keeps the step that entry opens. One test adds
 * the main business-flow card and saves the step; the other tries to go on without a main card.
 * bankCardStatus reads the server's status for the step, and the tests find it at 1 or 0.
 */
package com.aldalor.netauction.zhichedai.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static com.aldalor.netauction.logistics.StandInSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import unnamed.AppContext;

/** The 置车贷 bank-card step: the main 经营流水卡 checked and bound, then the step saved. */
@RunWith(RobolectricTestRunner.class)
public class BankCardInfoActivityTest {
    private StandInSession session;
    /**
     * The step opened by openTheStep, shared by both tests.
     */
    private BankCardInfoActivity step;

    @Before
    public void openTheStep() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        session.keepCreditPreInfo();
        save("saveIdentifyCheckInformation", "idCard", "110101199003071234", "name", "张三");
        save("savePersonalInformation", "eduExp", "本科", "jzAddress4", "北京市朝阳区建国路 1 号");
        save("saveBusinessInformation", "workCorp", "北京示例汽车贸易有限公司");
        save("saveMaterialInformation", "carStorePicName1", "store.jpg");
        save("submitContactsInfo", "telName1", "王五", "emergencyContact1", "13900000001",
                "telName2", "赵六", "emergencyContact2", "13900000002", "telName3", "钱七", "emergencyContact3", "13900000003");

        ApplyCreditActivity hub = Robolectric.buildActivity(ApplyCreditActivity.class).setup().get();
        // Five steps are on the server, but the bank entry becomes enabled only once the hub has
        // loaded that status.
        await(() -> hub.findViewById(R.id.goto_bank_info).isEnabled());
        hub.findViewById(R.id.goto_bank_info).performClick();
        step = StandInSession.open(hub, BankCardInfoActivity.class);
    }

    @After
    public void signOut() {
        // Clears the credit state kept on the AppContext singleton, so it does not carry into the
        // next test.
        AppContext.getInstance().setCreditPreInfo(null);
        AppContext.getInstance().setCreditStatus(null);
        session.close();
    }

    private void save(String service, String... pairs) throws Exception {
        JsonObject params = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            params.addProperty(pairs[i], pairs[i + 1]);
        }
        assertEquals(0, session.call(service, params).get("resultCode").getAsInt());
    }

    /**
     * Follows resultData, resultData, creditStatusDO, bankCardStatus in the status reply; a
     * missing level throws NullPointerException.
     */
    private int bankCardStatus() throws Exception {
        return session.call("getCreditBranchStatus", new JsonObject()).getAsJsonObject("resultData")
                .getAsJsonObject("resultData").getAsJsonObject("creditStatusDO").get("bankCardStatus").getAsInt();
    }

    @Test
    public void theMainCardIsBoundAndTheStepSaved() throws Exception {
        // add_card shows the form for the main card; the second test checks that it stays visible
        // when no card has been added.
        step.findViewById(R.id.add_card).performClick();
        ((EditText) step.findViewById(R.id.bank_card_tv)).setText("6222021234567890123");
        ((EditText) step.findViewById(R.id.bank_phone_num)).setText("13800000001");
        // the bank from the picker the bank list fills
        step.findViewById(R.id.bank_card_name).performClick();
        // Confirms the bank picker with its default choice, which must fill in 中国工商银行.
        shadowOf(step.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.window_ok).performClick();
        assertEquals("中国工商银行", ((EditText) step.findViewById(R.id.bank_card_name)).getText().toString());

        step.findViewById(R.id.bank_card_add_button).performClick();
        // Binding is asynchronous, so the test waits for the success toast before reading the
        // server.
        await(() -> "银行卡添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, bankCardStatus());
        // The server must keep the same card number under creditCard.
        JsonObject card = session.call("queryBankCardInfo", new JsonObject()).getAsJsonObject("resultData");
        assertEquals("6222021234567890123", card.get("creditCard").getAsString());

        // Saving with a bound main card shows a dialog, and its i_know button closes the step.
        step.findViewById(R.id.bank_info_save_button).performClick();
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        done.findViewById(R.id.i_know).performClick();
        assertTrue(step.isFinishing());
    }

    @Test
    public void withoutAMainCardNothingIsSaved() throws Exception {
        // A second card is refused while there is no main card.
        step.findViewById(R.id.add_more_card).performClick();
        assertEquals("请先添加经营流水卡主卡", ShadowToast.getTextOfLatestToast());

        // Saving without a main card must show its toast, keep the step open, and leave
        // bankCardStatus at 0.
        step.findViewById(R.id.bank_info_save_button).performClick();
        settle();
        assertEquals("经营流水卡主卡不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(step.isFinishing());
        assertEquals(0, bankCardStatus());
        assertEquals(View.VISIBLE, step.findViewById(R.id.add_card).getVisibility());
    }
}
