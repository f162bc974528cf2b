/*
 * Declares the view callback that also receives each further page of auction cars on top of the
 * base list callbacks.
 */
package unnamed;

import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Result;

public interface AuctionListLoadView extends AuctionListView {

    void onMoreAuctionCarsLoaded(Result<AuctionCarList> result);

}
