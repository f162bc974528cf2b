/*
 * Tests that picking 不限品牌 in the older brand picker, after a brand and model were chosen, saves a
 * rule with no brand limit. It reuses CarSourceBrandModelTest's helpers to reach the new-rule form
 * and to replay picker results. It first picks a brand and its first model, then reopens the
 * picker and takes row 0. Row 0 must answer without opening the model picker. The rule count is
 * read before and after ordering, so exactly one new row is checked. Setup saves apiHost and
 * BASE_URL, and teardown restores both with the static user and the login.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevel.aldalor.netauction.R;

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

/** LEG-10's brand step: 不限品牌 in the older brand picker drops a model chosen before, so the rule has no brand limit. */
@RunWith(RobolectricTestRunner.class)
public class LegacyAnyBrandSubscriptionTest {
    private BackendStandIn server;
    private String baseUrl;
    /**
     * ApiUrls.apiHost as it was before the test, restored in stopServer.
     */
    private String apiHost;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        apiHost = ApiUrls.apiHost;
        ApiUrls.apiHost = server.url();
        baseUrl = AppGlobals.BASE_URL;
        AppGlobals.BASE_URL = server.url();
        new AppGlobals().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        PersonalActivity.currentUser = null;
        AppGlobals.BASE_URL = baseUrl;
        ApiUrls.apiHost = apiHost;
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * The adapter can be null before the list is first filled, which is why callers wait for it to
     * be non-null.
     */
    private static ListAdapter rows(CarSourceSettingListActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView().getAdapter();
    }

    @Test
    public void anyBrandPickedAfterAModelSubscribesWithoutABrandLimit() {
        PersonalActivity centre = CarSourceBrandModelTest.personalCentre();
        CarSourceSettingListActivity rules = CarSourceBrandModelTest.carSourceSettings(centre);
        SignedIn.await(() -> rows(rules) != null);
        // The rule count before ordering, so the saved list can be checked for exactly one more
        // row.
        int before = rows(rules).getCount();
        CarSourceSettingActivity form = CarSourceBrandModelTest.tap(rules, R.id.actionbar_btn2, CarSourceSettingActivity.class);
        TextView label = form.findViewById(R.id.text_brandName);

        // first a brand and its first model
        form.findViewById(R.id.lin_brandSelect).performClick();
        Intent asked = shadowOf(form).peekNextStartedActivityForResult().intent;
        BrandSelectActivity brands = SignedIn.open(form, BrandSelectActivity.class);
        ListView brandList = brands.findViewById(R.id.listview_brand);
        SignedIn.await(() -> brandList.getAdapter().getCount() > 1);
        int at = CarSourceBrandModelTest.brandRow(brandList, "大众");
        brandList.performItemClick(null, at, at);
        Intent askedModels = shadowOf(brands).peekNextStartedActivityForResult().intent;
        ModelSelectActivity models = SignedIn.open(brands, ModelSelectActivity.class);
        ListView modelList = ((PullToRefreshListView) models.findViewById(R.id.listview)).getRefreshableView();
        SignedIn.await(() -> modelList.getAdapter().getCount() > modelList.getHeaderViewsCount());
        int first = modelList.getHeaderViewsCount();
        modelList.performItemClick(null, first, first);
        models.findViewById(R.id.btn_ok).performClick();
        CarSourceBrandModelTest.answer(brands, askedModels, models);
        CarSourceBrandModelTest.answer(form, asked, brands);
        // The label after a brand and model, checked later to end with the comma that form adds.
        String chosen = label.getText().toString();

        // then 不限品牌, the picker's first row: it answers at once, without the model screen
        shadowOf(form).clearNextStartedActivities();
        form.findViewById(R.id.lin_brandSelect).performClick();
        // asked now holds the second request, so the result is replayed as the answer to it.
        asked = shadowOf(form).peekNextStartedActivityForResult().intent;
        BrandSelectActivity again = SignedIn.open(form, BrandSelectActivity.class);
        ListView list = again.findViewById(R.id.listview_brand);
        SignedIn.await(() -> list.getAdapter().getCount() > 1);
        // getView with a null convertView renders row 0 fresh, just to read its title.
        assertEquals("不限品牌", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
        list.performItemClick(null, 0, 0);
        // No screen may start from row 0, unlike a named brand, which opens the model picker.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        CarSourceBrandModelTest.answer(form, asked, again);
        assertEquals(true, chosen.endsWith(","));
        // The form shows 全部品牌 while the saved rule's row shows 不限品牌.
        assertEquals("全部品牌", label.getText().toString());

        form.findViewById(R.id.btn_order).performClick();
        SignedIn.settle();
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        CarSourceSettingListActivity after = CarSourceBrandModelTest.carSourceSettings(centre);
        ListView saved = ((PullToRefreshListView) after.findViewById(R.id.listview)).getRefreshableView();
        // The count must reach exactly before + 1. The last row is then read as the new rule, so
        // the list is assumed to add new rules at its end.
        SignedIn.await(() -> saved.getAdapter() != null && saved.getAdapter().getCount() == before + 1);
        android.view.View row = saved.getAdapter().getView(saved.getAdapter().getCount() - 1, null, saved);
        assertEquals("不限品牌", ((TextView) row.findViewById(R.id.text_brand)).getText().toString());
    }
}
