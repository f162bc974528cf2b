/*
 * Forwards auction list requests to BuyerApi with this object as callback and passes each response
 * to an AuctionListLoadView. loadList and loadListPage call two different BuyerApi endpoints under
 * the same tag, "AuctionList". Both store the given filter first. Responses arrive through
 * onSuccess, failures through onError, and neither changes any other state here.
 */
package unnamed;

import com.aldalor.netauction.core.model.AuctionCarList;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.Screen;

public class AuctionPresenter extends RequestCallback implements AuctionLoader {
	private AuctionListLoadView view;
	private BuyerApi dataManager;

	private CarSearchFilter filter;

	private boolean refreshing;

	@Override
	public void onSuccess(Object resultData) {
		// The cast assumes every request made with this callback answers with
		// Result<AuctionCarList>.
		handleResult((Result<AuctionCarList>) resultData);
	}

	public AuctionPresenter(AuctionListLoadView view) {
		this.view = view;
		dataManager = BuyerApi.getInstance();
	}

	@Override
	public void onLoadStart() {
		// At request start this presenter hides the view's progress indicator rather than showing
		// one.
		view.hideProgress();
	}

	@Override
	public void onError(Throwable e, int errCode, String msg) {
		view.onError(e, errCode, msg);
	}

	public void handleResult(Result<AuctionCarList> result) {
		// Called for every response, successful or not, before the result code picks the second
		// callback: onAuctionCarsLoaded for code 0, onResult otherwise.
		view.onMoreAuctionCarsLoaded(result);

		if (result.getResultCode() == 0) {
			view.onAuctionCarsLoaded(result);
		} else {
			view.onResult(result);
		}
	}

	@Override
	public void loadList(int page, int size, String filter2, Screen screen, CarSearchFilter filter, boolean refresh) {
		this.filter = filter;
		this.refreshing = refresh;
		dataManager.getListWithRecommend("AuctionList", page, size,
				filter2, screen, this.filter, 1, refresh, this);
	}

	@Override
	public void setFilter(CarSearchFilter filter) {
		this.filter = filter;
	}

	@Override
	public void loadListPage(int page, int size, CarSearchFilter filter, int sort, Screen screen, String tabVersion) {
		this.filter = filter;
		dataManager.getListR2R("AuctionList", page, size, this.filter,
				sort, screen, tabVersion, this);
	}

	@Override
	public void loadAuctions(int page, int size, CarSearchFilter filter) {

	}

	@Override
	public void cancelRequest(String tag) {

	}

	@Override
	public String getTabVersion2() {
		return null;
	}
}
