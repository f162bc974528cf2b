/*
 * Tests a car-source subscription limited to one model. The path runs from the auction hall's
 * header to 个人中心, then the rule list, the new-rule form, the brand picker and the model picker.
 * Static helpers here open screens by tapping, find a brand's row and hand a finished picker's
 * result back to the screen that started it. LegacyAnyBrandSubscriptionTest reuses these helpers.
 * Results are replayed by hand in nested order, the model picker to the brand picker first, then
 * the brand picker to the form. Teardown resets PersonalActivity.currentUser, BASE_URL and the
 * login.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import static com.aldalor.netauction.logistics.StandInSession.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Brand;
import com.rennevel.aldalor.netauction.bean.CarModel;
import com.rennevel.aldalor.netauction.ui.auction.MainAuctionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppGlobals;

/** IC-8: a car-source subscription limited to one model chosen through the brand and model pickers. */
@RunWith(RobolectricTestRunner.class)
public class CarSourceBrandModelTest {
    private BackendStandIn server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        baseUrl = AppGlobals.BASE_URL;
        AppGlobals.BASE_URL = server.url();
        new AppGlobals().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // A static field, reset so its value does not carry into the next test run in the same
        // JVM.
        PersonalActivity.currentUser = null;
        AppGlobals.BASE_URL = baseUrl;
        AppContext.getInstance().logout();
        server.stop();
    }

    /** The older route to the car-source rules: log in, then 个人中心 from the auction hall's header. */
    static PersonalActivity personalCentre() {
        MainAuctionActivity auction = SignedIn.legacyAuctionHall("13800000001", "abc123");
        // The hall's right header button leads to the personal centre.
        return tap(auction, R.id.imageButton_header_right, PersonalActivity.class);
    }

    /** 个人中心's 车源设置: the list of car-source rules, where 新增 adds one. */
    static CarSourceSettingListActivity carSourceSettings(PersonalActivity centre) {
        return tap(centre, R.id.lin_carSourceSetting, CarSourceSettingListActivity.class);
    }

    /** Taps the view and returns the screen it opens, built and shown. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> next) {
        // Clearing the recorded starts first means only the start caused by this click is left
        // when SignedIn.open looks.
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(id).performClick();
        return SignedIn.open(from, next);
    }

    /** The row of the named brand in the older brand picker (its brands come by letter). */
    static int brandRow(ListView brandList, String name) {
        // Starts at 1, skipping row 0, which LegacyAnyBrandSubscriptionTest shows is 不限品牌. Each
        // later row is cast to Brand and compared by getName.
        for (int i = 1; i < brandList.getAdapter().getCount(); i++) {
            if (name.equals(((Brand) brandList.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        throw new AssertionError("no brand " + name);
    }

    /** Hands the finished screen's result back to the screen that asked for it. */
    static void answer(Activity asker, Intent asked, Activity answering) {
        // Waits until the answering screen finishes, then replays its result code and intent into
        // the asker as the answer to the asked intent. It settles last so the asker's result
        // handling runs before callers read its views.
        SignedIn.await(answering::isFinishing);
        shadowOf(asker).receiveResult(asked, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
        SignedIn.settle();
    }

    @Test
    public void aModelPickedThroughTheBrandListLimitsTheSubscription() {
        PersonalActivity centre = personalCentre();
        CarSourceSettingListActivity rules = carSourceSettings(centre);
        CarSourceSettingActivity form = tap(rules, R.id.actionbar_btn2, CarSourceSettingActivity.class);

        form.findViewById(R.id.lin_brandSelect).performClick();
        // Peeking leaves the start recorded for SignedIn.open, and the intent is kept so answer()
        // can match the result to the request.
        Intent askedBrand = shadowOf(form).peekNextStartedActivityForResult().intent;
        BrandSelectActivity brands = SignedIn.open(form, BrandSelectActivity.class);
        ListView brandList = brands.findViewById(R.id.listview_brand);
        // More than one row means brands have loaded beyond the first row that brandRow skips.
        SignedIn.await(() -> brandList.getAdapter().getCount() > 1);
        int at = brandRow(brandList, "大众");
        Brand brand = (Brand) brandList.getAdapter().getItem(at);
        brandList.performItemClick(null, at, at);
        Intent askedModels = shadowOf(brands).peekNextStartedActivityForResult().intent;
        ModelSelectActivity models = SignedIn.open(brands, ModelSelectActivity.class);

        models.findViewById(R.id.btn_ok).performClick();
        // Tapping OK with no model chosen must only toast and leave the picker open.
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        ListView modelList = ((PullToRefreshListView) models.findViewById(R.id.listview)).getRefreshableView();
        // Header views occupy the first adapter positions, so the first model sits at
        // getHeaderViewsCount(); with one header that is position 1.
        SignedIn.await(() -> modelList.getAdapter().getCount() > modelList.getHeaderViewsCount());
        int first = modelList.getHeaderViewsCount();
        CarModel model = (CarModel) modelList.getAdapter().getItem(first);
        modelList.performItemClick(null, first, first);
        models.findViewById(R.id.btn_ok).performClick();
        // The model picker is answered first, because the brand picker is waited on to finish
        // after it receives the model.
        answer(brands, askedModels, models);
        answer(form, askedBrand, brands);
        // The form's label reads the brand, '>', the model and a trailing comma, e.g. 大众>X, for a
        // picked model X.
        assertEquals(brand.getName() + ">" + model.getModelname() + ",",
                ((TextView) form.findViewById(R.id.text_brandName)).getText().toString());

        form.findViewById(R.id.btn_order).performClick();
        SignedIn.settle();
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        // The same centre reopens the rule list, which must come to show the new rule's model
        // name.
        CarSourceSettingListActivity again = carSourceSettings(centre);
        SignedIn.await(() -> texts(again).contains(model.getModelname()));
    }
}
