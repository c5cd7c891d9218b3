/*
 * Keeps one shared entry point for the device's OAID: it loads the native library, starts a lookup
 * through MiitHelper, and serves the value that the helper's callback stored under "DEVICE_OAID"
 * via SPUtil. Each callback also sends a local "android.report.install" broadcast. getOAID returns
 * an empty string until a callback has saved an id.
 */
package com.lanrenia.welfareh5sdk.oaid;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanrenia.welfareh5sdk.utils.SPUtil;

/**
 * AndroidOAIDAPI
 */


public class AndroidOAIDAPI {
    private static volatile AndroidOAIDAPI INSTANCE;

    private MiitHelper miitHelper;

    private Boolean isInit = false;

    public static AndroidOAIDAPI getInstance() {
        if (INSTANCE == null) {
            synchronized (AndroidOAIDAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AndroidOAIDAPI();
                }
            }
        }
        return INSTANCE;
    }

    public void initApplication() {
        attachBaseContext();
    }

    public void getDeviceId(final Application application) {
        if (miitHelper == null) {
            // The helper and its callback are built only once, so the callback keeps the
            // Application from the first call and later calls just start a new lookup.
            miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String ids) {
                    Log.d("oaid", "OnIdsAvalid() called with: ids = [" + ids + "]");
                    // A stored non-empty id is never overwritten, but an empty stored value is
                    // replaced.
                    if(TextUtils.isEmpty(SPUtil.get(application, "DEVICE_OAID"))) {
                        SPUtil.save(application, "DEVICE_OAID", ids);
                    }
                    LocalBroadcastManager.getInstance(application).sendBroadcast(new Intent("android.report.install"));
                }
            });
        }
        miitHelper.getDeviceIds(application);
        // Set when the lookup starts, not when an id arrives, so true does not mean an id is
        // stored.
        isInit = true;
    }

    public Boolean getIsInit() {
        return this.isInit;
    }

    public void attachBaseContext() {
        Log.d("MittHelper", "initApplication");
        // Loads libmsaoaidsec.so by its short name; getDeviceId does not load it itself.
        System.loadLibrary("msaoaidsec");
    }

    public String getOAID(Context application) {
        return SPUtil.get(application, "DEVICE_OAID", "");
    }

    public void getOAID(Context application, OAIDCallback callback) {
        // Both branches hand the callback the stored value, or an empty string when none is
        // stored, synchronously on the caller's thread.
        if (TextUtils.isEmpty(SPUtil.get(application, "DEVICE_OAID", ""))){
            callback.onResult("");
        }else {
            callback.onResult(SPUtil.get(application, "DEVICE_OAID", ""));
        }
    }

    public interface OAIDCallback {
        void onResult(String result);
    }

}
