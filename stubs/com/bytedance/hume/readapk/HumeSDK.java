package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * Stand-in for ByteDance's channel reader: the package carries no ByteDance channel.
 */
public class HumeSDK {
    public static String getChannel(Context context) {
        return null;
    }
}
