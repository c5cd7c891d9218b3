/*
 * Maps game lifecycle and account events onto AppLog and its GameReportHelper. Creating the
 * launcher activity runs initToutiaoAd, which does nothing when the configured app ID is empty.
 * Otherwise it builds an InitConfig, starts AppLog and registers an OAID observer that saves the
 * OAID and triggers the install report. Each login, registration and payment sends a
 * GameReportHelper event and then binds the uid with setUserUniqueID, while logout and exit send
 * an event and then clear that binding.
 */
package com.lanrenia.welfareh5sdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.lanrenia.sdk.analy.api.PayChannels;
import com.lanrenia.welfareh5sdk.api.WelfareH5SDK;
import com.lanrenia.welfareh5sdk.data.AppInitParams;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.data.SDKConfig;
import com.lanrenia.welfareh5sdk.helper.AnalysisHelper;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class TTAnalysisObserver implements IBaseAnalysisObserver {

    private final String TAG = "TTAnalysis";

    @Override
    public void onApplicationCreate(Application application, AppInitParams params) {

    }

    @Override
    public void onLauncherCreate(Context context) {
        initToutiaoAd(context, String.valueOf(SDKConfig.getConfig().getTtAppName()), String.valueOf(SDKConfig.getConfig().getTtAppID()));
    }

    @Override
    public void onResume(Context context) {
        AppLog.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        AppLog.onPause(context);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onAccountLogin(Context context, String uid, String uname) {
        LogUtils.i(TAG, "onAccountLogin() called");
        // The login is reported as successful and tagged account_login, and then the uid becomes
        // the user unique ID.
        GameReportHelper.onEventLogin("account_login", true);
        AppLog.setUserUniqueID(uid);
    }

    @Override
    public void onLoginByPhone(Context context, String uid, String uname) {
        LogUtils.i(TAG, "onLoginByPhone() called");
        GameReportHelper.onEventLogin("phone_login", true);
        AppLog.setUserUniqueID(uid);
    }

    @Override
    public void onRegister(Context context, String uid, String uname, String regType) {
        LogUtils.i(TAG, "onRegister() called");
        // Registration is always reported with the fixed type account_register and success true;
        // regType is not used.
        GameReportHelper.onEventRegister("account_register", true);
        AppLog.setUserUniqueID(uid);
    }

    @Override
    public void onPaymentSuccess(Context context, String uid, String uname, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird) {
        LogUtils.i(TAG, "onPaymentSuccess() called");
        // The purchase is sent with a null content type, a count of 1, a pay channel that
        // PayChannels maps from the order's channel, and success true. The cast narrows the report
        // amount to int.
        GameReportHelper.onEventPurchase(null, orderInfo.getProductName(),
                orderInfo.getProductID(),
                1, PayChannels.getPayChannel(orderInfo.getPayChannel()),
                orderInfo.getCurrencyCode(), true,
                (int) orderInfo.getReportAmount());
        AppLog.setUserUniqueID(uid);
    }

    @Override
    public void onPlayerInfoChange(Context context, String uid, String uname, String serverID, String gameRoleID, String gameRoleName, int gameRoleLevel, String score, int vipLevel, GameRoleInfo gameRoleInfo) {
        LogUtils.i(TAG, "onPlayerInfoChange() called with: context = [" + context + "], uid = [" + uid + "], uname = [" + uname + "], sid = [" + serverID + "], roleID = [" + gameRoleID + "], roleName = [" + gameRoleName + "], level = [" + gameRoleLevel + "], score = [" + score + "], gameRoleInfo = [" + gameRoleInfo + "]");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", uid);
            jsonObject.put("user_name", uname);
            jsonObject.put("game_server_id", serverID);
            jsonObject.put("game_role_id", gameRoleID);
            jsonObject.put("game_role_name", gameRoleName);
            jsonObject.put("game_role_level", gameRoleLevel);
            jsonObject.put("score", score);
            // game_role_info is sent on every call, whatever the current flag is.
            AppLog.onEventV3("game_role_info", jsonObject);
            // Flags other than 1 and 2 send only game_role_info. The create and level events read
            // the ID and level from gameRoleInfo, not from the method arguments. gameRoleInfo must
            // not be null, because only JSONException is caught here.
            if (gameRoleInfo.getCurrentFlag() == 1) {   //1新建 2升级
                GameReportHelper.onEventCreateGameRole(gameRoleInfo.getGameRoleID());
            } else if (gameRoleInfo.getCurrentFlag() == 2) {
                GameReportHelper.onEventUpdateLevel(gameRoleInfo.getGameRoleLevel());
            }
            // If any put throws, the events after it and this uid binding are skipped.
            AppLog.setUserUniqueID(uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogout(String uid, String uname) {
        LogUtils.i(TAG, "onLogout() called with: uid = [" + uid + "], uname = [" + uname + "]");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", uid);
            jsonObject.put("user_name", uname);
            AppLog.onEventV3("logout", jsonObject);
            // The uid binding is cleared only after the logout event has been sent.
            AppLog.setUserUniqueID(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExitApp(Context context, String uid, String uname) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", uid);
            jsonObject.put("user_name", uname);
            AppLog.onEventV3("exit", jsonObject);
            AppLog.setUserUniqueID(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void eventReport(String uid, String eventName, JSONObject data) {

    }

    @Override
    public void eventReport(String eventName) {

    }

    @Override
    public void onFragmentResume(Context context, String fragmentName) {

    }

    @Override
    public void onFragmentPause(Context context, String fragmentName) {

    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy(Context context) {

    }

    /**
     * Uses the same reflective read of android.os.SystemProperties: any exception is logged and
     * defaultValue is returned.
     */
    private String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            LogUtils.i("SampleSDK", "getProperty exception: " + e.getMessage());
        }
        return value;
    }

    private void initToutiaoAd(Context context, String appName, String aid) {
        LogUtils.i(TAG, "initToutiaoAd() called with: appName = [" + appName + "], aid = [" + aid + "]");
        // A null or empty app ID means AppLog is never initialized and no OAID observer is
        // registered.
        if (TextUtils.isEmpty(aid)) {
            LogUtils.i("initToutiaoAd: aid 为空，不初始化");
            return;
        }
        try {
            // The channel is looked up for the cached current activity, not for the context passed
            // in.
            String channel = AnalysisHelper.getInstance().getChannelID(CacheHelper.getCache().getCurrentActivity());
            LogUtils.d("toutiao channel : " + channel);
            // When debug.logswitch.enable is "1", logging is enabled and encryption and
            // compression are turned off; any other value, including the default "0", does the
            // reverse.
            boolean logEnable = getProperty("debug.logswitch.enable", "0").equals("1");
            final InitConfig config = new InitConfig(aid, channel);
            config.setUriConfig(0);
            config.setImeiEnable(false);
            config.setAutoTrackEnabled(true);
            config.setLogEnable(logEnable);
            AppLog.setEncryptAndCompress(!logEnable);
            config.setEnablePlay(true);
            AppLog.init(context, config);
            // Registered after AppLog.init, and nothing here removes it; each call saves the OAID
            // under DEVICE_OAID and calls installCPSReport(true).
            AppLog.setOaidObserver(new IOaidObserver() {
                @Override
                public void onOaidLoaded(IOaidObserver.Oaid oaid) {
                    LogUtils.i("initToutiaoAd onOaidLoaded: " + oaid.id);
                    SPUtil.save(context, "DEVICE_OAID", oaid.id);
                    WelfareH5SDK.getSDK().installCPSReport(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        }

    }
}
