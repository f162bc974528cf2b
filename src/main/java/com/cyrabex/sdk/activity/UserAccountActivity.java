/*
 * Shows the customer's coupons in a pull-to-refresh list, lets the user toggle one as selected,
 * and hands the choice back when the back control is pressed. onCreate reads the cache key,
 * preselected position and total amount from the launching intent, loads the coupon list from
 * CacheData, and wires the refresh, click and back listeners. A pull refresh re-queries customer
 * info, caches the result under a new key kept in mkey, and swaps dataList. mPosition is shared by
 * the click listener, which toggles it, and the adapter, which highlights the row whose position
 * plus one equals it.
 */
package com.cyrabex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrabex.sdk.R;
import com.cyrabex.sdk.common.QTCallBack;
import com.cyrabex.sdk.common.QTPayCommon;
import com.cyrabex.sdk.entity.Coupon;
import com.cyrabex.sdk.entity.CustomerInfo;
import com.cyrabex.sdk.utils.CacheData;
import com.cyrabex.sdk.utils.T;

import java.util.List;
import java.util.Map;

@SuppressLint("ShowToast")
public class UserAccountActivity extends Activity {

	private QTPayCommon mqt;
	private LayoutInflater inflater;
	private PullToRefreshListView mPullRefreshListView;
	private CouponAdapter mCouponAdapter;
	/**
	 * Amount sent with each refresh query; a negative value from the intent stops setup in
	 * onCreate.
	 */
	private int totalAmt;
	/**
	 * Cache key of the latest refreshed CustomerInfo; it stays null until a refresh succeeds, so
	 * the back result can carry a null key.
	 */
	private String mkey;
	/**
	 * Selected position in ListView terms, or -1 for none; seeded from the pos extra and toggled
	 * by item clicks.
	 */
	private int mPosition = -1;
	/**
	 * Set once any row is drawn selected and never cleared here; it decides whether the back
	 * result carries position and key.
	 */
	private boolean isSelect = false;
	private List<Coupon> dataList;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context serves as the package-name source for the reflective R lookups.
		mContext = getApplication();
		mCouponAdapter = new CouponAdapter();
		// The layout id comes from reflection on the app's R class; an unknown name yields 0.
		setContentView(R.id(mContext, "layout", "qt_activity_user_account"));
		/*
		 * 1.check key , if key equal null , not get data; 
		 * 2.check totalAmt ,if less than 0 ,not input data;
		 */
		String key = getIntent().getStringExtra("key");
		mPosition = getIntent().getIntExtra("pos", -1);
		totalAmt = getIntent().getIntExtra("total_amt", -1);
		T.i("当前选中的position为：" + mPosition);
		// Returning here leaves the layout shown but attaches no listeners or adapter, so the
		// screen does nothing.
		if (TextUtils.isEmpty(key) || totalAmt < 0) {
			return;
		}
		inflater = LayoutInflater.from(this);
		findViewById(R.id(mContext, "id", "back_qt")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						if (isSelect) {
							intent.putExtra("position", mPosition);
							intent.putExtra("key", mkey);
						}
						// The result code is RESULT_CANCELED in both cases, so the caller must
						// tell a choice apart by the presence of the extras.
						setResult(RESULT_CANCELED, intent);
						finish();
					}
				});

		// Casts the cached value under key to CustomerInfo, so whatever was stored there must be
		// of that type.
		dataList = ((CustomerInfo) (CacheData.getInstance().getData(key, true)))
				.getCoupons();
		mqt = QTPayCommon.getInstance(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id(
				mContext, "id", "pull_refresh_list_qt"));
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {

						// A fixed types array is sent along with the amount turned into a decimal
						// string, e.g. 500 becomes "500".
						int[] types = { 3, 2, 1 };
						mqt.getCustomerInfo(totalAmt + "", types,
								new QTCallBack() {
									@Override
									public void onSuccess(
											Map<String, Object> resMap) {
										if (resMap
												.containsKey("customer_info")) {
											CustomerInfo info = (CustomerInfo) resMap
													.get("customer_info");
											// A millisecond timestamp gives each successful
											// refresh its own cache key, and this code leaves
											// earlier entries in place.
											mkey = System.currentTimeMillis() + "";
											CacheData.getInstance().setData(
													mkey, info);
											// dataList is replaced before notifyDataSetChanged so
											// the adapter reads the new coupons; mPosition is
											// kept, so the same row index stays highlighted.
											dataList = info.getCoupons();
											mCouponAdapter
													.notifyDataSetChanged();
										}
										// onRefreshComplete also runs when the response lacks
										// customer_info, and again in onError, so the refresh
										// indicator stops on every outcome.
										mPullRefreshListView
												.onRefreshComplete();
									}

									@Override
									public void onError(
											Map<String, String> errorMap) {
										Toast.makeText(
												UserAccountActivity.this,
												"获取数据失败！", Toast.LENGTH_SHORT).show();
										mPullRefreshListView
												.onRefreshComplete();
									}
								});
					}
				});
		ListView listView = mPullRefreshListView.getRefreshableView();
		listView.setAdapter(mCouponAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				T.i("当前点击的position = " + position);
				// Tapping the highlighted row again clears the choice; any other tap moves it, and
				// the redraw applies the new style.
				if (mPosition == position) {
					mPosition = -1;
				} else {
					mPosition = position;
				}
				mCouponAdapter.notifyDataSetChanged();
			}
		});
	}

	class CouponAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Requires dataList to be non-null; onCreate assigns it before attaching the adapter.
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			T.w("==>getView:position" + position);
			// A recycled row reuses the views cached in its tag; only new rows pay for inflation
			// and findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.id(mContext, "layout",
						"qt_item_coupon_list"), null);
				viewHolder.tvAmt = (TextView) convertView.findViewById(R.id(
						mContext, "id", "tv_amt_qt"));
				viewHolder.tvCondition = (TextView) convertView
						.findViewById(R.id(mContext, "id", "tv_condition_qt"));
				viewHolder.llAll = (LinearLayout) convertView.findViewById(R.id(
						mContext, "id", "ll_all"));
				viewHolder.tvDate = (TextView) convertView.findViewById(R.id(
						mContext, "id", "tv_date_qt"));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			setAmtFomat(position, viewHolder);

			viewHolder.tvCondition.setText((dataList.get(position))
					.getTitle());
			viewHolder.tvDate.setText((dataList.get(position))
					.getExpire_time());


			// the list's header row shifts click positions by one
			if (mPosition == (position + 1)) {
				// 选中优惠券
				T.i(position + "当前选中");
				// Each branch sets every color, background and tick state, so a recycled row never
				// keeps the previous row's look.
				viewSelected(convertView, viewHolder);
			} else {
				viewNoSelected(convertView, viewHolder);
			}
						
			return convertView;
		}

		/**
		 * Splits the amount, divided by 100, at the decimal point: amt 1250 gives 12.5 and "12.5",
		 * indexOf('.') is 2, moneyLength is 4, so "12" gets 43dip bold and ".5" gets 22dip normal.
		 * Whole amounts keep one decimal, e.g. 1000 shows as "10.0".
		 */
		private void setAmtFomat(int position, ViewHolder viewHolder) {

			int moneyLength;
			double money = dataList.get(position).getAmt() / 100.0;
			String amtStr = money + "";
			moneyLength = amtStr.indexOf('.') + 2;
			SpannableString sstr = new SpannableString(amtStr);
			sstr.setSpan(new AbsoluteSizeSpan(43, true), 0,
					moneyLength - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			sstr.setSpan(new StyleSpan(Typeface.BOLD), 0, moneyLength - 2,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			sstr.setSpan(new AbsoluteSizeSpan(22, true), moneyLength - 2,
					amtStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			sstr.setSpan(new StyleSpan(Typeface.NORMAL), moneyLength - 2,
					amtStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			viewHolder.tvAmt.setText(sstr);
		}

		/**
		 * Unselected style: white text on qt_coupon1_bg, with the tick set INVISIBLE so the row
		 * keeps its layout size.
		 */
		private void viewNoSelected(View convertView, ViewHolder viewHolder) {
			viewHolder.llAll.setBackgroundResource(R.id(mContext, "drawable",
					"qt_coupon1_bg"));
			viewHolder.tvAmt.setTextColor(getResources().getColor( R.id(mContext, "color", "qtTextWhite")));
			viewHolder.tvCondition.setTextColor(getResources().getColor( R.id(mContext, "color", "qtTextWhite")));
			viewHolder.tvDate.setTextColor(getResources().getColor( R.id(mContext, "color", "qtTextWhite")));
			
			TextView tv=(TextView)convertView.findViewById(R.id(mContext, "id", "tv_text1_qt"));//代金卷
			tv.setTextColor(getResources().getColor( R.id(mContext, "color", "qtTextWhite")));
			
			tv=(TextView)convertView.findViewById(R.id(mContext, "id", "tv_rmb_qt"));//￥
			tv.setTextColor(getResources().getColor( R.id(mContext, "color", "qtTextWhite")));
			
			//icon tick
			convertView.findViewById(R.id(mContext, "id", "iv_tiick_qt")).setVisibility(View.INVISIBLE);
		}

		/**
		 * Selected style mirrors viewNoSelected with pink text, qt_coupon2_bg and a visible tick,
		 * and also flags isSelect for the back handler.
		 */
		private void viewSelected(View convertView, ViewHolder viewHolder) {
			isSelect = true;
			viewHolder.llAll.setBackgroundResource(R.id(mContext, "drawable",
					"qt_coupon2_bg"));

			viewHolder.tvAmt.setTextColor(getResources().getColor(R.id(mContext, "color", "qtTextPink")));
			viewHolder.tvCondition.setTextColor(getResources().getColor(R.id(mContext, "color", "qtTextPink")));
			viewHolder.tvDate.setTextColor(getResources().getColor(R.id(mContext, "color", "qtTextPink")));
			
			TextView tv=(TextView)convertView.findViewById(R.id(mContext, "id", "tv_text1_qt"));//代金卷
			tv.setTextColor(getResources().getColor( R.id(mContext, "color", "qtTextPink")));
			
			tv=(TextView)convertView.findViewById(R.id(mContext, "id", "tv_rmb_qt"));//￥
			tv.setTextColor(getResources().getColor( R.id(mContext, "color", "qtTextPink")));
			
			//icon tick
			convertView.findViewById(R.id(mContext, "id", "iv_tiick_qt")).setVisibility(View.VISIBLE);
		}

		/**
		 * Caches the looked-up child views per row; tv_text1_qt, tv_rmb_qt and the tick are still
		 * found on every bind.
		 */
		class ViewHolder {
			TextView tvAmt;
			TextView tvCondition;
			TextView tvDate;
			LinearLayout llAll;
		}

	}

}
