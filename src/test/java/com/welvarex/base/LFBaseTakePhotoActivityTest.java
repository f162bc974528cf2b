/*
 * Checks LFBaseTakePhotoActivity under Robolectric by calling onActivityResult directly. Each take
 * callback writes a log entry under the activity's own class-name tag, and taken() collects those
 * messages in order. The final list therefore shows both which results reach a callback and which
 * are ignored.
 */
package com.welvarex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The photo base screen: what a capture / pick / crop screen answers reaches its take callbacks. */
@RunWith(RobolectricTestRunner.class)
public class LFBaseTakePhotoActivityTest {

    private static List<String> taken() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LFBaseTakePhotoActivity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void aPhotoScreensAnswerReachesTheTakeCallbacks() {
        ActivityController<LFBaseTakePhotoActivity> controller = Robolectric.buildActivity(LFBaseTakePhotoActivity.class).setup();
        LFBaseTakePhotoActivity screen = controller.get();

        // The temporary Uri is a file: path whose file does not exist yet; a capture screen would
        // write into it.
        Uri tmp = screen.createTmpUri();
        assertEquals("file", tmp.getScheme());
        assertFalse(new File(tmp.getPath()).exists());

        // Under request code 1003, RESULT_OK with a data Uri gives takeSuccess, a cancel gives
        // takeCancel, and OK with no data gives takeFail. Unknown code 42 reaches no callback, so
        // four calls yield the three expected entries.
        screen.onActivityResult(1003, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        screen.onActivityResult(1003, Activity.RESULT_CANCELED, null);
        screen.onActivityResult(1003, Activity.RESULT_OK, new Intent());
        screen.onActivityResult(42, Activity.RESULT_OK, null);

        List<String> expected = new ArrayList<>();
        expected.add("takeSuccess");
        expected.add("takeCancel");
        expected.add("takeFail");
        assertEquals(expected, taken());
    }
}
