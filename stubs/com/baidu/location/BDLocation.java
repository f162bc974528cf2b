// Stand-in for the Baidu location SDK (com.baidu.location): not served by Maven Central.
package com.baidu.location;

/**
 * One location fix. The type codes are Baidu's: 61 a GPS fix, 161 a network fix, 62 no fix could
 * be made, 167 the location could not be had (for example no permission).
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType;
    double latitude;
    double longitude;
    float radius;
    String city;
    String addrStr;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
