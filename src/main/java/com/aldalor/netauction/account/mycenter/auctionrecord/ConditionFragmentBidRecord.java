/*
 * Sort-and-filter bar with five radio buttons: four sort keys and one filter button. A sort tap
 * toggles the arrow icons, stores the chosen key and direction in the CarFilterParams through
 * setPriceMin, and notifies the condition listener. The filter button hands that same object to
 * the filter listener, and the edited copy comes back through onActivityResult. initViews must run
 * before any click, because it sets the icon arrays and tagName. The label and icons depend on
 * whether the fragment tag equals the AuctionHistory string.
 */
package com.aldalor.netauction.account.mycenter.auctionrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.rennevel.aldalor.netauction.R;

import unnamed.AppUtils;
import unnamed.BaseFragment2;
import unnamed.CarFilterParams;
import unnamed.CarSearchFilter;
import unnamed.FilterUtils;
import unnamed.StatService2;

/**
 * 筛选Fragment
 */
public class ConditionFragmentBidRecord extends BaseFragment2 implements View.OnClickListener {
	private RadioButton radioTime;
	private RadioButton radioAge;
	private RadioButton radioMileage;
	private RadioButton radioScore;
	private RadioButton radioFilter;

	/**
	 * Set true by every sort tap. After a filter result it holds whether FilterUtils saw a change,
	 * which decides whether the listener is called.
	 */
	private boolean filterChanged;
	private OnConditionChangedListener conditionListener;
	private OnFilterClickListener filterListener;
	private CarFilterParams filter = new CarFilterParams();
	/**
	 * Icon for each button in its default direction. Outside the history screen, index 0 is 0,
	 * meaning no icon.
	 */
	private int[] activeIcons;
	private int[] inactiveIcons;
	private RadioButton[] radioButtons;
	/**
	 * Direction for each sort button, where true means the default arrow. It has only four
	 * entries, so selectTab's loop never touches the filter button at index 4.
	 */
	private boolean[] checkedStates;
	private int rightIconRes = R.drawable.radio_icon_right_filter;
	private int upIconRes = R.drawable.icon_filter_up_blue;
	private int rightIconRes2 = R.drawable.radio_icon_right_filter2;
	/**
	 * The last sort index tapped. A repeat tap on it flips its direction.
	 */
	private int currentIndex = 0;
	private String tagName;

	public void setConditionListener(OnConditionChangedListener listener) {
		this.conditionListener = listener;
	}

	public void setFilterListener(OnFilterClickListener filterListener) {
		this.filterListener = filterListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutRes = R.layout.fragment_condition_bid_record;
	}

	@Override
	public void initListeners() {
		radioTime.setOnClickListener(this);
		radioAge.setOnClickListener(this);
		radioMileage.setOnClickListener(this);
		radioScore.setOnClickListener(this);
		radioFilter.setOnClickListener(this);
	}

