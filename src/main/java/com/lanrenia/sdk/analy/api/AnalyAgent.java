/*
 * Keeps static configuration for in-house statistics and forwards each event to the InsideAgent
 * singleton with the device ID and OAID. onLauncherCreate saves the OAID and the SDK version to
 * shared storage. startWithConfigure then stores the config, reads those saved versions back for
 * the version report, and answers the notifier. Every event method checks sConfig and drops the
 * event while it is null, so events only go out after startWithConfigure.
 */
package com.lanrenia.sdk.analy.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.analy.data.source.remote.InsideAgent;
import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.sdk.analy.util.SPUtil;
import com.lanrenia.welfareh5sdk.utils.DeviceUtil;

import org.json.JSONObject;

/**
 * 自有统计（CPS）入口：保存配置与设备信息，各事件交给 InsideAgent 上报。
 * startWithConfigure 之前的事件不上报
 */
public class AnalyAgent {
    private static Context sContext;
    private static AnalyConfig sConfig;
    /**
     * Stays empty until onLauncherCreate runs, so reports sent before that carry an empty OAID.
     */
    private static String sOaid = "";

    public static class AnalyConfig {
        public final Context mCxt;
        public final String mAppID;
        public final String mTGkey;
        public final String mChannelID;

        /**
         * platform、type、report 为服务端区分平台与统计类型所用，本地上报不读取
         */
        public AnalyConfig(Context context, String appId, String tgKey, String channelId, int platform, int type, boolean report) {
            // Keeps the application context rather than the one passed in, because the config is
            // held in a static field.
            mCxt = context.getApplicationContext();
            mAppID = appId;
            mTGkey = tgKey;
            mChannelID = channelId;
        }
    }

    public static void initApplication(Application application) {
        sContext = application;
    }

    public static void setDebug(boolean debug) {
        LogUtils.setDebug(debug);
    }

    public static void onLauncherCreate(Activity activity, boolean log, String oaid, String sdkVersionCode, String sdkVersionName) {
        sContext = activity.getApplicationContext();
        // A null OAID is turned into empty text, so sOaid is never null.
        sOaid = oaid == null ? "" : oaid;
        LogUtils.setDebug(log);
        // The version pair is saved as text and read back in startWithConfigure. If this method
        // has not run by then, "0" and an empty name are reported.
        SPUtil.save(sContext, "SPKEY_SDK_VERSIONCODE", sdkVersionCode);
        SPUtil.save(sContext, "SPKEY_SDK_VERSIONNAME", sdkVersionName);
    }

    /**
     * 保存配置，上报设备激活与 SDK 版本
     */
    public static void startWithConfigure(Activity activity, AnalyConfig config, ConfigNotifier notifier) {
        // Must be assigned before getDevice, which reads its context from sConfig.
        sConfig = config;
        String device = getDevice();
        InsideAgent.getInstance().device(config, device, DeviceUtil.getMachineImei(config.mCxt),
                DeviceUtil.getMacAddress(config.mCxt), DeviceUtil.getAndroidId(config.mCxt), sOaid);
        // The stored code goes through Integer.parseInt, so a saved "12" becomes 12. Text that is
        // not a decimal integer throws NumberFormatException here.
        InsideAgent.getInstance().version(config, device, Integer.parseInt(SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE", "0")),
                SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME", ""), sOaid);
        if (notifier != null) {
            // The JSON is built by concatenation: appId 100 and channel 7 give
            // {"gid":"100","channel":"7"}. The response code passed is always 0.
            notifier.onFinish(0, "{\"gid\":\"" + config.mAppID + "\",\"channel\":\"" + config.mChannelID + "\"}");
        }
    }

    /**
     * 自有统计不记录页面停留
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onLogin(String uid, String uname) {
        // Skipped, with a debug log, when startWithConfigure has not run. The same guard appears
        // in every event method below.
        if (isConfigured()) {
            InsideAgent.getInstance().login(sConfig, getDevice(), uid, uname, sOaid);
        }
    }

    public static void onLoginWithPhone(String uid, String uname) {
        if (isConfigured()) {
            InsideAgent.getInstance().loginByPhone(sConfig, getDevice(), uid, uname, sOaid);
        }
    }

    public static void onRegister(String uid, String uname, String regType) {
        if (isConfigured()) {
            InsideAgent.getInstance().register(sConfig, getDevice(), uid, uname, sOaid, regType);
        }
    }

    public static void onPayment(String uid, String uname, String spOrderId, String productId, String amount,
                                 String currency, String roleId, String serverId, RoleInfoBean roleInfoBean) {
        if (isConfigured()) {
            InsideAgent.getInstance().payment(sConfig, getDevice(), uid, uname, spOrderId, amount, sOaid, roleInfoBean);
        }
    }

    public static void setGameRoleInfo(String uid, String uname, String serverId, String roleId, String roleName,
                                       String level, String vipLevel, RoleInfoBean roleInfoBean) {
        if (isConfigured()) {
            InsideAgent.getInstance().roleInfo(sConfig, uid, uname, serverId, roleName, level, vipLevel, sOaid, roleInfoBean);
        }
    }

    public static void onLogout(String uid, String uname) {
        if (isConfigured()) {
            InsideAgent.getInstance().logout(sConfig, getDevice(), uid, uname, sOaid);
        }
    }

    /**
     * 自有统计没有退出事件
     */
    public static void onExitApp(String uid, String uname) {
    }

    public static void onEventReport(String eventKey) {
        if (isConfigured()) {
            InsideAgent.getInstance().eventReport(sConfig, getDevice(), eventKey);
        }
    }

    /**
     * This overload also sends a uid and a property object. The one-argument form sends only the
     * key.
     */
    public static void onEventReport(String uid, String eventKey, JSONObject properties) {
        if (isConfigured()) {
            InsideAgent.getInstance().eventReport(sConfig, uid, getDevice(), eventKey, properties);
        }
    }

    public static void setClickId(Context context, String clickId) {
        // Saved with the caller's context rather than sConfig, so it works before configuration
        // too.
        SPUtil.save(context, "YXKJ_CLICK_ID", clickId);
    }

    /**
     * The log line only appears when debug logging is on. The returned boolean is the actual
     * check.
     */
    private static boolean isConfigured() {
        if (sConfig == null) {
            LogUtils.d("统计未配置，不上报");
        }
        return sConfig != null;
    }

    /**
     * Precondition: sConfig is non-null. Callers reach this only after isConfigured passes or
     * right after sConfig is assigned.
     */
    private static String getDevice() {
        return DeviceUtil.getAndroidUniqueID(sConfig.mCxt);
    }
}
