/*
 * Hosts a four-tab screen for one car detection order, identified by its did. onCreate restores
 * the did, car type and car id, then builds the data helpers, checks free storage and registers a
 * receiver for report-review broadcasts. A fresh launch has no did, so it binds the SyncData
 * service first. Sync progress reaches the UI through a Handler, and completion either creates or
 * reuses a local order (car type 0) or asks DetectReportSaver for a report, whose onReportSaved
 * callback supplies the did. Loading always runs initData, then initViews, then initListeners,
 * because the tabs and the order and report data must exist before the views use them; fragments
 * read that shared state through the public getters.
 */
package com.rennevel.aldalor.module.detect.detectbegin;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.baseui.BaseFragmentTabHostActivity;
import com.rennevel.aldalor.core.model.BaseDetectCategoryBean;
import com.rennevel.aldalor.core.model.BaseDetectRelationBean;
import com.rennevel.aldalor.core.model.DetectOrderBean;
import com.rennevel.aldalor.core.model.ResultDetectReportDataBean;
import com.rennevel.aldalor.service.SyncData;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppGlobals;
import unnamed.DateUtils;
import unnamed.ToastUtil;
import unnamed.DetectTabFragment;
import unnamed.CarInfoPagerFragment;
import unnamed.StandardFragment;
import unnamed.DetectRecorderFragment;
import unnamed.DetectDataManager;
import unnamed.RelationRepository;
import unnamed.DetectCategoryLoader;
import unnamed.DetectOrderRepository;
import unnamed.DetectReportSaver;
import unnamed.ResultImageDao2;
import unnamed.ResultRecorderDao;
import unnamed.ResultDetectReportDao;
import unnamed.DetectReportListener;
import unnamed.DetectSessionManager;
import unnamed.BucketFetcher;
import unnamed.DateUtils3;
import unnamed.IdGenerator;
import unnamed.StorageUtil;
import unnamed.TipsDialog;
import unnamed.Logger;
import unnamed.StatService2;

public class DetectingTabActivity extends BaseFragmentTabHostActivity implements TabHost.OnTabChangeListener, DetectReportListener {
	/**
	 * Index order matters: initData adds the tabs in this order, markTabLoaded numbers them 0 to 3
	 * the same way, and entry 0 is the first action bar title.
	 */
	public static final String[] TAB_TITLES = {"车辆信息", "车辆实景", "车况检测", "概况总结"};
	/**
	 * These flags start false and are set only by markTabLoaded when a review broadcast arrives;
	 * they are public for other code to read.
	 */
	public boolean hasCarInfoTab = false;
	public boolean hasStandardTab = false;
	public boolean hasCheckTab = false;
	public boolean hasSummaryTab = false;
	public boolean categoriesLoaded = false;

	/**
	 * -1 means no order is known yet, and onCreate then syncs base data before loading anything.
	 */
	private int detectId = -1;//检测编号(did)
	/**
	 * With 0 the back action closes the screen at once; onKeyDown asks for confirmation only when
	 * the value is 1.
	 */
	private int carType = 0; //车辆类型：0 为新车检测，其他为获取检测报告
	private String carId;
	private String currentTab;
	//=====================view====================
	private TextView tabLabel;
	private ImageView tabIcon;
	//=======================model data======================
	private DetectOrderBean detectOrder;
	private ResultDetectReportDataBean reportData;
	private List<String> categoryIds = new ArrayList<>();
	private List<BaseDetectRelationBean> relationBeans;
	//====================helper===========================
	private BucketFetcher detectLoader;
	private DetectReportSaver reportPresenter;//检测报告获取
	private SyncData.LocalBinder syncBinder;
	private SyncServiceConnection syncConnection;
	//=====================dao===================
	private DetectOrderRepository detectOrderDao;//检测单(任务单)
	private ResultDetectReportDao reportDataDao;
	private ResultImageDao2 imageDao;
	private ResultRecorderDao recorderDao;
	//=================end===================
	private ReportUpdateReceiver updateReceiver;
	private boolean destroyed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the detectId check below, since only a saved state can bring back a
		// did.
		restoreState(savedInstanceState);
		initHelpers();
		setContentView(R.layout.tab_host_layout);
		checkDiskSpace();
		registerUpdateReceiver();

