/*
 * Receives either a longitude and latitude pair or an integer error type from LocationHelper.
 */
package com.velretix.jingyu.util;

public interface LocationCallback {
    void onLocation(double longitude, double latitude);
    void onError(int errorType);
}
