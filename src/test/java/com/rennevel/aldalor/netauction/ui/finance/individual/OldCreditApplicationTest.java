/*
 * Drives the older credit application form end to end against the session's server. Each test
 * signs in, waits for the area tables, opens the form and has a code texted to the phone before
 * doing anything else. Helpers type into fields, turn chooser wheels, confirm region dialogs and
 * read the saved record back from the server as JSON text. The form moves from its phone-check
 * page to its detail page only when given the texted code. The tests then check saving, the terms
 * link, and a submission that is refused for a card of the wrong bank, then accepted with a card
 * of that bank, then refused when sent a second time.
 */
package com.rennevel.aldalor.netauction.ui.finance.individual;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView;
import com.aldalor.netauction.core.widget.wheelview.WheelView;
import com.aldalor.netauction.logistics.StandInSession;
import com.aldalor.netauction.pay.activity.BankActivity;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.ui.common.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AreaTableManager;
import unnamed.BaseRecyclerAdapter;

/** RF-1: the older app's 置车贷 form: phone check with a texted code, saved form, submission. */
@RunWith(RobolectricTestRunner.class)
public class OldCreditApplicationTest {
    /**
     * Phone number used to sign in; the texted code is later read back from the server for this
     * same number.
     */
    private static final String PHONE = "13800000001";
    /**
     * Set only by openFormAndTextCode and closed by signOut after each test.
     */
    private StandInSession session;
    private ApplyCreditActivity form;

    @After
    public void signOut() {
        // Null when signing in threw before the field was set, so there is nothing to close.
        if (session != null) {
            session.close();
        }
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /**
     * Compares only with the latest toast, so an earlier toast with the same text stops counting
     * once another toast is shown.
     */
    private boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private boolean shown(int id) {
        return form.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The form of a signed-in buyer, on its phone-check page, with the code texted to the phone. */
    private String openFormAndTextCode() throws Exception {
        session = StandInSession.signIn(PHONE, "abc123");
        AtomicBoolean tables = new AtomicBoolean();
        // The callback sets the flag, and the form is built only after the wait sees it set, so
        // the tables are loaded before any region picker opens.
        AreaTableManager.getInstance().initAsync(false, () -> tables.set(true));
        await(tables::get);
        form = Robolectric.buildActivity(ApplyCreditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyCreditActivity.class)).setup().get();
        // Lets the form's startup work finish before the send-code button is tapped.
        StandInSession.settle();
        form.findViewById(R.id.validateBtn).performClick();
        // The code is read from the server only after the code-sent toast has appeared.
        await(() -> toasted("验证码已发送"));
        return session.server.smsCodeSentTo(PHONE);
    }

    private void next(String code) {
        type(R.id.validateEt, code);
        form.findViewById(R.id.nextBtn).performClick();
    }

    /** Taps the chooser row, turns its wheel to the position and confirms. */
    private void pick(int row, int position) {
        form.findViewById(row).performClick();
        // The chooser shows its wheel in a popup window; the latest popup Robolectric tracks is
        // the one this tap just opened.
        View popup = shadowOf(form.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) popup.findViewById(R.id.singlewheel)).setCurrentItem(position);
        popup.findViewById(R.id.window_ok).performClick();
    }

