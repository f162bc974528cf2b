package com.aldalor.netauction.account.mycenter.carsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.RuleBean;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.CarSearchFilter;
import unnamed.PersonalCenterManager;
import unnamed.RequestCallback;

/** 我的订阅 rules: the list of the user's car-source subscriptions and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class CarSubscriptionEidtActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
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

    /** A rule for one brand's 全部车系, saved the way the subscription screen saves it. */
    private static void subscribe(String brandId, String brandName) {
        RuleBean.BrandAndModel brand = new RuleBean.BrandAndModel();
        brand.setBrandId(brandId);
        brand.setBrandName(brandName);
        brand.setModelId("0");
        brand.setModelName("全部车系");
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
        // A result code of 0 means the rule was stored before any screen asks for it.
        assertEquals(0, answer.get().getResultCode());
    }

    private static CarSubscriptionEidtActivity openRules() {
        CarSubscriptionEidtActivity rules = Robolectric.buildActivity(CarSubscriptionEidtActivity.class).setup().get();
        RecyclerView list = rules.findViewById(R.id.recyleview);
        // The wait is only for adapter items, not laid-out rows, which is why titles runs the
        // looper before it reads children.
        SignedIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return rules;
    }

    private static List<String> titles(Activity rules) {
        // Runs main-looper work due within the next 20 ms, so rows rebound after a change are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView list = rules.findViewById(R.id.recyleview);
        List<String> titles = new ArrayList<>();
        // Only laid-out children are read, so the list holds the titles on screen; rules scrolled
        // out of view are missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_car_sub_title);
            // Children without a title view are skipped.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theRulesAreListedAndADeletedOneIsGoneFromTheServerToo() {
        subscribe("1", "大众");
        subscribe("2", "丰田");
        CarSubscriptionEidtActivity rules = openRules();
        // The rules are listed in the order they were subscribed.
        assertEquals(List.of("大众", "丰田"), titles(rules));

        RecyclerView list = rules.findViewById(R.id.recyleview);
        ScreenViews.fingerTap(rules, list.getChildAt(0).findViewById(R.id.tv_car_sub_del));
        // The tap on the row's delete opens a confirm dialog, taken here as the latest dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除该订阅规则?", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        // the close icon top right, then the question, its words, and 取消 left of 确定 in one row
        View close = confirm.findViewById(R.id.close), title = confirm.findViewById(R.id.tv_title), cancel = confirm.findViewById(R.id.tv_cancel);
        // From top to bottom the order must be: the close icon, the question, its content, then
        // the button row.
        ScreenViews.assertTopDown(close, title, confirm.findViewById(R.id.tv_content), cancel);
        ScreenViews.assertLeftToRight(cancel, confirm.findViewById(R.id.tv_confirm));
        // The title's right edge meets the close icon's right edge.
        assertEquals(ScreenViews.inWindow(title).right, ScreenViews.inWindow(close).right);
        ScreenViews.fingerTap(confirm, confirm.findViewById(R.id.tv_confirm));
        // The test waits until the row is gone from the screen before it checks which one is left.
        SignedIn.await(() -> titles(rules).size() == 1);

        assertEquals(List.of("丰田"), titles(rules));
        // After a delete the screen sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(rules).getResultCode());
        // A newly opened screen loads from the server, which shows the delete reached the server
        // and did not only change the adapter.
        assertEquals(List.of("丰田"), titles(openRules()));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void onASmallPhoneTheThirdRulesEditIsReachedByFinger() {
        subscribe("1", "大众");
        subscribe("2", "丰田");
        // Three rules on a 320x470dp screen; in this test the third one needs finger drags before
        // its 修改 is shown whole.
        subscribe("3", "本田");
        // 我的订阅's 编辑, tapped by finger
        CarSubscriptionListActivity subs = Robolectric.buildActivity(CarSubscriptionListActivity.class).setup().get();
        // The test waits for 编辑 to be shown before it taps, since a finger tap needs a laid-out,
        // visible target.
        SignedIn.await(() -> subs.findViewById(R.id.tv_edit).isShown());
        ScreenViews.fingerTap(subs.getWindow().getCallback(), subs.findViewById(R.id.tv_edit));
        CarSubscriptionEidtActivity rules = SignedIn.open(subs, CarSubscriptionEidtActivity.class);
        RecyclerView list = rules.findViewById(R.id.recyleview);
        SignedIn.await(() -> list.getAdapter().getItemCount() == 3);

        // a finger drags up from low on the screen until 本田's 修改 shows whole
        Window.Callback screen = rules.getWindow().getCallback();
        View decor = rules.getWindow().getDecorView();
        // Drags run down the middle of the window.
        float x = decor.getWidth() / 2f;
        // Each drag starts at 80% of the window height and moves up 200 px; on a 1000 px window
        // that is 800 to 600.
        float from = decor.getHeight() * 0.8f;
        // The list is dragged at most six times, and dragging stops as soon as 本田's 修改 is whole;
        // if it never is, the asserts below fail.
        for (int drag = 0; drag < 6 && !shownWhole(list, "本田"); drag++) {
            ScreenViews.fingerDrag(screen, x, from, from - 200);
        }
        // All three titles are on screen after the drags.
        assertEquals(List.of("大众", "丰田", "本田"), titles(rules));
        View update = ScreenViews.rowOf(ScreenViews.withText(list, "本田")).findViewById(R.id.tv_car_sub_update);
        assertTrue(ScreenViews.shownWhole(update));
        ScreenViews.fingerTap(screen, update);
        Intent edit = ScreenViews.next(rules);
        assertEquals(CarSubscriptionActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries a CarSearchFilter under "filter", and its first car model names
        // the tapped rule's brand.
        assertEquals("本田", ((CarSearchFilter) edit.getSerializableExtra("filter")).getCarModels().get(0).getBrandname());
    }

    /**
     * False while 本田's row is not laid out, which keeps the drag loop going.
     */
    private static boolean shownWhole(RecyclerView list, String brand) {
        TextView title = ScreenViews.withText(list, brand);
        return title != null && ScreenViews.shownWhole(ScreenViews.rowOf(title).findViewById(R.id.tv_car_sub_update));
    }
}
