/*
 * Opens the purchase-order list while signed in against a fresh BackendStandIn server and checks
 * that exactly one row is listed, with its age and mileage range, price range and validity date.
 * Setup points the client at the server before signing in; teardown clears PersonalCenterManager's
 * instance, signs out and stops the server.
 */
package com.aldalor.netauction.account.mycenter.purchaseorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.PersonalCenterManager;

/** 求购订单: the dealers' purchase demands that are still valid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderActivityTest {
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

    @Test
    public void onlyTheValidPurchaseDemandsAreListedWithTheirRanges() {
        // as a push message or the manage-cars screen opens it
        PurchaseOrderActivity orders = Robolectric.buildActivity(PurchaseOrderActivity.class).setup().get();
        // The list view is found before the rows arrive; settle then lets the request finish so
        // the count is final.
        RecyclerView rows = ScreenViews.rows(orders, 1);
        SignedIn.settle();
        assertEquals(1, rows.getAdapter().getItemCount());
        List<String> texts = ScreenViews.texts(rows.findViewHolderForAdapterPosition(0).itemView);
        // The row's texts are printed on failure, so a missing or reformatted range shows what was
        // rendered instead.
        assertTrue(texts.toString(), texts.containsAll(List.of("车龄1-3年/表显公里0-5万公里", "价位 8-12万",
                "求购有效期2099-12-31")));
    }
}
