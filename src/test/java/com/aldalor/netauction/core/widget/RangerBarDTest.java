/*
 * Drives the two-thumb range bar with single touch events, both inside the car subscription screen
 * and on bars built directly from attributes. On the screen, the mileage bar starts at step 11.
 * Dragging the upper thumb to just past step 5 sets the bar's value, the label and the screen's
 * rule, and the reset button puts the rule back to 11. Pressing a thumb must also stop the
 * enclosing scroll view from intercepting the drag. The stand-alone bars have 100 steps; they
 * check values near the ends and a value set before the first draw.
 */
package com.aldalor.netauction.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldalor.netauction.account.mycenter.carsource.CarSourceSettingActivity;
import com.rennevel.aldalor.netauction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two-thumb range bar (RangerBarD) of the car subscription page: dragging a thumb sets the mileage range. */
@RunWith(RobolectricTestRunner.class)
public class RangerBarDTest {

    /**
     * Each call stamps both the down time and the event time with now and touches the vertical
     * middle, so only x and the action vary.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void draggingTheUpperThumbToTheMiddleLimitsTheMileage() {
        CarSourceSettingActivity screen = Robolectric.buildActivity(CarSourceSettingActivity.class).setup().get();
        View decor = screen.getWindow().getDecorView();
        // Draws the whole window once, so the bar has been through a drawing pass before the first
        // touch.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        RangerBarD mileage = screen.findViewById(R.id.rb_mileage);
        TextView label = screen.findViewById(R.id.tv_distance_l);
        assertEquals(11, mileage.getValueRight());
        // The bar spans the full window width, so the x positions below are fractions of that
        // width.
        assertEquals(decor.getWidth(), mileage.getWidth());

        // steps 0..11 across the bar: the thumb is let go a little past step 5
        float width = mileage.getWidth();
        // The press lands 2px inside the right end, on the upper thumb at step 11.
        touch(mileage, MotionEvent.ACTION_DOWN, width - 2);
        touch(mileage, MotionEvent.ACTION_MOVE, width * 0.75f);
        // 5.2/11 of the width is a fifth of a step past step 5; for a 1100px bar x is 520, between
        // step 5 at 500 and step 6 at 600, and the value must settle on 5.
        touch(mileage, MotionEvent.ACTION_MOVE, width * 5.2f / 11);
        touch(mileage, MotionEvent.ACTION_UP, width * 5.2f / 11);

        assertEquals(5, mileage.getValueRight());
        assertEquals("0-5万公里", label.getText().toString());
    }

    @Test
    public void resetPutsTheUpperThumbBackSoTouchingTheLowerOneKeepsTheUnlimitedMileage() {
        CarSourceSettingActivity screen = Robolectric.buildActivity(CarSourceSettingActivity.class).setup().get();
        View decor = screen.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        RangerBarD mileage = screen.findViewById(R.id.rb_mileage);
        float width = mileage.getWidth();
        touch(mileage, MotionEvent.ACTION_DOWN, width - 2);
        touch(mileage, MotionEvent.ACTION_MOVE, width * 0.75f);
        touch(mileage, MotionEvent.ACTION_MOVE, width * 5.2f / 11);
        touch(mileage, MotionEvent.ACTION_UP, width * 5.2f / 11);
        // The drag has to reach the screen's rule object, not just the bar's own value.
        assertEquals(5, screen.rule.getMileageR());

        // After reset, a press and release on the lower thumb at the left end must leave the
        // rule's upper mileage at 11, which the label shows as 不限里程.
        screen.findViewById(R.id.btn_reset).performClick();
        touch(mileage, MotionEvent.ACTION_DOWN, 2);
        touch(mileage, MotionEvent.ACTION_UP, 2);

        assertEquals(11, screen.rule.getMileageR());
        assertEquals("不限里程", ((TextView) screen.findViewById(R.id.tv_distance_l)).getText().toString());
    }

    @Test
    public void holdingAThumbKeepsThePageScrollViewFromTakingTheDrag() {
        CarSourceSettingActivity screen = Robolectric.buildActivity(CarSourceSettingActivity.class).setup().get();
        // Only a down is sent, at x 0 on the age bar; while that press lasts, the ScrollView must
        // have been told not to intercept, so it cannot take the drag.
        touch(screen.findViewById(R.id.rb_age), MotionEvent.ACTION_DOWN, 0);
        assertTrue(shadowOf((ViewGroup) screen.findViewById(R.id.scroll_view)).getDisallowInterceptTouchEvent());
    }

    /** A 24px thumb over 100 steps of 3px, drawn once. */
    private static RangerBarD thumbBar() {
        // Built from an attribute set rather than a layout, with only the thumb drawable and a
        // maximum of 100.
        RangerBarD bar = new RangerBarD(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rbd_thumb, "@drawable/add_ic")
                .addAttribute(R.attr.rbd_max_value, "100").build());
        // 324 = 24 + 100 × 3, so the width holds exactly one thumb plus 100 steps.
        bar.layout(0, 0, 324, 48);
        bar.draw(new Canvas(Bitmap.createBitmap(324, 48, Bitmap.Config.ARGB_8888)));
        return bar;
    }

    @Test
    public void lettingGoJustPastTheEndKeepsTheUpperThumbOnTheLastStep() {
        RangerBarD bar = thumbBar();

        // A press and release 2px inside the right edge, with no move between them, must not
        // change the upper value from 100.
        touch(bar, MotionEvent.ACTION_DOWN, 322);
        touch(bar, MotionEvent.ACTION_UP, 322);

        assertEquals(100, bar.getValueRight());
    }

    @Test
    public void movingTheLowerThumbLeavesTheUpperOneOnTheLastStep() {
        RangerBarD bar = thumbBar();

        // x 40 is near the left end, the lower thumb's side; touching there must leave the upper
        // value at 100.
        touch(bar, MotionEvent.ACTION_DOWN, 40);
        touch(bar, MotionEvent.ACTION_UP, 40);

        assertEquals(100, bar.getValueRight());
    }

    @Test
    public void aValueSetBeforeTheFirstDrawPlacesItsThumb() {
        RangerBarD bar = new RangerBarD(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rbd_thumb, "@drawable/add_ic")
                .addAttribute(R.attr.rbd_max_value, "100").build());
        // Set before layout and drawing, so the bar must place the thumb from this value when it
        // first draws.
        bar.setValueRight(50);
        bar.layout(0, 0, 324, 48);
        bar.draw(new Canvas(Bitmap.createBitmap(324, 48, Bitmap.Config.ARGB_8888)));

        // Touching the lower thumb afterwards must keep 50, so the upper thumb must sit at step 50
        // and not at its default end.
        touch(bar, MotionEvent.ACTION_DOWN, 40);
        touch(bar, MotionEvent.ACTION_UP, 40);

        assertEquals(50, bar.getValueRight());
    }
}
