/*
 * Hands out AnimatorCompat instances through a static factory, and every call builds a fresh
 * wrapper around a new ValueAnimatorImpl. A static block picks LollipopProvider on API 21 and
 * above and LegacyProvider below, but create() goes only through the factory.
 */
package unnamed;

import android.os.Build;

public class AnimatorProvider {
    interface Provider {
    }

    static class LollipopProvider implements Provider {
        private LollipopProvider() {
        }
    }

    static class LegacyProvider implements Provider {
        private LegacyProvider() {
        }
    }

    static final AnimatorCompat.AnimatorFactory factory = new AnimatorCompat.AnimatorFactory() {
        @Override
        public AnimatorCompat create() {
            return new AnimatorCompat(new ValueAnimatorImpl());
        }
    };

    private static Provider provider;

    static {
        if (Build.VERSION.SDK_INT >= 21) {
            provider = new LollipopProvider();
        } else {
            provider = new LegacyProvider();
        }
    }

    public static AnimatorCompat create() {
        return factory.create();
    }

}
