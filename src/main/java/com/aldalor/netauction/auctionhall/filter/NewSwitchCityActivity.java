/*
 * Shows the server's city list as letter-headed groups, lets the user toggle cities, and returns
 * the chosen regions to the caller. onCreate reads the incoming selection and the "from" mode,
 * getPageKey builds the views and listeners, and initViews fetches the list. On success,
 * groupCities fills cityGroups and indexLetters, which feed the outer adapter and the side bar.
 * Each group row hosts its own RegionAdapter grid, and both adapters read and change the shared
 * selectedRegions list. Every city click rebinds the whole outer list so that all grids redraw
 * their selection state.
 */
package com.aldalor.netauction.auctionhall.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.CityRefactory;
import com.aldalor.netauction.core.model.Region;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.ScreenCityList;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.aldalor.netauction.core.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.BuyerApi;
import unnamed.ItemSpacingDecoration;
import unnamed.PinyinUtils;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class NewSwitchCityActivity extends BaseActionBarActivity implements
        View.OnClickListener {
    private ProgressLayout progressLayout;
    private RecyclerView cityList;
    private CityGridAdapter adapter;// 好多横向排列的城市，然后是城市名
    private LinearLayoutManager layoutManager;
    /**
     * This is the backing list handed to the outer adapter in getPageKey, so it is filled in place
     * with addAll rather than replaced, or the adapter would not see the data.
     */
    private List<CityRefactory> cityGroups = new ArrayList<>();// 根据字母分组后的
    /**
     * This selection is shared by both adapters and returned on confirm, and it is never null
     * after onCreate. Membership tests go through List.contains and therefore Region.equals.
     */
    private ArrayList<Region> selectedRegions;
    /**
     * Only the value "auction" changes behaviour: per-city counts are shown and the confirm label
     * sums the selected counts.
     */
    private String from;// 从哪来

    private TextView letterText;
    private SideBar sideBar;

    private LinearLayout confirmLayout;
    private TextView carNumText;

    private TextView headerText;// 显示开通城市
    /**
     * groupCities rebuilds this list in the same order as cityGroups, one entry per group, and the
     * list is pushed to the side bar. A letter appears twice when its cities are not contiguous in
     * the server list.
     */
    private ArrayList<String> indexLetters;// a-z

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_tran);
        // This is the caller's previous selection. When it is absent the selection starts empty,
        // which the first group's grid draws as selected.
        selectedRegions = (ArrayList<Region>) getIntent().getSerializableExtra(
                "currentCitys");
        from = getIntent().getStringExtra("from");
        if (selectedRegions == null) {
            selectedRegions = new ArrayList<Region>();
        }
        // getPageKey must run before initViews, because the request callbacks use progressLayout,
        // sideBar, headerText and adapter, which getPageKey creates.
        getPageKey();
        applyRedTheme();
        initViews();

        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void initViews() {
        // The progress layout's refresh listener calls this method again after a failure, which
        // repeats the whole request.
        BuyerApi.getInstance().screenCityList("/xhttp/auction/screenCityList_",
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        this.handleResult((Result<ScreenCityList>) result);
                    }

                    public void handleResult(Result<ScreenCityList> result) {
                        progressLayout.showContent();
                        // Only result code 0 is treated as success. Any other code goes to
                        // AppUtils.handleResultError, and the list and side bar stay as they were.
                        if (result.getResultCode() == 0) {
                            List<Region> cityList = result
                                    .getResultData().getCitys();
                            // groupCities also rebuilds indexLetters, so the side bar indexes
                            // below can only be set after this call.
                            List<CityRefactory> groupCities = groupCities(cityList);
                            cityGroups.addAll(groupCities);
                            sideBar.setIndexs(indexLetters.toArray
                                    (new String[indexLetters.size()]));
                            headerText.setText(result.getResultData().getOpenIng
                                    ());
                            // Passing true keeps the confirm button disabled until the user taps a
                            // city, while the label already shows the current count.
                            updateConfirmButton(true);
                            adapter.notifyDataSetChanged();
                        } else {
                            AppUtils.handleResultError(result,
                                    getApplicationContext());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable,
                                          int errorCode, String errorMessage) {
                        progressLayout.showDefaultError(true);
                    }

                    @Override
                    public void onStart() {
                        progressLayout.showProgress();
                    }
                });
    }

    /*
     * 把city list转换成为CityGroup
     */
    private List<CityRefactory> groupCities(final List<Region> cityList) {
        // Splits the list into runs of consecutive regions that share a letter. Nothing is sorted
        // here, so the server order decides the groups. Example: letters A, A, B, A give groups
        // A(2), B(1), A(1) and indexLetters A, B, A. A null or empty list yields no groups and an
        // empty index.
        List<CityRefactory> result = new ArrayList<CityRefactory>();
        indexLetters = new ArrayList<String>();
        if (cityList != null && cityList.size() > 0) {
            List<Region> regionGroup = new ArrayList<Region>();
            int i = 0;
            while (i < cityList.size()) {
                Region currentRegion = cityList.get(i);
                // letterOf also stores the resolved letter on the region, so later reads of that
                // region see it.
                String currentLetter = letterOf(currentRegion);
                // i now points at the next region, which serves as a lookahead to decide whether
                // the current run ends here.
                i++;

                // 判断下一个
                Region nextRegion = null;
                String nextLetter = "";
                if (i < cityList.size()) {
                    nextRegion = cityList.get(i);
                    nextLetter = letterOf(nextRegion);
                }

                regionGroup.add(cityList.get(i - 1));// 当前Region加入当前分组
                // 下一个不属于当前分组了，生成一个当前分组。
                if (nextRegion == null
                        || !TextUtils.equals(nextLetter, currentLetter)) {
                    // The run closes when there is no next region or when the next region's letter
                    // differs from the current one.
                    CityRefactory cityGroup = new CityRefactory();
                    // “#”分组显示为“全”
                    if (currentLetter.equals("#")) {
                        // Only the group label and its index entry get the replaced character; the
                        // regions inside the group keep "#" as their letter.
                        currentLetter = "\u5168";
                    }
                    cityGroup.setLetter(currentLetter);

                    // A copy is taken because regionGroup is cleared and reused for the next run.
                    List<Region> regions = new ArrayList<Region>();
                    regions.addAll(regionGroup);
                    cityGroup.setRegions(regions);

                    result.add(cityGroup);
                    regionGroup.clear();

                    // The index entry uses the same label as the group, so getPositionForSection
                    // can find the group from a side-bar letter.
                    indexLetters.add(currentLetter);
                }
            }
        }

        return result;
    }

    // 获取这个市的字母，假如没有，就拼音显示
    @NonNull
    private String letterOf(Region region) {
        // When the region has no letter, the first character of
        // PinyinUtils.getFirstLetter(cityName) is used, uppercased, and "*" is used if that is
        // empty too. Example: if getFirstLetter returns "bj", the letter becomes "B".
        String letter = region.getLetter();
        if (TextUtils.isEmpty(letter)) {
            letter = String.valueOf(PinyinUtils.
                    getFirstLetter(region.getCityName()).
                    charAt(0)).toUpperCase();
        }
        if (TextUtils.isEmpty(letter)) {
            letter = "*";
        }
        // The write-back lets later calls return the stored letter without computing it again.
        region.setLetter(letter);
        return letter;
    }

    private void applyRedTheme() {
        setTitleBar("\u57ce\u5e02\u9009\u62e9", 0, null, 0);
        // The title bar's action buttons are routed to this activity's onClick, which only logs
        // the click.
        setActionButtonListeners(this, null, null);
    }

    private void getPageKey() {
        progressLayout = (ProgressLayout) findViewById(R.id.progressLayout);
        sideBar = (SideBar) findViewById(R.id.sidrbar);// 右边的字母索引
        cityList = (RecyclerView) findViewById(R.id.listview_brand);// 城市列表
        letterText = (
                TextView)
                findViewById(R.id.textview_letter);

        // The header is created in code and added to the outer adapter ahead of all groups, so
        // every group's layout position is one more than its index in cityGroups.
        headerText = new TextView(this);
        headerText.setLayoutParams(new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams
                                .WRAP_CONTENT));
        headerText.setTextColor(Color.parseColor("#B0B0B0"));
        headerText.setBackgroundColor(getResources().getColor(com.rennevel.aldalor.R.color.faded_color));
        // The padding is 10dp on the left, top and bottom, with none on the right.
        headerText.setPadding(AppUtils.dpToPx(getResources(), 10),
                AppUtils.dpToPx(getResources(), 10), 0, AppUtils.dpToPx
                        (getResources(),
                                10));
        headerText.setTextSize(12f);

        sideBar.setTextView(letterText);// 右边字母
        layoutManager = // 垂直列表
                new LinearLayoutManager(this);
        cityList.setLayoutManager(layoutManager);
        // The adapter keeps the reference to cityGroups, which the request callback fills later.
        adapter = new CityGridAdapter(this, cityGroups);
        adapter.addHeaderView(headerText);
        cityList.setAdapter(adapter);
        confirmLayout = (LinearLayout) findViewById(R.id.ll_confirm);
        carNumText = (TextView) findViewById(R.id.tv_car_num);

        progressLayout.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                initViews();
            }
        });
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Confirm returns the current selection and closes the screen. Confirm is disabled
                // until the first city click.
                notifyActivityFinished();
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.
                OnTouchingLetterChangedListener
                () {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // Offset 0 puts the first row of that group at the top of the list. The header
                // view sits before the groups, so the layout position is one past the data index.
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position + 1, 0);
                }

            }

        });
    }

    /**
     * 更新确定按钮的车辆数，假如要显示车辆数
     *
     * @param disable 是否禁用确定按钮
     */
    private void updateConfirmButton(boolean disable) {
        // The disable flag only sets the enabled state, while the label is recomputed on every
        // call. In auction mode the label sums the selected regions' counts, so counts 12 and 30
        // give 42. With nothing selected it shows the count of the first region in the first
        // group, or 0 before any groups are loaded.
        confirmLayout.setEnabled(!disable);
        if ("auction".equals(from)) {
            // 计算车辆数目
            long carNum = 0;
            if (selectedRegions.size() > 0) {
                for (Region region : selectedRegions) {
                    carNum += region.getNum();
                }
            } else {
                if (cityGroups.size() == 0) {
                    carNum = 0;
                } else {
                    // The first group's first region gives the count shown when nothing is
                    // selected, which is the same state in which the first group's grid draws its
                    // cities as selected.
                    carNum = cityGroups.get(0).
                            getRegions().get(0).getNum();
                }
            }
            carNumText.setText(String.format("（所选城市共%d辆车）确定选择", carNum));
        } else {
            carNumText.setText("确定选择");
        }
    }

    /**
     * 当"确认"按钮点击后，通知调用者
     */
    private void notifyActivityFinished() {
        Intent result = new Intent();
        // The result goes back under the same key the caller used to pass the selection in, and it
        // is the same list the adapters edited.
        result.putExtra("currentCitys", selectedRegions);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void onClick(View v) {
        StatService2.logViewClick(v);
    }

    // 用来显示城市列表的adapter
    class CityGridAdapter extends BaseRecyclerAdapter<CityRefactory>
            implements SectionIndexer {

        /**
         * Section values here are letter character codes rather than indices.
         * getSectionForPosition returns the first char of a group's letter, and
         * getPositionForSection maps such a char back to a group.
         */
        public CityGridAdapter(final Context context, List<CityRefactory>
                datas) {
            super(context, datas);
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // A linear search returns the earliest group whose uppercased first letter equals the
            // char, or -1 if there is none. Example: for groups A, B, A and 'A', it returns 0 even
            // though a second A group exists.
            for (int i = 0; i < cityGroups.size(); i++) {
                String letter = cityGroups.get(i).getLetter();
                if (letter != null && letter.toUpperCase().charAt(0) ==
                        sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // position is used as an index into cityGroups, not as a layout position. The method
            // returns 0 when the group has no letter.
            if (cityGroups.get(position).getLetter() != null) {
                return cityGroups.get(position).getLetter().charAt(0);
            }
            return 0;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent,
                                                          int viewType) {
            View itemView = LayoutInflater.from(NewSwitchCityActivity.this)
                    .inflate(R.layout.item_grid_city, parent, false);
            return new LetterGroupViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int
                position,
                                     CityRefactory item) {
            // A group shows its letter header only when it is the earliest group with that first
            // letter. Example: for groups A, B, A, the third group is bound with its header
            // hidden.
            int section = getSectionForPosition(position);
            // 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
            int catalog = this.getPositionForSection(section);

            // 有子头
            if (position == catalog) {
                LetterGroupViewHolder h2 = (LetterGroupViewHolder) holder;
                h2.letterLabel.setVisibility(View.VISIBLE);
                h2.letterLabel.setText(item.getLetter());// 字母
            } else {
                LetterGroupViewHolder h2 = (LetterGroupViewHolder) holder;
                h2.letterLabel.setVisibility(View.GONE);
            }

            // position==0时，显示“城市可多选”,要不显示字母
            String currentLetter = item.getLetter();
            // The first group is always the earliest with its letter, so its header is always
            // visible and shows this fixed text instead of the letter.
            if (position == 0) {
                currentLetter = "城市可多选";
            }
            ((LetterGroupViewHolder) holder).letterLabel.setText(currentLetter);

            // A new RegionAdapter is built on every bind, with the group's position as its mode,
            // so the first group (mode 0) gets the "all" selection rules.
            RegionAdapter adapter = new RegionAdapter(
                    NewSwitchCityActivity.this, item.getRegions());
            adapter.setSelectionMode(position);
            ((LetterGroupViewHolder) holder).cityRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener<Region>() {

                @Override
                public void onItemClick(View view, int regionPosition, Region item) {
                    // 全部城市
                    if (position == 0) {
                        // 直接把所有选中城市从列表remove掉
                        selectedRegions.clear();
                    } else {
                        // Toggling relies on Region.equals: a region already selected is removed,
                        // and any other region is added.
                        if (selectedRegions.contains(item)) {
                            selectedRegions.remove(item);
                        } else {
                            selectedRegions.add(item);
                        }
                    }
                    // 设置confirm车辆数
                    updateConfirmButton(false);

                    // updateConfirmButton(false) above enables confirm from the first click on.
                    // Rebinding the outer list then recreates every group's RegionAdapter, which
                    // is how all grids, including the first, pick up the new selection.
                    NewSwitchCityActivity.this.adapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View view, int regionPosition, Region item) {
                    return false;
                }
            });
        }

        class LetterGroupViewHolder extends BaseViewHolder {
            RecyclerView cityRecycler;
            TextView letterLabel;

            public LetterGroupViewHolder(View itemView) {
                super(itemView);

                // Holders are reused, so the three-column grid and the 10dp spacing decoration are
                // set once here; a rebind only swaps the adapter and does not stack decorations.
                cityRecycler = (RecyclerView) itemView
                        .findViewById(R.id.city_rcv);
                GridLayoutManager layoutManager = new GridLayoutManager
                        (NewSwitchCityActivity.this, 3);
                cityRecycler.addItemDecoration(new ItemSpacingDecoration(AppUtils.dpToPx(
                        NewSwitchCityActivity.this.getResources(), 10)));
                cityRecycler.setLayoutManager(layoutManager);
                letterLabel = (TextView) itemView
                        .findViewById(R.id.catalog);
            }
        }

    }

    /**
     * Draws one group's cities. Apart from selectionMode it keeps no state and reads the
     * activity's selectedRegions and from directly.
     */
    class RegionAdapter extends BaseRecyclerAdapter<Region> {
        // 用来判断当前是否为“全国”
        private int selectionMode;
        public RegionAdapter(Context context, List<Region> datas) {
            super(context, datas);
        }

        public void setSelectionMode(int type) {
            this.
                    selectionMode = type;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                     int position,
                                     Region item) {
            // The auction flag decides whether the per-city count text is visible.
            bindCityItem(position, (RegionViewHolder)
                            holder, selectionMode,
                    "auction".equals(from));
        }

        private void bindCityItem
                (int position,
                 RegionViewHolder holder,
                 // 为0时表示“全国”分组
                 int selectionMode,
                 boolean auctionMode
                // 竞拍模式才显示可选车辆数
        ) {

            // Selection styling has two rules. In the first group (mode 0), a city is drawn
            // selected only while the selection is empty, even if that city is itself selected. In
            // every other group, a city is drawn selected exactly when selectedRegions contains
            // it.
            holder.cityNumText.setVisibility(
                    auctionMode ? View.VISIBLE :
                            View.GONE);
            Region region = items.get(position);
            String cityName = region.getCityName();

            String displayName = cityName;
            if (!TextUtils.isEmpty(cityName)) {
                // Every occurrence of "市" is removed from the displayed name; a null or empty name
                // is passed through unchanged.
                displayName = cityName.replace("市", "");
            }

            holder.cityNameText.setText(displayName);
            holder.cityNumText.setText(region.getNum() +
                    "辆");

            //已经被选择
            if (selectedRegions != null && selectedRegions
                    .contains(region)) {
                if (selectionMode == 0) {
                    // 选择全国
                    holder.cityBackground.setSelected(false);
                    holder.cityNameText
                            .setTextColor(getResources()
                                    .getColor(R.color.text_unselected));
                    holder.cityNumText
                            .setTextColor(getResources()
                                    .getColor(R.color.text_unselected));

                } else {
                    //选择其它
                    holder.cityBackground.setSelected(true);
                    holder.cityNameText
                            .setTextColor(getResources()
                                    .getColor(R.color.text_selected
                                    ));
                    holder.cityNumText
                            .setTextColor(getResources()
                                    .getColor(R.color.text_selected
                                    ));

                }
            } else {
              /*
               * 未被选中：没有选中任何城市时，“全国”分组显示为选中，其余显示为未选
               */
                if (selectionMode == 0 &&
                        selectedRegions.size() == 0) {
                    holder.cityBackground.setSelected(true);
                    holder.cityNameText
                            .setTextColor(getResources()
                                    .getColor(R.color.text_selected
                                    ));
                    holder.cityNumText
                            .setTextColor(getResources()
                                    .getColor(R.color.text_selected
                                    ));
                } else {
                    holder.cityBackground.setSelected(false);
                    holder.cityNameText
                            .setTextColor(getResources()
                                    .getColor(R.color.text_unselected));
                    holder.cityNumText
                            .setTextColor(getResources()
                                    .getColor(R.color.text_unselected));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            View itemView = LayoutInflater.from(NewSwitchCityActivity.this)
                    .inflate(R.layout.item_city, parent, false);

            return new RegionViewHolder(itemView);
        }

        class RegionViewHolder extends BaseViewHolder {

            TextView cityNameText;
            TextView cityNumText;
            LinearLayout cityBackground;

            public RegionViewHolder(View itemView) {
                super(itemView);
                cityNameText = (TextView) itemView
                        .findViewById(R.id.tv_city_name);
                cityNumText = (TextView) itemView
                        .findViewById(R.id.tv_city_num);
                cityBackground = (LinearLayout) itemView.findViewById(R
                        .id.ll_city_bg);
            }
        }
    }

}
