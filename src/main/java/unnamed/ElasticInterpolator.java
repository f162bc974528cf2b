/*
 * Android Interpolator giving a decaying sine swing around 1 whose period is factor.
 */
package unnamed;

import android.view.animation.Interpolator;

/**
 * 弹性插值：越过终点后来回衰减振荡，factor 越小振荡越快。
 */
public class ElasticInterpolator implements Interpolator {

    private final float factor;

    public ElasticInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        // At input 0 the sine is sin(-π/2) = -1, giving 0; at input 1 the 2^(-10) ≈ 0.001 scale
        // leaves the result near 1.
        return (float) (Math.pow(2, -10 * input)
                * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}
