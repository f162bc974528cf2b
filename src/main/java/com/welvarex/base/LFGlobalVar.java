package com.welvarex.base;

import android.graphics.Bitmap;

public class LFGlobalVar {

    /**
     * The card picture taken by hand, shown by ConfirmPictureActivity.
     */
    public static Bitmap sCardBitmap;

}
