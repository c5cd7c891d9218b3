package com.bytedance.applog.game;

import android.util.Log;

/**
 * Stand-in for ByteDance's game event reporter: each event is logged under the tag "AppLog".
 */
public class GameReportHelper {
    private static final String TAG = "AppLog";

    public static void onEventLogin(String method, boolean success) {
        Log.i(TAG, "onEventLogin " + method + " " + success);
    }

    public static void onEventRegister(String method, boolean success) {
        Log.i(TAG, "onEventRegister " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        // Type, id, count and success are dropped here; AppLog's helper reports them with the
        // purchase.
        Log.i(TAG, "onEventPurchase " + name + " " + channel + " " + currency + " " + amount);
    }

    public static void onEventCreateGameRole(String roleId) {
        Log.i(TAG, "onEventCreateGameRole " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        Log.i(TAG, "onEventUpdateLevel " + level);
    }
}
