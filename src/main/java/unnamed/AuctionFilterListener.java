package unnamed;

/**
 * A hall list that reloads when the hall's filter changes.
 */
public interface AuctionFilterListener {

    void onEventReceived(AuctionFilter filter);
}
