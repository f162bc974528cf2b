/*
 * Service that checks the connection type each time it is started. On Wi-Fi it schedules a
 * one-shot alarm that broadcasts to CheckBreakTaskReceiver after checkInterval and records the
 * time. On any other type it registers a single signal-strength listener, which logs the network
 * state at most once per checkInterval. lastSignalTime is shared between onStartCommand and the
 * listener, so a Wi-Fi check also resets the listener's throttle. onDestroy unregisters the
 * listener.
 */
package com.rennevel.aldalor.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.rennevel.aldalor.module.detect.receiver.CheckBreakTaskReceiver;

import unnamed.Logger;

public class AppService extends Service {
	public TelephonyManager telephonyManager;
	public SignalStrengthListener signalListener;
	/* 最后一次检测到
	 *
	 * 当前手机号信号的时间
	 * */
	private long lastSignalTime = 0;
	/* 每隔5分钟检测一次网络连接 */
	private static int checkInterval = 5 * 60 * 1000;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Only type 0 (Wi-Fi) takes this branch; mobile, unknown mobile, no network and other all
		// go to the listener branch.
		if (getNetworkType(getApplicationContext()) == 0) {

			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Intent ii = new Intent(this, CheckBreakTaskReceiver.class);
			PendingIntent pi = PendingIntent.getBroadcast(this, 0, ii, 0);
			// Fires once, checkInterval ms (300000) after now on the elapsed clock, and wakes the
			// device. Because the PendingIntent is equal on every start, a later start replaces a
			// pending alarm rather than adding another.
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + checkInterval, pi);

			/* wifi上传 */
			Logger.info("AppService", "当前wifi上传");
			lastSignalTime = System.currentTimeMillis();

		} else {

			// The null check keeps exactly one listener registered across repeated starts.
			if (signalListener == null) {

				telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

				signalListener = new SignalStrengthListener(getApplicationContext());
				telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Logger.debug("AppService", "locationService destory");
		if (telephonyManager != null && signalListener != null) {
			// LISTEN_NONE unregisters the listener so it stops receiving signal updates after the
			// service is gone.
			telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	/**
	 * 获得当前网络类型，0：wifi，1：手机，2：手机网络类型未知，3：无网络，-1：其他
	 */
	public static int getNetworkType(Context context) {
		// Result rules: no active network or a disconnected one gives 3, WIFI gives 0, and MOBILE
		// gives 1 or 2 depending on getPhoneNetworkFlag. A connected network of any other type
		// name keeps the initial -1.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		int netType = -1;
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			String typeName = info.getTypeName();
			if (typeName.equalsIgnoreCase("WIFI")) {
				netType = 0;
			} else if (typeName.equalsIgnoreCase("MOBILE")) {
				int networkType = getPhoneNetworkFlag(context);
				// For example, a telephony network type of NETWORK_TYPE_UNKNOWN gives flag 0, so
				// netType becomes 2.
				netType = (networkType == 1) ? 1 : 2;
			}
		} else {
			netType = 3;
		}
		return netType;
	}

	/**
	 * 获得当前网络类型，0：无效，1，有效
	 */
	private static int getPhoneNetworkFlag(Context context) {
		TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (teleManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * 网络信号监测器
	 */
	class SignalStrengthListener extends PhoneStateListener {
		Context context;

		public SignalStrengthListener(Context context) {
			this.context = context;
		}

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);

			// Throttle check: if the last stamp was 200000 ms ago, hesitate is below 300000 and
			// nothing happens. A zero stamp means no check has run yet, so the first event always
			// passes.
			long hesitate = System.currentTimeMillis() - lastSignalTime;
			if (lastSignalTime == 0 || hesitate > checkInterval) {

				lastSignalTime = System.currentTimeMillis();
				signalStrength.toString().split(" ");

				int gsmSignalStrength = signalStrength.getGsmSignalStrength();

				// Types 0 and 2 match no case and log nothing.
				switch (getNetworkType(context)) {
					case -1:
						Logger.warn("当前网络错误,信号强度为：" + gsmSignalStrength);
						break;
					case 1:
						Logger.warn("当前移动网络上传");
						break;
					case 3:
						Logger.warn("当前没有网络,信号强度为：" + gsmSignalStrength);
						break;
				}
			}
		}
	}
}
