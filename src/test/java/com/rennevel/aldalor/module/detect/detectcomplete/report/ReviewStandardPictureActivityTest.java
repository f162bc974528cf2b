/*
 * Robolectric tests of the standard-photo review grid. open() starts the screen with type 3 and an
 * order whose id matches the image records a test saves through ResultImageDao2. One test checks
 * the grid's 17 cells, that the saved photo fills cell 0, and that clicking an empty cell starts
 * CameraActivity with the slot in an ImageResultList. The other checks that a back press finishes
 * the screen with no broadcast. DbManager and AppPrefs singletons are cleared after each test.
 */
package com.rennevel.aldalor.module.detect.detectcomplete.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultImageModel;
import com.rennevel.aldalor.module.media.CameraActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import unnamed.AppPrefs;
import unnamed.DbManager;
import unnamed.ImageResultList;
import unnamed.ResultImageDao2;

/** 标准照 review before submitting: the 17 standard slots of the order, a retake from an empty slot. */
@RunWith(RobolectricTestRunner.class)
public class ReviewStandardPictureActivityTest {
    private static final int DID = 80417;

    @After
    public void dropDatabase() throws Exception {
        // Clears the static singletons so the next test's application builds its own database and
        // preferences.
        for (Class<?> singleton : new Class<?>[]{DbManager.class, AppPrefs.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** The report screen's 标准照 row: type 3 with the order. */
    private static ReviewStandardPictureActivity open() {
        DetectOrderBean order = new DetectOrderBean();
        order.setDid(DID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewStandardPictureActivity.class)
                .putExtra("type", 3).putExtra("TASK", order);
        return Robolectric.buildActivity(ReviewStandardPictureActivity.class, intent).setup().get();
    }

    @Test
    public void theSlotsShowTheOrdersPhotosAndAnEmptyOneOpensTheCamera() {
        // A type 1 record with value 10007 is the only saved photo; the assertions expect it in
        // cell 0 and every other cell empty.
        ResultImageModel leftFront = new ResultImageModel();
        leftFront.setDid(DID);
        leftFront.setValueId(10007);
        leftFront.setType(1);
        leftFront.setMs("左前45度");
        leftFront.setImgPath("/auction/images/left45.jpg");
        new ResultImageDao2().save(leftFront);

        ReviewStandardPictureActivity review = open();
        GridView grid = review.findViewById(R.id.list_standard);
        assertEquals(17, grid.getAdapter().getCount());
        assertEquals("/auction/images/left45.jpg", ((ResultImageModel) grid.getAdapter().getItem(0)).getImgPath());
        // The cell view is built straight from the adapter rather than by laying out the grid, so
        // its click can be fired without measuring.
        View chassis = grid.getAdapter().getView(1, null, grid);
        assertEquals("前侧底盘", ((TextView) chassis.findViewById(R.id.tx_genearl_name)).getText().toString());

        // Cell 1 has no saved photo, so its click leads to the camera rather than to a viewer.
        chassis.performClick();

        Intent camera = shadowOf(review).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("take_for_car_base", camera.getAction());
        // The camera request carries the slot of cell 1, value 10019, as the first image of the
        // parcelable list.
        ImageResultList slot = camera.getParcelableExtra("IMAGE");
        assertEquals(10019, ((ResultImageModel) slot.getImages().get(0)).getValueId());
    }

    @Test
    public void leavingWithoutChangesTellsTheToolNothing() {
        ReviewStandardPictureActivity review = open();

        // onKeyDown is called directly with a back key-down event instead of dispatching a key
        // through the window.
        review.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(review.isFinishing());
        // Nothing was edited, so the shadow application must have recorded no broadcast at all.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
