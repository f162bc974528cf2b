/*
 * Checks the three tabs of SubFollowFragment against a BackendStandIn server that is started for
 * each test, with ApiUrls.apiHost pointed at it. Each test signs in through SignedIn.mainScreen
 * and adds the fragment to the main screen's content view with commitNow. It then reads the item
 * titles of each tab's list through titles. The first test sets up a subscription rule and a
 * followed car through BuyerApi before the fragment loads. The other tests cover the recommended
 * tab without its add placeholder, a failing subscription load, and the add-subscription button on
 * an empty tab. After each test the personal center instance is cleared, the user is logged out
 * and the server is stopped.
 */
package com.aldalor.netauction.account.mycenter.myfollows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.framework.view.pullrefresh.PullToRefreshRecycleView;
import com.aldalor.framework.view.tablayout.TabLayout;
import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.account.mycenter.carsource.CarSubscriptionListActivity;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.RuleBean;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.PersonalCenterManager;
import unnamed.RequestCallback;

/**
 * 好车推荐 / 我的订阅 / 我的关注 tabs. Nothing hosts SubFollowFragment, so it is put on the main screen,
 * where its 好车推荐 tab expects to live (RecommendFragment looks for a HomeFragment parent).
 */
@RunWith(RobolectricTestRunner.class)
public class SubFollowFragmentTest {
    /**
     * A server for each test; a handler registered on it applies to this test only.
     */
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        Debouncer.reset();
        server = BackendStandIn.start(0);
        // Every API request built after this line goes to this server, so it is set before any
        // screen or BuyerApi call is made.
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        // Clears the cached manager and the login first, so that the next test's sign-in starts
        // from nothing; the server is stopped last.
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * Runs one request and waits until its callback has a result, then requires resultCode 0; only
     * onSuccess records an answer, so a request that fails never sets it.
     */
    private static void answered(java.util.function.Consumer<RequestCallback<Result<?>>> request) {
        AtomicReference<Result<?>> answer = new AtomicReference<>();
        request.accept(new RequestCallback<Result<?>>() {
            @Override
            public void onSuccess(Result<?> result) {
                answer.set(result);
            }
        });
        SignedIn.await(() -> answer.get() != null);
        assertEquals(0, answer.get().getResultCode());
    }

    /**
     * Waits until the tab's adapter holds at least n items; with n = 0 it only needs an adapter to
     * be present.
     */
    private static List<String> titles(Fragment tab, int n) {
        RecyclerView list = ((PullToRefreshRecycleView) tab.getView().findViewById(R.id.recycle_view)).getRefreshableView();
        SignedIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        // The list is measured 1080 pixels wide and up to 6000 tall, then laid out, so that it
        // creates child views for the items it shows; children without an item_title view are
        // skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.item_title);
            if (title != null) {
                titles.add(((android.widget.TextView) title).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void theTabsShowRecommendedSubscribedAndFollowedCars() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        RuleBean.BrandAndModel toyota = new RuleBean.BrandAndModel();
        toyota.setBrandName("丰田");
        RuleBean rule = new RuleBean();
        rule.setBrandModels(new ArrayList<>(Collections.singletonList(toyota)));
        // The Toyota rule and the follow of car 5003 are stored before the fragment exists, so its
        // subscription and follow tabs load them.
        answered(callback -> BuyerApi.getInstance().addBuyerSubscription("test", rule, callback));
        answered(callback -> BuyerApi.getInstance().follow("test", "1", "5003", callback));

        SubFollowFragment tabs = new SubFollowFragment();
        // commitNow attaches the fragment at once, so getView and the tab layout can be read on
        // the next lines.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        SignedIn.settle();
        TabLayout tabLayout = tabs.getView().findViewById(R.id.tab);
        assertEquals(3, tabLayout.getTabCount());
        assertEquals("我的订阅", tabLayout.getTabAt(1).getText().toString());

        // 好车推荐: every car, those on sale first
        List<String> recommended = titles(tabs.fragments.get(0), 4);
        assertEquals(4, recommended.size());
        assertTrue(recommended.toString(), recommended.get(3).startsWith("别克"));

        tabLayout.getTabAt(1).select();
        SignedIn.settle();
        List<String> subscribed = titles(tabs.fragments.get(1), 1);
        // Only the car matching the 丰田 rule appears under the subscription.
        assertEquals(Collections.singletonList("丰田 卡罗拉 2017款 1.2T CVT GL"), subscribed);

        tabLayout.getTabAt(2).select();
        SignedIn.settle();
        List<String> followed = titles(tabs.fragments.get(2), 1);
        assertEquals(Collections.singletonList("本田 思域 2018款 220TURBO CVT"), followed);
    }

    @Test
    public void recommendedCarsComeWithoutTheEmptyPlaceholder() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        SubFollowFragment tabs = new SubFollowFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        SignedIn.settle();
        assertEquals(4, titles(tabs.fragments.get(0), 4).size());
        // With recommendations present, the recommended tab has no add placeholder button at all.
        assertNull(tabs.fragments.get(0).getView().findViewById(R.id.btn_add_recommend));
    }

    @Test
    public void aSubscriptionListTheServerFailsToLoadSaysSo() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        // The handler throws, and the screen reports this to the user with a toast for response
        // code 500.
        server.register("loadSubscriptions", call -> {
            throw new IllegalStateException("订阅库不可用");
        });
        SubFollowFragment tabs = new SubFollowFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        SignedIn.settle();
        ((TabLayout) tabs.getView().findViewById(R.id.tab)).getTabAt(1).select();
        SignedIn.await(() -> ShadowToast.showedToast("响应码错误[500]~"));
    }

    @Test
    public void withoutRulesTheSubscriptionTabOffersToAddOne() {
        MainActivity main = SignedIn.mainScreen("13800000001", "abc123");
        SubFollowFragment tabs = new SubFollowFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        SignedIn.settle();
        TabLayout tabLayout = tabs.getView().findViewById(R.id.tab);
        tabLayout.getTabAt(1).select();
        SignedIn.settle();

        View page = tabs.fragments.get(1).getView();
        // Calling titles inside the wait re-runs layout on each check, so the add button's shown
        // state reflects the loaded page; isShown also requires every parent to be visible.
        SignedIn.await(() -> {
            titles(tabs.fragments.get(1), 0);
            return page.findViewById(R.id.btn_add_sub) != null && page.findViewById(R.id.btn_add_sub).isShown();
        });
        // Clears earlier starts so that the next started activity is the one this button opens.
        shadowOf(main).clearNextStartedActivities();
        page.findViewById(R.id.btn_add_sub).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CarSubscriptionListActivity.class.getName(), next.getComponent().getClassName());
    }
}
