/*
 * Marks a list view that needs only the base auction list callbacks.
 */
package unnamed;

public interface SimpleAuctionListView extends AuctionListView {
}
