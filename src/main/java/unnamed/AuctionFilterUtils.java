package unnamed;

/**
 * Comparisons of hall filters.
 */
public class AuctionFilterUtils {

    /** The two filters would request different lists. */
    public static boolean hasChanged(AuctionFilter before, AuctionFilter after) {
        if (before == null || after == null) {
            return before != after;
        }
        return !before.getParams().equals(after.getParams());
    }
}
