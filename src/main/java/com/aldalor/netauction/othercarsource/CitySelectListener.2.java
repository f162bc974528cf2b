/*
 * Handles a pick in the address selector on the shipping info screen. If the deepest selected
 * level is a city, its name is shown and its id is stored on the activity. The picker is dismissed
 * in every case.
 */
package com.aldalor.netauction.othercarsource;

import com.aldalor.netauction.core.model.LogisticsCity;
import com.aldalor.netauction.core.widget.AddressSelectorView;

import java.util.List;

class FaCheCitySelectListener implements AddressSelectorView.OnAddressSelectedListener {
    final FaCheInfoActivity activity;

    FaCheCitySelectListener(FaCheInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAddressSelected(AddressSelectorView view, List<AddressSelectorView.AddressItem> selectedList, int position) {
        // The last entry is the deepest level chosen, so the list must not be empty; a pick that
        // does not end on a city leaves the text and cityId unchanged.
        AddressSelectorView.AddressItem item = selectedList.get(selectedList.size() - 1);
        if (item instanceof LogisticsCity.ProvinceListBean.CityListBean){
            LogisticsCity.ProvinceListBean.CityListBean cityListBean
                    = (LogisticsCity.ProvinceListBean.CityListBean) item;
            activity.tvSelectCity.setText(cityListBean.getCityName());
            activity.cityId = cityListBean.getId();
        }

        activity.cityPicker.dismiss();
    }
}
