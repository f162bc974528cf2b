/*
 * Settings screen that shows the app version and the notification-show switch, plus rows that open
 * the picture mode and notification screens or clear the image cache. bindViews fills the views
 * once in onCreate. Page statistics are recorded between onResume and onPause.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.framework.FinalBitmap;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.utils.Toast;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import unnamed.NotificationSwitchListener;
import unnamed.StatConstants;
import unnamed.AppSettings;

// 系统设置
public class SettingActivity extends BaseActionBarActivity implements View.OnClickListener {
	private LinearLayout pictureModeLayout, notificationLayout, clearCacheLayout;
	/**
	 * The launching Intent, reused and retargeted for each navigation, so its extras are passed on
	 * to the next screen.
	 */
	private Intent intent;
	private TextView versionText;
	private CheckBox showCheckBox;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setTitleBar("设置", 0, "", 0);
		intent = getIntent();
		bindViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(SettingActivity.this, StatConstants.PageId.SETTING);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(SettingActivity.this, StatConstants.PageId.SETTING);
	}

	private void bindViews() {
		versionText = (TextView) findViewById(R.id.text_version);

		// 计算版本号
		try {
			PackageManager manager = getPackageManager();
			// versionName comes from the package's own info. For example, versionName 2.1 is shown
			// as "V2.1", and any failure leaves the text empty.
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			String version = info.versionName;
			versionText.setText("V" + version);
		} catch (Exception e) {
			e.printStackTrace();
			versionText.setText("");
		}

		pictureModeLayout = (LinearLayout) findViewById(R.id.lin_seletePictureMode);
		pictureModeLayout.setOnClickListener(this);
		notificationLayout = (LinearLayout) findViewById(R.id.lin_notification);
		notificationLayout.setOnClickListener(this);
		clearCacheLayout = (LinearLayout) findViewById(R.id.lin_clearCache);
		clearCacheLayout.setOnClickListener(this);
		showCheckBox = (CheckBox) findViewById(R.id.checkbox_isShow);
		// A stored value of 0 means unchecked; any other value means checked.
		if (AppSettings.getShowSetting(this) == 0) {
			showCheckBox.setChecked(false);
		} else {
			showCheckBox.setChecked(true);
		}
		// The listener is attached after the initial setChecked, so restoring the saved state does
		// not trigger it.
		showCheckBox.setOnCheckedChangeListener(new NotificationSwitchListener(this));
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.lin_seletePictureMode:// 图片质量
				intent.setClass(SettingActivity.this, PictureModeActivity.class);
				startActivity(intent);
				break;
			case R.id.lin_notification:// 通知设置
				intent.setClass(SettingActivity.this, NotificationActivity.class);
				startActivity(intent);
				break;
			case R.id.lin_clearCache:// 清除缓存
				// Clears FinalBitmap's image cache and then shows a success toast without checking
				// any result.
				FinalBitmap fb = FinalBitmap.create(this);
				fb.cleanCache();
				Toast.showToast("清除缓存成功", this);
				break;
			default:
				break;
		}
	}
}
