package com.qq.gdt.action;

import android.util.Log;

/**
 * Stand-in for GDT's event helpers: each event is logged under the tag "GDTAction".
 */
public class ActionUtils {
    private static final String TAG = "GDTAction";

    public static void onLogin(String method, boolean success) {
        Log.i(TAG, "onLogin " + method + " " + success);
    }

    public static void onRegister(String method, boolean success) {
        Log.i(TAG, "onRegister " + method + " " + success);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel,
                                  String currency, int value, boolean success) {
        // Only channel, currency and value are logged; GDT's helper reports every argument.
        Log.i(TAG, "onPurchase " + channel + " " + currency + " " + value);
    }

    public static void onUpdateLevel(int level) {
        Log.i(TAG, "onUpdateLevel " + level);
    }
}
