/*
 * Holds one process-wide brand list behind a single eagerly created instance. loadBrands answers
 * from the cached list when it is non-empty. Otherwise it fetches brands through BuyerApi,
 * forwards the response and fills the cache only when the result code is 0. clearBrands empties
 * the list, so the next loadBrands fetches again.
 */
package unnamed;

import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.Result;

import java.util.ArrayList;
import java.util.List;

public class BrandCache {
	List<Brand> brands = new ArrayList<Brand>();
	private static BrandCache instance = new BrandCache();

	public static BrandCache getInstance() {
		return instance;
	}

	private BrandCache() {
	}

	public void loadBrands(final RequestCallback callback) {
		if (this.brands != null && this.brands.size() > 0) {
			// A cache hit calls onSuccess synchronously, skips onLoadStart, and wraps the cached
			// list object itself as the result data.
			Result<List<Brand>> result = new Result<List<Brand>>();
			result.setResultCode(0);
			result.setResultData(this.brands);
			if (callback != null)
				callback.onSuccess(result);
			return;
		}

		BuyerApi.getInstance().getCarBrandAndModel("CarBaseDataPresenter",
				new RequestCallback() {

					@Override
					public void onSuccess(Object resultData) {
						Result<List<Brand>> result = (Result<List<Brand>>) resultData;
						onBrandsLoaded(result);
					}

					public void onBrandsLoaded(Result<List<Brand>> result) {
						if (callback != null) {
							// The caller is notified before the cache is filled. Failed result
							// codes are forwarded too, but leave the cache as it was.
							callback.onSuccess(result);
						}

						if (result.getResultCode() == 0) {
							// Clearing before addAll replaces the cached brands rather than
							// appending to them.
							BrandCache.this.brands.clear();
							BrandCache.this.brands.addAll(result.getResultData());
						}
					}

					@Override
					public void onError(Throwable e, int errCode, String msg) {
						if (callback != null) {
							callback.onError(e, errCode, msg);
						}
					}

					@Override
					public void onLoadStart() {
						if (callback != null) {
							callback.onLoadStart();
						}
					}
				});
	}

	public void clearBrands(){
		if (brands != null){
			brands.clear();
		}
	}
}
