/*
 * Shows the do-not-disturb style time range for notifications, read from the "setting"
 * SharedPreferences with a default of 22:00 to 07:00. The values are read once when the views are
 * built and again in every onResume, so a change made on NotificationTimeActivity appears when the
 * user returns. Tapping the time row opens that screen.
 */
package com.rennevel.aldalor.netauction.ui.auction.individualcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 通知
 * 
 */
public class NotificationActivity extends BaseActionBarActivity implements View.OnClickListener{
	
	private LinearLayout timeLayout;
	/**
	 * These defaults match the fallbacks passed to getInt, so 22:00 to 07:00 shows until other
	 * values are stored.
	 */
	private int fromHour = 22;
	private int fromMinute = 0;
	private int toHour = 7;
	private int toMinute = 0;
	private TextView fromText;
	private TextView toText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		setTitleBar("通知", 0, "", 0);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reread on each resume because the time may have changed while NotificationTimeActivity
		// was in front.
		SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
		fromHour = sp.getInt("fromHour", 22);
		fromMinute = sp.getInt("fromMinute", 0);
		toHour = sp.getInt("toHour", 7);
		toMinute = sp.getInt("toMinute", 0);
		fromText.setText(formatTime(fromHour) + ":" + formatTime(fromMinute));
		toText.setText(formatTime(toHour) + ":" + formatTime(toMinute));
	}

	private void initViews() {
		// onResume repeats this read; doing it here as well fills the labels before the first
		// resume.
		SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
		fromHour = sp.getInt("fromHour", 22);
		fromMinute = sp.getInt("fromMinute", 0);
		toHour = sp.getInt("toHour", 7);
		toMinute = sp.getInt("toMinute", 0);
		timeLayout = (LinearLayout) findViewById(R.id.lin_seleteTime);
		timeLayout.setOnClickListener(this);
		fromText = (TextView) findViewById(R.id.text_timeFrom);
		toText = (TextView) findViewById(R.id.text_timeTo);
		fromText.setText(formatTime(fromHour) + ":" + formatTime(fromMinute));
		toText.setText(formatTime(toHour) + ":" + formatTime(toMinute));
	}

	/**
	 * Pads single digits to two, so 7 gives "07" and 22 stays "22".
	 */
	private String formatTime(int time){
		return time < 10 ? "0"+time : ""+time;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch(v.getId()){
		case R.id.lin_seleteTime:
			Intent intent = new Intent(this,NotificationTimeActivity.class);
			startActivity(intent);
			break;
		}
	}
}
