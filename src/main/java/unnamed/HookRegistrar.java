/*
 * Hands a new LifecycleEvent to the listener's a method; a null listener is skipped.
 */
package unnamed;

public class HookRegistrar {
    public static void registerCallback(brv.a eventListener) {
        if (eventListener != null) {
            eventListener.a(new LifecycleEvent());
        }
    }


}
