package com.umeng.commonsdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's common SDK configuration: it only logs the keys it is given.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Application application, String appKey, String channel) {
        Log.i("UMConfigure", "preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init " + appKey + " " + channel);
    }
}
