/*
 * Fills province, city and optionally county wheels from the local database and keeps the current
 * pick in three fields. The constructor calls bindView, which picks one of three loaders: mode 3
 * loads loan provinces, cities and counties; otherwise regionType 2 loads loan provinces and
 * cities, and regionType 1 plain provinces and cities. Each loader preselects the first entry at
 * every level, sets wheel adapters and adds change listeners that requery the child level by the
 * parent id and reset the child wheel to its first item. getSelectedRegion reads the three fields,
 * so it reflects the last wheel change.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.City;
import com.aldalor.netauction.core.model.LoanCity;
import com.aldalor.netauction.core.model.LoanCounty;
import com.aldalor.netauction.core.model.LoanProvince;
import com.aldalor.netauction.core.model.Province;
import com.aldalor.netauction.core.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class RegionWheelHelper {

    /**
     * Loan models are stored in these fields too, so LoanProvince and LoanCity must be assignable
     * to Province and City.
     */
    private Province province;
    private City city;
    private LoanCounty county;
    /**
     * The default of 2 is always replaced by the constructor argument.
     */
    private int mode = 2;
    private int regionType;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView countyWheel;
    private View view;

    public RegionWheelHelper(View view, int mode, int regionType) {
        this.view = view;
        this.mode = mode;
        this.regionType = regionType;
        bindView(view);
    }

    /**
     * Any mode other than 3 falls through to regionType, so mode alone never throws; an
     * unrecognized regionType does.
     */
    public void bindView(View view) {
        this.view = view;

        if (mode == 3) {
            loadLoanProvinceCityCounty(view.getContext());
        } else {
            loadByType(view.getContext());
        }
    }

    private void loadByType(Context context) {

        if(2 == regionType){
            loadLoanProvinceCity(context);
        }else if(1 == regionType){
            loadProvinceCity(context);
        }else{
            throw  new IllegalStateException("Unknown region type!");
        }
    }

    private void loadProvinceCity(Context context){
        final DataStore dataStore = AppContext.getInstance().getDatabase();

        final List<Province> provinces = dataStore.select(Province.class).toList();
        // With no provinces the method returns before the wheels are looked up, leaving them
        // without adapters and all three fields unchanged, so a fresh helper then reports nulls
        // from getSelectedRegion.
        if(provinces == null || provinces.isEmpty()) {
            return;
        }

        province = provinces.get(0);
        // Cities are matched to a province through their pid column; for a province id of 7 the
        // query text is pid=7.
        List<City> cities = dataStore.selectWhere(City.class, "pid=" + provinces.get(0).getId()).toList();
        if(cities != null && cities.size() > 0) {
            city = cities.get(0);
        } else {
            city = null;
        }

        provinceWheel = (WheelView) view.findViewById(R.id.wv_province);
        cityWheel = (WheelView) view.findViewById(R.id.wv_city);
        provinceWheel.setAdapter(new RegionWheelAdapter<Province>(provinces, 11));
        // The list object handed to this city adapter is the one the province listener later
        // clears and refills, which is why it is captured as finalCities.
        cityWheel.setAdapter(new RegionWheelAdapter<City>(cities, 11));

        final List<City> finalCities = cities;
        OnWheelChangedListener provinceListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                province = provinces.get(newValue);

                // Clearing and refilling finalCities instead of replacing it keeps the city
                // listener, which indexes finalCities, in step with the wheel; the list returned
                // by toList must therefore be mutable.
                finalCities.clear();
                List<City> cities = dataStore.selectWhere(City.class, "pid=" + province.getId()).toList();
                if(cities.size() > 0) {
                    city = cities.get(0);
                    finalCities.addAll(cities);
                } else {
                    city = null;
                }

                cityWheel.setAdapter(new RegionWheelAdapter<City>(finalCities, 11));
                // Resetting to index 0 matches city, which was just set to the first result; for a
                // province with no cities the wheel shows an empty list and city is null.
                cityWheel.setCurrentItem(0);
            }
        };

        OnWheelChangedListener cityListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                // newValue indexes finalCities, whose order is the same as the wheel adapter's, so
                // index 2 selects the third city of the current province.
                if(finalCities.size() > 0) {
                    city = finalCities.get(newValue);
                } else {
                    city = null;
                }
            }
        };

        provinceWheel.addChangingListener(provinceListener);
        cityWheel.addChangingListener(cityListener);
    }

    private void loadLoanProvinceCity(Context context) {
        final DataStore dataStore = AppContext.getInstance().getDatabase();

        final List<LoanProvince> provinces = dataStore.select(LoanProvince.class).toList();
        if(provinces.size() <= 0) {
            return;
        }

        province = provinces.get(0);
        List<LoanCity> cities = dataStore.selectWhere(LoanCity.class, "pid=" + provinces.get(0).getId()).toList();
        // When the first loan province has no cities, city is left as it was rather than set to
        // null.
        if(cities != null && cities.size() > 0) {
            city = cities.get(0);
        }

        provinceWheel = (WheelView) view.findViewById(R.id.wv_province);
        cityWheel = (WheelView) view.findViewById(R.id.wv_city);
        provinceWheel.setAdapter(new RegionWheelAdapter<>(provinces, 11));
        cityWheel.setAdapter(new RegionWheelAdapter<>(cities, 11));

        final List<LoanCity> finalCities = cities;
        OnWheelChangedListener provinceListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                province = provinces.get(newValue);

                finalCities.clear();
                List<LoanCity> cities = dataStore.selectWhere(LoanCity.class, "pid=" + province.getId()).toList();
                if(cities.size() > 0) {
                    city = cities.get(0);
                    finalCities.addAll(cities);
                } else {
                    city = null;
                }

                cityWheel.setAdapter(new RegionWheelAdapter<>(finalCities, 11));
                cityWheel.setCurrentItem(0);
            }
        };

        OnWheelChangedListener cityListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                if(finalCities.size() > 0) {
                    city = finalCities.get(newValue);
                } else {
                    city = null;
                }
            }
        };

        provinceWheel.addChangingListener(provinceListener);
        cityWheel.addChangingListener(cityListener);
    }

    private void loadLoanProvinceCityCounty(Context context) {
        final DataStore dataStore = AppContext.getInstance().getDatabase();

        final List<LoanProvince> provinces = dataStore.select(LoanProvince.class).toList();
        if(provinces.size() <= 0) {
            return;
        }

        province = provinces.get(0);
        List<LoanCity> cities = dataStore.selectWhere(LoanCity.class, "pid=" + provinces.get(0).getId()).toList();

        // counties starts as an empty ArrayList, so the county wheel and finalCounties have a
        // mutable list even when the first province has no cities.
        List<LoanCounty> counties = new ArrayList<>();
        if(cities != null && cities.size() > 0) {
            city = cities.get(0);
            counties = dataStore.selectWhere(LoanCounty.class, "pid=" + city.getId()).toList();
            if(counties != null && counties.size() > 0) {
                county = counties.get(0);
            }
        }

        provinceWheel = (WheelView) view.findViewById(R.id.wv_province);
        cityWheel = (WheelView) view.findViewById(R.id.wv_city);
        countyWheel = (WheelView) view.findViewById(com.rennevel.aldalor.R.id.wv_county);
        // Only this loader makes the county wheel visible; the two-level loaders leave it as the
        // layout defines it.
        countyWheel.setVisibility(View.VISIBLE);
        provinceWheel.setAdapter(new RegionWheelAdapter<>(provinces, 11));
        cityWheel.setAdapter(new RegionWheelAdapter<>(cities, 11));
        countyWheel.setAdapter(new RegionWheelAdapter<LoanCounty>(counties, 11));

        final List<LoanCity> finalCities = cities;
        final List<LoanCounty> finalCounties = counties;
        OnWheelChangedListener provinceListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Both child lists are emptied first and refilled only from the new province's
                // data, so no cities or counties from the previous province remain for the
                // listeners to index.
                finalCities.clear();
                province = provinces.get(newValue);

                finalCounties.clear();
                List<LoanCity> cities = dataStore.selectWhere(LoanCity.class, "pid=" + province.getId()).toList();
                if(cities.size() > 0) {
                    city = cities.get(0);
                    finalCities.addAll(cities);

                    List<LoanCounty> counties = dataStore.selectWhere(LoanCounty.class,
                            "pid=" + city.getId()).toList();
                    if(counties.size() > 0) {
                        county = counties.get(0);
                        finalCounties.addAll(counties);
                    } else {
                        county = null;
                    }

                    // An empty result swaps in a fresh empty adapter; the county listener still
                    // reads finalCounties, which is empty, and so sets county to null.
                    if(finalCounties != null && finalCounties.size() > 0) {
                        countyWheel.setAdapter(new RegionWheelAdapter<>(finalCounties, 11));
                        countyWheel.setCurrentItem(0);
                    } else {
                        countyWheel.setAdapter(new RegionWheelAdapter<City>(new ArrayList<City>(), 11));
                    }

                } else {
                    // A province without cities clears both lower levels and empties the county
                    // wheel.
                    city = null;
                    county = null;
                    countyWheel.setAdapter(new RegionWheelAdapter<City>(new ArrayList<City>(), 11));
                }

                // The city wheel is rebuilt last over the refilled finalCities and set to 0,
                // matching city and the counties just loaded for that first city.
                cityWheel.setAdapter(new RegionWheelAdapter<>(finalCities, 11));
                cityWheel.setCurrentItem(0);
            }
        };

        OnWheelChangedListener cityListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Counties are cleared up front, so if the chosen city has none, the county wheel
                // and finalCounties end up empty with county null.
                finalCounties.clear();
                if(finalCities.size() > 0) {
                    city = finalCities.get(newValue);

                    List<LoanCounty> counties = dataStore.selectWhere(LoanCounty.class,
                            "pid=" + city.getId()).toList();
                    if(counties.size() > 0) {
                        county = counties.get(0);
                        finalCounties.addAll(counties);
                    } else {
                        county = null;
                    }

                    if(finalCounties != null && finalCounties.size() > 0) {
                        countyWheel.setAdapter(new RegionWheelAdapter<>(finalCounties, 11));
                        countyWheel.setCurrentItem(0);
                    } else {
                        countyWheel.setAdapter(new RegionWheelAdapter<City>(new ArrayList<City>(), 11));
                    }
                } else {
                    city = null;
                }
            }
        };

        OnWheelChangedListener countyListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // county follows the wheel index into finalCounties, which holds the counties of
                // the city currently selected.
                if(finalCounties.size() > 0) {
                    county = finalCounties.get(newValue);
                } else {
                    county = null;
                }
            }
        };

        provinceWheel.addChangingListener(provinceListener);
        cityWheel.addChangingListener(cityListener);
        countyWheel.addChangingListener(countyListener);
    }

    /**
     * Returns a new array of province, city and county on each call; outside mode 3 county is
     * never set and stays null.
     */
    public Object[] getSelectedRegion() {
        return new Object[]{province, city, county};
    }
}
