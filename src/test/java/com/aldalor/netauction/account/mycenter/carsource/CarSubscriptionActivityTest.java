/*
 * Checks that editing a saved subscription rule replaces it and does not add a second one. Setup
 * saves a 大众 朗逸 rule with brand and model ids through BuyerApi. The test opens the rule list,
 * CarSubscriptionEidtActivity, and taps 修改 on the first row. It swaps the brand by calling
 * onActivityResult directly, saves, and reopens the list, where a single rule must now be titled
 * 丰田. openRules and firstTitle both find the list by R.id.recyleview. Teardown clears the
 * personal-center singleton, logs out and stops the server.
 */
package com.aldalor.netauction.account.mycenter.carsource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.RuleBean;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.PersonalCenterManager;
import unnamed.RequestCallback;

/** Editing one car-source subscription rule: opened from the rule list, saved back to the server. */
@RunWith(RobolectricTestRunner.class)
public class CarSubscriptionActivityTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        SignedIn.login("13800000001", "abc123");
        // a rule for 大众 朗逸, saved the way the subscription screen saves it
        RuleBean.BrandAndModel model = new RuleBean.BrandAndModel();
        // The rule carries brand and model ids as well as names, so the edit screen has ids to
        // keep.
        model.setBrandId("1");
        model.setBrandName("大众");
        model.setModelId("11");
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
        SignedIn.await(() -> answer.get() != null);
        // A result code of 0 means the rule was stored, and every test relies on it.
        assertEquals(0, answer.get().getResultCode());
    }

    @After
    public void stopServer() {
        PersonalCenterManager.clearInstance();
        AppContext.getInstance().logout();
        server.stop();
    }

    private static CarSubscriptionEidtActivity openRules() {
        CarSubscriptionEidtActivity rules = Robolectric.buildActivity(CarSubscriptionEidtActivity.class).setup().get();
        RecyclerView list = rules.findViewById(R.id.recyleview);
        // The wait needs at least one laid-out child as well as items in the adapter, because
        // firstTitle and the test read getChildAt(0), which is null before layout.
        SignedIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return rules;
    }

    private static String firstTitle(Activity rules) {
        RecyclerView list = rules.findViewById(R.id.recyleview);
        // This reads the first laid-out child, which is the top rule only while the list is not
        // scrolled.
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_car_sub_title)).getText().toString();
    }

    @Test
    public void anEditedRuleKeepsItsIdAndReplacesTheBrandOnTheServer() {
        CarSubscriptionEidtActivity rules = openRules();
        RecyclerView list = rules.findViewById(R.id.recyleview);
        // tv_car_sub_update is the row's 修改 link, and its tap starts the edit screen.
        list.getChildAt(0).findViewById(R.id.tv_car_sub_update).performClick();
        CarSubscriptionActivity edit = SignedIn.open(rules, CarSubscriptionActivity.class);
        // The edit screen shows the rule as brand(model), filled from the rule that was tapped.
        assertEquals("大众(朗逸)", ((TextView) edit.findViewById(R.id.tv_brand_name)).getText().toString());

        // the brand page returns the models chosen on the model page
        CarModel corolla = new CarModel();
        corolla.setBrandId("2");
        corolla.setBrandname("丰田");
        corolla.setId(21);
        corolla.setName("卡罗拉");
        // The brand page is bypassed: its result, with request code 1 and a "models" list, goes
        // straight into onActivityResult.
        edit.onActivityResult(1, Activity.RESULT_OK, new Intent()
                .putExtra("models", new ArrayList<>(Collections.singletonList(corolla))));
        // The label now follows the returned model and no longer the saved one.
        assertEquals("丰田(卡罗拉)", ((TextView) edit.findViewById(R.id.tv_brand_name)).getText().toString());

        // On this screen tv_car_num is the control that saves the rule.
        edit.findViewById(R.id.tv_car_num).performClick();
        // The 修改成功 toast shows that the server answered the save.
        SignedIn.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // still one rule, now for 丰田
        CarSubscriptionEidtActivity again = openRules();
        // There is still one item, so the edit replaced the rule under its id and did not add a
        // new one.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.recyleview)).getAdapter().getItemCount());
        assertEquals("丰田", firstTitle(again));
    }
}
