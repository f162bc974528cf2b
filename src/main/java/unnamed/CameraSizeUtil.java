/*
 * Picks a camera preview size from a list of supported sizes through one shared instance.
 * pickPreviewSize sorts the list widest-first with SizeComparator, then takes the first size that
 * meets both minimum dimensions and is close to 16:9 according to isAspectRatioMatch.
 */
package unnamed;

import android.hardware.Camera.Size;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraSizeUtil {
    private static CameraSizeUtil instance;

    private CameraSizeUtil() {
    }

    public static CameraSizeUtil getInstance() {
        if (null == instance) {
            instance = new CameraSizeUtil();
            return instance;
        }
        return instance;
    }

    private SizeComparator comparator = new SizeComparator();

    /**
     * The caller's list is sorted in place, so the widest matching size wins. With no match the
     * widest size is returned, and an empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public Size pickPreviewSize(List<Size> sizeList, int ideaHeight,
                                int idealWidth) {
        Collections.sort(sizeList, comparator);

        for (Size option : sizeList) {
            if (option.height >= ideaHeight && option.width >= idealWidth && isAspectRatioMatch(option, (float) 16 / 9)) {
                Logger.e("CameraViewUtil", "最终设置相机尺寸1:w = " + option.width + "h = " + option.height);
                return option;
            }
        }
        return sizeList.get(0);
    }

    public boolean isAspectRatioMatch(Size size, float desiredAspectRatio) {
        // 1920x1080 gives 1.777..., a difference of 0 from 16/9, so it matches; 1600x1200 gives
        // 1.333 and is rejected by the 0.05 tolerance.
        float aspectRatio = (float) size.width / (float) size.height;
        double difference = Math.abs(aspectRatio - desiredAspectRatio);
        return difference <= 0.05;
    }

    public class SizeComparator implements Comparator {
        public int compare(Object anArg0, Object anArg1) {
            // orders sizes by width, widest first
            return compareWidth((Size) anArg0, (Size) anArg1);
        }

        public int compareWidth(Size size1, Size size2) {
            return size2.width - size1.width;
        }
    }
}
