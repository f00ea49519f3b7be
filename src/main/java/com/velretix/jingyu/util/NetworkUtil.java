/*
 * Reports whether the device has a Wi-Fi or mobile connection by asking ConnectivityManager about
 * each network type. isNetworkAvailable picks which types count from networkType. Nothing in the
 * class changes that value from 3, so both types are checked.
 */
package com.velretix.jingyu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velretix.jingyu.application.JingYuApplication;

public class NetworkUtil {
    /**
     * 1：WIFI网络
     * 2：无线网络
     * 3：WIFI和无线
     */
    private static int networkType = 3;
    private static String TAG = NetworkUtil.class.getName();

    /**
     * 判断网络状态
     *
     * @return true:网络已经链接
     */
    public static boolean isNetworkAvailable() {
        boolean result = false;
        switch (networkType) {
            case 1:
                result = isWifiConnected();
                break;
            case 2:
                result = isMobileConnected();
                break;
            case 3:
                // Mobile is checked first, and Wi-Fi only when mobile is down, because || stops at
                // the first true.
                result = isMobileConnected() || isWifiConnected();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 判断WIFI是否连接上
     */
    private static boolean isWifiConnected() {
        // Uses the application context, so these checks need no Activity.
        ConnectivityManager conMan = (ConnectivityManager) JingYuApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        //检查网络连接
        NetworkInfo info = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing NetworkInfo counts as not connected, while a network that is still connecting
        // counts as connected.
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * 判断无线网络是否连接上
     */
    private static boolean isMobileConnected() {
        ConnectivityManager conMan = (ConnectivityManager) JingYuApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        //检查网络连接
        NetworkInfo info = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnectedOrConnecting();
    }


}
