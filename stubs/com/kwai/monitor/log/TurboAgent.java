package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Kuaishou attribution SDK: each report is logged under the tag "TurboAgent"
 * instead of being sent. The device has no OAID, so the OAID listener is never called.
 */
public class TurboAgent {
    private static final String TAG = "TurboAgent";

    public static void init(TurboConfig config) {
        Log.i(TAG, "init " + config.appId + " " + config.appName + " " + config.channel);
    }

    public static void registerOAIDListener(Context context, OAIDListener listener) {
    }

    public static void unRegisterOAIDListener() {
    }

    public static void onPageResume(Activity activity) {
        Log.i(TAG, "onPageResume");
    }

    public static void onPagePause(Activity activity) {
        Log.i(TAG, "onPagePause");
    }

    public static void onAppActive() {
        Log.i(TAG, "onAppActive");
    }

    public static void onRegister() {
        Log.i(TAG, "onRegister");
    }

    public static void onPay(double amount) {
        Log.i(TAG, "onPay " + amount);
    }

    public static void onGameUpgradeRole(int level) {
        Log.i(TAG, "onGameUpgradeRole " + level);
    }
}
