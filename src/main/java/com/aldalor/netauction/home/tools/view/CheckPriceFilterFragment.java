/*
 * A filter bar of four radio buttons above an auction-price query. The first two start picker
 * activities for a result: ChooseCityListActivity and AuctionBrandListActivity. The last two drop
 * a popup grid of mileage or age ranges below the button. Every choice reaches the
 * PriceSelectListener as a FilterOption, always together with the same filterParams object. While
 * a popup is open, the FrameLayout given to setMaskAndIndex is darkened and the pressed button
 * shows blue text and an up arrow; dismissing restores both. setMaskAndIndex must run before
 * either popup opens, and setFilterData supplies the values sent to the pickers.
 */
package com.aldalor.netauction.home.tools.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.auctionhall.filter.AuctionBrandListActivity;
import com.aldalor.netauction.auctionhall.filter.ChooseCityListActivity;
import com.aldalor.netauction.core.model.Brand;
import com.aldalor.netauction.core.model.CarModel;
import com.aldalor.netauction.core.model.NewCarModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseFragment2;
import unnamed.BaseRecyclerAdapter;
import unnamed.CarSearchFilter;
import unnamed.FilterOption;
import unnamed.SpaceItemDecoration;
import unnamed.StatService2;

public class CheckPriceFilterFragment extends BaseFragment2 implements View.OnClickListener {

    private Brand brand;

    private NewCarModel carModelSeries;

    private CarModel carModel;

    /**
     * Sent to the city picker as its current choice and replaced by that picker's result in
     * onActivityResult.
     */
    private String selectedCity;

    /**
     * Never reassigned here and passed unchanged with every listener callback.
     */
    private CarSearchFilter filterParams = new CarSearchFilter();

    /**
     * Read from the location_city preference in initViews (default empty) and passed to the city
     * picker.
     */
    private String locationCity;

    public interface PriceSelectListener {
        void onFilterChanged(CarSearchFilter params, FilterOption o);
    }

    private PriceSelectListener listener;

    public void setPriceSelectListener(PriceSelectListener listener) {
        this.listener = listener;
    }

    private RadioButton radioTime;
    private RadioButton radioAge;
    private RadioButton radioMileage;
    private RadioButton radioScore;

    private int selectedIndex;
    /**
     * 未选中时的图标
     */
    private int normalArrowIcon = R.drawable.auction_radio_icon_right_filter;
    /**
     * 选中后的图标
     */
    private int activeArrowIcon = R.drawable.auction_icon_filter_up_blue;

    private int arrowDownIcon;
    private int arrowUpIcon;
    /**
     * 按钮集合
     */
    private RadioButton[] radioButtons;
    /**
     * 预保存按钮选择状态
     */
    private boolean[] checkedStates;
    /**
     * 按钮正常情况下的右图标
     */
    private int[] normalIcons;
    /**
     * 按钮被选中状态下的右图标
     */
    private int[] activeIcons;
    /**
     * Supplied only through setMaskAndIndex; both popups set its foreground when they open and
     * when they close.
     */
    private FrameLayout maskLayout;

