/*
 * Runs phone-number one-click login and registration through the UMVerifyHelper SDK for the game's
 * H5 SDK. initSDK must run first: it sets up the SDK and registers the token and click listeners,
 * and openOneClickLoginPage then builds the auth page and asks for a token. A token goes to the
 * server for login. A failure code 114 from that login leads to phone registration, and some cases
 * go to the real-name ID page. After login or registration the credentials are saved and the user
 * info is fetched before the game is told. Every step reads the current activity from CacheHelper.
 * The listener field decides whether failures open the register page or leave the next step to the
 * caller's onFinish.
 */
package com.lanrenia.welfareh5sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.umverify.view.UMAuthUIConfig;
import com.lanrenia.welfareh5sdk.api.WelfareH5SDK;
import com.lanrenia.welfareh5sdk.data.LoginBean;
import com.lanrenia.welfareh5sdk.data.SDKConfig;
import com.lanrenia.welfareh5sdk.data.http.LoginResult;
import com.lanrenia.welfareh5sdk.data.http.UserInfo;
import com.lanrenia.welfareh5sdk.listener.YXNotifier;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 友盟号码验证登陆助手类
 */
public class UmengVerifyHelper {

    private final String TAG = this.getClass().getSimpleName();
    private static volatile UmengVerifyHelper INSTANCE;
    /**
     * Makes the network calls for one-click login, phone registration and user-info lookup; each
     * result comes back through a ResultCallback.
     */
    protected WelfareController controller = new WelfareController();
    //FORMTAG为判断一键注册需要跳转的页面，支持跳转到一键登陆或创建账号的界面；
    public static final String ONECLICKLOGIN = "ONECLICKLOGIN", ONECLICKREGISTER = "ONECLICKREGISTER";
    /**
     * The extra keys under which openIDVerifyPage hands the phone and token to the ID page.
     */
    public static final String PHONE = "PHONE", UMTOKEN = "UMTOKEN";

