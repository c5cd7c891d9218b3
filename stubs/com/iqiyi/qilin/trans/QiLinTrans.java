package com.iqiyi.qilin.trans;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for iQIYI's QiLin attribution SDK: each report is logged under the tag "QiLinTrans"
 * instead of being sent.
 */
public class QiLinTrans {
    private static final String TAG = "QiLinTrans";

    public static void setDebug(TransParam.LogLevel level, boolean debug, String tag) {
    }

    public static void init(Context context, String appId, String channel, String oaid) {
        Log.i(TAG, "init " + appId + " " + channel);
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public static void uploadTrans(String event) {
        Log.i(TAG, "uploadTrans " + event);
    }

    public static void uploadTrans(String event, JSONObject params) {
        Log.i(TAG, "uploadTrans " + event + " " + params);
    }
}
