/*
 * Static facade that forwards each request to HttpUtil unchanged, passing the caller's callback
 * through. Overloads add optional headers for GET or a string map body for POST. Callers can
 * therefore depend on this class rather than on HttpUtil directly.
 */
package com.lanrenia.welfareh5sdk.net;

import android.content.Context;

import com.lanrenia.welfareh5sdk.utils.HttpUtil;

import java.util.Map;

public class HttpController {

    public static void doGet(Context context, String url, HttpUtil.HttpCallback httpCallback) {
        HttpUtil.doGet(context, url, httpCallback);
    }

    public static void doGetWithoutDeviceId(Context context, String url, HttpUtil.HttpCallback httpCallback) {
        HttpUtil.doGetWithoutDeviceId(context, url, httpCallback);
    }

    public static void doGet(Context context, String url, Map<String, String> headers, HttpUtil.HttpCallback httpCallback) {
        HttpUtil.doGet(context, url, headers, httpCallback);
    }

    public static void doGetWithoutCommonPar(Context context, String url, Map<String, String> headers, HttpUtil.HttpCallback httpCallback) {
        // Same as the header-taking doGet above, except that it passes false as HttpUtil.doGet's
        // extra flag.
        HttpUtil.doGet(context, url, headers, false, httpCallback);
    }

    public static void doGetWithoutDeviceId(Context context, String url, Map<String, String> headers, HttpUtil.HttpCallback httpCallback) {
        HttpUtil.doGetWithoutDeviceId(context, url, headers, httpCallback);
    }

    public static void doPost(Context context , String url, HttpUtil.HttpCallback callback) {
        HttpUtil.doPost(context, url, callback);
    }

    public static void doPost(Context context , String url, Map<String, String > body, HttpUtil.HttpCallback callback) {
        HttpUtil.doPost(context, url, body, callback);
    }

    /**
     * Unlike the other calls it takes no Context, and it forwards to HttpUtil.loadImg rather than
     * a GET method.
     */
    public static void getImageBitmap(String url, HttpUtil.HttpCallback callback) {
        HttpUtil.loadImg(url, callback);
    }

}
