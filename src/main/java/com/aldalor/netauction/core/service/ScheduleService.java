/*
 * Runs as a started-only service that filters each start request, creates one LocationService on
 * the first accepted request and lets the registered listener end the run. onStartCommand reads
 * ACTION and STATUS from the intent. The first fix handed to locationListener is written through
 * TextFormatter.putString, and then the listener tears down the location client and stops the
 * service.
 */
package com.aldalor.netauction.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import unnamed.LocationService;
import unnamed.TextFormatter;

/**
 * 后台定位服务（风控用）。ACTION 0：定位一次，把城市、地址、经纬度和定位时间存到本地后停止；
 * STATUS -1 表示用户拒绝了定位权限，不定位，只记下拒绝。
 */
public class ScheduleService extends Service {

    public static final int ACTION_LOCATE = 0;

    /**
     * This is non-null only while a request is running; stopLocation resets it, so the next start
     * builds a fresh client.
     */
    private LocationService locationService;

    private final BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Type 167 is the SDK's "server failed" answer and is treated like no fix.
            if (location != null && location.getLocType() != 167) {
                String city = location.getCity();
                if (!TextUtils.isEmpty(city)) {
                    // Removes every occurrence of 市, so 杭州市 is saved as 杭州. An empty city skips
                    // this step, and a null city is saved as an empty string, while a null address
                    // is passed on as it is.
                    city = city.replace("市", "");
                }
                TextFormatter.putString(ScheduleService.this, "location_city", city == null ? "" : city);
                TextFormatter.putString(ScheduleService.this, "location_address", location.getAddrStr());
                TextFormatter.putString(ScheduleService.this, "location_altitude", "" + location.getLatitude());
                TextFormatter.putString(ScheduleService.this, "location_latitude", "" + location.getLongitude());
                TextFormatter.putString(ScheduleService.this, "location_gps_time", "" + System.currentTimeMillis());
            }
            // Runs whether or not the fix was usable, so one callback always ends the request.
            // stopSelf without an id stops the service even if newer start requests have arrived.
            stopLocation();
            stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works through start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives action -1, which the check below rejects.
        int action = intent == null ? -1 : intent.getIntExtra("ACTION", -1);
        int status = intent == null ? 0 : intent.getIntExtra("STATUS", 0);
        if (action != ACTION_LOCATE) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (status == -1) {
            TextFormatter.putString(this, "location_permission_denied_time", "" + System.currentTimeMillis());
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // A start that arrives while a fix is pending reuses the running client instead of
        // registering the listener a second time.
        if (locationService == null) {
            locationService = new LocationService(getApplicationContext());
            locationService.registerListener(locationListener);
            locationService.applyOption(locationService.getDefaultOption());
            locationService.start();
        }
        return START_NOT_STICKY;
    }

    private void stopLocation() {
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
            locationService = null;
        }
    }

    @Override
    public void onDestroy() {
        stopLocation();
        super.onDestroy();
    }
}
