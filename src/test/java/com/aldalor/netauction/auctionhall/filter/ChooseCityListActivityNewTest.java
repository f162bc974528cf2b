package com.aldalor.netauction.auctionhall.filter;

import static com.aldalor.netauction.auctionhall.HallRoute.carList;
import static com.aldalor.netauction.auctionhall.HallRoute.titles;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.auctionhall.HallRoute;
import com.aldalor.netauction.auctionhall.MainActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** The hall's city label: choosing a city lists only the cars of that city and names it on the label. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityListActivityNewTest {
    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    /** Lays out every list inside the view (the city grids sit inside the group list's rows). */
    private static void layOut(View view) {
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 1080, view.getMeasuredHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                layOut(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The list item (a direct child of some list) holding a text view with the id whose text starts so. */
    private static View item(View view, int id, String wanted) {
        if (view.getId() == id && view instanceof TextView && ((TextView) view).getText().toString().startsWith(wanted)) {
            View item = view;
            while (!(item.getParent() instanceof RecyclerView)) {
                item = (View) item.getParent();
            }
            return item;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = item(((ViewGroup) view).getChildAt(i), id, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aChosenCityCutsTheHallToItsCarsAndNamesTheLabel() {
        MainActivity main = HallRoute.hall("13800000001", "abc123");
        // the phone lets the app locate it (else the page waits for the permission answer)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        TextView label = main.getCurrentFragment().getView().findViewById(R.id.leftButton1);
        assertEquals("全国", label.getText().toString());
        label.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChooseCityListActivityNew.class.getName(), request.intent.getComponent().getClassName());
        ChooseCityListActivityNew cities = Robolectric.buildActivity(ChooseCityListActivityNew.class, request.intent)
                .setup().get();
        // locating starts 100 ms after the page opens; the city lists load once it answers
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        SignedIn.settle();
        // nothing located and no history yet: the city is picked from the 字母 tab
        cities.findViewById(R.id.tv_select_by_Letter).performClick();
        SignedIn.settle();
        RecyclerView groups = cities.findViewById(R.id.listview_brand);
        layOut(groups);

        item(groups, R.id.tv_city_name, "上海").performClick();
        SignedIn.settle();
        cities.findViewById(R.id.tv_see_select_result).performClick();
        shadowOf(main).receiveResult(request.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        SignedIn.settle();

        assertArrayEquals(new String[]{"丰田 卡罗拉 2017款 1.2T CVT GL"}, titles(carList(main)));
        assertEquals("上海", label.getText().toString());
    }
}
