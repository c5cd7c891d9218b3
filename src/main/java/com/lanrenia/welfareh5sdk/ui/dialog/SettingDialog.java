/*
 * Shows a read-only panel of SDK settings, device identifiers and the cached user's account
 * details in a dialog as wide as the screen. onCreate sizes and pads the window, inflates the
 * layout, then finds each TextView by its resource name through getView and fills it from
 * SDKConfig, CacheHelper, the OAID helper, device utilities and Build fields. Some values go
 * through setTextNotNull, which shows a placeholder when the value is null or empty. The close
 * image dismisses the dialog.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nirvana.tools.core.ComponentSdkCore;
import com.lanrenia.welfareh5sdk.data.SDKConfig;
import com.lanrenia.welfareh5sdk.helper.AnalysisHelper;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.oaid.AndroidOAIDAPI;
import com.lanrenia.welfareh5sdk.utils.DeviceUtil;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.Util;

public class SettingDialog extends Dialog {

    private TextView appID, tgKey;
    private TextView TTAppName, TTAppId;
    private TextView KSAppName, KSAppId;
    private TextView deviceNum, deviceOAID;
    private TextView tvGDTUserActionSetID, tvGDTAppKey;
    private TextView uID, userName, phone;
    private TextView deviceVer, resolution, bundle_id, phoneType;
    private TextView sdkVersion;
    private TextView tvChannel;

    /**
     * The dialog style is looked up by name through RUtil. setOwnerActivity makes
     * getOwnerActivity() return this activity, and onCreate passes it when reading the device ID.
     */
    public SettingDialog(Activity activity) {
        super(activity, RUtil.style("sdk7477_setting_dialog"));
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is taken from the cached current activity, not the owner, so the window spans the
        // full screen width and fits its content height.
        DisplayMetrics dm = CacheHelper.getCache().getCurrentActivity().getResources().getDisplayMetrics();
        getWindow().setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        // Adds 30dp of padding on the left and right and 10dp on the top and bottom to the decor
        // view, so the content sits inside the full-width window.
        getWindow().getDecorView().setPadding(Util.Dp2Px(getContext(),30),Util.Dp2Px(getContext(),10),Util.Dp2Px(getContext(),30),Util.Dp2Px(getContext(),10));
        // Must run before any getView call, because findViewById searches the inflated content; if
        // it ran later, every lookup above it would return null.
        setContentView(RUtil.layout("sdk7477_dialog_setting"));

        //显示SDK版本信息
        sdkVersion = getView("tv_sdkversion");
        sdkVersion.setText("youxi7477 walfareH5SDK 2.5.14");

        //显示设备号
        deviceNum = getView("tv_devicenum");
        setTextNotNull(deviceNum, DeviceUtil.getAndroidUniqueID(getOwnerActivity()), "default");

        //显示广点通参数
        tvGDTUserActionSetID = getView("tv_gdtuseractionsetid");

        tvGDTAppKey = getView("tv_gdtappkey");
        String userActionSetId = SDKConfig.getConfig().getGdtUserActionSetId();
        String appKey = SDKConfig.getConfig().getGdtAppKey();
        setTextNotNull(tvGDTUserActionSetID, userActionSetId, "default");
        setTextNotNull(tvGDTAppKey, appKey, "default");



        //显示2个sdk支持的参数
        appID = getView("tv_appid");
        tgKey = getView("tv_tgkey");

        //几个第三方平台得参数
        TTAppName = getView("tv_ttappname");
        TTAppId = getView("tv_ttappid");
        KSAppName = getView("tv_ksappname");
        KSAppId = getView("tv_ksappid");
        deviceOAID = getView("tv_deviceoaid");

        // These are set directly, not through setTextNotNull, so a null or empty config value
        // leaves the view blank instead of showing "default".
        appID.setText(SDKConfig.getConfig().getAppId());
        tgKey.setText(SDKConfig.getConfig().getTgKey());
        TTAppName.setText(SDKConfig.getConfig().getTtAppName());
        TTAppId.setText(SDKConfig.getConfig().getTtAppID());
        KSAppName.setText(SDKConfig.getConfig().getKsAppName());
        KSAppId.setText(SDKConfig.getConfig().getKsAppID());
        deviceOAID.setText(AndroidOAIDAPI.getInstance().getOAID(getContext()));

        //显示游戏账号相关信息
        uID = getView("tv_uid");
        userName = getView("tv_username");
        phone = getView("tv_phone");
        tvChannel = getView("tv_channel");

        tvChannel.setText(AnalysisHelper.getInstance().getChannelID(getContext()));
        // A user record must already be cached when the dialog is created, since its fields are
        // read here without a fallback.
        uID.setText(CacheHelper.getCache().getmUserInfo().uid);
        userName.setText(CacheHelper.getCache().getmUserInfo().username);
        String userPhone = CacheHelper.getCache().getmUserInfo().phone;
        // An empty or missing phone number shows the text meaning "no phone number bound".
        setTextNotNull(phone,userPhone,"未绑定手机号");

        //显示手机信息
        deviceVer = getView("tv_devicever");
        resolution = getView("tv_resolution");
        phoneType = getView("tv_phonetype");
        bundle_id = getView("tv_bundle_id");
        // A non-empty prefix or separator is always added, so these strings are never empty and
        // the "default" fallback cannot apply to them.
        setTextNotNull(deviceVer, "Android " + Build.VERSION.RELEASE, "default");
        setTextNotNull(phoneType, Build.BRAND + " " + Build.MODEL, "default");

        String resolutionStr = getResolution(getContext());
        setTextNotNull(resolution, resolutionStr, "default");
        // The package name comes from the application context held by ComponentSdkCore, not from
        // the dialog's own context.
        bundle_id.setText(ComponentSdkCore.getApplicationContext().getPackageName());

        ImageView close = getView("close_btn");
        close.setOnClickListener(v -> dismiss());
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one gives defVal; for example
     * "" with "default" shows "default". A string of only spaces, such as " ", counts as non-empty
     * and is shown as it is.
     */
    private void setTextNotNull(TextView textview, String value, String defVal) {
        if (!TextUtils.isEmpty(value)) {
            textview.setText(value);
        } else {
            textview.setText(defVal);
        }
    }


    /**
     * Resolves the id by name through RUtil and casts without a check to whatever type the caller
     * assigns it to; a mismatched type fails with ClassCastException at that assignment.
     */
    public <T extends View> T getView(String id) {
        return (T) findViewById(RUtil.id(id));
    }

    /**
     * Joins width and height with " * "; for example, 1080 and 2340 give "1080 * 2340".
     */
    public String getResolution(Context context) {
        return Util.getScreenWidth(context) + " * " + Util.getScreenHeight(context);
    }
}
