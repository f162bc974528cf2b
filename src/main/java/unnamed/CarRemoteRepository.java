/*
 * Serves car data to the presenters. Brands come synchronously from the local database through
 * DbManager. Series and types are fetched from ApiClient and relayed through the caller's
 * DataCallback. Each network method wraps that callback in an ApiCallback, which forwards start
 * and failure unchanged and unwraps the Result on success.
 */
package unnamed;

import com.rennevel.aldalor.core.model.CarBrandBean;
import com.rennevel.aldalor.core.model.CarModeBean;
import com.rennevel.aldalor.core.model.CarTypeBean;
import com.aldalor.netauction.core.model.Result;

import java.util.List;

/**
 * 车辆远程数据仓库
 */
public class CarRemoteRepository implements CarRepository {

    @Override
    public List<CarBrandBean> getCarBrands() {
        // Runs on the calling thread and returns the whole brand list without any network request.
        return DbManager.getInstance().query(CarBrandBean.class, "").list();
    }

    @Override
    public void loadCarModels(String parentId, String childId, final DataCallback callback) {
        ApiClient.getInstance().getCarSeries(parentId, childId, new ApiCallback<Result<List<CarModeBean>>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Object result) {
                // The response is cast to a raw Result and only its result data is passed on, so
                // the caller's DataCallback type must match the list type requested here.
                callback.onSuccess(((Result) result).getResultData());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void loadCarTypes(String parentId, String childId, final DataCallback callback) {
        ApiClient.getInstance().getCarModel(parentId, childId, new ApiCallback<Result<List<CarTypeBean>>>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(((Result) result).getResultData());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        });
    }
}
