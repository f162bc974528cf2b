/*
 * Decides which camera scenes need a sticker over the plate, picks its drawable, estimates where
 * on screen to place it, and merges the overlay onto the captured photo. cropBitmap first rejects
 * photos outside the landscape ratio range and then hands off to composeSticker, which scales the
 * overlay's view coordinates up to the photo's pixel size. The scene IDs drive isSticker,
 * getStickerConfig and fillPosition, so a new scene has to be added to the first two, and to
 * fillPosition if it is not centred.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.widget.sticker.MyImageViewDrawableOverlay;

/**
 * 挡车牌贴纸：左前 45°（10007）、右前 45°（10008）、正后方（10012）三个拍摄场景的照片要在车牌处盖贴纸。
 */
public class StickerUtils {

    public static final int SCENE_LEFT_45 = 10007;
    public static final int SCENE_RIGHT_45 = 10008;
    public static final int SCENE_REAR = 10012;

    /** 照片要求 4:3 到 16:9 之间的横图 */
    private static final float MIN_RATIO = 4f / 3f - 0.01f;
    /**
     * The 0.01 slack on each bound keeps exact ratios from failing on float rounding; a 1280x720
     * photo (1.7778) passes under the 1.7878 upper bound, and 4:3 (1.3333) stays above 1.3233.
     */
    private static final float MAX_RATIO = 16f / 9f + 0.01f;

    public static boolean isSticker(int sceneId) {
        return sceneId == SCENE_LEFT_45 || sceneId == SCENE_RIGHT_45 || sceneId == SCENE_REAR;
    }

    /**
     * Runs the same test as isSticker, under the name used with value IDs.
     */
    public static boolean needsSticker(int valueId) {
        return isSticker(valueId);
    }

    /** 该场景用的贴纸，不需要贴纸的场景为 null */
    public static StickerConfig getStickerConfig(int valueId) {
        switch (valueId) {
            case SCENE_LEFT_45:
                return new StickerConfig(R.drawable.sticker_left_45);
            case SCENE_RIGHT_45:
                return new StickerConfig(R.drawable.sticker_right_45);
            case SCENE_REAR:
                return new StickerConfig(R.drawable.sticker_middle_rear);
            default:
                return null;
        }
    }

    /**
     * 车牌在屏幕上的大致位置（贴纸左上角，px）：左前 45° 在左下，右前 45° 在右下，正后方在下方正中。
     * landscape 为 true 时按横屏算。
     */
    public static void fillPosition(boolean landscape, int[] position, int sceneId) {
        int a = ScreenUtils.getScreenWidth(AppGlobals.getContext());
        int b = ScreenUtils.getScreenHeight(AppGlobals.getContext());
        // Orders the screen sides by orientation: landscape takes the larger side as width, so the
        // result does not depend on which way the screen reports its size.
        int width = landscape ? Math.max(a, b) : Math.min(a, b);
        int height = landscape ? Math.min(a, b) : Math.max(a, b);
        float xRatio;
        switch (sceneId) {
            case SCENE_LEFT_45:
                xRatio = 0.22f;
                break;
            case SCENE_RIGHT_45:
                xRatio = 0.62f;
                break;
            // Any other scene, including one that needs no sticker, gets the centred rear ratio.
            default:
                xRatio = 0.42f;
                break;
        }
        // The array must hold at least two entries. Example: landscape 1920x1080 with
        // SCENE_LEFT_45 gives x = 1920*0.22 = 422.4, truncated to 422, and y = 1080*0.62 = 669.6,
        // truncated to 669.
        position[0] = (int) (width * xRatio);
        position[1] = (int) (height * 0.62f);
    }

    public static void computeStickerLocation(boolean landscape, int[] position, int valueId) {
        fillPosition(landscape, position, valueId);
    }

    /** 把拍好的照片和图层上的贴纸合成；照片不是 4:3 到 16:9 的横图时为 null */
    public static Bitmap cropBitmap(Bitmap photo, MyImageViewDrawableOverlay overlay) {
        if (photo == null) {
            return null;
        }
        float ratio = (float) photo.getWidth() / photo.getHeight();
        // A portrait photo has a ratio below 1, so it always fails this test.
        if (ratio < MIN_RATIO || ratio > MAX_RATIO) {
            return null;
        }
        return composeSticker(photo, overlay);
    }

    /** 把图层（贴纸）按比例画到照片上，得到新照片；照片为空或图层还没有大小时为 null */
    public static Bitmap composeSticker(Bitmap photo, MyImageViewDrawableOverlay overlay) {
        // A zero overlay size would make the scale factors infinite, so an overlay that has not
        // been laid out yet returns null.
        if (photo == null || overlay == null || overlay.getWidth() == 0 || overlay.getHeight() == 0) {
            return null;
        }
        // copy with mutable=true gives a writable ARGB_8888 bitmap for the Canvas and leaves the
        // input photo as it was.
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Scaling by photo size over overlay size maps view coordinates to photo pixels; e.g. a
        // 1080-wide overlay on a 4000-wide photo scales by about 3.7, so a sticker at x 200 lands
        // near x 741.
        canvas.scale((float) result.getWidth() / overlay.getWidth(), (float) result.getHeight() / overlay.getHeight());
        overlay.draw(canvas);
        return result;
    }
}
