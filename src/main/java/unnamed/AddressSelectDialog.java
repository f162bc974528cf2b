/*
 * Bottom sheet dialog for a two-level province and city choice. onCreate wires an
 * AddressSelectorView with two tabs and loads the province list from the server into the first
 * tab. Picking a province fills the second tab with that province's cities. Picking a city passes
 * the selection to the listener set through setSelectListener. Switching tabs refills the view
 * from the cached provinces and cities lists. A ProgressLayout shows progress or an error during
 * loading, and its refresh action reloads the list.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.LogisticsCity;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.AddressSelectorView;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择
 */
public class AddressSelectDialog extends BaseBottomDialog {

    private ProgressLayout progressLayout;
    private AddressSelectorView addressSelector;

    /**
     * Cached province list from the last successful load; the tab listener shows it again when tab
     * 0 is selected.
     */
    private List<LogisticsCity.ProvinceListBean> provinces = new ArrayList<>();
    /**
     * Cities of the most recently picked province, cached so that returning to tab 1 shows the
     * same list.
     */
    private List<LogisticsCity.ProvinceListBean.CityListBean> cities = new ArrayList<>();

    /**
     * Inflated and set in the constructor because onCreate needs its parent view to find the
     * bottom sheet behavior.
     */
    private final View contentView;

    private AddressSelectorView.OnAddressSelectedListener selectListener;

    public AddressSelectDialog(@NonNull Context context) {
        super(context);
        contentView = View.inflate(getContext(), R.layout.dialog_select_region, null);
        setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressLayout = (ProgressLayout) contentView.findViewById(R.id.progressLayout);

        // The behavior is taken from contentView's parent, so setContentView must already have
        // run, as the constructor ensures.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(
                (View) contentView.getParent()
        );
        // With hiding disabled, the user cannot swipe the sheet away to the hidden state.
        behavior.setHideable(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 4 is BottomSheetBehavior.STATE_COLLAPSED, so dismissing the dialog returns the
                // sheet to its collapsed position.
                behavior.setState(4);
            }
        });

        addressSelector = (AddressSelectorView) findViewById(com.rennevel.aldalor.R.id.address);
        // Two tabs: index 0 lists provinces and index 1 lists cities.
        addressSelector.setTabAmount(2);
        addressSelector.setOnItemClickListener(new AddressSelectorView.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(AddressSelectorView selector, List<AddressSelectorView.AddressItem> checkedTabs, int tabIndex) {
                switch (tabIndex) {
                    case 0:
                        if (checkedTabs.isEmpty()) {
                            return;
                        }

                        // The last checked item is the one just tapped on tab 0; items that are
                        // not ProvinceListBean are ignored.
                        AddressSelectorView.AddressItem bean = checkedTabs.get(checkedTabs.size() - 1);
                        if (bean instanceof LogisticsCity.ProvinceListBean) {
                            LogisticsCity.ProvinceListBean province = (LogisticsCity.ProvinceListBean) bean;
                            List<LogisticsCity.ProvinceListBean.CityListBean> cityList = province.getCityList();
                            // A province without cities gets one made-up city so that tab 1 still
                            // offers a choice. For example, province id P named N yields a city
                            // with id P, name N and pid P.
                            if (cityList == null || cityList.isEmpty()) {
                                cityList = new ArrayList<>();
                                LogisticsCity.ProvinceListBean.CityListBean cityBean = new LogisticsCity.ProvinceListBean.CityListBean();
                                cityBean.setId(province.getId());
                                cityBean.setName(province.getName());
                                cityBean.setPid(province.getId());
                                cityList.add(cityBean);
                            }

                            cities = cityList;
                            selector.setCities(cities);
                        }
                        break;
                    // Tab 1 is the final level, so the selection goes to the outside listener;
                    // with no listener set, the tap does nothing further.
                    case 1:
                        if (selectListener != null) {
                            selectListener.onAddressSelected(selector, checkedTabs, tabIndex);
                        }
                        break;
                }
            }
        });
        addressSelector.setOnTabSelectedListener(new AddressSelectorView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(AddressSelectorView selector, AddressSelectorView.Tab tab) {
                // Refills the selector from the cached lists, because the view shows only one list
                // at a time.
                switch (tab.getIndex()) {
                    case 0:
                        selector.setCities(provinces);
                        break;
                    case 1:
                        selector.setCities(cities);
                        break;
                }
            }

            @Override
            public void onTabReselected(AddressSelectorView selector, AddressSelectorView.Tab tab) {
                // no-op
            }
        });

        // The retry button on the error view reloads the province list after logging the click.
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                loadProvinces();
            }
        });

        loadProvinces();
    }

    /**
     * Requests all cities with an empty first argument. onStart shows progress, and a failure
     * shows the default error with retry enabled.
     */
    private void loadProvinces() {
        BuyerApi.getInstance().getAllCityList(
                "",
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((Result<LogisticsCity>) o);
                    }

                    @Override
                    public void onStart() {
                        progressLayout.showProgress();
                    }

                    @Override
                    public void onFailure(Throwable throwable, int mCode, String mMessage) {
                        progressLayout.showDefaultError(true);
                    }

                    public void handleResult(Result<LogisticsCity> result) {
                        // Content is shown before the data check, so a reply with null data leaves
                        // an empty or previous list on screen.
                        progressLayout.showContent();
                        if (result.getResultData() != null) {
                            List<LogisticsCity.ProvinceListBean> provinceList = result.getResultData().getProvinceList();
                            provinces = provinceList;
                            addressSelector.setCities(provinces);
                        }
                    }
                }
        );
    }

    public void setSelectListener(AddressSelectorView.OnAddressSelectedListener selectListener) {
        this.selectListener = selectListener;
    }
}
