/*
 * Reports account, payment, role-level and logout events to QiLinTrans as named transactions with
 * small JSON payloads. QiLinTrans is started lazily. The first login, phone login or registration
 * calls startApp, which fetches the OAID and initializes QiLinTrans with the configured app ID and
 * channel, and then uploads that first event after a 6 s delay on the main thread. Payment,
 * role-level and logout events are uploaded only once isInit is true, so any that arrive before a
 * login or registration are dropped. onResume and onDestroy call QiLinTrans without checking
 * isInit.
 */
package com.lanrenia.welfareh5sdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.qilin.trans.QiLinTrans;
import com.iqiyi.qilin.trans.TransParam;
import com.lanrenia.welfareh5sdk.data.AppInitParams;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.data.SDKConfig;
import com.lanrenia.welfareh5sdk.helper.AnalysisHelper;
import com.lanrenia.welfareh5sdk.oaid.AndroidOAIDAPI;
import com.lanrenia.welfareh5sdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class QiLinAnalysisObserver implements IBaseAnalysisObserver {

    /**
     * Turns true at the end of startApp, as soon as the OAID request has been issued, which can be
     * before QiLinTrans.init has run.
     */
    private boolean isInit = false;

    /**
     * Filled from SDKConfig in startApp and read by the init calls inside the OAID callback.
     */
    private String qlAppId="";

    private void startApp(Context context) {
        // Debug logging is on only when the system property debug.logswitch.enable is exactly "1";
        // a missing property returns the default "0", which turns it off.
        boolean debug = getProperty("debug.logswitch.enable", "0").equals("1");
        QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, debug, "");
        qlAppId = String.valueOf(SDKConfig.getConfig().getQlAppID());
        // Init runs inside this callback, so when it happens depends on when AndroidOAIDAPI
        // delivers the result.
        AndroidOAIDAPI.getInstance().getOAID(context, new AndroidOAIDAPI.OAIDCallback() {
            @Override
            public void onResult(String oaid) {
                // A null or empty OAID delays init by 5 s on the main thread and still passes that
                // empty value; a non-empty OAID initializes at once.
                if (TextUtils.isEmpty(oaid)) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            QiLinTrans.init(context, qlAppId, AnalysisHelper.getInstance().getChannelID(context), oaid);
                        }
                    }, 5 * 1000);
                } else {
                    QiLinTrans.init(context, qlAppId, AnalysisHelper.getInstance().getChannelID(context), oaid);
                }
            }
        });
        isInit = true;
    }

    /**
     * Reads an Android system property by calling android.os.SystemProperties.get(key, default)
     * through reflection. Any failure, such as the class or method not being found, is logged and
     * defaultValue is returned; for example, ("debug.logswitch.enable", "0") then returns "0".
     */
    private String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // get is static, so invoke ignores the Class object passed as its receiver.
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            Log.i("SampleSDK", "getProperty exception: " + e.getMessage());
        }
        return value;
    }

    @Override
    public void onApplicationCreate(Application application, AppInitParams params) {

    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onLauncherCreate(Context context) {
    }

    @Override
    public void onResume(Context context) {
        // Runs on every resume, including before startApp has been called.
        QiLinTrans.onResume();
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onDestroy(Context context) {
        QiLinTrans.onDestroy();
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onAccountLogin(Context context, String uid, String uname) {
        // Once started, the event uploads immediately with uid and uname; if building the JSON
        // throws, the event is still sent, without a payload.
        if (isInit) {
            JSONObject params = new JSONObject();
            try {
                params.put("uid", uid);
                params.put("uname", uname);
                QiLinTrans.uploadTrans("account_login", params);
            } catch (JSONException e) {
                QiLinTrans.uploadTrans("account_login");
            }
        } else {
            // The first login starts QiLinTrans, then uploads 6 s later, after the 5 s that init
            // waits when the OAID came back empty.
            startApp(context);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("uid", uid);
                        params.put("uname", uname);
                        QiLinTrans.uploadTrans("account_login", params);
                    } catch (JSONException e) {
                        QiLinTrans.uploadTrans("account_login");
                    }
                }
            }, 6 * 1000);
        }
    }

    @Override
    public void onLoginByPhone(Context context, String uid, String uname) {
        if (isInit) {
            JSONObject params = new JSONObject();
            try {
                params.put("uid", uid);
                params.put("uname", uname);
                QiLinTrans.uploadTrans("phone_login", params);
            } catch (JSONException e) {
                QiLinTrans.uploadTrans("phone_login");
            }
        } else {
            // Follows the same start-then-delay path as account login; the delayed runnable keeps
            // the uid and uname from this call.
            startApp(context);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("uid", uid);
                        params.put("uname", uname);
                        QiLinTrans.uploadTrans("phone_login", params);
                    } catch (JSONException e) {
                        QiLinTrans.uploadTrans("phone_login");
                    }
                }
            }, 6 * 1000);
        }
    }

    @Override
    public void onRegister(Context context, String uid, String uname, String regType) {
        // The branches are in the opposite order from the login methods but behave the same: start
        // and upload after 6 s, or upload at once.
        if (!isInit) {
            // startApp sets isInit before it returns, so an event that follows right after this
            // one takes the immediate path and can upload before this delayed one.
            startApp(context);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("uid", uid);
                        params.put("uname", uname);
                        QiLinTrans.uploadTrans("register", params);
                    } catch (JSONException e) {
                        QiLinTrans.uploadTrans("register");
                    }
                }
            }, 6 * 1000);
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("uid", uid);
                params.put("uname", uname);
                QiLinTrans.uploadTrans("register", params);
            } catch (JSONException e) {
                QiLinTrans.uploadTrans("register");
            }
        }
    }

    @Override
    public void onPaymentSuccess(Context context, String uid, String uname, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird) {
        if (isInit) {
            // Payments have no deferred path, so a purchase made before startApp has run is never
            // uploaded.
            LogUtils.d("QL上报真实金额:" + orderInfo.getReportAmount());
            JSONObject params = new JSONObject();
            try {
                // If put throws JSONException, the purchase event is uploaded without the money
                // field.
                params.put("money", orderInfo.getReportAmount());
                QiLinTrans.uploadTrans("purchase", params);
            } catch (JSONException e) {
                QiLinTrans.uploadTrans("purchase");
            }
        }
    }

    @Override
    public void onPlayerInfoChange(Context context, String uid, String uname, String serverID, String gameRoleID,
                                   String gameRoleName, int gameRoleLevel, String score, int vipLevel,
                                   GameRoleInfo gameRoleInfo) {
        if (isInit) {
            JSONObject params = new JSONObject();
            try {
                params.put("uid", uid);
                // Only uid and level go into role_level; the other role arguments are not sent.
                params.put("level", gameRoleLevel);
                QiLinTrans.uploadTrans("role_level", params);
            } catch (JSONException e) {
                QiLinTrans.uploadTrans("role_level");
            }
        }
    }

    @Override
    public void onLogout(String uid, String uname) {
        if (isInit) {
            JSONObject params = new JSONObject();
            try {
                params.put("uid", uid);
                params.put("uname", uname);
                // Logout does not reset isInit, so later events keep using the immediate path.
                QiLinTrans.uploadTrans("logout", params);
            } catch (JSONException e) {
                QiLinTrans.uploadTrans("logout");
            }
        }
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
    public void eventReport(String uid, String eventName, JSONObject data) {

    }

    @Override
    public void eventReport(String eventName) {

    }

}