    /** Taps the address row and confirms the region picker's first province and city. */
    private void pickRegion(int row) {
        form.findViewById(row).performClick();
        // Confirms without turning any wheel, so the picker's first province and city are the ones
        // kept.
        StandInSession.tapInLatestDialog("确定");
        // the choice closes the picker, back to the form
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Reads the saved form from the server. The tests search this JSON text for quoted key-value
     * pairs, so every value is expected as a JSON string.
     */
    private String kept() throws Exception {
        return session.call("getApplyCreditInfo", new JsonObject()).toString();
    }

    @Test
    public void onlyTheTextedCodeOpensTheFormAndWhatIsFilledIsSaved() throws Exception {
        String code = openFormAndTextCode();
        // Types any code except the texted one: if the texted code is 000000 the test types
        // 111111, otherwise it types 000000.
        next(code.equals("000000") ? "111111" : "000000");
        await(() -> toasted("短信验证码错误"));
        // A wrong code leaves the phone-check page showing and the detail page hidden.
        assertTrue(shown(R.id.verify_info_layout));
        assertFalse(shown(R.id.more_info_layout));

        next(code);
        await(() -> shown(R.id.more_info_layout));
        assertFalse(shown(R.id.verify_info_layout));

        type(R.id.company_name, "北京示例汽车贸易有限公司");
        // Wheel position 1 of the career chooser is saved as careerId 0, as the assertion below
        // expects.
        pick(R.id.carrer_layout, 1);
        // The save button is found by its label rather than by an id.
        StandInSession.withText(form.getWindow().getDecorView(), "保存").performClick();
        await(() -> toasted("保存成功"));
        String kept = kept();
        assertTrue(kept, kept.contains("\"companyName\":\"北京示例汽车贸易有限公司\""));
        assertTrue(kept, kept.contains("\"careerId\":\"0\""));
    }

    @Test
    public void theGrantTermsOpenInTheWebPage() throws Exception {
        next(openFormAndTextCode());
        await(() -> shown(R.id.more_info_layout));
        Spanned terms = (Spanned) ((TextView) form.findViewById(R.id.apply_credit_desc)).getText();
        // Runs the first clickable span's handler directly instead of tapping a spot in the text.
        terms.getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(form.findViewById(R.id.apply_credit_desc));
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        // Opens the WebActivity that the span's click started.
        WebActivity page = StandInSession.open(form, WebActivity.class);
        assertEquals("授权协议", page.getIntent().getStringExtra("title"));
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page loads the grant terms from the server with the signed-in buyer's id as buyerId;
        // startsWith allows more query text after it.
        assertTrue(url, url.startsWith(session.server.url() + "/appshow/grant_agreement.html?buyerId=" + session.user.getUserId()));
    }

    @Test
    public void theFilledFormIsAppliedForOnceTheCardIsOfTheChosenBank() throws Exception {
        next(openFormAndTextCode());
        await(() -> shown(R.id.more_info_layout));
        // nothing chosen yet: the first chooser's hint is shown and nothing is sent
        form.findViewById(R.id.apply_credit_btn).performClick();
        assertEquals("请选择民族", ShadowToast.getTextOfLatestToast());

        pick(R.id.nation_layout, 0);
        pickRegion(R.id.nation_place_layout);
        pickRegion(R.id.hj_address_layout);
        type(R.id.hj_address_detail, "建国路 1 号");
        // Wheel positions and saved ids differ from chooser to chooser: nation position 0 is saved
        // as 1, register status 4 as 5, and marital state 1 as 1.
        pick(R.id.registerStatus_layout, 4);
        pickRegion(R.id.jz_address_layout);
        type(R.id.jz_address_detail, "建国路 2 号");
        type(R.id.phone_input, "13912345678");
        pick(R.id.carrer_layout, 0);
        type(R.id.company_name, "北京示例汽车贸易有限公司");
        pickRegion(R.id.company_address_layout);
        type(R.id.company_address_detail, "建国路 3 号");
        type(R.id.company_phone, "010-88886666");
        type(R.id.service_years, "5");
        type(R.id.annual_income, "30");
        pick(R.id.marry_state_layout, 1);
        // an 农业银行 card for the 工商银行 account
        type(R.id.pay_bank_card, "6228480000000000018");
        form.findViewById(R.id.open_bank_name_layout).performClick();
        // The bank row starts the bank list for a result; its intent is kept so the result can be
        // handed back to the form.
        Intent banksIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        BankActivity banks = Robolectric.buildActivity(BankActivity.class, banksIntent).setup().get();
        RecyclerView list = ((PullToRefreshRecycleView) banks.findViewById(R.id.recycle_view)).getRefreshableView();
        await(() -> ((BaseRecyclerAdapter<?>) list.getAdapter()).getDataCount() > 0);
        // The list is measured and laid out by hand so that findViewHolderForAdapterPosition has
        // laid-out rows to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        // The first data row comes after the adapter's header rows, so its position equals the
        // header count.
        list.findViewHolderForAdapterPosition(((BaseRecyclerAdapter<?>) list.getAdapter()).getHeaderCount()).itemView.performClick();
        // Hands the bank list's result intent back to the form, as if the list had finished.
        shadowOf(form).receiveResult(banksIntent, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        assertEquals("中国工商银行", text(R.id.open_bank_name));
        // Ticks the agreement box before applying.
        form.findViewById(R.id.apply_credit_checkbox).performClick();

        form.findViewById(R.id.apply_credit_btn).performClick();
        // The server's refusal is listed in the error text, and the form stays on its fill page.
        await(() -> text(R.id.apply_error_desc).contains("1、还款银行卡不是中国工商银行的借记卡"));
        assertTrue(shown(R.id.fill_info_layout));
        assertFalse(shown(R.id.applying_layout));

        // This card number belongs to the chosen bank, so this time the form moves to its applying
        // page and sets RESULT_OK.
        type(R.id.pay_bank_card, "6222020000000000018");
        form.findViewById(R.id.apply_credit_btn).performClick();
        await(() -> shown(R.id.applying_layout));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        String kept = kept();
        assertTrue(kept, kept.contains("\"nation\":\"1\""));
        assertTrue(kept, kept.contains("\"registerStatus\":\"5\""));
        assertTrue(kept, kept.contains("\"marryStatus\":\"1\""));
        // The bank is saved by its code, not by the name shown on the form.
        assertTrue(kept, kept.contains("\"openBankName\":\"ICBC\""));
        assertTrue(kept, kept.contains("\"creditCard\":\"6222020000000000018\""));
        // The area code is split off the company phone 010-88886666 and saved on its own.
        assertTrue(kept, kept.contains("\"phoneAreaCode\":\"010\""));
        // the application is in: a second one is refused
        JsonObject again = session.call("submitApplyCreditInfo", new JsonObject());
        assertEquals("置车贷申请已提交，请等待审核结果", again.get("resultMessage").getAsString());
    }
}
