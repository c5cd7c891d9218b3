/*
 * Builds GET and POST requests for the SDK, runs each on a shared ThreadManager and passes the
 * response String (or a Bitmap for images) to an HttpCallback. Each request method first builds
 * its parameter string on the calling thread through one of four builders. Each builder gathers
 * app, device, channel and login fields into a JSONObject, adds an MD5 sign from getSignData, and
 * URL-encodes every entry into key=value pairs joined by '&'. urlSplice and map2get only turn a
 * map into a query string, with no default fields and no sign.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lanrenia.welfareh5sdk.data.SDKConfig;
import com.lanrenia.welfareh5sdk.helper.AnalysisHelper;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.manager.ThreadManager;
import com.lanrenia.welfareh5sdk.net.HttpRequest;
import com.lanrenia.welfareh5sdk.net.security.Md5;
import com.lanrenia.welfareh5sdk.oaid.AndroidOAIDAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the cached ids and the thread manager are shared by all callers in
 * the process.
 */
public class HttpUtil {
    /**
     * The single executor used by every request method and by loadImg; each call hands it one
     * ExecutorHandler whose execute result is forwarded through onResult.
     */
    private static ThreadManager manager = new ThreadManager();
    /**
     * Cached device id, filled by either getParams overload from DeviceUtil.getAndroidUniqueID. An
     * empty result is retried on the next call, but once non-empty it is reused and never cleared
     * here.
     */
    private static String device;
    /**
     * Cached IMEI, filled and reused the same way as device; the WithoutDeviceId builders never
     * read or write it.
     */
    private static String imei;
    private static String imei2;

    /**
     * Appended after the six signed values in getSignData, so changing it changes every sign this
     * class produces.
     */
    private static String signKey = "YOUR_SIGN_KEY";

