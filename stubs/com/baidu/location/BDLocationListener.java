// Stand-in for the Baidu location SDK (com.baidu.location): not served by Maven Central.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
