/*
 * Static entry points that forward requests to the SMGameAPI singleton, to the game activity held
 * by App.getInstance(), or to small utility libraries, and hand a value straight back to the
 * caller. Calls that touch views are posted with runOnUiThread, so they return before the work
 * runs, and their fixed return codes such as 123 or 999 say nothing about the outcome. The WeChat
 * login is the one path that answers later, by evaluating a JavaScript event on the GL thread once
 * the SDK reports success. Most methods dereference getGameActivity() without a check, so it must
 * already be set.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.lanrenia.smsdk.api.SMGameAPI;
import com.lanrenia.smsdk.api.callback.LoginCallback;
import com.zsrun.apkdownloader.ApkDownloaderAPI;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class Advert {
    private static final String TAG = "Advert";

    /**
     * Reads the ID through the SDK with the App instance as context and logs it before returning
     * it.
     */
    public static String getDeviceId(final String from) {
        final String deviceId = SMGameAPI.getInstance().getDeviceId(App.getInstance());
        Log.i(TAG, "getDeviceId: " + deviceId);
        return deviceId;
    }

    /**
     * Returns true once the SDK call returns, whatever the copy's result.
     */
    public static boolean setClipboardData(String text) {
        Log.i(TAG, "setClipboardData: " + text);
        SMGameAPI.getInstance().setClipboardData(App.getInstance().getGameActivity(), text);
        return true;
    }

    /**
     * Starts the SDK login and returns its fixed string at once. User data arrives later only
     * through LoginSuccess. loginCancel and loginError have empty bodies, so no event follows
     * either case.
     */
    public static String wechatLogin(final String from) {
        Log.i(TAG, "wechatLogin: " + from);
        SMGameAPI.getInstance().wechatLogin(App.getInstance().getGameActivity(), new LoginCallback() {
            @Override
            public void LoginSuccess(final Map<String, String> userInfo) {
                // Switches to the GL thread because evalString runs script in the Cocos2d-x
                // JavaScript engine, which is driven from that thread.
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The next step doubles backslashes before escaping quotes, so the
                        // backslash added for a quote is not itself doubled. For example, a'b ends
                        // up as a\'b inside the emitted BindSuccess literal.
                        String json = new JSONObject(userInfo).toString();
                        Log.i(TAG, "run: " + json);
                        // Escape for embedding in a single-quoted JS string literal
                        String escaped = json.replace("\\", "\\\\").replace("'", "\\'");
                        Cocos2dxJavascriptJavaBridge.evalString("cc.game.emit('BindSuccess','" + escaped + "');");
                    }
                });
            }

            @Override
            public void loginCancel() {

            }

            @Override
            public void loginError(String message) {

            }
        });
        return "WeChat successfully";
    }

    public static String getChannel(String from) {
        Log.i(TAG, "getChannel: " + from);
        String channel = SMGameAPI.getInstance().getChannel(App.getInstance().getGameActivity());
        Log.i(TAG, "getChannel: " + channel);
        return channel;
    }

    /**
     * Runs closeBg directly on the calling thread, unlike showAd below, which is posted to the UI
     * thread.
     */
    public static int closeBg(String arg) {
        Log.i(TAG, "closeBg: ");
        App.getInstance().getGameActivity().closeBg();
        return 123;
    }

    /**
     * Posts the call to the UI thread, so 123 is returned before the ad is requested.
     */
    public static int showAd(final int type) {
        Log.i(TAG, "showAd: " + type);
        App.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                App.getInstance().getGameActivity().showAd(type);
            }
        });
        return 123;
    }

    public static int closeAd(final int type) {
        Log.i(TAG, "closeAd: " + type);
        App.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                App.getInstance().getGameActivity().closeAd(type);
            }
        });
        return 123;
    }

    /**
     * Records a named statistics event through the SDK and returns 999 whether or not the report
     * succeeds.
     */
    public static int event(String event) {
        Log.i(TAG, "umengStatistics: event-->" + event);
        SMGameAPI.getInstance().umengEvent(App.getInstance().getGameActivity(), event);
        return 999;
    }

    /**
     * Works like event, but also passes json through as a string for the event's attributes.
     */
    public static int attributes(String event, String json) {
        Log.i(TAG, "umengStatistics: event-->" + event);
        Log.i(TAG, "umengStatistics: json-->" + json);
        SMGameAPI.getInstance().umengCustomEventJson(App.getInstance().getGameActivity(), event, json);
        return 999;
    }

    /**
     * Overwrites any earlier value under the key AppsInfo in the default SPUtils preference store.
     */
    public static String saveAppsInfo(String json) {
        SPUtils.getInstance().put("AppsInfo", json);
        return "666";
    }

    public static int getDeviceWidth(int arg) {
        int width = SMGameAPI.getInstance().getDeviceWidthPx();
        Log.i(TAG, "getDeviceWidth: " + width);
        return width;
    }

    /**
     * Height comes from the activity's getAppHeight, while width above comes from the SDK, so the
     * two values have different sources.
     */
    public static int getDeviceHeight(int arg) {
        int height = App.getInstance().getGameActivity().getAppHeight();
        Log.i(TAG, "getDeviceHeight: " + height);
        return height;
    }


    /**
     * Asks the SDK to open the app with this package name if it is installed, and returns 1
     * regardless.
     */
    public static int openWechat(int arg) {
        SMGameAPI.getInstance().openAppIfExist(App.getInstance().getGameActivity(), "com.tencent.mm");
        return 1;
    }

    /**
     * Checks packageName first. If that app is installed, it is launched and 0 is returned.
     * Otherwise the APK at url is handed to the downloader with name and logoUrl, and 1 is
     * returned. An installed package never triggers a download.
     */
    public static int downloadApk(String url, String name, String logoUrl, String packageName) {
        Log.i(TAG, "downloadApk: " + url);
        Log.i(TAG, "downloadApk: " + name);
        Log.i(TAG, "downloadApk: " + logoUrl);
        if (AppUtils.isAppInstalled(packageName)) {
            AppUtils.launchApp(packageName);
            return 0;
        } else {
            ApkDownloaderAPI.download(App.getInstance().getGameActivity(), url, name, logoUrl);
            return 1;
        }
    }


    /**
     * Returns the SDK's answer string unchanged; its format is whatever isExistsApps produces.
     */
    public static String isAppsExists(String apps) {
        String result = SMGameAPI.getInstance().isExistsApps(apps);
        return result;
    }

    /**
     * Shows str as a toast rather than logging it, calling the activity directly on the caller's
     * thread.
     */
    public static void debugLog(String str) {
        App.getInstance().getGameActivity().showToast(str);
    }

    /**
     * On the UI thread, adId 4 is routed to showTuiaIconWithVideo and every other id to
     * showDobberAd, with the same position and size. For example, showDobberAd(4, 10, 20, 100,
     * 100) shows the icon-with-video variant.
     */
    public static int showDobberAd(final int adId, final int x, final int y, final int width, final int height) {
        Log.i(TAG, "showDobberAd: " + adId + " " + x + " " + y + " " + width + " " + height);
        App.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adId == 4){
                    App.getInstance().getGameActivity().showTuiaIconWithVideo(adId, x, y, width, height);
                }else {
                    App.getInstance().getGameActivity().showDobberAd(adId, x, y, width, height);
                }
            }
        });
        return 123;
    }



    /**
     * Posts the banner at x, y to the UI thread and returns 123 before it is shown.
     */
    public static int showTuiaBannerAd(final int x, final int y) {
        Log.i(TAG, "showTuiaBannerAd: " + x);
        Log.i(TAG, "showTuiaBannerAd: " + y);
        App.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                App.getInstance().getGameActivity().showTuiaBanner(x, y);
            }
        });
        return 123;
    }


    /**
     * VibrateUtils.vibrate takes milliseconds. The annotation only silences the lint check for the
     * vibrate permission.
     */
    @SuppressLint("MissingPermission")
    public static int vibrate(int time) {
        VibrateUtils.vibrate(time);
        return 123;
    }

    /**
     * Runs on the caller's thread rather than being posted to the UI thread, and returns 235
     * unconditionally.
     */
    public static int showFanyanTurntable() {
        Log.i(TAG, "showFanyanTurntable: ");
        App.getInstance().getGameActivity().showFanyanAd();
        return 235;
    }

    /**
     * Posts the share of the image at filePath for platform to the UI thread and returns 666
     * before sharing starts.
     */
    public static int sharePicture(final int platform, final String filePath) {
        Log.i(TAG, "sharePicture: " + platform);
        Log.i(TAG, "sharePicture: " + filePath);
        App.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                App.getInstance().getGameActivity().gamePictureShare(platform, filePath);
            }
        });
        return 666;
    }

    /**
     * Opens the web view on the UI thread, while 33 comes back immediately.
     */
    public static int openWeb(final String url) {
        App.getInstance().getGameActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                SMGameAPI.getInstance().openWebView(App.getInstance().getGameActivity(), url);
            }
        });
        return 33;
    }
}
