package com.rennevel.aldalor.netauction.ui.auction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.ui.BaseFragment;
import com.rennevel.aldalor.netauction.ui.common.FilterActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import unnamed.AppSettings;

/**
 * Bar of four sort buttons plus a filter button. It reports the sort code and the current filter
 * values to a ConditionChangeListener.
 */
public class ConditionFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * 塞选条件变化接口
	 *
	 */
	public static interface ConditionChangeListener {

		void onConditionChanged(int sortCode, int brandId, int mileageLow,
				int mileageHigh, int yearLow, int yearHigh, String grade, String env);
	}

	private RadioButton timeRadio;
	private RadioButton ageRadio;
	private RadioButton mileageRadio;
	private RadioButton scoreRadio;
	private RadioButton filterRadio;
	
	/**
	 * Indexed in step with radioButtons. An icon entry of 0 makes applyButtonState skip that
	 * button entirely, so neither its checked state nor its drawable changes.
	 */
	private int[] normalIcons;
	private int[] selectedIcons;
	
	private RadioButton[] radioButtons;
	/**
	 * true means the button shows its normal icon. selectTab flips it only when the same button is
	 * tapped twice in a row.
	 */
	private boolean[] checkedStates;
	private boolean sortByTime;
	private String brandName = "不限品牌";
	private int sortCode = 0;
	private int brandId = 0;
	private int mileageLow = 0;
	private int mileageHigh = 11;
	private int yearLow = 0;
	private int yearHigh = 11;
	private String grade = "";
	private String env = "";
	private ConditionFragment.ConditionChangeListener conditionListener;

	public int getSortCode() {
		return sortCode;
	}
	
	public int getBrandId() {
		return brandId;
	}
	
	public int getMileageLow() {
		return mileageLow;
	}
	
	public int getMileageHigh() {
		return mileageHigh;
	}
	
	public int getYearLow() {
		return yearLow;
	}
	
	public int getYearHigh() {
		return yearHigh;
	}
	
	public  String getGrade() {
		return grade;
	}
	
	public String getEnv() {
		return env;
	}
	
	/**
	 * Needs bindViews to have run first. normalIcons and selectedIcons must be assigned here
	 * before resetConditions reads them.
	 */
	public void setSortByTime(boolean sortByTime) {
		this.sortByTime = sortByTime;
		if (sortByTime) {
			timeRadio.setText("发布时间");
			timeRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					getResources().getDrawable(normalIconRes));
			normalIcons = new int[] { normalIconRes, normalIconRes,
					normalIconRes, normalIconRes, altIconRes };
			selectedIcons = new int[] { selectedIconRes, selectedIconRes,
					selectedIconRes, selectedIconRes, altIconRes };
		} else {
			timeRadio.setText("默认排序");
			// Icon 0 for the first button means resets and taps never touch its checked state or
			// drawable in this mode.
			normalIcons = new int[] { 0, normalIconRes,
					normalIconRes, normalIconRes, altIconRes };
			selectedIcons = new int[] { 0, selectedIconRes,
					selectedIconRes, selectedIconRes, altIconRes };
		}
		resetConditions();
	}

	private int normalIconRes = R.drawable.radio_icon_right_filter;
	private int selectedIconRes = R.drawable.icon_filter_up_blue;
	private int altIconRes = R.drawable.radio_icon_right_filter2;

	private int currentIndex = 0;
	public void setConditionListener(ConditionChangeListener listener) {
		conditionListener = listener;
	}

	// Fragment加载的view
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutId = R.layout.fragment_condition2;
	}

	// 初始化View控件
	@Override
	protected void initViews() {};
	
	@Override
	protected void bindViews(View contentView) {
		timeRadio = (RadioButton) contentView.findViewById(R.id.radio_time);
		ageRadio = (RadioButton) contentView.findViewById(R.id.radio_age);
		mileageRadio = (RadioButton) contentView
				.findViewById(R.id.radio_mileage);
		scoreRadio = (RadioButton) contentView.findViewById(R.id.radio_score);
		filterRadio = (RadioButton) contentView.findViewById(R.id.radio_filter);
		timeRadio.setOnClickListener(this);
		ageRadio.setOnClickListener(this);
		mileageRadio.setOnClickListener(this);
		scoreRadio.setOnClickListener(this);
		filterRadio.setOnClickListener(this);
		radioButtons = new RadioButton[] { timeRadio, ageRadio, mileageRadio,
				scoreRadio, filterRadio };
	}

	// 初始化数据
	@Override
	protected void initData() {}

	
	
	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		int nextAuctionStatus = 2;
		switch (view.getId()) {
		case R.id.radio_time:
			selectTab(0);
			break;
		case R.id.radio_age:
			selectTab(1);
			break;
		case R.id.radio_mileage:
			selectTab(2);
			break;
		case R.id.radio_score:
			selectTab(3);
			break;
		case R.id.radio_filter:
			selectTab(4);
			String city = "0";
			// When sorting by time, city stays "0" and status stays 2. Otherwise the host activity
			// must be a MainAuctionActivity.
			if(!sortByTime){
				city=AppSettings.joinRegionIds(((MainAuctionActivity) getActivity()).getCurrentCities());
				nextAuctionStatus=((MainAuctionActivity) getActivity()).getCurrentTabIndex() == 0 ? 502 : 501;
			}
			FilterActivity.start(this, 1, brandName, brandId, mileageLow,
					mileageHigh, yearLow, yearHigh, grade,city,nextAuctionStatus,env);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// Missing int extras fall back to 0, not to the reset defaults of 11. Missing
				// string extras leave brandName, grade or env null.
				brandName = data.getStringExtra("param_brandname");
				brandId = data.getIntExtra("param_brand", 0);
				mileageLow = data.getIntExtra("param_mileagel", 0);
				mileageHigh = data.getIntExtra("param_mileager", 0);
				yearLow = data.getIntExtra("param_yearl", 0);
				yearHigh = data.getIntExtra("param_yearr", 0);
				grade = data.getStringExtra("param_grade");
				env = data.getStringExtra("param_env");
				if (conditionListener != null) {
					conditionListener.onConditionChanged(sortCode, brandId,
							mileageLow, mileageHigh, yearLow, yearHigh, grade, env);
				}
			}
			break;
		}
	}

	public void resetConditions() {
		sortCode = 0;
		brandId = 0;
		brandName = "不限品牌";
		mileageLow = 0;
		mileageHigh = 11;
		yearLow = 0;
		yearHigh = 11;
		grade = "";
		env = "";
		// All true, so the first tap on any sort button yields the index+1 code.
		checkedStates = new boolean[] { true, true, true, true, true };
		currentIndex = -1;
		applyButtonState(radioButtons[0], normalIcons[0], true);
		for (int i = 1; i < radioButtons.length; i++)
			applyButtonState(radioButtons[i], normalIcons[i], false);
	}

	private void refreshButton(RadioButton button, int icon) {
		// Keeps the button's current checked state and only swaps the icon.
		applyButtonState(button, icon, button.isChecked());
	}

	private void applyButtonState(RadioButton button, int icon, boolean checked) {
		if (icon > 0 && button != null) {
			button.setChecked(checked);
			button.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(icon), null);
		}
	}

	/**
	 * Example: tapping mileage (index 2) after another button leaves its state true and gives
	 * sortCode 3. A second tap flips it to false and gives 30. A third tap gives 3 again.
	 */
	private void selectTab(int index) {
		int nextSortCode;
		int length = radioButtons.length;
		for (int i = 0; i < length; i++) {
			if (i != index) {
				checkedStates[i] = true;
				refreshButton(radioButtons[i], normalIcons[i]);
			} else if (currentIndex == index) {
				checkedStates[i] = !checkedStates[index];
				if (checkedStates[i]) {
					refreshButton(radioButtons[i], normalIcons[i]);
				} else {
					refreshButton(radioButtons[i], selectedIcons[i]);
				}
			}
		}

		currentIndex = index;

		// The filter button is the last index. It only resets the other icons, keeps sortCode and
		// does not notify the listener.
		if (index < length - 1) {
			// In time-sort mode the first button always maps to code 0, whatever its toggle state.
			if (sortByTime && index == 0) {
				sortCode = 0;
			} else {
				nextSortCode = checkedStates[index] ? index + 1
						: (index + 1) * 10;
				sortCode = nextSortCode;

			}
			if (conditionListener != null) {
				conditionListener.onConditionChanged(sortCode, brandId,
						mileageLow, mileageHigh, yearLow, yearHigh, grade, env);
			}
		}
	}
}
