/*
 * Wraps one location client set for high accuracy with GPS, shared through getInstance. start
 * registers a fresh listener and starts the client. On a result, the listener stops the client and
 * unregisters itself before calling the callback. Each result maps to onLocation, or to onError
 * with type 1, 2 or 3 depending on the returned location type.
 */
package com.velretix.jingyu.util;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.velretix.jingyu.application.JingYuApplication;

public final class LocationHelper {
    private LocationClient client;
    private BDAbstractLocationListener listener;

    private static LocationHelper instance;

    /**
     * Lazily creates the shared instance on first call; the constructor is public, so separate
     * instances can still be made.
     */
    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public LocationHelper() {
        client = new LocationClient(JingYuApplication.getInstance().getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("");
        option.setOpenGps(true);//使用gps
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        client.setLocOption(option);
    }

    /**
     * 异步启动定位
     */
    public void start(final LocationCallback callback) {
        // Stopping a running client first also unregisters the previous listener, so an earlier
        // callback is not called for this run.
        if (client.isStarted()) {
            stop();
        }
        listener = new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                stop();
                // A null location and location type 167 both report error 1, and types 63 and 62
                // report 2 and 3. Any other type counts as success.
                if (bdLocation == null) {
                    callback.onError(1);
                } else if (bdLocation.getLocType() == 167) {
                    callback.onError(1);
                    StringBuilder sb = new StringBuilder("");
                    sb.append(bdLocation.getLocationID());
                } else if (bdLocation.getLocType() == 63) {
                    callback.onError(2);
                } else if (bdLocation.getLocType() == 62) {
                    callback.onError(3);
                } else {
                    StringBuilder sb = new StringBuilder("百度定位成功，经纬度：（");
                    sb.append(bdLocation.getLongitude());
                    sb.append("");
                    sb.append(bdLocation.getLatitude());
                    sb.append("");
                    // Longitude is passed before latitude, matching the parameter order in
                    // LocationCallback.
                    callback.onLocation(bdLocation.getLongitude(), bdLocation.getLatitude());
                }
            }
        };
        client.registerLocationListener(listener);
        client.start();
    }

    /**
     * 停止定位
     */
    public void stop() {
        // Works whether or not the client is running, since stopping and unregistering are each
        // guarded.
        if (client != null) {
            if (client.isStarted()) {
                client.stop();
            }
            if (listener != null) {
                client.unRegisterLocationListener(listener);
            }
        }
    }

}
