// Stand-in for the Baidu map SDK (com.baidu.mapapi): not served by Maven Central; no map tiles can be fetched.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a MapView's map: its markers, where it looks and the device's own position. Each
 * change redraws the view.
 */
public class BaiduMap {

    private final MapView view;
    final List<MarkerOptions> markers = new ArrayList<>();
    MapStatus status = new MapStatus(null, 12f);
    MyLocationConfiguration locationConfiguration;
    MyLocationData locationData;
    boolean myLocationEnabled;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void addOverlay(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        status = update.status;
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        view.invalidate();
    }
}
