/*
 * Shows a Baidu map that marks a position passed in as a "lat:lng" string and centres on it. It
 * also asks for the device location once and feeds it to the map's my-location layer. onCreate
 * must parse the extra before initMap, because the marker step reads currentLatLng, and must set
 * up the map before startLocation, which uses baiduMap. The MapView lifecycle follows the
 * activity's resume, pause and destroy. onDestroy nulls mapView, which makes any later location
 * callback return early.
 */
package com.aldalor.netauction.logistics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.rennevel.aldalor.netauction.R;

import unnamed.TimingTracker;

public class MapActivity extends AppCompatActivity {

    MapView mapView;
    BaiduMap baiduMap;
    LocationClient locationClient;
    /**
     * Nothing shown ever changes this, so every location update reports a direction of 0.
     */
    private int direction = 0;
    private MyLocationData myLocationData;
    boolean isFirstLocate = true;
    private LatLng currentLatLng;
    private double latitude;
    private double longitude;

    /**
     * The location string is expected as latitude and longitude joined by a colon, for example
     * "31.23:121.47".
     */
    public static void start(Context context, String location) {
        Intent i = new Intent(context, MapActivity.class);
        i.putExtra("location", location);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        parseLocationExtra();
        initMap();
        startLocation();
        TimingTracker.stopActivityTiming(this, "onCreate");

    }

    private void startLocation() {
        // The my-location layer must be enabled before setMyLocationData has any visible effect.
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new MyLocationListener());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        //设置坐标类型
        option.setCoorType("bd09ll");
        // A scan span of 0 asks the location client for a single fix rather than periodic updates.
        option.setScanSpan(0);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    private void parseLocationExtra() {
        Intent intent = getIntent();
        String location = intent.getStringExtra("location");
        // A missing string, or one without a colon, leaves currentLatLng null, and then no marker
        // is drawn; non-numeric parts make parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(location) && location.contains(":")) {
            final String[] split = location.split(":");
            // Only the first two parts are used: "31.23:121.47" gives LatLng(31.23, 121.47), and
            // any further parts are ignored.
            currentLatLng = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
        }
    }

    private void initMap() {
        mapView = findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        // NORMAL mode keeps the map still while the position dot moves; true enables the direction
        // arrow, and null keeps the SDK's default icon.
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        baiduMap.setMyLocationConfiguration(configuration);
        showMarkerAndCenter();
    }

    private void showMarkerAndCenter() {
        final LatLng latLng = currentLatLng;
        // With no parsed position, the map keeps its initial view and shows no marker.
        if (latLng == null) {
            return;
        }
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_loc_position);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap)
                .zIndex(9);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);

        MapStatus.Builder builder = new MapStatus.Builder();
        // The map animates to the marker at zoom level 14.
        builder.target(latLng).zoom(14.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * This is an inner class, so it writes the activity's latitude, longitude and myLocationData
     * fields directly.
     */
    public class MyLocationListener implements BDLocationListener {

        private float radius;

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //mapView 销毁后不在处理新接收的位置
            if (bdLocation == null || mapView == null)
                return;
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            radius = bdLocation.getRadius();
            //经纬度
            myLocationData = new
                    MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(direction)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
            baiduMap.setMyLocationData(myLocationData);

            if (isFirstLocate) {
            }
        }

    }

    @Override
    public void onDestroy() {
        // The location client is stopped before the map view is destroyed, so no new fix reaches a
        // dead map; setting mapView to null makes the listener guard drop any late callback.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //mapView resume()
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //mapView pause()
        mapView.onPause();
    }
}
