// Stand-in for the Baidu map SDK (com.baidu.mapapi): not served by Maven Central; no map tiles can be fetched.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Draws its BaiduMap without tiles: a plain background, the markers and the device's position
 * placed by Web Mercator projection around the map's center at its zoom level.
 */
public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean paused;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xF3, 0xF1, 0xEC));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        map.markers.clear();
        map.locationData = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LatLng center = map.status.target;
        if (paused || center == null) {
            return;
        }
        for (MarkerOptions marker : map.markers) {
            if (marker.position == null) {
                continue;
            }
            float[] p = project(center, marker.position);
            if (marker.icon != null && marker.icon.bitmap != null) {
                canvas.drawBitmap(marker.icon.bitmap, p[0] - marker.icon.bitmap.getWidth() / 2f,
                        p[1] - marker.icon.bitmap.getHeight(), null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(p[0], p[1], 12, paint);
            }
        }
        MyLocationData me = map.locationData;
        if (map.myLocationEnabled && me != null) {
            float[] p = project(center, new LatLng(me.latitude, me.longitude));
            paint.setColor(Color.rgb(0x2D, 0x8C, 0xF0));
            canvas.drawCircle(p[0], p[1], 10, paint);
        }
    }

    /** Screen position of a point, 256 px per world tile at zoom 0. */
    private float[] project(LatLng center, LatLng point) {
        double scale = 256 * Math.pow(2, map.status.zoom);
        double dx = (point.longitude - center.longitude) / 360.0 * scale;
        double dy = (mercatorY(center.latitude) - mercatorY(point.latitude)) * scale;
        return new float[]{(float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 + dy)};
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
