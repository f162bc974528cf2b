/*
 * Backs AnimatorCompat with the platform ValueAnimator. Every call goes straight to one animator
 * created with the object, and the add methods wrap AnimatorImpl callbacks in platform listeners.
 * Listeners accumulate, since ValueAnimator keeps every listener added and nothing here removes
 * them.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

class ValueAnimatorImpl extends AnimatorCompat.AnimatorImpl {
    final ValueAnimator animator = new ValueAnimator();

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    @Override
    public void addUpdateListener(final UpdateCallback callback) {
        // Registers a new platform listener on each call, and the callback fires on every frame
        // the animator computes.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                callback.onUpdate();
            }
        });
    }

    @Override
    public void addListener(final ListenerCallback callback) {
        // Each call adds another adapter. AnimatorListenerAdapter supplies an empty body for the
        // repeat event, so only start, end and cancel are forwarded.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                callback.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // ValueAnimator reports onAnimationEnd after onAnimationCancel, so a cancelled run
                // triggers onCancel and then onEnd.
                callback.onCancel();
            }
        });
    }

    @Override
    public void setIntValues(int from,int to){
        animator.setIntValues(from, to);
    }

    @Override
    public int getAnimatedValue(){
        // The cast holds only for values set by setIntValues. After setFloatValues the value is a
        // Float and a ClassCastException is thrown.
        return (Integer)animator.getAnimatedValue();
    }

    @Override
    public void setFloatValues(float from,float to){
        animator.setFloatValues(from, to);
    }

    @Override
    public void setDuration(int duration){
        // Widened to long milliseconds. A negative duration makes ValueAnimator throw
        // IllegalArgumentException.
        animator.setDuration(duration);
    }

    @Override
    public void cancel(){
        animator.cancel();
    }

    @Override
    public float getAnimatedFraction(){
        return animator.getAnimatedFraction();
    }

    @Override
    public long getDuration(){
        return animator.getDuration();
    }
}
