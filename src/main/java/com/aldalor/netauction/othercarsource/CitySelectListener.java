/*
 * Applies a finished address pick to ArriveInfoActivity. If the last item of the selection chain
 * is a city, it sets the shown city name and cityId, and the selector is then dismissed.
 */
package com.aldalor.netauction.othercarsource;

import com.aldalor.netauction.core.model.LogisticsCity;
import com.aldalor.netauction.core.widget.AddressSelectorView;

import java.util.List;

class CitySelectListener implements AddressSelectorView.OnAddressSelectedListener {
    private final ArriveInfoActivity activity;

    CitySelectListener(ArriveInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddressSelected(AddressSelectorView selector, List<AddressSelectorView.AddressItem> items, int currentStep) {
        // Takes the deepest level reached; a non-city item, such as a province, leaves the current
        // city unchanged.
        AddressSelectorView.AddressItem bean = items.get(items.size() - 1);
        if (bean instanceof LogisticsCity.ProvinceListBean.CityListBean) {
            LogisticsCity.ProvinceListBean.CityListBean cityBean = (LogisticsCity.ProvinceListBean.CityListBean) bean;
            activity.tvCity.setText(cityBean.getCityName());
            activity.cityId = cityBean.getId();
        }
        activity.citySelector.dismiss();
        activity.citySelector.dismiss();
    }
}
