package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Point on a quadratic Bezier curve from start to end bent towards the control point (the "fly into
 * the basket" animation of a chosen item).
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private final PointF control;

    public BezierEvaluator(PointF control) {
        this.control = control;
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1 - t;
        float x = u * u * start.x + 2 * t * u * control.x + t * t * end.x;
        float y = u * u * start.y + 2 * t * u * control.y + t * t * end.y;
        return new PointF(x, y);
    }
}
