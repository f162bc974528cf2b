/*
 * Base class for the app's fragments. onAttach caches the host activity and the class name and
 * builds a loading dialog. onCreateView inflates the layout once and then calls initData,
 * initViews and initListener in that order. The inflated rootView is kept for the fragment's
 * lifetime, so a later onCreateView detaches the same view from its old parent and returns it
 * rather than rebuilding it. Helpers show or hide the loading dialog and recolor dialog and
 * date-picker dividers.
 */
package com.rennevel.aldalor.core.baseui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.rennevel.aldalor.R;

import java.lang.reflect.Field;

import unnamed.LogUtils;
import com.rennevel.aldalor.App;
import android.os.Build;
import com.aldalor.netauction.core.widget.LoadingDialog;
import unnamed.Logger;

/**
 * 抽象Fragment，做一些统一的处理。
 */
public abstract class BaseFragment extends Fragment {

	protected LoadingDialog progressDialog;
	protected View rootView;
	protected Activity activity;
	protected String className;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = getActivity();
		className = getClass().getName();
		// A new dialog is built on each attach. showProgress and dismissProgress do nothing while
		// the field is still null, that is, before the first attach.
		progressDialog = new LoadingDialog(getActivity(), R.style.CustomProgressDialog, null);
		Logger.e(" App>>add>>onAttach>>" + className);
	}

	/**
	 * 加载布局
	 * @return 布局View
	 */
	public abstract View inflateView(LayoutInflater inflater);

	/**
	 * 初始化视图
	 * @param view 已经加载的布局View
	 */
	public abstract void initViews(View view);

	public abstract void initListener();

	public abstract void initData();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is not reset in onDestroyView, so only the first call inflates and initializes.
		// initData runs before initViews so a subclass can prepare the data its views read.
		if (rootView == null) {
			rootView =  inflateView(inflater);
			initData();
			initViews(rootView);
			initListener();
		} else {
			// 把当前的View从布局中移除
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Fragment暂停 对应Activity的onPause函数。
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Fragment摧毁 对应Activity的onDestroy函数。
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops this fragment's class-name entry from the App's registry.
		App.getInstance().removeActivity(className);//从内存中清理掉
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.e(" App>>remove>>onDetach>>" + className);
	}

	/**
	 * 显示请求数据的Dialog
	 */
	protected void showProgress(String msg) {
		if (progressDialog != null) {
			progressDialog.setMessage(msg);
			progressDialog.show();
		}
	}

	/**
	 * 取消显示请求数据的Dialog
	 */
	protected void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * 设置Dialog 标题中、间的横线。
	 * @param dialog Dialog
	 */
	protected void setDividerColor(Dialog dialog, int colorId){
		// The id is looked up by its full resource name. When no divider view is found, the method
		// returns and the dialog is left unchanged.
		int dividerId  = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
		View divider   = dialog.findViewById(dividerId);
		if (divider == null) return;
		// colorId is a color resource id resolved through this fragment's resources, not an ARGB
		// value.
		divider.setBackgroundColor(getResources().getColor(colorId));
	}

	/**
	 * 修改DatePickerDialog 中的DatePicker 分割线颜色
	 * @param dialog Dialog
	 */
	protected void fixDatePickerDivider(Dialog dialog) {
		int datePickerId = dialog.getContext().getResources().getIdentifier("android:id/datePicker", null, null);
		// If the dialog has no such picker this is null, and setPickerDividerColor returns on
		// null.
		DatePicker dpicker = (DatePicker) dialog.findViewById(datePickerId);
		setPickerDividerColor(dpicker);
	}

	/**
	 * 修改DatePicker中各NumberPicker的分割线颜色（仅SDK 23及以下）。
	 * @param datePicker DatePickerDialog 中的 DatePicker
	 */
	protected void setPickerDividerColor(DatePicker datePicker){
		// Runs only on SDK 23 or lower: SDK 23 continues and SDK 24 returns at once.
		if (datePicker == null || Build.VERSION.SDK_INT>23) return;
		// 获得DatePicker中的LinearLayout的对象层
		LinearLayout _mSpinners = (LinearLayout) ((LinearLayout) datePicker.getChildAt(0)).getChildAt(0);
		for (int i = 0; i < _mSpinners.getChildCount(); i++) {
			// 获得NumberPicker对象
			NumberPicker np = (NumberPicker) _mSpinners.getChildAt(i);
			// 取得NumberPicker所拥有的Field对象
			Field[] npFields = NumberPicker.class.getDeclaredFields();
			for (Field field : npFields) {
				if (field.getName().equals("mSelectionDivider")) {// 取得Field对象
					field.setAccessible(true);
					try {
						field.set(np, new ColorDrawable(getResources().getColor(R.color.top_title_bg)));// 并设置mSelectionDivider
					} catch (IllegalArgumentException e) {
						Logger.e(datePicker.getClass().getSimpleName() + "==" +e.toString());
					} catch (Resources.NotFoundException e) {
						LogUtils.printStackTrace(e);
					} catch (IllegalAccessException e) {
						LogUtils.printStackTrace(e);
					}
					// Stops scanning after the first matching field, whether setting it worked or
					// failed.
					break;
				}
			}
		}
	}
}
