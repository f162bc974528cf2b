/*
 * Exercises buyer registration on PersonalRegisterActivity against a BackendStandIn server that
 * hands out image and SMS codes and reports the codes it sent. open prepares the screen by waiting
 * for the image code, answering the city picker and typing a phone; askForSmsCode then enters the
 * right image code and asks for the SMS. The tests cover a new number registering and reaching
 * MainActivity, wrong image and SMS codes, the local form checks, a registered number logging in
 * through the SMS-code dialog, and taps on the agreement titles, which rely on a Paint shadow that
 * makes offsets inside a line measurable. Every wait polls the main looper with short sleeps so
 * replies from background HTTP calls are delivered.
 */
package com.aldalor.netauction.account.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.aldalor.netauction.account.login.LoginActivity;
import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.auctionhall.filter.ChooseCityListActivity;
import com.aldalor.netauction.core.common.WebActivity;
import com.aldalor.netauction.core.widget.ToggleImageButton;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppUtils;

/** Registering a buyer by phone, image code and SMS code; a registered number logs in by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRegisterActivityTest {
    /**
     * An 11-digit number that the server does not know; 13800000001 is the registered one.
     */
    private static final String NEW_PHONE = "13900000007";
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * Each round runs pending main-looper tasks and then sleeps 20 ms so work on other threads can
     * post its results; idle(5) sleeps 100 ms in all.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Polls up to 200 rounds, about 4 s of sleeping, for the next started activity and returns
     * null if none appears, so a missing navigation fails at the caller's assertion.
     */
    private static Intent awaitNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Waits up to 200 rounds for any toast and returns the latest; callers reset ShadowToast first
     * when an earlier toast could be mistaken for the answer.
     */
    private static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle(1);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen with its image code loaded, the city picked and the phone typed. */
    private PersonalRegisterActivity open(String phone) throws InterruptedException {
        PersonalRegisterActivity activity = Robolectric.buildActivity(PersonalRegisterActivity.class).setup().get();
        // The server issues one image code per device id, so a non-null code means the screen has
        // asked for it.
        for (int i = 0; i < 200 && imageCode(activity) == null; i++) {
            idle(1);
        }
        activity.findViewById(R.id.location_tv).performClick();
        // location_tv starts the city picker, which is answered with 北京 under the key of
        // ChooseCityListActivity's simple name.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseCityListActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(ChooseCityListActivity.class.getSimpleName(), "北京"));
        ((EditText) activity.findViewById(R.id.phone_num)).setText(phone);
        return activity;
    }

    private String imageCode(Activity activity) {
        // The image code the server issued for this device id, or null until the screen has asked
        // for one.
        return server.imageCodeFor(AppUtils.getDeviceId(activity));
    }

    private void askForSmsCode(PersonalRegisterActivity activity) {
        ((EditText) activity.findViewById(R.id.check_code)).setText(imageCode(activity));
        activity.findViewById(R.id.validateBtn).performClick();
    }

    @Test
    public void aNewNumberRegistersAndOpensTheMainScreen() throws Exception {
        PersonalRegisterActivity activity = open(NEW_PHONE);
        askForSmsCode(activity);
        // Waits until the server has recorded an SMS code for the number.
        for (int i = 0; i < 200 && server.smsCodeSentTo(NEW_PHONE) == null; i++) {
            idle(1);
        }
        // A few more rounds let the countdown start before the button is checked.
        idle(5);
        assertFalse("the countdown runs", activity.findViewById(R.id.validateBtn).isEnabled());

        ((EditText) activity.findViewById(R.id.message_code)).setText(server.smsCodeSentTo(NEW_PHONE));
        ((ToggleImageButton) activity.findViewById(R.id.registerCb)).setChecked(true);
        // The agreement has to be ticked; theFormIsCheckedBeforeSending covers the toast when it
        // is not.
        activity.findViewById(R.id.register).performClick();
        Intent next = awaitNext(activity);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A new registration opens MainActivity with isShowRegisterMemberDialog set; the login
        // path below sets it false.
        assertTrue(next.getBooleanExtra("isShowRegisterMemberDialog", false));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The sign-in is also written to the setting preferences, not only held in AppContext.
        assertTrue(activity.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("isLogined", false));
        assertEquals(32, AppContext.getInstance().getToken().length());
        assertEquals(AppContext.getInstance().getUser().getBuyerId(), AppContext.getInstance().getUserId());
        // The server drops the code once registration uses it, while a wrong attempt leaves it in
        // place (see aWrongSmsCodeRegistersNobody).
        assertNull("the code was used", server.smsCodeSentTo(NEW_PHONE));
    }

    @Test
    public void aWrongImageCodeSendsNoSmsCode() throws Exception {
        PersonalRegisterActivity activity = open(NEW_PHONE);
        String code = imageCode(activity);
        ((EditText) activity.findViewById(R.id.check_code)).setText(code.equals("0000") ? "1111" : "0000");
        activity.findViewById(R.id.validateBtn).performClick();

        assertEquals("图片验证码不正确，刷新重试", awaitToast());
        assertNull(server.smsCodeSentTo(NEW_PHONE));
        // A refused image code starts no countdown, so the button stays usable.
        assertTrue(activity.findViewById(R.id.validateBtn).isEnabled());
    }

    @Test
    public void aWrongSmsCodeRegistersNobody() throws Exception {
        PersonalRegisterActivity activity = open(NEW_PHONE);
        askForSmsCode(activity);
        for (int i = 0; i < 200 && server.smsCodeSentTo(NEW_PHONE) == null; i++) {
            idle(1);
        }
        String sent = server.smsCodeSentTo(NEW_PHONE);
        ((EditText) activity.findViewById(R.id.message_code)).setText(sent.equals("000000") ? "111111" : "000000");
        ((ToggleImageButton) activity.findViewById(R.id.registerCb)).setChecked(true);
        // Cleared so the awaited toast cannot be one left over from the SMS request.
        ShadowToast.reset();
        activity.findViewById(R.id.register).performClick();

        assertEquals("短信验证码错误", awaitToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The code is still held after a wrong attempt.
        assertEquals(sent, server.smsCodeSentTo(NEW_PHONE));
    }

    @Test
    public void theFormIsCheckedBeforeSending() throws Exception {
        PersonalRegisterActivity activity = Robolectric.buildActivity(PersonalRegisterActivity.class).setup().get();
        // With no location found, the city label reads 定位失败, and register is refused on the city
        // before any other field.
        assertEquals("定位失败", ((TextView) activity.findViewById(R.id.location_tv)).getText().toString());
        activity.findViewById(R.id.register).performClick();
        // Asserted straight after the click with no waiting, so these checks run on the main
        // thread before any request.
        assertEquals("请选择所在城市", ShadowToast.getTextOfLatestToast());

        // A 10-digit phone fails the format check when validateBtn is pressed.
        activity = open("1380000000");
        ((EditText) activity.findViewById(R.id.check_code)).setText("1234");
        activity.findViewById(R.id.validateBtn).performClick();
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.message_code)).setText("123456");
        // Register with an SMS code but without the agreement tick is refused.
        activity.findViewById(R.id.register).performClick();
        assertEquals("请勾选同意合同条款", ShadowToast.getTextOfLatestToast());
        // After a few rounds no screen has been started by any of these presses.
        idle(5);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * A fixed screen size and density give reproducible positions for the dialog's layout checks.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aRegisteredNumberLogsInWithTheSmsCode() throws Exception {
        PersonalRegisterActivity activity = open("13800000001");
        askForSmsCode(activity);
        // For a registered number the SMS request opens a login dialog instead; the loop skips any
        // dialog that has no sure_tv.
        Dialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            idle(1);
            dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.findViewById(R.id.sure_tv) == null) {
                dialog = null;
            }
        }
        // The number is masked keeping its first 3 and last 3 digits: 13800000001 shows as
        // 138*****001.
        assertTrue(((TextView) dialog.findViewById(R.id.phone_num)).getText().toString().contains("138*****001"));
        // the close icon, the phone line, the code beside its 获取验证码, then 确定
        ScreenViews.assertTopDown(dialog.findViewById(R.id.close), dialog.findViewById(R.id.phone_num), dialog.findViewById(R.id.validateEt), dialog.findViewById(R.id.sure_tv));
        ScreenViews.assertLeftToRight(dialog.findViewById(R.id.validateEt), dialog.findViewById(R.id.check_code_btn));

        EditText code = dialog.findViewById(R.id.validateEt);
        assertEquals("请输入验证码", String.valueOf(code.getHint()));
        ScreenViews.assertRoomFor(code, "请输入验证码");
        // the field and its 60s后重发 button stand at their row's top, the button whole inside the row
        TextView resend = dialog.findViewById(R.id.check_code_btn);
        // All three rects are in window coordinates, so their edges can be compared directly.
        Rect row = ScreenViews.inWindow((View) resend.getParent());
        Rect field = ScreenViews.inWindow(code);
        Rect shown = ScreenViews.inWindow(resend);
        assertTrue(resend.getText() + " at " + shown + ", the field at " + field + " in the row " + row,
                field.top == row.top && shown.top == row.top && shown.bottom <= row.bottom && ScreenViews.shownWhole(resend));
        String sent = server.smsCodeSentTo("13800000001");
        code.setText(sent.equals("000000") ? "111111" : "000000");
        ShadowToast.reset();
        // A wrong code is refused with 验证码错误 and no screen is started.
        dialog.findViewById(R.id.sure_tv).performClick();
        assertEquals("验证码错误", awaitToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same dialog takes the right code without being reopened.
        code.setText(sent);
        dialog.findViewById(R.id.sure_tv).performClick();
        Intent next = awaitNext(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Logging in an existing number does not ask for the member dialog, unlike registering.
        assertFalse(next.getBooleanExtra("isShowRegisterMemberDialog", true));
        // 10001 is the server's user id for 13800000001.
        assertEquals("10001", AppContext.getInstance().getUserId());
        assertEquals(32, AppContext.getInstance().getToken().length());
    }

    /**
     * Paint measuring text as a device does: up to the offset asked for, and a cursor stepping one character
     * (Robolectric's measures the whole run and puts every cursor at 0, so no offset inside a line can be touched).
     */
    @Implements(Paint.class)
    public static class DevicePaint extends ShadowPaint {
        @Implementation
        protected static float nGetRunCharacterAdvance(long paint, char[] text, int start, int end, int contextStart,
                int contextEnd, boolean isRtl, int offset, float[] advances, int advancesIndex, RectF drawBounds,
                Paint.RunInfo runInfo) {
            // The advance is the character count from start to offset, one unit per character:
            // start 3 and offset 7 give 4, so each offset inside a line gets its own x.
            return offset - start;
        }

        @Implementation
        protected static int nGetTextRunCursor(long paint, String text, int contextStart, int contextLength, int dir,
                                               int offset, int cursorOpt) {
            // CURSOR_AFTER steps forward one, CURSOR_BEFORE back one and any other option stays
            // put; the result is clamped to the context, so offset 10 with CURSOR_AFTER in a
            // context starting at 0 with length 10 stays at 10.
            int step = cursorOpt == Paint.CURSOR_AFTER ? 1 : cursorOpt == Paint.CURSOR_BEFORE ? -1 : 0;
            return Math.max(contextStart, Math.min(contextStart + contextLength, offset + step));
        }
    }

    /**
     * DevicePaint is installed only here, where taps must land on particular words inside a line.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = DevicePaint.class)
    public void aFingerOnEachAgreementsWordsLoadsItBeforeAnySignIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Registration is reached from the login screen by touching tv_register, as a signed-out
        // user would.
        ScreenViews.fingerTap(login, login.findViewById(R.id.tv_register));
        PersonalRegisterActivity activity = SignedIn.open(login, PersonalRegisterActivity.class);
        TextView desc = activity.findViewById(R.id.registerdesc);
        Layout layout = desc.getLayout();
        int[] at = new int[2];
        desc.getLocationInWindow(at);
        for (String title : new String[]{"悦行平台服务协议", "用户隐私协议"}) {
            int start = desc.getText().toString().indexOf(title);
            int line = layout.getLineForOffset(start);
            // The tap's x is the midpoint between the title's first and last character edges; the
            // view's window position and padding are added next, and y is the middle of the
            // title's line.
            float x = (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(start + title.length())) / 2;
            ScreenViews.fingerTap(activity::dispatchTouchEvent, at[0] + desc.getTotalPaddingLeft() + x,
                    at[1] + desc.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
            WebActivity page = SignedIn.open(activity, WebActivity.class);
            // Each tap opens a WebActivity titled with the tapped agreement.
            assertEquals(title, page.getIntent().getStringExtra("title"));
            WebView web = page.findViewById(com.aldalor.framework.R.id.webview);
            // Waits for either a loaded URL or a toast, so a sign-in-expired toast is caught
            // instead of waiting out the poll.
            SignedIn.await(() -> shadowOf(web).getLastLoadedUrl() != null || ShadowToast.getTextOfLatestToast() != null);
            assertNull("no 登录已失效 before any sign-in", ShadowToast.getTextOfLatestToast());
            // Both titles open the server's contract page.
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/appshow/contract.html?"));
        }
    }
}
