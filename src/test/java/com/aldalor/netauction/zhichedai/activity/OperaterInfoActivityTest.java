/*
 * Robolectric tests for OperaterInfoActivity, the business information step opened from
 * ApplyCreditActivity. Each test signs in, saves the identity and personal steps straight through
 * the backend with save() so the hub enables this step, then opens the step from the hub. It fills
 * the form with type(), pick() and the date dialog, and finally checks what the backend kept or
 * what a reopened step shows. The step field is shared by the helpers and must be set before any
 * of them is called. @After clears the credit data in AppContext and closes the session only if
 * one was opened.
 */
package com.aldalor.netauction.zhichedai.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppContext;
import unnamed.AreaTableManager;
import com.aldalor.netauction.core.widget.wheelview.WheelView;

/** ZC-4: the 经营信息 step, opened from the hub, filled through its region, wheel and date pickers. */
@RunWith(RobolectricTestRunner.class)
public class OperaterInfoActivityTest {
    private StandInSession session;
    /**
     * The helpers type, text and pick all read from this field, so it is reassigned whenever the
     * step is reopened.
     */
    private OperaterInfoActivity step;

    @After
    public void signOut() {
        AppContext.getInstance().setCreditPreInfo(null);
        AppContext.getInstance().setCreditStatus(null);
        // The session is assigned inside each test, so a test that fails before signing in leaves
        // it null.
        if (session != null) {
            session.close();
        }
    }

