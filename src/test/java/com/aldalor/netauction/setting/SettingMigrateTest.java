package com.aldalor.netauction.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.common.WheelBottomDialog;
import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.netauction.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.BuyerApi;
import unnamed.PersonalCenterManager;
import unnamed.RequestCallback;
import com.aldalor.netauction.core.model.XianQianModel;

/** 限迁设置: the emission standards are picked on bottom wheels and saved for the buyer's place of business. */
@RunWith(RobolectricTestRunner.class)
public class SettingMigrateTest {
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

    /**
     * Looks through every dialog shown so far and returns the first one still showing that
     * contains the view id. Because the match is by content rather than by dialog class, it finds
     * the form and the later result dialog alike; if no dialog matches, the assertion fails.
     */
    private static Dialog showing(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** Picks the row of the wheel that is showing, the way a tap on it does. */
    private static void pick(int position) {
        Dialog wheel = ShadowDialog.getLatestDialog();
        // The wheel must be the latest dialog, so pick has to follow directly after the tap on the
        // field that opens it.
        assertTrue(wheel instanceof WheelBottomDialog);
        RecyclerView rows = wheel.findViewById(R.id.recycle_view);
        // Builds and binds a fresh holder of view type 0 for the position rather than looking for
        // a laid-out child. A click on it runs the same handler a tap on that row would, even if
        // the list has not laid out its rows.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(row, position);
        row.itemView.performClick();
        SignedIn.settle();
    }

    @Test
    public void theStandardsPickedOnTheWheelsAreSavedForTheBuyer() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SignedIn.settle();
        settings.findViewById(R.id.rl_xianqian_setting).performClick();
        SignedIn.settle();
        Dialog setting = showing(R.id.tv_env_inside);
        View submit = setting.findViewById(R.id.tv_submit);
        // The city comes prefilled, and submit stays disabled until both standards are chosen.
        assertEquals("北京市", ((TextView) setting.findViewById(R.id.tv_manage_city)).getText().toString());
        assertFalse(submit.isEnabled());

        setting.findViewById(R.id.tv_env_inside).performClick();
        // Row 1 of the inside wheel shows 国五及以上, and row 0 of the outer wheel shows 国六; the
        // assertions below tie these to the stored "5,6,10" and "6,10".
        pick(1);
        setting.findViewById(R.id.tv_env_outer).performClick();
        pick(0);
        assertEquals("国五及以上", ((TextView) setting.findViewById(R.id.tv_env_inside)).getText().toString());
        assertEquals("国六", ((TextView) setting.findViewById(R.id.tv_env_outer)).getText().toString());
        assertTrue(submit.isEnabled());
        submit.performClick();
        SignedIn.settle();

        // A successful submit closes the form and shows a dialog with a tv_content view.
        assertFalse(setting.isShowing());
        showing(R.id.tv_content);
        // One-element array so the anonymous callback can hand back the result; the captured local
        // itself must stay effectively final.
        XianQianModel[] saved = new XianQianModel[1];
        BuyerApi.getInstance().queryMigrateByBuyerId("test", new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                saved[0] = ((Result<XianQianModel>) o).getResultData();
            }
        });
        // Polls until the asynchronous callback has filled the slot.
        SignedIn.await(() -> saved[0] != null);
        assertEquals("5,6,10", saved[0].getLocalProvinceStandard());
        assertEquals("6,10", saved[0].getOutProvinceStandard());
        // The city is saved as a code, not as the 北京市 name shown in the form.
        assertEquals("110100", saved[0].getManagementCity());
    }
}
