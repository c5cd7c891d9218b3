/*
 * Connects a Cocos2d-x game's script side to a native account and payment SDK inside one activity.
 * Lifecycle callbacks are passed on to the SDK, and Init registers listeners whose results go back
 * to the script as calls such as window.loginResultCall, built with escaped string arguments and
 * run on the GL thread by JavaCallJs. Static methods start SDK actions (init, login, pay, account
 * switch, exit, role reports) through the activity stored in mActivity, so Init must run before
 * any of them. Role reports share the static server, party and level fields, and type-2 reports
 * advance the level.
 */
package com.cocos.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrenia.welfareh5sdk.api.WelfareH5SDK;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.LoginBean;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.listener.ExitNotifier;
import com.lanrenia.welfareh5sdk.listener.InitListener;
import com.lanrenia.welfareh5sdk.listener.LoginNotifier;
import com.lanrenia.welfareh5sdk.listener.LogoutNotifier;
import com.lanrenia.welfareh5sdk.listener.PayNotifier;
import com.lanrenia.welfareh5sdk.listener.YXNotifier;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class CocosToNative extends Cocos2dxActivity {
    /**
     * Set by Init, and every static action reads it, so calling one of them before onCreate has
     * run throws a NullPointerException.
     */
    private static Activity mActivity;

    /**
     * These values go into every role report, and only level changes, only inside reportRoleData.
     */
    private static String partname = "丐帮";
    private static String server_id = "1";
    private static String server_name = "星火服务器";
    private static int level = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the result listeners as soon as the activity exists, before the script side
        // can start any SDK action.
        Init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle step reaches the SDK only after the superclass has handled it.
        WelfareH5SDK.getSDK().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WelfareH5SDK.getSDK().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WelfareH5SDK.getSDK().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the SDK whatever its request code.
        WelfareH5SDK.getSDK().onActivityResult(requestCode, resultCode, data);
    }

    public void Init() {
        mActivity = this;
        //设置登录监听器
        YXNotifier.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                // uid and username are escaped because they sit inside single-quoted JavaScript
                // literals, while a failed login reports only false.
                JavaCallJs("window.loginResultCall(true,'" + escapeJs(loginBean.getUid()) + "','" + escapeJs(loginBean.getUsername()) + "')");
            }

            @Override
            public void onFailed(String msg) {
                JavaCallJs("window.loginResultCall(false)");
            }
        });

        //设置支付监听器
        YXNotifier.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderNo, String extrasParam, String cporderNo) {
                //支付成功
                Log.i("setPayNotifier", "onSuccess: " + orderNo + " " + extrasParam + " " + cporderNo);
                // Result code 0 carries all three order values, but cancel (1) and failure (2)
                // each send a single argument.
                JavaCallJs("window.payResultCall(0,'" + escapeJs(orderNo) + "','" + escapeJs(extrasParam) + "','" + escapeJs(cporderNo) + "')");
            }

            @Override
            public void onCancel(String s) {
                //支付取消
                Log.i("setPayNotifier", "onCancel: " + s);
                JavaCallJs("window.payResultCall(1,'" + escapeJs(s) + "')");
            }

            @Override
            public void onFailed(String orderNo, String extrasParam, String cporderNo) {
                //支付失败
                Log.i("setPayNotifier", "onFailed: " + orderNo + " " + extrasParam + " " + cporderNo);
                JavaCallJs("window.payResultCall(2,'" + escapeJs(orderNo) + "')");
            }
        });

        //设置登出监听器
        YXNotifier.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                //退出
                JavaCallJs("window.logoutResultCall(true)");
            }

            @Override
            public void onFailed(String msg) {
                //退出失败
                JavaCallJs("window.logoutResultCall(false)");
            }
        });
        // A confirmed exit becomes exitResultCall(true) and a cancelled exit becomes
        // exitResultCall(false).
        YXNotifier.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                //退出游戏
                JavaCallJs("window.exitResultCall(true)");

            }

            @Override
            public void onCancel() {
                //取消退出
                JavaCallJs("window.exitResultCall(false)");

            }
        });
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // A null value becomes the text null, so inside the quotes the script gets the string
        // 'null' and not a JavaScript null.
        if (value == null) {
            return "null";
        }
        // Backslashes are replaced first so that the backslashes added for quotes are not doubled
        // again, for example O'Neil becomes O\'Neil. Line and paragraph separators are escaped
        // because they would end a JavaScript string literal.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    public static void JavaCallJs(final String script) {
        Log.i("CocosToNative", "JavaCallJs: " + script);
        // Evaluation is queued onto the Cocos GL thread, where the script engine runs, instead of
        // running on the thread that called JavaCallJs.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    static public void initApplication() {
        Log.i("CocosToNative", "initApplication: ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // SDK init runs on the UI thread, and its outcome reaches the script only through
                // initResultCall, with the failure code and message written just to the log.
                WelfareH5SDK.getSDK().init(mActivity, new InitListener() {

                    @Override
                    public void onSuccess() {
                        JavaCallJs("window.initResultCall(true)");
                    }

                    @Override
                    public void onFailed(int stateCode, String msg) {
                        Log.i("initApplication", "onFailed: "+stateCode+"======"+msg);
                        JavaCallJs("window.initResultCall(false)");
                    }
                });
            }
        });

    }


    static public void login() {
        WelfareH5SDK.getSDK().login();
    }

    static public void pay(String info, String pay) {

        // Parsing runs on the calling thread, and every key read below must be present, because
        // get returns null for a missing key and the getAs call that follows throws before any
        // payment starts.
        JsonObject roleJson = new JsonParser().parse(info).getAsJsonObject();
        final GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(roleJson.get("serverId").getAsString());
        roleInfo.setServerName(roleJson.get("serverName").getAsString());
        // Both timestamps are the current time in milliseconds and are not taken from the role
        // JSON.
        roleInfo.setServerStartTime("" + System.currentTimeMillis());//时间戳，毫秒
        roleInfo.setGameRoleName(roleJson.get("roleName").getAsString());
        roleInfo.setGameRoleID(roleJson.get("roleid").getAsString());
        roleInfo.setGameRoleLevel(roleJson.get("roleLevel").getAsInt());
        roleInfo.setCreateRoleTime("" + System.currentTimeMillis());//时间戳，毫秒
        roleInfo.setVipLevel(12);


        JsonObject payJson = new JsonParser().parse(pay).getAsJsonObject();
        final OrderInfo orderInfo = new OrderInfo();
        orderInfo.setcPOrderID(payJson.get("cporderId").getAsString());
        orderInfo.setProductID(payJson.get("productId").getAsString());
        orderInfo.setProductName(payJson.get("productName").getAsString());
        orderInfo.setProductDesc(payJson.get("productDesc").getAsString());
        // The item type and the pay channel are fixed values and are not read from the pay JSON.
        orderInfo.setItemTypes("7477");
        // price, rate and amount must be numeric, because getAsInt throws on other values.
        orderInfo.setPrice(payJson.get("price").getAsInt());
        orderInfo.setExchangeRate(payJson.get("rate").getAsInt());
        orderInfo.setAmount(payJson.get("amount").getAsInt());
        orderInfo.setCurrencyCode(payJson.get("currencyCode").getAsString());
        orderInfo.setExtrasParams(payJson.get("extrasParams").getAsString());
        orderInfo.setPayChannel(7477);//7477
        Log.i("pay", "pay: ==============");
        // Only the SDK call is posted to the UI thread, and the role and order objects it captures
        // are already fully built.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WelfareH5SDK.getSDK().pay(mActivity, roleInfo, orderInfo);
            }
        });


    }

    static public void switchAccount() {
        // Uses the stored activity directly, without posting to the UI thread as pay and
        // initApplication do.
        WelfareH5SDK.getSDK().switchAccount(mActivity);
    }

    static public void exit() {
        WelfareH5SDK.getSDK().exit(mActivity);
    }

    static public void reportRoleData(int type, String roleId, String roleName) {
        Log.i("CocosToNative", "reportRoleData: " + type + " " + roleId + " " + roleName);

        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setCurrentFlag(type);
        roleInfo.setPartyName(partname);
        roleInfo.setVipLevel(12);
        roleInfo.setGameRoleID(roleId);
        roleInfo.setGameRoleName(roleName);
        roleInfo.setServerName(server_name);
        roleInfo.setServerStartTime("" + System.currentTimeMillis());//时间戳，毫秒
        roleInfo.setServerID(server_id);
        roleInfo.setGameBalance("0");
        // The level depends on type: 1 reports 1, 3 reports the stored level, and 2 reports the
        // stored level and then increments it, so with level 1 a type-2 report sends 1 and leaves
        // 2 for the next report. Any other type sets no level.
        if (type == 3) {
            roleInfo.setGameRoleLevel(level);
        } else if (type == 1) {
            roleInfo.setGameRoleLevel(1);
        } else if (type == 2) {
            roleInfo.setGameRoleLevel(level++);
        }
        roleInfo.setCreateRoleTime("" + System.currentTimeMillis());//时间戳，毫秒
        WelfareH5SDK.getSDK().reportRoleData(mActivity, roleInfo);
    }
}
