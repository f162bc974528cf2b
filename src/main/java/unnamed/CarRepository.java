package unnamed;

import com.rennevel.aldalor.core.model.CarBrandBean;

import java.util.List;

/**
 * 车辆信息数据仓库接口
 */
public interface CarRepository {
    /**
     * 获取车品牌列表
     */
    List<CarBrandBean> getCarBrands();

    /**
     * 获取车系列表
     */
    void loadCarModels(String parentId, String childId, DataCallback callback);

    /**
     * 获取车型列表
     */
    void loadCarTypes(String parentId, String childId, DataCallback callback);
}
