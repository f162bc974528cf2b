/*
 * Drives the car form's picker from end to end under Robolectric, against a freshly started
 * BackendStandIn. The test opens the form with the extras the order screen passes and taps its car
 * row. That launch is recorded as a request for a result, and the picker is built from that same
 * intent. Brand, series and model rows are tapped in turn. The picker's result is then handed back
 * to the form by hand through the shadow, because the two activities were built separately, and
 * the form's car text is checked.
 */
package com.aldalor.netauction.othercarsource.selectcarbase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.othercarsource.CarInfoActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** The transport order's car form: 选择爱车 walks brand → series → model and names the car on the form. */
@RunWith(RobolectricTestRunner.class)
public class SelectNewCarActivityTest {
    /**
     * Started before each test and stopped after it; the app reaches it only through
     * ApiUrls.apiHost.
     */
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        // Points the app's API host at this server, so the picker's brand, series and model lists
        // are served by it.
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        // Logging out before stopping leaves no signed-in user behind for the next test, which
        // starts its own server.
        AppContext.getInstance().logout();
        server.stop();
    }

    /**
     * Depth-first search of the view tree: true when this view or any descendant is a TextView
     * whose text equals wanted exactly, so a row whose text merely contains wanted does not match.
     */
    private static boolean shows(View view, String wanted) {
        if (view instanceof TextView && wanted.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), wanted)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the laid-out row of the list showing the text. */
    private static void tap(RecyclerView list, String wanted) {
        // Measuring and laying out the list by hand binds its rows as child views to search. The
        // width is fixed at 1080 px and the height may grow to 20000 px, so a long list lays out
        // many rows, but a row beyond that height would not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), wanted)) {
                list.getChildAt(i).performClick();
                // Settling after the click lets the next list, loaded because of this tap, be
                // present when the following tap searches its rows.
                SignedIn.settle();
                return;
            }
        }
        // Reached only when no laid-out row shows the exact text.
        throw new AssertionError("no row " + wanted);
    }

    @Test
    public void brandSeriesAndModelPickedInTurnNameTheCarOnTheForm() {
        // Signs in before the form opens, so the picker's requests run as this user.
        SignedIn.login("13800000001", "abc123");
        // what the order screen's 添加车辆 starts
        Intent add = new Intent(RuntimeEnvironment.getApplication(), CarInfoActivity.class)
                .putExtra("ISOLD", false).putExtra("CARINFOS", new ArrayList<>()).putExtra("INDEX", 0);
        // setup() carries the form through create, start and resume, so its views exist for the
        // click.
        CarInfoActivity form = Robolectric.buildActivity(CarInfoActivity.class, add).setup().get();
        form.findViewById(R.id.rl_selectcar).performClick();
        // The form's car row asks for the picker with a result request; the shadow records it
        // instead of launching it.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        SelectNewCarActivity picker = Robolectric.buildActivity(SelectNewCarActivity.class, request.intent).setup().get();
        // Lets the brand list load before the first tap looks for 丰田.
        SignedIn.settle();

        tap(picker.findViewById(R.id.recyclerView_brand), "丰田");
        tap(picker.findViewById(R.id.recyclerView_cartype), "卡罗拉");
        tap(picker.findViewById(R.id.recyclerView_carmodel), "2017款 1.2T CVT GL");
        // Picking the model finishes the picker; waiting for that ensures the result code and
        // intent are set before they are read.
        SignedIn.await(() -> picker.isFinishing());
        shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The form joins brand, series and model with single spaces.
        assertEquals("丰田 卡罗拉 2017款 1.2T CVT GL", ((TextView) form.findViewById(R.id.tv_car)).getText().toString());
    }
}
