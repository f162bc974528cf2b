/*
 * Walks the credit application form of ApplyCreditActivity with a signed-in StandInSession. A
 * fresh form starts at the texted-code step. A wrong code keeps the form there, and the code the
 * server sent opens the next step. The other tests rebuild a refused application with
 * openRefusedApplication. It passes the code check through direct session calls and opens the form
 * with a filled ApplyCreditInfo, whose reject reason and values the screen shows. From there the
 * tests cover the first page's checks and the final step. In that step a wrong carrier service
 * password gets a toast, and the right one submits, sets RESULT_OK and leaves the corrected
 * contacts on the server.
 */
package com.aldalor.netauction.credit.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldalor.netauction.credit.model.ApplyCreditInfo;
import com.aldalor.netauction.logistics.StandInSession;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** CR-1: the legacy 置车贷 application: the texted code opens the form; a refused application is corrected and authorized with the carrier's service password. */
@RunWith(RobolectricTestRunner.class)
public class CarrierAuthorizedCreditApplicationTest {
    private static final String PHONE = "13800000001";
    private StandInSession session;
    /**
     * Set by each test or by openRefusedApplication and read by shown and authorize, so those
     * helpers work only after the form is built.
     */
    private ApplyCreditActivity form;

    @After
    public void signOut() {
        // A test that failed before signing in leaves no session to close.
        if (session != null) {
            session.close();
        }
    }

    /** the form the server refused before: filled, with its reasons, the buyer's phone already checked */
    private void openRefusedApplication() throws Exception {
        session = StandInSession.signIn(PHONE, "abc123");
        JsonObject phone = new JsonObject();
        phone.addProperty("phone", PHONE);
        session.call("accreditAuthCode", phone);
        // The code the server recorded as sent to the phone is read back and verified in the
        // second call, before the form opens.
        phone.addProperty("validateCode", session.server.smsCodeSentTo(PHONE));
        session.call("verifyAccreditAuthCode", phone);

        ApplyCreditInfo info = new ApplyCreditInfo();
        info.setRejectReasons("第二紧急联系人无法联系");
        info.setNativePlace1("北京市");
        info.setNativePlace2("北京市");
        info.setRegisterStatus("1");
        info.setJzAddress1("北京市");
        info.setJzAddress2("北京市");
        info.setJzAddress4("建国路 2 号");
        info.setCompanyAddress1("北京市");
        info.setCompanyAddress2("北京市");
        info.setCompanyAddress4("建国路 3 号");
        info.setCompanyPhone("010-88886666");
        info.setServiceYear("5");
        info.setInComeYear("30");
        // The annual income in 万; the form later shows it as 10.05万元.
        info.setCpAnIncome("10.05");
        info.setMarryStatus("1");
        info.setOpenBankName("ICBC");
        info.setCreditCard("6222020000000000018");
        info.setTelName1("王五");
        info.setEmergencyContact1("13911112222");
        info.setTelName2("赵六");
        info.setEmergencyContact2("13911113333");
        info.setTelRelation2("FRIEND");
        info.setTelName3("钱七");
        info.setEmergencyContact3("13911114444");
        info.setTelRelation3("DIRECT");
        // putExtra accepts the info object, so ApplyCreditInfo must be Parcelable or Serializable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyCreditActivity.class)
                .putExtra("key_apply_credit_info", info);
        form = Robolectric.buildActivity(ApplyCreditActivity.class, intent).setup().get();
        StandInSession.settle();
    }

    private boolean shown(int id) {
        // True only for View.VISIBLE; INVISIBLE and GONE both count as not shown, and hidden
        // parents are not considered.
        return form.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void authorize(String servicePassword) {
        ((EditText) form.findViewById(R.id.phone_pwd)).setText(servicePassword);
        // The result of pressing apply arrives asynchronously, so callers await the toast or the
        // applying step.
        form.findViewById(R.id.apply_button).performClick();
    }

    @Test
    public void onlyTheCodeTextedToTheBuyerOpensTheExtraInfoStep() throws Exception {
        session = StandInSession.signIn(PHONE, "abc123");
        form = Robolectric.buildActivity(ApplyCreditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyCreditActivity.class)).setup().get();
        StandInSession.settle();
        assertTrue(shown(R.id.verify_info_layout));
        form.findViewById(R.id.validateBtn).performClick();
        // The code is sent asynchronously; once the server has recorded it, it is read back so the
        // test can type it.
        await(() -> session.server.smsCodeSentTo(PHONE) != null);
        String code = session.server.smsCodeSentTo(PHONE);

        ((EditText) form.findViewById(R.id.validateEt)).setText(code.equals("000000") ? "111111" : "000000");
        form.findViewById(R.id.nextBtn).performClick();
        StandInSession.settle();
        // A wrong code must keep the code step shown.
        assertTrue(shown(R.id.verify_info_layout));

        ((EditText) form.findViewById(R.id.validateEt)).setText(code);
        form.findViewById(R.id.nextBtn).performClick();
        await(() -> !shown(R.id.verify_info_layout));
        assertTrue(shown(R.id.more_info_layout));
        // The right code leads to the extra-info step, not yet to the contacts.
        assertFalse(shown(R.id.fill_contact_layout));
    }

