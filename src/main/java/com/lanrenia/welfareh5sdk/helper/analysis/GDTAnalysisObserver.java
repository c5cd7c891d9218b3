/*
 * Reports app start, login, registration, purchase and level events to the GDTAction library.
 * onApplicationCreate keeps the init parameters and saves the action-set ID and app key through
 * SPUtil, so onResume can initialize from the saved values. GDTAction.init runs once per instance,
 * from onLauncherCreate or the first consented resume, tracked by isDoInit. App start goes through
 * gotoReportAppStart, which may first ask the server whether to report. Account, payment and level
 * events are skipped until init has run.
 */
package com.lanrenia.welfareh5sdk.helper.analysis;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.data.AppInitParams;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.data.ReportJudgeBean;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.utils.ChannelUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * description:广点通  分析
 */
public class GDTAnalysisObserver implements IBaseAnalysisObserver {
    /**
     * Set only by onApplicationCreate. onLauncherCreate reads it without a null check, so that
     * dispatch must happen first.
     */
    private AppInitParams params;
    /**
     * Guards GDTAction.init; the login, register, payment and level callbacks return early while
     * it is false.
     */
    private boolean isDoInit = false;

    @Override
    public void onApplicationCreate(Application application, AppInitParams appInitParams) {
        params = appInitParams;
        SPUtil.save(application,"GDTUserActionSetID",params.getGDTUserActionSetID());
        SPUtil.save(application,"GDTAppKey",params.getGDTAppKey());
    }

    @Override
    public void onLauncherCreate(Context context) {
        if (!isDoInit){
            // Unlike onResume, this path does not check the privacy-consent flag.
            GDTAction.init(context,params.getGDTUserActionSetID(), params.getGDTAppKey(), ChannelUtil.getChannel(context));
            isDoInit = true;
        }
        // onUnReport does nothing, so a server answer of "0" suppresses START_APP for this launch.
        gotoReportAppStart(context, new onStartReport() {
            @Override
            public void onReport() {
                GDTAction.logAction("START_APP");
            }

            @Override
            public void onUnReport() {

            }
        });



    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onResume(Context context) {
        // All reporting stops until SPUtil holds true under SP_IS_AGREE_POLICY; the default is
        // false when nothing was saved.
        if (!SPUtil.get(context, "SP_IS_AGREE_POLICY",false)){//隐私未同意
            return;
        }

        if (!isDoInit){
            Log.d("GDTAnalysisObserver", "GDTAction.init");
            // Uses the ID and key saved in onApplicationCreate, or empty strings if they were
            // never saved.
            GDTAction.init(context, SPUtil.get(context,"GDTUserActionSetID",""), SPUtil.get(context,"GDTAppKey",""), ChannelUtil.getChannel(context));
            isDoInit = true;
        }
        if (isDoInit){
            // Runs on every resume, so START_APP can be logged once per resume in addition to the
            // launcher report.
            gotoReportAppStart(context, new onStartReport() {
                @Override
                public void onReport() {
                    reportAppStart(context);
                }

                @Override
                public void onUnReport() {

                }
            });
        }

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
        if (!isDoInit){
            return;
        }
        ActionUtils.onLogin("account_login", true);
        GDTAction.setUserUniqueId(uid);//设置用户ID
    }

    @Override
    public void onLoginByPhone(Context context, String uid, String uname) {
        if (!isDoInit){
            return;
        }
        ActionUtils.onLogin("phone_login", true);
        GDTAction.setUserUniqueId(uid);//设置用户ID
    }

    @Override
    public void onRegister(Context context, String uid, String uname, String regType) {
        if (!isDoInit){
            return;
        }
        ActionUtils.onRegister("account_register", true);
        GDTAction.setUserUniqueId(uid);//设置用户ID
    }

    @Override
    public void onPaymentSuccess(Context context, String uid, String uname, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird) {
        if (!isDoInit){
            return;
        }
        // Amount goes out in cents: a report amount of 12.5 becomes (int) 1250.0 = 1250. The cast
        // truncates, so 0.999 becomes 99. The pay channel becomes a string by concatenation.
        ActionUtils.onPurchase("金币", "金币", "",1, orderInfo.getPayChannel() + "", "CNY",(int) (orderInfo.getReportAmount() * 100), true);
        GDTAction.setUserUniqueId(uid);//设置用户ID
    }

    @Override
    public void onPlayerInfoChange(Context context,String uid,String uname,String serverID, String gameRoleID, String gameRoleName, int gameRoleLevel, String score, int vipLevel, GameRoleInfo gameRoleInfo) {
        if (!isDoInit){
            return;
        }
        ActionUtils.onUpdateLevel(gameRoleLevel);
        GDTAction.setUserUniqueId(uid);//设置用户ID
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

    private void gotoReportAppStart(Context context, onStartReport onStartReport) {
        // The server check applies only when the cached app info enables active checking;
        // otherwise the report callback runs at once.
        if (CacheHelper.getCache().getAppInfo().ifActiveCheck()) {
            WelfateApi.api.getReportCheck(context, "active", "", new WelfareController.ResultCallback<ReportJudgeBean>() {
                @Override
                public void onSuccess(ReportJudgeBean reportJudgeBean) {
                    // Only the exact string "0" suppresses the report; any other value reports.
                    if (reportJudgeBean.report.equals("0")){
                        onStartReport.onUnReport();
                    }else {
                        onStartReport.onReport();
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    // A failed check falls back to reporting, so START_APP is still logged when
                    // the server cannot answer.
                    onStartReport.onReport();
                }
            });
        } else {
            onStartReport.onReport();
        }
    }

    private void reportAppStart(Context context) {
        GDTAction.logAction("START_APP");
    }

    /**
     * Logs START_APP directly when READ_PHONE_STATE is granted, otherwise requests it with code
     * 111. The context must be an Activity for the cast, and Context.checkSelfPermission needs API
     * 23.
     */
    private void checkAndRequestPermission(Context context) {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (lackedPermission.size() == 0) {
            // 权限都已经有了，那么直接调用SDK
            GDTAction.logAction("START_APP");
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 这个触发下次onRequestPermissionsResult
            ActivityCompat.requestPermissions((Activity) context, requestPermissions, 111);
        }
    }

    /**
     * Returns true for an empty array, because no element is DENIED.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Callback pair for gotoReportAppStart; each branch there calls only one of the two.
     */
    private interface onStartReport{
        void onReport();
        void onUnReport();
    }
}
