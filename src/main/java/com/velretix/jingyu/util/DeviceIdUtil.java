/*
 * Reads the channel through ChannelReader on first use and caches it in a static field. An empty
 * or null result is not kept, so the read repeats on the next call.
 */
package com.velretix.jingyu.util;

import android.text.TextUtils;

import com.velretix.jingyu.application.JingYuApplication;

public final class DeviceIdUtil {

    private static String channel;

    public static String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = com.channel.reader.util.ChannelReader.getChannel(JingYuApplication.getInstance(), "", "");
        }
        return channel;
    }
}
