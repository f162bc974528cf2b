/*
 * Asks ApiClient for the bucket of one user and stores the returned BucketModel through AppPrefs;
 * a null reply, missing result data or an error leaves the stored value unchanged.
 */
package unnamed;

import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.thridlib.oss.model.BucketModel;

public class BucketFetcher {

    public void fetchBucket(String userId) {
        ApiClient.getInstance().getBucketName(userId, new ApiCallback<Result<BucketModel>>() {
            @Override
            public void onSuccess(Object result) {
                // The callback hands over an untyped object, so it is cast to Result<BucketModel>;
                // a null reply short-circuits to null data.
                BucketModel data = result == null ? null : ((Result<BucketModel>) result).getResultData();
                if (data != null) {
                    AppPrefs.getInstance().saveBucket(data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }
}
