/*
 * Requests one page of auction cars through BuyerApi and reports the reply to an
 * AuctionListLoadView. A load can use a search text with a recommendation flag, or a type with a
 * screen. Each load stores the filter it was given and registers this object as the callback, so
 * onSuccess, onStart and onError arrive here and are forwarded to the view.
 */
package unnamed;

import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;

public class AuctionListPresenter extends RequestCallback implements AuctionLoader {

    private CarSearchFilter config;
    private BuyerApi requestManager;
    private AuctionListLoadView view;

    @Override
    public void onSuccess(Object object) {
        Result<AuctionCarList> data = (Result<AuctionCarList>) object;
        handleResult(data);
    }

    public AuctionListPresenter(AuctionListLoadView view) {
        requestManager = BuyerApi.getInstance();
        this.view = view;
    }

    @Override
    public void onStart() {
        view.hideProgress();
    }

    @Override
    public void onError(Throwable e, int responseCode, String errorMsg) {
        view.onError(e, responseCode, errorMsg);
    }

    public void handleResult(Result<AuctionCarList> result) {
        // onMoreAuctionCarsLoaded is called for every reply, success or not, before the
        // code-specific callback. A result code of 0 goes to onAuctionCarsLoaded, and any other
        // code goes to onResult.
        view.onMoreAuctionCarsLoaded(result);
        if (result.getResultCode() == 0) {
            view.onAuctionCarsLoaded(result);
        } else {
            view.onResult(result);
        }
    }

    @Override
    public void loadAuctionsWithText(int nextPage, int pageSize, String text, Screen screen, CarSearchFilter config, boolean refreshState) {
        this.config = config;
        // Both load methods use the label "AuctionList" and pass this presenter as the callback.
        requestManager.getListWithRecommend("AuctionList", nextPage, pageSize, text, screen, this.config, 2, refreshState, this);
    }

    @Override
    public void loadScreens(int page, int pageSize, CarSearchFilter config) {

    }

    @Override
    public void setConfig(CarSearchFilter config) {
        this.config = config;
    }

    @Override
    public void loadAuctions(int nextPage, int pageSize, CarSearchFilter config, int type, Screen screen, String text) {
        this.config = config;
        requestManager.getListR2R("AuctionList", nextPage, pageSize, this.config, type, screen, text, this);
    }

    @Override
    public void cancelRequests(String label) {

    }

    @Override
    public String getTabVersion() {
        return null;
    }
}
