package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys and shared values of the auction screens. lastError and lastTag hold the links of the home
 * page's "logistics" and "finance" tools (set by HomeFragment, read by VipWebActivity).
 */
public class AuctionConstants {

    /** Intent key of the page class / report url a car page was opened with. */
    public static final String urlClassName = "urlClassName";

    /** Link of the logistics tool. */
    public static String lastError;
    /** Link of the finance tool. */
    public static String lastTag;

    /** Marker class whose simple name keys the auction marks (status) extra of a car page. */
    public static class EmptyMarker {
    }

    /** Marker class whose simple name keys the auction status extra. */
    public static class AuctionStatus {
    }

    /** Parts of a detection report; the label names the part's tile and sample images. */
    public enum CarPart {
        SURFACE("surface"),
        ENGINEROOM("engineroom"),
        INTERIOR("interior"),
        CHASSIS("chassis"),
        FRAME("frame"),
        PERFORMANCE("performance");

        private final String label;

        CarPart(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /** Order status of each tab of the extended-warranty orders (待支付, 待检测, 待激活, 已延保, 已失效). */
    public static class LabelTypeMap {
        public static final Map<Integer, Integer> TYPE_MAP = new HashMap<Integer, Integer>();

        static {
            for (int tab = 0; tab < 5; tab++) {
                TYPE_MAP.put(tab, tab + 1);
            }
        }
    }

    /** Frame background of an activity label by its style code; styles without a frame are absent. */
    public static class LabelFrameMap {
        public static final Map<Integer, Integer> FRAME_MAP = new HashMap<Integer, Integer>();
    }
}