	@Override
	public void initViews(View view) {
		radioTime = (RadioButton) view.findViewById(R.id.radio_time);
		radioAge = (RadioButton) view.findViewById(R.id.radio_age);
		radioMileage = (RadioButton) view.findViewById(R.id.radio_mileage);
		radioScore = (RadioButton) view.findViewById(R.id.radio_score);
		radioFilter = (RadioButton) view.findViewById(R.id.radio_filter);
		radioButtons = new RadioButton[]{radioTime, radioAge, radioMileage, radioScore, radioFilter};
		checkedStates = new boolean[]{true, true, true, true};
		// getTag() must be non-null here, since equals is called on it, so the fragment has to be
		// added with a tag.
		tagName = getTag();
		if (tagName.equals(getString(com.rennevel.aldalor.R.string.AuctionHistory))) {
			radioTime.setText("发布时间");
			radioTime.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(rightIconRes), null);
			radioTime.setPadding(0, 0, AppUtils.dpToPx(getResources(), 10), 0);
			activeIcons = new int[]{rightIconRes, rightIconRes, rightIconRes, rightIconRes, rightIconRes2};
			inactiveIcons = new int[]{upIconRes, upIconRes, upIconRes, upIconRes, rightIconRes2};
		} else {
			radioTime.setText("默认排序");
			radioTime.setPadding(0, 0, 0, 0);//默认排序 center
			activeIcons = new int[]{0, rightIconRes, rightIconRes, rightIconRes, rightIconRes2};
			inactiveIcons = new int[]{0, upIconRes, upIconRes, upIconRes, rightIconRes2};
		}
	}

	@Override
	public void onClick(View v) {
		StatService2.logViewClick(v);
		// The filter is disabled on every click and enabled again only for the filter button.
		filter.setEnabled(false);
		switch (v.getId()) {
			case R.id.radio_filter:
				filter.setEnabled(true);
				// The button shows as checked only while the filter differs from its default.
				radioFilter.setChecked(!filter.isDefault());
				if (filterListener != null) {
					filterListener.onFilterClick(filter);
				}
				break;
			case R.id.radio_time://时间排序
				//竞拍历史
				if (tagName.equals(getString(com.rennevel.aldalor.R.string.AuctionHistory))) {
					selectTab(0);
				} else {
					//默认排序
					selectTab(0);
				}

				break;
			case R.id.radio_age:
				selectTab(1);
				break;
			case R.id.radio_mileage://里程排序
				selectTab(2);
				break;
			case R.id.radio_score://报告分数排序
				selectTab(3);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result keeps the current filter.
		if (resultCode == Activity.RESULT_OK && data != null) {
			CarFilterParams newFilter = (CarFilterParams) data
					.getSerializableExtra(CarSearchFilter.class.getSimpleName());
			// The old and new filters are compared before the field is replaced.
			filterChanged = FilterUtils.isFilterChanged(filter, newFilter);
			this.filter = newFilter;
			radioFilter.setChecked(!filter.isDefault());
			if (conditionListener != null && filterChanged) {
				conditionListener.onConditionChanged(this.filter);
			}
		}
	}

	/**
	 * Changes only the icon and keeps the button's current checked state.
	 */
	private void setRightIcon(RadioButton radioButton, int resId) {
		updateRadioButton(radioButton, resId, radioButton.isChecked());
	}

	private void updateRadioButton(RadioButton targetRadioButton, int resId, boolean checked) {
		targetRadioButton.setChecked(checked);
		targetRadioButton.
				setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
	}

	/**
	 * Resets every other sort button to true with its active icon. The tapped button flips only
	 * when it equals currentIndex. For example, with currentIndex 0, a first tap on mileage (2)
	 * gives priceMin 3, and a second tap flips it and gives 30.
	 */
	private void selectTab(int index) {
		filterChanged = true;
		int length = checkedStates.length;
		for (int i = 0; i < length; i++) {
			if (i != index) {//如果当前操作和要选中的不同
				checkedStates[i] = true;//重置xx为开始默认显示的图标
				setRightIcon(radioButtons[i], activeIcons[i]);
			} else {
				if (currentIndex == index) {
					checkedStates[index] = !checkedStates[index];
					if (checkedStates[i]) {
						setRightIcon(radioButtons[i], activeIcons[i]);//向下默认箭头
					} else {
						setRightIcon(radioButtons[i], inactiveIcons[i]);//向上的箭头
					}
				}
			}
		}
		currentIndex = index;
		//竞拍大厅
		if (index == 0) {
			// For index 0 the hall tag sets 0, and the history tag sets 10 by default or 1 when
			// flipped. Any other tag leaves priceMin unchanged.
			if (tagName.equals(getString(com.rennevel.aldalor.R.string.AuctionHall))) {
				filter.setPriceMin(0);
			} else if (tagName.equals(getString(com.rennevel.aldalor.R.string.AuctionHistory))) {
				//竞拍历史发布时间
				filter.setPriceMin(checkedStates[index] ? (index + 1) * 10 : index + 1);
			}
		} else {
			// For example, index 3 gives 4 in the default direction and 40 when reversed.
			filter.setPriceMin(checkedStates[index] ? index + 1 : (index + 1) * 10);
		}
		if (conditionListener != null) {
			conditionListener.onConditionChanged(filter);
		}
	}

	@Override
	public void initData() {

	}

	/**
	 * Returns the live object, which the activity reads for every request.
	 */
	public CarFilterParams getFilter() {
		return filter;
	}

	@Override
	public void refreshData() {

	}

	public interface OnConditionChangedListener {
		void onConditionChanged(CarFilterParams filter);
	}

	public interface OnFilterClickListener {
		void onFilterClick(CarFilterParams filter);
	}

}
