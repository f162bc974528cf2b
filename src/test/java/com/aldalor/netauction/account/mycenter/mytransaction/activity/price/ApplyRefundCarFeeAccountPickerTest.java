/*
 * Runs one scenario against two refund activities of the same name in different packages. Each
 * activity is built straight from an intent that carries two accounts, the amount and a car id.
 * Submitting without an account shows a toast asking for one. Opening the sheet and tapping its
 * second row closes the sheet and shows that account's card number. A later submit raises no toast
 * and leaves the screen open.
 */
package com.aldalor.netauction.account.mycenter.mytransaction.activity.price;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalor.netauction.core.model.AccountListModel;
import com.rennevel.aldalor.netauction.R;

import butterknife.internal.Debouncer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** 车款退款 and its myorder copy 申请车款退款 (no launcher; started from their manifest intents): the receiving account is chosen in the sheet. */
@RunWith(RobolectricTestRunner.class)
public class ApplyRefundCarFeeAccountPickerTest {

    /**
     * Builds an account row with only the id, bank and card number that the sheet and the label
     * read.
     */
    private static AccountListModel account(int id, String bank, String card) {
        AccountListModel a = new AccountListModel();
        a.setId(id);
        a.setAccountBank(bank);
        a.setBankCardNumber(card);
        return a;
    }

    @Test
    public void theRefundAccountIsChosenInTheSheetBeforeSubmit() {
        chooseTheRefundAccountInTheSheetBeforeSubmit(ApplyRefundCarFeeActivity.class);
    }

    @Test
    public void theOrderRefundAccountIsChosenInTheSheetBeforeSubmit() {
        chooseTheRefundAccountInTheSheetBeforeSubmit(com.aldalor.netauction.account.myorder.price.ApplyRefundCarFeeActivity.class);
    }

    /** Both first-commit copies: no account toast, choose the second account in the sheet, the empty submit stub. */
    private static void chooseTheRefundAccountInTheSheetBeforeSubmit(Class<? extends Activity> screen) {
        Debouncer.reset();
        ArrayList<AccountListModel> accounts = new ArrayList<>();
        accounts.add(account(11, "中国工商银行", "6222020000000001"));
        accounts.add(account(12, "招商银行", "6225880000004321"));
        // The amount travels as the string "3500" and is shown as "3500元".
        Intent intent = new Intent().putExtra("accountList", accounts).putExtra("money", "3500").putExtra("carId", "1001");
        Activity refund = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals("3500元", ((TextView) refund.findViewById(R.id.tv_money)).getText().toString());

        refund.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择收款账户", ShadowToast.getTextOfLatestToast());

        // The submit tap just before would otherwise debounce this tap.
        Debouncer.reset();
        refund.findViewById(R.id.ll_select_account).performClick();
        // Runs the queued main-thread work so that the sheet dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = findList(sheet.getWindow().getDecorView());
        // The sheet's list gets no children until it is measured and laid out at a fixed
        // 1080-pixel width.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        // A row shows the bank name and the last four digits of its card: 6225880000004321 gives
        // "招商银行(4321)".
        assertEquals("招商银行(4321)", ((TextView) rows.getChildAt(1).findViewById(com.qozix.R.id.title)).getText().toString());
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(sheet.isShowing());
        // The picked account's full card number replaces the placeholder on the screen.
        assertEquals("6225880000004321", ((TextView) refund.findViewById(R.id.tv_select_account)).getText().toString());
        // submit itself is an empty stub in the first commit: the screen only stays without the toast
        ShadowToast.reset();
        Debouncer.reset();
        refund.findViewById(R.id.btn_submit).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(refund.isFinishing());
    }

    /**
     * Depth-first search that returns the first RecyclerView met in pre-order, or null when the
     * tree holds none.
     */
    static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findList(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