    @Test
    public void aLandlineCompanyPhoneTakesTheFormOnToTheContacts() throws Exception {
        openRefusedApplication();
        form.findViewById(R.id.btn_last_step).performClick();
        // the rest of the first page filled in; the company phone stays the landline 010-88886666
        int[] ids = {R.id.tv_is_local_house, R.id.localPeople, R.id.resident_date_input, R.id.tv_addr_type,
                R.id.et_corp_post, R.id.et_work_corp, R.id.tv_work_kin, R.id.tv_title_sign, R.id.credit_imt, R.id.marry_state,
                R.id.open_bank_name};
        // Values pair with the ids by index, so both arrays must keep the same length and order.
        String[] values = {"是", "是", "3年", "住宅", "经理", "某某车行", "公司经理", "中级", "0万元", "未婚", "工商银行"};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) form.findViewById(ids[i])).setText(values[i]);
        }
        form.findViewById(R.id.btn_more_info_next_step).performClick();
        // The latest toast is the failure message, so if the form stops, the assertion names the
        // check that stopped it.
        assertTrue(ShadowToast.getTextOfLatestToast(), shown(R.id.fill_contact_layout));
    }

    @Test
    public void anEmptyResidentDateIsAskedForByItsHint() throws Exception {
        openRefusedApplication();
        form.findViewById(R.id.btn_last_step).performClick();
        ((TextView) form.findViewById(R.id.tv_is_local_house)).setText("是");
        ((TextView) form.findViewById(R.id.localPeople)).setText("是");
        // Only the two yes/no fields are set, leaving the resident date empty, so the next-step
        // check must stop on it.
        form.findViewById(R.id.btn_more_info_next_step).performClick();
        assertEquals("请输入居住年限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCarrierPasswordAuthorizesAndSubmitsTheCorrectedApplication() throws Exception {
        openRefusedApplication();
        assertTrue(((TextView) form.findViewById(R.id.apply_error_desc)).getText().toString().contains("第二紧急联系人无法联系"));
        // The 10.05 from the info must come back with the 万元 unit added.
        assertEquals("10.05万元", ((EditText) form.findViewById(R.id.et_cp_an_income)).getText().toString());
        // the second contact is taken from the address book instead
        ContactsActivityTest.pickFromAddressBook(form, R.id.ib_name2, "赵强");
        // The picked address-book entry must replace the second contact's number as well as the
        // name.
        assertEquals("13700000012", ((EditText) form.findViewById(R.id.et_phone2)).getText().toString());
        form.findViewById(R.id.btn_apply_credit).performClick();
        assertTrue(shown(R.id.grant_credit_layout));
        // The grant step must be shown and its check box ticked before any password is tried.
        form.findViewById(R.id.applyCb).performClick();

        authorize("abc");
        // Null is checked first because no toast may have been shown yet.
        await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().equals(form.getString(R.string.pwd_error)));
        // A wrong password must keep the form off the applying step.
        assertFalse(shown(R.id.applying_layout));

        authorize("123456");
        await(() -> shown(R.id.applying_layout));
        // RESULT_OK must follow once the submission succeeds, after the applying step appears.
        await(() -> shadowOf(form).getResultCode() == Activity.RESULT_OK);
        // texts(form) gathers the screen's text and is also passed as the message, so a failure
        // prints what was shown.
        assertTrue(StandInSession.texts(form), StandInSession.texts(form).contains("置车贷开通中"));
        // Reading the application back from the server shows what was submitted: the replaced
        // second contact and the third contact's relation.
        String kept = session.call("getApplyCreditInfo", new JsonObject()).toString();
        assertTrue(kept, kept.contains("\"telName2\":\"赵强\""));
        assertTrue(kept, kept.contains("\"telRelation3\":\"DIRECT\""));
    }
}
