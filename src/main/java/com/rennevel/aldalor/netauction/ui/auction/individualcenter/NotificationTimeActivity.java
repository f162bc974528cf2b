/*
 * Lets the user pick the start and end of the notification time range with an hour wheel and a
 * minute wheel, switched between the two ends by a radio group. Saved values from the "setting"
 * SharedPreferences label the radios, and the wheels list 00–23 and 00–59 as two-digit strings.
 * The radio and wheel listeners live in separate classes. They read and write this activity's time
 * fields, the fromChecked flag and the radio buttons through the static accessors, and use
 * formatTimeText to build labels. The radios are set up before the wheels.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.rennevel.aldalor.netauction.weight.wheelview.WheelView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

import unnamed.NotificationTimeCheckedListener;
import unnamed.HourWheelChangedListener;
import unnamed.MinuteWheelChangedListener;
import unnamed.PairWheelAdapter;

/**
 * 接收时间
 * 
 */
public class NotificationTimeActivity extends BaseActionBarActivity implements View.OnClickListener{
	
	private RadioGroup radioGroup;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	/**
	 * Each index holds its own value, so a wheel index maps straight to an hour or minute.
	 */
	private int[] hours;
	private int[] minutes;
	private int fromHour = 22;
	private int fromMinute = 0;
	private int toHour = 7;
	private int toMinute = 0;
	private RadioButton fromRadio;
	private RadioButton toRadio;
	/**
	 * Tells the wheel listeners which end of the range they edit; it starts true, matching the
	 * from radio.
	 */
	private boolean fromChecked = true;

	// 供单选框及滚轮监听器使用的访问方法
	public static int[] getHours(NotificationTimeActivity activity) {
		return activity.hours;
	}

	public static int[] getMinutes(NotificationTimeActivity activity) {
		return activity.minutes;
	}

	public static void setFromHour(NotificationTimeActivity activity, int fromHour) {
		activity.fromHour = fromHour;
	}

	public static int getFromHour(NotificationTimeActivity activity) {
		return activity.fromHour;
	}

	public static void setFromMinute(NotificationTimeActivity activity, int fromMinute) {
		activity.fromMinute = fromMinute;
	}

	public static int getFromMinute(NotificationTimeActivity activity) {
		return activity.fromMinute;
	}

	public static void setToHour(NotificationTimeActivity activity, int toHour) {
		activity.toHour = toHour;
	}

	public static int getToHour(NotificationTimeActivity activity) {
		return activity.toHour;
	}

	public static void setToMinute(NotificationTimeActivity activity, int toMinute) {
		activity.toMinute = toMinute;
	}

	public static int getToMinute(NotificationTimeActivity activity) {
		return activity.toMinute;
	}

	public static RadioButton getFromRadio(NotificationTimeActivity activity) {
		return activity.fromRadio;
	}

	public static RadioButton getToRadio(NotificationTimeActivity activity) {
		return activity.toRadio;
	}

	public static void setFromChecked(NotificationTimeActivity activity, boolean fromChecked) {
		activity.fromChecked = fromChecked;
	}

	public static boolean isFromChecked(NotificationTimeActivity activity) {
		return activity.fromChecked;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_time);
		setTitleBar("接收时间", 0, "", 0);
		initViews();
	}

	private void initViews() {
		initRadios();
		initWheels();
	}

	private void initRadios() {
		// Keys and defaults are the same as on NotificationActivity, so both screens agree when
		// nothing has been stored.
		SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
		fromHour = sp.getInt("fromHour", 22);
		fromMinute = sp.getInt("fromMinute", 0);
		toHour = sp.getInt("toHour", 7);
		toMinute = sp.getInt("toMinute", 0);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		fromRadio = (RadioButton) findViewById(R.id.radiobutton_from);
		toRadio = (RadioButton) findViewById(R.id.radiobutton_to);
		// Labels read as "从HH:MM" and "至HH:MM", for example "从22:00" with the defaults.
		fromRadio.setText("从" + formatTime(fromHour) + ":" + formatTime(fromMinute));
		toRadio.setText("至" + formatTime(toHour) + ":" + formatTime(toMinute));
		// The listener can flip fromChecked through setFromChecked, so the wheels then edit the
		// other end.
		radioGroup.setOnCheckedChangeListener(new NotificationTimeCheckedListener(this));
	}
	
	private void initWheels() {
		
		// Filled before the wheel listeners are attached, so they never read an empty array.
		hours =  new int[24];
		for (int i = 0; i < 24; i++) {
			hours[i] = i;
		}
		
		minutes =  new int[60];
		for (int i = 0; i < 60; i++) {
			minutes[i] = i;
		}
		
		List<String> hourList = new ArrayList<String>();
		List<String> minuetList = new ArrayList<String>();
		for (int i = 0; i < hours.length; i++) {
			// Uses the same padding rule as formatTime, so hour 5 shows as "05".
			hourList.add(hours[i] < 10 ? "0"+hours[i] : ""+ hours[i] );
		}
		for (int i = 0; i < minutes.length; i++) {
			minuetList.add(minutes[i] < 10 ? "0"+minutes[i] : ""+ minutes[i]);
		}
		
		hourWheel = (WheelView) findViewById(R.id.wv_hour);
		minuteWheel = (WheelView) findViewById(R.id.wv_minute);
		// Both wheels take the same kind of adapter with the same second argument of 7.
		hourWheel.setAdapter(new PairWheelAdapter(hourList, 7));
		minuteWheel.setAdapter(new PairWheelAdapter(minuetList, 7));
		// Listeners are added after the adapters are set, so every change refers to a real list
		// entry.
		hourWheel.addChangingListener(new HourWheelChangedListener(this));
		
		minuteWheel.addChangingListener(new MinuteWheelChangedListener(this));
	}

	/**
	 * Static bridge that lets the listener classes build labels with the private formatter.
	 */
	public static String formatTimeText(NotificationTimeActivity activity, int time) {
		return activity.formatTime(time);
	}
	
	private String formatTime(int time){
		return time < 10 ? "0"+time : ""+time;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch(v.getId()){
		}
	}
}
