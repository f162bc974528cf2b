/*
 * Tests the maintenance-query screens under Robolectric, with a BackendStandIn server and a fresh
 * login for each test. Helpers build the inquiry screen, type a VIN and let the answers settle,
 * then open the fee confirmation from the intent the start button fires. The tests cover how the
 * VIN length and the server's verdict enable the start button. They also cover a coupon that
 * brings the fee to zero and skips payment, a fee with no coupon that goes to payment, and the
 * camera scan screen. The coupon test relies on server state: the record it lists and the coupon
 * it uses persist within that test's server.
 */
package com.aldalor.netauction.home.maintenance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.account.mycenter.ScreenViews;
import com.aldalor.netauction.account.mycenter.SignedIn;
import com.aldalor.netauction.core.widget.LoadingDialog;
import com.aldalor.netauction.othercarsource.RecognitionActivity;
import com.aldalor.netauction.pay.activity.PayMethodActivity;
import com.rennevel.aldalor.module.media.CameraPreview;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendStandIn;
import unnamed.ApiUrls;
import unnamed.AppContext;

/** 维保查询: the VIN check, the fee and its coupon, and the query records. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceInquireActivityTest {
    /**
     * Both VINs are 17 characters, the full length the hint counts toward.
     */
    private static final String VW_VIN = "LSVAA4180G2000001";
    private static final String HONDA_VIN = "LHGFC1620J8000003";

    private BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = BackendStandIn.start(0);
        ApiUrls.apiHost = server.url();
        Debouncer.reset();
        SignedIn.login("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        AppContext.getInstance().logout();
        server.stop();
    }

    private static MaintenanceInquireActivity inquire() {
        // Runs the whole activity lifecycle to resumed, then settles so the screen's first
        // requests have answered.
        MaintenanceInquireActivity inquire = Robolectric.buildActivity(MaintenanceInquireActivity.class).setup().get();
        SignedIn.settle();
        return inquire;
    }

    private static void typeVin(Activity screen, String vin) {
        ((EditText) screen.findViewById(R.id.et_vin)).setText(vin);
        SignedIn.settle();
    }

    private static Intent next(Activity screen) {
        // Settles first, because the start may be posted and not yet queued when the click
        // returns.
        SignedIn.settle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Checks the VIN and opens the fee confirmation the way the start button does. */
    private static ConfirmQueryActivity confirm(String vin) {
        MaintenanceInquireActivity inquire = inquire();
        typeVin(inquire, vin);
        inquire.findViewById(R.id.btn_start_inquire).performClick();
        // Builds the confirmation from the intent the start button queued, so the VIN and fee
        // extras arrive as the inquiry screen sent them.
        ConfirmQueryActivity confirm = Robolectric.buildActivity(ConfirmQueryActivity.class, next(inquire)).setup().get();
        // The page shows "no coupons" until the coupon answer comes, which closes its loading dialog.
        SignedIn.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
        return confirm;
    }

    @Test
    public void aCompleteKnownVinEnablesTheQueryAndOpensTheFee() {
        MaintenanceInquireActivity inquire = inquire();
        View start = inquire.findViewById(R.id.btn_start_inquire);

        typeVin(inquire, "LSVAA41");
        // 7 characters typed out of 17 leaves 10, as the hint says, and the start button stays
        // disabled until the VIN is whole.
        assertEquals("已输入7位，还差10位", ((TextView) inquire.findViewById(R.id.tv_hint_msg)).getText().toString());
        assertFalse(start.isEnabled());

        typeVin(inquire, VW_VIN);
        assertTrue(start.isEnabled());
        start.performClick();
        Intent fee = next(inquire);
        assertEquals(ConfirmQueryActivity.class.getName(), fee.getComponent().getClassName());
        assertEquals(VW_VIN, fee.getStringExtra("frameNumber"));
        // The fee is passed as the string "30", which the confirmation later shows as ￥30.
        assertEquals("30", fee.getStringExtra("maintenanceFee"));
    }

    @Test
    public void anUnknownVinIsRefusedAndAHondaAsksForItsEngineNumber() {
        MaintenanceInquireActivity inquire = inquire();
        // The first VIN is only 16 characters, one short, so only the second one is complete, and
        // its refusal produces the toast checked below.
        typeVin(inquire, "LSVAA4180G299999");
        typeVin(inquire, "LSVAA4180G2999999");
        assertEquals("暂不支持该车架号的查询", ShadowToast.getTextOfLatestToast());
        assertFalse(inquire.findViewById(R.id.btn_start_inquire).isEnabled());

        typeVin(inquire, HONDA_VIN);
        // A Honda VIN is accepted but also needs the engine number field, so the start button
        // stays disabled until that field is filled.
        assertEquals("本田车辆需要填写发动机号", ShadowToast.getTextOfLatestToast());
        EditText engine = inquire.findViewById(R.id.et_engine_number);
        assertEquals(View.VISIBLE, engine.getVisibility());
        assertFalse(inquire.findViewById(R.id.btn_start_inquire).isEnabled());

        engine.setText("R18Z1234567");
        // The engine number is taken on the keyboard's done action, not on each keystroke, so the
        // button is checked only after this action and a settle.
        engine.onEditorAction(EditorInfo.IME_ACTION_DONE);
        SignedIn.settle();
        assertTrue(inquire.findViewById(R.id.btn_start_inquire).isEnabled());
    }

    @Test
    public void aFeeCoveredByACouponIsQueriedWithoutPayingAndTheReportIsListed() {
        ConfirmQueryActivity confirm = confirm(VW_VIN);
        assertEquals("￥30", ((TextView) confirm.findViewById(R.id.tv_query_money)).getText().toString());
        assertEquals("30.0", ((TextView) confirm.findViewById(R.id.tv_total_money)).getText().toString());

        // Opens the coupon picker dialog, found among the shown dialogs by its list id.
        confirm.findViewById(R.id.tv_discount).performClick();
        SignedIn.settle();
        Dialog picker = shownDialogWith(R.id.rv_tickets_list);
        RecyclerView tickets = picker.findViewById(R.id.rv_tickets_list);
        SignedIn.await(() -> tickets.getChildCount() > 0);
        tickets.getChildAt(0).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        SignedIn.settle();
        // Picking the first coupon and confirming takes ￥30.0 off a 30.0 fee, leaving 30 − 30 =
        // 0.0 to pay.
        assertEquals("- ￥30.0", ((TextView) confirm.findViewById(R.id.tv_discount)).getText().toString());
        assertEquals("0.0", ((TextView) confirm.findViewById(R.id.tv_total_money)).getText().toString());

        confirm.findViewById(R.id.tv_pay).performClick();
        // With nothing left to pay, the pay button leads straight to the result screen and not to
        // PayMethodActivity.
        SignedIn.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent result = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayMaintenanceQueryResultActivity.class.getName(), result.getComponent().getClassName());
        PayMaintenanceQueryResultActivity paid = Robolectric.buildActivity(PayMaintenanceQueryResultActivity.class, result).setup().get();
        assertEquals("支付成功", ((TextView) paid.findViewById(R.id.tv_pay_result)).getText().toString());

        MaintenanceInquireActivity inquire = inquire();
        // A fresh inquiry screen lists the record of the query just made for this VIN.
        SignedIn.await(() -> findText(inquire.getWindow().getDecorView(), "车架号：" + VW_VIN));

        ConfirmQueryActivity again = confirm(VW_VIN);
        // A second confirmation for the same VIN shows the no-tickets tip, so the coupon picked
        // above is no longer offered.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_no_tickets_tip).getVisibility());
    }

    @Test
    public void aFeeWithoutACouponGoesToPayment() {
        ConfirmQueryActivity confirm = confirm(VW_VIN);

        confirm.findViewById(R.id.tv_pay).performClick();
        SignedIn.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(PayMethodActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    private static Dialog shownDialogWith(int id) {
        // Returns the first dialog that is still showing and contains the view id; an
        // AssertionError naming the id makes a missing dialog fail the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    private static boolean findText(View view, String text) {
        // Depth-first search over the view tree, matching a TextView's whole text exactly and
        // returning only whether a match exists.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The VIN scan (车架号识别): the camera preview with its shutter and 取消 below it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theScanFromMaintenanceQueryShowsThePreviewWithItsShutterAndCancel() {
        // The camera permission is granted before the scan screen is built, so its permission
        // check passes and the preview is added.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MaintenanceInquireActivity inquire = inquire();
        inquire.findViewById(R.id.iv_vin_recognition).performClick();
        Intent scan = shadowOf(inquire).getNextStartedActivity();
        assertEquals(RecognitionActivity.class.getName(), scan.getComponent().getClassName());
        RecognitionActivity recognition = Robolectric.buildActivity(RecognitionActivity.class, scan).setup().get();
        SignedIn.settle();

        ViewGroup camera = recognition.findViewById(R.id.flCamera);
        // The camera preview must be the first child of the camera frame and lie within the
        // window, as must the shutter and the cancel text.
        assertTrue(camera.getChildAt(0) instanceof CameraPreview);
        ScreenViews.assertShownInWindow(camera.getChildAt(0));
        ScreenViews.assertShownInWindow(recognition.findViewById(R.id.ivTakePhoto));
        TextView cancel = recognition.findViewById(R.id.tvCancle);
        assertEquals("取消", cancel.getText().toString());
        ScreenViews.assertShownInWindow(cancel);

        cancel.performClick();
        // Tapping 取消 finishes the scan screen without starting another one.
        assertTrue(recognition.isFinishing());
    }
}
