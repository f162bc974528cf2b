/*
 * Shows the server's cities in a grid, lets the user toggle them with a nationwide entry as the
 * fallback choice, and returns the selection to the caller. onCreate reads the incoming selection
 * and mode, getPageKey builds the grid and its click rules, and initViews fetches the list.
 * showCities copies that list into the adapter's backing list and refreshes the totals.
 * selectedCities is shared by the click handler, the adapter's views and the confirm label.
 * allCities represents "all cities" in the selection and carries the total count taken from the
 * first server entry.
 */
package com.aldalor.netauction.auctionhall.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.model.Region;
import com.aldalor.netauction.core.model.Result;
import com.aldalor.netauction.core.model.ScreenCityList;
import com.aldalor.netauction.core.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BuyerApi;
import unnamed.RequestCallback;
import unnamed.StatService2;
import unnamed.TimingTracker;

/**
 * 城市选择
 */
public class SwitchCityActivity extends BaseActionBarActivity implements
View.OnClickListener{
	private ProgressLayout progressLayout;
	private GridView cityGrid;
	private SwitchCityActivity.CityAdapter cityAdapter;// 好多横向排列的城市，然后是城市名
	private List<Region> cityList;// 城市列表
	/**
	 * This holds the last list received from the server; cityList, by contrast, is the list the
	 * adapter draws from.
	 */
	private List<Region> cities;
	/**
	 * Never null after onCreate; the grid click handler also keeps it non-empty by falling back to
	 * allCities.
	 */
	private ArrayList<Region> selectedCities;
	private String from;// 从哪来

	private LinearLayout confirmLayout;
	private TextView carNumText;

	/**
	 * This is the count of the first server entry, which the confirm label uses when the selection
	 * is empty.
	 */
	private int totalCars;// 开拍车辆数
	/**
	 * This is the nationwide choice, with city id "0"; showCities copies the server total into its
	 * count.
	 */
	private Region allCities = new Region("0", "全国");

	@Override
	public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch_layout);
		selectedCities = (ArrayList<Region>) getIntent().getSerializableExtra(
				"currentCitys");
		from = getIntent().getStringExtra("from");
		// Without an incoming selection, the screen starts with only the nationwide entry
		// selected.
		if (selectedCities == null) {
			selectedCities = new ArrayList<Region>();
			selectedCities.add(allCities);
		}
		// getPageKey must run before initViews, because the callbacks and showCities use the views
		// and adapter it creates.
		getPageKey();
		applyRedTheme();
		initViews();

        TimingTracker.stopActivityTiming(this, "onCreate");
	}

	private void initViews() {
		BuyerApi.getInstance().screenCityList("/xhttp/auction/screenCityList_",
				new RequestCallback() {
					@Override
					public void onSuccess(Object result) {
						this.handleResult((Result<ScreenCityList>) result);
					}

					public void handleResult(
							Result<ScreenCityList> result) {

						progressLayout.showContent();
						// Only result code 0 counts as success; other codes go to
						// AppUtils.handleResultError and the grid stays unchanged.
						if (result.getResultCode() == 0) {
							cities = result.getResultData()
									.getCitys();
							showCities(cities);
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

	private void showCities(List<Region> cityList2) {
		// 设置车辆数
		if (cityList2 != null && cityList2.size() > 0) {
			// The first server entry is treated as the nationwide total. Its count becomes
			// totalCars and the count of allCities, and its id is set to "0", like allCities.
			Region totalResion = cityList2.get(0);
			totalCars = totalResion.getNum();
			allCities.setNum(totalCars);
			totalResion.setCityId("0");
			// cityList is the adapter's own list, so it is filled in place. The grid height can
			// only be recomputed after this, because adjustGridHeight counts and measures the
			// adapter's items.
			cityList.addAll(cityList2);
			adjustGridHeight();
			cityAdapter.notifyDataSetChanged();
			// A selection of one region with id "0" is treated as nationwide and gets the new
			// total. Otherwise each selected region found in the server list (by equals) takes the
			// server's current count, and the others keep their counts.
			if (selectedCities.size() == 1
					&& selectedCities.get(0).getCityId().equals("0")) {
				selectedCities.get(0).setNum(totalCars);
			} else {
				// 设置city num
				for (int i = 0; i < selectedCities.size(); i++) {
					Region region = selectedCities.get(i);
					if (cityList2.contains(region)) {
						region.setNum(cityList2
								.get(cityList2.indexOf(region)).getNum());
					}
				}
			}
		}
		// This runs even for a null or empty list and leaves confirm disabled until the first grid
		// click.
		updateConfirmButton(true);
	}

	private void applyRedTheme() {
        setTitleBar("选择城市", 0, null, 0);
        setActionButtonListeners(this, null, null);
	}

	private void getPageKey() {
		progressLayout =(
				ProgressLayout)
				findViewById(R.id.progressLayout);
		cityGrid =
				(
						GridView)
						findViewById(R.id.open_city);
		confirmLayout = (LinearLayout) findViewById(R.id.ll_confirm);
		carNumText = (TextView) findViewById(R.id.tv_car_num);
		// This list is shared with the adapter below and filled later by showCities.
		cityList = new ArrayList<Region>();
		cityAdapter = new SwitchCityActivity.CityAdapter
				(cityList, this);
		cityGrid.setAdapter(cityAdapter);

		cityGrid.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				// Position 0 resets the selection to allCities alone. Any other position first
				// drops allCities, then toggles the city, and restores allCities if the selection
				// became empty. Example: from {allCities}, tapping B gives {B}; tapping B again
				// gives {allCities}.
				Region selectedCity = (Region) cityAdapter.getItem(position);

				// 选择了全部城市
				if (position == 0) {
					selectedCities.clear();
					selectedCities.add(allCities);
				} else {
					// 选择了非全部城市的其他
					// 先把“全国”从选择list移除再说
					if (selectedCities.contains(allCities)) {
						selectedCities.remove(allCities);
					}
					if (selectedCities.contains(selectedCity)) {
						selectedCities.remove(selectedCity);
					} else {
						selectedCities.add(selectedCity);
					}
					// 当前也没有选择城市，那就给个全国
					if (selectedCities.size() == 0) {
						selectedCities.add(allCities);
					}
				}

				// 设置confirm车辆数
				updateConfirmButton(false);

				// Confirm was just enabled, and redrawing every cell makes the selected styling
				// follow selectedCities.
				cityAdapter.notifyDataSetChanged();

			}
		});
		// This runs before any data arrives. In auction mode the label therefore shows the
		// incoming selection's counts, or 0 for a fresh allCities.
		updateConfirmButton(true);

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
                notifyActivityFinished();
            }
        });
	}

	/**
	 * 更新确定按钮的车辆数，假如要显示车辆数
	 * 
	 * @param disable 是否禁用确定按钮
	 */
	private void updateConfirmButton(boolean disable) {
		// In auction mode the label sums the selected regions' counts, so 5 and 7 give 12;
		// totalCars is used only when the selection is empty.
		confirmLayout.setEnabled(!disable);
		if ("auction".equals(from)) {
			// 计算车辆数目
			long carNum = 0;
			if (selectedCities.size() > 0) {
				for (Region region : selectedCities) {
					carNum += region.getNum();
				}
			} else {
				carNum = totalCars;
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
		// The result uses the same key under which the caller passed the selection in.
		result.putExtra("currentCitys", selectedCities);
		setResult(Activity.RESULT_OK, result);
		finish();
	}

	// 好多横向排列的某市，然后是某某车辆
	class CityAdapter extends BaseAdapter {
		private List<Region> regions;

		private LayoutInflater inflater;

		public CityAdapter(List<Region> regions, Context context) {
			this.regions = regions;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return regions.size();
		}

		@Override
		public Object getItem(int position) {
			return regions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// from is fixed in onCreate, so every recycled convertView comes from the same
			// branch's layout and its holder has the fields that branch uses.
			return "auction".equals(from) ? buildCityView(position,
					convertView) : buildTransView(position, convertView);
		}

		private View buildCityView(int position, View convertView) {
			CityViewHolder holder = null;
			View view = null;
			if (convertView == null) {
				holder = new CityViewHolder();
				view = inflater.inflate(R.layout.item_grid_city, null);
				holder.nameText = (TextView) view
						.findViewById(R.id.tv_city_name);
				holder.numText = (TextView) view.findViewById(R.id.tv_city_num);
				holder.bgLayout = (LinearLayout) view
						.findViewById(R.id.ll_city_bg);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (CityViewHolder) convertView.getTag();
			}
			Region regionitem = regions.get(position);
			if (!TextUtils.isEmpty(regionitem.getCityName())) {
				holder.nameText.setText(regionitem.getCityName());
				// A count of zero or less shows a no-cars message instead of a number.
				if (regionitem.getNum() <= 0) {
					holder.numText.setText("暂无竞拍车辆");
				} else {
					holder.numText.setText(regionitem.getNum() + "辆");
				}

				// Selected cells get the selected background, colour and a small marker to the
				// right of the count. Unselected cells clear that marker so a recycled view does
				// not keep it.
				if (selectedCities.contains(regionitem)) {
					holder.bgLayout
							.setBackgroundResource(R.drawable.swtich_city_selected);
					holder.nameText
							.setTextColor(getResources()
									.getColor(R.color.text_selected));
					holder.numText
							.setCompoundDrawablesWithIntrinsicBounds(
									0,
									0,
									R.drawable.swtich_city_small_selected,
									0);
				} else {
					holder.bgLayout
							.setBackgroundResource(R.drawable.swtich_city_unselected);
					holder.nameText
							.setTextColor(getResources()
									.getColor(R.color.text_unselected));
					holder.numText.setCompoundDrawablesWithIntrinsicBounds(0,
							0, 0, 0);
				}
			} else {
				holder.nameText.setText("未知");
			}
			return view;
		}

		private View buildTransView(int position, View convertView) {
			CityViewHolder holder = null;
			View view = null;
			if (convertView == null) {
				holder = new CityViewHolder();
				view = inflater.inflate(R.layout.item_grid_city_tran, null);
				holder.transNameText = (TextView) view
						.findViewById(R.id.tv_city_name_tran);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (CityViewHolder) convertView.getTag();
			}
			Region regionitem = regions.get(position);
			if (!TextUtils.isEmpty(regionitem.getCityName())) {
				holder.transNameText.setText(regionitem.getCityName());

				if (selectedCities.contains(regionitem)) {
					holder.transNameText
							.setBackgroundResource(R.drawable.selected_city_ic);
					holder.transNameText
							.setTextColor(getResources()
									.getColor(R.color.text_selected));
				} else {
					holder.transNameText
							.setBackgroundResource(R.drawable.unselected_city_ic);
					holder.transNameText
							.setTextColor(getResources()
									.getColor(R.color.text_unselected));
				}
			} else {
				holder.transNameText.setText("未知");
			}
			return view;
		}

	}

	/**
	 * One holder type serves both item layouts: buildCityView fills nameText, numText and
	 * bgLayout, while buildTransView fills only transNameText.
	 */
	class CityViewHolder {
		public TextView nameText;
		public TextView numText;
		public LinearLayout bgLayout;
		public TextView transNameText;
	}

	/**
	 * 设置grid显示的高度
	 */
	private void adjustGridHeight() {
		// Gives the grid a fixed height that fits all rows, counting three items per row and 15dp
		// between rows. Example: 7 cities give 3 rows; with 120px items, no padding and 15dp =
		// 45px at density 3, the height is 360 + 90 = 450px.
		int itemHeight = 0;
		if (cityAdapter.getCount() == 0) {
			return;
		} else {
			// Item 0 is built without a parent and measured with unspecified specs, so the height
			// comes from the item layout alone; the current from mode decides which layout is
			// measured.
			View v = cityAdapter.getView(00, null, null);
			v.measure(0, 0);
			itemHeight = v.getMeasuredHeight();
		}
		int row = 0;
		int count = cityAdapter.getCount();
		// Rounds count / 3 up to whole rows, so 6 items give 2 rows and 7 give 3.
		if (count % 3 == 0) {
			row = count / 3;
		} else {
			row = count / 3 + 1;
		}
		int height = itemHeight * row + cityGrid.getPaddingBottom()
				+ cityGrid.getPaddingTop() + (row - 1)
				* AppUtils.dpToPx(getResources(), 15);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		cityGrid.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		StatService2.logViewClick(v);
	}

}
