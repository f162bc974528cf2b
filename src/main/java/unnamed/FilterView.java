/*
 * Contract for a car search filter screen. setFilter applies a CarSearchFilter, and the two apply
 * methods reload data for a typed keyword or a tapped filter item, each with an orientation and a
 * state.
 */
package unnamed;

import com.aldalor.netauction.core.model.Screen;

public interface FilterView extends StringCallback {

    /**
     * 设置筛选条件
     */
    void setFilter(int orientation, int state, CarSearchFilter f);

    /**
     * 按关键字筛选, 加载数据
     *
     * @param carNumOrDealerKeyword 搜索关键字
     */
    void applyFilterWithText(int orientation, int state, String carNumOrDealerKeyword, Screen screen, CarSearchFilter filter, boolean applyByX);

    /**
     * 点击筛选项, 加载数据
     */
    void applyFilter(int orientation, int state, CarSearchFilter filter, int section, Screen screen, String value);

    /**
     *
     * @return 标题
     */
    String getTitle();

    void setListener(CarSearchFilter currentScreen);

}
