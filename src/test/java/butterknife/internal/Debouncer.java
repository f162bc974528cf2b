package butterknife.internal;

/**
 * ButterKnife's click listeners share one static "enabled" flag that a posted runnable sets back
 * after each tap. Robolectric clears the main looper between tests, so a tap at the end of one
 * test can leave every bound view deaf in the next; tests that tap bound views reset it first.
 */
public final class Debouncer {
    private Debouncer() {
    }

    public static void reset() {
        DebouncingOnClickListener.enabled = true;
    }
}