    /**
     * Sends a GET carrying only the default signed params. A '?' is always appended, so url is
     * taken to have no query string of its own; urlSplice is the path that checks for an existing
     * one.
     */
    public static void doGet(Context context, String url, final HttpCallback<String> callback) {
        final String uri = url + "?" + getParams(context);
        manager.execute(new ThreadManager.ExecutorHandler<String>() {
            @Override
            public String execute() {
                try {
                    HttpRequest request = new HttpRequest();
                    // A fresh HttpRequest is created for every call, and no request object is
                    // reused between calls.
                    return request.doGet(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure is reduced to the exception's message, so the callback receives
                    // a String either way and cannot tell error text from a response body by type.
                    // The message can also be null.
                    return e.getMessage();
                }
            }

            @Override
            public void onResult(String result) {
                LogUtils.i("HTTP", "result:" + result);
                // callback is dereferenced without a check, so it must be non-null.
                callback.onResult(result);
            }
        });
    }

    /**
     * Shorthand for the five-argument doGet with isContainDefaultParam set to true, so map is
     * merged into the signed default params.
     */
    public static void doGet(final Context context, String url, final Map<String, String> map,
                             final HttpCallback<String> callback) {

        doGet(context, url, map, true, callback);
    }


    /**
     * Appends params URL-encoded, and null values become empty. A null map returns url
     * unchanged; an empty map leaves a trailing "?" or "&".
     */
    private static String urlSplice(String url, Map<String, String> params) {
        StringBuffer param = new StringBuffer();
        // A null map adds nothing, not even the separator.
        if (params != null) {
            // 将参数以?param1=value1&param2=value2...的形式拼接到src后面
            if (url.contains("?")) {
                // When url already has a query, the first pair joins with '&'. For example,
                // "a?x=1" with {y:"b c"} gives "a?x=1&y=b+c", because URLEncoder turns a space
                // into '+'.
                param.append("&");
            } else {
                param.append("?");
            }
            for (Iterator<String> it = params.keySet().iterator(); it.hasNext(); ) {
                String key = it.next();
                String value = "";
                if (params.get(key) != null) {
                    value = params.get(key);
                }
                try {
                    param.append(key).append("=").append(URLEncoder.encode(value, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The separator is written only between pairs, so a non-empty map never leaves a
                // trailing '&'.
                if (it.hasNext()) {
                    param.append("&");
                }
            }
        }

        return url + param.toString();
    }

    /**
     * When the flag is true, map entries join the default params and the sign. When it is false,
     * only map is sent through urlSplice, with no device fields and no sign. The flag is a Boolean
     * unboxed in the ternary, so null throws NullPointerException on the calling thread.
     */
    public static void doGet(final Context context, String url, final Map<String, String> map,
                             Boolean isContainDefaultParam, final HttpCallback<String> callback) {

        // The true branch needs a non-null map because getParams iterates it. The false branch
        // accepts null and then requests url unchanged.
        final String uri = isContainDefaultParam ? url + "?" + getParams(context, map) : urlSplice(url, map);

        manager.execute(new ThreadManager.ExecutorHandler<String>() {
            @Override
            public String execute() {
                try {
                    HttpRequest request = new HttpRequest();
                    return request.doGet(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    return e.getMessage();
                }
            }

            @Override
            public void onResult(String result) {
                LogUtils.i("HTTP", "result:" + result);
                callback.onResult(result);
            }
        });
    }

    /**
     * Works like the three-argument doGet, but its params come from getParamsWithoutDeviceId,
     * which checks the stored privacy-consent flag on every call and caches no ids.
     */
    public static void doGetWithoutDeviceId(Context context, String url, final HttpCallback<String> callback) {
        final String uri = url + "?" + getParamsWithoutDeviceId(context);
        manager.execute(new ThreadManager.ExecutorHandler<String>() {
            @Override
            public String execute() {
                try {
                    HttpRequest request = new HttpRequest();
                    return request.doGet(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    return e.getMessage();
                }
            }

            @Override
            public void onResult(String result) {
                LogUtils.i("HTTP", "result:" + result);
                callback.onResult(result);
            }
        });
    }

    public static void doGetWithoutDeviceId(Context context, String url, Map<String, String> params,
                                            final HttpCallback<String> callback) {
        // The map's values are URL-encoded, and a null params map throws here on the calling
        // thread.
        final String uri = url + "?" + getParamsWithoutDeviceId(context, params);
        manager.execute(new ThreadManager.ExecutorHandler<String>() {
            @Override
            public String execute() {
                try {
                    HttpRequest request = new HttpRequest();
                    return request.doGet(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    return e.getMessage();
                }
            }

            @Override
            public void onResult(String result) {
                LogUtils.i("HTTP", "result:" + result);
                callback.onResult(result);
            }
        });
    }

    /**
     * 公共参数post请求
     *
     * @param context
     * @param url
     * @param callback
     */
    public static void doPost(Context context, final String url, final HttpCallback<String> callback) {
        // The body is the same URL-encoded key=value string that the GET methods put in the query,
        // handed to HttpRequest.doPost as is.
        final String data = getParams(context);
        manager.execute(new ThreadManager.ExecutorHandler<String>() {
            @Override
            public String execute() {
                try {
                    HttpRequest request = new HttpRequest();
                    return request.doPost(url, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    return e.getMessage();
                }
            }

            @Override
            public void onResult(String result) {
                LogUtils.i("HTTP", "result:" + result);
                callback.onResult(result);
            }
        });
    }

    /**
     * 公共参数+自定义参数的post请求
     *
     * @param context
     * @param url
     * @param params
     * @param callback
     */
    public static void doPost(Context context, final String url, Map<String, String> params, final HttpCallback<String> callback) {

        // params must be non-null, because getParams iterates its entries. Map values replace
        // defaults that share a key before the sign is computed.
        final String data = getParams(context, params);
        manager.execute(new ThreadManager.ExecutorHandler<String>() {
            @Override
            public String execute() {
                try {
                    HttpRequest request = new HttpRequest();
                    return request.doPost(url, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    return e.getMessage();
                }
            }

            @Override
            public void onResult(String result) {
                LogUtils.i("HTTP", "result:" + result);
                callback.onResult(result);
            }
        });
    }

    /**
     * Fetches an image with no default params. On any exception execute returns null, so the
     * callback must accept a null Bitmap.
     */
    public static void loadImg(final String url, final HttpCallback<Bitmap> callback) {
        manager.execute(new ThreadManager.ExecutorHandler<Bitmap>() {
            @Override
            public Bitmap execute() {
                try {
                    HttpRequest request = new HttpRequest();
                    return request.getImageBitmap(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onResult(Bitmap result) {
                callback.onResult(result);
            }
        });
    }


    /**
     * A single-method callback: T is String for the request methods and Bitmap for loadImg.
     */
    public interface HttpCallback<T> {
        public void onResult(T t);
    }


    /**
     * 获取请求参数
     *
     * @param context
     * @return
     */
    private static String getParams(Context context) {
        JSONObject object = new JSONObject();
        String click_id = SPUtil.get(context, "CLICK_ID", "");

        // Lazily fills the static cache, so a non-empty device id from an earlier call is reused
        // instead of being read again.
        if (TextUtils.isEmpty(device)) {
            device = DeviceUtil.getAndroidUniqueID(context);

        }
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtil.getMachineImei(context);

        }

        try {
            object.put("gid", SDKConfig.getConfig().getAppId());
            object.put("os", "android");
            object.put("os_version", Build.VERSION.RELEASE);
            // ts is the current time in milliseconds as a long. It is both sent and signed, so the
            // sign differs on every call.
            object.put("ts", System.currentTimeMillis());
            object.put("device", device);
            object.put("platform", "android");
            object.put("version", "2.5.14");
            object.put("version_code", 2514);


            String channelId = AnalysisHelper.getInstance().getChannelID(context);
            object.put("channel", channelId);
            object.put("oaid", AndroidOAIDAPI.getInstance().getOAID(context));
            object.put("brand", Build.BRAND);
            object.put("model", DeviceUtil.getBuildModel());

            String resolution = DeviceUtil.getResolution(context);
            // Only the '*' separator changes; for example, "1080*2340" becomes "1080x2340".
            object.put("resolution", resolution.replace("*", "x"));
            object.put("idfa", "");
            object.put("token", CacheHelper.getCache().getToken(context));
            object.put("device_id_uuid", device);
            object.put("android_id", DeviceUtil.getAndroidId(context));
            object.put("network", Util.getNetworkTypeNoProvider(context));
            object.put("package_name", context.getPackageName());
            object.put("imei", imei);
            object.put("imei2", DeviceUtil.getMachineImei2(context));
            object.put("operator", "Android");
            object.put("click_id", click_id);


            // Only these six fields are signed, so the other fields can change without affecting
            // the sign. JSONObject.put with a null value removes the key. If channel or the device
            // id was null, object.get throws JSONException here, and the catch below skips both
            // sign and the second token write.
            JSONObject sObject = new JSONObject();
            sObject.put("gid", object.get("gid"));
            sObject.put("os", object.get("os"));
            sObject.put("channel", object.get("channel"));
            sObject.put("device_id_uuid", object.get("device_id_uuid"));
            sObject.put("package_name", object.get("package_name"));
            sObject.put("ts", object.get("ts"));
            // getSignData concatenates the six values in a fixed order before appending signKey,
            // so the keys copied into sObject must match the ones it reads.
            object.put("sign", getSignData(sObject, signKey));
            // put on an existing key replaces its value, so token still appears once in the
            // output.
            object.put("token", CacheHelper.getCache().getToken(context));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every entry, sign included, becomes key=URL-encoded value. Non-string values such as ts
        // and version_code go through toString first.
        Iterator<String> keys = object.keys();
        StringBuffer buffer = new StringBuffer();
        while (keys.hasNext()) {
            try {
                // A '&' is placed before every pair except the first, which is detected by the
                // buffer still being empty.
                if ((!TextUtils.isEmpty(buffer.toString()))) {
                    buffer.append("&");
                }
                String key = keys.next();
                buffer.append(key + "=" + URLEncoder.encode(object.get(key).toString(), "utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return buffer.toString();
    }

    /**
     * 获取请求参数
     *
     * @param context
     * @return
     */
    private static String getParamsWithoutDeviceId(Context context) {
        JSONObject object = new JSONObject();
        String click_id = SPUtil.get(context, "CLICK_ID", "");

        String deviceId;
        String androidId = "";
        // The consent flag is read on every call rather than cached, so the real ids are used as
        // soon as consent is stored.
        boolean isAgree = SPUtil.get(context, "SP_IS_AGREE_POLICY", false);
        String imeiStr = "";
        // Without consent, the stored random id fills device, device_id_uuid, imei and android_id.
        // With consent, androidId stays empty here and is filled from DeviceUtil.getAndroidId
        // below.
        if (!isAgree) {
            // 尚未同意隐私协议，使用随机id设备号
            String randomUId = SPUtil.get(context, "SP_RANDOM_DEVICE_ID");
            deviceId = randomUId;
            imeiStr = SPUtil.get(context, "SP_RANDOM_DEVICE_ID");
            androidId = randomUId;
        } else {
            deviceId = DeviceUtil.getAndroidUniqueID(context);
            imeiStr = DeviceUtil.getMachineImei(context);
        }

        try {
            object.put("gid", SDKConfig.getConfig().getAppId());
            object.put("os", "android");
            object.put("os_version", Build.VERSION.RELEASE);
            object.put("ts", System.currentTimeMillis());
            object.put("device", deviceId);
            object.put("platform", "android");
            object.put("version", "2.5.14");
            object.put("version_code", 2514);


            String channelId = AnalysisHelper.getInstance().getChannelID(context);
            object.put("channel", channelId);
            object.put("oaid", AndroidOAIDAPI.getInstance().getOAID(context));
            object.put("brand", Build.BRAND);
            object.put("model", DeviceUtil.getBuildModel());

            String resolution = DeviceUtil.getResolution(context);
            object.put("resolution", resolution.replace("*", "x"));
            object.put("idfa", "");
            object.put("token", CacheHelper.getCache().getToken(context));
            object.put("device_id_uuid", deviceId);
            // The real Android id is used whenever androidId is empty. That is every time after
            // consent, and before consent only when the stored random id is empty.
            object.put("android_id", TextUtils.isEmpty(androidId) ? DeviceUtil.getAndroidId(context) : androidId);
            object.put("network", Util.getNetworkTypeNoProvider(context));
            object.put("package_name", context.getPackageName());
            object.put("imei", imeiStr);
            // imei2 is always sent empty on this path, whatever the consent flag.
            object.put("imei2", "");
            object.put("operator", "Android");
            object.put("click_id", click_id);


            JSONObject sObject = new JSONObject();
            sObject.put("gid", object.get("gid"));
            sObject.put("os", object.get("os"));
            sObject.put("channel", object.get("channel"));
            sObject.put("device_id_uuid", object.get("device_id_uuid"));
            sObject.put("package_name", object.get("package_name"));
            sObject.put("ts", object.get("ts"));
            object.put("sign", getSignData(sObject, signKey));
            object.put("token", CacheHelper.getCache().getToken(context));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Iterator<String> keys = object.keys();
        StringBuffer buffer = new StringBuffer();
        while (keys.hasNext()) {
            try {
                if ((!TextUtils.isEmpty(buffer.toString()))) {
                    buffer.append("&");
                }
                String key = keys.next();
                buffer.append(key + "=" + URLEncoder.encode(object.get(key).toString(), "utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return buffer.toString();
    }

    /**
     * get请求时参数拼接
     *
     * @param context
     * @param map
     * @return
     */
    private static String getParams(Context context, Map<String, String> map) {
        JSONObject object = new JSONObject();
        String click_id = SPUtil.get(context, "CLICK_ID", "");

        // Shares the static device and imei cache with the no-map overload, so whichever overload
        // runs first fills it.
        if (TextUtils.isEmpty(device)) {
            device = DeviceUtil.getAndroidUniqueID(context);
        }
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtil.getMachineImei(context);

        }

        try {
            object.put("gid", SDKConfig.getConfig().getAppId());
            object.put("os", "android");
            object.put("os_version", Build.VERSION.RELEASE);
            object.put("ts", System.currentTimeMillis());
            object.put("device", device);
            object.put("platform", "android");
            object.put("version", "2.5.14");
            object.put("version_code", 2514);

            String channelId = AnalysisHelper.getInstance().getChannelID(context);
            object.put("channel", channelId);
            object.put("oaid", AndroidOAIDAPI.getInstance().getOAID(context));
            object.put("brand", Build.BRAND);
            object.put("model", DeviceUtil.getBuildModel());

            String resolution = DeviceUtil.getResolution(context);
            object.put("resolution", resolution.replace("*", "x"));
            object.put("idfa", "");
            object.put("token", CacheHelper.getCache().getToken(context));
            object.put("device_id_uuid", device);
            object.put("android_id", DeviceUtil.getAndroidId(context));
            object.put("network", Util.getNetworkTypeNoProvider(context));
            object.put("package_name", context.getPackageName());
            object.put("imei", imei);
            object.put("imei2", DeviceUtil.getMachineImei2(context));
            object.put("operator", "Android");
            object.put("click_id", click_id);

            //添加其余参数
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            // Map entries are put after all the defaults. A key such as ts or channel replaces the
            // default, and that replacement is what gets signed. A null value removes the key, and
            // a key named sign is overwritten by the computed sign.
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                object.put(entry.getKey(), entry.getValue());
            }
            //添加签名
            JSONObject sObject = new JSONObject();
            sObject.put("gid", object.get("gid"));
            sObject.put("os", object.get("os"));
            sObject.put("channel", object.get("channel"));
            sObject.put("device_id_uuid", object.get("device_id_uuid"));
            sObject.put("package_name", object.get("package_name"));
            sObject.put("ts", object.get("ts"));
            object.put("sign", getSignData(sObject, signKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Iterator<String> keys = object.keys();
        StringBuffer buffer = new StringBuffer();
        while (keys.hasNext()) {
            try {
                if ((!TextUtils.isEmpty(buffer.toString()))) {
                    buffer.append("&");
                }
                String key = keys.next();
                buffer.append(key + "=" + URLEncoder.encode(object.get(key).toString(), "utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return buffer.toString();
    }

    /**
     * get请求时参数拼接
     *
     * @param context
     * @param map
     * @return
     */
    private static String getParamsWithoutDeviceId(Context context, Map<String, String> map) {
        JSONObject object = new JSONObject();
        String click_id = SPUtil.get(context, "CLICK_ID", "");

        String deviceId;
        String androidId = "";
        // Uses the same consent switch as the no-map overload: the random stored id is used before
        // consent and DeviceUtil values after.
        boolean isAgree = SPUtil.get(context, "SP_IS_AGREE_POLICY", false);
        String imeiStr = "";
        if (!isAgree) {
            // 尚未同意隐私协议，使用随机id设备号
            String randomUId = SPUtil.get(context, "SP_RANDOM_DEVICE_ID");
            deviceId = randomUId;
            imeiStr = SPUtil.get(context, "SP_RANDOM_DEVICE_ID");
            androidId = randomUId;
        } else {
            deviceId = DeviceUtil.getAndroidUniqueID(context);
            imeiStr = DeviceUtil.getMachineImei(context);
        }

        try {
            object.put("gid", SDKConfig.getConfig().getAppId());
            object.put("os", "android");
            object.put("os_version", Build.VERSION.RELEASE);
            object.put("ts", System.currentTimeMillis());
            object.put("device", deviceId);
            object.put("platform", "android");
            object.put("version", "2.5.14");
            object.put("version_code", 2514);

            String channelId = AnalysisHelper.getInstance().getChannelID(context);
            object.put("channel", channelId);
            object.put("oaid", AndroidOAIDAPI.getInstance().getOAID(context));
            object.put("brand", Build.BRAND);
            object.put("model", DeviceUtil.getBuildModel());

            String resolution = DeviceUtil.getResolution(context);
            object.put("resolution", resolution.replace("*", "x"));
            object.put("idfa", "");
            object.put("token", CacheHelper.getCache().getToken(context));
            object.put("device_id_uuid", deviceId);
            object.put("android_id", TextUtils.isEmpty(androidId) ? DeviceUtil.getAndroidId(context) : androidId);
            object.put("network", Util.getNetworkTypeNoProvider(context));
            object.put("package_name", context.getPackageName());
            object.put("imei", imeiStr);
            object.put("imei2", "");
            object.put("operator", "Android");
            object.put("click_id", click_id);

            //添加其余参数
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            // Custom entries override defaults before signing, as in getParams(context, map). A
            // null map throws on the calling thread when entrySet is called.
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                object.put(entry.getKey(), entry.getValue());
            }
            //添加签名
            JSONObject sObject = new JSONObject();
            sObject.put("gid", object.get("gid"));
            sObject.put("os", object.get("os"));
            sObject.put("channel", object.get("channel"));
            sObject.put("device_id_uuid", object.get("device_id_uuid"));
            sObject.put("package_name", object.get("package_name"));
            sObject.put("ts", object.get("ts"));
            object.put("sign", getSignData(sObject, signKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Iterator<String> keys = object.keys();
        StringBuffer buffer = new StringBuffer();
        while (keys.hasNext()) {
            try {
                if ((!TextUtils.isEmpty(buffer.toString()))) {
                    buffer.append("&");
                }
                String key = keys.next();
                buffer.append(key + "=" + URLEncoder.encode(object.get(key).toString(), "utf-8"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return buffer.toString();
    }


    /**
     * 将map集合以get方式的参数传递
     *
     * @param params map
     * @return
     */
    public static String map2get(Map<String, String> params) {
        StringBuffer stringBuffer = new StringBuffer();
        // Returns null, not an empty string, for a null or empty map. Values pass through
        // String.valueOf and Uri.encode, so a null value becomes the text "null" and a space
        // becomes %20; for example, {a:"1 2"} gives "?a=1%202". Keys are not encoded.
        if ((params != null) && (params.size() > 0)) {
            int i = 0;
            for (String key : params.keySet()) {
                // 第一个参数以?开头，其余以&开头
                if (i == 0) {
                    stringBuffer.append("?" + key);
                    stringBuffer.append("=" + Uri.encode(String.valueOf(params.get(key))));
                } else {
                    stringBuffer.append("&" + key);
                    stringBuffer.append("=" + Uri.encode(String.valueOf(params.get(key))));
                }
                i++;
            }
            return stringBuffer.toString();
        } else {
            return null;
        }
    }

    /**
     * The sign is the MD5 from Md5.encode of gid, os, channel, device_id_uuid, package_name and
     * ts, concatenated in that order with no separators and followed by key. For example, gid 7,
     * os "android", channel "c1", device "d", package "p.q" and ts 1000 give the input
     * "7androidc1dp.q1000" plus the key.
     */
    private static String getSignData(JSONObject sObject, String key) {
        StringBuffer buffer = new StringBuffer();
        try {
            buffer.append(sObject.get("gid"));
            buffer.append(sObject.get("os"));
            buffer.append(sObject.get("channel"));
            buffer.append(sObject.get("device_id_uuid"));
            buffer.append(sObject.get("package_name"));
            buffer.append(sObject.get("ts"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        buffer.append(key);
        String result = Md5.encode(buffer.toString());
        LogUtils.d("HTTP", "after-->" + result);
        return result;
    }


}
