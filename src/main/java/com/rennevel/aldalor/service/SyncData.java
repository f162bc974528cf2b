/*
 * Bound service whose syncBaseData reloads reference tables from DetectDataClient into DbManager
 * on a TaskExecutor thread, reporting progress through SyncCallback. The tables are provinces,
 * cities, car brands and four levels of detect items. A table reloads when it is empty, when the
 * stored or server update times are missing, or when the matching server time differs from the one
 * saved in AppPrefs. The detect levels also reload when TemplateId is not 2. Steps run in order
 * and the first failure stops the sync; on success the server times are saved.
 */
package com.rennevel.aldalor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.google.gson.Gson;
import com.rennevel.aldalor.core.model.BaseDetectClassifyBean;
import com.rennevel.aldalor.core.model.BaseDetectPartBean;
import com.rennevel.aldalor.core.model.BaseDetectPartItemBean;
import com.rennevel.aldalor.core.model.BaseDetectPartItemValueBean;
import com.rennevel.aldalor.core.model.CarBrandBean;
import com.rennevel.aldalor.core.model.ProvinceBean;
import com.rennevel.aldalor.core.model.RegionCityBean;
import com.aldalor.netauction.core.model.Result;
import com.rennevel.aldalor.core.model.UpdateTimeBean;

import java.util.List;

import unnamed.AppPrefs;
import unnamed.ExceptionLogger;
import unnamed.DbManager;
import unnamed.DetectDataClient;
import unnamed.TaskExecutor;

public class SyncData extends Service {

	private static final String TAG = SyncData.class.getSimpleName();

	public interface SyncCallback {
		/**
		 * stepCount is 0 at the start, 1 for each table step, 2 when finished, and -1 on failure,
		 * in which case message holds the error text.
		 */
		void onProgress(String message, int stepCount);
	}

	/**
	 * Clients cast the binder returned by onBind to LocalBinder to reach this instance and call
	 * syncBaseData directly.
	 */
	public class LocalBinder extends Binder {
		public SyncData getService() {
			return SyncData.this;
		}
	}

	private DetectDataClient dataApi;

