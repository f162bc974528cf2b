package unnamed;

/**
 * Builds the filters of hall requests.
 */
public class AuctionRequestFactory {

    /** A fresh (default) filter for the hall tab of this key. */
    public static AuctionFilter createFilter(String key) {
        AuctionFilter filter = new AuctionFilter();
        filter.setTabName(key);
        return filter;
    }
}