    /**
     * The pairs alternate key and value: ("idCard", a, "name", b) becomes {idCard: a, name: b},
     * and an odd count indexes past the end; the call must answer resultCode 0.
     */
    private void save(String service, String... pairs) throws Exception {
        JsonObject params = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            params.addProperty(pairs[i], pairs[i + 1]);
        }
        assertEquals(0, session.call(service, params).get("resultCode").getAsInt());
    }

    private void type(int id, String text) {
        ((EditText) step.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) step.findViewById(id)).getText().toString();
    }

    /** Taps the row, turns the popup's wheel to the position and confirms. */
    private void pick(int row, int position) {
        step.findViewById(row).performClick();
        // The application's latest popup, which is the one this click opened.
        android.view.View popup = shadowOf(step.getApplication()).getLatestPopupWindow().getContentView();
        // A negative position leaves the wheel where it is and only confirms; the region picker is
        // used this way.
        if (position >= 0) {
            ((WheelView) popup.findViewById(R.id.singlewheel)).setCurrentItem(position);
        }
        popup.findViewById(R.id.window_ok).performClick();
    }

    @Test
    public void theBusinessInfoIsSavedAndTheQualificationStepFollows() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        // The region tables load asynchronously, and the address picker below depends on them, so
        // the test waits for the callback to set the flag.
        AtomicBoolean tables = new AtomicBoolean();
        AreaTableManager.getInstance().initAsync(false, () -> tables.set(true));
        await(tables::get);
        session.keepCreditPreInfo();
        save("saveIdentifyCheckInformation", "idCard", "110101199003071234", "name", "张三");
        save("savePersonalInformation", "eduExp", "本科", "jzAddress4", "北京市朝阳区建国路 1 号");

        ApplyCreditActivity hub = Robolectric.buildActivity(ApplyCreditActivity.class).setup().get();
        // The hub enables the entry only after it has loaded the saved steps, so the test waits
        // for that.
        await(() -> hub.findViewById(R.id.goto_operate_info).isEnabled());
        hub.findViewById(R.id.goto_operate_info).performClick();
        step = StandInSession.open(hub, OperaterInfoActivity.class);
        // an empty field is named by its hint
        step.findViewById(R.id.company_info_save_button).performClick();
        // With every field empty, the first message names the company-name field.
        assertEquals("请输入单位名称", ShadowToast.getTextOfLatestToast());

        type(com.rennevel.aldalor.R.id.company_name, "北京示例汽车贸易有限公司");
        type(R.id.company_detail_address, "建国路 1 号");
        type(R.id.company_phone_num, "01088886666");
        type(R.id.month_income, "12");
        type(R.id.operater_year, "3");
        step.findViewById(R.id.corporate_license).performClick();
        // the address is still missing: nothing is sent
        step.findViewById(R.id.company_info_save_button).performClick();
        // Everything typed so far is not enough: the address picker has not been used, so the save
        // stops there and the step stays open.
        assertEquals("请输入单位地址", ShadowToast.getTextOfLatestToast());
        assertFalse(step.isFinishing());

        pick(R.id.company_address_layout, -1);
        // Wheel position 3 appears as 有限责任公司 and is kept as registrationType 3.
        pick(R.id.company_type_layout, 3);
        pick(R.id.employee_num_layout, 1);
        pick(R.id.car_num_layout, 2);
        pick(R.id.month_sale_num_layout, 4);
        step.findViewById(R.id.company_date_layout).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 5 is June, and the field shows 2015-6-1 without zero
        // padding.
        date.updateDate(2015, 5, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the updates the dialog posted, so the date text is set before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("有限责任公司", text(R.id.company_type));
        assertEquals("2015-6-1", text(R.id.company_date));
        String address = text(R.id.company_address);
        // The region text holds three space-separated parts; the third is checked below as
        // companyAddress3.
        assertEquals(address, 3, address.split(" ").length);

        step.findViewById(R.id.company_info_save_button).performClick();
        await(step::isFinishing);
        // Finishing also starts the qualification step, marked with nextFlag.
        Intent next = shadowOf(step).getNextStartedActivity();
        assertEquals(AptitudeInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("nextFlag", false));

        String kept = session.call("getBusinessInformation", new JsonObject()).toString();
        assertTrue(kept, kept.contains("北京示例汽车贸易有限公司"));
        // Either form is accepted, as a JSON number or as a string.
        assertTrue(kept, kept.contains("\"registrationType\":3") || kept.contains("\"registrationType\":\"3\""));
        assertTrue(kept, kept.contains("2015-6-1"));
        // Position 1 on the employee wheel is stored as "6-10".
        assertTrue(kept, kept.contains("\"numberOfEmployees\":\"6-10\""));
        assertTrue(kept, kept.contains("\"companyAddress3\":\"" + address.split(" ")[2] + "\""));
    }

    @Test
    public void aDraftWithADecimalIncomeIsKept() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
        session.keepCreditPreInfo();
        save("saveIdentifyCheckInformation", "idCard", "110101199003071234", "name", "张三");
        save("savePersonalInformation", "eduExp", "本科", "jzAddress4", "北京市朝阳区建国路 1 号");
        ApplyCreditActivity hub = Robolectric.buildActivity(ApplyCreditActivity.class).setup().get();
        await(() -> hub.findViewById(R.id.goto_operate_info).isEnabled());
        ScreenViews.fingerTap(hub, hub.findViewById(R.id.goto_operate_info));
        step = StandInSession.open(hub, OperaterInfoActivity.class);

        type(com.rennevel.aldalor.R.id.company_name, "北京示例汽车贸易有限公司");
        type(R.id.month_income, "12.5");
        type(R.id.operater_year, "3.5");
        // Going back from a filled form opens a prompt, and its save_info choice keeps a draft.
        ScreenViews.fingerTap(step, step.findViewById(com.rennevel.aldalor.R.id.ib_action_back));
        Dialog prompt = ShadowDialog.getLatestDialog();
        ScreenViews.fingerTap(prompt, prompt.findViewById(R.id.save_info));

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(step.isFinishing());
        // Reopening from the hub loads the saved draft into a new step.
        ScreenViews.fingerTap(hub, hub.findViewById(R.id.goto_operate_info));
        step = StandInSession.open(hub, OperaterInfoActivity.class);
        assertEquals("北京示例汽车贸易有限公司", text(com.rennevel.aldalor.R.id.company_name));
        // The draft comes back as 12 where 12.5 was typed.
        assertEquals("12", text(R.id.month_income));
    }
}
