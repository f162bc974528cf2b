package com.aldalor.netauction.core.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.activity.VipWebActivity;
import com.aldalor.netauction.account.mycenter.mytransaction.activity.trans.MyTransOrderActivity;
import com.aldalor.netauction.auctionhall.filter.AuctionBrandListActivity;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.NewCarModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import unnamed.LocalBroadcastHelper;

/** An H5 page opening native screens and other apps through the bridge (prompt("JSBridge://bridge:id/method?json")). */
@RunWith(RobolectricTestRunner.class)
public class BridgeNavigationTest {
    private static final String PAGE = "https://h5.stand-in.example/business/index?pageType=3";

    @After
    public void clearPage() {
        // JSBridgeActivity.webView is static; left set, it would hand the next test a view from an
        // activity that has finished.
        JSBridgeActivity.webView = null;
    }

    private static JSBridgeActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        JSBridgeActivity.startWithTransaction(caller, PAGE, "延保", false, null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(JSBridgeActivity.class, intent).setup().get();
    }

    /**
     * Sends a bridge call with callback id 9. The JsPromptResult's receiver does nothing, because
     * replies are read from the WebView's loaded URL instead.
     */
    private static void prompt(String method, String json) {
        WebView web = JSBridgeActivity.webView;
        shadowOf(web).getWebChromeClient().onJsPrompt(web, PAGE, "JSBridge://bridge:9/" + method + "?" + json, "",
                new JsPromptResult(result -> { }));
    }

    /**
     * Waits until the page loads an onFinish URL for callback 9, then cuts off the prefix and the
     * trailing ");". For example, javascript:JSBridge.onFinish('9', {"isExisted":false}); yields
     * {"isExisted":false}. Loading PAGE afterwards resets the last loaded URL, so a later wait
     * cannot match this same reply, and a test can check that no new reply arrived.
     */
    private static JSONObject answer() throws Exception {
        ShadowWebView shadow = shadowOf(JSBridgeActivity.webView);
        String prefix = "javascript:JSBridge.onFinish('9', ";
        SignedIn.await(() -> shadow.getLastLoadedUrl() != null && shadow.getLastLoadedUrl().startsWith(prefix));
        String url = shadow.getLastLoadedUrl();
        JSBridgeActivity.webView.loadUrl(PAGE);
        return new JSONObject(url.substring(prefix.length(), url.length() - ");".length()));
    }

    @Test
    public void thePageOpensALinkAnAgreementAndClosesIntoTheOrders() {
        JSBridgeActivity page = open();

        // openUrl starts VipWebActivity with the given address in its URL extra.
        prompt("openUrl", "{\"url\":\"https://h5.stand-in.example/vip/rights\"}");
        Intent link = shadowOf(page).getNextStartedActivity();
        assertEquals(VipWebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://h5.stand-in.example/vip/rights", link.getStringExtra("URL"));

        // gotoSignProtocol opens the agreement in another JSBridgeActivity.
        prompt("gotoSignProtocol", "{\"url\":\"https://h5.stand-in.example/protocol\",\"title\":\"委托协议\"}");
        Intent agreement = shadowOf(page).getNextStartedActivity();
        assertEquals(JSBridgeActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://h5.stand-in.example/protocol", agreement.getStringExtra("URL"));

        // closeWebView starts MyTransOrderActivity and finishes the page.
        prompt("closeWebView", "{}");
        assertEquals(MyTransOrderActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void thePageFindsAndLaunchesTheIcbcAppOnlyWhenItIsInstalled() throws Exception {
        JSBridgeActivity page = open();

        // While no matching app is registered, the check answers false and the launch call starts
        // nothing.
        prompt("isICBCExisted", "{}");
        assertFalse(answer().getBoolean("isExisted"));
        prompt("toLauncherICBC", "{}");
        assertNull(shadowOf(page).getNextStartedActivity());

        // Registers an activity in that package with a MAIN/LAUNCHER filter in the shadow package
        // manager, so that both the check and the launch now find it.
        ComponentName icbc = new ComponentName("com.icbc", "com.icbc.activity.main.MainActivity");
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(icbc);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(icbc, launcher);
        prompt("isICBCExisted", "{}");
        assertTrue(answer().getBoolean("isExisted"));
        prompt("toLauncherICBC", "{}");
        assertEquals("com.icbc", shadowOf(page).getNextStartedActivity().getComponent().getPackageName());

        // The download call opens the given URL with ACTION_VIEW.
        prompt("toDownloadICBC", "{\"url\":\"https://m.icbc.example/app\"}");
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("https://m.icbc.example/app"), download.getData());
    }

    @Test
    public void aPickedCarGoesToThePageOnceForEachTimeItAsked() throws Exception {
        JSBridgeActivity page = open();
        prompt("selectVehicleBrand", "{}");
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(AuctionBrandListActivity.class.getName(), picker.getComponent().getClassName());
        // The picker opens with from 6, and the page's request stays pending until the broadcast
        // below arrives.
        assertEquals(6, picker.getIntExtra("from", 0));

        // what the model list (CarModelsActivity, from 6) broadcasts when a model is tapped
        NewCarModel series = new NewCarModel();
        series.setBrandID("12");
        series.setModelId("345");
        series.setModelName("朗逸");
        CarModel model = new CarModel();
        model.setId(6789);
        model.setName("2016款 1.6L 自动舒适版");
        Intent picked = new Intent("select_car_brand").putExtra("carSeries", series).putExtra("model", model)
                .putExtra("selectBrand", "大众朗逸 2016款 1.6L 自动舒适版");
        // Sending the pick on select_car_brand answers the pending selectVehicleBrand call.
        LocalBroadcastHelper.getInstance(page).sendBroadcast(picked);

        // carSelect is the selectBrand text, brandId and modelId come from the series, typeId is
        // the model's id (6789), and seriesData is the series as JSON.
        JSONObject car = answer();
        assertEquals("大众朗逸 2016款 1.6L 自动舒适版", car.getString("carSelect"));
        assertEquals("12", car.getString("brandId"));
        assertEquals("345", car.getString("modelId"));
        assertEquals(6789, car.getInt("typeId"));
        assertEquals("朗逸", car.getJSONObject("seriesData").getString("modelName"));

        // a later pick the page did not ask for is not reported to it again
        LocalBroadcastHelper.getInstance(page).sendBroadcast(picked);
        // answer() reloaded PAGE, so a second reply would have replaced the last loaded URL. It
        // still equals PAGE, which shows the repeat pick was not sent to the page.
        SignedIn.settle();
        assertEquals(PAGE, shadowOf(JSBridgeActivity.webView).getLastLoadedUrl());
    }
}