	@Override
	public void onCreate() {
		super.onCreate();

		dataApi = new DetectDataClient();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * Returns at once; every callback runs on the executor's thread, not on the caller's thread.
	 */
	public void syncBaseData(final SyncCallback callback) {

		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {

				try {

					Result result;
					callback.onProgress("正在检查数据更新", 0);

					// A non-zero result code leaves timeBean null, which forces every table below
					// to reload.
					result = (Result) dataApi.fetchUpdateTime(TAG);
					UpdateTimeBean timeBean = null;
					if (result.getResultCode() == 0) {
						timeBean = (UpdateTimeBean) result.getResultData();
					}
					String timeData = AppPrefs.getInstance().getString(UpdateTimeBean.class.getSimpleName());
					Gson gson = new Gson();
					// The update times saved by the previous successful sync; when nothing is
					// stored or it parses to nothing, detectTime is null and every table reloads.
					UpdateTimeBean detectTime = gson.fromJson(timeData, UpdateTimeBean.class);

					/* 同步省份信息 */
					/* 检查表是否有数据 */
					if (isTableEmpty(ProvinceBean.class) || detectTime == null || timeBean == null || !timeBean.getCityTime().equals(detectTime.getCityTime())) {

						// If a server time field is null, the equals call above throws, and the
						// catch below reports the failure with -1.
						callback.onProgress("同步省份信息", 1);
						result = (Result) dataApi.fetchProvinces(TAG);
						if (result.getResultCode() != 0) {
							callback.onProgress("省份信息同步失败", -1);
							return;
						}

						// The fetch is checked before the delete, so a failed request leaves the
						// previous rows in place.
						DbManager.getInstance().deleteAll(ProvinceBean.class);
						DbManager.getInstance().insertAll(ProvinceBean.class, ((List) result.getResultData()).toArray());
					}

					/* 同步城市信息 */
					/* 检查表是否有数据 */
					if (isTableEmpty(RegionCityBean.class) || detectTime == null || timeBean == null || !timeBean.getCityTime().equals(detectTime.getCityTime())) {

						callback.onProgress("同步城市信息", 1);
						result = (Result) dataApi.fetchRegionCities(TAG);
						if (result.getResultCode() != 0) {
							callback.onProgress("城市信息同步失败", -1);
							return;
						}

						DbManager.getInstance().deleteAll(RegionCityBean.class);
						DbManager.getInstance().insertAll(RegionCityBean.class, ((List) result.getResultData()).toArray());
					}

					/* 同步车品牌 */
					/* 检查表是否有数据 */
					if (isTableEmpty(CarBrandBean.class) || detectTime == null || timeBean == null || !timeBean.getBrandTime().equals(detectTime.getBrandTime())) {
						callback.onProgress("同步车品牌数据", 1);
						result = (Result) dataApi.fetchCarBrands(TAG);
						if (result.getResultCode() != 0) {
							callback.onProgress("车品牌数据同步失败", -1);
							return;
						}

						DbManager.getInstance().deleteAll(CarBrandBean.class);
						DbManager.getInstance().insertAll(CarBrandBean.class, ((List) result.getResultData()).toArray());
					}

					/* 同步检测项一级列表 */
					/* 检查表是否有数据 */
					if (isTableEmpty(BaseDetectClassifyBean.class) || detectTime == null || timeBean == null || !timeBean.getPartTime().equals(detectTime.getPartTime()) || AppPrefs.getInstance().getInt("TemplateId") != 2) {

						callback.onProgress("同步检测项一级列表", 1);
						result = (Result) dataApi.fetchDetectClassifies(TAG);
						if (result.getResultCode() != 0) {
							callback.onProgress("检测项一级列表同步失败", -1);
							return;
						}

						DbManager.getInstance().deleteAll(BaseDetectClassifyBean.class);
						DbManager.getInstance().insertAll(BaseDetectClassifyBean.class, ((List) result.getResultData()).toArray());

						/* 同步检测项二级列表 */
						{
							// Levels two to four have no time check of their own; they reload only
							// together with level one, in this order.
							callback.onProgress("同步检测项二级列表", 1);
							Result subResult;
							subResult = (Result) dataApi.fetchDetectParts(TAG);
							if (subResult.getResultCode() != 0) {
								callback.onProgress("检测项二级列表同步失败", -1);
								return;
							}

							DbManager.getInstance().deleteAll(BaseDetectPartBean.class);
							DbManager.getInstance().insertAll(BaseDetectPartBean.class, ((List) subResult.getResultData()).toArray());
						}

						/* 同步检测项三级列表 */
						{
							callback.onProgress("同步检测项三级列表", 1);
							Result subResult;
							subResult = (Result) dataApi.fetchDetectPartItems(TAG);
							if (subResult.getResultCode() != 0) {
								callback.onProgress("检测项三级列表同步失败", -1);
								return;
							}

							DbManager.getInstance().deleteAll(BaseDetectPartItemBean.class);
							DbManager.getInstance().insertAll(BaseDetectPartItemBean.class, ((List) subResult.getResultData()).toArray());
						}

						/* 同步检测项四级列表 */
						{
							callback.onProgress("同步检测项四级列表", 1);
							Result subResult;
							subResult = (Result) dataApi.fetchDetectPartItemValues(TAG);
							if (subResult.getResultCode() != 0) {
								callback.onProgress("检测项四级列表同步失败", -1);
								return;
							}

							DbManager.getInstance().deleteAll(BaseDetectPartItemValueBean.class);
							DbManager.getInstance().insertAll(BaseDetectPartItemValueBean.class, ((List) subResult.getResultData()).toArray());
						}

						//记录全部为合适的版本
						AppPrefs.getInstance().putInt("TemplateId", 2);
					}

					// Reached only if no step failed. A null timeBean is saved as the JSON text
					// "null", which parses back to null next time and makes every table reload.
					timeData = gson.toJson(timeBean);
					AppPrefs.getInstance().putString(UpdateTimeBean.class.getSimpleName(), timeData);

					callback.onProgress("基础数据同步完成", 2);

				} catch (Exception ex) {
					// Any exception, including a null result or a failed cast, ends the sync with
					// -1 and the exception's message.
					ExceptionLogger.logException(ex);
					callback.onProgress(ex.getMessage(), -1);
				}
			}
		});

	}

	private boolean isTableEmpty(Class aClass) {
		// Counts rows through DbManager; only a count of exactly zero forces a reload.
		return DbManager.getInstance().count(aClass) == 0L;
	}
}
