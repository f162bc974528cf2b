/*
 * Runs a city picker that loads a city list from the server and groups it four ways: nearby plus
 * history, by province, by initial letter, and a preferred-cities view over the letter groups. The
 * user taps single cities or a group's select-all entry. Startup runs from location permission to
 * a cached or freshly located city; fillLocationAndLoad then reads prior selections, and
 * requestCities fills allCities and the group lists before requestNearbyCities and refreshGroups
 * build the common view. Each tab refills the shared displayGroups list, which CityGroupAdapter
 * draws as headed groups, each holding a three-column CityItemAdapter grid. Confirming either
 * saves preferred cities locally or returns the selection and a vehicle total to the caller, and
 * updates a history of at most five entries.
 */
package com.aldalor.netauction.auctionhall.filter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.App;
import com.aldalor.netauction.core.base.BaseWhiteThemeActivity;
import com.aldalor.netauction.core.model.CityRefactory;
import com.aldalor.netauction.core.model.Region;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.ScreenCityList;
import com.aldalor.netauction.core.widget.CustomGridLayoutManager;
import com.aldalor.netauction.core.widget.FakeAddImageView;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.core.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BezierEvaluator;
import unnamed.BuyerApi;
import unnamed.DensityUtils;
import unnamed.ErrorHandler;
import unnamed.LocationPresenter;
import unnamed.PreferenceKeys;
import unnamed.PermissionRequester;
import unnamed.PreferenceStore;
import unnamed.RequestCallback;
import unnamed.SpaceItemDecoration;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.ToastHelper;
import unnamed.TrackingKeys;

/**
 * Reads the "from" extra (auction, cheyunbao or shouche) and a serializable "currentCitys" list
 * from its intent. On a normal confirm it returns "currentCitys" and "num" with RESULT_OK.
 */
public class ChooseCityListActivityNew extends BaseWhiteThemeActivity {

    public static final String TAG = "ChooseCityListActivityNew";
    private RecyclerView cityRecyclerView;
    private LinearLayoutManager layoutManager;
    private CityGroupAdapter adapter;
    private TextView confirmButton;
    private TextView selectResultText;
    private RelativeLayout locationLayout;
    private TextView locationText;
    private TextView changeLocationText;
    private ImageView carIcon;
    private RelativeLayout mainLayout;
    private String from;
    private String locationDisplay;
    private String locationCity;

    /**
     * selectedTab is 0 for the common tab, 1 for preferred cities, 2 for province and 3 for
     * letter. It drives selectedList(), findSelectedMatch, removeFromSelected and
     * confirmSelection.
     */
    private TextView commonTab, provinceTab, letterTab, firstCityTab;
    private int selectedTab;

    private final String HISTORY_TITLE = "历史记录";
    private List<CityRefactory> historyGroups = new ArrayList<>(); // 历史记录组
    private List<CityRefactory> nearbyGroups = new ArrayList<>(); // 周边组
    private List<CityRefactory> provinceGroups = new ArrayList<>();// 按省份选择组
    private List<CityRefactory> letterGroups = new ArrayList<>(); // 按拼音排序组
    /**
     * Filled with the same groups as letterGroups, so the preferred tab shows the letter layout
     * while its taps edit savedCities.
     */
    private List<CityRefactory> firstCityGroups = new ArrayList<>(); // 首选城市组

    /**
     * The list the adapter is built on and that getPositionForSection reads directly. Tabs clear
     * and refill it in place rather than replacing it.
     */
    private List<CityRefactory> displayGroups = new ArrayList<>(); // 各个栏目展示组
    /**
     * Appended by buildLetterGroups in group order and handed to the side bar once the city list
     * arrives.
     */
    private ArrayList<String> indexLetters = new ArrayList<>();


    private List<Region> allCities = new ArrayList<>(); // 全部城市
    /**
     * Recomputed by updateSelectResultText and returned to the caller as "num".
     */
    private long totalNum = 0; // 选择城市的车辆数目
    /**
     * Holds the select-all ("全选") entries that are active. bindItem uses it to style group
     * members, and the removal helpers use it to undo a whole group.
     */
    private ArrayList<Region> tempSelected = new ArrayList<>(); // 按分组临时选中城市
    /**
     * Seeded from the "currentCitys" intent extra in fillLocationAndLoad; this is the list
     * returned on confirm.
     */
    private ArrayList<Region> selectedCities = new ArrayList<>(); // 已选城市
    /**
     * Loaded from a preference key that includes the user id; it is the list edited while the
     * preferred tab is open.
     */
    private ArrayList<Region> savedCities = new ArrayList<>(); // 首选城市
    /**
     * Held newest first; buildHistoryGroup reloads it from historyPrefs and confirmSelection
     * rewrites it.
     */
    private ArrayList<Region> historyCities = new ArrayList<>(); // 历史记录
    /**
     * Sum of vehicle counts over nearby cities found in allCities, reset on each nearby request.
     */
    private int nearbySum = 0; // 周边城市的车辆总数
    /**
     * Stays null until fillLocationAndLoad creates it, so buildHistoryGroup then skips reading
     * history.
     */
    private PreferenceStore historyPrefs; // 历史记录存储
    private LocationPresenter locationPresenter;
    private Handler handler = new Handler();
    private ProgressLayout progressLayout;
    private String selectedTabName = "常用";
    private TextView letterView;
    private SideBar sideBar;
    /**
     * Taken from the city list response. When it is non-zero, vehicle counts are hidden in group
     * headers, grid items and the summary text.
     */
    private int hideNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(com.rennevel.aldalor.netauction.R.layout.activity_update_switch_layout);

