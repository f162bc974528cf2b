/*
 * Lets the user pick one or more cities, or the whole-nation entry, and hands the choice back to
 * the caller. The starting selection, an auction status and a mode string arrive in the intent.
 * Regions are fetched through the repository. The static methods that take the activity as an
 * argument fill the shared region list, refresh the grid and toggle selections. The selection list
 * alone drives both the grid highlighting and the confirm button state, and user actions keep the
 * whole-nation entry and individual cities mutually exclusive. Confirming puts the list back in
 * the result intent under the key it was read from, then finishes.
 */
package com.rennevel.aldalor.netauction.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.Region;
import com.rennevel.aldalor.netauction.framework.FinalAdapter;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.widget.ProgressLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;
import unnamed.CityItemClickListener;
import unnamed.ConfirmClickListener;
import unnamed.LoanRepository;
import unnamed.RefreshListener;
import unnamed.RegionsCallback;

/**
 * 切换城市
 */

public class SwitchCityActivity extends BaseActionBarActivity implements View.OnClickListener {

    private GridView cityGrid;
    private TextView selectedCityCarNum;
    private LinearLayout confirmButton;
    private CityAdapter adapter;

    private TextView wholeNationText;
    private ImageView wholeNationSelected;
    private TextView wholeNationCarNum;

    /**
     * Forwarded unchanged to the region request; it defaults to 0 when the extra is absent.
     */
    private int auctionStatus;
    /**
     * Replaced in onCreate by the list read from the intent; grid highlighting, confirm state and
     * the result all read this same list.
     */
    private ArrayList<Region> selectedCities = new ArrayList<>();

    /**
     * True from onCreate until the user first changes the selection; while it is true,
     * updateConfirmState keeps confirm disabled, so the untouched starting selection cannot be
     * returned.
     */
    private boolean initialLoad=false;

    private ProgressLayout progressLayout;
    private ViewGroup wholeNationLayout;

    /**
     * Stands for the whole-nation choice; it goes into the selection list in place of any cities
     * and is found there with contains and remove.
     */
    private Region wholeNationRegion = new Region("0","全国");
    private Region emptyRegion = new Region();

    private int cityState;

    /**
     * Backing list shared with the adapter: it is created once in initViews and changed in place
     * by showRegions, so the grid reflects updates only after notifyDataSetChanged.
     */
    private List<Region> regionList;
    /**
     * Mode string: "auction" selects the cell layout with car counts and a confirm label with a
     * total; any other value, including null, uses the name-only layout.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_layout);
        // Must run before initViews, which checks this list for the whole-nation entry and
        // computes the confirm state from it.
        selectedCities = getIntent().getParcelableArrayListExtra("currentCitys");
        auctionStatus = getIntent().getIntExtra("auctionstatus",0);
        from = getIntent().getStringExtra("from");
        initialLoad = true;
        initViews();
        initActionBar();
        // Views and the adapter must exist before the request starts, because the result handlers
        // write into them.
        loadRegions();
    }

    // Bridges for the listener and callback classes
    public static void reloadRegions(SwitchCityActivity activity) {
        // Shows the spinner again before re-requesting; showRegions or showLoadError switch it to
        // content or error when the reply arrives.
        activity.progressLayout.showProgress();
        activity.loadRegions();
    }

    public static void showRegions(SwitchCityActivity activity, List<Region> regions) {
        // Replaces rather than appends, so repeated loads do not duplicate cells; a null reply
        // leaves an empty grid and a total of 0.
        activity.regionList.clear();
        // Sums counts over every fetched region for the whole-nation label; for example, counts 3,
        // 0 and 12 give "（15辆）".
        long total = 0;
        if (regions != null) {
            activity.regionList.addAll(regions);
            for (Region region : regions) {
                total += region.getNum();
            }
        }
        activity.wholeNationCarNum.setText("（" + total + "辆）");
        activity.adapter.notifyDataSetChanged();
        // Run after the list changes so the grid's fixed height matches the new row count.
        activity.adjustGridHeight();
        activity.progressLayout.showContent();
    }

    public static void showLoadError(SwitchCityActivity activity) {
        activity.progressLayout.showDefaultError(true);
    }

    /** A tapped city is added to or removed from the selection; choosing a city drops 全国. */
    public static void toggleCity(SwitchCityActivity activity, int position) {
        // position indexes regionList, the same list the adapter draws, so the tapped cell and the
        // region line up.
        Region region = activity.regionList.get(position);
        if (activity.selectedCities.contains(region)) {
            activity.selectedCities.remove(region);
        } else {
            // Adding a city drops the whole-nation entry first; removing the last city leaves an
            // empty selection, which disables confirm.
            activity.selectedCities.remove(activity.wholeNationRegion);
            activity.selectedCities.add(region);
            activity.clearWholeNationSelection();
        }
        // Any tap ends the initial state, so confirm can become enabled.
        activity.initialLoad = false;
        activity.updateConfirmState();
        activity.adapter.notifyDataSetChanged();
    }

