package com.zenbevio.secure.util;

/**
 * Splits a card number into groups of four, e.g. "6222020012345" becomes "6222 0200 1234 5",
 * and moves the cursor with the digit it stood behind.
 */
public class TextFormatter {

	private static final int GROUP = 4;

	public static class SelectionText {
		public String text;
		public int cursor;

		public SelectionText(String text, int cursor) {
			this.text = text == null ? "" : text;
			this.cursor = cursor;
		}
	}

	public static void format(SelectionText selection) {
		String raw = selection.text;
		int cursor = Math.max(0, Math.min(selection.cursor, raw.length()));

		// digits standing before the cursor decide where it goes in the new text
		int digitsBeforeCursor = 0;
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < raw.length(); i++) {
			char c = raw.charAt(i);
			if (c == ' ') {
				continue;
			}
			if (i < cursor) {
				digitsBeforeCursor++;
			}
			digits.append(c);
		}

		StringBuilder formatted = new StringBuilder();
		int newCursor = 0;
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % GROUP == 0) {
				formatted.append(' ');
			}
			formatted.append(digits.charAt(i));
			if (i < digitsBeforeCursor) {
				newCursor = formatted.length();
			}
		}

		selection.text = formatted.toString();
		selection.cursor = newCursor;
	}

}
