/*
 * Builds a scrolling bank picker from two bank lists, a credit section above a debit section, and
 * uses the supported-bank names to decide which rows can be tapped. A tap on an enabled row closes
 * the dialog, then reports that bank and its section's credit flag to the callback.
 */
package com.zenbevio.secure.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the credit and the debit banks; banks missing from the supported list are greyed out and
 * cannot be picked.
 */
public class BankSelectDialog extends BaseDialog {

	public interface BankSelectCallback {
		void onBankSelected(Object bank, boolean credit);
	}

	private final List<String> supportBankItems;
	private final BankSelectCallback callback;
	private final LinearLayout list;

	public BankSelectDialog(Context context, List creditList, List debitList, List<String> supportBankItems,
			BankSelectCallback callback) {
		super(context);
		this.supportBankItems = supportBankItems;
		this.callback = callback;
		title("选择银行");

		ScrollView scrollView = new ScrollView(context);
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(list);
		// The scroll area has a fixed 360dp height, so a long list scrolls inside it instead of
		// growing the dialog.
		content.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(360)));

		addSection("信用卡", creditList, true);
		addSection("储蓄卡", debitList, false);
	}

	private void addSection(String name, List banks, final boolean credit) {
		// A null or empty list adds nothing, not even its header, so a dialog with only debit
		// banks shows only the debit section.
		if (banks == null || banks.isEmpty()) {
			return;
		}
		int padding = dp(12);
		TextView header = new TextView(getContext());
		header.setText(name);
		header.setTextColor(Color.GRAY);
		header.setPadding(padding, padding, padding, dp(4));
		list.addView(header);

		for (final Object bank : banks) {
			TextView item = new TextView(getContext());
			item.setText(String.valueOf(bank));
			item.setTextSize(16F);
			item.setPadding(padding, padding, padding, padding);
			// Unsupported rows are disabled and get no click listener, so they stay visible but
			// can never reach the callback.
			if (isSupported(bank)) {
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed before the callback runs, so a callback that
						// opens another dialog does not stack it on this one.
						dismiss();
						if (callback != null) {
							callback.onBankSelected(bank, credit);
						}
					}
				});
			} else {
				item.setEnabled(false);
				item.setTextColor(Color.LTGRAY);
			}
			list.addView(item);
		}
	}

	private boolean isSupported(Object bank) {
		// A null supported list supports every bank. Otherwise the bank's String.valueOf text must
		// equal one of the names exactly, so the same text shown on the row is also the key
		// matched here.
		return supportBankItems == null || supportBankItems.contains(String.valueOf(bank));
	}

	/**
	 * Returns the shown dialog as a BaseDialog so the caller can keep it and dismiss it later.
	 */
	public static BaseDialog show(Context context, List creditList, List debitList, List<String> supportBankItems,
			BankSelectCallback callback) {
		BankSelectDialog dialog = new BankSelectDialog(context, creditList, debitList, supportBankItems, callback);
		dialog.show();
		return dialog;
	}

}
