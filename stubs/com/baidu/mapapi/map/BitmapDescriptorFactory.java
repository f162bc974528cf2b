// Stand-in for the Baidu map SDK (com.baidu.mapapi): not served by Maven Central; no map tiles can be fetched.
package com.baidu.mapapi.map;

import android.app.ActivityThread;
import android.graphics.BitmapFactory;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * @return the drawable resource's picture, or null when it is not a bitmap
     */
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(BitmapFactory.decodeResource(ActivityThread.currentApplication().getResources(), resId));
    }
}
