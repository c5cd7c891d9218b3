/*
 * Central singleton the host game calls to drive the SDK. initApplication loads config, resources
 * and analytics, and registers a lifecycle callback that tracks the resumed activity. init records
 * first-launch flags and runs a chain of calls: app info, then report settings and server notice,
 * then switches, then the policy or red-packet screen. Only when agreement fires onAgree is init
 * marked SUCCESS. login, role reports, pay, exit and the lifecycle hooks all read the shared
 * CacheHelper state (init result, login status, switch bean, app info). currentActivity is only
 * set by the lifecycle callback, so initApplication has to run first.
 */
package com.lanrenia.welfareh5sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.ConfigNotifier;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.data.ReportCheckSetting;
import com.lanrenia.welfareh5sdk.data.SDKConfig;
import com.lanrenia.welfareh5sdk.data.UserLevelBean;
import com.lanrenia.welfareh5sdk.data.http.AppInfoBean;
import com.lanrenia.welfareh5sdk.data.http.PublicBean;
import com.lanrenia.welfareh5sdk.data.http.SwitchBean;
import com.lanrenia.welfareh5sdk.helper.AnalysisHelper;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.DialogHelper;
import com.lanrenia.welfareh5sdk.helper.FloatHelper;
import com.lanrenia.welfareh5sdk.helper.GameHelper;
import com.lanrenia.welfareh5sdk.helper.UmengVerifyHelper;
import com.lanrenia.welfareh5sdk.listener.InitListener;
import com.lanrenia.welfareh5sdk.listener.PolicyListener;
import com.lanrenia.welfareh5sdk.listener.YXNotifier;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.oaid.AndroidOAIDAPI;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.ui.dialog.ExclusiveRedDialog;
import com.lanrenia.welfareh5sdk.ui.dialog.GuideDialog;
import com.lanrenia.welfareh5sdk.ui.dialog.IntercepterView;
import com.lanrenia.welfareh5sdk.ui.dialog.LevelGiftPromptDialog;
import com.lanrenia.welfareh5sdk.ui.dialog.MessageDialog;
import com.lanrenia.welfareh5sdk.ui.dialog.RedPackVideoDialog;
import com.lanrenia.welfareh5sdk.ui.dialog.RedTaskCompleteDialog;
import com.lanrenia.welfareh5sdk.utils.EmulatorUtil;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.Util;
import com.lanrenia.welfareh5sdk.utils.Utils;

import java.util.Random;

import org.json.JSONObject;

/**
 * One process-wide instance, reached through getSDK. Its fields hold the latest resumed activity,
 * the install-report flag and the broadcast receiver state shared by the methods below.
 */
public class WelfareH5SDK {
    public static final String TAG = "WelfareH5SDK";
    private static final boolean isH5Pay = false;

    /**
     * Assigned only in the onActivityResumed callback that initApplication registers, so it is
     * null until some activity resumes after that call. Dialogs, the white-list check and CPS
     * reporting use it as their context.
     */
    private Activity currentActivity;
    /**
     * Passed as the sixth argument of AnalyAgent.AnalyConfig in installCPSReport.
     */
    public static final int CPS = 7;

    private Application application;



    /**
     * One-shot guard for installCPSReport: once true, later calls return at once. It lives in the
     * singleton, so it stays set for the life of the process.
     */
    private Boolean isReportInstall = false;


    /**
     * Both this field and localReceiver are assigned only in initAnalysic, which is why onDestroy
     * checks them for null before unregistering.
     */
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;

    /**
     * Fetched once when the singleton is built; every network call in this class goes through it.
     */
    private final WelfateApi api = WelfateApi.getApi();

    /**
     * volatile so the double-checked read in getSDK never sees a half-built instance.
     */
    public static volatile WelfareH5SDK sdk = null;

