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

    void onAccountLogin(Context context, String account, String gameServer);

    /**
     * Implementations receive the phone number in a parameter they name account and may store it
     * as the user id.
     */
    void onLoginByPhone(Context context, String phone, String gameServer);

    void onRegister(Context context, String account, String phone, String gameServer);

    /**
     *  支付成功
     * @param context
     * @param userID
     * @param phone
     * @param orderInfo
     * @param gameRoleInfo
     * @param isForeign
     */
    void onPaymentSuccess(Context context, String userID, String phone, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean isForeign);

    /**
     *
     * @param context
     * @param serverID  游戏 区：如20服
     * @param serverName  游戏 区 : 如昂城区
     * @param roleID    角色id
     * @param roleName  角色 名称
     * @param partyID   行会id
     * @param crLevel   角色 等级
     * @param extraInfo
     * @param vipLevel  vip 等级
     * @param gameRoleInfo
     */
    void onPlayerInfoChange(Context context,String serverID,String serverName,String roleID,String roleName,String  partyID,int crLevel,String extraInfo,int vipLevel,GameRoleInfo gameRoleInfo);

    /**
     * Unlike the other account callbacks, this one carries no Context.
     */
    public void onLogout(String account, String gameServer);

    /**
     * 退出应用
     * @param context
     * @param account
     * @param gameServer
     */
    void onExitApp(Context context, String account, String gameServer);

    /**
     * Both eventReport overloads must be implemented. AnalysisSubject forwards each one
     * separately.
     */
    void eventReport(String eventName);

    /**
     * Carries a uuid and JSON payload alongside the event name.
     */
    void eventReport(String uuid, String eventName, JSONObject data);

}
