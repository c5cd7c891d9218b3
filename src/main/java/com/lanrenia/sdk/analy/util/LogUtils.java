/*
 * Logging under tag "AnalySDK". A static flag gates debug lines.
 */
package com.lanrenia.sdk.analy.util;

import android.util.Log;

/**
 * 统计日志，debug 信息在打开日志后输出
 */
public class LogUtils {
    private static final String TAG = "AnalySDK";
    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        // Error lines ignore the flag. A null message is logged as "null".
        Log.e(TAG, String.valueOf(msg));
    }
}
