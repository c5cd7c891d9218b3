/*
 * Reads the click ID from GDTAction when the launcher is created, saves it through SPUtil under
 * CLICK_ID and passes it to AnalyAgent.setClickId. Every other callback is empty.
 */
package com.lanrenia.welfareh5sdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qq.gdt.action.GDTAction;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.welfareh5sdk.data.AppInitParams;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.SPUtil;

import org.json.JSONObject;

/**
 * description: 广点通api  click_id 反馈
 */
public class GDTApiClickAnalysisObserver implements IBaseAnalysisObserver {


    /**
     * Needs no init parameters; the click ID is fetched later, in onLauncherCreate, once a context
     * is available.
     */
    @Override
    public void onApplicationCreate(Application application, AppInitParams appInitParams) {

    }

    @Override
    public void onLauncherCreate(Context context) {
        // Runs on every launcher creation, so the stored CLICK_ID and the value given to
        // AnalyAgent are replaced each time with whatever GDTAction returns then. No check is made
        // on the value before it is saved.
        String clickID = GDTAction.getClickID(context);
        LogUtils.d("initGdtApiClickAnalysis getClickID: "+clickID);
        SPUtil.save(context,"CLICK_ID",clickID);
        AnalyAgent.setClickId(context,clickID);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onFragmentResume(Context context, String pageName) {

    }

    @Override
    public void onFragmentPause(Context context, String pageName) {

    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onAccountLogin(Context context, String uid, String uname) {

    }

    @Override
    public void onLoginByPhone(Context context, String uid, String uname) {

    }

    @Override
    public void onRegister(Context context, String uid, String uname, String regType) {

    }

    @Override
    public void onPaymentSuccess(Context context, String uid, String uname, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird) {

    }

    @Override
    public void onPlayerInfoChange(Context context,String uid,String uname,String serverID,  String gameRoleID, String gameRoleName, int gameRoleLevel, String score, int vipLevel, GameRoleInfo gameRoleInfo) {

    }

    @Override
    public void onLogout(String uid, String uname) {

    }

    @Override
    public void onExitApp(Context context, String uid, String uname) {

    }

    @Override
    public void eventReport(String eventName) {

    }

    @Override
    public void eventReport(String uid, String eventName, JSONObject data) {

    }
}
