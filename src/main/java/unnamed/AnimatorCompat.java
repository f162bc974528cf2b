/*
 * Wraps an AnimatorImpl and forwards each call to it, so callers use AnimatorCompat while the
 * backing animator stays hidden. AnimatorProvider builds the instances, each backed by a
 * ValueAnimatorImpl. The listener setters wrap the caller's listener in an AnimatorImpl callback
 * that passes this AnimatorCompat back, so callbacks never see the backing object.
 */
package unnamed;

import android.view.animation.Interpolator;

public class AnimatorCompat {

    /**
     * Backing animator, set once by the package-private constructor, so only code in this package,
     * such as AnimatorProvider's factory, can create instances.
     */
    private final AnimatorImpl impl;

    AnimatorCompat(AnimatorImpl impl) {
        this.impl = impl;
    }

    public void start() {
        impl.start();
    }

    public boolean isRunning() {
        return impl.isRunning();
    }

    public void setInterpolator(Interpolator value) {
        impl.setInterpolator(value);
    }

    /**
     * Each call adds a further callback to the backing animator rather than replacing earlier
     * ones, so calling it twice makes both listeners fire on every frame. A null listener is
     * handed on as null.
     */
    public void setUpdateListener(final AnimatorUpdateListener listener) {
        if (listener != null){
            impl.addUpdateListener(new AnimatorImpl.UpdateCallback() {
                @Override
                public void onUpdate() {
                    // Passes the wrapper, not the backing animator, so the listener can call
                    // getAnimatedValue or cancel on the same object it was given.
                    listener.onUpdate(AnimatorCompat.this);
                }
            });
        }else{
            impl.addUpdateListener(null);
        }
    }

    /**
     * As with setUpdateListener, each call adds one more set of start, end and cancel callbacks to
     * the backing animator.
     */
    public void setListener(final AnimatorListener listener) {
        if (listener != null){
            impl.addListener(new AnimatorImpl.ListenerCallback() {
                @Override
                public void onStart() {
                    listener.onStart(AnimatorCompat.this);
                }

                @Override
                public void onEnd() {
                    listener.onEnd(AnimatorCompat.this);
                }

                @Override
                public void onCancel() {
                    listener.onCancel(AnimatorCompat.this);
                }
            });
        }else{
            impl.addListener(null);
        }
    }

    public void setIntValues(int from,int to){
        impl.setIntValues(from, to);
    }

    /**
     * Only meaningful after setIntValues, because ValueAnimatorImpl casts the current value to
     * Integer and the cast fails when float values were set.
     */
    public int getAnimatedValue(){
        return impl.getAnimatedValue();
    }

    public void setFloatValues(float from,float to){
        impl.setFloatValues(from, to);
    }

    public void setDuration(int duration){
        impl.setDuration(duration);
    }

    public void cancel(){
        impl.cancel();
    }

    /**
     * Interpolated progress of the current run, as reported by the backing animator.
     */
    public float getAnimatedFraction(){
        return impl.getAnimatedFraction();
    }

    public long getDuration(){
        return impl.getDuration();
    }

    /*
     * ANIMATOR DEFINITIONS
     */
    abstract static class AnimatorImpl {
        abstract boolean isRunning();

        abstract void setInterpolator(Interpolator interpolator);

        abstract void start();

        abstract void addListener(final AnimatorCompat.AnimatorImpl.ListenerCallback listener);

        abstract void addUpdateListener(final AnimatorImpl.UpdateCallback listener);

        abstract void setIntValues(int from, int to);

        abstract int getAnimatedValue();

        abstract void setFloatValues(float from, float to);

        abstract void setDuration(int duration);

        abstract void cancel();

        abstract float getAnimatedFraction();

        abstract long getDuration();

        /**
         * Called by the implementation on each animation frame. It carries no arguments, and the
         * wrapper adds itself when forwarding.
         */
        interface UpdateCallback {
            void onUpdate();
        }

        /**
         * Start, end and cancel notices from the backing animator. With ValueAnimatorImpl, a
         * cancel is followed by an end notice.
         */
        interface ListenerCallback {
            void onStart();

            void onEnd();

            void onCancel();
        }
    }

    /*
     * LISTENERS
     */

    public interface AnimatorUpdateListener {
        void onUpdate(AnimatorCompat animator);
    }

    public interface AnimatorListener {
        void onStart(AnimatorCompat animator);

        void onEnd(AnimatorCompat animator);

        void onCancel(AnimatorCompat animator);
    }

    /**
     * Gives empty bodies for all three events, so callers override only the ones they need. The
     * constructor is protected, so the class is used through subclasses, including anonymous ones.
     */
    public static class SimpleAnimatorListener implements AnimatorListener {
        protected SimpleAnimatorListener() {
        }

        @Override
        public void onStart(AnimatorCompat animator) {
        }

        @Override
        public void onEnd(AnimatorCompat animator) {
        }

        @Override
        public void onCancel(AnimatorCompat animator) {
        }
    }

    /*
     * ANIMATOR FACTORY
     */
    interface AnimatorFactory {
        /**
         * Returns a new AnimatorCompat on each call.
         */
        AnimatorCompat create();
    }

}
