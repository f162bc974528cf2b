/*
 * FinalActivity is a base Activity. It registers itself with the App's activity table on create
 * and removes itself on destroy. Each setContentView overload injects annotated views and events
 * once the layout is in place.
 */
package com.rennevel.aldalor.netauction.framework;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.rennevel.aldalor.App;

/**
 * 带@ViewInject注入的Activity基类：setContentView后注入控件和事件，并登记到App的Activity表中
 */
public class FinalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key is the simple class name. Two live instances of the same activity class
		// therefore pass the same key, and the first one to be destroyed removes it.
		App.getInstance().addActivity(getClassName(), this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getInstance().removeActivity(getClassName());
	}

	private String getClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection must follow super.setContentView, since findViewById can only find views once
		// the layout is attached.
		FinalFragmentActivity.initInjectedView(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		FinalFragmentActivity.initInjectedView(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		FinalFragmentActivity.initInjectedView(this);
	}
}
