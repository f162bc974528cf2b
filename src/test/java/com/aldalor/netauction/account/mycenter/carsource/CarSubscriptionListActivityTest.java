package com.aldalor.netauction.account.mycenter.carsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.framework.view.pullrefresh.PullToRefreshListView;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.RuleBean;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.PersonalCenterManager;
import unnamed.RequestCallback;

/** 我的订阅: one tab of matching cars per subscription rule, or an empty state without rules. */
@RunWith(RobolectricTestRunner.class)
public class CarSubscriptionListActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        Debouncer.reset();
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    private static void subscribe(String brandId, String brandName) {
        RuleBean.BrandAndModel brand = new RuleBean.BrandAndModel();
        brand.setBrandId(brandId);
        brand.setBrandName(brandName);
        RuleBean rule = new RuleBean();
        rule.setBrandModels(new ArrayList<>(Collections.singletonList(brand)));
        AtomicReference<Result<?>> answer = new AtomicReference<>();
        BuyerApi.getInstance().addBuyerSubscription("test", rule, new RequestCallback<Result<?>>() {
            @Override
            public void onSuccess(Result<?> result) {
                answer.set(result);
            }
        });
        SignedIn.await(() -> answer.get() != null);
        // A result code of 0 means the rule exists before the screen loads.
        assertEquals(0, answer.get().getResultCode());
    }

    @Test
    public void eachRuleGetsATabNamedByItsBrand() {
        subscribe("1", "大众");
        subscribe("2", "丰田");
        // as the home page's 订阅 entry opens it
        CarSubscriptionListActivity subs = Robolectric.buildActivity(CarSubscriptionListActivity.class).setup().get();
        ViewPager pager = subs.findViewById(R.id.view_pager);
        // There is one pager page per rule, so two rules give a count of 2.
        SignedIn.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        SignedIn.settle();
        assertEquals(View.VISIBLE, subs.findViewById(R.id.ll_content).getVisibility());
        View tabs = subs.findViewById(R.id.tab);
        assertNotNull(ScreenViews.withText(tabs, "大众"));
        assertNotNull(ScreenViews.withText(tabs, "丰田"));

        // 编辑 starts the rule list screen.
        subs.findViewById(R.id.tv_edit).performClick();
        Intent edit = ScreenViews.next(subs);
        assertEquals(CarSubscriptionEidtActivity.class.getName(), edit.getComponent().getClassName());
    }

    /** A finished screen's result, handed back to the screen that started it for one. */
    private static void returnResult(Activity to, Activity finished) {
        // Only a finished screen has a final result to pass on.
        assertTrue(finished.isFinishing());
        // The finished screen's own starting intent is passed as the request, so Robolectric
        // matches it to the receiver's startActivityForResult and delivers its result code and
        // data.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        SignedIn.settle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aRuleOfBrandAndSeriesIsAddedFromTheHomePageAndListed() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        main.getCurrentFragment().getView().findViewById(R.id.rl_entry_sub).performClick();
        CarSubscriptionListActivity subs = SignedIn.open(main, CarSubscriptionListActivity.class);
        // The new account has no rules, so the empty state shows first.
        SignedIn.await(() -> subs.findViewById(R.id.ll_car_sub_empty).getVisibility() == View.VISIBLE);
        subs.findViewById(R.id.fl_add_sub_empty).performClick();
        CarSubscriptionActivity add = SignedIn.open(subs, CarSubscriptionActivity.class);

        // 品牌 → 奥迪 (the seed's A4L) → its series from the stand-in's catalogue
        add.findViewById(R.id.ll_brand_select).performClick();
        BrandSelectActivity brands = SignedIn.open(add, BrandSelectActivity.class);
        ListView brandList = brands.findViewById(R.id.listview_brand);
        SignedIn.await(() -> brandList.getAdapter().getCount() == 8);
        int audi = 0;
        // Scans the adapter for 奥迪's position; if no item is 奥迪, the scan runs past the end and
        // the test fails there.
        while (!"奥迪".equals(((Brand) brandList.getAdapter().getItem(audi)).getName())) {
            audi++;
        }
        // a finger on 奥迪's row, shown whole on the phone's window
        View audiRow = brandList.getChildAt(audi - brandList.getFirstVisiblePosition());
        assertTrue(ScreenViews.shownWhole(audiRow));
        ScreenViews.fingerTap(brands, audiRow);
        // a list clicks a quick tap's row once the row has shown pressed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        ModelSelectActivity series = SignedIn.open(brands, ModelSelectActivity.class);
        // the tapped brand, and it alone, shows its tick
        for (int i = 0; i < brandList.getChildCount(); i++) {
            ImageView tick = brandList.getChildAt(i).findViewById(R.id.img_tick);
            boolean ticked = tick.isShown() && tick.getWidth() > 0 && tick.getHeight() > 0 && tick.getDrawable() != null;
            int position = brandList.getFirstVisiblePosition() + i;
            // For each visible row, the tick must show exactly when it is 奥迪's row; the brand name
            // is the failure message.
            assertEquals(((Brand) brandList.getItemAtPosition(position)).getName(), position == audi, ticked);
        }
        ListView seriesList = ((PullToRefreshListView) series.findViewById(R.id.listview)).getRefreshableView();
        // Header and footer views are left out of the count, so the 2 rows are 全部车系 and A4L.
        SignedIn.await(() -> seriesList.getAdapter().getCount() - seriesList.getHeaderViewsCount() - seriesList.getFooterViewsCount() == 2);
        // row 0 is 全部车系, then the brand's one series
        int a4l = seriesList.getHeaderViewsCount() + 1;
        seriesList.performItemClick(null, a4l, seriesList.getAdapter().getItemId(a4l));
        series.findViewById(R.id.btn_ok).performClick();
        // Results go back from series to brands, then from brands to the add screen, the reverse
        // of the order in which the screens opened.
        returnResult(brands, series);
        returnResult(add, brands);
        // The label is brand(series).
        assertEquals("奥迪(A4L)", ((TextView) add.findViewById(R.id.tv_brand_name)).getText().toString());

        add.findViewById(R.id.tv_car_num).performClick();
        // Saving finishes the add screen, and only then does it have a result to hand back.
        SignedIn.await(add::isFinishing);
        returnResult(subs, add);
        // The returned result makes the list reload and show content with an 奥迪 tab.
        SignedIn.await(() -> subs.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        assertNotNull(ScreenViews.withText(subs.findViewById(R.id.tab), "奥迪"));
        subs.findViewById(R.id.tv_edit).performClick();
        CarSubscriptionEidtActivity rules = SignedIn.open(subs, CarSubscriptionEidtActivity.class);
        RecyclerView list = rules.findViewById(R.id.recyleview);
        SignedIn.await(() -> list.getChildCount() == 1);
        String label = ((TextView) list.getChildAt(0).findViewById(R.id.tv_car_sub_label)).getText().toString();
        // The rule's label starts with the brand, a full-width space, then the series.
        assertTrue(label, label.startsWith("奥迪　A4L"));
    }

    @Test
    public void withoutRulesTheEmptyStateOffersToAddOne() {
        CarSubscriptionListActivity subs = Robolectric.buildActivity(CarSubscriptionListActivity.class).setup().get();
        // the answer hides the content and shows the empty state
        SignedIn.await(() -> subs.findViewById(R.id.ll_content).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, subs.findViewById(R.id.ll_car_sub_empty).getVisibility());

        subs.findViewById(R.id.fl_add_sub_empty).performClick();
        Intent add = ScreenViews.next(subs);
        // The empty state's add button starts the same add screen the rules page uses.
        assertEquals(CarSubscriptionActivity.class.getName(), add.getComponent().getClassName());
    }
}
