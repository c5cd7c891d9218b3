/*
 * Wraps the MdidSdkHelper library to fetch the device's OAID and pass it to one AppIdsUpdater.
 * getDeviceIds first tries to register the certificate read from the app's assets. It then starts
 * the library with this object as its IIdentifierListener, so results come back through onSupport,
 * and several failure codes also call onSupport directly with a newly created IdSupplierImpl.
 * onSupport reduces the supplier to one string, blanked when the device reports no support, and
 * hands it to the updater. Only the OAID flag is on; VAID and AAID are not requested.
 */
package com.lanrenia.welfareh5sdk.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.lanrenia.welfareh5sdk.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * MiitHelper
 */


public class MiitHelper implements IIdentifierListener {
    private static final String TAG = "MittHelper";

    public static final String ASSET_FILE_NAME_CERT = ".cert.pem";

    public boolean isSDKLogOn = true;//log开关

    private AppIdsUpdater _listener;

    //证书初始化
    private boolean isCertInit = false;

    //是否获取OAID
    boolean isGetOAID = true;
    //是否获取VAID
    boolean isGetVAID = false;
    //是否获取AAID
    boolean isGetAAID = false;

    /**
     * Holds the same reference as _listener; onSupport checks this one for null before calling
     * through _listener.
     */
    private final AppIdsUpdater appIdsUpdater;


    /*
     * appIdsUpdater 在获取到 OAID 时会有回调
     */
    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        _listener = appIdsUpdater;
        this.appIdsUpdater = appIdsUpdater;
    }

    /**
     * Rebuilds the asset text with a '\n' after every line, so non-empty content always ends in a
     * newline; a missing or unreadable asset is logged and yields an empty string.
     */
    public static String loadPemFromAssetFile(Context context, String assetsFileName) {
        try {
            InputStream is = context.getAssets().open(assetsFileName);
            BufferedReader bf = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = bf.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            bf.close();
            return builder.toString();
        } catch (IOException e) {
            LogUtils.e(TAG, "loadPemFromAssetFile failed");
        }
        return "";
    }

    /**
     * 获取设备对应身份标识
     */
    public void getDeviceIds(Context context) {
        if (!isCertInit) {
            try {

                // The asset name is the package name plus ".cert.pem", for example
                // "com.example.app.cert.pem". Setup is retried on each call until it succeeds, and
                // a failure only logs, because the SDK is still started below.
                isCertInit = MdidSdkHelper.InitCert(context, loadPemFromAssetFile(context, context.getPackageName() + ASSET_FILE_NAME_CERT));
            } catch (Error e) {
                LogUtils.w(TAG, "MdidSdkHelper.InitCert error " + e.getMessage());
                e.printStackTrace();
            }
            if (!isCertInit) {
                LogUtils.w(TAG, "getDeviceIds: cert init failed");
            }
        }
        // Failure codes call onSupport at once, so the updater still receives a callback. The
        // sync-success and async codes call nothing here, and neither do unknown codes, including
        // the -1 returned when InitSdk throws.
        int errCode = CallFromReflect(context);
        IdSupplierImpl _supplier = new IdSupplierImpl();

        if (errCode == 1008616) {
            LogUtils.w(TAG, "cert not init or check not pass");
            onSupport(_supplier);
        } else if (errCode == 1008612) {
            LogUtils.w(TAG, "device not supported");
            onSupport(_supplier);
        } else if (errCode == 1008613) {
            LogUtils.w(TAG, "failed to load config file");
            onSupport(_supplier);
        } else if (errCode == 1008611) {
            LogUtils.w(TAG, "manufacturer not supported");
            onSupport(_supplier);
        } else if (errCode == 1008614) {
            LogUtils.i(TAG, "result delay (async)");
        } else if (errCode == 1008615) {
            LogUtils.w(TAG, "sdk call error");
            onSupport(_supplier);
        } else if (errCode == 1008610) {
            LogUtils.i(TAG, "result ok (sync)");
        } else {
            LogUtils.w(TAG, "getDeviceIds: unknown code: " + errCode);
        }
        LogUtils.d(TAG, "return value: " + errCode);
    }

    /**
     * 调用SDK初始化获取id
     *
     * @param context
     * @return 处理结果，-1 为调用出错
     */
    private int CallFromReflect(Context context) {
        int errCode = -1;
        try {
            // Passing this as the listener routes the library's result into onSupport.
            errCode = MdidSdkHelper.InitSdk(context, isSDKLogOn, isGetOAID, isGetVAID, isGetAAID, this);
        } catch (Error e) {
            Log.e(TAG, "CallFromReflect toString " + e.toString());
        }
        return errCode;
        /*
      [-1] 其它失败
      1008610: 获取成功（同步）
      1008611: 不支持的设备厂商
      1008612: 不支持的设备
      1008613: 加载配置文件出错
      1008614: 获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程
      1008615: 反射调用出错
      1008616: 初始化失败，接入厂商的证书有字段没有填写或填写错误
      */
    }

    /**
     * 根据 isSupported 组装 OAID 回调
     *
     * @param idSupplier
     */
    @Override
    public void onSupport(IdSupplier idSupplier) {
        // A null supplier ends the call without notifying the updater, so no id is stored and no
        // broadcast follows.
        if (idSupplier == null) {
            LogUtils.w(TAG, "onSupport: supplier is null");
            return;
        }
        if (appIdsUpdater == null) {
            return;
        }

        boolean support = idSupplier.isSupported();
        // The limited flag is only logged and does not change the value passed on.
        boolean limit = idSupplier.isLimited();
        String oaid = idSupplier.getOAID();
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(support ? "true" : "false").append("\n");
        builder.append("limit: ").append(limit ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid);
        LogUtils.d(TAG, "onSupport: ids: \n" + builder);

        //假如不支持，则返回为空
        if (!support) {
            oaid = "";
        }
        if (_listener != null) {
            _listener.OnIdsAvalid(oaid);
        } else {
            LogUtils.d(TAG, "_listener is null");
        }
    }

    /**
     * Receives the OAID string, empty when the device is unsupported; it runs on whatever thread
     * invokes onSupport.
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
