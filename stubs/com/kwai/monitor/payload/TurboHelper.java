package com.kwai.monitor.payload;

import android.content.Context;

/**
 * Stand-in for Kuaishou's channel reader: the package carries no Kuaishou channel.
 */
public class TurboHelper {
    public static String getChannel(Context context) {
        return null;
    }
}
