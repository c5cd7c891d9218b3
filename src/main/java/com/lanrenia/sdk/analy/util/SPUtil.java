/*
 * Forwards every call to the SDK's SPUtil. AnalyAgent stores the version pair and the click ID
 * through here, and the SDK's own code can read those keys back.
 */
package com.lanrenia.sdk.analy.util;

import android.content.Context;

/**
 * 与 SDK 共用同一个存储文件
 */
public class SPUtil {
    /**
     * Writes to the same storage the SDK reads, so keys must not clash with the SDK's own keys.
     */
    public static void save(Context context, String key, String value) {
        com.lanrenia.welfareh5sdk.utils.SPUtil.save(context, key, value);
    }

    public static String get(Context context, String key) {
        return com.lanrenia.welfareh5sdk.utils.SPUtil.get(context, key);
    }

    public static String get(Context context, String key, String defaultValue) {
        return com.lanrenia.welfareh5sdk.utils.SPUtil.get(context, key, defaultValue);
    }

    public static void remove(Context context, String key) {
        com.lanrenia.welfareh5sdk.utils.SPUtil.remove(context, key);
    }
}
