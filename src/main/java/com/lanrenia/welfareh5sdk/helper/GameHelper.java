/*
 * Turns login, logout and payment outcomes into local flags, analytics events and callbacks to the
 * game. loginSuccess records the login time, saves the auto-login and registered flags, picks an
 * analytics event from the cached login status, may show the floating ball, and then notifies the
 * game. logoutSuccess resets the cached login state and the auto-login flag. The class also
 * answers small queries: first call of the day, online seconds, and app info as JSON.
 */
package com.lanrenia.welfareh5sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.LoginBean;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.data.SDKConfig;
import com.lanrenia.welfareh5sdk.listener.YXNotifier;
import com.lanrenia.welfareh5sdk.utils.DeviceUtil;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 登录、登出、支付结果汇总处：更新登录状态与本地标记，上报统计，通知游戏
 */
public class GameHelper {
    private static volatile GameHelper helper;

    /* 本次登录成功的时间 */
    private long loginTime;

    public static GameHelper getGameHelper() {
        if (helper == null) {
            synchronized (GameHelper.class) {
                if (helper == null) {
                    helper = new GameHelper();
                }
            }
        }
        return helper;
    }

    /**
     * 登录界面检测设备未被封禁后回调
     */
    public interface BlockedListener {
        void onNotBlocked();
    }

    public void loginSuccess(Activity activity, LoginBean loginBean) {
        LogUtils.i("GameHelper loginSuccess() uid:" + loginBean.getUid());
        // Falls back to the cached current Activity when none is passed. The float ball call below
        // still gets the original argument, and showFloatView ignores null.
        Context context = activity != null ? activity : CacheHelper.getCache().getCurrentActivity();
        // elapsedRealtime is a monotonic clock, so the online time is not affected when the user
        // changes the wall clock.
        loginTime = SystemClock.elapsedRealtime();
        //下次启动自动登录，注册页回填上次的账号
        SPUtil.save(context, "IS_AUTO_LOGIN", true);
        SPUtil.save(context, "IS_ALREADY_REGISTER", true);

        String uid = CacheHelper.getCache().getUid();
        String userName = CacheHelper.getCache().getUserName();
        // Only PHONE and the three REGISTER_ statuses get their own events, and the register
        // events carry the label account, phone or oneclick. Any other status is reported as an
        // account login.
        switch (CacheHelper.getCache().getLoginStatus()) {
            case PHONE:
                AnalysisHelper.getInstance().onLoginByPhone(context, uid, userName);
                break;
            case REGISTER_ACCOUNT:
                AnalysisHelper.getInstance().onRegister(context, uid, userName, "account");
                break;
            case REGISTER_PHONE:
                AnalysisHelper.getInstance().onRegister(context, uid, userName, "phone");
                break;
            case REGISTER_ONECLICK:
                AnalysisHelper.getInstance().onRegister(context, uid, userName, "oneclick");
                break;
            default:
                AnalysisHelper.getInstance().onAccountLogin(context, uid, userName);
                break;
        }
        if (CacheHelper.getCache().getSwitchBean().isFloat_ball()) {
            FloatHelper.getInstance().showFloatView(activity);
        }
        // The game is told last, after the flags, analytics and float ball have been updated.
        YXNotifier.getInstance().getLoginNotifier().onSuccess(loginBean);
    }

    public void loginFailed(String msg) {
        LogUtils.i("GameHelper loginFailed() " + msg);
        YXNotifier.getInstance().getLoginNotifier().onFailed(msg);
    }

    public void logoutSuccess(Activity activity) {
        LogUtils.i("GameHelper logoutSuccess()");
        AnalysisHelper.getInstance().onLogout(CacheHelper.getCache().getUid(), CacheHelper.getCache().getUserName());
        // The logout analytics above read uid and name from the cache before resetLoginStatus
        // runs.
        CacheHelper.getCache().resetLoginStatus();
        // Clears only the auto-login flag; IS_ALREADY_REGISTER stays set.
        SPUtil.save(activity, "IS_AUTO_LOGIN", false);
        FloatHelper.getInstance().hideFloatView(activity);
        YXNotifier.getInstance().getLogoutNotifier().onSuccess();
    }

    /**
     * 支付成功后的统计上报，游戏由调用方通知
     */
    public void paySuccess(Activity activity, String uid, String userName, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        AnalysisHelper.getInstance().onPaymentSuccess(activity, uid, userName, orderInfo, gameRoleInfo, false);
    }

    /**
     * 是否是当天第一次调用：日期变化时记下今天并返回 true
     */
    public boolean isNextDay(Context context) {
        // yyyyMMdd compares whole calendar days in the device time zone. The first call on a new
        // day stores the date and returns true; later calls that day return false.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        if (today.equals(SPUtil.get(context, "sp_current_date", ""))) {
            return false;
        }
        SPUtil.save(context, "sp_current_date", today);
        return true;
    }

    /**
     * 本次登录后的在线时长，秒
     */
    public long getOnlineTime() {
        // Returns 0 when logged out. Otherwise 125400 ms since the last loginSuccess gives 125
        // seconds, because the division truncates.
        if (!CacheHelper.getCache().isLogin()) {
            return 0;
        }
        return (SystemClock.elapsedRealtime() - loginTime) / 1000;
    }

    /**
     * 给 H5 页面的应用信息
     */
    public String getAppInfo(Activity activity) {
        // A failing put is only logged, so the caller may get a partly filled object. activity
        // must not be null, because its package name and device id are read.
        JSONObject info = new JSONObject();
        try {
            info.put("gid", SDKConfig.getConfig().getAppId());
            info.put("appname", CacheHelper.getCache().getAppInfo().getAppname());
            info.put("os", "android");
            info.put("version", "2.5.14");
            info.put("version_code", 2514);
            info.put("channel", AnalysisHelper.getInstance().getChannelID(activity));
            info.put("package_name", activity.getPackageName());
            info.put("device_id", DeviceUtil.get7477DeviceId(activity));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return info.toString();
    }
}
