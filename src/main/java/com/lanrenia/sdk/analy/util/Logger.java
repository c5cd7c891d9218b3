/*
 * Reporting log. d follows the LogUtils debug flag under its tag. w and e always log under
 * "AnalyReport".
 */
package com.lanrenia.sdk.analy.util;

import android.util.Log;

/**
 * 上报结果日志
 */
public class Logger {
    private static final String TAG = "AnalyReport";

    public static void d(String msg) {
        LogUtils.d(msg);
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
