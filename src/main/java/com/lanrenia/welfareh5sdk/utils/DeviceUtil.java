/*
 * Collects device and environment identifiers: Build strings, telephony and Wi-Fi values, Android
 * ID, screen size, user agent and local IPv4 address. The getters chain into each other as
 * fallbacks. getDeviceId backs getAndroidId, getMachineImei and get7477DeviceId, and a
 * Build-derived 15-character string is the last resort. Values that must stay stable are
 * persisted: the random fallback ID through SPUtil, and the MD5 unique ID through the analytics
 * SPUtil. Many getters catch failures and return an empty string instead of throwing.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

public class DeviceUtil {
    public static final String TAG = "DeviceUtil";
    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getBuildModel() {
        String model = Build.MODEL;
        // Strips every space, e.g. "Pixel 7 Pro" becomes "Pixel7Pro".
        model = model.replace(" ", "");
        return model;
    }

    /**
     * 获取设备品牌
     *
     * @return 设备品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机号码
     *
     * @param context
     * @return
     */
    public static String getPhoneNumber(Context context) {
        String phoneNumber = "";
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // If getLine1Number throws SecurityException, phoneNumber keeps its "" initial value.
        // Callers therefore get "" both when access is denied and when no number is set.
        try {
            phoneNumber = tm.getLine1Number();
            if (TextUtils.isEmpty(phoneNumber)) {
                return "";
            }
        } catch (SecurityException e) {
            LogUtils.e(e.getMessage());
        }
        return phoneNumber;
    }

    /**
     * 获取国际移动用户识别码
     *
     * @param context
     * @return
     */
    public static String getImsi(Context context) {
        String imsi = "";
        @SuppressLint("MissingPermission") TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // As with the phone number, a SecurityException leaves imsi at "", so the result is
            // never null.
            imsi = tm.getSubscriberId();
            if (TextUtils.isEmpty(imsi)) {
                return "";
            }
        } catch (SecurityException e) {
            LogUtils.e(e.getMessage());
        }
        return imsi;
    }

    /**
     * 获取SIM卡序列号
     *
     * @param context
     * @return
     */
    public static String getSimSerialNumber(Context context) {
        String simSerialNumber = "";
        @SuppressLint("MissingPermission") TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            simSerialNumber = tm.getSimSerialNumber();
            if (TextUtils.isEmpty(simSerialNumber)) {
                return "";
            }
        } catch (SecurityException e) {
            LogUtils.e(e.getMessage());
        }
        return simSerialNumber;
    }

    /**
     * 获取设备ID
     *
     * @param ctx
     * @return
     */
    public static String getDeviceId(Context ctx) {

        try {
            String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The Android ID is used only when it is non-empty, has at least 15 characters and is
            // not the one rejected value. Any other case falls through to the stored random UUID.
            if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId) && androidId.length() >= 15) {
                Log.i(TAG, "getDeviceId: "+androidId);
                return androidId;
            }
            // 没有可用的 Android ID 时生成一次并保存，之后一直用它
            String savedId = SPUtil.get(ctx, "SP_DEVICE_UUID", "");
            if (TextUtils.isEmpty(savedId)) {
                savedId = UUID.randomUUID().toString();
                SPUtil.save(ctx, "SP_DEVICE_UUID", savedId);
            }
            return savedId;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return "";
    }


    /**
     * 获取手机mac地址
     *
     * @param ctx
     * @return
     */
    public static String getMacAddress(Context ctx) {
        WifiManager wifi = (WifiManager) ctx
                .getSystemService(Context.WIFI_SERVICE);
        try {
            // Any exception, such as a null WifiManager, yields "".
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return "";
    }

    public static String getResolution(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        // The "" forces string concatenation; without it, width + '*' would add the char's code
        // numerically. For example, 1080 and 2340 give "1080*2340".
        return metrics.widthPixels + "" + '*' + metrics.heightPixels;
    }

    /**
     * 获取android id
     *
     * @param ctx
     * @return
     */
    public static String getAndroidId(Context ctx) {
        // getDeviceId returns "" only when it throws, so the getPseudoIMEI fallback is reached
        // only in that case.
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = getDeviceId(ctx);
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = getPseudoIMEI();
        }
        return androidId;
    }

    public static String getAndroidIdNotEncrypt(Context ctx) {
        // Uses the same fallback chain as getAndroidId, but reads the ANDROID_ID name from
        // Settings.System instead of Settings.Secure.
        String androidId = Settings.System.getString(ctx.getContentResolver(), Settings.System.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = getDeviceId(ctx);
        }
        if (TextUtils.isEmpty(androidId)) {
            androidId = getPseudoIMEI();
        }
        return androidId;
    }
    /**
     * 获取设备UUID
     *
     */
    public static String getUUID(Context context){
        String deviceId = getDeviceId(context);
        String simSN = getSimSerialNumber(context);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The most significant 64 bits are the Android ID's hash, or 0 when it is null. The least
        // significant 64 bits are the deviceId hash shifted left 32, OR'ed with the SIM serial's
        // hash widened to long. The same three inputs always give the same UUID string.
        long m1 = androidId == null ? 0 : androidId.hashCode();
        long m2 = deviceId.hashCode();
        m2 <<= 32;
        long m3 = simSN.hashCode();
        long m = m2 | m3;
        return new UUID(m1, m).toString();
    }

    /**
     * Builds "35" followed by 13 digits, each the last decimal digit of one Build field's length.
     * For example, BRAND "google" (6 chars) contributes 6, and a 12-char MODEL contributes 2. The
     * result is 15 characters and is fixed for a given build.
     */
    public static String getPseudoIMEI() {
        // we make this look like a valid IMEI
        return "35"
                + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
                + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10)
                + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
                + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); // 13 digits
    }
    /**
     * 获取蓝牙地址，当前固定返回空字符串
     *
     * @return 蓝牙地址
     */

    public static String getBTAddress() {
        return ""; //蓝牙
    }

    /**
     * 获取Android 系统唯一标识码
     *
     * @return Android 唯一Id
     */
    public static String getAndroidUniqueID(Context context) {
        String uniqueId = "";
        // The hash is cached under "UNIQUEID" in the analytics SPUtil, so it is computed once.
        // Later calls return the cached string even if the underlying identifiers change.
        if (TextUtils.isEmpty(com.lanrenia.sdk.analy.util.SPUtil.get(context, "UNIQUEID", ""))) {
            String androidId;
            // The input may include getDeviceId's random fallback UUID, so installs without a
            // usable Android ID hash to different values.
            androidId = getDeviceId(context) + getPseudoIMEI()
                    + getAndroidId(context) + getBTAddress()
                    + getOAID(context);
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            messageDigest.update(androidId.getBytes(), 0,
                    androidId.length());
            byte p_md5Data[] = messageDigest.digest();
            for (byte md5Data : p_md5Data) {
                // Masking with 0xFF turns the signed byte into 0–255, and values up to 0xF get a
                // leading zero so each byte is two hex digits. For example, byte 0x0A becomes
                // "0a". The 16 MD5 bytes give 32 characters, which are then uppercased.
                int b = (0xFF & md5Data);
                if (b <= 0xF) uniqueId += "0";
                uniqueId += Integer.toHexString(b);
            }
            uniqueId = uniqueId.toUpperCase();
            com.lanrenia.sdk.analy.util.SPUtil.save(context, "UNIQUEID", uniqueId);
        } else {
            uniqueId = com.lanrenia.sdk.analy.util.SPUtil.get(context, "UNIQUEID", "");
        }
        Log.i(TAG, "getAndroidUniqueID: "+uniqueId);
        return uniqueId;
    }

    /**
     * 从本地缓存读取OAID
     *
     * @param context
     * @return
     */
    public static String getOAID(Context context) {
        // Only reads the cache; the result is "" until an OAID has been saved under "DEVICE_OAID".
        return com.lanrenia.sdk.analy.util.SPUtil.get(context, "DEVICE_OAID", "");
    }

    /**
     * 获取ua
     *
     * @param context
     * @return
     */
    public static String getUserAgent(Context context) {
        // A temporary WebView is created only to read the default user agent and is destroyed
        // right after. WebView must be created on the UI thread.
        WebView webView = new WebView(context);
        webView.layout(0, 0, 0, 0);
        WebSettings webSettings = webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        webView.destroy();
        return userAgent;
    }

    /**
     * 检测是否已安装对应包名的软件
     *
     * @param context
     * @param pakageName
     */
    public static boolean isAppAvilible(Context context, String pakageName) {
        // Matches package names exactly and case-sensitively; a null list returns false.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                if (packName.equals(pakageName))
                    return true;
            }
        }
        return false;
    }

    public static String getMachineImei(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = "";
            // Above P (API 29+) it reads ANDROID_ID from Settings.System. API 26–28 calls
            // getImei(), and older versions fall back to getDeviceId. An empty result or any
            // exception returns "".
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                deviceId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) { // case 1, 2:
                deviceId = telephonyManager.getImei();
            } else {// case 0:
                deviceId = getDeviceId(context);
            }
            if (TextUtils.isEmpty(deviceId)) {
                return "";
            }
            return deviceId;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());

        }
        return "";
    }

    public static String getMachineImei2(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = "";
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                deviceId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) { // case 1, 2:
                // Same as getMachineImei except that it asks getImei for slot index 1.
                deviceId = telephonyManager.getImei(1);
            } else {// case 0:
                deviceId = getDeviceId(context);
            }
            if (TextUtils.isEmpty(deviceId)) {
                return "";
            }
            return deviceId;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return "";
    }

    /**
     * 获取设备id：依次尝试机器IMEI、设备ID与唯一标识
     * @param context
     * @return
     */
    public static String get7477DeviceId(Context context) {
        String deviceId = "";
        // Each fallback runs only when the previous step gave an empty value. getAndroidUniqueID's
        // cached MD5 is the last resort.
        deviceId = DeviceUtil.getMachineImei(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtil.getDeviceId(context);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtil.getAndroidUniqueID(context);
        }
        return deviceId;
    }

    public static String getPseudoIMEI(Context context) {
        String pseudoIMEI = DeviceUtil.getMachineImei(context);
        // Values of 4 characters or fewer are treated as unusable, e.g. "0" is rejected. The
        // method then tries the IMSI, then getDeviceId, with the same length test. If both fail,
        // it falls back to the same Build-derived string as getPseudoIMEI().
        if (pseudoIMEI != null && !TextUtils.isEmpty(pseudoIMEI) && pseudoIMEI.length() > 4)
            return pseudoIMEI;
        pseudoIMEI = DeviceUtil.getImsi(context);
        if (TextUtils.isEmpty(pseudoIMEI)) {
            pseudoIMEI = getDeviceId(context);
        }
        if (pseudoIMEI != null && !TextUtils.isEmpty(pseudoIMEI) && pseudoIMEI.length() > 4)
            return pseudoIMEI;
        else {
            pseudoIMEI = "35"
                    + (Build.BOARD.length() % 10)
                    + (Build.BRAND.length() % 10)
                    + (Build.CPU_ABI.length() % 10)
                    + (Build.DEVICE.length() % 10)
                    + (Build.DISPLAY.length() % 10)
                    + (Build.HOST.length() % 10)
                    + (Build.ID.length() % 10)
                    + (Build.MANUFACTURER.length() % 10)
                    + (Build.MODEL.length() % 10)
                    + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
                    + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); // 13位
            return pseudoIMEI;
        }
    }


    /**
     * 获取android系统版本
     *
     * @return
     */
    public static String getAndroidOSVersion() {
        // For example, release "13" gives "android13".
        return "android" + Build.VERSION.RELEASE;

    }

    /**
     * 根据网络接口名称获取IP地址
     *
     * @param interfaceName
     * @return
     */
    public static String getIpAddress(String interfaceName) {
        // Stays null when no interface has the given name, the match has only IPv6 or loopback
        // addresses, or enumeration throws SocketException.
        String hostIp = null;
        try {
            Enumeration nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nis.nextElement();
                if (ni.getName().equals(interfaceName)) {
                    Enumeration<InetAddress> ias = ni.getInetAddresses();
                    while (ias.hasMoreElements()) {
                        ia = ias.nextElement();
                        if (ia instanceof Inet6Address) {
                            continue;// skip ipv6
                        }
                        String ip = ia.getHostAddress();
                        // 非127.0.0.1的地址
                        if (!"127.0.0.1".equals(ip)) {
                            hostIp = ia.getHostAddress();
                            // The break leaves only the address loop, so the first non-loopback
                            // IPv4 address of the matching interface is taken.
                            break;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();

        }
        return hostIp;
    }
}
