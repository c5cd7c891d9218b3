/*
 * Forwards game lifecycle and account events to the TurboAgent SDK. Creating the launcher activity
 * runs initKSSDK, which configures TurboAgent from SDKConfig, sets isInit, registers an OAID
 * listener that removes itself once it fires, and then reports app activation, sometimes after a
 * server check. Each event method that calls TurboAgent returns early until isInit is true, so
 * events that arrive before the launcher is created are dropped rather than queued. Several
 * callbacks, such as account login, logout, exit and the fragment ones, do nothing here.
 */
package com.lanrenia.welfareh5sdk.helper.analysis;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.lanrenia.welfareh5sdk.api.WelfareH5SDK;
import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.data.AppInitParams;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.data.ReportJudgeBean;
import com.lanrenia.welfareh5sdk.data.SDKConfig;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.utils.ChannelUtil;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.SPUtil;

import org.json.JSONObject;

public class KSAnalysisObserver implements IBaseAnalysisObserver {

    /**
     * Set only in initKSSDK, after TurboAgent.init returns, and never reset; onLauncherCreate has
     * no guard, so a second launcher creation runs initKSSDK again.
     */
    private boolean isInit = false;

    @Override
    public void onApplicationCreate(Application application, AppInitParams params) {

    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onLauncherCreate(Context context) {
        initKSSDK(context, String.valueOf(SDKConfig.getConfig().getKsAppName()), String.valueOf(SDKConfig.getConfig().getKsAppID()));
    }

    @Override
    public void onResume(Context context) {
        if (!isInit){
            return;
        }
        // The context must be an Activity, because any other Context makes this cast throw
        // ClassCastException; onPause has the same requirement.
        TurboAgent.onPageResume((Activity) context);
    }

    @Override
    public void onPause(Context context) {
        if (!isInit){
            return;
        }
        TurboAgent.onPagePause((Activity) context);
    }

    @Override
    public void onDestroy(Context context) {
        if (!isInit){
            return;
        }
        // Removes the OAID listener in case the OAID never arrived; if it did arrive, OnOAIDValid
        // has already unregistered it.
        TurboAgent.unRegisterOAIDListener();
    }

    @Override
    public void onAccountLogin(Context context, String uid, String uname) {

    }

    @Override
    public void onLoginByPhone(Context context, String uid, String uname) {
    }

    @Override
    public void onRegister(Context context, String uid, String uname, String regType) {
        if (!isInit){
            return;
        }
        // Only the fact of registration is sent; uid, uname and regType are not passed to
        // TurboAgent.
        TurboAgent.onRegister();
    }

    @Override
    public void onPaymentSuccess(Context context, String uid, String uname, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird) {
        if (!isInit){
            return;
        }
        // Sends getReportAmount rather than getAmount, and orderInfo must not be null.
        TurboAgent.onPay(orderInfo.getReportAmount());
    }

    @Override
    public void onPlayerInfoChange(Context context, String uid, String uname, String serverID, String gameRoleID, String gameRoleName, int gameRoleLevel, String score, int vipLevel, GameRoleInfo gameRoleInfo) {
        if (!isInit){
            return;
        }
        // Only the role level is reported, on every player info change, whether or not the level
        // actually changed.
        TurboAgent.onGameUpgradeRole(gameRoleLevel);
    }

    @Override
    public void onLogout(String uid, String uname) {

    }

    @Override
    public void onExitApp(Context context, String uid, String uname) {

    }

    @Override
    public void onFragmentResume(Context context, String fragmentName) {

    }

    @Override
    public void onFragmentPause(Context context, String fragmentName) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void eventReport(String uid, String eventName, JSONObject data) {

    }

    @Override
    public void eventReport(String eventName) {

    }

    private void initKSSDK(Context context, String ksAppName, String ksAppID) {
        LogUtils.i("快手SDK ksAppId->" + ksAppID);
        LogUtils.i("快手SDK ksAppName->" + ksAppName);
        // The debug flag follows the LogUtils log switch, and the channel is read through
        // ChannelUtil for the given context.
        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                .setEnableDebug(LogUtils.getLogSwitch()) // debug模式
                .setAppChannel(ChannelUtil.getChannel(context))//设置渠道
                .setAppName(ksAppName)
                .setAppId(ksAppID).build());
        // From here on the guarded callbacks forward to TurboAgent; this is set before the OAID
        // listener is registered and before activation is reported.
        isInit = true;
        // 注册OAID获取回调
        TurboAgent.registerOAIDListener(context, new OAIDListener() {

            @Override
            public void OnOAIDValid(String oaid) {
                LogUtils.i("快手SDK oaid->" + oaid);
                // Saves the OAID under DEVICE_OAID through SPUtil, then unregisters the listener
                // so the OAID is handled only once, then triggers the install report with true.
                SPUtil.save(context, "DEVICE_OAID", oaid);
                TurboAgent.unRegisterOAIDListener();
                WelfareH5SDK.getSDK().installCPSReport(true);
            }
        });
        reportActive(context);
    }

    private void reportActive(Context context){
        // When the cached app info asks for an active check, the server decides through
        // getReportCheck with the type "active"; otherwise activation is reported straight away.
        if (CacheHelper.getCache().getAppInfo().ifActiveCheck()) {
            WelfateApi.api.getReportCheck(context, "active", "", new WelfareController.ResultCallback<ReportJudgeBean>() {
                @Override
                public void onSuccess(ReportJudgeBean reportJudgeBean) {
                    // Any value other than "0" reports activation: for example, "1" reports it and
                    // "0" suppresses it.
                    if (!reportJudgeBean.report.equals("0")) {
                        TurboAgent.onAppActive();
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    // A failed check still reports activation, so a request error never suppresses
                    // it.
                    TurboAgent.onAppActive();
                }
            });
        } else {
            TurboAgent.onAppActive();
        }
    }

}
