/*
 * Holds one recognised bank card: the card number, bank and card text fields, and integer arrays
 * for digit positions, the number rectangle and gap indexes, plus a scan id, a flip flag and
 * offsets. The public constructor stamps a random scan id and a 16-slot offset array. The private
 * Parcel constructor restores only the eight card fields, in a fixed read order. Every setter
 * stores the reference it is given, so arrays are shared with the caller.
 */
package com.aldalor.netauction.zhichedai.data;

import android.os.Parcel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.UUID;

public class LFBankCardViewData implements Serializable {


	private static final String TAG = "LFBankCardViewData";

	/**
	 *卡号
	 */
	private String number;

	private String bankNameString;

	private String bankIDString;

	private String cardNameString;

	private String cardTypeString;

	private int[] digitsPos;

	private int[] numRectPos;

	private int gapIndex[];

	String scanId;

	boolean flipped = false;
	int[] xoff;
	int yoff;


	/**
	 * Each instance built here gets its own random UUID string as scanId, and xoff starts as 16
	 * zeros.
	 */
	public LFBankCardViewData() {
		xoff = new int[16];
		scanId = UUID.randomUUID().toString();
	}



	/**
	 * Reads five strings and then three int arrays, so the Parcel must hold them in this same
	 * order; scanId and xoff stay null and flipped stays false.
	 */
	private LFBankCardViewData(Parcel in) {
		number = in.readString();
		bankNameString = in.readString();
		bankIDString = in.readString();
		cardNameString = in.readString();
		cardTypeString = in.readString();

		digitsPos = in.createIntArray();
		numRectPos = in.createIntArray();
		gapIndex = in.createIntArray();

	}

	/**
	 * @return the card's number
	 */
	public String getNumber() { return number; }
	public void setNumber(String num) { number = num; }

	/**
	 * @return the bank's name
	 */
	public String getBankName() { return bankNameString; }
	public void setBankName(String num) { bankNameString = num; }
	/**
	 * @return the bank's identification number
	 */
	public String getBankIdentificationNumber() { return bankIDString; }
	public void setBankID(String num) { bankIDString = num; }

	/**
	 * @return the card's name
	 */
	public String getCardName() { return cardNameString; }
	public void setCardName(String num) { cardNameString = num; }
	/**
	 * @return the card's type
	 */
	public String getCardType() { return cardTypeString; }
	public void setCardType(String num) { cardTypeString = num; }

	public int[] getDigitsPos() {
		return digitsPos;
	}
	/**
	 * Keeps the caller's array itself, not a copy, so later edits to that array show through here
	 * and in toString.
	 */
	public void setDigitsPos(int[] digitsPoss) {
		digitsPos = digitsPoss;
	}

	public int[] getNumRectPos() { return numRectPos; }
	public void setNumRectPos(int[] rect) { numRectPos = rect; }

	private int[] getGapIndex() {
		return gapIndex;
	}
	public void setGapIndex(int[] index) {
		gapIndex = index;
	}

	@Override
	public String toString() {
		return "LFBankCardViewData{" +
				"number='" + number + '\'' +
				", bankNameString='" + bankNameString + '\'' +
				", bankIDString='" + bankIDString + '\'' +
				", cardNameString='" + cardNameString + '\'' +
				", cardTypeString='" + cardTypeString + '\'' +
				", digitsPos=" + Arrays.toString(digitsPos) +
				", numRectPos=" + Arrays.toString(numRectPos) +
				", gapIndex=" + Arrays.toString(gapIndex) +
				", scanId='" + scanId + '\'' +
				", flipped=" + flipped +
				", yoff=" + yoff +
				", xoff=" + Arrays.toString(xoff) +
				'}';
	}
}
