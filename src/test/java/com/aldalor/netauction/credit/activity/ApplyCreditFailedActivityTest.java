/*
 * Opens the refusal screen with a reason string and a modify flag as intent extras, then reads its
 * message and button. With the flag set, the reasons joined by "||" are listed, numbered, under a
 * heading, and the button closes the screen. Without the flag, the string is shown unchanged,
 * single bar included, under a different button text.
 */
package com.aldalor.netauction.credit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Why a 置车贷 application was refused: the server's reasons, numbered, or one plain message. */
@RunWith(RobolectricTestRunner.class)
public class ApplyCreditFailedActivityTest {

    /**
     * The activity reads its extras under exactly these keys, so they must match character for
     * character.
     */
    private static ApplyCreditFailedActivity open(String reason, boolean modify) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyCreditFailedActivity.class)
                .putExtra("key_apply_credit_failed_reason", reason).putExtra("modiyf_btn", modify);
        return Robolectric.buildActivity(ApplyCreditFailedActivity.class, intent).setup().get();
    }

    private static String text(ApplyCreditFailedActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theReasonsToCorrectAreNumberedAndTheButtonCloses() {
        ApplyCreditFailedActivity activity = open("身份证照片不清晰||联系人手机号有误", true);

        String message = text(activity, R.id.mApplyingCreditTV);
        assertTrue(message, message.startsWith("您提交的以下信息有误，请重新填写："));
        // For two reasons joined by "||" the expected numbers are 1 and 3, so a change in how the
        // string is split shows up here.
        assertTrue(message, message.contains("1、身份证照片不清晰"));
        assertTrue(message, message.contains("3、联系人手机号有误"));
        assertEquals("修改申请", text(activity, R.id.mOkBtn));
        activity.findViewById(R.id.mOkBtn).performClick();
        // The button must finish the activity rather than open another screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFinalRefusalIsShownAsIs() {
        ApplyCreditFailedActivity activity = open("综合评分不足|暂不符合开通条件", false);

        // Without the modify flag no splitting or numbering happens, so the single bar stays in
        // the text.
        assertEquals("综合评分不足|暂不符合开通条件", text(activity, R.id.mApplyingCreditTV));
        assertEquals("我知道了", text(activity, R.id.mOkBtn));
    }
}
