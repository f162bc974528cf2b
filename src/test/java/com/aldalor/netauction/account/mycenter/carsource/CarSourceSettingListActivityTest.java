package com.aldalor.netauction.account.mycenter.carsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.CarModel;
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

/** 车源订阅 (older screen, opened by its manifest intent): the rules listed, 添加 saves a new rule. */
@RunWith(RobolectricTestRunner.class)
public class CarSourceSettingListActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        // Resetting the debouncer lets a click from an earlier test not block this test's
        // performClick calls.
        Debouncer.reset();
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        RuleBean.BrandAndModel model = new RuleBean.BrandAndModel();
        model.setBrandName("大众");
        model.setModelName("朗逸");
        RuleBean rule = new RuleBean();
        rule.setBrandModels(new ArrayList<>(Collections.singletonList(model)));
        AtomicReference<Result<?>> answer = new AtomicReference<>();
        BuyerApi.getInstance().addBuyerSubscription("test", rule, new RequestCallback<Result<?>>() {
            @Override
            public void onSuccess(Result<?> result) {
                answer.set(result);
            }
        });
        // Setup blocks until the server has answered, so the seeded rule exists before any screen
        // is built.
        SignedIn.await(() -> answer.get() != null);
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    @Test
    public void aRuleAddedWithABrandIsListedNextToTheExistingOne() {
        CarSourceSettingListActivity list = Robolectric.buildActivity(CarSourceSettingListActivity.class).setup().get();
        RecyclerView rows = ScreenViews.rows(list, 1);
        // Before the add, the list shows the seeded rule as brand and model joined by a space.
        assertTrue(ScreenViews.texts(rows.getChildAt(0)).toString(), ScreenViews.texts(rows.getChildAt(0)).contains("大众 朗逸"));

        // Robolectric only records started activities, so the test rebuilds the add screen from
        // the captured intent.
        list.findViewById(R.id.actionbar_btn2).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CarSourceSettingActivity.class.getName(), next.getComponent().getClassName());
        CarSourceSettingActivity add = Robolectric.buildActivity(CarSourceSettingActivity.class, next).setup().get();

        // the brand page hands back the models chosen on the model page
        add.findViewById(R.id.ll_brand_select).performClick();
        // The brand picker is started for a result; its intent is kept so that receiveResult can
        // be matched against it.
        Intent brandPage = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(BrandSelectActivity.class.getName(), brandPage.getComponent().getClassName());
        CarModel corolla = new CarModel();
        corolla.setBrandname("丰田");
        corolla.setBrandid("2");
        corolla.setModelname("卡罗拉");
        corolla.setExtcode("21");
        // The model page is skipped, and its answer is delivered as a "models" extra holding one
        // CarModel.
        shadowOf(add).receiveResult(brandPage, Activity.RESULT_OK,
                new Intent().putExtra("models", new ArrayList<>(Collections.singletonList(corolla))));
        // Each chosen model is written as brand>model followed by a comma, so one model gives
        // "丰田>卡罗拉,".
        assertEquals("丰田>卡罗拉,", ((android.widget.TextView) add.findViewById(R.id.tv_brand_name)).getText().toString());

        add.findViewById(R.id.btn_order).performClick();
        // The 订阅成功 toast shows that the save request came back.
        SignedIn.await(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        // After saving, the add screen reports RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());

        // A new list instance loads the rules again from the server, which proves the new rule was
        // stored there.
        CarSourceSettingListActivity again = Robolectric.buildActivity(CarSourceSettingListActivity.class).setup().get();
        RecyclerView after = ScreenViews.rows(again, 2);
        List<String> added = ScreenViews.texts(after.getChildAt(1));
        assertTrue(added.toString(), added.contains("丰田 卡罗拉"));
        // No age range is chosen in this test, yet the new row must show 0-11年.
        assertTrue(added.toString(), added.contains("0-11年"));
    }
}
