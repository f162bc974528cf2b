/*
 * Tests the loan application hub. They check which step entries are enabled and how they are
 * labelled from the steps saved on the server, where the next entry leads, and the submit flow
 * with its two dialogs. Server state is arranged with save before openHub, because the hub reads
 * its status as it opens. fillEveryStep saves six steps in order, after which the commit button is
 * shown. The submit test fixes the screen configuration so that ScreenViews' layout checks run on
 * a known size.
 */
package com.aldalor.netauction.zhichedai.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static com.aldalor.netauction.logistics.StandInSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The 置车贷 application hub: the steps the server has, the next step to fill, and the submit. */
@RunWith(RobolectricTestRunner.class)
public class ApplyCreditActivityTest {
    /**
     * Signed in before each test and closed after it; save, fillEveryStep and the status check all
     * call through it.
     */
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
    }

    @After
    public void signOut() {
        session.close();
    }

    /** The hub as the personal center's 置车贷 row starts it, after its status has loaded. */
    private ApplyCreditActivity openHub() {
        // settle runs pending work after setup, so the returned hub already shows the status
        // loaded from the server.
        ActivityController<ApplyCreditActivity> controller = Robolectric.buildActivity(ApplyCreditActivity.class).setup();
        settle();
        return controller.get();
    }

    private static String text(ApplyCreditActivity hub, int id) {
        return ((TextView) hub.findViewById(id)).getText().toString();
    }

    /**
     * Keys and values alternate in pairs. A failure prints the whole reply through the assertion
     * message, so a rejected save shows why.
     */
    private void save(String service, String... pairs) throws Exception {
        JsonObject params = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            params.addProperty(pairs[i], pairs[i + 1]);
        }
        JsonObject answer = session.call(service, params);
        assertEquals(answer.toString(), 0, answer.get("resultCode").getAsInt());
    }

    /**
     * Saves identity, personal, business, material, contacts and bank card, which is every step
     * this hub lists.
     */
    private void fillEveryStep() throws Exception {
        save("saveIdentifyCheckInformation", "idCard", "110101199003071234", "name", "张三");
        save("savePersonalInformation", "eduExp", "本科", "jzAddress4", "北京市朝阳区建国路 1 号");
        save("saveBusinessInformation", "workCorp", "北京示例汽车贸易有限公司");
        save("saveMaterialInformation", "carStorePicName1", "store.jpg");
        save("submitContactsInfo", "telName1", "王五", "emergencyContact1", "13900000001",
                "telName2", "赵六", "emergencyContact2", "13900000002", "telName3", "钱七", "emergencyContact3", "13900000003");
        save("saveBankCardsInformation", "bankPhoneNum", "13800000001", "bankCardNo", "6222020200112233445");
    }

    @Test
    public void aNewApplicationStartsWithThePersonalStep() throws Exception {
        ApplyCreditActivity hub = openHub();

        // With nothing saved, the later steps stay disabled and only the personal entry leads
        // anywhere.
        assertFalse(hub.findViewById(R.id.goto_operate_info).isEnabled());
        hub.findViewById(R.id.goto_personal_info).performClick();

        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        // Reads with default true, so the assertion passes only if the hub sends creditStatus as
        // false, not if it leaves the extra out.
        assertFalse(next.getBooleanExtra("creditStatus", true));
    }

    @Test
    public void stepsSavedOnTheServerShowAsFilledAndOpenTheNextStep() throws Exception {
        // Only the personal step is on the server when the hub opens.
        save("savePersonalInformation", "eduExp", "本科", "jzAddress4", "北京市朝阳区建国路 1 号");

        ApplyCreditActivity hub = openHub();

        // One saved step shows as 已填写 and unlocks the next as 去填写. The step after that stays
        // disabled, and submit stays hidden until every step is filled.
        assertEquals("已填写", text(hub, R.id.goto_personal_info));
        assertEquals("去填写", text(hub, R.id.goto_operate_info));
        assertTrue(hub.findViewById(R.id.goto_operate_info).isEnabled());
        assertFalse(hub.findViewById(R.id.goto_aptitude_info).isEnabled());
        assertTrue(hub.findViewById(R.id.commit_apply).getVisibility() != View.VISIBLE);
        hub.findViewById(R.id.goto_operate_info).performClick();
        assertEquals(OperaterInfoActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aCompleteApplicationIsSubmittedAndStaysApplying() throws Exception {
        fillEveryStep();
        ApplyCreditActivity hub = openHub();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.commit_apply).getVisibility());

        // Submitting shows a notice dialog, whose tip must sit above its button on a white
        // background; its button must close it.
        ScreenViews.fingerTap(hub, hub.findViewById(R.id.commit_apply));
        settle();
        // the notice, then its 我知道了
        Dialog notice = ShadowDialog.getLatestDialog();
        ScreenViews.assertTopDown(notice.findViewById(R.id.success_tips), notice.findViewById(R.id.sure_button));
        ScreenViews.assertOnWhite(notice.findViewById(R.id.success_tips));
        ScreenViews.fingerTap(notice, notice.findViewById(R.id.sure_button));
        assertFalse(notice.isShowing());

        // Once submitted, the same button reads 申请中.
        assertEquals("申请中", text(hub, R.id.commit_apply));
        // 申请中 tapped again: the thanks, the 72-hour notice, then the button
        ScreenViews.fingerTap(hub, hub.findViewById(R.id.commit_apply));
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("感谢您申请“置车贷”", ((TextView) thanks.findViewById(R.id.dialog_tips1)).getText().toString());
        ScreenViews.assertTopDown(thanks.findViewById(R.id.dialog_tips1), thanks.findViewById(R.id.dialog_tips2), thanks.findViewById(R.id.ensure_btn));
        ScreenViews.assertOnWhite(thanks.findViewById(R.id.dialog_tips1));
        TextView ok = thanks.findViewById(R.id.ensure_btn);
        assertEquals("我知道了", ok.getText().toString());
        ScreenViews.assertWordWhole(ok);
        ScreenViews.fingerTap(thanks, thanks.findViewById(R.id.ensure_btn));
        assertFalse(thanks.isShowing());
        // The session's branch status is read back and must contain "bankCardStatus":1.
        assertTrue(session.call("getCreditBranchStatus", new JsonObject()).toString().contains("\"bankCardStatus\":1"));
        // A hub built afresh reads the same server state, so the applying state lasts beyond the
        // screen that submitted.
        ApplyCreditActivity later = openHub();
        assertEquals("申请中", text(later, R.id.commit_apply));
    }
}
