/*
 * Fulfils DetectDataApi by calling the matching ApiClient request for each fetch and returning its
 * result unchanged as an Object. Each call supplies an anonymous ApiTypeToken subclass naming the
 * expected Result payload: a single bean for the update time and a bean list for every other
 * fetch. IOException from ApiClient passes straight to the caller.
 */
package unnamed;

import com.rennevel.aldalor.core.model.BaseDetectClassifyBean;
import com.rennevel.aldalor.core.model.BaseDetectPartBean;
import com.rennevel.aldalor.core.model.BaseDetectPartItemBean;
import com.rennevel.aldalor.core.model.BaseDetectPartItemValueBean;
import com.rennevel.aldalor.core.model.CarBrandBean;
import com.rennevel.aldalor.core.model.ProvinceBean;
import com.rennevel.aldalor.core.model.RegionCityBean;
import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.core.model.UpdateTimeBean;

import java.io.IOException;
import java.util.List;

public class DetectDataApiImpl implements DetectDataApi {
    /**
     * The empty braces create an anonymous subclass, so the full generic type
     * Result<UpdateTimeBean> survives erasure in its superclass signature, where reflection can
     * read it. A plain instance could not carry that type.
     */
    @Override
    public Object fetchUpdateTime(String timeStamp) throws IOException {
        return ApiClient.getInstance().getUpdateTime(timeStamp, new ApiTypeToken<Result<UpdateTimeBean>>() {
        });
    }

    @Override
    public Object fetchCarBrands(String carBrands) throws IOException {
        return ApiClient.getInstance().getCarBrand(carBrands, new ApiTypeToken<Result<List<CarBrandBean>>>() {
        });
    }

    /**
     * Only the two region fetches pass a second argument, and both pass the same fixed "20".
     */
    @Override
    public Object fetchRegionCities(String regionCities) throws IOException {
        return ApiClient.getInstance().getAllCities(regionCities, "20", new ApiTypeToken<Result<List<RegionCityBean>>>() {
        });
    }

    @Override
    public Object fetchProvinces(String provinces) throws IOException {
        return ApiClient.getInstance().getCity(provinces, "20", new ApiTypeToken<Result<List<ProvinceBean>>>() {
        });
    }

    @Override
    public Object fetchDetectClassifies(String detectClassifies) throws IOException {
        return ApiClient.getInstance().getClassify(detectClassifies, new ApiTypeToken<Result<List<BaseDetectClassifyBean>>>() {
        });
    }

    @Override
    public Object fetchDetectParts(String detectParts) throws IOException {
        return ApiClient.getInstance().getPart(detectParts, new ApiTypeToken<Result<List<BaseDetectPartBean>>>() {
        });
    }

    @Override
    public Object fetchDetectPartItems(String detectPartItems) throws IOException {
        return ApiClient.getInstance().getPartItem(detectPartItems, new ApiTypeToken<Result<List<BaseDetectPartItemBean>>>() {
        });
    }

    @Override
    public Object fetchDetectPartItemValues(String detectPartItemValues) throws IOException {
        return ApiClient.getInstance().getPartItemValue(detectPartItemValues, new ApiTypeToken<Result<List<BaseDetectPartItemValueBean>>>() {
        });
    }
}