    /**
     * Lazily creates the one shared helper, so the SDK handle, the listener and the controller are
     * shared by every caller.
     */
    public static UmengVerifyHelper getInstance() {
        if (INSTANCE == null) {
            // Double-checked creation; INSTANCE is volatile so a second thread never sees a
            // half-built helper.
            synchronized (UmengVerifyHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UmengVerifyHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 友盟预初始化
     */
    public void preInit(Application application, String umAppKey, String channel) {
        // Takes the app key and channel from the caller, while initSDK reads the key from
        // SDKConfig and the channel from AnalysisHelper.
        LogUtils.d(TAG, "preInit() umAppKey = [" + umAppKey + "], channel = [" + channel + "]");
        UMConfigure.preInit(application, umAppKey, channel);
    }

    /**
     * Set only by initSDK. Every public method except preInit and onDestroy dereferences it, so
     * initSDK must run first.
     */
    private UMVerifyHelper mAuthHelper;

    /**
     * 友盟号码验证初始化
     */
    public void initSDK(Context context) {
        LogUtils.d(TAG, "initSDK() called");
        // The last argument is an empty string, and the device type is fixed to phone.
        UMConfigure.init(context, SDKConfig.getConfig().getUmAppKey(),AnalysisHelper.getInstance().getChannelID(context), UMConfigure.DEVICE_TYPE_PHONE, "");
        // This token listener handles every getLoginToken result. 600001 means the auth page was
        // shown, 600000 carries a token for server login, and onTokenFailed sorts the failure
        // codes.
        mAuthHelper = UMVerifyHelper.getInstance(context, new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                LogUtils.d(TAG, "onTokenSuccess: " + s);
                try {
                    UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                    if ("600001".equals(tokenRet.getCode())) {
                        LogUtils.d(TAG, "唤起授权页成功：" + s);
                        // The result callback is not assumed to run on the main thread, so the
                        // permission request is posted to the current activity's UI thread.
                        CacheHelper.getCache().getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WelfareH5SDK.getSDK().requestDevicePermission(()-> {
                                    //首次弹出一键登陆界面时上报
                                    if(CacheHelper.getCache().getFirstOpenGame()&& (!CacheHelper.getCache().getFirstShowOneClickLoginUi())) {
                                        AnalysisHelper.getInstance().onEventReport("tczcym");
                                        CacheHelper.getCache().setFirstShowOneClickLoginUi(true);
                                    }
                                });
                            }
                        });
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        loginVerify(tokenRet.getToken());
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onTokenFailed(String s) {
                LogUtils.e(TAG, "onTokenFailed: " + s);
                try {
                    UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                    if ("700000".equals(tokenRet.getCode())) {
                        //"获取token失败,更换登录方式"
                        switchRegisterPage();
                        closeOneClickLoginPage(false);
                    } else if ("700001".equals(tokenRet.getCode())) {
                        //"用户点击切换其他登录方式"，由点击监听处理
                    } else {
                        // With a listener set, switchRegisterPage does nothing, so in that case
                        // the caller's onFinish decides what comes next.
                        closeOneClickLoginPage(true);
                        // 其他失败原因，切换到注册页
                        switchRegisterPage();
                        showToast("获取手机号失败，请选择其他登录方式\n" + tokenRet.getCode());
                    }
                } catch (Exception e) {
                    // A result string that cannot be parsed is treated as a failure, but the page
                    // closes without onFinish.
                    closeOneClickLoginPage(false);
                    switchRegisterPage();
                    showToast("获取手机号失败，请选择其他登录方式\n" + e.getMessage());
                    e.printStackTrace();
                }

            }
        });
        mAuthHelper.setLoggerEnable(LogUtils.getLogSwitch());
        mAuthHelper.setAuthSDKInfo(SDKConfig.getConfig().getUmAppSecret());
        // With false, the back key does not close the auth page on its own, so leaving goes
        // through quitLoginPage in closeOneClickLoginPage.
        mAuthHelper.closeAuthPageReturnBack(false);
        mAuthHelper.keepAuthPageLandscapeFullScreen(true);//固定授权页为全屏
        mAuthHelper.expandAuthPageCheckedScope(false);//checkbox的可点击区域
        // The click listener is registered once here, not each time the page opens, so it stays in
        // place until onDestroy removes it.
        initVerifyClickListener();
    }

    /**
     * Opens RegisterFragment full screen and not cancelable, but only when no listener is set. A
     * caller that passed a listener gets onFinish instead of a page swap.
     */
    private void switchRegisterPage() {
        if (umengVerifyListener != null) return;
        Intent intent = new Intent(CacheHelper.getCache().getCurrentActivity(), SDKActivity.class);
        intent.putExtra("fragment_tag", "RegisterFragment");
        intent.putExtra("cancelable", false);
        intent.putExtra("is_fullscreen", true);

        CacheHelper.getCache().getCurrentActivity().startActivity(intent);
    }

    private void openPolicyUrl(String title,String url) {
        Intent intent = new Intent(CacheHelper.getCache().getCurrentActivity(), SDKActivity.class);
        intent.putExtra("fragment_tag", "WebPopupFragment");
        intent.putExtra("cancelable", true);
        intent.putExtra("is_fullscreen", true);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        CacheHelper.getCache().getCurrentActivity().startActivity(intent);
    }

    /**
     * 配置授权页
     */
    private void initVerifyUI() {
        // Masks uiMode with UI_MODE_NIGHT_MASK. When the result equals UI_MODE_NIGHT_YES, the
        // number, switch and policy text use opaque grey 0xff999999; otherwise they use opaque
        // black 0xff000000.
        boolean isDarkMode = (RUtil.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        int textColor = isDarkMode ? 0xff999999 : 0xff000000;

        LogUtils.i("initVerifyUI====" + isDarkMode);

        Activity currentActivity = CacheHelper.getCache().getCurrentActivity();
        // The current activity's requested orientation is passed on, so the auth page opens in the
        // same orientation as the game.
        int ori = currentActivity.getRequestedOrientation();

        // Vertical offsets grow down the 304-high dialog: logo at 0, number at 56, slogan at 88,
        // login button from 110 to 150 (height 40), switch text at 158, privacy line at 190.
        // Changing one offset may need the ones below it moved too.
        UMAuthUIConfig.Builder builder = new UMAuthUIConfig.Builder()
                .setScreenOrientation(ori)
                .setAppPrivacyOne("《用户服务协议及隐私保护政策》",CacheHelper.getCache().getAppInfo().getPolicy_url())
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setNavTextColor(currentActivity.getResources().getColor(RUtil.color("sdk7477_oneclick_login_title_color")))  //导航栏文字颜色
                .setNavText("")                          //导航栏文字内容
                .setLogoOffsetY(0)                       //logo 纵向偏移量
                .setLogoImgPath("sdk7477_oneclick_user_icon")              //设置logo 图片的路径
                .setLogoHeight(56)                       //设置logo 图片的高度
                .setLogoWidth(56)                        //设置logo 图片的宽度
                .setLogoScaleType(ImageView.ScaleType.FIT_CENTER) //logo图片缩放模式
                .setNumFieldOffsetY(56)                 //认证号码纵向偏移量
                .setNumberSize(18)                       //认证号码字体大小
                .setNumberColor(textColor)                   //认证号码字体颜色
                .setSloganOffsetY(88)                    //标语纵向偏移量
                .setSloganTextSize(12)                   //标语字体大小
                .setLogBtnOffsetY(110)                   //登录按钮纵向偏移量
                .setLogBtnHeight(40)                     //登录按钮高度
                .setLogBtnWidth(255)                     //登录按钮宽度
                .setLogBtnText("本机号码一键登录")                 //登录按钮文字
                .setLogBtnBackgroundPath("oneclick_login_btn_bg")         //登录按钮背景框
                .setSwitchOffsetY(158)
                .setSwitchAccText("其他方式登录")
                .setPrivacyOffsetY(190)
                .setSwitchAccTextColor(textColor)
                .setDialogHeight(304)
                .setDialogWidth(315)
                .setPrivacyBefore("同意")
                .setAppPrivacyColor(textColor,textColor)
                .setUncheckedImgPath("sdk7477_ic_protocol_unchecked")
                .setCheckedImgPath("sdk7477_ic_protocol_checked")
                .setNavReturnImgPath("close_btn_oneclick_login")
                .setPageBackgroundDrawable(currentActivity.getDrawable(RUtil.drawable("sdk7477_display_bg")));
        // The config is rebuilt on every openOneClickLoginPage call, so dark mode, orientation and
        // the policy URL are read fresh each time.
        mAuthHelper.setAuthUIConfig(builder.create());
    }

    /**
     * 登录点击事件监听
     */
    private void initVerifyClickListener() {
        // Only two codes act. 700001 opens the register page and closes without onFinish. 700004
        // only logs the clicked policy's name and url. If jsonObj is empty, jsonObject stays null
        // and 700004 returns early. A JSONException from bad JSON or a missing key is dropped
        // silently.
        mAuthHelper.setUIClickListener(new UMAuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                LogUtils.d(TAG, "onClick() called with: code = [" + code + "], jsonString = [" + jsonObj + "]");
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                    switch (code) {
                        case "700001":
                            //切换到其他方式登陆
                            switchRegisterPage();
                            closeOneClickLoginPage(false);
                            break;
                        case "700004":
                            //点击协议
                            if (jsonObject == null) {
                                return;
                            }
                            LogUtils.e(TAG, "点击协议，name: " + jsonObject.getString("name") + ", url: " + jsonObject.getString("url"));
                            break;
                        default:
                            break;
                    }

                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * Sends the SDK token to the server. On success it continues as a "login". On code 114 the
     * failure message is passed on as the phone number for registration. Any other failure is
     * reported to the game and toasted, and only the loading spinner is hidden, so the auth page
     * stays open for a retry.
     */
    private void loginVerify(String token) {
        controller.umengOneClickLogin(CacheHelper.getCache().getCurrentActivity(), token, new WelfareController.ResultCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult data) {
                loginSuccess(data, token, "login");
            }

            @Override
            public void onFailed(int code, String message) {
                if (code == 114) {
                    gotoPhoneLogin(message, token);
                } else {
                    GameHelper.getGameHelper().loginFailed(message);
                    showToast(message);
                    mAuthHelper.hideLoginLoading();
                }
            }
        });
    }

    /**
     * When the register real-name switch is on, the auth page closes with onFinish and the ID page
     * opens in ONECLICKREGISTER mode with the token and phone. Otherwise registration goes ahead
     * at once with an empty ID card and name.
     */
    private void gotoPhoneLogin(String phoneNumber, String token) {
        if (CacheHelper.getCache().getSwitchBean().isRegster_fcm()) {
            closeOneClickLoginPage(true);
            openIDVerifyPage(ONECLICKREGISTER, token, phoneNumber);
        } else {
            phoneRegister(phoneNumber, token, "", "");
        }
    }

    /**
     * The controller takes realName before idCard, the opposite of this method's parameter order.
     * Success continues as a "register". Failure reports to the game, toasts, tries the register
     * page and closes with onFinish.
     */
    private void phoneRegister(String phoneNumber, String token, String idCard, String realName) {
        controller.phoneRegIdentify(CacheHelper.getCache().getCurrentActivity(), phoneNumber, token, realName, idCard, new WelfareController.ResultCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult data) {
                loginSuccess(data, token, "register");
            }

            @Override
            public void onFailed(int code, String message) {
                GameHelper.getGameHelper().loginFailed(message);
                showToast(message);
                switchRegisterPage();
                closeOneClickLoginPage(true);
            }
        });
    }

