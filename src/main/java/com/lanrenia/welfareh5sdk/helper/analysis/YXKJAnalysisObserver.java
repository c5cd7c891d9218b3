/*
 * Passes lifecycle, account, payment, role and custom events straight through to AnalyAgent and
 * keeps no state of its own. AnalyAgent receives the Application in onApplicationCreate; the other
 * methods forward without checking whether that has happened. Payment and role updates both build
 * a RoleInfoBean from gameRoleInfo plus the uid and uname. They pass it along with flat string
 * arguments.
 */
package com.lanrenia.welfareh5sdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.welfareh5sdk.data.AppInitParams;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;

import org.json.JSONObject;

public class YXKJAnalysisObserver implements IBaseAnalysisObserver {

    @Override
    public void onApplicationCreate(Application application, AppInitParams params) {
        AnalyAgent.initApplication(application);
    }

    @Override
    public void onLauncherCreate(Context context) {
    }

    @Override
    public void onResume(Context context) {
        AnalyAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        AnalyAgent.onPause(context);
    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void onAccountLogin(Context context, String uid, String uname) {
        AnalyAgent.onLogin(uid, uname);
    }

    @Override
    public void onLoginByPhone(Context context, String uid, String uname) {
        // Account and phone logins go to separate AnalyAgent methods, each with uid and uname.
        AnalyAgent.onLoginWithPhone(uid, uname);
    }

    @Override
    public void onRegister(Context context, String uid, String uname, String regType) {
        AnalyAgent.onRegister(uid, uname, regType);
    }

    @Override
    public void onPaymentSuccess(Context context, String uid, String uname, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird) {
        // Payments reported only to the third-party channels are not reported to AnalyAgent.
        if (onlyThird) {
            return;
        }
        // gameRoleInfo must not be null here. Its fields fill the bean, and the level int is
        // stored as a string, so 30 becomes "30".
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setCreateRoleTime(gameRoleInfo.getCreateRoleTime());
        roleInfoBean.setRoleId(gameRoleInfo.getGameRoleID());
        roleInfoBean.setRoleLevel(gameRoleInfo.getGameRoleLevel() + "");
        roleInfoBean.setRoleName(gameRoleInfo.getGameRoleName());
        roleInfoBean.setSid(gameRoleInfo.getServerID());
        roleInfoBean.setsName(gameRoleInfo.getServerName());
        roleInfoBean.setsStartTime(gameRoleInfo.getServerStartTime());
        roleInfoBean.setUid(uid);
        roleInfoBean.setUsername(uname);
        // The amount comes from getAmount, not getReportAmount, and string concatenation turns it
        // into text. A null role ID is sent as "" in the flat argument, while the bean keeps the
        // value as gameRoleInfo returns it.
        AnalyAgent.onPayment(uid, uname, orderInfo.getsPOrderID(), orderInfo.getProductID(), orderInfo.getAmount() + "", orderInfo.getCurrencyCode(), gameRoleInfo.getGameRoleID() == null ? "" : gameRoleInfo.getGameRoleID(), gameRoleInfo.getServerID(), roleInfoBean);
    }

    @Override
    public void onPlayerInfoChange(Context context, String uid, String uname, String serverID, String gameRoleID, String gameRoleName, int gameRoleLevel, String score, int vipLevel, GameRoleInfo gameRoleInfo) {
        // A new bean is built on every call, with the same field mapping as in onPaymentSuccess.
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setCreateRoleTime(gameRoleInfo.getCreateRoleTime());
        roleInfoBean.setRoleId(gameRoleInfo.getGameRoleID());
        roleInfoBean.setRoleLevel(gameRoleInfo.getGameRoleLevel() + "");
        roleInfoBean.setRoleName(gameRoleInfo.getGameRoleName());
        roleInfoBean.setSid(gameRoleInfo.getServerID());
        roleInfoBean.setsName(gameRoleInfo.getServerName());
        roleInfoBean.setsStartTime(gameRoleInfo.getServerStartTime());
        roleInfoBean.setUid(uid);
        roleInfoBean.setUsername(uname);
        // The arguments come from the parameters, while the bean comes from gameRoleInfo. The two
        // are not checked to match. Level and vipLevel are sent as strings, e.g. 12 becomes
        // "12".
        AnalyAgent.setGameRoleInfo(uid, uname, serverID, gameRoleID, gameRoleName, gameRoleLevel + "", vipLevel + "", roleInfoBean);
    }

    @Override
    public void onLogout(String uid, String uname) {
        AnalyAgent.onLogout(uid, uname);
    }

    @Override
    public void onExitApp(Context context, String uid, String uname) {
        AnalyAgent.onExitApp(uid, uname);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void eventReport(String uid, String eventName, JSONObject data) {
        // Custom events are forwarded with the uid, name and data exactly as given.
        AnalyAgent.onEventReport(uid, eventName, data);
    }

    @Override
    public void eventReport(String eventName) {
        AnalyAgent.onEventReport(eventName);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onFragmentResume(Context context, String fragmentName) {

    }

    @Override
    public void onFragmentPause(Context context, String fragmentName) {

    }

}