    private WelfareH5SDK() {

    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static WelfareH5SDK getSDK() {
        if (sdk == null) {
            synchronized (WelfareH5SDK.class) {
                if (sdk == null) {
                    sdk = new WelfareH5SDK();
                }
            }
        }
        return sdk;
    }

    /**
     * 初始化:
     *
     * @param activity
     * @param initListener
     */
    public void init(Activity activity, InitListener initListener) {

        // Remote WebView debugging is turned on only when the host app is built debuggable; the
        // KITKAT check matches the API level where this WebView call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        LogUtils.i("WelfareH5SDK api init()");
        // The default of true means a missing key counts as the first launch. Saving false right
        // after makes the first-open flag in the cache true for this one launch only.
        if (SPUtil.get(activity, "IS_FIRST_OPEN_APP", true)) {
            CacheHelper.getCache().setFirstOpenGame(true);
            SPUtil.save(activity, "IS_FIRST_OPEN_APP", false);
        }
        // Until the user agrees to the policy, every init call makes a new random id and
        // overwrites the stored one. After agreement, the last one stored is kept.
        if (!SPUtil.get(activity, "SP_IS_AGREE_POLICY", false)) {
            SPUtil.save(activity, "SP_RANDOM_DEVICE_ID", getRandomDeviceId());
        }
        //拿到抽奖活动的信息
        if (SPUtil.get(activity, "RaffleActivityData", "").length() != 0) {
            String raffleActivityData = SPUtil.get(activity, "RaffleActivityData", "");
            Log.i("raffleActivityData", "init: "+raffleActivityData);
            CacheHelper.getCache().setRaffleActivityData(raffleActivityData);
        }

        // Re-entry guard. Status moves from NONE to INIT so a second init call during the request
        // chain starts nothing new. Both failure callbacks and onAgree set it back to NONE. A
        // request is only sent when there is no result yet or the last one FAILED, so calling init
        // again after a failure retries the chain.
        if (CacheHelper.getCache().getInitStatus() == CacheHelper.InitStatus.NONE) {
            CacheHelper.getCache().setInitStatus(CacheHelper.InitStatus.INIT);
            if (CacheHelper.getCache().getInitResult() == CacheHelper.InitResult.NONE
                    || CacheHelper.getCache().getInitResult() == CacheHelper.InitResult.FAILED) {
                initAppInfo(activity, initListener);
            }
        }
        // Runs on every init call, guard or not, and stores the display size converted to dp in
        // the cache.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenWidth = dm.widthPixels;
        float screenHeight = dm.heightPixels;
        CacheHelper.getCache().setScreenWidth(Util.Px2Dp(activity, screenWidth));
        CacheHelper.getCache().setScreenHeight(Util.Px2Dp(activity, screenHeight));
        Log.i(TAG, "init: screenWidth===" + screenWidth + "px    " + CacheHelper.getCache().getScreenWidth() + "dp");

    }

    /**
     * Order matters here: SDKConfig must be loaded before UmengVerifyHelper.preInit reads the app
     * key from it, and RUtil is set up before any resource lookups by later screens. A null
     * application skips only the config step; the other calls still receive it.
     */
    public void initApplication(Application application) {
        this.application = application;
        LogUtils.initLog("7477SDK");
        LogUtils.i("WelfareH5SDK api initApplication()");
        //1.获取oaid
        AndroidOAIDAPI.getInstance().initApplication();
        //2.加载SDK配置
        initSDKConfig(application);
        //3.初始化资源加载器
        RUtil.init(application);
        //5.初始化埋点
        AnalysisHelper.getInstance().onApplicationCreate(application);
        //6.预取号
        UmengVerifyHelper.getInstance().preInit(application, SDKConfig.getConfig().getUmAppKey(),
                AnalysisHelper.getInstance().getChannelID(application));

        // Only onActivityResumed does any work. Every activity of the app that resumes, the SDK's
        // own SDKActivity included, becomes currentActivity and is also stored in the cache.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
                CacheHelper.getCache().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Builds 32 characters, each picked from the base string by java.util.Random.nextInt over its
     * length. init stores the result before the policy is accepted.
     */
    private String getRandomDeviceId() {
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        String base = "0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < 32; i++) {
            stringBuffer.append(base.charAt(random.nextInt(base.length())));
        }
        LogUtils.d("RandomDeviceId: " + stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Called from getDeviceBanned both when the device is reported normal and when that request
     * fails. It registers LocalReceiver for the local "android.report.install" broadcast, then
     * starts the analytics launcher for currentActivity.
     */
    private void initAnalysic() {

        localBroadcastManager = LocalBroadcastManager.getInstance(currentActivity);
        IntentFilter intentHomeFilter = new IntentFilter("android.report.install");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentHomeFilter);

        Log.d(TAG, "gdt initAnalysic() called");
        //启动sdk
        AnalysisHelper.getInstance().onLauncherCreate(currentActivity);
    }


    /**
     * login calls this with force false; LocalReceiver calls it with true, which lets the report
     * go out even when no OAID is stored. Either way it sends at most once per process because of
     * isReportInstall.
     */
    public void installCPSReport(Boolean force) {
        if (isReportInstall) {
            LogUtils.d("已上报cps安装事件，无需重复上报");
            return;
        }
        // Reads the OAID saved under DEVICE_OAID; it is empty until that key has been written.
        String newOAID = SPUtil.get(currentActivity, "DEVICE_OAID", "");
        if (TextUtils.isEmpty(newOAID)) {
            if (!force) {
                LogUtils.d("oaid为空，不上报cps安装事件");
                return;
            }
        }

        String channelID = AnalysisHelper.getInstance().getChannelID(currentActivity);
        LogUtils.i("initAnalysic ChannelID " + channelID + "===oaid " + newOAID);
        // Debug output of the agent is switched off, but the SDK's own log switch is still passed
        // on to onLauncherCreate.
        AnalyAgent.setDebug(false);
        boolean logSwitch = LogUtils.getLogSwitch();
        try {
            //cps上报
            AnalyAgent.onLauncherCreate(currentActivity, logSwitch, newOAID, "2514", "2.5.14");
            // Built from the app id and key in SDKConfig, the channel id worked out above, and the
            // CPS constant.
            AnalyAgent.AnalyConfig analyConfig = new AnalyAgent.AnalyConfig(
                    currentActivity,
                    SDKConfig.getConfig().getAppId(),
                    SDKConfig.getConfig().getTgKey(),
                    channelID,
                    101,
                    CPS,
                    true);
            AnalyAgent.startWithConfigure(currentActivity, analyConfig, new ConfigNotifier() {

                @Override
                public void onFinish(int responseCode, String responseJson) {
                    LogUtils.i("onFinish: " + responseJson);
                }
            });
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        // Set after the try block, so an exception thrown by the agent still counts as reported
        // and no retry happens.
        isReportInstall = true;
        // The sdkcshcg event is sent once: only on the first launch, and FirstInitSucc then blocks
        // a second send within that launch.
        if (CacheHelper.getCache().getFirstOpenGame() && !CacheHelper.getCache().getFirstInitSucc()) {
            AnalysisHelper.getInstance().onEventReport("sdkcshcg");
            CacheHelper.getCache().setFirstInitSucc(true);
        }
    }

    /**
     * 初始化 请求基础配置
     *
     * @param context
     * @param initListener
     */
    private void initAppInfo(Context context, InitListener initListener) {
        //获取基础的配置信息
        api.getAppInfo(context, new WelfareController.ResultCallback<AppInfoBean>() {
            @Override
            public void onSuccess(AppInfoBean appInfoBean) {
                Log.i(TAG, "onSuccess: gdtTTTTTgetAppInfo.....");
                // The bean is cached before anything else, because the report-setting callback and
                // onAgree in initSwitch both read it back from the cache.
                CacheHelper.getCache().setAppInfo(appInfoBean);
                // These two SDKConfig values are set before setAnalysisParams runs on the next
                // statement.
                SDKConfig.getConfig().setGdtAppKey(appInfoBean.getIos_gdt_ds_id());
                SDKConfig.getConfig().setGdtUserActionSetId(appInfoBean.getIos_gdt_ds_secret_key());

                // The report-setting, notice and switch requests that follow are started together.
                // Only the switch request continues the init chain; a failed report-setting
                // request is just logged.
                AnalysisHelper.getInstance().setAnalysisParams(application);
                //获取是否需要上报第三方的配置项
                getThirdChargeReportSetting(context);
                //获取开服时间
                api.openGameNotice(context, initListener);
                //根据返回的基础配置信息，去获取开关配置信息项
                initSwitch(context, initListener);
            }

            @Override
            public void onFailed(int code, String message) {
                // Resets status to NONE and marks the result FAILED, so the next init call sends
                // the app-info request again.
                CacheHelper.getCache().setInitStatus(CacheHelper.InitStatus.NONE);
                CacheHelper.getCache().setInitResult(CacheHelper.InitResult.FAILED);
                if (initListener != null) {
                    initListener.onFailed(code, "initAppInfo: " + message);
                }
            }
        });
    }


    /**
     * A null or empty URL is skipped. A downloaded bitmap is stored on the UI thread; a failed
     * download only logs.
     */
    private void saveGuidenceBitmap(String guide_pic) {
        if (TextUtils.isEmpty(guide_pic)) {
            return;
        }
        api.getImageBitmap(guide_pic, new WelfareController.ResultCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CacheHelper.getCache().setGuidenceBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {
                LogUtils.e("公告图片加载失败");
            }
        });
    }

    /**
     * Init is not reported as successful when the switch request returns. It completes only when
     * the policy listener's onAgree runs, which can be right away or later from the policy or
     * red-packet screen that showPolicy opens.
     */
    private void initSwitch(Context context, InitListener initListener) {
        api.getSwitch(context, new WelfareController.ResultCallback<SwitchBean>() {
            @Override
            public void onSuccess(SwitchBean switchBean) {
                CacheHelper.getCache().setSwitchBean(switchBean);
                // currentActivity, not the context passed in, hosts the policy flow, so an
                // activity must already have resumed.
                showPolicy(currentActivity, new PolicyListener() {
                    @Override
                    public void onAgree() {
                        // Saving agreement here means later init calls keep the stored random
                        // device id, and showPolicy will not show the policy again.
                        SPUtil.save(context, "SP_IS_AGREE_POLICY", true);
                        CacheHelper.getCache().setInitStatus(CacheHelper.InitStatus.NONE);
                        CacheHelper.getCache().setInitResult(CacheHelper.InitResult.SUCCESS);
                        // Reads the image URL from the app info cached in initAppInfo's success
                        // callback.
                        saveGuidenceBitmap(CacheHelper.getCache().getAppInfo().getGame_lead_img());
                        UmengVerifyHelper.getInstance().initSDK(context);
                        if (initListener != null) {
                            initListener.onSuccess();
                        }
                        YXNotifier.getInstance().getEventNotifier().onInitSuccess();
                        api.getHomeInfo(context);
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {
                // Same reset as the app-info failure: status NONE and result FAILED allow a retry
                // on the next init.
                CacheHelper.getCache().setInitStatus(CacheHelper.InitStatus.NONE);
                CacheHelper.getCache().setInitResult(CacheHelper.InitResult.FAILED);
                if (initListener != null) {
                    initListener.onFailed(code, "initSwitch: " + message);
                }
            }
        });
    }

    /***
     * 获取是否需要上报第三方的配置项
     * @param context
     */

    private void getThirdChargeReportSetting(Context context) {
        api.getReportSetting(context, new WelfareController.ResultCallback<ReportCheckSetting>() {
            @Override
            public void onSuccess(ReportCheckSetting reportCheckSetting) {
                // Each listed event name sets its matching check flag to "1" on the cached app
                // info; unknown names are ignored. A null setting leaves all flags as they were,
                // and nothing here clears a flag.
                if (reportCheckSetting != null) {
                    AppInfoBean appInfoBean = CacheHelper.getCache().getAppInfo();
                    for (String event : reportCheckSetting.needCheckEvent) {
                        if (event.equals("pay")) {
                            appInfoBean.payCheck = "1";
                        } else if (event.equals("register")) {
                            appInfoBean.registerCheck = "1";
                        } else if (event.equals("active")) {
                            appInfoBean.activeCheck = "1";
                        }
                    }
                    CacheHelper.getCache().setAppInfo(appInfoBean);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                LogUtils.i("check setting code:" + code + ", msg:" + message);
            }
        });
    }

    /**
     * 模拟器白名单
     */
    private void initWhiteList() {
        // Reached only through checkDevicestate, after a logged-in role report, because it reads
        // the cached user's username. If the server says the device is not whitelisted, login is
        // blocked and interceptor view type "1" is shown. A failed request changes nothing.
        api.getWhiteList(currentActivity, CacheHelper.getCache().getmUserInfo().username, new WelfareController.ResultCallback<PublicBean>() {
            @Override
            public void onSuccess(PublicBean publicBean) {
                if (!publicBean.isWhiteList()) {
                    //登录拦截，游戏强制退出
                    CacheHelper.getCache().setCanLogin("false");
                    new IntercepterView(currentActivity, "1", publicBean.getDevice()).show();
                }
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    /**
     * 设备黑名单
     */
    private void getDeviceBanned(GameHelper.BlockedListener blockedListener) {
        //黑名单检测
        api.getDeviceBanned(currentActivity, new WelfareController.ResultCallback<PublicBean>() {
            // A normal device starts analytics, sets canLogin to "true" and releases the listener.
            // A banned device sets "false" and shows interceptor view type "2", and the listener
            // is never called. A failed request is treated the same as a normal device.
            @Override
            public void onSuccess(PublicBean publicBean) {
                if (publicBean.isNormalDevice()) {
                    initAnalysic();
                    blockedListener.onNotBlocked();
                    CacheHelper.getCache().setCanLogin("true");
                } else {
                    CacheHelper.getCache().setCanLogin("false");
                    new IntercepterView(currentActivity, "2", publicBean.getDevice_id()).show();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                initAnalysic();
                CacheHelper.getCache().setCanLogin("true");
                blockedListener.onNotBlocked();
            }
        });
    }

    /**
     * 初始化sdk配置
     */
    private void initSDKConfig(Application application) {
        // Without an application the config is not loaded and only a debug line is logged; the
        // caller goes on anyway.
        if (application != null) {
            SDKConfig.initSDKConfig(application);
        } else {
            Log.d(TAG, "初始化SDK参数失败，传入的application为空！");
        }
    }

    /**
     * 登录，并上报cps安装事件
     */
    public void login() {
        // Three gates in order. Init must have ended in SUCCESS. If a login already exists, the
        // cached login bean is delivered again with no network call. Otherwise the CPS install
        // report is tried without force before the login screen opens.
        LogUtils.i("WelfareH5SDK api login()");
        if (CacheHelper.getCache().getInitResult() != CacheHelper.InitResult.SUCCESS) {
            Log.e(TAG, "SDK未初始化成功！不允许调用登录！");
            return;
        }
        if (CacheHelper.getCache().getLoginStatus() != CacheHelper.LoginStatus.NONE) {
            YXNotifier.getInstance().getLoginNotifier().onSuccess(CacheHelper.getCache().getCpLoginBean());
            return;
        }
        installCPSReport(false);

        api.login(currentActivity);
    }

    /**
     * Any value already stored in canLogin, from a previous device check, sends the listener
     * straight to onNotBlocked with no new request. Only an empty value runs the notifier and the
     * ban check.
     */
    public void requestDevicePermission(GameHelper.BlockedListener blockedListener) {
        if (!TextUtils.isEmpty(CacheHelper.getCache().getCanLogin())) {
            blockedListener.onNotBlocked();
            return;
        }
        YXNotifier.getInstance().getEventNotifier().onAgreeDevicePermission();
        getDeviceBanned(blockedListener);

    }

    private void checkDevicestate() {
        // 模拟器拦截
        if (CacheHelper.getCache().getSwitchBean().isEmulator_disable()) {
            if (EmulatorUtil.isEmulator()) {
                initWhiteList();
            }
        }
    }

    /**
     * 新接口上报角色信息，不带红包等级
     *
     * @param context
     * @param eventCode
     * @param eventParams
     * @param gameRoleInfo
     */
    public void gameEventReport(Context context, String eventCode, String eventParams, GameRoleInfo gameRoleInfo) {
        // eventParams must not be null; every space is removed before it is logged and sent.
        eventParams = eventParams.replaceAll(" ", "");
        LogUtils.i("WelfareH5SDK api gameEventReport(): eventCode = " + eventCode + ", eventParams = " + eventParams + ", gameRoleInfo = " + gameRoleInfo);
        if (CacheHelper.getCache().getLoginStatus() == CacheHelper.LoginStatus.NONE) {
            Toast.makeText(currentActivity, "用户未登录", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "reportRoleData: 用户未登录");
            return;
        }

        // Timestamps are converted to 13-digit milliseconds before the role is cached and sent, so
        // the request carries the converted values.
        standardizTimeFormat(gameRoleInfo);
        CacheHelper.getCache().setGameRoleInfo(gameRoleInfo);

        api.gameEvent(context, eventCode, eventParams, gameRoleInfo, new WelfareController.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                LogUtils.i("WelfareH5SDK api gameEventReport() onSuccess: " + data);
            }

            @Override
            public void onFailed(int code, String message) {
                LogUtils.e("WelfareH5SDK api gameEventReport() onFailed: code = " + code + ", message = " + message);
            }
        });
    }

    /**
     * 上报角色信息
     *
     * @param gameRoleInfo
     */
    public void reportRoleData(Context context, final GameRoleInfo gameRoleInfo) {
        // Reports the role. The first report after entering the game starts red-packet level
        // reporting, the emulator check and a notice sync. Later reports compare with the previous
        // role, send player info to analytics, and report levels again. The guide and red-packet
        // dialogs are posted to the UI thread first.
        LogUtils.i("WelfareH5SDK api reportRoleData() gameRoleInfo " + gameRoleInfo.toString());
        if (CacheHelper.getCache().getLoginStatus() == CacheHelper.LoginStatus.NONE) {
            Toast.makeText(currentActivity, "用户未登录", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "reportRoleData: 用户未登录");
            return;
        }
        // The previous role is read before it is overwritten. It may be null on the very first
        // report, but that branch never uses it.
        final GameRoleInfo preGameRoleInfo = CacheHelper.getCache().getGameRoleInfo();
        CacheHelper.getCache().setReportGameInfo(true);
        CacheHelper.getCache().setGameRoleInfo(gameRoleInfo);
        LogUtils.d("角色信息上报");
        standardizTimeFormat(gameRoleInfo);
        // Posted through the cached current activity, so the dialogs open on the UI thread even
        // when the caller is on another thread.
        CacheHelper.getCache().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openGuidePage(gameRoleInfo);
                if (gameRoleInfo.getCurrentFlag() == 2) {
                    //拿到新手红包数据，展示红包
                    openRedPacketDialog(gameRoleInfo);
                }
            }
        });

        // FirstReportLevel is true until the first role report and is then cleared, so this branch
        // runs once per session of the cache.
        if (CacheHelper.getCache().getFirstReportLevel()) {
            //进入游戏
            reportRedPacketLevel(context, gameRoleInfo);
            CacheHelper.getCache().setFirstReportLevel(false);
            LogUtils.d("进入游戏首次上报角色等级！角色名：" + gameRoleInfo.getGameRoleName() + "等级：" + gameRoleInfo.getGameRoleLevel());
            checkDevicestate();
            //同步公告
            api.syncNotice(context);
        } else {
            //首次进入后，如果上报跟新的信息不是同一角色，则初始化红包。

            if (!preGameRoleInfo.getGameRoleID().equals(CacheHelper.getCache().getGameRoleInfo().getGameRoleID())) {
                CacheHelper.getCache().setRedPacketLevel("0");
            }
            //角色信息上报
            AnalysisHelper.getInstance().onPlayerInfoChange(context, CacheHelper.getCache().getUid(),
                    CacheHelper.getCache().getUserName(),
                    gameRoleInfo.getServerID(), gameRoleInfo.getGameRoleID(),
                    gameRoleInfo.getGameRoleName(), gameRoleInfo.getGameRoleLevel(),
                    "", gameRoleInfo.getVipLevel(), gameRoleInfo);
            reportRedPacketLevel(context, gameRoleInfo);
            //上报修改后的角色等级等信息
            if (!TextUtils.isEmpty(CacheHelper.getCache().getAppInfo().getLelire()) && gameRoleInfo.getGameRoleLevel() == preGameRoleInfo.getGameRoleLevel()) {
                reportUserRoleInfo(currentActivity, gameRoleInfo, CacheHelper.getCache().getRedPacketLevel());
            }
        }
    }

    /**
     * Rewrites both timestamps in place on the given object and caches it again. Every caller
     * passes the same object the cache may already hold.
     */
    private void standardizTimeFormat(GameRoleInfo gameRoleInfo) {
        gameRoleInfo.setCreateRoleTime(parseMS(gameRoleInfo.getCreateRoleTime(), gameRoleInfo));
        gameRoleInfo.setServerStartTime(parseMS(gameRoleInfo.getServerStartTime(), gameRoleInfo));
        CacheHelper.getCache().setGameRoleInfo(gameRoleInfo);
        LogUtils.d(TAG, "standardizTimeFormat(): gameRoleInfo = [" + gameRoleInfo + "]");
    }

    /**
     * Returns a trimmed 13-digit millisecond string where it can. A 10-digit seconds value such as
     * "1234567890" becomes "1234567890000". A 16-digit microseconds value keeps its first 13
     * digits. Any other length shows a toast, logs both raw fields and comes back trimmed but
     * otherwise unchanged. A null argument throws on trim.
     */
    private String parseMS(String createRoleTime, GameRoleInfo gameRoleInfo) {
        createRoleTime = createRoleTime.trim();

        if (createRoleTime.length() == 13) {
            return createRoleTime;
        }

        if (createRoleTime.length() == 10) {
            createRoleTime += "000";
        } else if (createRoleTime.length() == 16) {
            createRoleTime = createRoleTime.substring(0, 13);
        } else {
            Toast.makeText(currentActivity, "SDK角色信息传参时间戳有误，请检查时间传参是否为13位ms时间戳！", Toast.LENGTH_LONG).show();
            Log.e(TAG, "SDK角色信息传参时间戳有误，请检查时间传参是否为13位ms时间戳！");
            Log.e(TAG, "GameRoleInfo: createRoleTime=" + gameRoleInfo.getCreateRoleTime() + " serverStartTime=" + gameRoleInfo.getServerStartTime());
        }

        return createRoleTime;
    }


    /**
     * 上报角色的等级，用来拿游戏是否在上报的等级列表里，如果没有，需要上报后台
     * * @param gameRoleInfo
     */
    private void reportRedPacketLevel(Context context, final GameRoleInfo gameRoleInfo) {
        //如果包含了，就看是否上报过，没上报过，则上报，上报过，则不作任何操作。
        //如果没包含，就直接上报、
        Log.i(TAG, "reportUserRoleInfo: 上报信息6666");
        // getLelire is a comma-separated list of level thresholds, and each entry must parse as an
        // int. When it is empty, the else branch at the end reports the role's actual level.
        if (!TextUtils.isEmpty(CacheHelper.getCache().getAppInfo().getLelire())
                && CacheHelper.getCache().getAppInfo() != null) {
            String name = SPUtil.get(context, "local_role_name", "");

            // The name last saved after a successful report differs from this role, so the role's
            // actual level is reported at once.
            if (!name.equals(gameRoleInfo.getGameRoleName())) {
                Log.i(TAG, "reportRedPacketLevel: 名字变换上报" + name + "   新名字：" + gameRoleInfo.getGameRoleName());
                reportUserRoleInfo(context, gameRoleInfo, gameRoleInfo.getGameRoleLevel() + "");
            } else if (CacheHelper.getCache().getRedPacketLevel() != null && !CacheHelper.getCache().getRedPacketLevel().equals("0")) {
                //本地有存储等级，就走本地等级
                int preRedPacketLevel = Integer.parseInt(CacheHelper.getCache().getRedPacketLevel());
                for (String level : CacheHelper.getCache().getAppInfo().getLelire().split(",")) {
                    int levelMore = Integer.parseInt(level);
                    if (levelMore > preRedPacketLevel) {
                        if (levelMore > gameRoleInfo.getGameRoleLevel()) {
                            break;
                        }
                        //找到了，就发送
                        reportUserRoleInfo(context, gameRoleInfo, level);
                    }
                }
            } else {
                // With no cached level, or "0", the server is asked for the role's red-packet
                // level. That level is cached and the same scan runs. For example, returned level
                // 0, list "5,10,20" and role level 12 report 5 and then 10.
                new WelfareController().getRedPacketLevel(context, gameRoleInfo, new WelfareController.ResultCallback<UserLevelBean>() {
                    @Override
                    public void onSuccess(UserLevelBean data) {
                        CacheHelper.getCache().setRedPacketLevel(data.level + "");
                        int preRedPacketLevel = Integer.parseInt(CacheHelper.getCache().getRedPacketLevel());
                        for (String level : CacheHelper.getCache().getAppInfo().getLelire().split(",")) {
                            int levelMore = Integer.parseInt(level);
                            if (levelMore > preRedPacketLevel) {
                                if (levelMore > gameRoleInfo.getGameRoleLevel()) {
                                    break;
                                }
                                //找到了，就发送
                                reportUserRoleInfo(context, gameRoleInfo, level);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // When the server query fails, only a threshold exactly equal to the role
                        // level is reported. Role level 10 with list "5,10,20" reports "10"; role
                        // level 12 reports nothing.
                        for (String level : CacheHelper.getCache().getAppInfo().getLelire().split(",")) {
                            int levelMore = Integer.parseInt(level);
                            if (levelMore == gameRoleInfo.getGameRoleLevel()) {
                                //找到了，就发送
                                reportUserRoleInfo(context, gameRoleInfo, level);
                                break;
                            }
                        }
                    }
                });
            }

        } else {
            LogUtils.d("返回上报等级列表为空");
            reportUserRoleInfo(context, gameRoleInfo, gameRoleInfo.getGameRoleLevel() + "");

        }

    }

    /**
     * Writes the level onto the shared role object before sending. On success it stores the role
     * name, caches the level and syncs the notice again. A failure saves nothing, so the next role
     * report tries the same level again.
     */
    private void reportUserRoleInfo(Context context, GameRoleInfo gameRoleInfo, String level) {
        gameRoleInfo.setReportLevel(level);
        Log.i(TAG, "reportUserRoleInfo: 上报信息。。。。" + level);
        new WelfareController().reportUserRoleInfo(context, gameRoleInfo, new WelfareController.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                SPUtil.save(context, "local_role_name", gameRoleInfo.getGameRoleName());
                CacheHelper.getCache().setRedPacketLevel(level + "");
                //刷新公告
                api.syncNotice(context);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });

    }

    /**
     * 退出登录
     */
    public void logout(Activity context) {
        LogUtils.i("WelfareH5SDK api logout()");
        // Only a logged-in session is torn down: the center dialog is hidden, then the game
        // helper's logout runs, and any exception is just logged. With no session, the logout
        // notifier gets a failure.
        if (CacheHelper.getCache().getLoginStatus() != CacheHelper.LoginStatus.NONE) {
            try {
                DialogHelper.getInstance().hideCenterDialog();

                GameHelper.getGameHelper().logoutSuccess(context);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        } else {
            YXNotifier.getInstance().getLogoutNotifier().onFailed("用户未登录");
        }
    }

    /**
     * 切换账号
     */
    public void switchAccount(Activity context) {
        LogUtils.i("WelfareH5SDK api switchAccount()");
        // Logs out and opens login straight through api.login. That skips login()'s init-result
        // check and its CPS install report.
        if (CacheHelper.getCache().getLoginStatus() != CacheHelper.LoginStatus.NONE) {
            try {
                GameHelper.getGameHelper().logoutSuccess(context);
                api.login(context);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        } else {
            YXNotifier.getInstance().getLogoutNotifier().onFailed("用户未登录");
        }
    }

    /**
     * Shows the guide page only when the flag is 2, the role level is from 2 to 29, the server
     * switch is on, and IS_SHOWED_GUIDE_PAGE is unset. This class only reads that flag.
     */
    private void openGuidePage(GameRoleInfo gameRoleInfo) {
        //新手指引页
        //展示条件：游戏内角色等级小于特定值，游戏内角色等级大于特定值，SDK当前开关打开，当前游戏内首次弹出。
        if (gameRoleInfo.getCurrentFlag() == 2) {
            if (gameRoleInfo.getGameRoleLevel() > 1 && gameRoleInfo.getGameRoleLevel() < 30) {
                if (CacheHelper.getCache().getSwitchBean().isGuide_page_switch()) {
                    if (!SPUtil.get(currentActivity, "IS_SHOWED_GUIDE_PAGE", false)) {
                        LogUtils.i("WelfareH5SDK api openGuidePage()");
                        new GuideDialog(currentActivity).show();
                    }
                }
            }
        }
    }

    /**
     * 展示专属红包弹窗，否则在达到抽奖活动等级时展示等级礼包弹窗
     */
    private void openRedPacketDialog(GameRoleInfo gameRoleInfo) {
        // The exclusive red-packet dialog wins when the raffle guide switch is on, the guide page
        // has not been shown, and the role level is at least 1. Otherwise the level gift dialog is
        // tried.
        if (CacheHelper.getCache().getSwitchBean().isRaffle_act_guide_page_switch()
                && !SPUtil.get(currentActivity, "IS_SHOWED_GUIDE_PAGE", false) && gameRoleInfo.getGameRoleLevel() >= 1) {
            LogUtils.i("WelfareH5SDK api openRaffleActivityPage()" + currentActivity);
            ExclusiveRedDialog exclusiveRedDialog = new ExclusiveRedDialog(currentActivity);
            exclusiveRedDialog.show();
        } else {
            //拿到抽奖活动的信息
            if (CacheHelper.getCache().getRaffleActivityData() != null && !SPUtil.get(currentActivity, "IS_SHOWD_RAFFLE_ACTIVITY", false)) {
                String roleLevelLimit = CacheHelper.getCache().getRaffleActivityData().roleLevelLimit;
                int levellimit = Integer.parseInt(roleLevelLimit);
                Log.i(TAG, "openGuidePage: " + gameRoleInfo.getGameRoleLevel() + "====" + levellimit);
                if (gameRoleInfo.getGameRoleLevel() >= levellimit) {
                    //如果角色等级大于等于指定等级，就弹窗。
                    LogUtils.i("WelfareH5SDK api LevelGiftPromptDialog()");
                    LevelGiftPromptDialog raffleActivityDialog = new LevelGiftPromptDialog(currentActivity);
                    raffleActivityDialog.show();
                }
            }
        }
    }


    /**
     * 完成红包任务，弹出通知框
     */
    public void openRedTaskCompleteDialog() {
        // Built on currentActivity, so it appears over whichever activity resumed last.
        RedTaskCompleteDialog redTaskCompleteDialog = new RedTaskCompleteDialog(currentActivity);
        redTaskCompleteDialog.show();
    }


    /**
     * 退出:成功、失败
     */
    public void exit(Activity activity) {
        LogUtils.i("WelfareH5SDK api exit()");
        // Confirm dialog that can't be dismissed without a choice, judging by its two true flags.
        // Confirming reports exit to analytics and the exit notifier; a failure in either is only
        // printed, so leaving the app still goes ahead.
        new MessageDialog(activity, "退出游戏", "您确定要退出当前游戏吗？", true, true,
                "确定退出", "返回游戏", new MessageDialog.OnDialogClickListener() {
            @Override
            public void onPosClick() {
                try {
                    AnalysisHelper.getInstance().onExitApp(activity, CacheHelper.getCache().getUid(), CacheHelper.getCache().getUserName());
                    YXNotifier.getInstance().getExitNotifier().onSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //android版本大于2.1时：回到桌面并结束进程
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.addCategory(Intent.CATEGORY_HOME);
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(home);
                    System.exit(0);
                }
            }

            @Override
            public void onNegClick() {
                try {
                    // Cancelling only tells the exit notifier; a NullPointerException from the
                    // notifier lookup is caught and printed.
                    YXNotifier.getInstance().getExitNotifier().onCancel();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    //弹框顺序：SDK隐私政策，福利红包。

    /**
     * 展示隐私政策
     */

    private void showPolicy(Activity context, PolicyListener policyListener) {
        // Shows at most one screen per call, in this order: the policy when its switch is on and
        // it has not been agreed, then the red-packet activity when its switch is on and it has
        // not been shown. The listener is stored in YXNotifier first so that screen can call
        // onAgree later; when neither screen is needed, onAgree runs here at once.
        YXNotifier.getInstance().setPolicyListener(policyListener);
        if (CacheHelper.getCache().getSwitchBean().isPrivacy_alert_switch()) {
            if (!SPUtil.get(context, "SP_IS_AGREE_POLICY", false)) {
                api.showPolicy(context);
                return;
            }
        }
        if (CacheHelper.getCache().getSwitchBean().isWelfare_red_alert()) {
            if (!SPUtil.get(context, "SP_IS_SHOW_RED_PACKET", false)) {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("fragment_tag", "RedPacketFragment");
                intent.putExtra("cancelable", false);
                intent.putExtra("is_fullscreen", true);
                context.startActivity(intent);
                return;
            }
        }
        policyListener.onAgree();
    }

    /**
     * 充值:充值详细、成功、失败
     *
     * @param activity
     * @param orderInfo
     */
    public void pay(Activity activity, GameRoleInfo roleInfo, OrderInfo orderInfo) {
        // Requires a login. The role's timestamps are converted, a progress dialog is shown, and
        // SDKActivity is opened on the UI thread with the order and role passed as Gson JSON
        // extras.
        if (CacheHelper.getCache().getLoginStatus() == CacheHelper.LoginStatus.NONE) {
            Toast.makeText(activity, "用户未登录", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "pay: 用户未登录");
            return;
        }
        standardizTimeFormat(roleInfo);
        DialogHelper.getInstance().showProgress(activity,
                activity.getResources().getString(RUtil.string("sdk7477_create_order_loading_text")));
        activity.runOnUiThread(() -> {
            Intent intent = new Intent(activity, SDKActivity.class);
            intent.putExtra("fragment_tag", "CreateOrderFragment");
            intent.putExtra("cancelable", true);
            intent.putExtra("is_fullscreen", true);
            intent.putExtra("order_info", new Gson().toJson(orderInfo));
            intent.putExtra("role_info", new Gson().toJson(roleInfo));
            activity.startActivity(intent);
        });
    }

    public void onEventReport(String eventId, JSONObject jsonObject) {
        // Checks isLogin from the cache rather than the login status used by the other methods;
        // without it a toast is shown and nothing is sent.
        if (!CacheHelper.getCache().isLogin()) {
            Toast.makeText(currentActivity, "请登录后再进行事件上报", Toast.LENGTH_SHORT).show();
            return;
        }
        AnalysisHelper.getInstance().onEventReport(CacheHelper.getCache().getUid(), eventId, jsonObject);
    }

    /**
     * 生命周期回调
     */
    public void onResume(Context context) {
        LogUtils.i("WelfareH5SDK api onResume()");
        // With the float ball switch on, the ball shows only while someone is logged in and hides
        // otherwise. In that case the context must be an Activity, or the cast throws.
        if (CacheHelper.getCache().getSwitchBean().isFloat_ball()) {
            if (CacheHelper.getCache().getLoginStatus() == CacheHelper.LoginStatus.NONE) {
                FloatHelper.getInstance().hideFloatView((Activity) context);
            } else {
                FloatHelper.getInstance().showFloatView((Activity) context);
            }
        }
        AnalysisHelper.getInstance().onResume(context);
    }

    public void onPause(Context context) {
        LogUtils.i("WelfareH5SDK api onPause()");
        // The ball is hidden on every pause when its switch is on; onResume decides whether it
        // comes back.
        if (CacheHelper.getCache().getSwitchBean().isFloat_ball()) {
            FloatHelper.getInstance().hideFloatView((Activity) context);
        }
        AnalysisHelper.getInstance().onPause(context);
    }

    public void onDestroy(Context context) {
        LogUtils.i("WelfareH5SDK api onDestroy()");
        // the receiver is only registered once initAnalysic() has run
        if (localBroadcastManager != null && localReceiver != null) {
            localBroadcastManager.unregisterReceiver(localReceiver);
        }
        // The verify helper is always released, whatever the switch state; the float ball is
        // destroyed only when its switch is on.
        UmengVerifyHelper.getInstance().onDestroy();
        if (CacheHelper.getCache().getSwitchBean().isFloat_ball()) {
            FloatHelper.getInstance().destroyFloatball((Activity) context);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i("onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Both a pending center dialog and the customer service fragment get the same result when
        // both exist; neither is cleared here.
        if (CacheHelper.getCache().getCurrentCenterDialog() != null) {
            CacheHelper.getCache().getCurrentCenterDialog().onActivityResult(requestCode, resultCode, data);
        }
        if (CacheHelper.getCache().getKefuFragment() != null) {
            CacheHelper.getCache().getKefuFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void resetFloatPosy(final float percent) {
        if (CacheHelper.getCache().getSwitchBean().isFloat_ball()) {
            // Moving the ball touches views, so the call is posted to the UI thread of the cached
            // current activity, and only when the ball switch is on.
            CacheHelper.getCache().getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FloatHelper.getInstance().resetFloatPosy(percent);
                }
            });
        }
    }

    private void reward(Context context) {

    }


    /**
     * 打开红包视频领取奖励弹窗
     */
    public void openRedPackVideo() {
        //直接弹出激励视频
        RedPackVideoDialog redPackVideoDialog = new RedPackVideoDialog(currentActivity);
        // Opens over currentActivity, so an activity must have resumed since initApplication.
        redPackVideoDialog.show();
    }

    /**
     * 收到安装上报广播时，强制上报cps安装事件
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
            // Forces the CPS report even with no stored OAID, but the isReportInstall guard still
            // stops a second send.
            installCPSReport(true);
        }
    }


}
