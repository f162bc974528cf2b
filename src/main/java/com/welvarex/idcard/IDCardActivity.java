package com.welvarex.idcard;

import android.graphics.Bitmap;

import com.welvarex.card.CardScanActivity;

import java.io.Serializable;

/**
 * Scans one side of an ID card (extra "com.welvarex.idcard.recognizeMode": 0 front, 1 back); the
 * result is a cn.welvarex.idcard.LFIDCard.
 */
public class IDCardActivity extends CardScanActivity {

    /**
     * Stand-in for the card recognition model, which this build does not have: no picture is
     * recognised as an ID card.
     */
    @Override
    protected Serializable recognize(Bitmap picture) {
        return null;
    }

}
