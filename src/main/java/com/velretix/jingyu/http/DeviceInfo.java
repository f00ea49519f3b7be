/*
 * Builds and caches a JSON description of the app and device, which RequestParamsInterceptor sends
 * as the "system" field of each POST form. One shared instance holds the JSON, the device id and
 * the Android id, and each is computed on first use and then reused. getDeviceId prefers the
 * telephony device id. Without it, it falls back to a random UUID kept in hpfPrefs, so the value
 * stays the same across launches.
 */
package com.velretix.jingyu.http;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.channel.reader.util.ChannelReader;
import com.velretix.jingyu.application.JingYuApplication;
import com.velretix.jingyu.util.PermissionUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
    private static DeviceInfo instance;
    /**
     * Static, so the channel read from ChannelReader is shared by all callers, and it is read
     * again only while it is still empty.
     */
    private static String channelId;

    private String deviceId;
    private String androidId;
    /**
     * Built once by toJsonString and then returned as it is, so later changes to the model, the
     * channel or the ids do not show up in it.
     */
    JSONObject deviceInfo = null;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public final String toJsonString() {
        try {
            // The object is assigned before any put. A JSONException part way through therefore
            // leaves a partly filled object, and later calls return that object without trying
            // again.
            if (this.deviceInfo == null) {
                this.deviceInfo = new JSONObject();
                Context context = JingYuApplication.getInstance().getApplicationContext();
                this.deviceInfo.put("applicationId", "");
                this.deviceInfo.put("appVersionName", "1.0.0");
                this.deviceInfo.put("appVersionCode", 1);
                this.deviceInfo.put("systemPhone", "android");
                this.deviceInfo.put("systemModel", Build.MODEL);
                this.deviceInfo.put("systemVersion", Build.VERSION.RELEASE);

                if (TextUtils.isEmpty(channelId)) {
                    channelId = ChannelReader.getChannel(JingYuApplication.getInstance(), "", "");
                }

                this.deviceInfo.put("tdChannelID", channelId);
                this.deviceInfo.put("singleCode", this.getDeviceId(context));
                this.deviceInfo.put("emulator", 0);
                this.deviceInfo.put("androidId", this.getAndroidId(context));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this.deviceInfo != null ? this.deviceInfo.toString() : "";
    }

    private String getAndroidId(Context context) {
        // Only a null value causes a lookup. The empty string stored on failure is cached, so a
        // failed read is not retried, while a null result from Settings is retried on the next
        // call.
        if (this.androidId == null) {
            try {
                this.androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            } catch (Exception e) {
                this.androidId = "";
            }
        }

        return this.androidId;
    }

    @SuppressLint({"MissingPermission"})
    public final String getDeviceId(Context context) {
        // The telephony id is tried only when READ_PHONE_STATE is granted. Any exception,
        // including one from the service lookup, is ignored and leaves deviceId empty for the
        // fallback below.
        if (TextUtils.isEmpty(this.deviceId)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    this.deviceId = telephonyManager.getDeviceId();
                }
            } catch (Exception e) {}
        }

        // Without a device id, a random id is generated once and stored
        if (TextUtils.isEmpty(this.deviceId)) {
            this.deviceId = JingYuApplication.hpfPrefs.getString("unique_id_tag");
            if (TextUtils.isEmpty(this.deviceId)) {
                this.deviceId = UUID.randomUUID().toString();
                JingYuApplication.hpfPrefs.putString("unique_id_tag", this.deviceId);
            }
        }

        return this.deviceId;
    }
}
