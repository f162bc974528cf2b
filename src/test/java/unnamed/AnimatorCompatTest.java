/*
 * Builds an AnimatorCompat through AnimatorProvider, animates ints from 0 to 10 with a duration of
 * 100 and records the listener's callbacks. Idling Robolectric's main looper for 1000 ms runs the
 * whole animation, so the listener must hear exactly the start and then the end, with the end
 * reading the final value 10.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The animator wrapper's listener as an animation runs to its end. */
@RunWith(RobolectricTestRunner.class)
public class AnimatorCompatTest {

    @Test
    public void theListenerHearsTheStartFirstAndTheEndLast() {
        final List<String> heard = new ArrayList<String>();
        AnimatorCompat animator = AnimatorProvider.create();
        animator.setIntValues(0, 10);
        animator.setDuration(100);
        // Only onStart and onEnd are overridden, so heard holds nothing else.
        animator.setListener(new AnimatorCompat.SimpleAnimatorListener() {
            @Override
            public void onStart(AnimatorCompat a) {
                heard.add("start");
            }

            @Override
            public void onEnd(AnimatorCompat a) {
                heard.add("end " + a.getAnimatedValue());
            }
        });

        animator.start();
        // 1000 ms is ten times the duration, enough for the end to fire within this call.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        assertEquals(Arrays.asList("start", "end 10"), heard);
    }
}
