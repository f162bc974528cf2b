/*
 * Opens SelectCarTypeWebView for modelId 21 and checks that it loads the car-type page over https
 * with extCode=21. It then calls getCarType on the JavaScript interface registered on the WebView,
 * as the page would, passing one comma-separated record. The test expects the record to come back
 * as a CarTypeBean with result code 3, and the screen to be finishing.
 */
package com.rennevel.aldalor.module.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.rennevel.aldalor.core.model.CarTypeBean;
import com.rennevel.aldalor.netauction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 车型筛选 on the car-type web page: the page's choice comes back through its JS bridge as the CarType. */
@RunWith(RobolectricTestRunner.class)
public class SelectCarTypeWebViewTest {

    @Test
    public void theTypeThePageReportsIsReturnedWithItsEnvDisplacementAndGearbox() throws Exception {
        // what the detection form's 车型 row starts for the chosen series
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCarTypeWebView.class).putExtra("modelId", 21);
        SelectCarTypeWebView page = Robolectric.buildActivity(SelectCarTypeWebView.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("getCarType.do?extCode=21"));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://"));

        // Only the bridge object is known here, so getCarType is found and called reflectively;
        // setAccessible allows the call even when the declaring class isn't public.
        Object bridge = shadowOf(web).getJavascriptInterface("stub");
        java.lang.reflect.Method pick = bridge.getClass().getMethod("getCarType", String.class);
        pick.setAccessible(true);
        // Fields by position: 211 is the id, then the name, emission standard 国五, displacement
        // 1.2T and gearbox CVT, as the assertions below read them.
        pick.invoke(bridge, "211,2017款 1.2T CVT GL,国五,1.2T,CVT");

        assertEquals(3, shadowOf(page).getResultCode());
        CarTypeBean type = (CarTypeBean) shadowOf(page).getResultIntent().getSerializableExtra("CarType");
        assertEquals(211, type.getId());
        assertEquals("2017款 1.2T CVT GL", type.getName());
        assertEquals("国五", type.getEnvProStandard());
        assertEquals("1.2T", type.getEnginDisplacement());
        assertEquals("CVT", type.getSpeedChangeBox());
        // A pick closes the page by itself, so the caller gets the result with no further step.
        assertTrue(page.isFinishing());
    }
}
