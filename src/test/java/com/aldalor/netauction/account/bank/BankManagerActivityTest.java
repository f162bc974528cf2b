/*
 * Drives the refund-card screens against a local server, signed in as PHONE. Cards are bound
 * through AddBankInfoActivity as a user would bind them: type the card number, wait for the bank's
 * name, type the phone and ask for an SMS code. The test then reads that code from the server
 * through smsCodeSentTo, submits the form and confirms the dialog. BankManagerActivity's
 * RecyclerView is laid out by hand, with the add-card header at position 0, cards from position 1
 * and a footer at the end. Every wait polls the main looper for at most 200 rounds, sleeping 20 ms
 * between rounds.
 */
package com.aldalor.netauction.account.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView;
import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.LoginInfo;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.RequestCallback;

/** Refund cards: binding one with an SMS code, listing them, making one the default, unbinding. */
@RunWith(RobolectricTestRunner.class)
public class BankManagerActivityTest {
    /**
     * This is the account the tests log in with. It is also typed as the card's phone, so the SMS
     * code is recorded under it.
     */
    private static final String PHONE = "13800000001";
    /**
     * Card numbers that the server maps to two different banks, whose names the asserts below
     * check.
     */
    private static final String ICBC_CARD = "6222020000000000001";
    private static final String CMB_CARD = "6225880000000008";
    private BackendStandIn server;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        // The tests click ButterKnife-bound buttons, whose shared debounce flag a previous test
        // may have left switched off.
        butterknife.internal.Debouncer.reset();
        LoginInfo info = new LoginInfo();
        info.account = PHONE;
        info.password = "abc123";
        final AtomicReference<Result<User>> answer = new AtomicReference<>();
        BuyerApi.getInstance().login("test", info, new RequestCallback<Result<User>>() {
            @Override
            public void onSuccess(Result<User> result) {
                answer.set(result);
            }
        });
        // Login answers on the main looper; if no answer comes, answer stays null and setUp fails
        // on getResultData.
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            idle(1);
        }
        User user = answer.get().getResultData();
        AppContext.getInstance().setToken(user.getToken());
        AppContext.getInstance().setUser(user);
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            // Each round drains the main looper, then sleeps 20 ms so the server's answers can be
            // posted before the next drain.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Clicks a view bound by ButterKnife: its debouncer lets the next click through once the looper ran. */
    private static void click(View view) throws InterruptedException {
        view.performClick();
        idle(1);
    }

    /** The row views of the list, laid out: the header, the cards, then the footer. */
    private static RecyclerView laidOutList(Activity activity) {
        RecyclerView list = ((PullToRefreshRecycleView) activity.findViewById(R.id.recycle_view)).getRefreshableView();
        // An exact 1080 by 4000 layout binds enough rows for findViewHolderForAdapterPosition to
        // return a holder for the header, each card and the footer.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * position is an adapter position, with the header counted at 0.
     */
    private static String rowTitle(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.bank_title)).getText().toString();
    }

    private static boolean rowIsDefault(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.default_icon).getVisibility() == View.VISIBLE;
    }

    /** Types the card and phone, waits for the bank's name and the SMS code: the add-card screen. */
    private AddBankInfoActivity fillAddCard(Intent intent, String cardNo) throws InterruptedException {
        AddBankInfoActivity add = Robolectric.buildActivity(AddBankInfoActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.bankcard_num)).setText(cardNo);
        TextView bank = add.findViewById(R.id.register_bank);
        // The bank's name is looked up from the card number, and the form refuses to send a code
        // while that name is empty.
        for (int i = 0; i < 200 && bank.getText().length() == 0; i++) {
            idle(1);
        }
        ((EditText) add.findViewById(R.id.phone_num)).setText(PHONE);
        // Clearing earlier toasts keeps an old success toast from ending the wait below before
        // this request has been answered.
        ShadowToast.reset();
        click(add.findViewById(R.id.send_check_num));
        // Both conditions are needed: the server must have recorded a code for PHONE, and the
        // screen must have shown its success toast.
        for (int i = 0; i < 200 && (server.smsCodeSentTo(PHONE) == null
                || !"验证码发送成功".equals(ShadowToast.getTextOfLatestToast())); i++) {
            idle(1);
        }
        ((EditText) add.findViewById(R.id.check_num)).setText(server.smsCodeSentTo(PHONE));
        return add;
    }

    /** Binds a card on the add-card screen (as its callers start it): the screen, finished. */
    private AddBankInfoActivity bind(String cardNo) throws InterruptedException {
        AddBankInfoActivity add = fillAddCard(new Intent(), cardNo);
        click(add.findViewById(R.id.btn_to_upload));
        // The submit button opens a confirmation dialog; the binding is sent only when its sure
        // button is pressed.
        ShadowDialog.getLatestDialog().findViewById(com.rennevel.aldalor.R.id.sure).performClick();
        for (int i = 0; i < 200 && !add.isFinishing(); i++) {
            idle(1);
        }
        return add;
    }

    /** The manager screen once its card list came back with count cards. */
    private static BankManagerActivity openManager(int count) throws InterruptedException {
        BankManagerActivity manager = Robolectric.buildActivity(BankManagerActivity.class).setup().get();
        // Waits for the card at index count - 1, so openManager(2) returns once both cards are in.
        for (int i = 0; i < 200 && ((BaseRecyclerAdapter<?>) laidOutList(manager).getAdapter()).getItem(count - 1) == null; i++) {
            idle(1);
        }
        return manager;
    }

    /**
     * Runs on a 360 by 640 dp xxhdpi screen, so the ScreenViews position and colour checks see
     * phone sizes.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theAddCardRowOpensTheFormAndTheBoundCardIsListed() throws Exception {
        BankManagerActivity manager = Robolectric.buildActivity(BankManagerActivity.class).setup().get();
        // An item count above zero means at least the add-card header is in.
        for (int i = 0; i < 200 && laidOutList(manager).getAdapter().getItemCount() == 0; i++) {
            idle(1);
        }
        View addRow = laidOutList(manager).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("添加银行卡|", StandInSession.texts(addRow));
        addRow.performClick();
        ShadowActivity.IntentForResult form = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(AddBankInfoActivity.class.getName(), form.intent.getComponent().getClassName());

        // The form is started with the intent the manager itself produced, so it behaves as it
        // does when opened from the list.
        AddBankInfoActivity add = fillAddCard(form.intent, ICBC_CARD);
        assertEquals("中国工商银行", ((TextView) add.findViewById(R.id.register_bank)).getText().toString());
        click(add.findViewById(R.id.btn_to_upload));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("银行卡号：" + ICBC_CARD,
                ((TextView) confirm.findViewById(R.id.bank_num)).getText().toString());
        // the name, the bank, the card number, then 取消 left of 确定 in one row
        View sure = confirm.findViewById(com.rennevel.aldalor.R.id.sure);
        ScreenViews.assertTopDown(confirm.findViewById(com.rennevel.aldalor.R.id.name), confirm.findViewById(R.id.bank_name),
                confirm.findViewById(R.id.bank_num), confirm.findViewById(R.id.cancel));
        ScreenViews.assertLeftToRight(confirm.findViewById(R.id.cancel), sure);
        ScreenViews.assertOnWhite(confirm.findViewById(R.id.bank_num));
        ScreenViews.fingerTap(confirm, sure);
        for (int i = 0; i < 200 && !add.isFinishing(); i++) {
            idle(1);
        }
        // The add screen finishes with result code 1. receiveResult hands that result and its data
        // to the manager by hand, because the two activities were built separately.
        assertEquals(1, shadowOf(add).getResultCode());
        shadowOf(manager).receiveResult(form.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The manager reloads its cards once the result arrives; the wait ends when the first card
        // is in.
        for (int i = 0; i < 200 && ((BaseRecyclerAdapter<?>) laidOutList(manager).getAdapter()).getItem(0) == null; i++) {
            idle(1);
        }

        RecyclerView list = laidOutList(manager);
        assertEquals("header, card, footer", 3, list.getAdapter().getItemCount());
        assertEquals("中国工商银行", rowTitle(list, 1));
        assertTrue("the first card is the default", rowIsDefault(list, 1));
    }

    @Test
    public void anotherCardBecomesTheDefaultAndAnUnboundOneLeavesTheList() throws Exception {
        // Both cards are bound through separate add screens before the manager opens, so it loads
        // them into one list. ICBC_CARD, bound first and the default, sits at position 1 and
        // CMB_CARD at position 2.
        bind(ICBC_CARD);
        bind(CMB_CARD);
        BankManagerActivity manager = openManager(2);
        RecyclerView list = laidOutList(manager);
        assertEquals("招商银行", rowTitle(list, 2));
        assertFalse(rowIsDefault(list, 2));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals("招商银行", ((TextView) choice.findViewById(R.id.bank_name)).getText().toString());
        // set_default sends the change; the wait ends when row 2 shows the default icon after the
        // list reloads.
        choice.findViewById(R.id.set_default).performClick();
        for (int i = 0; i < 200 && !rowIsDefault(laidOutList(manager), 2); i++) {
            idle(1);
        }
        assertTrue(rowIsDefault(laidOutList(manager), 2));
        assertFalse(rowIsDefault(laidOutList(manager), 1));
        // The manager also sets result code 1031 for whichever screen opened it.
        assertEquals(1031, shadowOf(manager).getResultCode());

        laidOutList(manager).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Unbinding the first card leaves the header, one card and the footer, with the other card
        // moved up to position 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.unbind_bank).performClick();
        for (int i = 0; i < 200 && laidOutList(manager).getAdapter().getItemCount() != 3; i++) {
            idle(1);
        }
        list = laidOutList(manager);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("招商银行", rowTitle(list, 1));
    }

    /**
     * On a phone: the card's row shows its bank's whole name, as wide as its text on one line, and 默认;
     * a finger on the row offers that card's actions.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theCardRowShowsTheWholeBankNameAndAFingerOnItOffersTheCard() throws Exception {
        bind(ICBC_CARD);
        BankManagerActivity manager = Robolectric.buildActivity(BankManagerActivity.class).setup().get();
        RecyclerView list = ScreenViews.list(manager);
        // SignedIn.await waits until the first card is in the adapter.
        SignedIn.await(() -> ((BaseRecyclerAdapter<?>) list.getAdapter()).getItem(0) != null);
        SignedIn.settle();
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        TextView name = row.findViewById(R.id.bank_title);
        assertEquals("中国工商银行", name.getText().toString());
        assertTrue(ScreenViews.shownWhole(name));
        // Example: if the text measures 287.4 px and both paddings are 0, the view must be exactly
        // 288 px wide, so the name is neither cut short nor stretched.
        assertEquals("the name is as wide as its text", (int) Math.ceil(name.getPaint().measureText("中国工商银行"))
                + name.getTotalPaddingLeft() + name.getTotalPaddingRight(), name.getWidth());
        assertEquals(1, name.getLineCount());
        assertTrue(ScreenViews.shownWhole(ScreenViews.withText(row, "默认")));

        assertTrue(ScreenViews.shownWhole(row));
        ScreenViews.fingerTap(manager, row);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        assertEquals("中国工商银行", ((TextView) choice.findViewById(R.id.bank_name)).getText().toString());
        // the sheet spans the window at its bottom
        assertEquals(manager.getWindow().getDecorView().getWidth(), choice.getWindow().getDecorView().getWidth());
        assertEquals(Gravity.BOTTOM, choice.getWindow().getAttributes().gravity);
        // the card, its choices, then 取消 at the bottom
        ScreenViews.assertTopDown(choice.findViewById(R.id.bank_name), choice.findViewById(R.id.unbind_bank),
                choice.findViewById(R.id.set_default), choice.findViewById(R.id.cancel));
        ScreenViews.assertOnWhite((View) choice.findViewById(R.id.bank_name).getParent());
    }

    @Test
    public void aWrongSmsCodeBindsNothing() throws Exception {
        AddBankInfoActivity add = fillAddCard(new Intent(), ICBC_CARD);
        String sent = server.smsCodeSentTo(PHONE);
        ((EditText) add.findViewById(R.id.check_num)).setText(sent.equals("000000") ? "111111" : "000000");
        click(add.findViewById(R.id.btn_to_upload));
        // Toasts are cleared after submitting, so the wait below ends only on the answer to the
        // confirmed binding.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(com.rennevel.aldalor.R.id.sure).performClick();
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle(1);
        }

        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // The server's recorded code for PHONE is still the one first sent, so the failed attempt
        // asked for no new code.
        assertEquals(sent, server.smsCodeSentTo(PHONE));
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() throws Exception {
        AddBankInfoActivity add = Robolectric.buildActivity(AddBankInfoActivity.class).setup().get();
        EditText card = add.findViewById(R.id.bankcard_num);
        EditText phone = add.findViewById(R.id.phone_num);

        // Each step leaves one field wrong and checks its toast: a card number that is too short,
        // an unknown card, a missing bank, a 10-digit phone and a 3-digit code.
        card.setText("62220200000");
        click(add.findViewById(R.id.send_check_num));
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        card.setText("9999990000000000001");
        // For a number whose bank the server cannot find, a toast appears once the lookup returns.
        for (int i = 0; i < 200 && !"未查询到此卡号的银行信息".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle(1);
        }
        phone.setText(PHONE);
        click(add.findViewById(R.id.send_check_num));
        // With the lookup failed, the bank field stays empty, so the request for a code is
        // refused.
        assertEquals("开户行为空", ShadowToast.getTextOfLatestToast());
        card.setText(ICBC_CARD);
        TextView bank = add.findViewById(R.id.register_bank);
        for (int i = 0; i < 200 && bank.getText().length() == 0; i++) {
            idle(1);
        }
        phone.setText("1380000000");
        click(add.findViewById(R.id.send_check_num));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        phone.setText(PHONE);
        ((EditText) add.findViewById(R.id.check_num)).setText("123");
        click(add.findViewById(R.id.btn_to_upload));
        assertEquals("请输入4位验证码", ShadowToast.getTextOfLatestToast());

        // Five more rounds give any request time to reach the server; since no code was recorded,
        // each check stopped the form before it asked for an SMS code.
        idle(5);
        assertNull(server.smsCodeSentTo(PHONE));
        assertFalse(add.isFinishing());
    }
}