    /**
     * For "login", when the login real-name switch is on and the user has no id_card, the
     * LoginBean is cached but the game is not told; the ID page opens in ONECLICKLOGIN mode with
     * an empty phone instead. Every other case goes to getUserInfoSuccess. Either way the page
     * then closes with onFinish.
     */
    private void getUserInfo(LoginResult loginResult, String token, String type) {
        controller.getUserInfo(CacheHelper.getCache().getCurrentActivity(), new WelfareController.ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                CacheHelper.getCache().setmUserInfo(data);
                if (type.equals("login")) {
                    if (CacheHelper.getCache().getSwitchBean().isLogin_fcm() && TextUtils.isEmpty(data.id_card)) {
                        LoginBean loginbean = new LoginBean();
                        loginbean.setAuth(loginResult.token);
                        loginbean.setUsername(loginResult.username);
                        // cp_uid wins when it is non-empty. For example, cp_uid "" and uid "42"
                        // give "42", while cp_uid "abc" gives "abc".
                        loginbean.setUid(TextUtils.isEmpty(loginResult.cp_uid) ? loginResult.uid : loginResult.cp_uid);
                        CacheHelper.getCache().setCpLoginBean(loginbean);
                        openIDVerifyPage(ONECLICKLOGIN, token, "");
                    } else {
                        getUserInfoSuccess(loginResult);
                    }
                } else {
                    getUserInfoSuccess(loginResult);
                }
                closeOneClickLoginPage(true);
            }

            @Override
            public void onFailed(int code, String message) {
                showToast("message:" + message);
                switchRegisterPage();
                closeOneClickLoginPage(false);
            }
        });
    }

    /**
     * FORMTAG tells the ID page which flow to finish: ONECLICKLOGIN or ONECLICKREGISTER. The token
     * and phone travel under the UMTOKEN and PHONE keys, and the phone is empty in the login flow.
     */
    private void openIDVerifyPage(String tag, String umToken, String phone) {
        Intent intent = new Intent(CacheHelper.getCache().getCurrentActivity(), SDKActivity.class);
        intent.putExtra("fragment_tag", "IDVerifyFragment");
        intent.putExtra("FORMTAG", tag);
        intent.putExtra(UMTOKEN, umToken);
        intent.putExtra(PHONE, phone);
        intent.putExtra("cancelable", false);
        intent.putExtra("is_fullscreen", true);
        CacheHelper.getCache().getCurrentActivity().startActivity(intent);
    }

    /**
     * Runs on the UI thread. It hides the spinner, quits the auth page and clears the listener, so
     * the next openOneClickLoginPage starts without a listener left over from before.
     */
    private void closeOneClickLoginPage() {
        CacheHelper.getCache().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAuthHelper.hideLoginLoading();
                mAuthHelper.quitLoginPage();
                umengVerifyListener = null;
            }
        });
    }

    /**
     * onFinish fires only when isFinish is true and a listener is set; both branches then close
     * the page. Because the listener is cleared inside a posted Runnable, onFinish is called
     * before it is nulled.
     */
    private void closeOneClickLoginPage(boolean isFinish) {
        if (isFinish && umengVerifyListener != null) {
            umengVerifyListener.onFinish();
            closeOneClickLoginPage();
        } else {
            closeOneClickLoginPage();
        }
    }

    /**
     * Builds the game-facing LoginBean from the server result, caches it, and is the only step
     * here that calls GameHelper.loginSuccess.
     */
    private void getUserInfoSuccess(LoginResult loginResult) {
        //登录成功
        LoginBean loginbean = new LoginBean();
        loginbean.setAuth(loginResult.token);
        loginbean.setUsername(loginResult.username);
        loginbean.setUid(TextUtils.isEmpty(loginResult.cp_uid) ? loginResult.uid : loginResult.cp_uid);
        CacheHelper.getCache().setCpLoginBean(loginbean);
        GameHelper.getGameHelper().loginSuccess(CacheHelper.getCache().getCurrentActivity(), loginbean);
    }

    /**
     * Saves the token, uid and username to SPUtil and marks that a one-click login succeeded. It
     * mirrors them in the cache, sets REGISTER_ONECLICK or LOGIN by type, and only then calls
     * getUserInfo, which is given no token of its own.
     */
    private void loginSuccess(LoginResult loginResult, String token, String type) {
        //保存游戏账号登录状态
        SPUtil.save(CacheHelper.getCache().getCurrentActivity(), "h5sdk_token", loginResult.token);
        SPUtil.save(CacheHelper.getCache().getCurrentActivity(), "h5sdk_uid", loginResult.uid);
        SPUtil.save(CacheHelper.getCache().getCurrentActivity(), "h5sdk_username", loginResult.username);
        SPUtil.save(CacheHelper.getCache().getCurrentActivity(), "UM_ONECLICK_LOGIN_SUCCESS", true);

        CacheHelper.getCache().setToken(loginResult.token);
        CacheHelper.getCache().setUid(loginResult.uid);
        CacheHelper.getCache().setUserName(loginResult.username);

        if (type.equals("register")) {
            CacheHelper.getCache().setLoginStatus(CacheHelper.LoginStatus.REGISTER_ONECLICK);
        } else {
            CacheHelper.getCache().setLoginStatus(CacheHelper.LoginStatus.LOGIN);
        }

        getUserInfo(loginResult, token, type);
    }

    /**
     * Passes the check type straight to the SDK; mAuthHelper must already be set by initSDK.
     */
    public void checkEnvAvailable(int type) {
        mAuthHelper.checkEnvAvailable(type);
    }

    public void openOneClickLoginPage(Context context, UmengVerifyListener umengVerifyListener) {
        // Sets the listener before requesting the token, then requests it with a 5000 timeout, and
        // sends the show event right after the request, not when the page actually appears.
        LogUtils.d(TAG, "getLoginToken() called with: context = [" + context + "]");
        //配置授权页
        initVerifyUI();
        // Set before the request starts. Callbacks read this field when they run, and whether it is
        // set decides if the register page opens and if onFinish fires.
        this.umengVerifyListener = umengVerifyListener;
        //唤起授权页
        mAuthHelper.getLoginToken(context, 5000);
        YXNotifier.getInstance().getEventNotifier().onShowOneClickLoginUi();
    }

    private void setFullscreen() {
        Activity currentActivity = CacheHelper.getCache().getCurrentActivity();
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        View decorView = currentActivity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(flag);
        WindowManager.LayoutParams lp = currentActivity.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        currentActivity.getWindow().setAttributes(lp);
    }

    /**
     * 加速授权页
     */
    public void accelerateLoginPage(int timeout, UMPreLoginResultListener umPreLoginResultListener) {
        // The pre-login listener is released after either outcome; the result is logged and handed
        // to the caller's listener.
        mAuthHelper.accelerateLoginPage(timeout, new UMPreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                LogUtils.d(TAG, "accelerateVerify：" + vendor);
                // The pre-login listener is released before the caller is notified, whichever way
                // the request ends.
                mAuthHelper.releasePreLoginResultListener();
                // The caller's listener may be null; the result is then only logged.
                if (umPreLoginResultListener != null) {
                    umPreLoginResultListener.onTokenSuccess(vendor);
                }
            }

            @Override
            public void onTokenFailed(String npv, String errorMsg) {
                LogUtils.d(TAG, "accelerateVerify：" + npv + "， " + errorMsg);
                mAuthHelper.releasePreLoginResultListener();
                if (umPreLoginResultListener != null) {
                    umPreLoginResultListener.onTokenFailed(npv, errorMsg);
                }
            }

        });
    }

    /**
     * Passes the SDK's answer through unchanged; this needs initSDK to have run.
     */
    public String getCurrentCarrierName() {
        return mAuthHelper.getCurrentCarrierName();
    }

    /**
     * The null guard lets this run even if initSDK never ran. It unhooks both listeners and
     * removes registered views, but it keeps mAuthHelper, so a later openOneClickLoginPage would
     * run without the click listener.
     */
    public void onDestroy() {
        if (mAuthHelper == null) {
            return;
        }
        mAuthHelper.releasePreLoginResultListener();
        mAuthHelper.setAuthListener(null);
        mAuthHelper.setUIClickListener(null);
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removeAuthRegisterXmlConfig();
    }

    /**
     * Posts to the UI thread so network and SDK callbacks can call it directly; the toast uses the
     * current activity as its context.
     */
    protected void showToast(String message) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CacheHelper.getCache().getCurrentActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds the caller's listener for one auth page session. It is set in openOneClickLoginPage
     * and cleared when the page closes. While it is non-null, switchRegisterPage does nothing.
     */
    private UmengVerifyListener umengVerifyListener;

    /**
     * onFinish fires when the session ends through closeOneClickLoginPage(true): after a finished
     * login, when registration moves to the ID page, or on a failure that closes with finish.
     */
    public interface UmengVerifyListener {
        void onFinish();
    }


}
