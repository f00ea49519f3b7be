/*
 * Static helpers for Android runtime permissions: checking one or several permissions, judging a
 * grant-result array, requesting the app's fixed set of three, and opening the app's system
 * settings page. The one-argument request uses request code 0. The activity's
 * onRequestPermissionsResult must match that code, and it can pass grantResults to isAllGranted.
 */
package com.velretix.jingyu.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限工具类
 */
public final class PermissionUtils {

    /**
     * 应用需要的权限：定位、手机状态、存储
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 授权结果是否全部通过，请求被取消时结果为空，视为未通过
     */
    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        // A single denial fails the whole set.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first missing permission. An empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请应用需要的全部权限，请求码为0
     */
    public static void requestPermissions(Activity activity) {
        requestPermissions(activity, 0, PERMISSIONS);
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 打开应用的设置页面
     */
    public static void openSettings(Activity activity) {
        // Opens this app's own details page through a package URI built from the activity's
        // package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