    public static void confirmSelection(SwitchCityActivity activity) {
        activity.returnResult();
    }

    private void loadRegions() {
        LoanRepository.getInstance().getRegions(auctionStatus, new RegionsCallback(this));
    }
    private void initActionBar() {
        setTitleBar("选择城市", 0, null, 0);
        setActionButtonListeners(this, null, null);
    }

    private void initViews() {
        progressLayout = (ProgressLayout)findViewById(R.id.progressLayout);
        wholeNationLayout = (ViewGroup)findViewById(R.id.whole_nation_layout);
        wholeNationLayout.setOnClickListener(this);
        wholeNationText = (TextView)findViewById(R.id.whole_nation_text);
        wholeNationSelected = (ImageView)findViewById(R.id.whole_nation_selected);

        cityGrid = (GridView) findViewById(R.id.open_city);
        confirmButton = (LinearLayout) findViewById(R.id.confirm);

        wholeNationCarNum = (TextView)findViewById(R.id.whole_nation_car_num);
        selectedCityCarNum = (TextView) findViewById(R.id.selected_city_car_num);

        regionList = new ArrayList<>();
        adapter = new CityAdapter(regionList, this);
        cityGrid.setAdapter(adapter);
        cityGrid.setOnItemClickListener(new CityItemClickListener(this));
        // Restores the whole-nation marker when the caller's starting selection included it.
        if (selectedCities.contains(wholeNationRegion)) {
            setWholeNationSelected(true);
        }
        updateConfirmState();
        progressLayout.setOnRefreshListener(new RefreshListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        // Overrides what updateConfirmState just set; initialLoad is already true here, so confirm
        // starts disabled either way.
        confirmButton.setEnabled(false);

    }


    /**
     * Starts with confirm enabled, then turns it off for an empty selection or while initialLoad
     * holds. In auction mode the label shows the summed counts of the selected regions; for
     * example, cities with 4 and 6 cars give 10.
     */
    private void updateConfirmState(){
        confirmButton.setEnabled(true);
        if ("auction".equals(from)) {
            long total = 0;
            if (selectedCities.size()>0) {
                for (Region region : selectedCities) {
                    total += region.getNum();
                }

            }else{
                confirmButton.setEnabled(false);
            }

            selectedCityCarNum.setText("（所选城市共" + total + "辆车）确定选择");

        }else{
            if (selectedCities.size()<=0) {
                confirmButton.setEnabled(false);
            }
            selectedCityCarNum.setText("确定选择");
        }
        // Checked last so that it wins over the size checks above.
        if(initialLoad){
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.whole_nation_layout:
                    //当前没有被选择，才需要进行操作
                    if (wholeNationSelected.getVisibility() != View.VISIBLE) {
                    // Clearing before adding the sentinel makes whole nation replace every chosen
                    // city; the city cells lose their highlight when the adapter redraws.
                    setWholeNationSelected(true);
                    selectedCities.clear();
                    selectedCities.add(wholeNationRegion);
                    initialLoad = false;
                    updateConfirmState();
                    adapter.notifyDataSetChanged();
                        }
                break;
            default:
                break;
        }
    }

    private void returnResult() {

        Intent intent = new Intent();
        // Same key the selection was read from, so the caller reads it back under the name it
        // sent.
        intent.putParcelableArrayListExtra("currentCitys", selectedCities);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Changes only the header's look; callers update selectedCities themselves.
     */
    private void setWholeNationSelected(boolean selected) {
        if (selected) {
            wholeNationText.setTextColor(getResources().getColor(R.color.text_selected));
            wholeNationSelected.setVisibility(View.VISIBLE);
        } else {
            wholeNationText.setTextColor(getResources().getColor(R.color.text_unselected));
            wholeNationSelected.setVisibility(View.GONE);
        }
    }

    /**
     * 清除全国选项
     */
    private void clearWholeNationSelection() {
        setWholeNationSelected(false);
    }

    /**
     * Sizes the grid to show every row at once, treating it as three cells per row and using the
     * first cell's height measured with unspecified specs. Example: 7 regions give 3 lines; with
     * 40px cells, 10px top and bottom padding and 15dp gaps at 3px per dp, the height is
     * 40*3+20+2*45 = 230px.
     */
    private void adjustGridHeight() {
        // Nothing to measure on an empty list, so the grid keeps its previous height.
        if (adapter.getCount()==0) {
            return;
        }
        View gridItem = adapter.getView(0,null,null);
        gridItem.measure(0,0);
        int height = gridItem.getMeasuredHeight();
        int count = adapter.getCount();
        int lines;
        if(count%3==0){
            lines = count/3;
        }else{
            lines = count/3+1;
        }

        int totalHeight = height*lines+cityGrid.getPaddingBottom()+cityGrid.getPaddingTop();
        totalHeight = totalHeight+((lines-1)*AppSettings.dpToPx(getResources(),15));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                totalHeight);

        cityGrid.setLayoutParams(layoutParams);
    }
    /**
     * Draws each region in one of two cell layouts chosen by the mode and highlights regions found
     * in selectedCities; regions is the same list object as regionList.
     */
    public class CityAdapter extends FinalAdapter<Region> {

        private List<Region> regions;
        private LayoutInflater inflater ;

        //构造函数，用于传值
        public CityAdapter(List<Region> regions, Context context) {
            super(regions, context);
            this.regions=regions;
            inflater = LayoutInflater.from(context);
        }

        //创建itemView
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // from is set only in onCreate, so recycled convertViews always come from the same
            // path and carry the matching holder fields.
            if ("auction".equals(from)) {
                return getCityView(position,convertView);
            }else{

                return getTranCityView(position,convertView);
            }
        }

        private View getCityView(int position, View convertView){

            CityViewHolder holder = null;
            // Holder caching avoids repeated findViewById calls on recycled cells.
            if (convertView == null) {
                holder = new CityViewHolder();
                //item的布局，可以自定义
                convertView = inflater.inflate(R.layout.item_grid_city, null);
                holder.cityName = (TextView) convertView.findViewById(R.id.tv_city_name);
                holder.cityNum = (TextView) convertView.findViewById(R.id.tv_city_num);
                holder.cityBg = (LinearLayout) convertView.findViewById(R.id.ll_city_bg);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }

            Region region = regions.get(position);

            // Cells with a missing or empty name show a placeholder and skip count and selection
            // styling.
            if (!TextUtils.isEmpty(region.getName())) {
                holder.cityName.setText(region.getName());

                // Zero or negative counts show a no-vehicles label instead of a number.
                if (region.getNum()<=0) {
                    holder.cityNum.setText("暂无竞拍车辆");
                }else{
                    holder.cityNum.setText(region.getNum()+"辆");
                }

                // Selection is recomputed from selectedCities on every bind, which is why
                // notifyDataSetChanged after each toggle is enough to repaint.
                if (selectedCities.contains(region)) {
                    holder.cityBg.setBackgroundResource(R.drawable.swtich_city_selected);
                    holder.cityName.setTextColor(getResources().getColor(R.color.text_selected));
                    holder.cityNum.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.swtich_city_small_selected,0);
                }else{
                    holder.cityBg.setBackgroundResource(R.drawable.swtich_city_unselected);
                    holder.cityName.setTextColor(getResources().getColor(R.color.text_unselected));
                    holder.cityNum.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                }
            }else{
                holder.cityName.setText("未知");
            }

            return convertView;
        }
        /**
         * Name-only variant for other modes; selection is shown by swapping the name's background
         * and colour.
         */
        private View getTranCityView(int position, View convertView){

            CityViewHolder holder = null;
            if (convertView == null) {
                holder = new CityViewHolder();
                //item的布局，可以自定义
                convertView = inflater.inflate(R.layout.item_grid_city_tran, null);
                holder.tranCityName = (TextView) convertView.findViewById(R.id.tv_city_name_tran);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }

            Region region = regions.get(position);

            if (!TextUtils.isEmpty(region.getName())) {
                holder.tranCityName.setText(region.getName());

                if (selectedCities.contains(region)) {
                    holder.tranCityName.setBackgroundResource(R.drawable.selected_city_ic);
                    holder.tranCityName.setTextColor(getResources().getColor(R.color.text_selected));

                }else{
                    holder.tranCityName.setBackgroundResource(R.drawable.unselected_city_ic);
                    holder.tranCityName.setTextColor(getResources().getColor(R.color.text_unselected));
                }
            }else{
                holder.tranCityName.setText("未知");
            }

            return convertView;
        }

        @Override
        public Region getItem(int position) {
            return super.getItem(position);
        }
    }

    /**
     * Holds views for both layouts; each path fills only its own fields, and the others stay null.
     */
    class CityViewHolder {

        public TextView tranCityName;
        public TextView cityName;
        public TextView cityNum;
        public LinearLayout cityBg;
    }
}
