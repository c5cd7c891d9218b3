/*
 * Routes app lifecycle, account, payment, role and custom events from the SDK to a set of
 * analytics observers held by one shared AnalysisSubject. A YXKJ observer is subscribed when the
 * singleton is built, and the GDT, TT, KS, QL and GDT api-click observers are added only when
 * ThirdSupportUtil reports that channel as enabled. onApplicationCreate should run before
 * setAnalysisParams and onLauncherCreate, because it records the channel support flags in
 * CacheHelper and subscribes GDT before the subject forwards the init params. Most event methods
 * hand their work to the CPS thread pool. Register and payment events can first ask the server
 * whether to report to every observer or only to the YXKJ one.
 */
package com.lanrenia.welfareh5sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.lanrenia.welfareh5sdk.api.WelfareH5SDK;
import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.data.AppInitParams;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.data.ReportJudgeBean;
import com.lanrenia.welfareh5sdk.data.SDKConfig;
import com.lanrenia.welfareh5sdk.helper.analysis.AnalysisSubject;
import com.lanrenia.welfareh5sdk.helper.analysis.GDTAnalysisObserver;
import com.lanrenia.welfareh5sdk.helper.analysis.GDTApiClickAnalysisObserver;
import com.lanrenia.welfareh5sdk.helper.analysis.IAnalysisSubject;
import com.lanrenia.welfareh5sdk.helper.analysis.IBaseAnalysisObserver;
import com.lanrenia.welfareh5sdk.helper.analysis.KSAnalysisObserver;
import com.lanrenia.welfareh5sdk.helper.analysis.QiLinAnalysisObserver;
import com.lanrenia.welfareh5sdk.helper.analysis.TTAnalysisObserver;
import com.lanrenia.welfareh5sdk.helper.analysis.YXKJAnalysisObserver;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.utils.ChannelUtil;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.threadTool.ThreadPoolProxyFactory;

import org.json.JSONObject;

/**
 * 各种统计的中转站
 */
public class AnalysisHelper {
    private final static String TAG = "AnalysisHelper";
    /**
     * 游戏角色信息事件
     */
    public static final String EVENT_GAMEROLE = "game_role_info";

    /**
     * 登录事件
     */
    public static final String EVENT_LOGIN = "account_login";

    public static final String EVENT_LOGIN_PHONE = "phone_login";

    /**
     * 注册事件
     */
    public static final String EVENT_REGISTER = "account_register";

    /**
     * 登出事件
     */
    public static final String EVENT_LOGOUT = "logout";
    /**
     * 退出app事件
     */
    public static final String EVENT_EXIT = "exit";


    /**
     * 悬浮窗事件
     */
    public static final String CPS_EVENT_LJDL = "ljdl"; // 该设备启动过app
    public static final String CPS_EVENT_ZHDL = "zhdl"; // 有账号登录
    public static final String CPS_EVENT_YXFW = "yxfw"; // 访问游戏列表页面
    public static final String CPS_EVENT_SDKCSHCG = "sdkcshcg"; // 有sdk初始化成功
    public static final String CPS_EVENT_TYZC = "tyzc"; // 通用注册请求成功
    public static final String CPS_EVENT_YJZC = "yjzc"; // 游客注册请求成功
    public static final String CPS_EVENT_JJZC = "jjzc"; // 极简注册
    public static final String CPS_EVENT_JJFW = "jjfw"; // 极简注册弹框请求成功
    public static final String CPS_EVENT_SMRZ = "smrz"; // 本次登录之前未上传身份证信息，本次登录时弹窗
    // 身份证输入框(账号注册弹窗里出现实名认证信息输入框)
    public static final String CPS_EVENT_TCZCYM = "tczcym";
    // 展示账号登录页面(点击“切换账号”按钮)
    public static final String CPS_EVENT_TCDLYM = "tcdlym";
    // 点击账号管理页面的切换账号按钮
    public static final String CPS_EVENT_TCZH = "tczh";
    /**
     * The subject that fans each call out to its subscribed observers. The constructor always
     * gives it the YXKJ observer; the other observers are added by the lifecycle methods.
     */
    private final IAnalysisSubject analysisSubject;

    /**
     * volatile makes the double-checked locking in getInstance safe, so no thread can see a
     * reference to a half-built instance.
     */
    private static volatile AnalysisHelper INSTANCE;

    /**
     * Each third-party observer is created lazily and then kept, so a later call to the same setup
     * method subscribes the same object again instead of building a new one.
     */
    private KSAnalysisObserver ksAnalysisObserver;
    private TTAnalysisObserver ttAnalysisObserver;
    private GDTAnalysisObserver gdtAnalysisObserver;
    private GDTApiClickAnalysisObserver gdtApiClickAnalysisObserver;
    private QiLinAnalysisObserver qiLinAnalysisObserver;

