/*
 * Drives JSBridgeActivity the way its H5 page would. Each test opens the screen through
 * startWithTransaction and hands a bridge message to the WebView's chrome client with prompt().
 * answer() then reads the native reply, which the bridge loads back into the WebView as a
 * JSBridge.onFinish call, and reloads PAGE so the next reply is never mistaken for an earlier one.
 * A local server started for each test answers the app's API calls. The static
 * JSBridgeActivity.webView and the signed-in user are reset after every test.
 */
package com.aldalor.netauction.core.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.Transaction;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.aldalor.netauction.zhichedai.activity.OutCarRegisterActivity;
import com.rennevel.aldalor.App;
import com.rennevel.aldalor.netauction.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.JsBridgeChromeClient;
import unnamed.LocalBroadcastHelper;
import unnamed.RequestCallback;

/** An H5 page in JSBridgeActivity calling native code through prompt("JSBridge://bridge:id/method?json"). */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeActivityTest {
    /**
     * The URL the screen loads and the origin passed with every prompt; links on its host are also
     * loaded in place, as the link test shows.
     */
    private static final String PAGE = "https://h5.stand-in.example/business/index?pageType=3";

    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        // API URLs the app builds from apiHost now reach this server, which is how the SMS test
        // can read back the code that was issued.
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        // prompt() and answer() read this static field, so clearing it keeps a test from reaching
        // the WebView of an activity an earlier test opened.
        JSBridgeActivity.webView = null;
        // Undoes SignedIn.login so the next test starts with no user.
        AppContext.getInstance().logout();
        server.stop();
    }

    /** Opens the page the way the app's screens do: startWithTransaction from an activity. */
    private static JSBridgeActivity open(Transaction transaction) {
        // startWithTransaction needs a launching activity; the intent it starts is taken from that
        // caller and replayed, so the extras reach JSBridgeActivity by the app's own path.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        JSBridgeActivity.startWithTransaction(caller, PAGE, "延保", false, transaction);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(JSBridgeActivity.class, intent).setup().get();
    }

    /** What the page's prompt() does, and the result the bridge hands back to JSBridge.onFinish(id, result). */
    private static JSONObject call(String method, String json) throws Exception {
        // Suits methods that reply straight away; the payment method replies later, so its test
        // uses prompt() and answer() separately.
        prompt(method, json);
        return answer();
    }

    private static void prompt(String method, String json) {
        WebView web = JSBridgeActivity.webView;
        // Calls onJsPrompt directly, as WebView would for the page's prompt(); callback id 7 is
        // what answer() waits for, and the JsPromptResult's receiver ignores the result.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, PAGE, "JSBridge://bridge:7/" + method + "?" + json, "",
                new JsPromptResult(result -> { }));
    }

    private static JSONObject answer() throws Exception {
        WebView web = JSBridgeActivity.webView;
        ShadowWebView shadow = shadowOf(web);
        String prefix = "javascript:JSBridge.onFinish('7', ";
        SignedIn.await(() -> shadow.getLastLoadedUrl() != null && shadow.getLastLoadedUrl().startsWith(prefix));
        String url = shadow.getLastLoadedUrl();
        // Reloading PAGE replaces the last loaded URL, so a later answer() waits for a new reply;
        // the payment test relies on this to see that no second reply came.
        web.loadUrl(PAGE);
        // Keeps only the JSON between the prefix and the closing ");": a reply ending in
        // {"loginStatus":"1"}); yields {"loginStatus":"1"}.
        return new JSONObject(url.substring(prefix.length(), url.length() - ");".length()));
    }

    @Test
    public void thePageIsLoadedWithTheBridgeAndTheAppsUserAgent() {
        open(null);

        WebView web = JSBridgeActivity.webView;
        // The screen loads the given URL unchanged, installs JsBridgeChromeClient so prompt()
        // messages reach the bridge, enables JavaScript and appends the app's token to the user
        // agent.
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebChromeClient() instanceof JsBridgeChromeClient);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getUserAgentString().endsWith(" sampleapp/auction"));
    }

    @Test
    public void thePageGetsTheSignedInUsersDeviceInfo() throws Exception {
        SignedIn.login("13800000001", "abc123");
        open(null);

        JSONObject info = call("getDeviceInfo", "{}");

        // Fixed values (client 3, loginType 0) come back alongside the signed-in phone number and
        // the 32-character token that AppContext holds.
        assertEquals("3", info.getString("client"));
        assertEquals("13800000001", info.getString("mobile"));
        assertEquals(AppContext.getInstance().getToken(), info.getString("token"));
        assertEquals(32, info.getString("token").length());
        assertEquals("0", info.getString("loginType"));
    }

    @Test
    public void theLoginPasswordIsCheckedAgainstTheSignedInUser() throws Exception {
        SignedIn.login("13800000001", "abc123");
        open(null);

        // The signed-in password matches (1) even with a trailing space; a change of case or of
        // one character gives 2.
        assertEquals("1", call("loginPasswordCheck", "{\"pwd\":\"abc123 \"}").getString("loginStatus"));
        assertEquals("2", call("loginPasswordCheck", "{\"pwd\":\"ABC123\"}").getString("loginStatus"));
        assertEquals("2", call("loginPasswordCheck", "{\"pwd\":\"abc124\"}").getString("loginStatus"));
    }

    @Test
    public void anSmsCodeIsCheckedByTheServer() throws Exception {
        SignedIn.login("13800000001", "abc123");
        open(null);
        // A code is first requested through BuyerApi for the signed-in buyer so the server has one
        // on record; the one-element array lets the callback report success to the test thread.
        User user = AppUtils.getUser(App.getApp());
        boolean[] sent = new boolean[1];
        BuyerApi.getInstance().sendSmsCode("test", user.getBuyerId(), new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                sent[0] = true;
            }
        });
        SignedIn.await(() -> sent[0]);
        String code = server.smsCodeSentTo("13800000001");

        // A wrong code gives status 2 with the server's message; the issued code gives 1.
        JSONObject wrong = call("verificationCodeCheck", "{\"code\":\"000000x\"}");
        assertEquals("2", wrong.getString("validationStatus"));
        assertEquals("短信验证码错误", wrong.getString("resultMessage"));
        assertEquals("1", call("verificationCodeCheck", "{\"code\":\"" + code + "\"}").getString("validationStatus"));
    }

    @Test
    public void theOrderInfoIsTheTransactionTheScreenWasOpenedWith() throws Exception {
        // getOrderInfo derives its fields from these values: finalPrice 150000 minus useBalance
        // 20000 gives 130000, toPayAmount 13000000 is divided by 100 to 130000, and
        // transactionPrice 148000 passes through unchanged.
        Transaction transaction = new Transaction();
        transaction.setFinalPrice(150000);
        transaction.setUseBalance(20000);
        transaction.setTransactionPrice(148000);
        transaction.setToPayAmount(13000000);
        transaction.setCarId("5001");
        transaction.setOrderId("A100");
        open(transaction);

        JSONObject order = call("getOrderInfo", "{}");

        assertEquals(130000, order.getDouble("finalPrice"), 0.001);
        assertEquals(148000, order.getDouble("transactionPrice"), 0.001);
        assertEquals(130000, order.getInt("toPayAmount"));
        assertEquals("5001", order.getString("carId"));
        assertEquals("A100", order.getString("orderId"));
        // loanOrIOU comes back as 1 although nothing above sets it.
        assertEquals(1, order.getInt("loanOrIOU"));
    }

    @Test
    public void thePageSetsTheTitleBarAndMyGaragesButtonOpensTheListingScreen() throws Exception {
        JSBridgeActivity activity = open(null);
        TextView title = activity.findViewById(R.id.center_title);
        TextView action = activity.findViewById(R.id.actionbar_btn2);
        View help = activity.findViewById(R.id.actionbar_ck);

        // Called as the bridge would call it for a setTitle message, with a null third argument;
        // each call sets the title and decides the right-hand buttons, and an ordinary title hides
        // the action button.
        BridgeImpl.setTitle(JSBridgeActivity.webView, new JSONObject("{\"title\":\"保险订单\"}"), null);
        assertEquals("保险订单", title.getText().toString());
        assertEquals(View.GONE, action.getVisibility());

        BridgeImpl.setTitle(JSBridgeActivity.webView, new JSONObject("{\"title\":\"我的巡库\"}"), null);
        assertEquals(View.VISIBLE, help.getVisibility());

        // This title shows the action button with its own label, and tapping it starts
        // OutCarRegisterActivity.
        BridgeImpl.setTitle(JSBridgeActivity.webView, new JSONObject("{\"title\":\"我的车库\"}"), null);
        assertEquals("我的车库", title.getText().toString());
        assertEquals("上架", action.getText().toString());
        action.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OutCarRegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPaymentThePageStartsOpensThePayScreenAndReportsItsOutcomeOnce() throws Exception {
        JSBridgeActivity activity = open(null);

        // Sent with prompt() alone because the bridge does not reply until the payment ends;
        // opening PayMethodActivity is the only immediate effect.
        prompt("immediatelyToApply", "{\"money\":2000,\"payKind\":3,\"applyBal\":\"1\",\"loanApplyId\":\"L1\","
                + "\"carId\":\"5001\",\"goodName\":\"延保\",\"payDes\":\"延保服务费\"}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayMethodActivity.class.getName(), next.getComponent().getClassName());

        // what the pay screens broadcast when the payment ends
        LocalBroadcastHelper.getInstance(activity).sendBroadcast(new Intent("pay_fail"));
        // The failure broadcast releases the pending reply: payStatus 0, with the request's
        // applyBal echoed back.
        JSONObject outcome = answer();
        assertEquals(0, outcome.getInt("payStatus"));
        assertEquals("1", outcome.getString("applyBal"));

        // A success broadcast after the outcome was reported must not reply again; the last URL
        // stays the PAGE reload that answer() left.
        LocalBroadcastHelper.getInstance(activity).sendBroadcast(new Intent("pay_success"));
        SignedIn.settle();
        assertEquals(PAGE, shadowOf(JSBridgeActivity.webView).getLastLoadedUrl());
    }

    @Test
    public void backStepsBackThroughThePageHistoryBeforeClosing() {
        JSBridgeActivity activity = open(null);
        ShadowWebView web = shadowOf(JSBridgeActivity.webView);
        web.pushEntryToHistory(PAGE);
        web.pushEntryToHistory(PAGE + "&step=2");

        // With two history entries, the first back press calls goBack once and keeps the screen
        // open; the second press finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksOnThePagesOwnHostsLoadHereAndOthersOpenOutsideTheApp() {
        JSBridgeActivity activity = open(null);
        WebView web = JSBridgeActivity.webView;
        ShadowWebView shadow = shadowOf(web);

        // Links on the backend's host and on the page's own host are handled (true) by loading
        // them into this WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/crms/amount"));
        assertEquals(server.url() + "/crms/amount", shadow.getLastLoadedUrl());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "&step=2"));
        assertEquals(PAGE + "&step=2", shadow.getLastLoadedUrl());

        // A link on another host is also handled, but the WebView keeps its previous URL and an
        // ACTION_VIEW intent for the link is started instead.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/news"));
        assertEquals(PAGE + "&step=2", shadow.getLastLoadedUrl());
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.example.com/news", outside.getDataString());
    }

    @Test
    public void aMethodTheBridgeDoesNotHaveAnswersNothing() {
        open(null);
        WebView web = JSBridgeActivity.webView;

        // callJava returns null for a method the bridge lacks and loads no onFinish reply, so the
        // last URL is still PAGE.
        assertNull(JSBridge.callJava(web, "JSBridge://bridge:7/deleteAllOrders?{}"));
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
    }
}
