package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent's GDT attribution SDK: each report is logged under the tag "GDTAction"
 * instead of being sent. The app was not installed from an ad, so there is no click id.
 */
public class GDTAction {
    private static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        Log.i(TAG, "init " + userActionSetId + " " + channel);
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }

    public static void setUserUniqueId(String id) {
        Log.i(TAG, "setUserUniqueId " + id);
    }

    public static String getClickID(Context context) {
        return "";
    }
}
