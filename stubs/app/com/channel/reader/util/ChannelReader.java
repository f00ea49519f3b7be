// Stand-in for the install-channel reader: gives the channel the app was installed from.
// No channel is written into this install, so the default is given.
package com.channel.reader.util;

import android.content.Context;

public class ChannelReader {
    public static String getChannel(Context context, String key, String defaultChannel) {
        return defaultChannel;
    }
}