        setTitleBar("选择城市", 0, "全国", 0);
        // readIntent must create locationPresenter before initViews, because initViews ends in
        // requestLocation, which can reach locateCity and use the presenter.
        readIntent();
        initViews();
        initListeners();

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any location request still running once the screen is gone.
        locationPresenter.stopLocation();
    }

    /**
     * Maps the caller's "from" value to the city-list request type: auction 1, cheyunbao 4,
     * shouche 5. Any other value loads nothing. The retry button on the error view also calls it.
     */
    private void loadCitiesByFrom() {

        if (from.equals("auction")) {
            requestCities(1);

        } else if (from.equals("cheyunbao")) {
            requestCities(4);

        } else if (from.equals("shouche")) {
            requestCities(5);
        }
    }

    /**
     * Fetches the city list for the given type and builds every group list from it. A server error
     * code shows the result error; a transport failure switches progressLayout to its error view
     * with retry.
     */
    private void requestCities(int type) {
        BuyerApi mBuyerApi = BuyerApi.getInstance();
        mBuyerApi.newScreenCityList(TAG, type, new RequestCallback<Result<ScreenCityList>>() {
            @Override
            public void onStart() {
                progressLayout.showProgress();
            }

            @Override
            public void onSuccess(Result<ScreenCityList> result) {
                progressLayout.showContent();
                if (result.getResultCode() == 0 && result.getResultData() != null) {
                    hideNum = result.getResultData().getHideNum();
                    allCities.addAll(result.getResultData().getCitys());
                    // buildLetterGroups also writes normalized letters into the same Region
                    // objects just added to allCities, and it appends the side-bar letters to
                    // indexLetters.
                    letterGroups.addAll(buildLetterGroups(result.getResultData().getCitys()));
                    firstCityGroups.addAll(letterGroups);
                    // Must run after allCities is filled, because buildProvinceGroups scans
                    // allCities to find each province's cities.
                    provinceGroups.addAll(buildProvinceGroups(result.getResultData().getOpenProvince()));
                    locationLayout.setVisibility(View.VISIBLE);
                    // refreshGroups first shows only history. requestNearbyCities then clears
                    // displayGroups and rebuilds it as nearby plus history when its response
                    // arrives.
                    refreshGroups();
                    requestNearbyCities(locationCity);
                    sideBar.setIndexs(indexLetters.toArray(new String[indexLetters.size()]));
                    // The side bar is loaded with letters but hidden, because the common tab is
                    // the starting view; the letter and preferred tabs show it.
                    sideBar.setVisibility(View.GONE);

                    updateSelectResultText();
                } else {
                    AppUtils.showResultError(result, getApplicationContext());
                }
            }

            @Override
            public void onFailure(Throwable e, int code, String msg) {
                progressLayout.showDefaultError(true);
            }
        });
    }


    private void initListeners() {
        commonTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Each tab handler sets selectedTab and its tracking name, restyles all four tabs
                // and switches the location row and side bar. It then posts a runnable that
                // refills displayGroups.
                selectedTab = 0;
                selectedTabName = "常用";

                confirmButton.setText("查看筛选结果");
                commonTab.setCompoundDrawablesWithIntrinsicBounds(com.rennevel.aldalor.netauction.R.drawable.bg_shape_blue_line, 0, 0, 0);
                firstCityTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                provinceTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                letterTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                firstCityTab.setBackgroundResource(com.rennevel.aldalor.netauction.R.color.bg_city_select_navigation);
                firstCityTab.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.black_333333));
                commonTab.setBackgroundResource(com.welvarex.card.R.color.white);
                provinceTab.setBackgroundResource(com.rennevel.aldalor.netauction.R.color.bg_city_select_navigation);
                letterTab.setBackgroundResource(com.rennevel.aldalor.netauction.R.color.bg_city_select_navigation);
                commonTab.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.text_color_city_selected));
                provinceTab.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.black_333333));
                letterTab.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.black_333333));
                locationLayout.setVisibility(View.VISIBLE);
                sideBar.setVisibility(View.GONE);
                updateSelectResultText();
                // Clears the list and leaves refilling to the asynchronous nearby request, which
                // adds nearby and history groups. It also removes the divider header the other
                // tabs add.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        displayGroups.clear();
                        requestNearbyCities(locationCity);
                        adapter.removeHeader(adapter.getHeader());
                        adapter.notifyDataChanged();

                    }
                });

            }
        });

        provinceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                selectedTab = 2;
                selectedTabName = "按省份";

                confirmButton.setText("查看筛选结果");
                provinceTab.setCompoundDrawablesWithIntrinsicBounds(com.rennevel.aldalor.netauction.R.drawable.bg_shape_blue_line, 0, 0, 0);
                firstCityTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                commonTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                letterTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                firstCityTab.setBackgroundResource(com.rennevel.aldalor.netauction.R.color.bg_city_select_navigation);
                firstCityTab.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.black_333333));
                commonTab.setBackgroundResource(com.rennevel.aldalor.netauction.R.color.bg_city_select_navigation);
                provinceTab.setBackgroundResource(com.welvarex.card.R.color.white);
                letterTab.setBackgroundResource(com.rennevel.aldalor.netauction.R.color.bg_city_select_navigation);
                commonTab.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.black_333333));
                provinceTab.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.text_color_city_selected));
                letterTab.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.black_333333));
                locationLayout.setVisibility(View.GONE);
                sideBar.setVisibility(View.GONE);
                updateSelectResultText();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        displayGroups.clear();
                        displayGroups.addAll(provinceGroups);
                        // The header count check keeps repeated tab switches from stacking more
                        // than one divider above the list.
                        if (adapter.getHeaderCount() == 0) {
                            adapter.addHeader(createDividerView());
                        }
                        adapter.notifyDataChanged();


                    }
                });
            }
        });

        letterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                selectedTab = 3;
                selectedTabName = "按字母";

                confirmButton.setText("查看筛选结果");
                commonTab.setBackgroundResource(com.rennevel.aldalor.netauction.R.color.bg_city_select_navigation);
                firstCityTab.setBackgroundResource(com.rennevel.aldalor.netauction.R.color.bg_city_select_navigation);
                firstCityTab.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.black_333333));
                letterTab.setCompoundDrawablesWithIntrinsicBounds(com.rennevel.aldalor.netauction.R.drawable.bg_shape_blue_line, 0, 0, 0);
                commonTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                provinceTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                firstCityTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                provinceTab.setBackgroundResource(com.rennevel.aldalor.netauction.R.color.bg_city_select_navigation);
                letterTab.setBackgroundResource(com.welvarex.card.R.color.white);
                commonTab.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.black_333333));
                provinceTab.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.black_333333));
                letterTab.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.text_color_city_selected));
                locationLayout.setVisibility(View.GONE);
                sideBar.setVisibility(View.VISIBLE);
                updateSelectResultText();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        displayGroups.clear();

                        displayGroups.addAll(letterGroups);
                        if (adapter.getHeaderCount() == 0) {
                            adapter.addHeader(createDividerView());
                        }
                        adapter.notifyDataChanged();
                    }
                });
            }
        });

        firstCityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                selectedTab = 1;
                selectedTabName = "首选城市";

                // On this tab the confirm button saves preferred cities locally instead of
                // returning a result, hence the different label.
                confirmButton.setText("确认选择");
                firstCityTab.setCompoundDrawablesWithIntrinsicBounds(com.rennevel.aldalor.netauction.R.drawable.bg_shape_blue_line, 0, 0, 0);
                commonTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                provinceTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                letterTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                commonTab.setBackgroundResource(com.rennevel.aldalor.netauction.R.color.bg_city_select_navigation);
                letterTab.setBackgroundResource(com.rennevel.aldalor.netauction.R.color.bg_city_select_navigation);
                provinceTab.setBackgroundResource(com.rennevel.aldalor.netauction.R.color.bg_city_select_navigation);
                firstCityTab.setBackgroundResource(com.welvarex.card.R.color.white);
                commonTab.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.black_333333));
                provinceTab.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.black_333333));
                letterTab.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.black_333333));
                firstCityTab.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.text_color_city_selected));
                locationLayout.setVisibility(View.GONE);
                sideBar.setVisibility(View.VISIBLE);
                updateSelectResultText();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        displayGroups.clear();

                        displayGroups.addAll(firstCityGroups);
                        if (adapter.getHeaderCount() == 0) {
                            adapter.addHeader(createDividerView());
                        }
                        adapter.notifyDataChanged();
                    }
                });
            }
        });

        changeLocationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Opens the manual city chooser with the current city; the chosen name comes back
                // in onActivityResult under request code 0.
                Intent intent = new Intent(ChooseCityListActivityNew.this, ChooseCityListActivity.class);
                intent.putExtra("currentLocationCity", locationCity);
                startActivityForResult(intent, 0);
                AppUtils.trackEvent(PreferenceKeys.Event.CITY_SWITCH_EVENT);

            }
        });

        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Reloads the city list after a failed request.
                loadCitiesByFrom();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Confirm does double duty: it saves preferred cities on tab 1 and returns the
                // selection on the other tabs.
                confirmSelection();
                AppUtils.trackEvent(PreferenceKeys.Event.CONFIRM_SELECT_EVENT, confirmButton.getText().toString());
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter's first char is the section; the adapter returns the first
                // displayGroups index whose letter starts with it, or -1.
                int pos = adapter.getPositionForSection(s.charAt(0));
                layoutManager.scrollToPositionWithOffset(pos, 0);
                trackPage(TrackingKeys.CollectCarEvents.LETTER_CITY_SELECT_CLICK);
            }
        });

        // The title bar's right action clears the selection of the current tab.
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                selectedList().clear();
                // On the other tabs, active select-all entries are dropped along with the cities.
                // On the preferred tab the now empty savedCities is saved at once through
                // confirmSelection.
                if (selectedTab != 1) {
                    tempSelected.clear();
                } else {
                    confirmSelection();
                }

                updateSelectResultText();
                if (adapter != null) {
                    adapter.notifyDataChanged();
                }

                AppUtils.trackEvent(PreferenceKeys.Event.CLEAR_SELECT_EVENT);
            }
        }, null);
    }

    /**
     * Builds one group per province that has matching cities, with a synthetic select-all entry
     * first. For example, province id P1 with cities of pid P1 counting 4 and 9 gives a group
     * named after the province: [全选 13, 9, 4], with group sum 13. If the province list or
     * allCities is empty, it returns an empty list.
     */
    private List<CityRefactory> buildProvinceGroups(List<Region> provinces) {
        //展示到UI上的分组
        List<CityRefactory> provinceGroups = new ArrayList<>();

        if (provinces != null && provinces.size() > 0 && allCities != null && allCities.size() > 0) {
            List<Region> regionList = new ArrayList<>();
            for (int i = 0; i < provinces.size(); i++) {
                int pSum = 0;
                // Starts at index 1, skipping allCities element 0, which updateSelectResultText
                // treats as the overall entry.
                for (int j = 1; j < allCities.size(); j++) {
                    if (!(TextUtils.isEmpty(provinces.get(i).getId()))) {
                        // A substring test: a city belongs when its pid occurs inside the province
                        // id. findSelectedMatch and fillSelectionForLetter use the same test.
                        if (provinces.get(i).getId().contains(allCities.get(j).getPid())) {
                            Region copyRegion = allCities.get(j).copy();
                            // The province-letter tag is what findSelectedMatch and
                            // removeMatchingSelections use to tell province items from other
                            // items.
                            copyRegion.setLetter("按省份选择城市");
                            regionList.add(copyRegion);
                            pSum += copyRegion.getNum();
                        }
                    } else {
                        continue;
                    }
                }
                if (regionList.size() > 0) {
                    // The select-all entry has an empty id, the province id as pid, the summed
                    // count and the province tag, and it is inserted at index 0.
                    // collectSelectedMatches later reads it with getRegions().get(0).
                    Region regionAll = new Region();
                    regionAll.setId("");
                    regionAll.setPid(provinces.get(i).getId());
                    regionAll.setCityName("全选");
                    regionAll.setNum(pSum);
                    regionAll.setLetter("按省份选择城市");
                    regionList.add(0, regionAll);
                    CityRefactory provinceRegion = new CityRefactory(provinces.get(i).getName(), regionList, pSum);
                    provinceGroups.add(provinceRegion);
                    regionList.clear();
                }
            }
        } else {
            return provinceGroups;
        }
        // The descending sort keeps select-all first whenever counts are non-negative, since pSum
        // is at least any single member's count.
        sortRegions(provinceGroups);
        return provinceGroups;
    }


    /**
     * Splits regions into runs of consecutive entries that share a letter, so the input must
     * already be ordered by letter. For letters [*, A, A, B], index 0 is skipped and the result is
     * A(2 cities) and B(1 city). Letter groups carry a sum of 0, and their headers show no count.
     */
    private List<CityRefactory> buildLetterGroups(List<Region> regions) {

        List<CityRefactory> cityGroups = new ArrayList<>();

        if (indexLetters == null) {
            indexLetters = new ArrayList<>();
        }
        if (regions != null && regions.size() > 0) {
            //按首字母分组
            List<Region> sublist = new ArrayList<>();
            // Starts at 1 for the same reason as buildProvinceGroups: element 0 is treated as the
            // overall entry.
            for (int i = 1; i < regions.size(); i++) {
                String firstLetter = getLetterOf(regions.get(i));
                int j = i + 1;
                String nextFirstLetter = "";
                Region nextCity = null;
                if (j < regions.size()) {
                    nextCity = regions.get(j);
                    nextFirstLetter = getLetterOf(nextCity);
                }
                sublist.add(regions.get(i));
                // A run closes at the last region or when the next region's letter differs.
                if (nextCity == null || !TextUtils.equals(nextFirstLetter, firstLetter)) {
                    // A run whose letter fails AppUtils.isValidLetter gets no group and no
                    // side-bar index.
                    firstLetter = AppUtils.isValidLetter(firstLetter) ? firstLetter : "";
                    if (!TextUtils.isEmpty(firstLetter)) {
                        CityRefactory letterCity = new CityRefactory(firstLetter, sublist, 0);
                        cityGroups.add(letterCity);
                        sublist.clear();

                        indexLetters.add(firstLetter);
                    }
                }
            }
        }
        return cityGroups;
    }

    @NonNull
    private String getLetterOf(Region cityRegion) {
        String firstLetter = cityRegion.getLetter();
        if (TextUtils.isEmpty(firstLetter)) {
            firstLetter = "*";
        }
        cityRegion.setLetter(firstLetter);
        return firstLetter;
    }

    /**
     * Asks for fine location at runtime. Both denial branches still load the list, using whatever
     * city is already stored under location_city.
     */
    private void requestLocation() {
        //动态权限配置
        PermissionRequester permissionRequester = new PermissionRequester(this);
        permissionRequester.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"})
                .subscribe(permissionResult -> {
                    if (permissionResult.granted) {
                        //开启定位
                        locateCity();
                    } else if (permissionResult.shouldShowRationale) {
                        //权限拒绝
                        ToastHelper.showToast("权限拒绝");
                        fillLocationAndLoad();
                    } else {
                        //权限拒绝 ("拒绝并且已选中 “不再提醒”")
                        ToastHelper.showToast("权限拒绝，请前往APP应用设置中打开此权限");
                        fillLocationAndLoad();
                    }
                });
    }

    /**
     * Uses the stored city when there is one. Otherwise it starts locating, and the callback
     * unregisters itself so only the first result triggers a load.
     */
    private void locateCity() {
        locationCity = AppUtils.getStringPref(App.getApp(), "location_city", "");
        if (!TextUtils.isEmpty(locationCity)) {
            fillLocationAndLoad();
        } else {
            locationPresenter.setCityCallback(new LocationPresenter.CityCallback() {
                @Override
                public void onCityResolved(String cityName) {
                    locationPresenter.setCityCallback((LocationPresenter.CityCallback) null);
                    // fillLocationAndLoad reads location_city from preferences again instead of
                    // using the cityName argument.
                    fillLocationAndLoad();
                }
            });
            locationPresenter.startLocation();
        }
    }

    private void readIntent() {
        from = getIntent().getStringExtra("from");
        locationPresenter = new LocationPresenter(this, this);
    }

    /**
     * Sets the location label and restores both selection lists before requesting the city list.
     * Without a stored city, the label shows the manual-choice prompt.
     */
    private void fillLocationAndLoad() {
        locationCity = AppUtils.getStringPref(App.getApp(), "location_city", "");
        if (!TextUtils.isEmpty(locationCity)) {
            locationDisplay = locationCity;

        } else {
            locationDisplay = "定位失败－请手动选择";
        }
        historyPrefs = new PreferenceStore(ChooseCityListActivityNew.this, "historyCurrentCitys");

        // A missing extra becomes an empty list, so selectedList() never returns null on the other
        // tabs.
        selectedCities = (ArrayList<Region>) getIntent().getSerializableExtra("currentCitys");
        if (selectedCities == null) {
            selectedCities = new ArrayList<>();
        }
        PreferenceStore preferenceStore = new PreferenceStore(this, "currentCitys");
        // Preferred cities are stored per user, under "currentCitys" plus the user id;
        // confirmSelection writes the same key.
        List<Region> tempSaved = preferenceStore.get("currentCitys" + AppContext.getInstance().getUser().getUserId(), List.class);
        if (tempSaved != null && tempSaved.size() > 0) {
            savedCities.addAll(tempSaved);
        }

        if (tempSelected == null) {
            tempSelected = new ArrayList<>();
        }

        locationText.setText(locationDisplay);

        loadCitiesByFrom();

    }

    /**
     * Binds views and builds the adapter over displayGroups. requestLocation is called last so
     * that every view exists before its asynchronous callbacks use them.
     */
    private void initViews() {
        progressLayout = (ProgressLayout) findViewById(com.rennevel.aldalor.netauction.R.id.progressLayout);
        mainLayout = (RelativeLayout) findViewById(com.rennevel.aldalor.netauction.R.id.rl_main_layout);
        locationLayout = (RelativeLayout) findViewById(com.rennevel.aldalor.netauction.R.id.rl_city_location);
        locationText = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_city_location);
        changeLocationText = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_change_city_location);

        commonTab = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_select_by_common);
        provinceTab = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_select_by_province);
        letterTab = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_select_by_Letter);
        firstCityTab = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_select_by_first);
        sideBar = (SideBar) findViewById(com.rennevel.aldalor.netauction.R.id.sideBar);
        letterView = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.textview_letter);
        sideBar.setTextView(letterView);


        cityRecyclerView = (RecyclerView) findViewById(com.rennevel.aldalor.netauction.R.id.listview_brand);

        layoutManager = new LinearLayoutManager(this);
        cityRecyclerView.setLayoutManager(layoutManager);
        cityRecyclerView.setHasFixedSize(true);
        adapter = new CityGroupAdapter(this, displayGroups);
        cityRecyclerView.setAdapter(adapter);

        confirmButton = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_see_select_result);
        selectResultText = (TextView) findViewById(com.rennevel.aldalor.netauction.R.id.tv_select_result);
        carIcon = (ImageView) findViewById(com.rennevel.aldalor.netauction.R.id.iv_car);

        carIcon.setBackgroundResource(com.rennevel.aldalor.netauction.R.drawable.select_city_location);

        requestLocation();
    }

    /**
     * In city mode the total is the sum of selected counts, or allCities element 0's count when
     * nothing is selected. The city count is the selection size, or allCities.size() - 1 when
     * nothing is selected. For example, three cities with 10, 5 and 2 vehicles give 3 cities and
     * 17 vehicles.
     */
    private void updateSelectResultText() {

        if (isCityMode()) {
            totalNum = 0;
            if (selectedList().size() > 0) {
                for (Region region : selectedList()) {
                    totalNum += region.getNum();
                }
            } else {
                if (allCities.size() > 0) {
                    totalNum = allCities.get(0).getNum();
                }
            }
            // Shouche always shows only the city count. Other callers add the vehicle total only
            // when hideNum is 0. Html.fromHtml colors the numbers.
            String selected_text = "shouche".equals(from) ?
                    String.format("已选<font color=#00C8FA>%d</font>个城市", selectedList().size() == 0 ? (allCities.size() - 1) : selectedList().size())
                    :
                    hideNum == 0 ? String.format("已选<font color=#00C8FA>%d</font>个城市<font color=#00C8FA>%d</font>辆", selectedList().size() == 0 ? (allCities.size() - 1) : selectedList().size(), totalNum) :
                            String.format("已选<font color=#00C8FA>%d</font>个城市", selectedList().size() == 0 ? (allCities.size() - 1) : selectedList().size());
            selectResultText.setText(Html.fromHtml(selected_text));
        } else {
            // Callers outside the three known "from" values get a fixed label instead of counts.
            selectResultText.setText("确定选择");
        }
    }

    private boolean isCityMode() {
        return isAuctionOrCheyunbao() || "shouche".equals(from);
    }

    private boolean isAuctionOrCheyunbao() {
        return "auction".equals(from) || "cheyunbao".equals(from);
    }

    /**
     * The chooser returns the city under its own simple class name. The label updates right away,
     * but nearby cities are requested only once displayGroups has content; the request code is not
     * checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            String city = data.getStringExtra(ChooseCityListActivity.class.getSimpleName());
            locationText.setText(city);
            if (displayGroups == null || displayGroups.size() == 0) {
                return;
            }
            locationCity = city;
            requestNearbyCities(city);
        }
    }

    /**
     * Loads nearby cities for a city name and rebuilds the common view as nearby plus history. An
     * empty name returns at once after resetting nearbySum.
     */
    private void requestNearbyCities(String city) {
        nearbySum = 0;

        if (TextUtils.isEmpty(city)) {
            return;
        }

        // Appends "市" when absent, so "杭州" is sent as "杭州市" and "杭州市" is sent unchanged.
        city = city.indexOf("市") == -1 ? city + "市" : city;

        BuyerApi mBuyerApi = BuyerApi.getInstance();
        mBuyerApi.nearbyCity(TAG, city, new RequestCallback<Result<List<Region>>>() {
            @Override
            public void onSuccess(Result<List<Region>> result) {
                if (result == null) {
                    return;
                }

                // Both lists are cleared before rebuilding, so repeated responses replace the
                // nearby group rather than add to it.
                displayGroups.clear();
                nearbyGroups.clear();
                CityRefactory nearbyCommonGroup = new CityRefactory();
                nearbyCommonGroup.setLetter("周边城市");

                List<Region> nearbyCities = new ArrayList<>();

                if (result.getResultData() != null && result.getResultData().size() > 0) {
                    nearbyCities.addAll(result.getResultData());
                }

                if (result.getResultCode() == 0) {
                    if (nearbyCities.size() > 0) {
                        for (Region region : nearbyCities) {
                            if (TextUtils.equals(region.getCityName(), "全国")) {
                                continue;
                            }
                            // Reshapes each nearby entry like an allCities entry: the server id
                            // moves to cityId, the name moves to cityName, and the nearby tag
                            // becomes the letter that the selection helpers test for. The "全国"
                            // entry is left as it is.
                            region.setCityId(region.getId());
                            region.setId("");
                            region.setCityName(region.getName());
                            region.setName("");
                            region.setLetter("周边城市");
                            // Copies pid and count from the allCities entry with the same name. A
                            // nearby city with no match keeps its own values and adds nothing to
                            // nearbySum.
                            for (Region city : allCities) {
                                if (TextUtils.equals(region.getCityName(), city.getCityName())) {
                                    region.setPid(city.getPid());
                                    region.setNum(city.getNum());
                                    nearbySum += city.getNum();
                                }
                            }

                        }
                    }
                } else {
                    AppUtils.showResultError(result, getApplicationContext());
                }

                nearbyCommonGroup.setRegions(nearbyCities);
                nearbyCommonGroup.setSameLetterCitiesSum(nearbySum);
                nearbyGroups.add(nearbyCommonGroup);
                // Orders the nearby entries by count, highest first, before they are shown.
                sortRegions(nearbyGroups);
                if (!nearbyGroups.isEmpty()) {
                    displayGroups.addAll(nearbyGroups);
                }
                // refreshGroups appends the history group after the nearby group.
                refreshGroups();
            }

            @Override
            public void onFailure(Throwable e, int code, String msg) {
                ErrorHandler.showError(e, code, msg);
            }
        });
    }


    /**
     * Sorts each group's regions by getNum in descending order, because the comparator compares
     * the second argument's count against the first. Collections.sort is stable, so equal counts
     * keep their order; [3, 9, 5] becomes [9, 5, 3].
     */
    private void sortRegions(List<CityRefactory> provinceRegions) {

        if ((provinceRegions == null && provinceRegions.size() == 0)) {
            return;
        }

        for (CityRefactory provinceRegion : provinceRegions) {

            if (provinceRegion.getRegions() != null && provinceRegion.getRegions().size() > 0) {

                Collections.sort(provinceRegion.getRegions(), new Comparator<Region>() {
                    @Override
                    public int compare(Region region, Region t1) {
                        Integer num1 = new Integer(t1.getNum());
                        Integer num2 = new Integer(region.getNum());
                        return num1.compareTo(num2);
                    }
                });
            }

        }
    }

    /**
     * Appends the history group to displayGroups without clearing it first, so callers decide what
     * stays above it.
     */
    private void refreshGroups() {
        //历史记录分组注入数据
        buildHistoryGroup();

        displayGroups.addAll(historyGroups);
        adapter.notifyDataChanged();


    }

    /**
     * Rebuilds historyGroups from stored history. It drops cities already in the nearby group,
     * keeps the first five, refreshes their counts from allCities and tags them with the history
     * title.
     */
    private void buildHistoryGroup() {

        if (historyPrefs != null) {
            historyCities = (ArrayList<Region>) historyPrefs.get("historyCity", List.class);
        }
        if (historyCities == null) {
            historyCities = new ArrayList<>();
        }

        List<CityRefactory> commonGroup = new ArrayList<>();
        List<Region> historyRegions = new ArrayList<>();
        //历史记录过滤周边的城市
        if ((!historyCities.isEmpty()) && (!nearbyGroups.isEmpty()) && (!nearbyGroups.get(0).getRegions().isEmpty())) {
            // Iterates backwards so removing an entry does not shift the ones still to be checked.
            for (int i = historyCities.size() - 1; i >= 0; i--) {
                for (Region nearbyRegion : nearbyGroups.get(0).getRegions()) {
                    if (TextUtils.equals(historyCities.get(i).getCityName(), nearbyRegion.getCityName())) {
                        historyCities.remove(i);
                        break;
                    }
                }
            }

        }

        int historyCount = 0;
        for (int i = 0; i < historyCities.size(); i++) {
            // The first five are the most recent, because confirmSelection stores history newest
            // first.
            if (i < 5) { // 只展示最近5次历史记录
                for (Region region : allCities) {
                    if (TextUtils.equals(historyCities.get(i).getCityName(), region.getCityName())) {
                        historyCities.get(i).setNum(region.getNum());
                        historyCities.get(i).setLetter(HISTORY_TITLE);
                        historyCount += region.getNum();
                    }
                }
                historyRegions.add(historyCities.get(i));
            }
        }

        if (!historyRegions.isEmpty()) {
            CityRefactory historyGroup = new CityRefactory(HISTORY_TITLE, historyRegions, historyCount);
            commonGroup.add(historyGroup);
        }
        //历史记录赋值
        historyGroups.clear();
        historyGroups.addAll(commonGroup);

    }


    /**
     * On the preferred tab it saves savedCities for the current user and stays open. Otherwise it
     * returns the selection and total, updates history and finishes.
     */
    private void confirmSelection() { // 将选中的按钮跳转页面,把选中数据放进去
        //首选城市tab的数据存储于本地
        if (selectedTab == 1) {
            PreferenceStore preferenceStore = new PreferenceStore(this, "currentCitys");
            preferenceStore.put("currentCitys" + AppContext.getInstance().getUser().getUserId(), selectedList());
            ToastHelper.showToast("设置成功");
        } else {
            Intent data = new Intent();
            data.putExtra("currentCitys", selectedList());
            // totalNum is the value last computed by updateSelectResultText, so it matches the
            // summary text on screen.
            data.putExtra("num", totalNum);
            // 处理历史记录
            ArrayList<Region> historyCity = new ArrayList<>();

            historyCity.addAll(selectedList());
            //历史记录过滤周边的城市
            if ((!historyCity.isEmpty()) && (!nearbyGroups.isEmpty()) && (!nearbyGroups.get(0).getRegions().isEmpty())) {
                for (int i = historyCity.size() - 1; i >= 0; i--) {
                    for (Region nearbyRegion : nearbyGroups.get(0).getRegions()) {
                        if (TextUtils.equals(historyCity.get(i).getCityName(), nearbyRegion.getCityName())) {
                            historyCity.remove(i);
                            break;
                        }
                    }
                }
            }

            // With five or more new cities, history becomes the last five picked, newest first,
            // all with type 1. Picking A to F stores F, E, D, C, B.
            if (historyCity.size() >= 5){
                historyCities.clear();
                for (int i = historyCity.size() - 1; i >= historyCity.size() - 5; i--) {
                    Region region = historyCity.get(i);
                    if (!historyCities.contains(region)) {
                        region.setType(1);
                        historyCities.add(region);
                    }
                }
            } else {
                // With fewer, the picked cities go first, newest first, and are followed by the
                // oldest-kept entries of the previous history up to five. Picking A, B over old
                // history C, D, E, F gives B, A, C, D, E.
                historyCities.removeAll(historyCity);
                ArrayList<Region> all = new ArrayList<>();
                all.addAll(historyCity);
                Collections.reverse(all);

                int remainSpace = 5 - all.size();

                if (remainSpace> historyCities.size()){
                    remainSpace = historyCities.size();
                }

                all.addAll(historyCities.subList(0, remainSpace));

                for (int i = 0; i < all.size(); i++) {
                    all.get(i).setType(1);
                }
                historyCities = all;

            }


            // An empty history is not written, so the stored history from an earlier confirm stays
            // in place.
            if (historyCities != null && historyCities.size() > 0) {
                historyPrefs.put("historyCity", historyCities);
            }
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Returns the active select-all entry that covers a region, or null. Nothing counts as covered
     * on the preferred tab or for letter and history items.
     */
    private Region findSelectedMatch(Region region) { //看是否在选中列表中
        if (selectedTab == 1) {
            return null;
        }

        if (tempSelected != null && tempSelected.size() > 0) {
            String pid = region.getPid();
            for (Region temRegion : tempSelected) {
                // For nearby items, any active entry tagged as nearby covers them, because the
                // nearby group has a single select-all.
                if (TextUtils.equals(region.getLetter(), "周边城市") && TextUtils.equals(region.getLetter(), temRegion.getLetter())) {
                    return temRegion;
                } else if (TextUtils.equals(region.getLetter(), "按省份选择城市")) {
                    if (temRegion.getPid()!= null&&temRegion.getPid().contains(pid)) {
                        return temRegion;
                    }
                }

            }
        }
        return null;

    }

    /**
     * Applies the selected or unselected background and text colors to one grid item.
     */
    private void updateItemStyle(boolean selected, CityItemAdapter.CityItemHolder holder) {
        if (selected) {
            holder.bgLayout.setBackgroundResource(com.rennevel.aldalor.netauction.R.drawable.bg_auction_city_item_selected);
            holder.nameText.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.text_color_city_selected));
            holder.numText.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.text_color_city_selected));
        } else {
            holder.bgLayout.setBackgroundResource(com.rennevel.aldalor.netauction.R.drawable.bg_auction_city_item_unselected);
            holder.nameText.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.black_333333));
            holder.numText.setTextColor(getResources().getColor(com.rennevel.aldalor.netauction.R.color.color_FF999999));
        }
    }


    /**
     * Finds in a list an entry for the same group as a select-all entry: any nearby-tagged entry
     * for a nearby select-all, or otherwise an entry with the same non-empty pid.
     */
    private Region findMatchingRegion(List<Region> regions, Region regionSelected) {
        if (regionSelected == null)
            return null;
        if (regions != null && regions.size() > 0) {
            //寻找相同地区进行比较
            for (Region region : regions) {
                //周边城市寻找
                if (TextUtils.equals(regionSelected.getLetter(), "周边城市")) {
                    if (TextUtils.equals(region.getLetter(), "周边城市")) {
                        return region;
                    }
                } else {
                    //省份地区寻找
                    if (!TextUtils.isEmpty(region.getPid())
                            && TextUtils.equals(region.getPid(), regionSelected.getPid())) {
                        return region;
                    }
                }

            }
        }
        return null;
    }

    /**
     * Undoes a group selection. For a province select-all, it removes every selected city whose
     * pid is inside its pid. For anything else, it removes selected entries that have the same
     * letter.
     */
    private void removeMatchingSelections(List<Region> selectedRegions, Region region) {

        if (region == null)
            return;
        //省份全选按钮取消
        if (TextUtils.equals(region.getLetter(), "按省份选择城市")) {
            //从省份全选标志向所含城市中删除选择对象
            if (selectedRegions != null && selectedRegions.size() > 0) {
                // Walks backwards so that remove(i) does not skip the next element.
                for (int i = selectedRegions.size() - 1; i >= 0; i--) {
                    if (!TextUtils.isEmpty(region.getPid()) && region.getPid().contains(selectedRegions.get(i).getPid())) {
                        // removeFromSelected runs first, so select-all entries in other groups
                        // that covered the same city are also dropped from tempSelected.
                        removeFromSelected(selectedRegions.get(i), region.getLetter());
                        selectedRegions.remove(i);
                    }
                }
            }
        } else { //其他
            if (selectedRegions != null && selectedRegions.size() > 0) {
                for (int i = selectedRegions.size() - 1; i >= 0; i--) {
                    if (TextUtils.equals(region.getLetter(), selectedRegions.get(i).getLetter())) {
                        removeFromSelected(selectedRegions.get(i), region.getLetter());
                        selectedRegions.remove(i);
                    }
                }
            }
        }

    }

    /**
     * Drops from tempSelected every active select-all that still covers a city being deselected,
     * so group highlights do not outlive their members. It does nothing on the preferred tab.
     */
    private void removeFromSelected(Region selectItem, String letter) {

        if (selectedTab == 1) {
            return;
        }

        List<Region> mutableRegions = collectSelectedMatches(selectItem, letter);
        if (mutableRegions != null && mutableRegions.size() > 0) {
            for (Region everyRegion : mutableRegions) {
                tempSelected.remove(everyRegion);
            }
        }
    }

    /**
     * Collects active select-all entries that cover a city, checking the groups other than the one
     * named by letter. It returns null when the city has no name or pid, or when the group needed
     * for the check is empty.
     */
    private List<Region> collectSelectedMatches(Region selectItem, String letter) {
        if (selectItem == null || TextUtils.isEmpty(selectItem.getCityName()) || TextUtils.isEmpty(selectItem.getPid())) {
            return null;
        }
        List<Region> selectedRegion = new ArrayList<>();
        //周边城市寻找
        if (TextUtils.equals(letter, "周边城市")) {
            if (provinceGroups == null || provinceGroups.size() == 0) {
                return null;
            }
            for (CityRefactory provinceRegion : provinceGroups) {
                // Element 0 of each province group is its select-all entry, which sortRegions
                // keeps first.
                Region overRegion = provinceRegion.getRegions().get(0);
                if (overRegion != null && tempSelected.contains(overRegion)
                        && !TextUtils.isEmpty(overRegion.getPid())
                        && overRegion.getPid().contains(selectItem.getPid())) {
                    selectedRegion.add(overRegion);
                }
            }
        } else if (TextUtils.equals(letter, "按省份选择城市")) { // 周边城市
            // A city tapped in a province group is checked only against the nearby select-all, and
            // only if that city is also a nearby city.
            if (nearbyGroups == null || nearbyGroups.size() == 0 || nearbyGroups.get(0).getRegions().size() == 0) {
                return null;
            }
            Region overRegion = nearbyGroups.get(0).getRegions().get(0);
            if (overRegion != null && tempSelected.contains(overRegion) && matchesNearbyAll(selectItem)) {
                selectedRegion.add(overRegion);
            }
        } else {
            // Cities from the letter or history groups are checked against both the province and
            // the nearby select-all entries.
            if (provinceGroups != null && provinceGroups.size() != 0) {
                for (CityRefactory provinceRegion : provinceGroups) {
                    Region overRegion = provinceRegion.getRegions().get(0);
                    if (overRegion != null && tempSelected.contains(overRegion)
                            && !TextUtils.isEmpty(overRegion.getPid())
                            && overRegion.getPid().contains(selectItem.getPid())) {
                        selectedRegion.add(overRegion);
                    }
                }
            }
            if (nearbyGroups != null && nearbyGroups.size() != 0 && nearbyGroups.get(0).getRegions().size() != 0) {
                Region overRegion = nearbyGroups.get(0).getRegions().get(0);
                if (overRegion != null && tempSelected.contains(overRegion) && matchesNearbyAll(selectItem)) {
                    selectedRegion.add(overRegion);
                }
            }
        }

        return selectedRegion;
    }

    /**
     * True when the city's name appears among the nearby regions after index 0, which holds the
     * group's select-all entry.
     */
    private boolean matchesNearbyAll(Region selectItem) {
        return nearbyGroups != null
                && nearbyGroups.size() != 0
                && nearbyGroups.get(0).getRegions().size() != 0
                && findByCityName(nearbyGroups.get(0).getRegions().subList(1, nearbyGroups.get(0).getRegions().size()), selectItem) != null;
    }

    /**
     * Matches by city name rather than object equality and returns the first match. A region with
     * no name matches a list entry that also has no name.
     */
    private Region findByCityName(List<Region> selectedRegions, Region region) {

        if (selectedRegions != null && selectedRegions.size() > 0) {
            for (Region selectedRegion : selectedRegions) {
                if (TextUtils.equals(selectedRegion.getCityName(), region.getCityName())) {
                    return selectedRegion;
                }
            }
        }
        return null;
    }

    /**
     * Adds every city that a select-all covers to the selection, skipping names already selected.
     * Letters other than the nearby and province tags add nothing.
     */
    private void fillSelectionForLetter(List<Region> selectedRegions, Region clickItem) {
        if (clickItem == null)
            return;
        List<Region> selectedCopy = new ArrayList<>();
        // The snapshot is taken before anything is added, so the name check looks only at what was
        // selected before this tap.
        selectedCopy.addAll(selectedRegions);
        switch (clickItem.getLetter()) {
            case "周边城市": //点周边城市全选按钮
                if (nearbyGroups != null && nearbyGroups.get(0) != null && nearbyGroups.get(0).getRegions() != null && nearbyGroups.get(0).getRegions().size() > 0) {

                    if (selectedRegions.size() == 0) {
                        selectedRegions.addAll(nearbyGroups.get(0).getRegions());
                        // When the selection was empty, every nearby entry is added and then the
                        // select-all entry at index 0 is taken back out.
                        selectedRegions.remove(nearbyGroups.get(0).getRegions().get(0));
                    } else {
                        // Starts at 1 so the select-all entry itself is never added as a city.
                        for (int i = 1; i < nearbyGroups.get(0).getRegions().size(); i++) {
                            boolean contains = false;
                            for (int j = 0; j < selectedCopy.size(); j++) {

                                if (!TextUtils.isEmpty(selectedCopy.get(j).getCityName())
                                        && TextUtils.equals(nearbyGroups.get(0).getRegions().get(i).getCityName(),
                                        selectedCopy.get(j).getCityName())) {
                                    contains = true;
                                    break;
                                }
                            }
                            if (!(contains)) {
                                selectedRegions.add(nearbyGroups.get(0).getRegions().get(i));
                            }
                        }
                    }
                }
                break;
            // Adds allCities entries rather than the province-group copies, so a city selected
            // this way keeps its letter-group tag.
            case "按省份选择城市":
                if (selectedRegions.size() == 0) {
                    for (Region allCity : allCities) {
                        if (!TextUtils.isEmpty(clickItem.getPid())
                                && !TextUtils.isEmpty(allCity.getPid())
                                && clickItem.getPid().contains(allCity.getPid())) {
                            selectedRegions.add(allCity);
                        }
                    }
                } else {
                    for (Region city : allCities) {

                        if (!TextUtils.isEmpty(clickItem.getPid())
                                && !TextUtils.isEmpty(city.getPid())
                                && clickItem.getPid().contains(city.getPid())) {
                            boolean contains = false;
                            for (int j = 0; j < selectedCopy.size(); j++) {
                                if (!TextUtils.isEmpty(selectedCopy.get(j).getCityName())
                                        && TextUtils.equals(city.getCityName(),
                                        selectedCopy.get(j).getCityName())) {
                                    contains = true;
                                    break;

                                }
                            }

                            if (!(contains)) {
                                selectedRegions.add(city);

                            }
                        }

                    }

                }
                break;
        }
    }

    /**
     * Animates a small blue dot along a curve from the tapped item to the car icon over 500 ms.
     * With mainLayout at window y 200, a tap at (100, 800) and a 60×60 icon at (900, 1500), the
     * dot runs from (100, 600) to (930, 1330), with control point (930, 600).
     */
    public void addCityAnimation(View view) {
        int[] mStartLocation = new int[2];// 记住起始点坐标

        int[] mEndLocation = new int[2];
        int[] mainLocation = new int[2];
        view.getLocationInWindow(mStartLocation);


        carIcon.getLocationInWindow(mEndLocation);// 记住目标坐标

        mainLayout.getLocationInWindow(mainLocation);

        PointF mStartPointF = new PointF();
        PointF mControlPointF = new PointF();
        PointF mEndPointF = new PointF();
        mStartPointF.x = mStartLocation[0];
        // y values are taken relative to mainLayout, because the dot is added to mainLayout.
        mStartPointF.y = mStartLocation[1] - mainLocation[1];

        // The end point is the icon's center, found by adding half its width and height.
        mEndPointF.x = mEndLocation[0] + carIcon.getWidth() / 2;
        mEndPointF.y = mEndLocation[1] - mainLocation[1] + carIcon.getHeight() / 2;

        // The control point sits above or below the end at the start's height, so the path first
        // heads sideways and then bends toward the icon.
        mControlPointF.x = mEndPointF.x;
        mControlPointF.y = mStartPointF.y;

        final FakeAddImageView finalView = new FakeAddImageView(this);
        mainLayout.addView(finalView);
        finalView.setImageResource(com.rennevel.aldalor.netauction.R.drawable.bg_oval_blue);
        finalView.getLayoutParams().width = DensityUtils.dpToPx(this.getContext(), 10.0F);
        finalView.getLayoutParams().height = DensityUtils.dpToPx(this.getContext(), 10.0F);

        finalView.setVisibility(View.VISIBLE);
        // ObjectAnimator drives the "mPointF" property by reflection, so FakeAddImageView needs a
        // matching setter for PointF values.
        ObjectAnimator mAnimator = ObjectAnimator.ofObject(finalView,
                "mPointF", new BezierEvaluator(mControlPointF), mStartPointF, mEndPointF);
        mAnimator.setInterpolator(new AccelerateInterpolator());
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                finalView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The dot is removed when the animation ends, so repeated taps do not leave views
                // behind in mainLayout.
                finalView.setVisibility(View.GONE);
                mainLayout.removeView(finalView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mAnimator.setDuration(500);
        mAnimator.start();
    }

    /**
     * Renders displayGroups as one row per group: a header plus a nested grid of cities. As a
     * SectionIndexer it maps side-bar letters to group rows.
     */
    class CityGroupAdapter extends BaseRecyclerAdapter<CityRefactory> implements SectionIndexer {
        public CityGroupAdapter(Context context, List<CityRefactory> datas) {
            super(context, datas);

        }

        //跳转 index
        @Override
        public int getPositionForSection(int section) {
            // Compares the uppercased first char of each group letter with the section char; the
            // first match wins, and no match gives -1.
            for (int i = 0; i < displayGroups.size(); i++) {
                String sortStr = displayGroups.get(i).getLetter();
                if (sortStr != null) {
                    char firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
            }
            return -1;
        }

        //列表 index
        @Override
        public int getSectionForPosition(int position) {

            // The section for a row is the char code of its letter's first char, or 0 when the row
            // has no letter.
            if (displayGroups.get(position).getLetter() != null) {
                return displayGroups.get(position).getLetter().charAt(0);
            }
            return 0;
        }

        @Override
        public Object[] getSections() {
            // Section objects are not needed, because the side bar passes chars straight to
            // getPositionForSection.
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(ChooseCityListActivityNew.this).
                    inflate(com.rennevel.aldalor.netauction.R.layout.item_select_city_letter, parent, false);
            return new LetterGroupHolder(inflate);

        }

        /**
         * A header is shown only on the first row whose letter starts with a given char, so later
         * rows that share that char show no header. Any "#" is stripped from the header text.
         */
        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, int position, CityRefactory cityRegion) {

            // 当前位置是否是这个section的第一个位置
            if (position == getPositionForSection(getSectionForPosition(position))) {
                ((LetterGroupHolder) holder).letterText.setText(cityRegion.getLetter().replace("#", ""));
                // Counts appear only on named groups such as history, nearby and provinces, whose
                // letters fail isValidLetter, and only while hideNum is 0. Letter groups have no
                // sum to show.
                if (!AppUtils.isValidLetter(cityRegion.getLetter()) && hideNum == 0) {
                    ((LetterGroupHolder) holder).countText.setText(cityRegion.getSameLetterCitiesSum() + "辆");
                    ((LetterGroupHolder) holder).countText.setVisibility(View.VISIBLE);
                } else {
                    ((LetterGroupHolder) holder).countText.setVisibility(View.GONE);
                }
                ((LetterGroupHolder) holder).letterText.setVisibility(View.VISIBLE);
            } else {

                ((LetterGroupHolder) holder).letterText.setVisibility(View.GONE);
                ((LetterGroupHolder) holder).countText.setVisibility(View.GONE);
            }

            // A new item adapter is built on every bind, so each grid always reflects the current
            // selection lists.
            CityItemAdapter itemAdapter = new CityItemAdapter(ChooseCityListActivityNew.this, cityRegion.getRegions(), cityRegion.getLetter());
            itemAdapter.setGroupPosition(position);
            ((LetterGroupHolder) holder).cityRecycler.setAdapter(itemAdapter);

            itemAdapter.setOnItemClickListener(new OnItemClickListener<Region>() {
                @Override
                public void onItemClick(View view, int position, Region selectItem) {

                    // Choosing the whole country clears the current selection and all select-alls;
                    // an empty selection is how "全国" is shown and counted.
                    if (TextUtils.equals(selectItem.getCityName(), "全国")) { // 点了全国
                        selectedList().clear();
                        tempSelected.clear();
                        addCityAnimation(view);
                    } else if (TextUtils.equals(selectItem.getCityName(), "全选")) { // 点了全选
                        // A second tap on an active select-all undoes the group. A first tap
                        // records it in tempSelected and adds every city it covers.
                        if (tempSelected != null && findMatchingRegion(tempSelected, selectItem) != null) {
                            tempSelected.remove(selectItem);
                            removeMatchingSelections(selectedList(), selectItem);
                        } else {
                            tempSelected.add(selectItem);
                            fillSelectionForLetter(selectedList(), selectItem);
                            addCityAnimation(view);
                        }
                    } else if (findByCityName(selectedList(), selectItem) != null) {  // 点了地区
                        // Tapping an already selected city that a select-all covers ends the group
                        // selection and keeps just this city from that group.
                        Region selectedMatch = findSelectedMatch(selectItem);
                        if (selectedMatch != null) {
                            removeMatchingSelections(selectedList(), selectedMatch);
                            selectedList().add(selectItem);
                            tempSelected.remove(selectedMatch);// 移除选中的与临时列表中的重复对象
                            addCityAnimation(view);
                        } else {
                            // Tapping a selected city with no covering select-all deselects it and
                            // drops select-alls in other groups that covered it.
                            selectedList().remove(selectItem);
                            removeFromSelected(selectItem, selectItem.getLetter());
                        }
                    } else {
                        // Any other city is simply added.
                        selectedList().add(selectItem);
                        addCityAnimation(view);
                    }
                    updateSelectResultText();
                    adapter.notifyDataChanged();

                    // Tracking records the tapped city name with the name of the tab that was
                    // open.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("所属边栏", selectedTabName);
                    AppUtils.trackEvent(PreferenceKeys.Event.CITY_ITEM_CLICK_EVENT, selectItem.getCityName(), params);

                }

                @Override
                public boolean onItemLongClick(View view, int position, Region selectItem) {
                    return false;
                }
            });
            // Shouche callers never see header counts, whatever hideNum is.
            if (from.equals("shouche")) {
                ((LetterGroupHolder) holder).countText.setVisibility(View.GONE);
            }
        }


        /**
         * Holds a group header, its count label and an inner three-column city grid.
         */
        class LetterGroupHolder extends BaseViewHolder {
            RecyclerView cityRecycler;
            TextView letterText, countText;

            public LetterGroupHolder(View view) {
                super(view);
                cityRecycler = (RecyclerView) view.findViewById(com.rennevel.aldalor.netauction.R.id.city_rcv);
                //rcv 固定三列显示
                CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(ChooseCityListActivityNew.this, 3);
                // Scrolling is turned off on the inner grid, so only the outer list scrolls.
                gridLayoutManager.setScrollEnabled(false);
                // Adds spacing between grid items, with sizes given in dp and converted to pixels.
                cityRecycler.addItemDecoration(new SpaceItemDecoration(AppUtils.dpToPx(getResources(), 5), AppUtils.dpToPx(getResources(), 10), AppUtils.dpToPx(getResources(), 5)));
                cityRecycler.setLayoutManager(gridLayoutManager);
                letterText = (TextView) view.findViewById(com.rennevel.aldalor.netauction.R.id.catalog);
                countText = (TextView) view.findViewById(com.rennevel.aldalor.netauction.R.id.tv_city_sum);
            }


        }

    }

    /**
     * Shows one group's cities in the grid and styles each one from the current selection state.
     */
    class CityItemAdapter extends BaseRecyclerAdapter<Region> {
        private int groupPosition;
        private String groupLetter;

        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        public CityItemAdapter(Context context, List<Region> datas, String letter) {
            super(context, datas);
            groupLetter = letter;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(ChooseCityListActivityNew.this).
                    inflate(com.rennevel.aldalor.netauction.R.layout.item_select_city_name_num, parent, false);
            return new CityItemHolder(inflate);

        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, int position, Region cityRegion) {
            // Counts are shown only for auction and cheyunbao callers, and bindItem also requires
            // hideNum to be 0.
            bindItem(position, (CityItemHolder) holder, cityRegion, groupPosition, isAuctionOrCheyunbao());
        }


        /**
         * Displays cityName with its vehicle count when cityName is set, and falls back to name
         * otherwise.
         */
        private void bindItem(int position, CityItemHolder vh, final Region data, final int groupPosition, boolean showSum) {
            if (showSum && hideNum == 0) {
                vh.numText.setVisibility(View.VISIBLE);
            } else {
                vh.numText.setVisibility(View.GONE);
            }
            String name = "";
            if (!TextUtils.isEmpty(data.getCityName())) {
                name = data.getCityName();
                vh.numText.setText(data.getNum() + "辆");
            } else {
                name = data.getName();
            }
            // Every "市" is removed. A name ending in "#" loses all its "#" chars, while any other
            // "#" becomes a line break: "AB#" shows as "AB" and "A#B" shows as "A" over "B".
            name = name.replace("市", "");//去掉"市"字
            if (name.endsWith("#")) {
                name = name.replace("#", "");
            } else {
                name = name.replace("#", "\n");
            }
            vh.nameText.setText(name);
            vh.nameText.setGravity(Gravity.CENTER);

            // "全国" is highlighted exactly when the current selection is empty.
            if (TextUtils.equals(data.getCityName(), "全国")) {
                if (selectedList().size() == 0) {
                    updateItemStyle(true, vh);
                } else {
                    updateItemStyle(false, vh);
                }
            } else {
                //选中样式
                if (findSelectedMatch(data) == null) {
                    // Without a covering select-all, an item is highlighted when its name is in
                    // the current selection.
                    if (findByCityName(selectedList(), data) != null) {
                        updateItemStyle(true, vh);
                    } else {
                        updateItemStyle(false, vh);
                    }
                } else {
                    // Under an active select-all, only the "全选" item is highlighted and the member
                    // cities are shown unselected.
                    if (TextUtils.equals(data.getCityName(), "全选")) {
                        updateItemStyle(true, vh);
                    } else {
                        updateItemStyle(false, vh);
                    }
                }
            }
        }

        class CityItemHolder extends BaseViewHolder {

            TextView nameText;
            TextView numText;

            LinearLayout bgLayout;

            public CityItemHolder(View view) {
                super(view);
                nameText = (TextView) view.findViewById(com.rennevel.aldalor.netauction.R.id.tv_city_name);
                numText = (TextView) view.findViewById(com.rennevel.aldalor.netauction.R.id.tv_city_num);

                bgLayout = (LinearLayout) view.findViewById(com.rennevel.aldalor.netauction.R.id.ll_city_bg);
            }


        }

    }

    /**
     * Builds the white 67 dp header with a 1 dp left margin that the province, letter and
     * preferred tabs add above the list.
     */
    private LinearLayout createDividerView() {

        LinearLayout dividerView = new LinearLayout(ChooseCityListActivityNew.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(getResources(), 67), 1.0F);
        params.setMargins(AppUtils.dpToPx(getResources(), 1), 0, 0, 0);

        dividerView.setLayoutParams(params);
        dividerView.setBackgroundResource(com.welvarex.card.R.color.white);
        return dividerView;
    }

    /**
     * The preferred tab edits savedCities, which confirm stores per user; every other tab edits
     * selectedCities, which is returned to the caller.
     */
    private ArrayList<Region> selectedList() {
        return selectedTab == 1 ? savedCities : selectedCities; // 如果是首选城市，则更新key的值
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking for the city select page each time the screen resumes.
        AppUtils.trackPageStart(TrackingKeys.PageNames.CITY_SELECT_PAGE);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Ends the same page tracking when the screen pauses.
        AppUtils.trackPageEnd(TrackingKeys.PageNames.CITY_SELECT_PAGE);
    }

    private void trackPage(String trackingKey) {
    }
}
