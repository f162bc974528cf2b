/*
 * Wraps one Baidu LocationClient. The constructor builds the client with the default option, and
 * listeners are added and removed through it. start either starts the client or, if it is already
 * running, asks it for another fix. applyOption stops a running client before swapping options, so
 * it stays stopped until start runs again. The default option is built once and then reused.
 */
package unnamed;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 实现实时定位功能
 *
 */
public class LocationService {

    private static LocationService instance;

    private LocationClient client = null;
    private LocationClientOption customOption, defaultOption;

    private Object lock = new Object();

    public LocationService(Context locationContext) {
        synchronized (lock) {
            if (client == null) {
                client = new LocationClient(locationContext);
                client.setLocOption(getDefaultOption());
            }
        }
    }

    /**
     * 注册位置监听器
     *
     * @return 注册监听函数是否成功
     */
    public boolean registerListener(BDLocationListener listener) {
        // Registers nothing and returns false for a null listener.
        boolean isSuccess = false;
        if (listener != null) {
            client.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置定位参数
     */
    public boolean applyOption(LocationClientOption option) {
        if (option != null) {
            // A running client is stopped before its option is replaced and is not restarted here.
            if (client.isStarted())
                client.stop();
            customOption = option;
            client.setLocOption(option);
        }
        return option != null;
    }

    /**
     * Builds the option on the first call and returns that same object afterwards, so a caller's
     * change to it affects later uses.
     */
    public LocationClientOption getDefaultOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            defaultOption.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
            defaultOption.setScanSpan(0);// 设置发起定位请求的间隔时间
            defaultOption.setIsNeedAddress(true);// 返回的定位结果包含地址信息
            defaultOption.setIsNeedLocationDescribe(false);// 不需要地址描述
            defaultOption.setNeedDeviceDirect(false);// 不需要手机机头的方向
            defaultOption.setLocationNotify(false);
            defaultOption.setIgnoreKillProcess(true);
            defaultOption.setIsNeedLocationDescribe(false);
            defaultOption.setIsNeedLocationPoiList(false);
            defaultOption.SetIgnoreCacheException(false);
        }
        return defaultOption;
    }

    public void start() {
        Logger.debug("LocationService", "start");
        if (client == null) {
            return;
        }
        Logger.debug("LocationService", "start--client=" + client + ";client.isStarted()=" + client.isStarted());
        synchronized (lock) {
            // A stopped client is started; a running one gets requestLocation instead of a second
            // start.
            if (!client.isStarted()) {
                Logger.debug("LocationService", "isStarted");
                client.start();
            } else {
                Logger.debug("LocationService", "requestLocation");
                client.requestLocation();
            }
        }
    }

    public void stop() {
        Logger.debug("LocationService", "stop");
        // Uses the same lock as start, so start and stop calls from different threads do not
        // interleave.
        synchronized (lock) {
            Logger.debug("LocationService", "stop--client=" + client + ";client.isStarted()=" + client.isStarted());
            if (client != null) {
                Logger.debug("LocationService", "stoped");
                client.stop();
            }
        }
    }
}
