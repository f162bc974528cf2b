package com.welvarex.bankcard;

import android.graphics.Bitmap;

import com.welvarex.card.CardScanActivity;

import java.io.Serializable;

/**
 * Scans the front of a bank card; the result is a cn.welvarex.bankcard.LFBankCard.
 */
public class BankCardActivity extends CardScanActivity {

    /**
     * Stand-in for the card recognition model, which this build does not have: no picture is
     * recognised as a bank card.
     */
    @Override
    protected Serializable recognize(Bitmap picture) {
        return null;
    }

}
