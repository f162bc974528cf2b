package unnamed;

import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Result;

/**
 * AuctionListPresenter for a hall list. A plain AuctionListView shows each loaded page as a whole
 * (no separate "more cars loaded" step); an AuctionListLoadView gets that step too.
 */
public class AuctionListPresenterImpl extends AuctionListPresenter {

    /** A view that also takes every result before its code is checked (it ends the request there). */
    public AuctionListPresenterImpl(AuctionListLoadView view) {
        super(view);
    }

    public AuctionListPresenterImpl(final AuctionListView view) {
        super(new AuctionListLoadView() {
            @Override
            public void onMoreAuctionCarsLoaded(Result<AuctionCarList> result) {
            }

            @Override
            public void onAuctionCarsLoaded(Result<AuctionCarList> result) {
                view.onAuctionCarsLoaded(result);
            }

            @Override
            public void hideProgress() {
                view.hideProgress();
            }

            @Override
            public void onError(Throwable e, int reqType, String desc) {
                view.onError(e, reqType, desc);
            }

            @Override
            public <T> void onResult(Result<T> result) {
                view.onResult(result);
            }

            @Override
            public void showLoading(boolean show) {
                view.showLoading(show);
            }
        });
    }
}
