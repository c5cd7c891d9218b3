/*
 * Collects app-wide helpers. Click and interval throttling keep static timestamps guarded by the
 * class lock. The class also holds input format checks, unit and screen helpers that forward to
 * ViewUtils and DeviceUtil, a page-host check, JSON text escaping, the network type, and the
 * request signature built from sorted parameters.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.lanrenia.sdk.market.keyboard.YXKeyboard;
import com.lanrenia.welfareh5sdk.api.net.BaseAPIs;
import com.lanrenia.welfareh5sdk.net.security.Md5;
import com.lanrenia.welfareh5sdk.ui.callback.GetBitmapCallback;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

public class Util {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starting at minus the delay lets the first click pass: now - (-500) is at least 500.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;
    /**
     * True from the first allowed call until the posted main-thread task records the click time.
     */
    private static boolean clickHandling = false;
    /**
     * Half of Long.MIN_VALUE keeps now - lastIntervalTime from overflowing while staying huge, so
     * the first isIntervalTime call returns false for any interval.
     */
    private static long lastIntervalTime = Long.MIN_VALUE / 2;

    /**
     * 点击是否可以继续：距上次点击不足 500ms 返回 false。
     * 同一次点击处理过程中的多次调用都返回 true，间隔从这次点击处理完后算起
     */
    public static synchronized boolean isClickAllowed() {
        // Example: lastClickTime 1000 and now 1300 gives 300 < 500, so the click is refused; at
        // 1500 it is allowed.
        if (SystemClock.uptimeMillis() - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        // Only the first allowed call posts the task. Later calls during the same handling still
        // see the old lastClickTime and return true, and the 500 ms window starts when the posted
        // task runs after the current main-thread message.
        if (!clickHandling) {
            clickHandling = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                // Takes the class lock because it writes the same fields the synchronized methods
                // read.
                synchronized (Util.class) {
                    lastClickTime = SystemClock.uptimeMillis();
                    clickHandling = false;
                }
            });
        }
        return true;
    }

    /**
     * 距上次调用是否不足 interval 毫秒，不足时返回 true
     */
    public static synchronized boolean isIntervalTime(long interval) {
        long now = SystemClock.uptimeMillis();
        // Example: interval 1000, last call at 5000 and now 5600 returns true and keeps 5000; at
        // 6000 it returns false and stores 6000. Every caller shares the same lastIntervalTime
        // whatever interval it passes.
        if (now - lastIntervalTime < interval) {
            return true;
        }
        lastIntervalTime = now;
        return false;
    }

    /**
     * 账号、密码：6-20位字母、数字或下划线
     */
    public static boolean stringFilter(String str) {
        // Example: "abc_12" passes, while "abc" (too short) and "abc-12" (hyphen) fail.
        return str != null && str.matches("[A-Za-z0-9_]{6,20}");
    }

    /**
     * 新密码：6-20位，不含空格与中文
     */
    public static boolean pwdFilter(String str) {
        // The range 0x21 to 0x7e is printable ASCII without the space at 0x20, so spaces and any
        // non-ASCII character such as Chinese fail.
        return str != null && str.matches("[\\x21-\\x7e]{6,20}");
    }

    public static boolean isPortrait(Activity activity) {
        return YXKeyboard.isPortrait(activity);
    }

    public static int Dp2Px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds a fractional non-negative result, so 2.6 becomes
        // 3.
        return (int) (ViewUtils.dip2px(context, dp) + 0.5f);
    }

    public static int Px2Dp(Context context, float px) {
        return (int) (ViewUtils.px2dip(context, px) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return ViewUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ViewUtils.getScreenHeight(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return DeviceUtil.isAppAvilible(context, packageName);
    }

    /**
     * 打开微信，未安装时返回 false
     */
    public static boolean openWechat(Context context) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            return false;
        }
        // NEW_TASK allows starting the activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * 关闭游戏
     */
    public static void exitApp(Context context) {
        // finishAffinity closes this task's activities before the process is killed; a
        // non-Activity context only gets the kill.
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * 页面是否为SDK自己打开的页面（与起始页或SDK服务器同一主机），只有这些页面能从JS接口拿到登录信息
     */
    public static boolean isSdkPage(String url, String startUrl) {
        // Only hosts are compared, so scheme, port and path do not matter. The && binds tighter
        // than ||, so a page matches the start page's host when startUrl is given, or the BASE_URL
        // host in any case.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (startUrl != null && host.equals(Uri.parse(startUrl).getHost())
                || host.equals(Uri.parse(BaseAPIs.BASE_URL).getHost()));
    }

    /**
     * 拼进JSON字符串里的文本：引号、反斜杠等按JSON转义，null 仍写作 null
     */
    public static String jsonText(Object value) {
        // JSONObject.quote wraps the escaped text in double quotes, and the substring drops them.
        // Example: a"b becomes a\"b.
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    public static void getUrlBitmap(String url, GetBitmapCallback callback) {
        HttpUtil.loadImg(url, callback::loadFinish);
    }

    public static String getNetworkTypeNoProvider(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns "none" with no active network or when not connected. Any connected type other
        // than Wi-Fi is reported as "mobile".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * 签名：参数按名称排序拼成 k1=v1&k2=v2，后接 &key=密钥，取 MD5
     */
    public static String getSignString(Map params, String key) {
        StringBuilder builder = new StringBuilder();
        // TreeMap sorts the keys by natural order, so all keys must be mutually comparable.
        // Example: {b=2, a=1} with key K signs "a=1&b=2&key=K", and a null value adds "name=&".
        for (Object entry : new TreeMap<Object, Object>(params).entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            builder.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
        }
        builder.append("key=").append(key);
        return Md5.encode(builder.toString());
    }
}
