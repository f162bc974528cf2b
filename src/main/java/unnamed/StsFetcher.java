/*
 * Fetches STS data for one user through a blocking ApiClient call. The anonymous ApiTypeToken
 * subclass carries the generic type Result<StsModel>, and an IOException from the call propagates
 * to the caller.
 */
package unnamed;

import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.thridlib.oss.model.StsModel;

import java.io.IOException;

public class StsFetcher {

    public Result<StsModel> fetchSts(String userId) throws IOException {
        ApiClient client = ApiClient.getInstance();
        return (Result<StsModel>) client.getAkOss(userId, new ApiTypeToken<Result<StsModel>>() {
        });
    }
}