    /**
     * Double-checked lazy singleton: the outer null check skips the lock once the instance exists,
     * and the inner check stops two threads that both passed the outer check from each building
     * one.
     */
    public static AnalysisHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (AnalysisHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AnalysisHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to get an instance. Subscribing YXKJ here means the
     * own-stats observer exists before any lifecycle call, which the own-only register and payment
     * paths rely on.
     */
    private AnalysisHelper() {
        this.analysisSubject = new AnalysisSubject();
        analysisSubject.subscribeAnalysis(new YXKJAnalysisObserver());
    }

    /**
     * application
     */
    public void onApplicationCreate(Application application) {
        // Each channel flag is set by a substring test on the packaged channel string. A flag is
        // only ever set to true here, never cleared.
        if (ChannelUtil.getChannel(application).contains(ThirdSupportUtil.ks)) {
            CacheHelper.getCache().setIfKSSupport(true);
        }

        // The TT test uses the composed channel ID from getChannelID, not the raw channel, and it
        // also rejects any ID containing "api_". For example, an ID that contains the jrtt marker
        // but also "api_" leaves the TT flag unset.
        if (getInstance().getChannelID(application).contains(ThirdSupportUtil.jrtt) && !getInstance().getChannelID(application).contains("api_")) {
            CacheHelper.getCache().setIfTTSupport(true);
        }

        if (ChannelUtil.getChannel(application).contains(ThirdSupportUtil.gdt) || ChannelUtil.getChannel(application).contains(ThirdSupportUtil.gdt_new)) {
            CacheHelper.getCache().setIfGDTSupport(true);
        }

        if (ChannelUtil.getChannel(application).contains(ThirdSupportUtil.gdt_api_click)) {
            CacheHelper.getCache().setIfGDTApiClickSupport(true);
        }


        if (ChannelUtil.getChannel(application).contains(ThirdSupportUtil.ql)) {
            CacheHelper.getCache().setIfQLSupport(true);
        }


        // GDT is subscribed here rather than in onLauncherCreate, so it is already in the subject
        // when setAnalysisParams forwards the init params.
        if (ThirdSupportUtil.ifGDTReport()) {
            if (gdtAnalysisObserver == null) {
                gdtAnalysisObserver = new GDTAnalysisObserver();
            }
            analysisSubject.subscribeAnalysis(gdtAnalysisObserver);
        } else {
            LogUtils.i("不初始化广点通，当前渠道-->" + ChannelUtil.getChannel(application));
        }
    }

    /**
     * 设置参数-
     * 注意，GDT初始化和上报的时候需要用到以下两个参数
     */
    public void setAnalysisParams(Application application) {
        // Only the two GDT values are filled in from SDKConfig, so that config must be loaded
        // before this call.
        AppInitParams appInitParams = new AppInitParams();

        Log.i(TAG, "onApplicationCreate: gdtTTTT初始化广点通。。。。" + SDKConfig.getConfig().getGdtAppKey() + "==" + SDKConfig.getConfig().getGdtUserActionSetId() + "===" + application);
        appInitParams.setGDTAppKey(SDKConfig.getConfig().getGdtAppKey());
        appInitParams.setGDTUserActionSetID(SDKConfig.getConfig().getGdtUserActionSetId());

        // Forwards the application and params to every observer subscribed so far. Observers added
        // later in onLauncherCreate do not receive this call.
        analysisSubject.onApplicationCreate(application, appInitParams);
    }

    /**
     * LauncherCreate
     * 首页初始化，快手初始化等
     */
    public void onLauncherCreate(Context context) {
        // Only TT and KS set this flag. QL and GDT api-click can be subscribed and still leave it
        // false.
        boolean hasThirdReportChannel = false;

        if (ThirdSupportUtil.ifTTReport()) {
            if (ttAnalysisObserver == null) {
                ttAnalysisObserver = new TTAnalysisObserver();
            }
            analysisSubject.subscribeAnalysis(ttAnalysisObserver);
            hasThirdReportChannel = true;
        } else {
            LogUtils.i("不初始化头条，当前渠道-->" + ChannelUtil.getChannel(context));
        }


        if (ThirdSupportUtil.ifKSReport()) {
            if (ksAnalysisObserver == null) {
                ksAnalysisObserver = new KSAnalysisObserver();
            }
            analysisSubject.subscribeAnalysis(ksAnalysisObserver);
            hasThirdReportChannel = true;
        } else {
            LogUtils.i("不初始化快手，当前渠道-->" + ChannelUtil.getChannel(context));
        }

        if (ThirdSupportUtil.ifQLReport()) {
            if (qiLinAnalysisObserver == null) {
                qiLinAnalysisObserver = new QiLinAnalysisObserver();
            }
            analysisSubject.subscribeAnalysis(qiLinAnalysisObserver);
        } else {
            LogUtils.i("不初始化爱奇艺，当前渠道-->" + ChannelUtil.getChannel(context));
        }

        if (ThirdSupportUtil.ifGDTApiClickReport()) {
            if (gdtApiClickAnalysisObserver == null) {
                gdtApiClickAnalysisObserver = new GDTApiClickAnalysisObserver();
            }
            analysisSubject.subscribeAnalysis(gdtApiClickAnalysisObserver);
        } else {
            LogUtils.i("不初始化广点通ApiClick归因，当前渠道-->" + ChannelUtil.getChannel(context));
        }

        // Runs after all the subscriptions above, so each observer enabled for this channel
        // receives the launcher event.
        analysisSubject.onLauncherCreate(context);

        // With neither TT nor KS enabled, the SDK runs its own CPS install report instead. For
        // example, a channel with only QL enabled subscribes QL and also triggers
        // installCPSReport(true).
        if (!hasThirdReportChannel) {
            WelfareH5SDK.getSDK().installCPSReport(true);
        }
    }

    /**
     * activity onResume
     */
    public void onResume(Context activity) {
        analysisSubject.onResume(activity);
    }

    /**
     * activity onPause
     */
    public void onPause(Context activity) {
        analysisSubject.onPause(activity);
    }

    /**
     * activity onDestroy
     */
    public void onDestroy(Context activity) {
        analysisSubject.onDestroy(activity);
    }

    /**
     * activity onActivityResult
     */
    public void onActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
        analysisSubject.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * activity onRequestPermissionsResult
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The Activity argument is not forwarded; observers get only the request code, permissions
        // and grant results.
        analysisSubject.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 获取channelID
     */
    public String getChannelID(Context context) {

        // Starts from the packaged channel and appends "_" plus each enabled third-party SDK
        // channel that is non-empty, in the order GDT reader, TT, then KS. For example, base "c1"
        // with GDT reader channel "g" and TT channel "h" gives "c1_g_h". If every SDK channel is
        // empty, the base is returned unchanged.
        String channelID = ChannelUtil.getChannel(context);
        // Either of the two GDT modes is enough to append the ChannelReaderUtil channel.
        if (ThirdSupportUtil.ifGDTReport() || ThirdSupportUtil.ifGDTApiClickReport()) {
            if (!TextUtils.isEmpty(ChannelReaderUtil.getChannel(context))) {
                channelID = channelID + "_" + ChannelReaderUtil.getChannel(context);
            }
        }
        if (ThirdSupportUtil.ifTTReport()) {
            if (!TextUtils.isEmpty(HumeSDK.getChannel(context))) {
                channelID = channelID + "_" + HumeSDK.getChannel(context);
            }
        }
        if (ThirdSupportUtil.ifKSReport()) {
            if (!TextUtils.isEmpty(TurboHelper.getChannel(context))) {
                channelID = channelID + "_" + TurboHelper.getChannel(context);
            }

        }
        LogUtils.i("channelID:" + channelID);
        return channelID;
    }


    /**
     * 登陆事件
     *
     * @param uid   平台用户ID
     * @param uname 用户昵称
     */
    public void onAccountLogin(final Context context, final String uid, final String uname) {
        LogUtils.i("onAccountLogin-->" + "uid--" + uid);
        LogUtils.i("onAccountLogin-->" + "uname--" + uname);

        // Runs on the CPS pool so network reporting by observers does not block the caller.
        // Context, uid and uname are captured as final fields of the Runnable.
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onAccountLogin(context, uid, uname);
            }
        });
    }

    /**
     * 手机号登陆事件
     *
     * @param uid   平台用户ID
     * @param uname 用户昵称
     */
    public void onLoginByPhone(final Context context, final String uid, final String uname) {
        LogUtils.i("onLoginByPhone-->" + "uid--" + uid);
        LogUtils.i("onLoginByPhone-->" + "uname--" + uname);

        // Same asynchronous dispatch as onAccountLogin, but observers receive their phone-login
        // callback instead.
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onLoginByPhone(context, uid, uname);
            }
        });
    }

    /**
     * 注册事件
     *
     * @param username      用户昵称
     * @param onlyReportCPS 为true时只上报给自有统计，不上报第三方渠道
     */
    private void reportRegisterData(final Context context, final String uid, final String username, final String regType, final Boolean onlyReportCPS) {

        Log.i(TAG, "onRegister-->" + "uid--" + uid);
        Log.i(TAG, "onRegister-->" + "uname--" + username);
        Log.i(TAG, "onRegister-->" + "onlyReportCPS--" + onlyReportCPS);

        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // Own-only mode walks the subject's observer list directly and calls onRegister
                // only on YXKJ observers. Every other observer only causes a log line, so
                // third-party channels never see this registration.
                if (onlyReportCPS) {
                    // The cast to AnalysisSubject holds because the constructor always assigns an
                    // AnalysisSubject to this field.
                    for (IBaseAnalysisObserver observer : ((AnalysisSubject) analysisSubject).getList()) {
                        if (observer instanceof YXKJAnalysisObserver) {
                            observer.onRegister(context, uid, username, regType);
                        } else {
                            LogUtils.i("注册事件不上报第三方渠道");
                        }
                    }
                } else {
                    Log.i(TAG, "run: 上报第三方渠道-注册");

                    // Normal mode lets the subject deliver the registration to all of its
                    // observers.
                    analysisSubject.onRegister(context, uid, username, regType);
                }
            }
        });
    }


    /**
     * Decides the reporting mode on the pool thread, and reportRegisterData then queues a second
     * task for the actual dispatch.
     */
    public void onRegister(final Context context, final String uid, final String uname, final String regType) {
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // When the app config enables the register check, the server decides the mode. A
                // report value of "0" means own stats only, any other value means all observers,
                // and a failed request also falls back to all observers. With the check disabled,
                // all observers are used without asking the server.
                if (CacheHelper.getCache().getAppInfo().ifRegisterCheck()) {
                    WelfateApi.api.getReportCheck(context, "register", "", new WelfareController.ResultCallback<ReportJudgeBean>() {
                        @Override
                        public void onSuccess(ReportJudgeBean data) {
                            if (data.report.equals("0")) {
                                reportRegisterData(context, uid, uname, regType, true);
                            } else {
                                reportRegisterData(context, uid, uname, regType, false);
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {
                            reportRegisterData(context, uid, uname, regType, false);
                        }
                    });
                } else {
                    reportRegisterData(context, uid, uname, regType, false);
                }

            }
        });

    }

    /**
     * 支付事件
     */
    public void onPaymentSuccess(final Context context, final String uid, final String uname, final OrderInfo orderInfo, final GameRoleInfo gameRoleInfo, final boolean onlyThird) {

        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // Resets the reported amount to the real amount before any server adjustment, so
                // each call starts from the real figure even if the same OrderInfo was reported
                // before.
                orderInfo.setReportAmount(orderInfo.getAmount());
                if (CacheHelper.getCache().getAppInfo().ifPayCheck()) {
                    // The order amount is sent to the server as a string built by concatenation,
                    // along with the "pay" check type.
                    WelfateApi.api.getReportCheck(context, "pay", orderInfo.getAmount() + "", new WelfareController.ResultCallback<ReportJudgeBean>() {
                        @Override
                        public void onSuccess(ReportJudgeBean data) {
                            // A report value of "0" sends the payment to YXKJ observers only, and
                            // reportAmount stays equal to the real amount.
                            if (data.report.equals("0")) {
                                reportPayDataOnlyCPS(context, uid, uname, orderInfo, gameRoleInfo, onlyThird, data);
                            } else {
                                try {
                                    // Any other report value replaces reportAmount with the
                                    // server's pay_money before reporting to all observers. For
                                    // example, amount 30 and pay_money "6" give reportAmount 6. If
                                    // pay_money cannot be parsed, the exception is swallowed and
                                    // the real amount set above is kept.
                                    double payMoney = Double.parseDouble(data.reportData.pay_money);
                                    orderInfo.setReportAmount(payMoney);
                                } catch (Exception ignored) {
                                }
                                reportPayData(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String msg) {
                            // A failed check still reports the payment to all observers with the
                            // unadjusted amount.
                            reportPayData(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
                        }
                    });
                } else {
                    reportPayData(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
                }
            }
        });


    }

    /**
     * 支付事件
     *
     * @param uid          平台用户ID
     * @param uname        用户昵称
     * @param orderInfo    订单信息
     * @param gameRoleInfo 游戏角色信息
     */
    public void reportPayData(final Context context, final String uid, final String uname, final OrderInfo orderInfo, final GameRoleInfo gameRoleInfo, final boolean onlyThird) {
        // orderInfo and gameRoleInfo must be non-null: their toString calls in these logs run on
        // the caller's thread before anything is queued.
        LogUtils.i("onPaymentSuccess-->" + "uid--" + uid);
        LogUtils.i("onPaymentSuccess-->" + "uname--" + uname);
        LogUtils.i("onPaymentSuccess-->" + "orderInfo--" + orderInfo.toString());
        LogUtils.i("onPaymentSuccess-->" + "gameRoleInfo--" + gameRoleInfo.toString());

        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // Whether third-party observers use reportAmount or the original amount, and what
                // they do with onlyThird, is decided inside each observer.
                analysisSubject.onPaymentSuccess(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
            }
        });

    }

    /**
     * 支付事件，只上报给自有统计
     *
     * @param uid          平台用户ID
     * @param uname        用户昵称
     * @param orderInfo    订单信息
     * @param gameRoleInfo 游戏角色信息
     */
    public void reportPayDataOnlyCPS(final Context context, final String uid, final String uname, final OrderInfo orderInfo, final GameRoleInfo gameRoleInfo, final boolean onlyThird, final ReportJudgeBean data) {
        // Same non-null requirement as reportPayData, since toString is called here before
        // dispatch.
        LogUtils.i("onPaymentSuccess OnlyCPS-->" + "uid--" + uid);
        LogUtils.i("onPaymentSuccess OnlyCPS-->" + "uname--" + uname);
        LogUtils.i("onPaymentSuccess OnlyCPS-->" + "orderInfo--" + orderInfo.toString());
        LogUtils.i("onPaymentSuccess OnlyCPS-->" + "gameRoleInfo--" + gameRoleInfo.toString());

        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                // Mirrors the own-only register path: only YXKJ observers receive the payment, and
                // every other observer is just logged.
                for (IBaseAnalysisObserver observer : ((AnalysisSubject) analysisSubject).getList()) {
                    if (observer instanceof YXKJAnalysisObserver) {
                        observer.onPaymentSuccess(context, uid, uname, orderInfo, gameRoleInfo, onlyThird);
                    } else {
                        LogUtils.i("支付事件不上报第三方渠道");
                    }
                }
            }
        });
    }


    /**
     * 创建角色或者角色升级
     *
     * @param uid          平台用户ID
     * @param uname        用户昵称
     * @param sid          区服ID
     * @param roleID       角色ID
     * @param roleName     角色名称
     * @param level        角色等级
     * @param vipLevel     vip等级
     * @param gameRoleInfo 游戏角色信息
     */
    public void onPlayerInfoChange(final Context context, final String uid, final String uname, final String sid, final String roleID, final String roleName, final int level, final String score, final int vipLevel, final GameRoleInfo gameRoleInfo) {
        // gameRoleInfo is dereferenced here on the caller's thread, so a null value fails before
        // the event is queued. The separate role fields are passed to observers alongside the full
        // GameRoleInfo.
        LogUtils.i("onPlayerInfoChange-->" + "gameRoleInfo--" + gameRoleInfo.toString());
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onPlayerInfoChange(context, uid, uname, sid, roleID, roleName, level, score, vipLevel, gameRoleInfo);
            }
        });
    }

    /**
     * 登出事件
     */
    public void onLogout(final String uid, final String uname) {
        // Unlike the other account events, logout carries no Context, so observers only get the
        // uid and name.
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onLogout(uid, uname);
            }
        });
    }


    /**
     * 退出app
     *
     * @param uid   平台用户ID
     * @param uname 用户昵称
     */
    public void onExitApp(final Context context, final String uid, final String uname) {
        // Queued like the other account events. A task still waiting in the pool may not run if
        // the process ends during app exit.
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.onExitApp(context, uid, uname);
            }
        });
    }

    /**
     * 事件上报 覆盖方法
     *
     * @param eventKey    自定义事件名
     */
    public void onEventReport(final String eventKey) {
        // Name-only custom event for all observers. The overload below adds a uid and JSON
        // parameters.
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.eventReport(eventKey);
            }
        });
    }

    /**
     * 事件上报 覆盖方法
     *
     * @param uid    平台用户ID
     * @param eventKey    自定义事件名
     * @param eventValue  事件参数
     */
    public void onEventReport(final String uid,final String eventKey, final JSONObject eventValue) {
        // eventValue is captured by reference, so changes the caller makes to the JSONObject
        // before the pool runs this task are what observers see.
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                analysisSubject.eventReport(uid,eventKey, eventValue);
            }
        });
    }
}
