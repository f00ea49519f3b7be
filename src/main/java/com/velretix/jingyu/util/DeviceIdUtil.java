package com.velretix.jingyu.util;

import android.text.TextUtils;

import com.velretix.jingyu.application.JingYuApplication;

public final class DeviceIdUtil {

    private static String deviceId;

    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = com.channel.reader.util.ChannelReader.getChannel(JingYuApplication.getInstance(), "", "");
        }
        return deviceId;
    }
}
