package com.lanrenia.welfareh5sdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.welfareh5sdk.data.AppInitParams;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;

import org.json.JSONObject;

/**
 * description: 分析
 */
public interface IBaseAnalysisObserver {

    /**
     * 初始化
     * @param application 上下文
     * @param appInitParams  参数
     */
    void onApplicationCreate(Application application, AppInitParams appInitParams);

    /**
     * GDTAnalysisObserver reads values set in onApplicationCreate here, so that callback must come
     * first.
     */
    void onLauncherCreate(Context context);

    void onCreate(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onFragmentResume(Context context,String pageName);

    void onFragmentPause(Context context,String pageName);

    void onDestroy(Context context);

    void onActivityResult(Context context,int requestCode, int resultCode, Intent data);

    /**
     * No Context is passed. An implementation needing one must keep it from an earlier callback.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onAccountLogin(Context context, String uid, String uname);

    void onLoginByPhone(Context context, String uid, String uname);

    void onRegister(Context context, String uid, String uname, String regType);

    /**
     *  支付成功
     * @param context
     * @param uid
     * @param uname
     * @param orderInfo
     * @param gameRoleInfo
     * @param onlyThird 为true时只上报给第三方渠道
     */
    void onPaymentSuccess(Context context, String uid, String uname, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird);

    /**
     *
     * @param context
     * @param uid       平台用户ID
     * @param uname     用户昵称
     * @param serverID  游戏 区：如20服
     * @param gameRoleID    角色id
     * @param gameRoleName  角色 名称
     * @param gameRoleLevel   角色 等级
     * @param score
     * @param vipLevel  vip 等级
     * @param gameRoleInfo
     */
    void onPlayerInfoChange(Context context,String uid,String uname,String serverID,String gameRoleID,String gameRoleName,int gameRoleLevel,String score,int vipLevel,GameRoleInfo gameRoleInfo);

    /**
     * Unlike the other account callbacks, this one carries no Context.
     */
    public void onLogout(String uid, String uname);

    /**
     * 退出应用
     * @param context
     * @param uid
     * @param uname
     */
    void onExitApp(Context context, String uid, String uname);

    /**
     * Both eventReport overloads must be implemented. AnalysisSubject forwards each one
     * separately.
     */
    void eventReport(String eventName);

    /**
     * Carries the player's uid and a JSON payload alongside the event name.
     */
    void eventReport(String uid, String eventName, JSONObject data);

}
