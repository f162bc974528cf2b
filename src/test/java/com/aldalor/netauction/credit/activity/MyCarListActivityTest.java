package com.aldalor.netauction.credit.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.logistics.StandInSession;
import com.aldalor.netauction.zhichedai.activity.OutCarRegisterActivity;
import com.google.gson.JsonObject;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的车库: the off-platform cars registered for a 置车贷 loan, from the loan account. */
@RunWith(RobolectricTestRunner.class)
public class MyCarListActivityTest {
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
    }

    @After
    public void signOut() {
        session.close();
    }

    /** A car as 登记车辆 (OutCarRegisterActivity) sends it. */
    private JsonObject register(String vin) throws Exception {
        JsonObject car = new JsonObject();
        car.addProperty("frameNum", vin);
        car.addProperty("brandId", "3");
        car.addProperty("brandName", "大众");
        car.addProperty("seriesId", "31");
        car.addProperty("carName", "大众 帕萨特");
        car.addProperty("mileage", "3.2");
        car.addProperty("transPrice", "132000");
        return session.call("addHisCar", car);
    }

    private MyCarListActivity garage() {
        MyLoanActivity account = Robolectric.buildActivity(MyLoanActivity.class).setup().get();
        account.findViewById(R.id.out_car_list).performClick();
        return StandInSession.open(account, MyCarListActivity.class);
    }

    @Test
    public void aRegisteredCarWaitsForReviewAndOpensForCompletion() throws Exception {
        assertEquals(0, register("LSVAU033512345678").get("resultCode").getAsInt());
        MyCarListActivity garage = garage();
        await(() -> StandInSession.texts(garage).contains("大众 帕萨特"));
        assertTrue(StandInSession.texts(garage), StandInSession.texts(garage).contains("大众 帕萨特|待审核|"));

        View row = StandInSession.withText(garage.getWindow().getDecorView(), "大众 帕萨特");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent complete = shadowOf(garage).getNextStartedActivity();
        assertEquals(OutCarRegisterActivity.class.getName(), complete.getComponent().getClassName());
        assertTrue(complete.getStringExtra("carId").length() > 0);
    }

    @Test
    public void theTitleButtonRegistersANewCar() {
        MyCarListActivity garage = garage();
        StandInSession.withText(garage.getWindow().getDecorView(), "上架").performClick();
        Intent fresh = shadowOf(garage).getNextStartedActivity();
        assertEquals(OutCarRegisterActivity.class.getName(), fresh.getComponent().getClassName());
        assertEquals("", fresh.getStringExtra("carId"));
    }
}
