/*
 * Declares the callbacks a list screen gets for a loaded auction car page, for hiding progress,
 * and for errors tagged with a request type and description.
 */
package unnamed;

import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Result;

public interface AuctionListView extends ResultCallback2 {

    void onAuctionCarsLoaded(Result<AuctionCarList> result);

    void hideProgress();

    void onError(Throwable e, int reqType, String desc);

}
