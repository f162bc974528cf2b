/*
 * View contract for the car selection screen, used by the brand, series and type presenters;
 * showLoading, hideLoading and showError come from BaseView.
 */
package unnamed;

import com.rennevel.aldalor.core.model.CarBrandBean;
import com.rennevel.aldalor.core.model.CarModeBean;
import com.rennevel.aldalor.core.model.CarTypeBean;

import java.util.List;

public interface CarSelectView extends BaseView {
    /**
     * 显示车辆品牌
     */
    void showBrands(List<CarBrandBean> brands);

    /**
     * 显示车系
     */
    void showModels(List<CarModeBean> models);

    /**
     * 显示车型
     */
    void showTypes(List<CarTypeBean> carTypes);
}