		// 没有检测编号时先同步基础数据，同步完成后再加载
		if (detectId == -1) {
			syncConnection = new SyncServiceConnection();
			bindService(new Intent(DetectingTabActivity.this, SyncData.class), syncConnection, Context.BIND_AUTO_CREATE);
		} else {
			initData();
			initViews();
			initListeners();
		}
	}

	@Override
	public void initListeners() {
		// Resets the title to the first tab, which is the tab the host shows after setupTabs.
		currentTab = TAB_TITLES[0];
		tabHost.setOnTabChangedListener(this);
		setActionBar(R.drawable.back, currentTab, 0, "");
		setActionClickListeners(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				if (carType == 0) finish();
				else confirmExit();
			}
		}, null);
	}

	@Override
	public void initViews() {
		setupTabs();
	}

	@Override
	public void initData() {
		detectLoader.fetchBucket(className);
		detectOrder = detectOrderDao.findByDid(detectId);
		// Without an order row the screen has no car data to show, so the missing row is treated
		// as fatal.
		if (detectOrder == null) {
			throw new IllegalArgumentException("did " + detectId + " db d_detect_order not existent");
		}
		reportData = reportDataDao.findByDid(detectId);
		// When no report is stored, a new one is seeded from the order and the current user,
		// saved, then read back so reportData holds the stored row.
		if (reportData == null) {
			//库中没有报告时，按检测单初始化车辆数据
			reportData = new ResultDetectReportDataBean();
			reportData.setTemplateId(detectOrder.getTemplateId());
			reportData.setCarNo(detectOrder.getCarNo());
			reportData.setBrandName(detectOrder.getCarBrand());
			reportData.setBrandId(detectOrder.getCarBrandId());
			reportData.setSeriesName(detectOrder.getCarModel());
			reportData.setSeriesId(detectOrder.getCarModelId());
			reportData.setModelName(detectOrder.getCarType());
			reportData.setModelId(detectOrder.getCarTypeId());
			reportData.setDid(detectOrder.getDid());
			reportData.setStartTime(DateUtils.formatDate(System.currentTimeMillis()));
			reportData.setBuyerId(AppGlobals.getCurrentUser().getBuyerId());
			reportData.setBuyerName(AppGlobals.getCurrentUser().getName());
			reportDataDao.save(reportData);
			reportData = reportDataDao.findByDid(detectId);
		} else {
			// For an existing report, the buyer and car fields are refreshed in memory from the
			// current user and the order; they are not saved here.
			reportData.setBuyerId(AppGlobals.getCurrentUser().getBuyerId());
			reportData.setBuyerName(AppGlobals.getCurrentUser().getName());
			reportData.setCarNo(detectOrder.getCarNo());
			reportData.setBrandName(detectOrder.getCarBrand());
			reportData.setBrandId(detectOrder.getCarBrandId());
			reportData.setSeriesName(detectOrder.getCarModel());
			reportData.setSeriesId(detectOrder.getCarModelId());
			reportData.setModelName(detectOrder.getCarType());
			reportData.setModelId(detectOrder.getCarTypeId());
		}
		// Tabs are added in TAB_TITLES order, so the type numbers 0 to 3 in markTabLoaded refer to
		// these same tabs.
		addTab(new BaseFragmentTabHostActivity.TabInfo(TAB_TITLES[0], R.drawable.check_tab_carinfo_sel, CarInfoPagerFragment.class));
		addTab(new BaseFragmentTabHostActivity.TabInfo(TAB_TITLES[1], R.drawable.check_tab_standard_sel, StandardFragment.class));
		addTab(new BaseFragmentTabHostActivity.TabInfo(TAB_TITLES[2], R.drawable.check_tab_start_sel, DetectTabFragment.class));
		addTab(new BaseFragmentTabHostActivity.TabInfo(TAB_TITLES[3], R.drawable.check_tab_record_sel, DetectRecorderFragment.class));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The keys match restoreState, so a recreated activity gets its did back and skips the
		// sync step, unless the did was still -1 when the state was saved.
		outState.putInt("DID", detectId);
		outState.putInt("key_car_type", carType);
		outState.putString("key_car_id", carId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		// The sync Handler checks this flag so a late completion message does not load data into a
		// destroyed screen.
		destroyed = true;
		unregisterUpdateReceiver();
		// Clears the shared singletons that hold data for this detection session.
		DetectDataManager.getInstance().clearAll();
		DetectSessionManager.getInstance().clearAll();
		if (tabHost != null) {
			tabHost.clearAllTabs();
			tabHost = null;
		}
		// syncConnection is set only when the service is bound, so it is unbound even if
		// onServiceConnected has not fired yet.
		if (syncConnection != null) {
			unbindService(syncConnection);
			syncBinder = null;
		}
		super.onDestroy();
	}
	//===========================helper methods ===========================

	private void unregisterUpdateReceiver() {
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
	}

	/**
	 * A saved state takes priority over the intent, and the intent never supplies a did, so a
	 * fresh launch keeps -1 and always syncs first.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			detectId = savedInstanceState.getInt("DID");
			carType = savedInstanceState.getInt("key_car_type");
			carId = savedInstanceState.getString("key_car_id");
		} else {
			carType = getIntent().getIntExtra("key_car_type", 0);
			carId = getIntent().getStringExtra("key_car_id");
		}
	}

	private void initHelpers() {
		detectLoader = new BucketFetcher();
		reportPresenter = new DetectReportSaver(this);
		detectOrderDao = new DetectOrderRepository();
		reportDataDao = new ResultDetectReportDao();
		imageDao = new ResultImageDao2();
		recorderDao = new ResultRecorderDao();
	}

	private void checkDiskSpace() {
		// The threshold is 100 * 1024 * 1024 = 104,857,600 bytes; below it a toast is shown and
		// the activity is finished.
		if (StorageUtil.getAvailableStorage(getApplicationContext()) < 100 * 1024 * 1024) {
			ToastUtil.show("磁盘空间不足100M，请先清理磁盘再进行检测", AppGlobals.getContext());
			finish();
		}
	}

	private void registerUpdateReceiver() {
		updateReceiver = new ReportUpdateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The same action string is checked again in ReportUpdateReceiver.onReceive.
		intentFilter.addAction("com.leobo.aldalor.review.broadcas.update");
		registerReceiver(updateReceiver, intentFilter);
	}

	class ReportUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) return;
			//--------接收报告自审--------
			if ("com.leobo.aldalor.review.broadcas.update".equals(intent.getAction())) {
				Logger.e("接收报告自审 同步更新广播");
				// Each entry of the "type" array is passed to markTabLoaded; for example {0, 5}
				// sets hasCarInfoTab and reloads the category ids.
				int[] types = intent.getIntArrayExtra("type");
				if (types == null) return;
				for (int i = 0; i < types.length; i++) {
					markTabLoaded(types[i]);
				}
			}
		}
	}

	private void confirmExit() {
		// The dialog is shown only while the activity is present and not finishing. Only the OK
		// button discards the edits and closes the screen.
		if (activity != null && !isFinishing()) {
			final TipsDialog dialog = new TipsDialog(this, "温馨提示", "您将放弃对该车辆信息所有的修改，是否确认退出？");
			dialog.show();
			dialog.setCancelable(false);
			dialog.resizeWidth();
			dialog.setOkListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatService2.logViewClick(v);
					dialog.dismiss();
					finish();
				}
			});
			dialog.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatService2.logViewClick(v);
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Called only after the sync completes for car type 0. It sets detectId before initData reads
	 * the order: the buyer's latest order for this car type is reused, and otherwise a new order
	 * row is inserted under a fresh did.
	 */
	private void createOrLoadOrder() {
		String buyerId = AppGlobals.getCurrentUser().getBuyerId();
		DetectOrderBean detectOrderBean = detectOrderDao.findLatestByBuyer(buyerId, carType);
		if (null != detectOrderBean) {
			detectId = detectOrderBean.getDid();
			Logger.e(className + " 从db中查询正在检测任务单：" + detectId);
		} else {
			detectId = generateDetectId();
			DetectOrderBean order = new DetectOrderBean();
			order.setAppointmentTime(DateUtils3.getCurrentDateTime());
			order.setDetectionType(0);
			order.setStatus(303);
			order.setTemplateId("2");
			order.setBuyerId(buyerId);
			order.setRegionName("");
			order.setDid(detectId);
			detectOrderDao.insert(order);
			Logger.e(className + " 新创建检测任务单：" + detectId);
		}
	}

	/**
	 * 生成本次检测的did 需要随机 且查询库中一遍 必须不存在
	 */
	private int generateDetectId() {
		int random;
		// Draws again until the did is not already used in the order table, so the new order never
		// shares an id with an existing one.
		do {
			random = IdGenerator.randomFiveDigits();
		} while (detectOrderDao.existsByDid(random));
		return random;
	}

	@Override
	public int getTabLayoutRes() {
		return R.layout.check_tab_item_layout;
	}

	@Override
	public void bindTabView(View tabContainer, int position, BaseFragmentTabHostActivity.TabInfo spec) {
		tabIcon = (ImageView) tabContainer.findViewById(R.id.img_check_pic);
		tabLabel = (TextView) tabContainer.findViewById(R.id.tx_check_font);
		tabIcon.setImageResource(spec.imageRes);
		tabLabel.setText(spec.title);
	}

	@Override
	public void onTabChanged(String tabId) {
		// The tab id becomes the action bar title, so the title follows the selected tab.
		currentTab = tabId;
		setActionBar(R.drawable.back, currentTab, 0, "");
	}

	public String getCurrentTab() {
		return currentTab;
	}

	public List<String> getCategoryIds() {
		return categoryIds;
	}

	public DetectOrderBean getDetectOrder() {
		return detectOrder;
	}

	public ResultDetectReportDataBean getReportData() {
		return reportData;
	}

	public DetectOrderRepository getDetectOrderDao() {
		return detectOrderDao;
	}

	public ResultDetectReportDao getReportDataDao() {
		return reportDataDao;
	}

	public ResultImageDao2 getImageDao() {
		return imageDao;
	}

	public List<BaseDetectRelationBean> getRelationBeans() {
		// The list is loaded lazily and queried again on any call where it is still empty.
		if (relationBeans == null || relationBeans.size() == 0) {
			relationBeans = new RelationRepository().queryRelations("");
		}
		return relationBeans;
	}

	class SyncServiceConnection implements ServiceConnection {

		@SuppressLint("HandlerLeak")
		Handler progressHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				int status = msg.getData().getInt("status");
				String progressMsg = msg.getData().getString("progressMsg");
				// Statuses: -1 means failure and offers a retry, 0 and 1 only update the progress
				// text, 2 means the sync is done, and any other value is ignored.
				switch (status) {
				case -1:
					Logger.e(className, " 同步基础数据失败：" + progressMsg);
					hideProgress();
					ToastUtil.show(progressMsg, AppGlobals.getContext());
					showRetryDialog(DIALOG_SYNC_FAIL, "同步基础数据失败,是否重试");
					break;
				case 0:
					showProgress(progressMsg);
					break;
				case 1:
					showProgress(progressMsg);
					break;
				case 2:
					if (destroyed) break;
					hideProgress();
					if (carType == 0) {
						//新车检测 此时生成本次检测did 需要写进库中
						createOrLoadOrder();
						initData();
						initViews();
						initListeners();
					} else {
						// The report result arrives later in onReportSaved on success or onResult
						// on failure.
						reportPresenter.fetchReport(className, carId);
					}
					break;
				default:
					break;
				}
			}
		};

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is kept so that a sync retry can tell whether the service is still bound.
			syncBinder = (SyncData.LocalBinder) service;
			syncBinder.getService().syncBaseData(new SyncData.SyncCallback() {

				@Override
				public void onProgress(String text, int status) {
					// Each progress callback is packed into a Bundle under the keys that
					// handleMessage reads.
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("progressMsg", text);
					bundle.putInt("status", status);
					message.setData(bundle);
					progressHandler.sendMessage(message);
				}
			});
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}

	@Override
	public void onPathResolved(String path) {
		showProgress("正在获取检测报告");
	}

	@Override
	public void onReportSaved(ResultDetectReportDataBean report) {
		hideProgress();
		// The report's did becomes the current did, so initData finds the matching order row and
		// stored report.
		detectId = report.getDid();
		initData();
		initViews();
		initListeners();
	}

	/**
	 * These dialog types decide which action showRetryDialog retries.
	 */
	private static final int DIALOG_SYNC_FAIL = 0;
	private static final int DIALOG_FETCH_FAIL = 1;

	@Override
	public void onResult(int resultCode, String errorMsg) {
		// Any fetch failure hides the progress, offers a retry dialog and shows the error text in
		// a toast.
		hideProgress();
		showRetryDialog(DIALOG_FETCH_FAIL, "获取检测报告失败,是否重试");
		ToastUtil.show("获取检测报告失败 " + errorMsg, AppGlobals.getContext());
	}

	private void showRetryDialog(final int type, String content) {
		if (activity == null || isFinishing()) return;
		final TipsDialog dialog = new TipsDialog(this, "温馨提示", content);
		dialog.show();
		dialog.setCancelable(false);
		dialog.resizeWidth();
		dialog.setOkListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				dialog.dismiss();
				// A sync retry unbinds first if still bound, then binds the same connection again
				// so onServiceConnected starts a new sync.
				if (type == DIALOG_SYNC_FAIL) {
					if (syncBinder != null) {
						unbindService(syncConnection);
						syncBinder = null;
					}
					bindService(new Intent(DetectingTabActivity.this, SyncData.class), syncConnection, Context.BIND_AUTO_CREATE);
				} else {
					// A fetch retry requests the report again for the same car id.
					reportPresenter.fetchReport(className, carId);
				}
			}
		});
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService2.logViewClick(v);
				dialog.dismiss();
				// Declining a retry closes the screen, since no order or report was loaded.
				finish();
			}
		});
	}

	/**
	 * 自审广播接收完毕后调用
	 */
	private void markTabLoaded(int type) {
		switch (type) {
		case 0:
			hasCarInfoTab = true;
			break;
		case 1:
			hasStandardTab = true;
			break;
		case 2:
			hasCheckTab = true;
			break;
		case 3:
			hasSummaryTab = true;
			break;
		// Type 5 marks the categories as loaded and rebuilds categoryIds from the category loader.
		case 5:// 加载检测分类编号
			categoriesLoaded = true;
			loadCategories();
		default:
			break;
		}
	}
	private void loadCategories() {
		List<BaseDetectCategoryBean> items = new DetectCategoryLoader().loadCategories();
		// A new list replaces the old one instead of clearing it, so a list returned earlier by
		// getCategoryIds keeps its old contents.
		categoryIds = new ArrayList<>();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			categoryIds.add(items.get(i).getId());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only car type 1 intercepts the back key for confirmation; every other key and car type
		// gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && carType == 1) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean hasToolbar() {
		return false;
	}

}
