/*
 * Gets the current city once and shares it two ways: it writes the city and address fields to
 * shared string storage, and passes the city to an optional callback. startLocation clears the
 * stored city, checks fine-location permission and stops any earlier run. After a short delay it
 * registers the listener and starts the shared location service. The listener reports a city with
 * 市 removed, or an empty string on failure. stopLocation removes the listener and cancels a
 * pending start.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.rennevel.aldalor.App;

public class LocationPresenter extends BaseManager {
    private LocationService locationManager;
    private Handler delayHandler;
    public interface CityCallback{
        void onCityResolved(String city);
    }
    private   CityCallback cityCallback;

    public void setCityCallback(CityCallback cityCallback) {
        this.cityCallback = cityCallback;
    }

    public LocationPresenter(Context context, Activity fragmentManager) {
        super(context, fragmentManager);
    }


    public void startLocation() {
        // Cleared first, so without permission the stored city stays empty rather than stale; in
        // that case the callback is never called.
        TextFormatter.putString(App.getApp(), "location_city", "");
        int result = PermissionChecker2.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (result != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager = AccountManager.getInstance().cacheManager;
        // Removes the previous run's listener and any pending delayed start before a new run is
        // scheduled.
        stopLocation();
        // 延迟后注册监听并开始定位
        if (delayHandler == null) {
            delayHandler = new Handler();
        }
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                locationManager.registerListener(locationListener);
                locationManager.applyOption(locationManager.getDefaultOption());
                locationManager.start();
            }
        }, 100);

    }


    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null) {
                Log.e("LocationPresenter","location Code--------->"+location.getLocType());
                // Any location type other than 167 counts as usable if it carries a city name.
                // Type 167, a null location or an empty city all fall through to the failure path.
                if (location.getLocType() != 167) {
                    String city = location.getCity();
                    String address = location.getAddrStr();
                    String altitude = "" + location.getLatitude();
                    String latitude = "" + location.getLongitude();
                    if (!TextUtils.isEmpty(city)) {
                        // Every 市 is removed, so 上海市 is stored and reported as 上海.
                        city = city.replace("市", "");
                    }
                    if (!TextUtils.isEmpty(city)) {
                        saveLocation(1, city, address, altitude, latitude);
                        if (cityCallback != null) {
                            cityCallback.onCityResolved(city);
                        }
                        return;
                    }
                }
            }
            // Failure stores an empty city, since case 2 ignores the 定位失败 text, and reports an
            // empty string to the callback.
            saveLocation(2, "定位失败", "", "", "");
            if (cityCallback != null) {
                cityCallback.onCityResolved("");
            }
        }
    };


    /**
     * 保存定位
     */
    private void saveLocation(int type, String city, String address, String altitude, String latitude) {
        switch (type) {
            case 1:
                TextFormatter.putString(App.getApp(), "location_city", city);
                TextFormatter.putString(App.getApp(), "location_address", address);
                TextFormatter.putString(App.getApp(), "location_altitude", altitude);
                TextFormatter.putString(App.getApp(), "location_latitude", latitude);
                break;
            case 2:
                TextFormatter.putString(App.getApp(), "location_city", "");
                break;
        }
    }

    public void stopLocation() {
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (locationManager != null) {
            locationManager.unregisterListener(locationListener);
            locationManager.stop();
        }
    }

}
