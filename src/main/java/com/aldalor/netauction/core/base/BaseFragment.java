/*
 * Inflates layoutResId once and keeps the root view, so later onCreateView calls return the same
 * view, detached from its old parent. On first creation the hooks run in a fixed order: initViews,
 * initData, bindViews, initListeners. loadData is not called here. On destroy the class's full and
 * simple names are passed to BuyerApi.sendBatch.
 */
package com.aldalor.netauction.core.base;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.BuyerApi;

/**
 * 基类Fragment
 * 
 */
public abstract class BaseFragment extends Fragment {
	protected String name;
	/**
	 * Must be set by the subclass before the first onCreateView, since it is inflated there.
	 */
	protected int layoutResId;
	protected View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(layoutResId, null);
			initViews(rootView);
			initData();
			bindViews(rootView);
			initListeners();
		} else {
			// A View can have only one parent, so the cached view must leave its old container
			// before the framework attaches it again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * 初始化view
	 */
	public void initViews(View view) {
	}

	/** 绑定view */
	protected abstract void bindViews(View view);

	/** 初始化view数据 */
	protected abstract void initData();

	/** 初始化view监听 */
	protected abstract void initListeners();

	/** 加载界面数据 */
	public abstract void loadData();

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BuyerApi.getInstance().sendBatch(new String[]{getClass().getName(), getClass().getSimpleName()});
	}
}
