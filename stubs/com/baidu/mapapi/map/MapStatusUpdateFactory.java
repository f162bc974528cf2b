// Stand-in for the Baidu map SDK (com.baidu.mapapi): not served by Maven Central; no map tiles can be fetched.
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
