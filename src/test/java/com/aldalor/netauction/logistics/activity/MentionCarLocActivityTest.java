/*
 * Drives MentionCarLocActivity in a signed-in StandInSession and checks the result Intent it
 * finishes with. Each test builds the activity from the "from", "cityId" and "cityName" extras its
 * caller passes. With a city given, the store list loads at once. With cityId 0, the city is
 * chosen first in the region picker dialog through regionList, find and pick. The store
 * RecyclerView is measured and laid out by hand before a row is clicked. The session is opened
 * before every test and closed after it.
 */
package com.aldalor.netauction.logistics.activity;

import static com.aldalor.netauction.logistics.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.logistics.StandInSession;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking the destination store of a transport in a city. */
@RunWith(RobolectricTestRunner.class)
public class MentionCarLocActivityTest {
    /**
     * Opened in signIn and closed in signOut; its server field lets a test replace an endpoint's
     * answer before the activity is built.
     */
    private StandInSession session;

    @Before
    public void signIn() throws Exception {
        session = StandInSession.signIn("13800000001", "abc123");
    }

    @After
    public void signOut() {
        session.close();
    }

    @Test
    public void aStoreOfTheCityIsPickedAndHandedBack() {
        // as LogisticsConfirmActivity starts it for a destination city (store mode)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MentionCarLocActivity.class)
                .putExtra("from", 0).putExtra("cityId", 110100).putExtra("cityName", "北京市");
        // setup() runs create, start and resume, so the store request for city 110100 is already
        // sent when this returns.
        MentionCarLocActivity activity = Robolectric.buildActivity(MentionCarLocActivity.class, intent).setup().get();
        RecyclerView stores = activity.findViewById(R.id.recyleview);
        // The stores arrive asynchronously, so the test polls until the adapter has rows before
        // reading them.
        await(() -> stores.getAdapter().getItemCount() > 0);
        // Without a measure and layout pass the RecyclerView attaches no child views, and
        // getChildAt(0) below would return null.
        stores.measure(0, 0);
        stores.layout(0, 0, 1000, 2000);

        assertEquals(2, stores.getAdapter().getItemCount());
        // The first store's row as StandInSession.texts renders it, with its fields separated by
        // "|".
        assertTrue(StandInSession.texts(stores).contains("北京市朝阳区东四环中路 39 号(北京朝阳提车点)|物流点|"));
        // Clicking the first row picks store 301, and the activity finishes at once with
        // RESULT_OK.
        stores.getChildAt(0).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent picked = shadowOf(activity).getResultIntent();
        // "from" comes back as it was passed (0 here), next to the picked store's id, name and the
        // city id.
        assertEquals(0, picked.getIntExtra("from", -1));
        assertEquals(301, picked.getIntExtra("storeId", 0));
        assertEquals("北京朝阳提车点", picked.getStringExtra("storeName"));
        assertEquals(110100, picked.getIntExtra("cityId", 0));
    }

    /** The list of the region picker shown last (its current tab). */
    private static android.widget.ListView regionList() {
        // Goes through every dialog shown so far and returns the first one that is still showing
        // and holds the address view.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            // The address view id lives in the R class of the com.rennevel.aldalor package, not
            // the app's own R.
            android.view.View picker = dialog.findViewById(com.rennevel.aldalor.R.id.address);
            if (dialog.isShowing() && picker != null) {
                return find((android.view.ViewGroup) picker);
            }
        }
        // Reached only when no dialog that is still showing holds the picker.
        throw new AssertionError("no region picker shown");
    }

    /**
     * Depth-first search that returns the first ListView under group, or null when there is none;
     * a child subtree that holds one is searched a second time to return it.
     */
    private static android.widget.ListView find(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof android.widget.ListView) {
                return (android.widget.ListView) child;
            }
            if (child instanceof android.view.ViewGroup && find((android.view.ViewGroup) child) != null) {
                return find((android.view.ViewGroup) child);
            }
        }
        return null;
    }

    /**
     * Clicks the row of the picker's current list whose AddressItem city name equals name, then
     * settles pending work so the next lookup sees the updated picker.
     */
    private static void pick(String name) {
        android.widget.ListView list = regionList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((com.aldalor.netauction.core.widget.AddressSelectorView.AddressItem) list.getAdapter().getItem(i)).getCityName())) {
                // No row view is passed; the position and the id are both the adapter index.
                list.performItemClick(null, i, i);
                StandInSession.settle();
                return;
            }
        }
        // Fails the test when the current list does not offer the name.
        throw new AssertionError(name + " is not offered");
    }

    @Test
    public void withoutACityTheCityIsChosenFirstAndItsStoresAreOffered() {
        // as LogisticsConfirmActivity starts it when the order has no destination yet
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MentionCarLocActivity.class)
                .putExtra("from", 1).putExtra("cityId", 0).putExtra("cityName", "");
        // cityId 0 and an empty cityName mean no store list is loaded until a city is picked.
        MentionCarLocActivity activity = Robolectric.buildActivity(MentionCarLocActivity.class, intent).setup().get();

        activity.findViewById(R.id.tv_select_city).performClick();
        // regionList is called on each poll, so the wait ends only once the picker shows a list of
        // four entries.
        await(() -> regionList().getAdapter() != null && regionList().getAdapter().getCount() == 4);
        pick("广东");
        // The province is picked first and then the city; the result below carries this city's id
        // 440100 and its name.
        pick("广州市");

        RecyclerView stores = activity.findViewById(R.id.recyleview);
        // Waits for exactly two stores of the chosen city before laying out and clicking.
        await(() -> stores.getAdapter().getItemCount() == 2);
        stores.measure(0, 0);
        stores.layout(0, 0, 1000, 2000);
        stores.getChildAt(0).performClick();
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals(304, picked.getIntExtra("storeId", 0));
        assertEquals(440100, picked.getIntExtra("cityId", 0));
        assertEquals("广州市", picked.getStringExtra("cityName"));
    }

    /**
     * The getStoreByCityId handler is replaced by one that answers an empty JSON object, so the
     * chosen city has no stores and the typed address is what goes back.
     */
    @Test
    public void inAddressModeACityWithoutStoresHandsBackTheTypedAddress() {
        // the city is open for transport but has no pickup store yet
        session.server.register("getStoreByCityId", call -> new com.google.gson.JsonObject());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MentionCarLocActivity.class)
                .putExtra("from", 1).putExtra("cityId", 0).putExtra("cityName", "");
        MentionCarLocActivity activity = Robolectric.buildActivity(MentionCarLocActivity.class, intent).setup().get();

        activity.findViewById(R.id.tv_select_city).performClick();
        await(() -> regionList().getAdapter() != null && regionList().getAdapter().getCount() == 4);
        pick("广东");
        pick("广州市");
        // With no stores offered, the detail-address row is shown for typing an address.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ll_detail_address).getVisibility());
        ((android.widget.EditText) activity.findViewById(R.id.et_detail_address)).setText("白云区机场路 8 号");
        // actionbar_btn2 confirms the address; the result holds "address" together with the chosen
        // city instead of store extras.
        activity.findViewById(R.id.actionbar_btn2).performClick();

        assertTrue(activity.isFinishing());
        Intent picked = shadowOf(activity).getResultIntent();
        assertEquals(1, picked.getIntExtra("from", -1));
        assertEquals("白云区机场路 8 号", picked.getStringExtra("address"));
        assertEquals(440100, picked.getIntExtra("cityId", 0));
        assertEquals("广州市", picked.getStringExtra("cityName"));
    }
}
