/*
 * Checks that tapping a note's name in a RecorderListAdapter row starts a view intent for its .wav
 * file, through a FileProvider content URI with read permission granted. The row is made by
 * calling getView directly, with a plain Activity and a FrameLayout parent, so no list view is
 * needed. The started intent is then read back from Robolectric's shadow of that activity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.ResultRecorderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The detection's voice notes: a finger on a note's name hands the recording to a player. */
@RunWith(RobolectricTestRunner.class)
public class RecorderListAdapterTest {

    @Test
    public void aNotesNameOpensItInAPlayerThatMayReadIt() throws Exception {
        // FileProvider keeps the roots it read in a static map: an earlier test's storage folder is not this one's
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so it is reached by reflection; clearing the map makes the provider
        // read its roots again for this test's storage folder.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResultRecorderModel note = new ResultRecorderModel();
        note.setName("录音1");
        note.setPath(Environment.getExternalStorageDirectory() + "/auction/record/90517_1.wav");
        List<ResultRecorderModel> notes = new ArrayList<ResultRecorderModel>();
        notes.add(note);

        // A null third argument is passed for the adapter's last parameter; the test only needs
        // the row view and its name's click handler.
        new RecorderListAdapter(activity, notes, null).getView(0, null, new FrameLayout(activity))
                .findViewById(R.id.item_name_tv).performClick();

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/x-wav", play.getType());
        assertEquals("content", play.getData().getScheme());
        // Only the file name at the end of the path is checked; the part before it depends on how
        // the provider maps its root.
        assertTrue(play.getData().getPath().endsWith("/90517_1.wav"));
        // Without this flag the receiving player could not open the content URI.
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
