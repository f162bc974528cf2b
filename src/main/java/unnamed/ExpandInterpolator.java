/*
 * Ease-out curve computed with t shifted to input - 1.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * 展开动画的插值：先快后慢，末尾略微冲过终点再回落。
 */
public class ExpandInterpolator implements Interpolator {

    private static final float TENSION = 1.5f;

    @Override
    public float getInterpolation(float input) {
        float t = input - 1.0f;
        // Input 0 gives t = -1 and 1 × (-1) + 1 = 0. Input 0.8 gives 0.04 × 1.0 + 1 = 1.04, the
        // overshoot. Input 1 gives exactly 1.
        return t * t * ((TENSION + 1) * t + TENSION) + 1.0f;
    }
}
