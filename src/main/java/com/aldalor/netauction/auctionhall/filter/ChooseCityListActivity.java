/*
 * Shows a letter-indexed list of cities loaded from BuyerApi and returns the chosen city's name
 * and id. Behaviour depends on the "from" extra. When it is CheckAuctionPriceActivity, two entries
 * are put at the top (the current location city and a nationwide entry), the title bar shows no
 * action text, and tapping a city finishes at once. Otherwise a tap only records the city and the
 * title bar action returns it. Once data arrives, selectedCityName becomes the adapter's highlight
 * keyword.
 */
package com.aldalor.netauction.auctionhall.filter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseWhiteThemeActivity;
import com.aldalor.netauction.core.model.City;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.core.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.CityListAdapter;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class ChooseCityListActivity extends BaseWhiteThemeActivity {

    /**
     * Static, so its value is shared by every instance. It is passed to the adapter and, when not
     * -1, indexes the server list to copy an id onto the location entry.
     */
    public static int selectedIndex = -1;
    private RecyclerView cityList;
    private LinearLayoutManager layoutManager;
    private ProgressLayout progressLayout;
    private CityListAdapter adapter;
    private List<City> cities = new ArrayList<>();
    private SideBar sideBar;
    private TextView letterView;
    private String source;
    /**
     * Null until a city is tapped, so confirming without a tap returns a null id.
     */
    private String selectedCityId;
    /**
     * Starts as the passed location city and is overwritten by each tap; it is the name returned.
     */
    private String locationCity;
    private String selectedCityName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city_list);
        locationCity = getIntent().getStringExtra("currentLocationCity");
        selectedCityName = getIntent().getStringExtra("selectedCity");
        source = getIntent().getStringExtra("from");
        if (!"CheckAuctionPriceActivity".equals(source)) {
            // For other callers the highlight follows the location city, not the passed
            // selectedCity.
            selectedCityName = locationCity;
        }
        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        sideBar = (SideBar) this.findViewById(R.id.sidrbar);
        cityList = findViewById(R.id.listview_choose_city);
        letterView = (TextView) this.findViewById(R.id.textview_letter);
        sideBar.setTextView(letterView);
        // The adapter shares the cities list, which is still empty at this point.
        adapter = new CityListAdapter(this, cities, selectedIndex);
        layoutManager = new LinearLayoutManager(this);
        cityList.setLayoutManager(layoutManager);
        cityList.setAdapter(adapter);
        if ("CheckAuctionPriceActivity".equals(source)) {
            this.setTitleBar("选择当前城市", 0, "", 0);
        } else {
            this.setTitleBar("选择当前城市", 0, "确定", 0);
        }
        adapter.notifyDataSetChanged();
        initListeners();
        loadCitiesIfNeeded();
    }

    private void initListeners() {
        setActionButtonListeners(null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                finishWithResult();
            }
        }, null);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the touched letter to a row, and offset 0 scrolls that row to
                // the top.
                int position = adapter.positionOfLetter(s);
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                requestCities();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<City>() {
            @Override
            public void onItemClick(View view, int position, City item) {
                // Ignores taps on the top entry when it holds the placeholder name set for an
                // empty location.
                if (position == 0 && TextUtils.equals(item.getName(), "定位失败"))
                    return;
                adapter.setFilterKeyword(item.getName());
                // Every "市" character is removed, so a name such as "X市" is returned as "X".
                locationCity = item.getName().replace("市", "");
                selectedCityId = item.getId();
                if ("CheckAuctionPriceActivity".equals(source)) {
                    finishWithResult();
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position, City item) {
                return false;
            }
        });
    }

    private void loadCitiesIfNeeded() {
        requestCities();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The name goes under this class's simple name and the id under "cityId".
        intent.putExtra(ChooseCityListActivity.class.getSimpleName(), locationCity);
        intent.putExtra("cityId", selectedCityId);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void requestCities() {
        BuyerApi.getInstance().provinceCity("ChooseCityListActivity", new RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResult((Result<List<City>>) data);
            }

            public void handleResult(Result<List<City>> result) {
                progressLayout.showContent();
                if (result.getResultCode() == 0) {
                    List<City> resultCities = result.getResultData();
                    // The same City objects are added first and then fixed, so the letter change
                    // below reaches the shown rows too.
                    cities.addAll(resultCities);
                    for (int i = 0; i < resultCities.size(); i++) {
                        City city = resultCities.get(i);
                        if (TextUtils.isEmpty(city.getLetter())) {
                            // Cities with no letter are grouped under "#".
                            city.setLetter("#");
                        }
                    }
                    if ("CheckAuctionPriceActivity".equals(source)) {
                        City city = new City();
                        city.setName(locationCity);
                        if (TextUtils.isEmpty(locationCity)) {
                            city.setName("定位失败");
                        }
                        // This letter acts as the section label the entry is grouped under.
                        city.setLetter("当前定位城市");
                        if (selectedIndex != -1) {
                            // selectedIndex indexes the server list, not cities, which by now
                            // holds extra entries only after these inserts.
                            city.setId(resultCities.get(selectedIndex).getId());
                        }
                        // Inserting at 0 and then 1 moves every server city down by two rows.
                        cities.add(0, city);
                        City nationalCity = new City();
                        nationalCity.setName("全国");
                        nationalCity.setLetter("全");
                        cities.add(1, nationalCity);
                        adapter.enableTopBadge();
                    }
                    // Runs in both modes, so the passed name is highlighted whether or not the top
                    // entries were added.
                    adapter.setFilterKeyword(selectedCityName);
                }
            }

            @Override
            public void onStart() {
                progressLayout.showProgress();
            }

            @Override
            public void onFailure(Throwable ex, int status, String errMsg) {
                progressLayout.showDefaultError(true);
            }
        });
    }
}
