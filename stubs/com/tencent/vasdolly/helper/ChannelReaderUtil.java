package com.tencent.vasdolly.helper;

import android.content.Context;

/**
 * Stand-in for VasDolly's channel reader: the package carries no VasDolly channel.
 */
public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return null;
    }
}
