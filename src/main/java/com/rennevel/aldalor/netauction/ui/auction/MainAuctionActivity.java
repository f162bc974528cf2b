package com.rennevel.aldalor.netauction.ui.auction;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentTabHost;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TabWidget;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.bean.MyCenter;
import com.rennevel.aldalor.netauction.bean.Region;
import com.rennevel.aldalor.netauction.bean.User;
import com.rennevel.aldalor.netauction.framework.FinalFragmentActivity;
import com.rennevel.aldalor.netauction.framework.annotation.view.ViewInject;
import com.rennevel.aldalor.netauction.ui.BaseFragment;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.CommonFragment;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyAttentionFragment;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.PersonalActivity;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.TransactionFragment;
import com.rennevel.aldalor.netauction.ui.common.SwitchCityActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LoanHelper;
import unnamed.MyCenterLoader;
import unnamed.OverlayClickListener;
import unnamed.TabChangeListener;
import unnamed.FilterConditionListener;
import unnamed.TabClickListener;
import unnamed.AuctionLoginListener;
import unnamed.CenterLoadListener;
import unnamed.StatConstants;
import unnamed.AppSettings;

/**
 * Hosts four tab fragments under a shared header and the ConditionFragment bar. Keeps a separate
 * city selection for each tab tag.
 */
public class MainAuctionActivity extends FinalFragmentActivity {

	public LoanHelper auctionLoader;

	@ViewInject(id = R.id.root)
	private FrameLayout rootLayout;
	public static FrameLayout getRootLayout(MainAuctionActivity activity){
	    return activity.rootLayout;
	}

	@ViewInject(id = android.R.id.tabhost)
	private FragmentTabHost tabHost;

	public static FragmentTabHost getTabHost(MainAuctionActivity activity){
	    return activity.tabHost;
	}

	@ViewInject(click = "onClick", id = R.id.textView_header_left)
	private TextView headerLeftText;

	public static TextView getHeaderLeftText(MainAuctionActivity activity){
	    return activity.headerLeftText;
	}

	@ViewInject(id = R.id.textView_header_title)
	private TextView headerTitleText;

	public static TextView getHeaderTitleText(MainAuctionActivity activity){
	    return activity.headerTitleText;
	}

	private ConditionFragment conditionFragment;

	public static ConditionFragment getConditionFragment(MainAuctionActivity activity){
	    return activity.conditionFragment;
	}

