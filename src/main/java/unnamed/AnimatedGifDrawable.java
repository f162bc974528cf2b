package unnamed;

import android.content.res.Resources;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import java.io.IOException;

/**
 * A GIF resource as a drawable that plays its animation (a still image where the frames can't be
 * decoded).
 */
public class AnimatedGifDrawable extends DrawableWrapper {

    public AnimatedGifDrawable(Resources resources, int resId) throws IOException {
        super(decode(resources, resId));
    }

    private static Drawable decode(Resources resources, int resId) {
        try {
            return ImageDecoder.decodeDrawable(ImageDecoder.createSource(resources, resId));
        } catch (IOException | RuntimeException e) {
            return resources.getDrawable(resId, null);
        }
    }

    /** How many times the animation repeats after the first run; starts it. */
    public void setLoopCount(int count) {
        Drawable inner = getDrawable();
        if (inner instanceof AnimatedImageDrawable) {
            AnimatedImageDrawable animated = (AnimatedImageDrawable) inner;
            animated.setRepeatCount(count);
            animated.start();
        }
    }
}
