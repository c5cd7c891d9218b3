package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthUIConfig;

/**
 * Stand-in for Umeng's one-click phone number verification. It behaves as a phone without a SIM
 * card (result 600007) unless a test sets {@link #phoneNumber}. With a number, getLoginToken
 * reports the auth page shown (600001) and then, as if the user tapped the login button, a token
 * (600000) that carries the number: Base64 of "umverify:" + number, which the backend stand-in
 * reads back. Results arrive later on the main thread, as the real SDK's do.
 */
public class UMVerifyHelper {
    private static final String TAG = "UMVerifyHelper";
    private static final UMVerifyHelper INSTANCE = new UMVerifyHelper();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static String phoneNumber;

    private UMTokenResultListener tokenResultListener;

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        INSTANCE.tokenResultListener = listener;
        return INSTANCE;
    }

    public void getLoginToken(Context context, int timeout) {
        Log.i(TAG, "getLoginToken");
        String number = phoneNumber;
        MAIN.post(() -> {
            if (tokenResultListener == null) {
                return;
            }
            if (number == null) {
                tokenResultListener.onTokenFailed("{\"code\":\"600007\",\"msg\":\"无SIM卡\"}");
                return;
            }
            tokenResultListener.onTokenSuccess("{\"code\":\"600001\",\"msg\":\"唤起授权页成功\"}");
            String token = Base64.encodeToString(("umverify:" + number).getBytes(), Base64.NO_WRAP);
            tokenResultListener.onTokenSuccess("{\"code\":\"600000\",\"msg\":\"获取token成功\",\"token\":\"" + token + "\"}");
        });
    }

    public void accelerateLoginPage(int timeout, UMPreLoginResultListener listener) {
        if (phoneNumber == null) {
            listener.onTokenFailed("", "无SIM卡");
        } else {
            listener.onTokenSuccess(getCurrentCarrierName());
        }
    }

    public String getCurrentCarrierName() {
        return phoneNumber == null ? "" : "CMCC";
    }

    public void checkEnvAvailable(int type) {
        Log.i(TAG, "checkEnvAvailable " + type + " sim:" + (phoneNumber != null));
    }

    public void setAuthListener(UMTokenResultListener listener) {
        tokenResultListener = listener;
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void setAuthSDKInfo(String secret) {
    }

    public void closeAuthPageReturnBack(boolean value) {
    }

    public void keepAuthPageLandscapeFullScreen(boolean value) {
    }

    public void expandAuthPageCheckedScope(boolean value) {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
    }

    public void hideLoginLoading() {
        Log.i(TAG, "hideLoginLoading");
    }

    public void quitLoginPage() {
        Log.i(TAG, "quitLoginPage");
    }

    public void releasePreLoginResultListener() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removeAuthRegisterXmlConfig() {
    }
}