    @Override
    public void initViews(View view) {
        radioTime = (RadioButton) view.findViewById(R.id.radio_time);
        radioAge = (RadioButton) view.findViewById(R.id.radio_age);
        radioMileage = (RadioButton) view.findViewById(R.id.radio_mileage);
        radioScore = (RadioButton) view.findViewById(R.id.radio_score);
        // Index order 0 time, 1 age, 2 mileage, 3 score is shared by checkedStates, normalIcons,
        // activeIcons and the index passed to resetOtherRadios.
        radioButtons = new RadioButton[] {radioTime, radioAge, radioMileage, radioScore};
        checkedStates = new boolean[]{true, true, true, true};
        fragmentTag2 = getTag();
        // Replaces the initial field values, so from here on normalArrowIcon is the down arrow and
        // activeArrowIcon the up arrow.
        normalArrowIcon = arrowDownIcon = R.drawable.auction_header_arrow_down;
        activeArrowIcon = arrowUpIcon = R.drawable.auction_header_arrow_up;
        radioTime.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
        radioAge.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
        radioScore.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
        radioMileage.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
        view.setBackgroundColor(getResources().getColor(com.welvarex.card.R.color.white));
        radioTime.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(normalArrowIcon), null);
        radioAge.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(normalArrowIcon), null);
        radioMileage.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(normalArrowIcon), null);
        radioScore.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(normalArrowIcon), null);
        // 设置第一个按钮左内边距
        radioTime.setPadding(AppUtils.dpToPx(getResources(), 15), 0, AppUtils.dpToPx(getResources(), 5), 0);
        // Built after the reassignment above, so every entry is the down arrow rather than the
        // initial filter icon.
        normalIcons = new int[]{normalArrowIcon, normalArrowIcon, normalArrowIcon, normalArrowIcon};
        activeIcons = new int[]{arrowUpIcon, arrowUpIcon, arrowUpIcon, arrowUpIcon};
        initRadioLabels();
        locationCity = AppUtils.getPrefString(getActivity(), "location_city", "");
    }

    @Override
    public void initListeners() {
        radioTime.setOnClickListener(this);
        radioAge.setOnClickListener(this);
        radioMileage.setOnClickListener(this);
        radioScore.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void refreshData() {

    }


    /**
     * Resets only the two buttons that start activities, so returning from a picker brings back
     * black text and a down arrow; the popup buttons are reset by their own dismiss listeners.
     */
    @Override
    public void onResume() {
        super.onResume();
        radioTime.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
        radioAge.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
        radioTime.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(normalArrowIcon), null);
        radioAge.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(normalArrowIcon), null);
    }

    /**
     * Labels by id: radio_time shows 城市 (city), radio_age 车型 (model), radio_mileage 里程 (mileage)
     * and radio_score 车龄 (age).
     */
    private void initRadioLabels() {
        radioTime.setText("城市");
        radioAge.setText("车型");
        radioMileage.setText("里程");
        radioScore.setText("车龄");
    }

    /**
     * The click is logged before dispatch. Request code 1 marks the city picker and 0 the model
     * picker, and onActivityResult tells them apart by that code. For the popup buttons, the popup
     * opens first, then resetOtherRadios gives the clicked button the up arrow and the rest the
     * down arrow.
     */
    @Override
    public void onClick(View view) {
        StatService2.logViewClick(view);
        switch (view.getId()) {
            case R.id.radio_time:
                radioTime.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(activeArrowIcon), null);
                radioTime.setTextColor(0xff0b9ce2);
                Intent intent = new Intent(getActivity(), ChooseCityListActivity.class);
                intent.putExtra("currentLocationCity", locationCity);
                intent.putExtra("from", "CheckAuctionPriceActivity");
                intent.putExtra("selectedCity", selectedCity);
                startActivityForResult(intent, 1);
                break;
            case R.id.radio_age:
                //车型
                radioAge.setTextColor(0xff0b9ce2);
                radioAge.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(activeArrowIcon), null);
                Intent intent2 = new Intent(getActivity(), AuctionBrandListActivity.class);
                intent2.putExtra("brand", brand);
                intent2.putExtra("carSeries", carModelSeries);
                intent2.putExtra("model", carModel);
                intent2.putExtra("from", 4);
                startActivityForResult(intent2, 0);
                break;
            case R.id.radio_mileage:
                radioMileage.setTextColor(0xff0b9ce2);
                showMileageFilter(radioMileage);
                resetOtherRadios(2);
                break;
            case R.id.radio_score:
                radioScore.setTextColor(0xff0b9ce2);
                showAgeFilter(radioScore);
                resetOtherRadios(3);
                break;
        }


    }

    /**
     * Offers six age ranges in years, each FilterOption taking the label, the two numbers of its
     * range and 3 as the last argument; mileage uses 2 there. Tapping a cell stores ageIndex,
     * rebinds the grid, notifies the listener with that option and closes the popup.
     */
    private void showAgeFilter(View anchor) {
        List<FilterOption> filterOptions = new ArrayList<>();
        filterOptions.add(new FilterOption("1年以内", 0, 1, 3));
        filterOptions.add(new FilterOption("1-3年", 1, 3, 3));
        filterOptions.add(new FilterOption("3-5年", 3, 5, 3));
        filterOptions.add(new FilterOption("5-8年", 5, 8, 3));
        filterOptions.add(new FilterOption("8-10年", 8, 10, 3));
        filterOptions.add(new FilterOption("10年以上", 10, 12, 3));

        View cityView = LayoutInflater.from(getContext()).inflate(R.layout.check_price_choose_list,
                null);
        RecyclerView rv = (RecyclerView) cityView.findViewById(R.id.recycle_view_price);
        rv.addItemDecoration(new SpaceItemDecoration(AppUtils.dpToPx(getResources(), 11),
                AppUtils.dpToPx(getResources(), 10), AppUtils.dpToPx(getResources(), 11)));

        final PopupWindow popup = new PopupWindow();
        GridLayoutManager gm = new GridLayoutManager(getContext(), 3);
        rv.setLayoutManager(gm);
        // The anchor lets CityAdapter decide whether ageIndex or mileageIndex marks the selected
        // cell.
        final CityAdapter adapter = new CityAdapter(getActivity(), filterOptions, anchor);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FilterOption>() {
            @Override
            public void onItemClick(View view, int position, FilterOption item) {
                //车龄
                setRadioIcon(radioButtons[3], normalIcons[3]);
                ageIndex = position;
                // Rebinds every cell so the newly chosen position is highlighted.
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onFilterChanged(filterParams, item);
                }
                popup.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, int position, FilterOption item) {
                return false;
            }
        });
        popup.setContentView(cityView);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // A background together with outside-touchable lets an outside tap close the popup. The
        // interceptor below also dismisses on ACTION_OUTSIDE and consumes that event.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setAnimationStyle(com.easemob.easeui.R.style.AnimTop2);
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popup.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Runs on every dismissal, whether from an item tap, an outside touch or back. It clears
        // the mask and returns the age button to black text and a down arrow.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //车龄
                radioScore.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
                maskLayout.setForeground(new ColorDrawable(Color.TRANSPARENT));
                radioScore.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(normalArrowIcon), null);
            }
        });
        // Tints the mask with alpha 0x80 black before the popup opens directly under the anchor.
        maskLayout.setForeground(new ColorDrawable(0x80000000));
        popup.showAsDropDown(anchor, 0, 0);
    }


    /**
     * Selected cells of the two grids. Both start at 0, so the first range shows as selected
     * before any choice. They outlive each popup, so reopening shows the last pick.
     */
    private int mileageIndex = 0;
    private int ageIndex = 0;

    /**
     * Follows the same flow as showAgeFilter over six mileage ranges in 万 km, storing mileageIndex
     * and passing 2 as the last argument; the top range uses 20 as its second number.
     */
    private void showMileageFilter(View anchor) {
        List<FilterOption> filterOptions = new ArrayList<>();
        filterOptions.add(new FilterOption("1万公里以下", 0, 1, 2));
        filterOptions.add(new FilterOption("1-3万公里", 1, 3, 2));
        filterOptions.add(new FilterOption("3-5万公里", 3, 5, 2));
        filterOptions.add(new FilterOption("5-8万公里", 5, 8, 2));
        filterOptions.add(new FilterOption("8-10万公里", 8, 10, 2));
        filterOptions.add(new FilterOption("10万公里以上", 10, 20, 2));

        View cityView = LayoutInflater.from(getContext()).inflate(R.layout.check_price_choose_list,
                null);
        RecyclerView rv = (RecyclerView) cityView.findViewById(R.id.recycle_view_price);
        rv.addItemDecoration(new SpaceItemDecoration(AppUtils.dpToPx(getResources(), 11),
                AppUtils.dpToPx(getResources(), 10), AppUtils.dpToPx(getResources(), 11)));
        GridLayoutManager gm = new GridLayoutManager(getContext(), 3);
        rv.setLayoutManager(gm);
        final CityAdapter adapter = new CityAdapter(getActivity(), filterOptions, anchor);
        rv.setAdapter(adapter);
        final PopupWindow popup = new PopupWindow();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<FilterOption>() {
            @Override
            public void onItemClick(View view, int position, FilterOption item) {
                //里程
                setRadioIcon(radioButtons[2], normalIcons[2]);
                mileageIndex = position;
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onFilterChanged(filterParams, item);
                }
                popup.dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, int position, FilterOption item) {

                return false;
            }
        });
        popup.setContentView(cityView);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setAnimationStyle(com.easemob.easeui.R.style.AnimTop2);
        popup.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popup.dismiss();
                    return true;
                }
                return false;
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                maskLayout.setForeground(new ColorDrawable(Color.TRANSPARENT));
                //恢复按钮样式
                radioMileage.setTextColor(getResources().getColor(com.welvarex.card.R.color.black));
                radioMileage.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(normalArrowIcon), null);
            }
        });
        maskLayout.setForeground(new ColorDrawable(0x80000000));
        popup.showAsDropDown(anchor, 0, 0);

    }

    /**
     * Grid adapter shared by both popups. It tells them apart by comparing its anchor with
     * radioScore, so any other anchor reads mileageIndex.
     */
    class CityAdapter extends BaseRecyclerAdapter<FilterOption> {

        private View anchorView;

        public CityAdapter(Context context, List<FilterOption> dataList, View anchorView) {
            super(context, dataList);
            this.anchorView = anchorView;
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder genericViewHolder, int itemPosition, FilterOption item) {
            CityViewHolder vh = (CityViewHolder) genericViewHolder;
            vh.cityName.setText(item.getName());

            int index = 0;
            // After picking 3-5年 at position 2, ageIndex is 2; reopening the age popup selects
            // that cell with #00A7EA text, while the others get #666666.
            if (anchorView == radioScore) {
                index = ageIndex;
            } else {
                index = mileageIndex;
            }
            if (itemPosition == index) {
                vh.cityBg.setSelected(true);
                vh.cityName.setTextColor(Color.parseColor("#00A7EA"));
            } else {
                vh.cityBg.setSelected(false);
                vh.cityName.setTextColor(Color.parseColor("#666666"));
            }
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int itemType) {
            View v = LayoutInflater.from(CheckPriceFilterFragment.this.getContext()).inflate(R.layout.item_choose_car_price,
                    viewGroup, false);
            return new CityViewHolder(v);
        }
    }

    /**
     * Holds the label and its background LinearLayout, whose selected state is set per cell in
     * bindViewHolder.
     */
    class CityViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private final TextView cityName;
        private final LinearLayout cityBg;

        public CityViewHolder(View itemView) {
            super(itemView);
            cityName = (TextView) itemView.findViewById(R.id.tv_city_name);
            cityBg = (LinearLayout) itemView.findViewById(R.id.ll_city_bg);
        }
    }

    /**
     * Cancelled or data-less results are ignored. Request 0 stores the model and sends a
     * FilterOption of type 1 carrying it. Any other code is treated as the city picker: the name
     * is read under that activity's simple class name and sent with its cityId and 0. brand and
     * carModelSeries are not updated here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 0) {
                carModel = (CarModel) data.getSerializableExtra("model");
                //回传用户所选车型
                if (listener != null) {
                    FilterOption o = new FilterOption();
                    o.setType(1);
                    o.setData(carModel);
                    listener.onFilterChanged(filterParams, o);
                }
            } else {
                selectedCity = data.getStringExtra(ChooseCityListActivity.class.getSimpleName());
                String cityId = data.getStringExtra("cityId");
                if (listener != null) {
                    FilterOption o = new FilterOption(selectedCity, cityId, 0);
                    listener.onFilterChanged(filterParams, o);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the inherited layoutRes in onCreate, which runs before the fragment's view is
        // created.
        layoutRes = R.layout.fragment_checkprice_filter;
    }

    /**
     * Must be called before a popup button is clicked, as both popups use maskLayout.
     */
    public void setMaskAndIndex(FrameLayout maskLayout, int index) {
        this.maskLayout = maskLayout;
        selectedIndex = index;
    }

    private void setRadioIcon(RadioButton radioButton, int res) {
        applyRadioIcon(radioButton, res, radioButton.isChecked());
    }

    /**
     * Passing 0 for the other sides removes any left, top or bottom drawable.
     */
    private void applyRadioIcon(RadioButton radioButton, int res, boolean isCheck) {
        radioButton.setChecked(isCheck);
        radioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }


    /**
     * Copy of getTag() taken in initViews.
     */
    private String fragmentTag2;

    /**
     * 重置其他按钮
     */
    private void resetOtherRadios(int index) {
        // With index 2, buttons 0, 1 and 3 get the down arrow and button 2 the up arrow. Checked
        // states on the buttons stay as they are, while checkedStates entries other than index are
        // set true.
        for (int i = 0, length = checkedStates.length; i < length; i++) {
            if (i != index) {
                checkedStates[i] = true;
                setRadioIcon(radioButtons[i], normalIcons[i]);
            } else {
                setRadioIcon(radioButtons[i], activeIcons[i]);
            }
        }
    }

    /**
     * The stored values go out as extras when the city or model picker opens; before this call
     * they are sent as null.
     */
    public void setFilterData(Brand brand, NewCarModel carModelSeries, CarModel model, String selectedCity) {
        this.brand = brand;
        this.carModelSeries = carModelSeries;
        this.carModel = model;
        this.selectedCity = selectedCity;
    }
}
