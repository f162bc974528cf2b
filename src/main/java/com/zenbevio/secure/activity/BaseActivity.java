/*
 * Activity that builds its page in code, with no layout resource, based on a string extra. Only
 * the bank-list page exists: a scrolling vertical list with a title, then one text row per item or
 * a placeholder line. Any other extra value, or none, finishes the activity straight away.
 */
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * The kit's one host screen; extra "activity_proxy" names the page it shows. "PayIntro" lists the
 * banks of extra "EXTRA_SUPPORT_BANKITEM". An unknown page closes at once.
 */
public class BaseActivity extends Activity {

	public static final String EXTRA_PROXY = "activity_proxy";
	public static final String EXTRA_SUPPORT_BANKITEM = "EXTRA_SUPPORT_BANKITEM";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String proxy = getIntent().getStringExtra(EXTRA_PROXY);
		if ("PayIntro".equals(proxy)) {
			// The extra must be a Serializable List or null; any other type throws
			// ClassCastException here.
			showPayIntro((List<?>) getIntent().getSerializableExtra(EXTRA_SUPPORT_BANKITEM));
		} else {
			finish();
		}
	}

	private void showPayIntro(List<?> banks) {
		// 16 dp in pixels; the list rows use half of it above and below.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);

		TextView title = new TextView(this);
		title.setText("支持的银行");
		title.setTextSize(18F);
		title.setTextColor(Color.BLACK);
		root.addView(title);

		// A missing or empty list shows one placeholder line instead of rows.
		if (banks == null || banks.isEmpty()) {
			TextView empty = new TextView(this);
			empty.setText("暂无支持的银行");
			empty.setPadding(0, padding, 0, 0);
			root.addView(empty);
		} else {
			for (Object bank : banks) {
				TextView item = new TextView(this);
				// Each row shows its item's toString, and String.valueOf turns a null entry into
				// "null".
				item.setText(String.valueOf(bank));
				item.setTextSize(16F);
				item.setPadding(0, padding / 2, 0, padding / 2);
				root.addView(item);
			}
		}

		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(root);
		setContentView(scrollView);
		setTitle("支持的银行");
	}

}