	@ViewInject(click = "onClick", id = R.id.imageButton_header_right)
	// 未读图标
	private ImageButton headerRightButton;
	private User user;
	private SharedPreferences prefs;
	private MyCenterLoader centerLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_auction_activity);
		// citiesByTag is filled before the tabs and their listeners are set up.
		initCities();
		initTabs();
		user = AppSettings.getUser(this);
		auctionLoader = new LoanHelper(this, user);
		// checkLogin reads auctionLoader, so it must come after line 360. It runs only when
		// isGuideShown returns false.
		if (!AppSettings.isGuideShown(this, CommonFragment.class
				.getSimpleName()))
			checkLogin();
		// prefs must be set before loadCenter, because refreshBadge reads it once a center
		// arrives.
		prefs = getSharedPreferences("setting", MODE_PRIVATE);
		centerLoader = MyCenterLoader.getInstance(this, user);
		loadCenter();
	}

	// 当前的Tag值
	private String currentTag = "TAG_AUCTING";

	public static void setCurrentTag(MainAuctionActivity activity, String tag){
	    activity.currentTag = tag;
	}

	public static String getCurrentTag(MainAuctionActivity activity){
	    return activity.currentTag;
	}

	// 当前城市
	private Region currentRegion = new Region("0", "全国");

	// 当前切换城市的列表
	private ArrayList<Region> cities = new ArrayList<Region>();

	// 每个tag对应一个城市列表，供切换tab使用
	private Map<String, List<Region>> citiesByTag = new HashMap<String, List<Region>>();

	/**
	 * 初始化城市
	 */
	private void initCities() {
		ArrayList<Region> auctingCities = new ArrayList<Region>();
		ArrayList<Region> waitAuctingCities = new ArrayList<Region>();
		ArrayList<Region> transactionCities = new ArrayList<Region>();
		// All three lists start with the same Region object. Separate lists let each tag keep its
		// own selection. TAG_MYATTENTION gets no entry, so map lookups for it return null.
		auctingCities.add(currentRegion);
		waitAuctingCities.add(currentRegion);
		transactionCities.add(currentRegion);
		citiesByTag.put("TAG_AUCTING", auctingCities);
		citiesByTag.put("TAG_WAITAUCTING", waitAuctingCities);
		citiesByTag.put("TAG_TRANSACTION", transactionCities);
		cities = auctingCities;

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing "index" extra selects the first tab.
		int index = intent.getIntExtra("index", 0);
		tabHost.setCurrentTab(index);
	}

	public void addOverlay(final String overlayType, int resId) {
		View overlay = new View(this);
		overlay.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		overlay.setBackgroundResource(resId);
		// Added last, so it draws above the other root children and receives the clicks.
		rootLayout.addView(overlay);
		overlay.setOnClickListener(new OverlayClickListener(this, overlay, overlayType));
	}

	/**
	 * 初始化所有的Tabs
	 */
	private void initTabs() {

		tabHost.setup(this, getSupportFragmentManager(),
				R.id.auction_main_container);
		tabHost.addTab(
				tabHost.newTabSpec("TAG_AUCTING")
						.setIndicator(
								"正在竞拍",
								getResources().getDrawable(
										R.drawable.selector_framework_tab1)),
				CommonFragment.class, null);
		tabHost.addTab(
				tabHost.newTabSpec("TAG_WAITAUCTING")
						.setIndicator(
								"等待竞拍",
								getResources().getDrawable(
										R.drawable.selector_framework_tab2)),
				CommonFragment.class, null);
		tabHost.addTab(
				tabHost.newTabSpec("TAG_MYATTENTION")
						.setIndicator(
								"我的关注",
								getResources().getDrawable(R.drawable.selector_framework_tab4)),
				MyAttentionFragment.class, null);
		tabHost.addTab(
				tabHost.newTabSpec("TAG_TRANSACTION")
						.setIndicator(
								"交易记录",
								getResources().getDrawable(
										R.drawable.selector_framework_tab3)),
				TransactionFragment.class, null);
		// Runs after all four addTab calls so that every indicator is styled.
		initTabWidget();
		tabHost.setCurrentTab(0);

		initHeader();

		// setSortByTime touches the fragment's buttons, so its views must already be bound at this
		// point.
		conditionFragment = (ConditionFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_condition);
		conditionFragment.setSortByTime(false);

		tabHost.setOnTabChangedListener(new TabChangeListener(this));

		conditionFragment.setConditionListener(new FilterConditionListener(this));

	}

	/**
	 * 设置头部
	 */
	private void initHeader() {
		// 设置标题展示箭头显示
		Drawable drawable = getResources().getDrawable(R.drawable.city_select_arrow);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		headerLeftText.setCompoundDrawables(null, null, drawable, null);
		// 显示"个人中心"的图标
		headerRightButton.setVisibility(View.VISIBLE);

		// Matches the default currentRegion and tab 0.
		headerLeftText.setText("全国");
		headerTitleText.setText("正在竞拍");

		headerRightButton.setImageResource(R.drawable.ic_individualcenter);
		headerTitleText.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置tab工具条
	 */
	private void initTabWidget() {
		TabWidget widget = tabHost.getTabWidget();
		widget.setStripEnabled(false);
		for (int i = 0; i < widget.getTabCount(); i++) {
			View view = widget.getChildAt(i);
			view.setBackgroundResource(android.R.color.transparent);
			TextView tab = (TextView) view.findViewById(android.R.id.title);
			tab.setTextColor(getResources().getColorStateList(
					R.drawable.selector_tab_text));
			tab.setTextSize(12);
			// Replaces the tab's own click handling with TabClickListener.
			view.setOnClickListener(new TabClickListener(this));
		}
	}

	/**
	 * 获取当前城市
	 */
	public Region getCurrentRegion() {
		return currentRegion;
	}

	/**
	 * 获取排序规则代码
	 */
	public int getSortCode() {
		return conditionFragment.getSortCode();
	}

	public int getBrandId() {
		return conditionFragment.getBrandId();
	}

	public int getMileageLow() {
		return conditionFragment.getMileageLow();
	}

	public int getMileageHigh() {
		return conditionFragment.getMileageHigh();
	}

	public int getYearLow() {
		return conditionFragment.getYearLow();
	}

	public int getYearHigh() {
		return conditionFragment.getYearHigh();
	}

	public String getGrade() {
		return conditionFragment.getGrade();
	}

	public String getEnv() {
		return conditionFragment.getEnv();
	}

	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		Intent intent = null;
		switch (view.getId()) {
		case R.id.textView_header_left:// 城市选择
			// The attention tab has no city list, so the left header reloads its auctions instead
			// of opening city selection.
			if ("TAG_MYATTENTION".equals(currentTag)) {
				MyAttentionFragment fragment = (MyAttentionFragment) getSupportFragmentManager()
						.findFragmentByTag(currentTag);
				fragment.loadAuctions();
			} else {
				if ("TAG_TRANSACTION".equals(currentTag)) {
					openCitySelect("tran");
				} else {
					openCitySelect("auction");
				}
			}
			break;
		case R.id.imageButton_header_right:// 个人中心btn
			StatService
					.onEvent(this, "main_clicked", StatConstants.MainEvent.PERSONAL_CENTER);
			// 个人中心
			intent = new Intent(this, PersonalActivity.class);
			startActivity(intent);
			break;
		}

	}

	/**
	 * 跳转到选择城市页面
	 */
	private void openCitySelect(String type) {
		Intent intent = new Intent(this, SwitchCityActivity.class);
		intent.putParcelableArrayListExtra("currentCitys", cities);
		// Request code 1 is handled in onActivityResult.
		int auctionstatus = getTabCode();
		intent.putExtra("auctionstatus", auctionstatus);
		intent.putExtra("from", type);
		startActivityForResult(intent, 1);

		StatService.onEvent(this, "main_clicked",
				StatConstants.MainEvent.SWITCH_CITY);
	}

	public static String tagToLabel(MainAuctionActivity activity, String tag){
	    return activity.tagToLabel(tag);
	}

	private String tagToLabel(String tag) {
		// Any tag not matched falls through to "交易记录". A null tag throws.
		return tag.equals("TAG_AUCTING") ? "正在竞拍" : tag
				.equals("TAG_WAITAUCTING") ? "等待竞拍" : tag
				.equals("TAG_MYATTENTION") ? "我的关注" : "交易记录";
	}

	public static String labelToTag(MainAuctionActivity activity, String label){
	    return activity.labelToTag(label);
	}

	private String labelToTag(String label) {
		// Any label not matched falls through to TAG_TRANSACTION.
		return label.equals("正在竞拍") ? "TAG_AUCTING" : label.equals("等待竞拍") ? "TAG_WAITAUCTING"
				: label
						.equals("我的关注") ? "TAG_MYATTENTION" : "TAG_TRANSACTION";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: // 地区选择选中了某些地区
				cities = data.getParcelableArrayListExtra("currentCitys");
				// Stored under the current tag only, so the other tabs keep their own lists.
				citiesByTag.put(currentTag, cities);
				headerLeftText.setText(buildCityLabel());
				BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
						.findFragmentByTag(currentTag);
				// The fragment is found by currentTag, so the current tab's fragment must already
				// be added.
				fragment.onStateChanged(1, 10, false);

				break;
			}
		}

	}

	public static String getCityLabel(MainAuctionActivity activity){
	    return activity.buildCityLabel();
	}

	/**
	 * 生成城市标签
	 */
	private String buildCityLabel() {
		// Also points cities at the current tag's list, so the next openCitySelect sends that
		// list. One city shows its name; three show "城市(3)"; an empty list shows "城市(0)".
		cities = (ArrayList<Region>) citiesByTag.get(currentTag);
		return cities.size() == 1 ? cities.get(0).getName() : "城市("
				+ cities.size() + ")";
	}

	private void checkLogin() {
		if (!auctionLoader.isLoggedIn())
			AppSettings.requestLogin(this, new AuctionLoginListener(this));
	}

	public int getCurrentTabIndex() {
		return tabHost.getCurrentTab();
	}

	private void loadCenter() {
		centerLoader.load(new CenterLoadListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Uses the last loaded center. Nothing changes when none is loaded yet.
		refreshBadge(centerLoader.getCenter());
	}

	public static void updateCenter(MainAuctionActivity activity, MyCenter center){
	    activity.refreshBadge(center);
	}

	private void refreshBadge(MyCenter center) {
		if (center != null) {
			user = AppSettings.getUser(this);
			// The key is the username plus "maxid", so user "abc" reads "abcmaxid", defaulting to
			// 0. The red icon shows only when the center's maxid is greater.
			int maxid = prefs.getInt(user.getUsername() + "maxid",
					0);
            headerRightButton.setImageResource(center.getMaxid() > maxid ? R.drawable.ic_individualcenter_red : R.drawable.ic_individualcenter);
        }
	}

	public ArrayList<Region> getCurrentCities() {
		// Returns the stored list itself, so changes through it alter that tag's selection.
		// Returns null for TAG_MYATTENTION.
		return (ArrayList<Region>) citiesByTag.get(currentTag);
	}

	private int getTabCode(){
		// TAG_AUCTING gives 502, TAG_WAITAUCTING gives 501, and any other tag gives 499.
		int next=currentTag.equals("TAG_AUCTING") ? 502 : currentTag
				.equals("TAG_WAITAUCTING") ? 501 : 499;
		return next;
	}
}
